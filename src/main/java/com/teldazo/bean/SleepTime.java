/*
 * State code with a start hour of 22 and an end hour of 6 by default; start exceeds end, so a
 * range read from them passes midnight.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class SleepTime implements Serializable {

    public int state;
    public int startH = 22;
    public int endH = 6;

    @Override
    public String toString() {
        return "SleepTime{" +
                "state=" + state +
                ", startH=" + startH +
                ", endH=" + endH +
                '}';
    }
}
