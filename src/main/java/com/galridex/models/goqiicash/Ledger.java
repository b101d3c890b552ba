/*
 * Describes one statement line: an event title, its reward points, a date and an expiry, all
 * strings mapped from matching JSON keys and listed by GalriDexCashStatementData.
 */
package com.galridex.models.goqiicash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ledger {
    @SerializedName("eventTitle")
    @Expose
    private String eventTitle;
    /**
     * Points are text here, unlike the int rewardPoints in DailyBonusData, so summing ledger lines
     * needs parsing first.
     */
    @SerializedName("rewardPoints")
    @Expose
    private String rewardPoints;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("expiresOn")
    @Expose
    private String expiresOn;

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public String getRewardPoints() {
        return rewardPoints;
    }

    public void setRewardPoints(String rewardPoints) {
        this.rewardPoints = rewardPoints;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getExpiresOn() {
        return expiresOn;
    }

    public void setExpiresOn(String expiresOn) {
        this.expiresOn = expiresOn;
    }
}
