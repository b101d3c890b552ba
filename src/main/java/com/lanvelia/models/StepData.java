package com.lanvelia.models;

/**
 * The steps of one date (or period): type 0 is the progress header, 1 a per-date row.
 */
public class StepData {

    private String steps;
    private String date;
    private int type;

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
