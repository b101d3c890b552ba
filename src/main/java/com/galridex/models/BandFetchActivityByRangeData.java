/*
 * Read-only record of activity, timing, step, distance and sleep-stage values. Every field is text
 * with only a getter, so no value is parsed or checked here, and any field that was never set
 * stays null.
 */
package com.galridex.models;

public class BandFetchActivityByRangeData {
    private String serverActivityId;
    private String activityType;
    /**
     * Numbers such as calories, distance, duration and steps are strings, so callers must parse
     * them and handle null or non-numeric text.
     */
    private String calories;
    private String createdTime;
    private String date;
    private String description;
    private String distance;
    private String duration;
    private String startTime;
    private String endTime;
    private String offset;
    private String steps;
    private String lightSleep;
    private String deepSleep;
    private String almostAwake;
    /**
     * RemSleep and REMSleep differ only in case. Java names are case-sensitive, so they are two
     * separate fields, each set and read on its own through getRemSleep and getREMSleep.
     */
    private String remSleep;
    private String REMSleep;
    /**
     * S1 to s8 are eight more text fields, each with its own getter, and nothing here combines
     * them.
     */
    private String s1;
    private String s2;
    private String s3;
    private String s4;
    private String s5;
    private String s6;
    private String s7;
    private String s8;

    public String getServerActivityId() {
        return serverActivityId;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getCalories() {
        return calories;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getDistance() {
        return distance;
    }

    public String getDuration() {
        return duration;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getOffset() {
        return offset;
    }

    public String getSteps() {
        return steps;
    }

    public String getLightSleep() {
        return lightSleep;
    }

    public String getDeepSleep() {
        return deepSleep;
    }

    public String getAlmostAwake() {
        return almostAwake;
    }

    public String getRemSleep() {
        return remSleep;
    }

    public String getREMSleep() {
        return REMSleep;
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
