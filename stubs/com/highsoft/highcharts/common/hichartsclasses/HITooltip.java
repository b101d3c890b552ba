package com.highsoft.highcharts.common.hichartsclasses;

import com.highsoft.highcharts.core.HIFunction;

/** Stands in for Highcharts' HITooltip (com.highsoft.highcharts, not served): an option holder the chart view never draws. */
@SuppressWarnings("rawtypes")
public class HITooltip {
    /**
     * Unlike the real HITooltip, which keeps enabled as a Boolean that stays null until set, this
     * stub uses a primitive, so an unset tooltip reads as disabled.
     */
    private boolean enabled;
    private Boolean shared;
    private String headerFormat;
    private String pointFormat;
    private String valueSuffix;
    private HIFunction formatter;
    private HICSSObject style;
    private Boolean followTouchMove;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getShared() {
        return shared;
    }

    public void setShared(Boolean shared) {
        this.shared = shared;
    }

    public String getHeaderFormat() {
        return headerFormat;
    }

    public void setHeaderFormat(String headerFormat) {
        this.headerFormat = headerFormat;
    }

    public String getPointFormat() {
        return pointFormat;
    }

    public void setPointFormat(String pointFormat) {
        this.pointFormat = pointFormat;
    }

    public String getValueSuffix() {
        return valueSuffix;
    }

    public void setValueSuffix(String valueSuffix) {
        this.valueSuffix = valueSuffix;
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

    public Boolean getFollowTouchMove() {
        return followTouchMove;
    }

    public void setFollowTouchMove(Boolean followTouchMove) {
        this.followTouchMove = followTouchMove;
    }
}
