/*
 * Describes one place category: intensity, cash and type strings, an integer radius, a list of
 * activity types, a color string and an activity image string. Only radiusColor has a default.
 * Every other object field is null, and radius is 0, until its setter runs.
 */
package com.galridex.models.goqiigo;

import java.util.ArrayList;

public class PlaceCategory {
    private String intensity;
    private String galridexCash;
    private String type;
    private int radius;
    /**
     * getActivityList returns the stored list itself rather than a copy, so callers who modify it
     * change this category.
     */
    private ArrayList<ActivityType> activityList;
    /**
     * Starts from a fixed color string. setRadiusColor(null) stores null and does not bring this
     * default back.
     */
    private String radiusColor = "#596a0dad";
    private String activityImage;

    public String getIntensity() {
        return intensity;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public String getGalridexCash() {
        return galridexCash;
    }

    public void setGalridexCash(String galridexCash) {
        this.galridexCash = galridexCash;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public ArrayList<ActivityType> getActivityList() {
        return activityList;
    }

    public void setActivityList(ArrayList<ActivityType> activityList) {
        this.activityList = activityList;
    }

    public String getRadiusColor() {
        return radiusColor;
    }

    public void setRadiusColor(String radiusColor) {
        this.radiusColor = radiusColor;
    }

    public String getActivityImage() {
        return activityImage;
    }

    public void setActivityImage(String activityImage) {
        this.activityImage = activityImage;
    }
}
