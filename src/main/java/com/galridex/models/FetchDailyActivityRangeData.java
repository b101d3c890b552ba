/*
 * A holder for one day's activity record in which every value is a String, including step counts,
 * distance, calories, active time and timestamps. Callers must parse numbers before doing
 * arithmetic, and must allow for null, since no field has a default.
 */
package com.galridex.models;

public class FetchDailyActivityRangeData {

    private String totalActiveTime;
    /**
     * googleFitSteps, healthKitSteps, totalSteps and cumulativeSteps are separate strings. Nothing
     * here keeps them consistent with each other or picks one of them based on source.
     */
    private String googleFitSteps;
    private String source;
    private String createdTime;
    private String totalDistance;
    private String totalCalories;
    private String healthKitSteps;
    private String serverActivityId;
    private String date;
    private String totalSteps;
    private String cumulativeSteps;
    /**
     * sum96stepsv2 and sum96stepsv3 are stored independently, with no relation between them
     * enforced in this type.
     */
    private String sum96stepsv2;
    private String sum96stepsv3;

    public String getTotalActiveTime() {
        return totalActiveTime;
    }

    public void setTotalActiveTime(String totalActiveTime) {
        this.totalActiveTime = totalActiveTime;
    }

    public String getGoogleFitSteps() {
        return googleFitSteps;
    }

    public void setGoogleFitSteps(String googleFitSteps) {
        this.googleFitSteps = googleFitSteps;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    public String getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(String totalCalories) {
        this.totalCalories = totalCalories;
    }

    public String getHealthKitSteps() {
        return healthKitSteps;
    }

    public void setHealthKitSteps(String healthKitSteps) {
        this.healthKitSteps = healthKitSteps;
    }

    public String getServerActivityId() {
        return serverActivityId;
    }

    public void setServerActivityId(String serverActivityId) {
        this.serverActivityId = serverActivityId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(String totalSteps) {
        this.totalSteps = totalSteps;
    }

    public String getCumulativeSteps() {
        return cumulativeSteps;
    }

    public void setCumulativeSteps(String cumulativeSteps) {
        this.cumulativeSteps = cumulativeSteps;
    }

    public String getSum96stepsv2() {
        return sum96stepsv2;
    }

    public void setSum96stepsv2(String sum96stepsv2) {
        this.sum96stepsv2 = sum96stepsv2;
    }

    public String getSum96stepsv3() {
        return sum96stepsv3;
    }

    public void setSum96stepsv3(String sum96stepsv3) {
        this.sum96stepsv3 = sum96stepsv3;
    }
}
