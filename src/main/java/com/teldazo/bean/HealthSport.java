/*
 * Serializable record of one packet of all-day step data: the packet's header time plus its list
 * of HealthSportItem segments. items starts as an empty list, so it is never null unless
 * reassigned.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 全天步数：一包一条，包头时间（year 已加 2000），其后每段的步数、卡路里、距离。
 */
public class HealthSport implements Serializable {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public List<HealthSportItem> items = new ArrayList<>();

    @Override
    public String toString() {
        return "HealthSport{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", items=" + items +
                '}';
    }
}
