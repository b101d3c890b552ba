/*
 * Read-only step record for a range: ids, steps, distance, calories, start and end times and
 * description, all as strings with getters only.
 */
package com.galridex.models.colorBand;

public class BandStepsForColorByRangeData {
    private String ID1;
    private String ID2;
    private String activityId;
    /**
     * Calories, distance and steps are strings, so they need parsing before sums or comparisons;
     * no unit is fixed here.
     */
    private String calories;
    private String createdTime;
    private String description;
    private String descriptionCount;
    private String distance;
    /**
     * Start and end times are separate strings, and nothing here checks their order or format.
     */
    private String endTime;
    private String logDate;
    private String startTime;
    private String steps;

    public String getID1() {
        return ID1;
    }

    public String getID2() {
        return ID2;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getCalories() {
        return calories;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionCount() {
        return descriptionCount;
    }

    public String getDistance() {
        return distance;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLogDate() {
        return logDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSteps() {
        return steps;
    }
}
