package com.highsoft.highcharts.common.hichartsclasses;

/** Stands in for Highcharts' HICredits (com.highsoft.highcharts, not served): an option holder the chart view never draws. */
@SuppressWarnings("rawtypes")
public class HICredits {
    private boolean enabled;
    private String text;

    public boolean getEnabled() {
        return enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
