/*
 * Holds six String fields, each bound by @SerializedName to the JSON key of the same name. The
 * class has plain getters and setters and does no parsing or checks.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SkipDayData {
    @SerializedName("dailySkipActivityId")
    @Expose
    private String dailySkipActivityId;

    /**
     * The date is kept as text in whatever format the JSON supplies; nothing here parses or
     * validates it.
     */
    @SerializedName("logDate")
    @Expose
    private String logDate;

    @SerializedName("activityTime")
    @Expose
    private String activityTime;

    /**
     * The skip, speed and calorie totals are Strings too, so a caller must parse them before doing
     * arithmetic and must handle null when a key is absent.
     */
    @SerializedName("totalSkip")
    @Expose
    private String totalSkip;

    @SerializedName("totalSpeed")
    @Expose
    private String totalSpeed;

    @SerializedName("totalCalories")
    @Expose
    private String totalCalories;

    public String getDailySkipActivityId() {
        return dailySkipActivityId;
    }

    public void setDailySkipActivityId(String dailySkipActivityId) {
        this.dailySkipActivityId = dailySkipActivityId;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getTotalSkip() {
        return totalSkip;
    }

    public void setTotalSkip(String totalSkip) {
        this.totalSkip = totalSkip;
    }

    public String getLogDate() {
        return logDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public String getTotalSpeed() {
        return totalSpeed;
    }

    public void setTotalSpeed(String totalSpeed) {
        this.totalSpeed = totalSpeed;
    }

    public String getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(String totalCalories) {
        this.totalCalories = totalCalories;
    }
}
