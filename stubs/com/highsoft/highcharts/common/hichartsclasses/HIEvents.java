package com.highsoft.highcharts.common.hichartsclasses;

import com.highsoft.highcharts.core.HIFunction;

/** Stands in for Highcharts' HIEvents (com.highsoft.highcharts, not served): an option holder the chart view never draws. */
@SuppressWarnings("rawtypes")
public class HIEvents {
    private HIFunction click;
    private HIFunction legendItemClick;

    public HIFunction getClick() {
        return click;
    }

    public void setClick(HIFunction click) {
        this.click = click;
    }

    public HIFunction getLegendItemClick() {
        return legendItemClick;
    }

    public void setLegendItemClick(HIFunction legendItemClick) {
        this.legendItemClick = legendItemClick;
    }
}
