/*
 * Read-only blood pressure record with systolic, diastolic and heart rate values, log date and log
 * type, all stored as strings.
 */
package com.galridex.models.colorBand;

public class BloodPressureByRangeData {
    private String ID1;
    private String ID2;
    private String activityId;
    private String createdTime;
    /**
     * Systolic and diastolic are strings, so comparing or charting readings needs them parsed
     * first.
     */
    private String diastolic;
    private String heartRate;
    /**
     * heartRateData is kept apart from heartRate and returned unchanged.
     */
    private String heartRateData;
    private String logDate;
    private String logType;
    private String systolic;

    public String getID1() {
        return ID1;
    }

    public String getID2() {
        return ID2;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDiastolic() {
        return diastolic;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public String getHeartRateData() {
        return heartRateData;
    }

    public String getLogDate() {
        return logDate;
    }

    public String getLogType() {
        return logType;
    }

    public String getSystolic() {
        return systolic;
    }
}
