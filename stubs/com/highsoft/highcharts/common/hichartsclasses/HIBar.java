package com.highsoft.highcharts.common.hichartsclasses;

/** Stands in for Highcharts' HIBar (com.highsoft.highcharts, not served): an option holder the chart view never draws. */
@SuppressWarnings("rawtypes")
public class HIBar extends HISeries {
}
