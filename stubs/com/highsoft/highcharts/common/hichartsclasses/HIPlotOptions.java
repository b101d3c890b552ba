package com.highsoft.highcharts.common.hichartsclasses;

/** Stands in for Highcharts' HIPlotOptions (com.highsoft.highcharts, not served): an option holder the chart view never draws. */
@SuppressWarnings("rawtypes")
public class HIPlotOptions {
    private HISeries series;
    private HIColumn column;
    private HISpline spline;
    private HIAreaspline areaspline;
    private HIPie pie;
    private HIBar bar;
    private HIScatter scatter;

    public HISeries getSeries() {
        return series;
    }

    /**
     * Setters only keep the object given; Highcharts' setters also notify observers so the chart
     * picks up the change.
     */
    public void setSeries(HISeries series) {
        this.series = series;
    }

    public HIColumn getColumn() {
        return column;
    }

    public void setColumn(HIColumn column) {
        this.column = column;
    }

    public HISpline getSpline() {
        return spline;
    }

    public void setSpline(HISpline spline) {
        this.spline = spline;
    }

    public HIAreaspline getAreaspline() {
        return areaspline;
    }

    public void setAreaspline(HIAreaspline areaspline) {
        this.areaspline = areaspline;
    }

    public HIPie getPie() {
        return pie;
    }

    public void setPie(HIPie pie) {
        this.pie = pie;
    }

    public HIBar getBar() {
        return bar;
    }

    public void setBar(HIBar bar) {
        this.bar = bar;
    }

    public HIScatter getScatter() {
        return scatter;
    }

    public void setScatter(HIScatter scatter) {
        this.scatter = scatter;
    }
}
