/*
 * Holds a step count with float calorie and distance values, plus a debug string listing all
 * three.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class HealthSportItem implements Serializable {

    public int step;
    public float calorie;
    public float distance;

    @Override
    public String toString() {
        return "HealthSportItem{" +
                "step=" + step +
                ", calorie=" + calorie +
                ", distance=" + distance +
                '}';
    }
}
