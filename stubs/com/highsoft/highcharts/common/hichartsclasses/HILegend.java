package com.highsoft.highcharts.common.hichartsclasses;

import com.highsoft.highcharts.common.HIColor;

/** Stands in for Highcharts' HILegend (com.highsoft.highcharts, not served): an option holder the chart view never draws. */
@SuppressWarnings("rawtypes")
public class HILegend {
    /**
     * Unlike the real HILegend, which keeps enabled as a Boolean that stays null until set
     * (leaving the Highcharts default of a shown legend), this stub uses a primitive, so an unset
     * legend reads as disabled.
     */
    private boolean enabled;
    private String align;
    private String verticalAlign;
    private Number x;
    private Number y;
    private Boolean floating;
    private HICSSObject itemStyle;
    private Number symbolWidth;
    private Number symbolRadius;
    private HIColor backgroundColor;
    private HIColor borderColor;
    private Number borderWidth;
    private Object shadow;

    public boolean getEnabled() {
        return enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getVerticalAlign() {
        return verticalAlign;
    }

    public void setVerticalAlign(String verticalAlign) {
        this.verticalAlign = verticalAlign;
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

    public Boolean getFloating() {
        return floating;
    }

    public void setFloating(Boolean floating) {
        this.floating = floating;
    }

    public HICSSObject getItemStyle() {
        return itemStyle;
    }

    public void setItemStyle(HICSSObject itemStyle) {
        this.itemStyle = itemStyle;
    }

    public Number getSymbolWidth() {
        return symbolWidth;
    }

    public void setSymbolWidth(Number symbolWidth) {
        this.symbolWidth = symbolWidth;
    }

    public Number getSymbolRadius() {
        return symbolRadius;
    }

    public void setSymbolRadius(Number symbolRadius) {
        this.symbolRadius = symbolRadius;
    }

    public HIColor getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(HIColor backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public HIColor getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(HIColor borderColor) {
        this.borderColor = borderColor;
    }

    public Number getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(Number borderWidth) {
        this.borderWidth = borderWidth;
    }

    public Object getShadow() {
        return shadow;
    }

    public void setShadow(Object shadow) {
        this.shadow = shadow;
    }
}
