/*
 * Holds one activity-log feed post on top of the shared FeedPostData fields, each value reached
 * through a plain getter and setter with no checks or conversions. Three ids, a source, timings
 * and measures are text, while heart and point data stay as raw JSON trees.
 */
package com.galridex.models;

/**
 * An activity log as the server returns it for one post: who logged it (id, name, picture), the
 * activity (name, picture, duration, intensity, calories, heart and GPS points), where its card
 * leads, its privacy, and the likes and comments on it.
 */
public class ActivityData extends FeedPostData {

    /**
     * ServerActivityId, activityId and additionalId are three separate ids, and nothing here links
     * or checks them against each other.
     */
    private String serverActivityId;
    private String activityId;
    private String additionalId;
    /**
     * LogFrom and startTime are plain text, and no format is checked here.
     */
    private String logFrom;
    private String startTime;
    private String activityName;
    private String activityImage;
    private String description;
    /**
     * Duration, intensity and caloriesBurnt are stored as String, so arithmetic or charts need a
     * parse first, which fails on null or non-numeric text.
     */
    private String duration;
    private String intensity;
    private String caloriesBurnt;
    /**
     * HeartData and pointData are Gson JsonElement values, so each may be an object, an array, a
     * primitive or JsonNull. Callers must check the kind before reading, and a field that was
     * never set stays Java null.
     */
    private com.google.gson.JsonElement heartData;
    private com.google.gson.JsonElement pointData;
    private String navigationType;
    /**
     * ScreenNumber and subScreenNumber are text, so comparing them with a number needs a parse.
     */
    private String screenNumber;
    private String subScreenNumber;

    public String getServerActivityId() {
        return serverActivityId;
    }

    public void setServerActivityId(String serverActivityId) {
        this.serverActivityId = serverActivityId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getAdditionalId() {
        return additionalId;
    }

    public void setAdditionalId(String additionalId) {
        this.additionalId = additionalId;
    }

    public String getLogFrom() {
        return logFrom;
    }

    public void setLogFrom(String logFrom) {
        this.logFrom = logFrom;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityImage() {
        return activityImage;
    }

    public void setActivityImage(String activityImage) {
        this.activityImage = activityImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIntensity() {
        return intensity;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public String getCaloriesBurnt() {
        return caloriesBurnt;
    }

    public void setCaloriesBurnt(String caloriesBurnt) {
        this.caloriesBurnt = caloriesBurnt;
    }

    /**
     * Returns the stored tree itself, not a copy, so edits made through it change this post.
     */
    public com.google.gson.JsonElement getHeartData() {
        return heartData;
    }

    public void setHeartData(com.google.gson.JsonElement heartData) {
        this.heartData = heartData;
    }

    public com.google.gson.JsonElement getPointData() {
        return pointData;
    }

    public void setPointData(com.google.gson.JsonElement pointData) {
        this.pointData = pointData;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public void setNavigationType(String navigationType) {
        this.navigationType = navigationType;
    }

    public String getScreenNumber() {
        return screenNumber;
    }

    public void setScreenNumber(String screenNumber) {
        this.screenNumber = screenNumber;
    }

    public String getSubScreenNumber() {
        return subScreenNumber;
    }

    public void setSubScreenNumber(String subScreenNumber) {
        this.subScreenNumber = subScreenNumber;
    }

}
