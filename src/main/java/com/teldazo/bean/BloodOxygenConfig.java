/*
 * Serializable settings for blood oxygen measurement: a start time and an end time as hour and
 * minute pairs, a measurement interval and an on/off flag. All fields default to zero or false,
 * and nothing checks their ranges.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class BloodOxygenConfig implements Serializable {
    public int startHour;
    public int startMin;
    public int endHour;
    public int endMin;
    public int measurementInterval;
    public boolean isOpen;
    @Override
    public String toString() {
        return "BloodOxygenConfig{" +
                "startHour=" + startHour +
                ", startMin=" + startMin +
                ", endHour=" + endHour +
                ", endMin=" + endMin +
                ", measurementInterval=" + measurementInterval +
                ", isOpen=" + isOpen +
                '}';
    }
}
