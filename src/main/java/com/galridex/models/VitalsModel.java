/*
 * Mutable card data filled through setters, each value returned exactly as set with no validation.
 */
package com.galridex.models;

/**
 * One card of the vitals list: its type, latest value, unit, date and status text.
 */
public class VitalsModel {

    /**
     * A plain int type code with no range checked here.
     */
    private int type;
    /**
     * Value and date are strings, so numbers and dates must be parsed before any comparison,
     * sorting or charting.
     */
    private String value;
    private String unit;
    private String date;
    private String status;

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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
