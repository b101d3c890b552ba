package com.valbeTor.models;

public class Length {
    private int cycleLength;
    private int periodLength;

    public int getCycleLength() {
        return cycleLength;
    }

    public int getPeriodLength() {
        return periodLength;
    }
}
