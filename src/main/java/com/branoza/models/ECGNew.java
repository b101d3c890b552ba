package com.branoza.models;

/**
 * An ECG history request: the start time and the number of days, or a delete of the stored records.
 */
public class ECGNew extends SendData {

    private String date;
    private int days;
    private boolean delete;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
