package com.highsoft.highcharts.common.hichartsclasses;

import com.highsoft.highcharts.core.HIFunction;

/** Stands in for Highcharts' HILabels (com.highsoft.highcharts, not served): an option holder the chart view never draws. */
@SuppressWarnings("rawtypes")
public class HILabels {
    private Boolean enabled;
    private HIFunction formatter;
    private HICSSObject style;
    private String format;
    private Number rotation;
    private Number step;
    private Number x;
    private Number y;
    private String overflow;

    public Boolean getEnabled() {
        return enabled;
    }

    /**
     * Each setter only stores its value; in Highcharts the setters also notify observers, and the
     * class builds a parameter map for the chart, which this stub lacks.
     */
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

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public Number getRotation() {
        return rotation;
    }

    public void setRotation(Number rotation) {
        this.rotation = rotation;
    }

    public Number getStep() {
        return step;
    }

    public void setStep(Number step) {
        this.step = step;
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

    public String getOverflow() {
        return overflow;
    }

    public void setOverflow(String overflow) {
        this.overflow = overflow;
    }
}
