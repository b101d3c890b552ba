package com.highsoft.highcharts.common.hichartsclasses;

/** Stands in for Highcharts' HILabel (com.highsoft.highcharts, not served): an option holder the chart view never draws. */
@SuppressWarnings("rawtypes")
public class HILabel {
    private String text;
    private String align;
    private HICSSObject style;
    private Number x;
    private Number y;
    private Number rotation;

    public String getText() {
        return text;
    }

    /**
     * Setters only store the value, unlike Highcharts, where each also notifies observers so the
     * chart redraws.
     */
    public void setText(String text) {
        this.text = text;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public HICSSObject getStyle() {
        return style;
    }

    public void setStyle(HICSSObject style) {
        this.style = style;
    }

    public Number getX() {
        return x;
    }

    public void setX(Number x) {
        this.x = x;
    }

    public Number getY() {
        return y;
    }

    public void setY(Number y) {
        this.y = y;
    }

    public Number getRotation() {
        return rotation;
    }

    public void setRotation(Number rotation) {
        this.rotation = rotation;
    }
}
