/*
 * Holds a live step count as an int, with float distance and calorie values, all zero until set.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class RealTimeSport implements Serializable {

    public int step;
    public float distance;
    public float calorie;

    @Override
    public String toString() {
        return "RealTimeSport{" +
                "step=" + step +
                ", distance=" + distance +
                ", calorie=" + calorie +
                '}';
    }
}
