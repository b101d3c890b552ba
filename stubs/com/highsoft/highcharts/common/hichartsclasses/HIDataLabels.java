package com.highsoft.highcharts.common.hichartsclasses;

import com.highsoft.highcharts.core.HIFunction;

/** Stands in for Highcharts' HIDataLabels (com.highsoft.highcharts, not served): an option holder the chart view never draws. */
@SuppressWarnings("rawtypes")
public class HIDataLabels {
    /**
     * Unlike the real HIDataLabels, which keeps enabled as a Boolean that stays null until set,
     * this stub uses a primitive, so an unset value reads as false.
     */
    private boolean enabled;
    private HIFunction formatter;
    private HIStyle style;
    private String align;
    private Boolean crop;
    private String overflow;
    private Number borderWidth;
    private Number connectorWidth;
    private boolean alternate;
    private String format;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public HIFunction getFormatter() {
        return formatter;
    }

    public void setFormatter(HIFunction formatter) {
        this.formatter = formatter;
    }

    public HIStyle getStyle() {
        return style;
    }

    public void setStyle(HIStyle style) {
        this.style = style;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public Boolean getCrop() {
        return crop;
    }

    public void setCrop(Boolean crop) {
        this.crop = crop;
    }

    public String getOverflow() {
        return overflow;
    }

    public void setOverflow(String overflow) {
        this.overflow = overflow;
    }

    public Number getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(Number borderWidth) {
        this.borderWidth = borderWidth;
    }

    public Number getConnectorWidth() {
        return connectorWidth;
    }

    public void setConnectorWidth(Number connectorWidth) {
        this.connectorWidth = connectorWidth;
    }

    public boolean isAlternate() {
        return alternate;
    }

    public void setAlternate(boolean alternate) {
        this.alternate = alternate;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
