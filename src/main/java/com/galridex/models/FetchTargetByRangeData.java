/*
 * Stores one record of user targets for a date, with serverTargetId and a creation time. It covers
 * weight, sleep, calories, distance, water, steps and skips as ten text values behind plain
 * getters and setters.
 */
package com.galridex.models;

public class FetchTargetByRangeData {
    /**
     * Every target is a String, not a number, so a reader must parse it and handle null for
     * targets never set. No unit or range is enforced here.
     */
    private String date,serverTargetId,createdTime,userWeightTarget,userSleepTarget,
            userCaloriesTarget,userDistanceTarget,userWaterTarget,userStepTarget,userSkipTarget;

    /**
     * Returns the stored text as is. For example, a value of "500" must go through
     * Integer.parseInt before any arithmetic, and that call throws on null or non-numeric text.
     */
    public String getUserSkipTarget() {
        return userSkipTarget;
    }

    public void setUserSkipTarget(String userSkipTarget) {
        this.userSkipTarget = userSkipTarget;
    }

    public String getServerTargetId() {
        return serverTargetId;
    }

    public void setServerTargetId(String serverTargetId) {
        this.serverTargetId = serverTargetId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getUserWeightTarget() {
        return userWeightTarget;
    }

    public void setUserWeightTarget(String userWeightTarget) {
        this.userWeightTarget = userWeightTarget;
    }

    public String getUserSleepTarget() {
        return userSleepTarget;
    }

    public void setUserSleepTarget(String userSleepTarget) {
        this.userSleepTarget = userSleepTarget;
    }

    public String getUserCaloriesTarget() {
        return userCaloriesTarget;
    }

    public void setUserCaloriesTarget(String userCaloriesTarget) {
        this.userCaloriesTarget = userCaloriesTarget;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserDistanceTarget() {
        return userDistanceTarget;
    }

    public void setUserDistanceTarget(String userDistanceTarget) {
        this.userDistanceTarget = userDistanceTarget;
    }

    public String getUserWaterTarget() {
        return userWaterTarget;
    }

    public void setUserWaterTarget(String userWaterTarget) {
        this.userWaterTarget = userWaterTarget;
    }

    public String getUserStepTarget() {
        return userStepTarget;
    }

    public void setUserStepTarget(String userStepTarget) {
        this.userStepTarget = userStepTarget;
    }
}
