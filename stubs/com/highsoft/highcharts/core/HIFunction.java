package com.highsoft.highcharts.core;

/** Stands in for Highcharts' HIFunction (com.highsoft.highcharts, not served): JavaScript the chart would run. */
public class HIFunction {

    private final String function;

    public HIFunction(String function) {
        this.function = function;
    }
}
