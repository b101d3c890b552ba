/*
 * Keeps a user's per-metric targets together with a date, a creation time and a server id, all as
 * strings behind plain getters and setters. It implements Serializable, so an instance can be
 * written out whole with Java serialization. Every field is a String, so serializing it needs no
 * extra handling.
 */
package com.galridex.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a field changes that value, and copies serialized earlier would then throw InvalidClassException
 * when read back.
 */
public class TargetDataModel implements Serializable {

    /**
     * Numeric targets are kept as strings, so a step target of 8000 is "8000" and any comparison
     * or sum needs parsing first; a field that was never set stays null.
     */
    private String userStepTarget,userCaloriesTarget,userWaterTarget,userSleepTarget,userWeightTarget,userSkipTarget,userDistanceTarget,date,createdTime,serverTargetId;

    public String getServerTargetId() {
        return serverTargetId;
    }

    public void setServerTargetId(String serverTargetId) {
        this.serverTargetId = serverTargetId;
    }

    public String getUserStepTarget() {
        return userStepTarget;
    }

    public void setUserStepTarget(String userStepTarget) {
        this.userStepTarget = userStepTarget;
    }

    public String getUserCaloriesTarget() {
        return userCaloriesTarget;
    }

    public void setUserCaloriesTarget(String userCaloriesTarget) {
        this.userCaloriesTarget = userCaloriesTarget;
    }

    public String getUserWaterTarget() {
        return userWaterTarget;
    }

    public void setUserWaterTarget(String userWaterTarget) {
        this.userWaterTarget = userWaterTarget;
    }

    public String getUserSleepTarget() {
        return userSleepTarget;
    }

    public void setUserSleepTarget(String userSleepTarget) {
        this.userSleepTarget = userSleepTarget;
    }

    public String getUserWeightTarget() {
        return userWeightTarget;
    }

    public void setUserWeightTarget(String userWeightTarget) {
        this.userWeightTarget = userWeightTarget;
    }

    public String getUserSkipTarget() {
        return userSkipTarget;
    }

    public void setUserSkipTarget(String userSkipTarget) {
        this.userSkipTarget = userSkipTarget;
    }

    public String getUserDistanceTarget() {
        return userDistanceTarget;
    }

    public void setUserDistanceTarget(String userDistanceTarget) {
        this.userDistanceTarget = userDistanceTarget;
    }

    /**
     * date and createdTime are separate strings, and no format is enforced on either one.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

}
