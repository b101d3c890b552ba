/*
 * Serializable holder of a state code with a start hour and a duration value, both defaulting to
 * 8, plus a debug string.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class HandLight implements Serializable {
    public int state;
    public int startHour = 8;
    public int continueTime = 8;

    @Override
    public String toString() {
        return "HandLight{" +
                "state=" + state +
                ", startHour=" + startHour +
                ", continueTime=" + continueTime +
                '}';
    }
}
