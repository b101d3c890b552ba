package com.highsoft.highcharts.common.hichartsclasses;

/** Stands in for Highcharts' HIAnimationOptionsObject (com.highsoft.highcharts, not served): an option holder the chart view never draws. */
@SuppressWarnings("rawtypes")
public class HIAnimationOptionsObject {
    private Number duration;

    public Number getDuration() {
        return duration;
    }

    public void setDuration(Number duration) {
        this.duration = duration;
    }
}
