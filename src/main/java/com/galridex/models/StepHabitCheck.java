/*
 * Mutable pair of a date string and a step count for that date, with no checks on either value.
 */
package com.galridex.models;

public class StepHabitCheck {
    private String date;
    private int steps;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }
}
