/*
 * Holds one timed heart-rate range with a minimum and a maximum. time is in seconds, as toString
 * shows by multiplying it by 1000 before formatting.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HealthHeartRateItemV2 implements Serializable ,Cloneable {

    public long time;
    public int minHr;
    public int maxHr;

    /**
     * Static, so every instance shares this one formatter.
     */
    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public String toString() {
        return "HealthHeartRateItemV2{" +
                "minHr=" + minHr +
                ",maxHr=" + maxHr +
                ", time=" + format.format(new Date(time * 1000)) +
                '}';
    }
}
