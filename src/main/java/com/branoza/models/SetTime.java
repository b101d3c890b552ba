/*
 * Plain holder: each date part is set separately, and nothing here checks that the parts form a
 * real date or that weekDay agrees with the day.
 */
package com.branoza.models;

/**
 * The phone's date and time sent to the band; weekDay is Calendar.DAY_OF_WEEK.
 */
public class SetTime extends SendData {

    private int year;
    /**
     * Whether month counts from 0, as Calendar.MONTH does, or from 1 is up to the caller.
     */
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Wednesday is stored as
     * 4.
     */
    private int weekDay;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }
}
