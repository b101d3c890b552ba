/*
 * Plain row of an earn-cash table: an activity name with two point amounts held as strings, and no
 * Gson annotations.
 */
package com.galridex.models.goqiicash;

public class EarnCashEvents {
    private String activityName;
    private String cashPoints;
    /**
     * Starts as the string "1000" and keeps it unless a setter or a mapped value replaces it.
     */
    private String cashPointsPaid = "1000";

    public String getCashPoints() {
        return cashPoints;
    }

    public void setCashPoints(String cashPoints) {
        this.cashPoints = cashPoints;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getCashPointsPaid() {
        return cashPointsPaid;
    }

    public void setCashPointsPaid(String cashPointsPaid) {
        this.cashPointsPaid = cashPointsPaid;
    }
}
