package com.highsoft.highcharts.common.hichartsclasses;

import com.highsoft.highcharts.common.HIColor;

/** Stands in for Highcharts' HIPlotLines (com.highsoft.highcharts, not served): an option holder the chart view never draws. */
@SuppressWarnings("rawtypes")
public class HIPlotLines {
    private Number value;
    private HIColor color;
    private Number width;
    private String dashStyle;
    private Number zIndex;
    private HILabel label;

    public Number getValue() {
        return value;
    }

    /**
     * Setters only store the value; Highcharts' setters also notify observers, and the class
     * builds a parameter map, neither done here.
     */
    public void setValue(Number value) {
        this.value = value;
    }

    public HIColor getColor() {
        return color;
    }

    public void setColor(HIColor color) {
        this.color = color;
    }

    public Number getWidth() {
        return width;
    }

    public void setWidth(Number width) {
        this.width = width;
    }

    public String getDashStyle() {
        return dashStyle;
    }

    public void setDashStyle(String dashStyle) {
        this.dashStyle = dashStyle;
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
