/*
 * Holds the detail view of a cash wallet: total and expiring points, a list of EarnCashEvents
 * rows, conversion text, a link and several labels. Because the class declares no constructor, the
 * default one runs the field initializers, so any value absent from the JSON keeps the defaults
 * set below.
 */
package com.galridex.models.goqiicash;

import java.util.ArrayList;

public class GalriDexCashDetailData {
    private String totalRewardPoints;
    private String expiringGC;
    /**
     * Null until set, so callers iterating it have to check for that.
     */
    private ArrayList<EarnCashEvents> earnCashEvents;
    private String conversionText;
    private String expiringGCColored;
    private String url;
    /**
     * Defaults to an empty string rather than null, so it can be used without a null check when no
     * value is given.
     */
    private String statement = "";
    /**
     * Starts true, so a payload that omits this flag reads as true.
     */
    private boolean oldUI = true;
    /**
     * These three labels start with fixed English text that a mapped value or a setter can
     * replace.
     */
    private String activityName = "Activity";
    private String paidUser = "Paid User";
    private String endUser = "End User";

    public String getTotalRewardPoints() {
        return totalRewardPoints;
    }

    public void setTotalRewardPoints(String totalRewardPoints) {
        this.totalRewardPoints = totalRewardPoints;
    }

    public String getExpiringGC() {
        return expiringGC;
    }

    public void setExpiringGC(String expiringGC) {
        this.expiringGC = expiringGC;
    }

    public ArrayList<EarnCashEvents> getEarnCashEvents() {
        return earnCashEvents;
    }

    public void setEarnCashEvents(ArrayList<EarnCashEvents> earnCashEvents) {
        this.earnCashEvents = earnCashEvents;
    }

    public String getExpiringGCColored() {
        return expiringGCColored;
    }

    public void setExpiringGCColored(String expiringGCColored) {
        this.expiringGCColored = expiringGCColored;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public boolean isOldUI() {
        return oldUI;
    }

    public void setOldUI(boolean oldUI) {
        this.oldUI = oldUI;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getPaidUser() {
        return paidUser;
    }

    public void setPaidUser(String paidUser) {
        this.paidUser = paidUser;
    }

    public String getEndUser() {
        return endUser;
    }

    public void setEndUser(String endUser) {
        this.endUser = endUser;
    }

    public String getConversionText() {
        return conversionText;
    }

    public void setConversionText(String conversionText) {
        this.conversionText = conversionText;
    }
}
