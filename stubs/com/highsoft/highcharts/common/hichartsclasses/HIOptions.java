package com.highsoft.highcharts.common.hichartsclasses;

import java.util.ArrayList;
import java.util.List;

/** Stands in for Highcharts' HIOptions (com.highsoft.highcharts, not served): an option holder the chart view never draws. */
@SuppressWarnings("rawtypes")
public class HIOptions {
    private HIChart chart;
    private HITitle title;
    private HISubtitle subtitle;
    private HICredits credits;
    private HIExporting exporting;
    private HITooltip tooltip;
    private HILegend legend;
    private HIPlotOptions plotOptions;
    private List series;
    private ArrayList xAxis;
    private ArrayList yAxis;
    private ArrayList colors;

    public HIChart getChart() {
        return chart;
    }

    /**
     * Setters only store what they are given, unlike Highcharts, which passes changes on to the
     * chart; this stub also has no way to turn the options into the JSON the chart view loads.
     */
    public void setChart(HIChart chart) {
        this.chart = chart;
    }

    public HITitle getTitle() {
        return title;
    }

    public void setTitle(HITitle title) {
        this.title = title;
    }

    public HISubtitle getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(HISubtitle subtitle) {
        this.subtitle = subtitle;
    }

    public HICredits getCredits() {
        return credits;
    }

    public void setCredits(HICredits credits) {
        this.credits = credits;
    }

    public HIExporting getExporting() {
        return exporting;
    }

    public void setExporting(HIExporting exporting) {
        this.exporting = exporting;
    }

    public HITooltip getTooltip() {
        return tooltip;
    }

    public void setTooltip(HITooltip tooltip) {
        this.tooltip = tooltip;
    }

    public HILegend getLegend() {
        return legend;
    }

    public void setLegend(HILegend legend) {
        this.legend = legend;
    }

    public HIPlotOptions getPlotOptions() {
        return plotOptions;
    }

    public void setPlotOptions(HIPlotOptions plotOptions) {
        this.plotOptions = plotOptions;
    }

    public List getSeries() {
        return series;
    }

    public void setSeries(List series) {
        this.series = series;
    }

    public ArrayList getXAxis() {
        return xAxis;
    }

    public void setXAxis(ArrayList xAxis) {
        this.xAxis = xAxis;
    }

    public ArrayList getYAxis() {
        return yAxis;
    }

    public void setYAxis(ArrayList yAxis) {
        this.yAxis = yAxis;
    }

    public ArrayList getColors() {
        return colors;
    }

    public void setColors(ArrayList colors) {
        this.colors = colors;
    }
}
