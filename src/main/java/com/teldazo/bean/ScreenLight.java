/*
 * Screen settings: state and setState codes, an active window from startHour:startMinute to
 * endHour:endMinute, a light level and a duration.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class ScreenLight implements Serializable {


    /**
     * Defaults: both state codes 1, window 9:00 to 23:59, light 5, duration 5.
     */
    public int state = 1;
    public int setState = 1;
    public int startHour = 9;
    public int startMinute = 0;
    public int endHour = 23;
    public int endMinute = 59;
    public int light = 5;
    public int duration = 5;

    @Override
    public String toString() {
        return "ScreenLight{" +
                "state=" + state +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", light=" + light +
                ", duration=" + duration +
                '}';
    }
}
