/*
 * Holds a step summary entirely as strings: raw and display dates, step count and target, active
 * time, progress percent and distance. No field is parsed or checked, so callers format and
 * convert numbers themselves. Implementing Serializable lets an instance travel in a Bundle or
 * Intent extra.
 */
package com.galridex.social.models;

import java.io.Serializable;

public class StepsPostModel implements Serializable {

    private String date;
    /**
     * Set separately from date; nothing here keeps the two in step.
     */
    private String displayDate;
    private String stepCount;
    private String stepTarget;
    private String activeTime;
    /**
     * Stored as given; it is not worked out from stepCount and stepTarget here.
     */
    private String progressPercent;
    private String distance;

    public String getDate() {
        return date;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStepCount() {
        return stepCount;
    }

    public void setStepCount(String stepCount) {
        this.stepCount = stepCount;
    }

    public String getStepTarget() {
        return stepTarget;
    }

    public void setStepTarget(String stepTarget) {
        this.stepTarget = stepTarget;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public String getProgressPercent() {
        return progressPercent;
    }

    public void setProgressPercent(String progressPercent) {
        this.progressPercent = progressPercent;
    }


    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
