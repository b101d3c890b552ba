package com.highsoft.highcharts.common.hichartsclasses;

import com.highsoft.highcharts.common.HIColor;
import java.util.ArrayList;

/** Stands in for Highcharts' HISeries (com.highsoft.highcharts, not served): an option holder the chart view never draws. */
@SuppressWarnings("rawtypes")
public class HISeries {
    private String name;
    private ArrayList data;
    private HIColor color;
    private ArrayList colors;
    private HIMarker marker;
    private Number lineWidth;
    private Boolean showInLegend;
    private Boolean connectNulls;
    private Boolean connectEnds;
    private ArrayList dataLabels;
    private ArrayList zones;
    private Number threshold;
    private HIColor fillColor;
    private Object innerSize;
    private Object size;
    private Number borderWidth;
    private Number pointWidth;
    private Boolean colorByPoint;
    private HIAnimationOptionsObject animation;
    private HITooltip tooltip;
    private Boolean visible;
    private String type;
    private HIEvents events;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList getData() {
        return data;
    }

    public void setData(ArrayList data) {
        this.data = data;
    }

    public HIColor getColor() {
        return color;
    }

    public void setColor(HIColor color) {
        this.color = color;
    }

    public ArrayList getColors() {
        return colors;
    }

    public void setColors(ArrayList colors) {
        this.colors = colors;
    }

    public HIMarker getMarker() {
        return marker;
    }

    public void setMarker(HIMarker marker) {
        this.marker = marker;
    }

    public Number getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(Number lineWidth) {
        this.lineWidth = lineWidth;
    }

    public Boolean getShowInLegend() {
        return showInLegend;
    }

    public void setShowInLegend(Boolean showInLegend) {
        this.showInLegend = showInLegend;
    }

    public Boolean getConnectNulls() {
        return connectNulls;
    }

    public void setConnectNulls(Boolean connectNulls) {
        this.connectNulls = connectNulls;
    }

    public Boolean getConnectEnds() {
        return connectEnds;
    }

    public void setConnectEnds(Boolean connectEnds) {
        this.connectEnds = connectEnds;
    }

    public ArrayList getDataLabels() {
        return dataLabels;
    }

    public void setDataLabels(ArrayList dataLabels) {
        this.dataLabels = dataLabels;
    }

    public ArrayList getZones() {
        return zones;
    }

    public void setZones(ArrayList zones) {
        this.zones = zones;
    }

    public Number getThreshold() {
        return threshold;
    }

    public void setThreshold(Number threshold) {
        this.threshold = threshold;
    }

    public HIColor getFillColor() {
        return fillColor;
    }

    public void setFillColor(HIColor fillColor) {
        this.fillColor = fillColor;
    }

    public Object getInnerSize() {
        return innerSize;
    }

    public void setInnerSize(Object innerSize) {
        this.innerSize = innerSize;
    }

    public Object getSize() {
        return size;
    }

    public void setSize(Object size) {
        this.size = size;
    }

    public Number getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(Number borderWidth) {
        this.borderWidth = borderWidth;
    }

    public Number getPointWidth() {
        return pointWidth;
    }

    public void setPointWidth(Number pointWidth) {
        this.pointWidth = pointWidth;
    }

    public Boolean getColorByPoint() {
        return colorByPoint;
    }

    public void setColorByPoint(Boolean colorByPoint) {
        this.colorByPoint = colorByPoint;
    }

    public HIAnimationOptionsObject getAnimation() {
        return animation;
    }

    public void setAnimation(HIAnimationOptionsObject animation) {
        this.animation = animation;
    }

    public HITooltip getTooltip() {
        return tooltip;
    }

    public void setTooltip(HITooltip tooltip) {
        this.tooltip = tooltip;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public HIEvents getEvents() {
        return events;
    }

    public void setEvents(HIEvents events) {
        this.events = events;
    }
}
