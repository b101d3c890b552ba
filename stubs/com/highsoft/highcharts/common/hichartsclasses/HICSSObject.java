package com.highsoft.highcharts.common.hichartsclasses;

/** Stands in for Highcharts' HICSSObject (com.highsoft.highcharts, not served): an option holder the chart view never draws. */
@SuppressWarnings("rawtypes")
public class HICSSObject {
    private String color;
    private String fontFamily;
    private String fontSize;
    private String fontWeight;
    private String whiteSpace;

    public String getColor() {
        return color;
    }

    /**
     * Setters only store the value here, while Highcharts' setters also notify observers so a
     * shown chart redraws.
     */
    public void setColor(String color) {
        this.color = color;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public void setFontWeight(String fontWeight) {
        this.fontWeight = fontWeight;
    }

    public String getWhiteSpace() {
        return whiteSpace;
    }

    public void setWhiteSpace(String whiteSpace) {
        this.whiteSpace = whiteSpace;
    }
}
