package com.galridex.models;

/**
 * Model class to hold the sleep data of the user .
 */
public class WeekSleepData {

    /**
     * Package-private, so same-package code can bypass these setters.
     */
    String bedTime,awakeTime;

    public String getBedTime() {
        return bedTime;
    }

    public void setBedTime(String bedTime) {
        this.bedTime = bedTime;
    }

    public String getAwakeTime() {
        return awakeTime;
    }

    public void setAwakeTime(String awakeTime) {
        this.awakeTime = awakeTime;
    }
}
