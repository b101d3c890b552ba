/*
 * Holds one cycle record that Gson fills from, or writes to, the JSON keys named in each
 * @SerializedName. The getters and setters only read and store fields, with no checks or
 * conversion. Dates and day counts stay as strings, so any parsing is left to callers. phase is an
 * int and reads 0 when its key is absent.
 */
package com.valbeTor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cycle {

    @SerializedName("phase")
    @Expose
    private int phase;
    @SerializedName("phaseDays")
    @Expose
    private String phaseDays;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("startMonth")
    @Expose
    private String startMonth;

    @SerializedName("cycleStartDate")
    @Expose
    private String cycleStartDate;

    public boolean isEnable;

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public String getPhaseDays() {
        return phaseDays;
    }

    public void setPhaseDays(String phaseDays) {
        this.phaseDays = phaseDays;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(String startMonth) {
        this.startMonth = startMonth;
    }

    public String getCycleStartDate() {
        return cycleStartDate;
    }

    public void setCycleStartDate(String cycleStartDate) {
        this.cycleStartDate = cycleStartDate;
    }
}
