package com.highsoft.highcharts.common.hichartsclasses;

import com.highsoft.highcharts.common.HIColor;

/** Stands in for Highcharts' HIPlotBands (com.highsoft.highcharts, not served): an option holder the chart view never draws. */
@SuppressWarnings("rawtypes")
public class HIPlotBands {
    private Number from;
    private Number to;
    private HIColor color;
    private Number zIndex;
    private HILabel label;

    public Number getFrom() {
        return from;
    }

    /**
     * Setters only store the value, unlike Highcharts, where they also notify observers of the
     * change.
     */
    public void setFrom(Number from) {
        this.from = from;
    }

    public Number getTo() {
        return to;
    }

    public void setTo(Number to) {
        this.to = to;
    }

    public HIColor getColor() {
        return color;
    }

    public void setColor(HIColor color) {
        this.color = color;
    }

    public Number getZIndex() {
        return zIndex;
    }

    public void setZIndex(Number zIndex) {
        this.zIndex = zIndex;
    }

    public HILabel getLabel() {
        return label;
    }

    public void setLabel(HILabel label) {
        this.label = label;
    }
}
