/*
 * Holds one heart-rate session reply as Gson maps it from JSON: summary rates, timestamps and
 * identifiers as text, plus a list of HeartRateResponseData entries under the jsonData key.
 */
package com.galridex.models.restoreData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HeartRateDataResponse {

    @SerializedName("group")
    @Expose
    private String group;
    /**
     * minRate, maxRate and lastRate are Strings, so comparing them needs a numeric parse first; as
     * text, "100" sorts before "60".
     */
    @SerializedName("minRate")
    @Expose
    private String minRate;
    @SerializedName("maxRate")
    @Expose
    private String maxRate;
    @SerializedName("lastRate")
    @Expose
    private String lastRate;
    @SerializedName("logDateTime")
    @Expose
    private String logDateTime;
    @SerializedName("sessionId")
    @Expose
    private String sessionId;
    /**
     * Explicitly starts as null and stays null when the key is absent, so callers must check it
     * before iterating.
     */
    @SerializedName("jsonData")
    @Expose
    private ArrayList<HeartRateResponseData> jsonData = null;
    @SerializedName("activityId")
    @Expose
    private String activityId;
    @SerializedName("logFrom")
    @Expose
    private String logFrom;
    @SerializedName("exerciseType")
    @Expose
    private String exerciseType;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getMinRate() {
        return minRate;
    }

    public void setMinRate(String minRate) {
        this.minRate = minRate;
    }

    public String getMaxRate() {
        return maxRate;
    }

    public void setMaxRate(String maxRate) {
        this.maxRate = maxRate;
    }

    public String getLastRate() {
        return lastRate;
    }

    public void setLastRate(String lastRate) {
        this.lastRate = lastRate;
    }

    public String getLogDateTime() {
        return logDateTime;
    }

    public void setLogDateTime(String logDateTime) {
        this.logDateTime = logDateTime;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it change this
     * object's contents.
     */
    public ArrayList<HeartRateResponseData> getJsonData() {
        return jsonData;
    }

    public void setJsonData(ArrayList<HeartRateResponseData> jsonData) {
        this.jsonData = jsonData;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getLogFrom() {
        return logFrom;
    }

    public void setLogFrom(String logFrom) {
        this.logFrom = logFrom;
    }

    public String getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(String exerciseType) {
        this.exerciseType = exerciseType;
    }

}
