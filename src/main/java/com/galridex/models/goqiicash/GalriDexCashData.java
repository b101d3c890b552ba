/*
 * Describes a cash wallet summary as JSON-mapped strings: a balance, an expiring amount in plain
 * and colored form, an amount saved, and a weekly cap with the points earned toward it. Every
 * value stays text, so any arithmetic or comparison needs the caller to parse it first, and a
 * missing key leaves its field null.
 */
package com.galridex.models.goqiicash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GalriDexCashData {
    @SerializedName("walletBalance")
    @Expose
    private String walletBalance;
    @SerializedName("expiringGC")
    @Expose
    private String expiringGC;
    @SerializedName("savedUsingGC")
    @Expose
    private String savedUsingGC;
    /**
     * Mapped from its own key, separate from expiringGC, so the two values are not derived from
     * each other here.
     */
    @SerializedName("expiringGCColored")
    @Expose
    private String expiringGCColored;
    /**
     * Both weekly values arrive as strings; comparing them as text rather than as numbers, say
     * "150" with "1000", puts "150" after "1000".
     */
    @SerializedName("weeklyMaxCap")
    @Expose
    private String weeklyMaxCap;
    @SerializedName("weeklyEarnedPoints")
    @Expose
    private String weeklyEarnedPoints;


    public String getWeeklyEarnedPoints() {
        return weeklyEarnedPoints;
    }

    public void setWeeklyEarnedPoints(String weeklyEarnedPoints) {
        this.weeklyEarnedPoints = weeklyEarnedPoints;
    }

    public String getWeeklyMaxCap() {
        return weeklyMaxCap;
    }

    public void setWeeklyMaxCap(String weeklyMaxCap) {
        this.weeklyMaxCap = weeklyMaxCap;
    }

    public String getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(String walletBalance) {
        this.walletBalance = walletBalance;
    }

    public String getExpiringGC() {
        return expiringGC;
    }

    public void setExpiringGC(String expiringGC) {
        this.expiringGC = expiringGC;
    }

    public String getExpiringGCColored() {
        return expiringGCColored;
    }

    public void setExpiringGCColored(String expiringGCColored) {
        this.expiringGCColored = expiringGCColored;
    }

    public String getSavedUsingGC() {
        return savedUsingGC;
    }

    public void setSavedUsingGC(String savedUsingGC) {
        this.savedUsingGC = savedUsingGC;
    }
}
