/*
 * Holds one GPS point's position, timestamps, and the distance, elevation, pace and speed at that
 * point, each with a plain getter and setter. Latitude and longitude are doubles while the other
 * measures are floats, which keep about seven significant digits. Setters store values without
 * range checks, so a latitude outside -90 to 90 is kept as given.
 */
package com.galridex.models;

/**
 * One recorded point of a GPS workout.
 */
public class GpsData {

    private double lat;
    private double lng;
    /**
     * logDate and logDateTime are separate Strings; setting one does not update the other.
     */
    private String logDate;
    private String logDateTime;
    private float distance;
    private float elevation;
    /**
     * marker is free text; no allowed values are enforced by its setter.
     */
    private String marker;
    private float pace;
    private float speed;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getLogDate() {
        return logDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public String getLogDateTime() {
        return logDateTime;
    }

    public void setLogDateTime(String logDateTime) {
        this.logDateTime = logDateTime;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getElevation() {
        return elevation;
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public float getPace() {
        return pace;
    }

    public void setPace(float pace) {
        this.pace = pace;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
