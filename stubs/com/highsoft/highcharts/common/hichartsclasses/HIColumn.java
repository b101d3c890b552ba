package com.highsoft.highcharts.common.hichartsclasses;

/** Stands in for Highcharts' HIColumn (com.highsoft.highcharts, not served): an option holder the chart view never draws. */
@SuppressWarnings("rawtypes")
public class HIColumn extends HISeries {
    private String stacking;

    public String getStacking() {
        return stacking;
    }

    public void setStacking(String stacking) {
        this.stacking = stacking;
    }
}
