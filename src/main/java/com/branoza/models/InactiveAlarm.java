/*
 * SendData payload for an inactivity alarm: a status, an active window and a nap window as hour
 * and minute strings, an interval string, a binary string, a week int and a least-step int. Values
 * are stored as given, with no parsing, range checks or links between fields; ints start at 0 and
 * strings at null.
 */
package com.branoza.models;

public class InactiveAlarm extends SendData {
    private int status;
    /**
     * Times are text, not numbers; any format or range rule lies with the caller.
     */
    private String fromHour;
    private String fromMin;
    private String toHour;
    private String toMin;
    private String fromNapHour;
    private String fromNapMin;
    /**
     * Backs getToNapHour and setToNapHour despite its lowercase n, so renaming either side must
     * keep the pair in step.
     */
    private String tonapHour;
    private String toNapMin;
    private String inactiveInterval;
    /**
     * Stored apart from week; nothing here converts one into the other.
     */
    private String binaryValue;
    private int week;
    private int leastStep;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFromNapHour() {
        return fromNapHour;
    }

    public void setFromNapHour(String fromNapHour) {
        this.fromNapHour = fromNapHour;
    }

    public String getFromNapMin() {
        return fromNapMin;
    }

    public void setFromNapMin(String fromNapMin) {
        this.fromNapMin = fromNapMin;
    }

    public String getToNapHour() {
        return tonapHour;
    }

    public void setToNapHour(String tonapHour) {
        this.tonapHour = tonapHour;
    }

    public String getToNapMin() {
        return toNapMin;
    }

    public void setToNapMin(String toNapMin) {
        this.toNapMin = toNapMin;
    }

    public String getFromHour() {
        return fromHour;
    }

    public void setFromHour(String fromHour) {
        this.fromHour = fromHour;
    }

    public String getFromMin() {
        return fromMin;
    }

    public void setFromMin(String fromMin) {
        this.fromMin = fromMin;
    }

    public String getToHour() {
        return toHour;
    }

    public void setToHour(String toHour) {
        this.toHour = toHour;
    }

    public String getToMin() {
        return toMin;
    }

    public void setToMin(String toMin) {
        this.toMin = toMin;
    }

    public String getInactiveInterval() {
        return inactiveInterval;
    }

    public void setInactiveInterval(String inactiveInterval) {
        this.inactiveInterval = inactiveInterval;
    }

    public String getBinaryValue() {
        return binaryValue;
    }

    public void setBinaryValue(String binaryValue) {
        this.binaryValue = binaryValue;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getLeastStep() {
        return leastStep;
    }

    public void setLeastStep(int leastStep) {
        this.leastStep = leastStep;
    }
}
