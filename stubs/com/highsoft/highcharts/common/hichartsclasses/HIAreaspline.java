package com.highsoft.highcharts.common.hichartsclasses;

/** Stands in for Highcharts' HIAreaspline (com.highsoft.highcharts, not served): an option holder the chart view never draws. */
@SuppressWarnings("rawtypes")
public class HIAreaspline extends HISeries {
}
