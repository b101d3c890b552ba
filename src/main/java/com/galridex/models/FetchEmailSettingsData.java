/*
 * A holder for email setting values in which every field starts as "". A getter returns null only
 * if a setter stored null.
 */
package com.galridex.models;

public class FetchEmailSettingsData {

    private String activities="";
    private String logFood ="";
    private String karmaDonate="";
    private String dailyTargetCompletion ="";
    /**
     * This field is read and written only through getWomenCareCard and setWomenCareCard, whose
     * names drop the "hide" prefix.
     */
    private String hideWomenCareCard ="";
    private String message ="";

    public String getActivities() {
        return activities;
    }

    public void setActivities(String activities) {
        this.activities = activities;
    }

    public String getLogFood() {
        return logFood;
    }

    public void setLogFood(String logFood) {
        this.logFood = logFood;
    }

    public String getKarmaDonate() {
        return karmaDonate;
    }

    public void setKarmaDonate(String karmaDonate) {
        this.karmaDonate = karmaDonate;
    }

    public String getDailyTargetCompletion() {
        return dailyTargetCompletion;
    }

    public void setDailyTargetCompletion(String dailyTargetCompletion) {
        this.dailyTargetCompletion = dailyTargetCompletion;
    }

    /**
     * Returns hideWomenCareCard.
     */
    public String getWomenCareCard() {
        return hideWomenCareCard;
    }

    public void setWomenCareCard(String womenCareCard) {
        this.hideWomenCareCard = womenCareCard;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
