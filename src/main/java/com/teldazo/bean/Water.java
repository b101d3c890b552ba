/*
 * Same shape as WashHand: a state, start and end hour and minute, an interval and a count,
 * defaulting to 9:00 to 10:00 with interval and count of 1; toString prints each field.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class Water implements Serializable {
    public int state;
    public int startHour = 9;
    public int endHour = 10;
    public int startMinute;
    public int endMinute;
    public int inteval = 1;
    public int count = 1;

    @Override
    public String toString() {
        return "Water{" +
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
