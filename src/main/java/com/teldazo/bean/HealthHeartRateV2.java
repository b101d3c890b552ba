/*
 * Day-level heart-rate record with minimum, maximum and current values, plus a list of timed
 * min/max items, each printed by its own toString.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分段心率
 */
public class HealthHeartRateV2 implements Serializable {

    public int year;
    public int month;
    public int day;
    public int sliceHr;
    public int minHr;
    public int maxHr;
    public int currentHr;
    /**
     * Starts empty, not null. Nothing here computes minHr or maxHr from these items.
     */
    public List<HealthHeartRateItemV2> items = new ArrayList<>();

    @Override
    public String toString() {
        return "HealthHeartRateV2{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", sliceHr=" + sliceHr +
                ", minHr=" + minHr +
                ", maxHr=" + maxHr +
                ", currentHr=" + currentHr +
                ", items=" + items +
                '}';
    }
}
