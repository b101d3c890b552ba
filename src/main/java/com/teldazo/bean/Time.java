/*
 * Serializable device clock reading with date, time of day, weekday, 12/24-hour mode and time
 * zone. zone is a float, so zones with fractional hours fit. toString prints all nine fields.
 */
package com.teldazo.bean;

import java.io.Serializable;

/**
 * 设备时间：year 已加 2000，week 星期，timeFormat 12/24 小时制，zone 为时区（小时）。
 */
public class Time implements Serializable {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int week;
    public int timeFormat;
    public float zone;

    @Override
    public String toString() {
        return "Time{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", week=" + week +
                ", timeFormat=" + timeFormat +
                ", zone=" + zone +
                '}';
    }
}
