package com.galridex.models;

/**
 * One tile of the tracker's data blocks: type 1 steps, 2 heart rate, 3 blood pressure, 4 ECG,
 * 5 sleep, 6 temperature (Fahrenheit), 7 SpO2; the latest value and the date it was logged.
 */
public class BlockModel {

    private int type;
    private String value;
    private String date;

    public BlockModel() {
    }

    public BlockModel(int type, String value, String date) {
        this.type = type;
        this.value = value;
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
