package com.highsoft.highcharts.common.hichartsclasses;

import com.highsoft.highcharts.core.HIFunction;

/** Stands in for Highcharts' HIStackLabels (com.highsoft.highcharts, not served): an option holder the chart view never draws. */
@SuppressWarnings("rawtypes")
public class HIStackLabels {
    private Boolean enabled;
    private HIFunction formatter;
    private HICSSObject style;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public HIFunction getFormatter() {
        return formatter;
    }

    public void setFormatter(HIFunction formatter) {
        this.formatter = formatter;
    }

    public HICSSObject getStyle() {
        return style;
    }

    public void setStyle(HICSSObject style) {
        this.style = style;
    }
}
