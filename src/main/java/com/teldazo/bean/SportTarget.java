/*
 * Target record with a state code and int distance, time and calorie goals, all 0 by default.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class SportTarget implements Serializable {

    public int state;
    public int distance;
    public int time;
    public int cal;

    @Override
    public String toString() {
        return "SportTarget{" +
                "state=" + state +
                ", distance=" + distance +
                ", time=" + time +
                ", cal=" + cal +
                '}';
    }
}
