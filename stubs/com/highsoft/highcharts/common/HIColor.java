package com.highsoft.highcharts.common;

import java.util.LinkedList;

/** Stands in for Highcharts' HIColor (com.highsoft.highcharts, not served): a colour as the chart options give it. */
public class HIColor {

    private final Object value;

    private HIColor(Object value) {
        this.value = value;
    }

    public static HIColor initWithRGB(int red, int green, int blue) {
        return new HIColor("rgb(" + red + "," + green + "," + blue + ")");
    }

    public static HIColor initWithRGBA(int red, int green, int blue, double alpha) {
        return new HIColor("rgba(" + red + "," + green + "," + blue + "," + alpha + ")");
    }

    public static HIColor initWithHexValue(String hex) {
        return new HIColor("#" + hex);
    }

    public static HIColor initWithName(String name) {
        return new HIColor(name);
    }

    /**
     * getData gives a two-item array here, while Highcharts gives a map keyed linearGradient and
     * stops.
     */
    public static HIColor initWithLinearGradient(HIGradient gradient, LinkedList<HIStop> stops) {
        return new HIColor(new Object[]{gradient, stops});
    }

    public Object getData() {
        return value;
    }
}
