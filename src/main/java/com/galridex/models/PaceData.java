/*
 * Mutable record of one pace split, filled through setters and read back through getters with no
 * checks and no derived values.
 */
package com.galridex.models;

/**
 * One kilometre (or mile) split of a workout: where and when it was reached and how long it took.
 */
public class PaceData {

    private String logDate;
    private String logTime;
    /**
     * A float, so the distance keeps fractions; no unit is fixed here, and distMode beside it is a
     * plain int with no range checked.
     */
    private float distCovered;
    private int distMode;
    /**
     * Stored as text rather than a number, so any arithmetic on split times needs the string
     * parsed first.
     */
    private String perKmDuration;
    /**
     * Latitude and longitude are strings, so they must be parsed before any distance calculation
     * or map use.
     */
    private String lat;
    private String lng;
    private String fromSource;
    /**
     * An int flag with no range enforced; any value set is returned as is.
     */
    private int goalFlag;

    public String getLogDate() {
        return logDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public float getDistCovered() {
        return distCovered;
    }

    public void setDistCovered(float distCovered) {
        this.distCovered = distCovered;
    }

    public int getDistMode() {
        return distMode;
    }

    public void setDistMode(int distMode) {
        this.distMode = distMode;
    }

    public String getPerKmDuration() {
        return perKmDuration;
    }

    public void setPerKmDuration(String perKmDuration) {
        this.perKmDuration = perKmDuration;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getFromSource() {
        return fromSource;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public int getGoalFlag() {
        return goalFlag;
    }

    public void setGoalFlag(int goalFlag) {
        this.goalFlag = goalFlag;
    }
}
