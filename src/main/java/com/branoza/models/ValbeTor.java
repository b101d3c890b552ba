/*
 * SendData payload with two flags, an int phase and three strings. The fields are public and also
 * have accessors, so writes by either path land on the same field.
 */
package com.branoza.models;

public class ValbeTor extends SendData {
    /**
     * Booleans start false and strings null; setEnable and setReading write isEnable and
     * isReading.
     */
    public boolean isReading;
    public boolean isEnable;
    public int phase;
    /**
     * Day and month values are held as strings, unparsed.
     */
    public String phaseDays;
    public String startDate;
    public String startMonth;

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isReading() {
        return isReading;
    }

    public void setReading(boolean reading) {
        isReading = reading;
    }

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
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
}
