/*
 * Holds five on/off reminder switches that Gson maps from the JSON keys in each @SerializedName.
 * Every field is a primitive boolean, so a key missing from the JSON leaves that switch false.
 * Each getter returns the stored flag with no other logic.
 */
package com.valbeTor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reminders {

    @SerializedName("app")
    @Expose
    private boolean app;
    @SerializedName("tracker")
    @Expose
    private boolean tracker;
    /**
     * The JSON key is spelled ovalation, the same as the field. The field can be renamed only
     * while this annotation keeps that key.
     */
    @SerializedName("ovalation")
    @Expose
    private boolean ovalation;

    @SerializedName("periodInput")
    @Expose
    private boolean periodInput;

    @SerializedName("period")
    @Expose
    private boolean period;

    public boolean getApp() {
        return app;
    }

    public void setApp(boolean app) {
        this.app = app;
    }

    public boolean getTracker() {
        return tracker;
    }

    public void setTracker(boolean tracker) {
        this.tracker = tracker;
    }

    public boolean getOvalation() {
        return ovalation;
    }

    public void setOvalation(boolean ovalation) {
        this.ovalation = ovalation;
    }

    public boolean getPeriodInput() {
        return periodInput;
    }

    public void setPeriodInput(boolean periodInput) {
        this.periodInput = periodInput;
    }

    public boolean getPeriod() {
        return period;
    }

    public void setPeriod(boolean period) {
        this.period = period;
    }
}
