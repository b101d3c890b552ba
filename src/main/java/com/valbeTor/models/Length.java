/*
 * Both lengths are nullable Integers, so an absent value reads as null rather than 0.
 */
package com.valbeTor.models;

public class Length {
    private Integer cycleLength;
    private Integer periodLength;

    public Integer getCycleLength() {
        return cycleLength;
    }

    public Integer getPeriodLength() {
        return periodLength;
    }
}
