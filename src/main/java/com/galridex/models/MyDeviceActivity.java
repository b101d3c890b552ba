/*
 * Holds one device activity row with a plain getter and setter for each column, so code that reads
 * or writes the table fills and reads it field by field. Step rows and sleep rows share this
 * class: all counts are primitive ints, so a step row leaves the sleep counts at 0 and a sleep row
 * leaves steps at 0 unless they are set. Setters store values as given with no checks, so the
 * offset range and the allowed status and type values hold only if callers keep them.
 */
package com.galridex.models;

/**
 * One 15-minute record of the band or the phone sensor as the device table stores it: steps,
 * calories and distance of the slot (offset 0 to 95 of the day), or a sleep record (activity type
 * "2") with its light, deep, REM and awake minutes and the s1..s8 sleep stages; status "new" until
 * it is sent.
 */
public class MyDeviceActivity {

    /**
     * userId and activityId are ints, so an id that was never set reads 0 rather than null.
     */
    private int userId;
    private int activityId;
    private int id1;
    private int id2;
    private String createdTime;
    private String logDate;
    /**
     * calories and distance are Strings while steps is an int, so callers parse the first two
     * before adding them up.
     */
    private String calories;
    private String description;
    /**
     * descriptionCount is kept apart from description; setting one does not update the other.
     */
    private int descriptionCount;
    private String distance;
    /**
     * duration is an int, and the String start and end times are stored separately; duration is
     * not computed from them here.
     */
    private int duration;
    private String startTime;
    private String endTime;
    private int steps;
    /**
     * With 96 slots of 15 minutes, offset 0 covers 00:00 to 00:15 and offset 95 covers 23:45 to
     * 24:00, since 95 × 15 = 1425 minutes.
     */
    private int offset;
    /**
     * The four sleep totals are separate ints; none of them is summed into duration here, so a
     * caller wanting total sleep adds them itself.
     */
    private int lightSleep;
    private int deepSleep;
    private int almostAwake;
    private int remSleep;
    /**
     * s1 to s8 are eight separate ints with no array behind them, each reached through its own
     * getter and setter.
     */
    private int s1;
    private int s2;
    private int s3;
    private int s4;
    private int s5;
    private int s6;
    private int s7;
    private int s8;
    /**
     * activityType is a String, so a type check has to compare text such as "2", not a number.
     */
    private String activityType;
    /**
     * year and month are stored apart from logDate and are not derived from it, so all three must
     * be set to agree.
     */
    private int year;
    private int month;
    /**
     * status is free text; nothing here restricts it or moves it from one value to the next.
     */
    private String status;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getId1() {
        return id1;
    }

    public void setId1(int id1) {
        this.id1 = id1;
    }

    public int getId2() {
        return id2;
    }

    public void setId2(int id2) {
        this.id2 = id2;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getLogDate() {
        return logDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDescriptionCount() {
        return descriptionCount;
    }

    public void setDescriptionCount(int descriptionCount) {
        this.descriptionCount = descriptionCount;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLightSleep() {
        return lightSleep;
    }

    public void setLightSleep(int lightSleep) {
        this.lightSleep = lightSleep;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public int getAlmostAwake() {
        return almostAwake;
    }

    public void setAlmostAwake(int almostAwake) {
        this.almostAwake = almostAwake;
    }

    public int getRemSleep() {
        return remSleep;
    }

    public void setRemSleep(int remSleep) {
        this.remSleep = remSleep;
    }

    public int getS1() {
        return s1;
    }

    public void setS1(int s1) {
        this.s1 = s1;
    }

    public int getS2() {
        return s2;
    }

    public void setS2(int s2) {
        this.s2 = s2;
    }

    public int getS3() {
        return s3;
    }

    public void setS3(int s3) {
        this.s3 = s3;
    }

    public int getS4() {
        return s4;
    }

    public void setS4(int s4) {
        this.s4 = s4;
    }

    public int getS5() {
        return s5;
    }

    public void setS5(int s5) {
        this.s5 = s5;
    }

    public int getS6() {
        return s6;
    }

    public void setS6(int s6) {
        this.s6 = s6;
    }

    public int getS7() {
        return s7;
    }

    public void setS7(int s7) {
        this.s7 = s7;
    }

    public int getS8() {
        return s8;
    }

    public void setS8(int s8) {
        this.s8 = s8;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
