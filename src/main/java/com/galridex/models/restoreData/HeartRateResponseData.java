/*
 * One heart rate reading with its creation time and log date, all kept as strings, so the rate
 * must be parsed before any arithmetic.
 */
package com.galridex.models.restoreData;

public class HeartRateResponseData {
    private String createdTime;
    private String heartRate;
    private String logDate;

    public String getCreatedTime() {
        return createdTime;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public String getLogDate() {
        return logDate;
    }
}
