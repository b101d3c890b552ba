/*
 * Read-only sleep record for a date range, with every value, including the deep and light sleep
 * amounts, kept as a string and exposed through getters only.
 */
package com.galridex.models.colorBand;

public class BandSleepForColorByRangeData {
    /**
     * ID1 and ID2 are separate id strings passed through unchanged; nothing here relates one to
     * the other.
     */
    private String ID1;
    private String ID2;
    private String activityId;
    private String almostAwake;
    private String createdTime;
    /**
     * Sleep amounts are strings with no unit fixed here, so any total or chart needs them parsed
     * first.
     */
    private String deepSleep;
    private String description;
    /**
     * descriptionCount is a string too, so it needs parsing before use as a number.
     */
    private String descriptionCount;
    private String lightSleep;
    /**
     * logDate, logDateTime and logEndTime are separate strings; nothing here checks that the end
     * follows the start.
     */
    private String logDate;
    private String logDateTime;
    private String logEndTime;
    private String s1;
    private String s2;
    private String s3;
    private String s4;
    private String s5;
    private String s6;
    private String s7;
    private String s8;

    public String getID1() {
        return ID1;
    }

    public String getID2() {
        return ID2;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getAlmostAwake() {
        return almostAwake;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDeepSleep() {
        return deepSleep;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionCount() {
        return descriptionCount;
    }

    public String getLightSleep() {
        return lightSleep;
    }

    public String getLogDate() {
        return logDate;
    }

    public String getLogDateTime() {
        return logDateTime;
    }

    public String getLogEndTime() {
        return logEndTime;
    }

    public String getS1() {
        return s1;
    }

    public String getS2() {
        return s2;
    }

    public String getS3() {
        return s3;
    }

    public String getS4() {
        return s4;
    }

    public String getS5() {
        return s5;
    }

    public String getS6() {
        return s6;
    }

    public String getS7() {
        return s7;
    }

    public String getS8() {
        return s8;
    }
}
