/*
 * Describes one Active Sunday place: its id and name, coordinates and radius, timing strings, a
 * cash string, display values and an activity list. Fields are reached only through unchecked
 * getters and setters. Three fields start with fixed defaults that last until a setter replaces
 * them. Times, cash and the start flag are all kept as strings, so any parsing or comparison is
 * left to callers.
 */
package com.galridex.models.goqiigo;

import java.util.ArrayList;

public class ActiveSundayPlaces {
    private String currentTime;
    private String galridexCash;
    private String isActiveSundayStart;
    /**
     * Latitude and longitude are boxed Double values, so they are null until set, and unboxing
     * either one into a double before that throws NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    private String placeId;
    /**
     * Radius is a primitive int, so it reads as 0 when never set, unlike the coordinates above.
     */
    private int radius;
    private String activeSundayStartTime;
    private String placeName;
    private String timeLeft;

    /**
     * radiusColor, type and intensity start with fixed defaults. A setter given null stores null
     * rather than restoring the default.
     */
    private String radiusColor = "#33ffff00";

    private String type = "ActiveSunday";
    private String intensity = "Moderate";
    /**
     * getActivityList returns this same list reference, so changes made through it alter this
     * object. The list is null until setActivityList runs.
     */
    private ArrayList<ActivityType> activityList;

    private String activityImage;

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getGalridexCash() {
        return galridexCash;
    }

    public void setGalridexCash(String galridexCash) {
        this.galridexCash = galridexCash;
    }

    public String getIsActiveSundayStart() {
        return isActiveSundayStart;
    }

    public void setIsActiveSundayStart(String isActiveSundayStart) {
        this.isActiveSundayStart = isActiveSundayStart;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getActiveSundayStartTime() {
        return activeSundayStartTime;
    }

    public void setActiveSundayStartTime(String activeSundayStartTime) {
        this.activeSundayStartTime = activeSundayStartTime;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(String timeLeft) {
        this.timeLeft = timeLeft;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }


    public String getRadiusColor() {
        return radiusColor;
    }

    public void setRadiusColor(String radiusColor) {
        this.radiusColor = radiusColor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIntensity() {
        return intensity;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public ArrayList<ActivityType> getActivityList() {
        return activityList;
    }

    public void setActivityList(ArrayList<ActivityType> activityList) {
        this.activityList = activityList;
    }

    public String getActivityImage() {
        return activityImage;
    }

    public void setActivityImage(String activityImage) {
        this.activityImage = activityImage;
    }
}
