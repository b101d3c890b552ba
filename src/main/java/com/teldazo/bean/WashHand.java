/*
 * Serializable reminder setting: a state, start and end times held as separate hour and minute
 * fields, an interval and a count, defaulting to 9:00 to 10:00 with interval and count of 1.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class WashHand implements Serializable {

    public int state;
    public int startHour = 9;
    public int endHour = 10;
    public int startMinute;
    public int endMinute;
    public int inteval = 1;
    public int count = 1;

    @Override
    public String toString() {
        return "WashHand{" +
                "state=" + state +
                ", startHour=" + startHour +
                ", endHour=" + endHour +
                ", startMinute=" + startMinute +
                ", endMinute=" + endMinute +
                ", inteval=" + inteval +
                ", count=" + count +
                '}';
    }
}
