package com.highsoft.highcharts.common.hichartsclasses;

import com.highsoft.highcharts.common.HIColor;

/** Stands in for Highcharts' HIChart (com.highsoft.highcharts, not served): an option holder the chart view never draws. */
@SuppressWarnings("rawtypes")
public class HIChart {
    private String type;
    private HIColor backgroundColor;
    private Number borderRadius;
    private Number marginLeft;
    private Number marginRight;
    private Number marginTop;
    private Number marginBottom;
    private HIEvents events;
    private Object height;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public HIColor getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(HIColor backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Number getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(Number borderRadius) {
        this.borderRadius = borderRadius;
    }

    public Number getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(Number marginLeft) {
        this.marginLeft = marginLeft;
    }

    public Number getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(Number marginRight) {
        this.marginRight = marginRight;
    }

    public Number getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(Number marginTop) {
        this.marginTop = marginTop;
    }

    public Number getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(Number marginBottom) {
        this.marginBottom = marginBottom;
    }

    public HIEvents getEvents() {
        return events;
    }

    public void setEvents(HIEvents events) {
        this.events = events;
    }

    public Object getHeight() {
        return height;
    }

    public void setHeight(Object height) {
        this.height = height;
    }
}
