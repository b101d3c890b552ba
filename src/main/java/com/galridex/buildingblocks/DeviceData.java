/*
 * Plain mutable holder in which every field is a String with a getter and setter pair. No value is
 * converted, validated or derived from another, so the class adds no rules of its own beyond
 * storing text.
 */
package com.galridex.buildingblocks;

/**
 * A band activity row fetched from the server, as text, the way it is bound into the device table.
 */
public class DeviceData {

    /**
     * Every field starts null, and nothing here fills a default, so each getter returns null until
     * its setter runs.
     */
    private String serverActivityId;
    private String createdTime;
    private String date;
    /**
     * Calories, distance, duration and steps are kept as strings, so callers must parse them
     * before any arithmetic and must handle a null or non-numeric value themselves.
     */
    private String calories;
    private String description;
    private String distance;
    private String duration;
    /**
     * Start and end times are separate strings, with no check that the end comes after the start.
     */
    private String startTime;
    private String endTime;
    private String steps;
    private String offset;
    /**
     * The four sleep fields are independent strings; nothing here checks that they add up to any
     * total.
     */
    private String lightSleep;
    private String deepSleep;
    private String almostAwake;
    private String remSleep;
    /**
     * The fields s1 to s8 are plain strings like the rest, each with its own getter and setter.
     */
    private String s1;
    private String s2;
    private String s3;
    private String s4;
    private String s5;
    private String s6;
    private String s7;
    private String s8;
    private String activityType;

    public String getServerActivityId() {
        return serverActivityId;
    }

    /**
     * Setters store the argument as given, null or empty string included, and replace any earlier
     * value.
     */
    public void setServerActivityId(String serverActivityId) {
        this.serverActivityId = serverActivityId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getLightSleep() {
        return lightSleep;
    }

    public void setLightSleep(String lightSleep) {
        this.lightSleep = lightSleep;
    }

    public String getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(String deepSleep) {
        this.deepSleep = deepSleep;
    }

    public String getAlmostAwake() {
        return almostAwake;
    }

    public void setAlmostAwake(String almostAwake) {
        this.almostAwake = almostAwake;
    }

    public String getRemSleep() {
        return remSleep;
    }

    public void setRemSleep(String remSleep) {
        this.remSleep = remSleep;
    }

    public String getS1() {
        return s1;
    }

    public void setS1(String s1) {
        this.s1 = s1;
    }

    public String getS2() {
        return s2;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }

    public String getS3() {
        return s3;
    }

    public void setS3(String s3) {
        this.s3 = s3;
    }

    public String getS4() {
        return s4;
    }

    public void setS4(String s4) {
        this.s4 = s4;
    }

    public String getS5() {
        return s5;
    }

    public void setS5(String s5) {
        this.s5 = s5;
    }

    public String getS6() {
        return s6;
    }

    public void setS6(String s6) {
        this.s6 = s6;
    }

    public String getS7() {
        return s7;
    }

    public void setS7(String s7) {
        this.s7 = s7;
    }

    public String getS8() {
        return s8;
    }

    public void setS8(String s8) {
        this.s8 = s8;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }
}
