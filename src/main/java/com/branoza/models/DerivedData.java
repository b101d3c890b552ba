/*
 * Plain holder with no logic: each setter stores its value unchanged and each getter returns it,
 * so units and the time format come from whoever fills it.
 */
package com.branoza.models;

/**
 * The distance, pace, speed and elevation of one minute of a band workout, with its time.
 */
public class DerivedData {

    /**
     * The float fields read 0 until set; time reads null, and nothing here parses it.
     */
    private float distance;
    private float pace;
    private float speed;
    private float elevation;
    private String time;

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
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

    public float getElevation() {
        return elevation;
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
