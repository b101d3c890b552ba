package com.highsoft.highcharts.common.hichartsclasses;

import com.highsoft.highcharts.common.HIColor;
import java.util.ArrayList;

/** Stands in for Highcharts' HIXAxis (com.highsoft.highcharts, not served): an option holder the chart view never draws. */
@SuppressWarnings("rawtypes")
public class HIXAxis {
    private ArrayList categories;
    private HILabels labels;
    private HITitle title;
    private Number min;
    private Number max;
    private Number tickInterval;
    private ArrayList tickPositions;
    private Number tickAmount;
    private HIColor lineColor;
    private Number lineWidth;
    private HIColor tickColor;
    private Number gridLineWidth;
    private ArrayList plotLines;
    private ArrayList plotBands;
    private Boolean reversed;
    private Boolean allowDecimals;
    private Boolean showFirstLabel;
    private Boolean showLastLabel;

    public ArrayList getCategories() {
        return categories;
    }

    /**
     * Every setter here only stores its argument; in Highcharts each also notifies observers so a
     * shown chart updates, and the class offers a parameter map used to build the chart's options,
     * which this stub lacks.
     */
    public void setCategories(ArrayList categories) {
        this.categories = categories;
    }

    public HILabels getLabels() {
        return labels;
    }

    public void setLabels(HILabels labels) {
        this.labels = labels;
    }

    public HITitle getTitle() {
        return title;
    }

    public void setTitle(HITitle title) {
        this.title = title;
    }

    public Number getMin() {
        return min;
    }

    public void setMin(Number min) {
        this.min = min;
    }

    public Number getMax() {
        return max;
    }

    public void setMax(Number max) {
        this.max = max;
    }

    public Number getTickInterval() {
        return tickInterval;
    }

    public void setTickInterval(Number tickInterval) {
        this.tickInterval = tickInterval;
    }

    public ArrayList getTickPositions() {
        return tickPositions;
    }

    public void setTickPositions(ArrayList tickPositions) {
        this.tickPositions = tickPositions;
    }

    public Number getTickAmount() {
        return tickAmount;
    }

    public void setTickAmount(Number tickAmount) {
        this.tickAmount = tickAmount;
    }

    public HIColor getLineColor() {
        return lineColor;
    }

    public void setLineColor(HIColor lineColor) {
        this.lineColor = lineColor;
    }

    public Number getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(Number lineWidth) {
        this.lineWidth = lineWidth;
    }

    public HIColor getTickColor() {
        return tickColor;
    }

    public void setTickColor(HIColor tickColor) {
        this.tickColor = tickColor;
    }

    public Number getGridLineWidth() {
        return gridLineWidth;
    }

    public void setGridLineWidth(Number gridLineWidth) {
        this.gridLineWidth = gridLineWidth;
    }

    public ArrayList getPlotLines() {
        return plotLines;
    }

    public void setPlotLines(ArrayList plotLines) {
        this.plotLines = plotLines;
    }

    public ArrayList getPlotBands() {
        return plotBands;
    }

    public void setPlotBands(ArrayList plotBands) {
        this.plotBands = plotBands;
    }

    public Boolean getReversed() {
        return reversed;
    }

    public void setReversed(Boolean reversed) {
        this.reversed = reversed;
    }

    public Boolean getAllowDecimals() {
        return allowDecimals;
    }

    public void setAllowDecimals(Boolean allowDecimals) {
        this.allowDecimals = allowDecimals;
    }

    public Boolean getShowFirstLabel() {
        return showFirstLabel;
    }

    public void setShowFirstLabel(Boolean showFirstLabel) {
        this.showFirstLabel = showFirstLabel;
    }

    public Boolean getShowLastLabel() {
        return showLastLabel;
    }

    public void setShowLastLabel(Boolean showLastLabel) {
        this.showLastLabel = showLastLabel;
    }
}
