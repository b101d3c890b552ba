/*
 * Describes one reward event as seven plain strings: an action code, reward points, an event id,
 * animation and display types, a skip limit and a target value. It has no Gson annotations, and
 * FetchRewardCashEventsData holds a list of them.
 */
package com.galridex.models.goqiicash;

public class RewardEvents {
    private String actionCode;
    private String rewardPoints;
    private String eventId;
    private String animationType;
    private String displayType;
    /**
     * skipLimit and targetVal are kept as text, so numeric use needs parsing; compared as strings,
     * "9" sorts after "10".
     */
    private String skipLimit;
    private String targetVal;

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getRewardPoints() {
        return rewardPoints;
    }

    public void setRewardPoints(String rewardPoints) {
        this.rewardPoints = rewardPoints;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getAnimationType() {
        return animationType;
    }

    public void setAnimationType(String animationType) {
        this.animationType = animationType;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getSkipLimit() {
        return skipLimit;
    }

    public void setSkipLimit(String skipLimit) {
        this.skipLimit = skipLimit;
    }

    public String getTargetVal() {
        return targetVal;
    }

    public void setTargetVal(String targetVal) {
        this.targetVal = targetVal;
    }
}
