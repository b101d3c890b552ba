/*
 * Plain mutable holder of one alarm, filled one field at a time through setters, with every
 * setting stored as a string except the int slot. equals and hashCode both cover the same thirteen
 * fields and nothing from SendData, so two alarms that differ only in inherited state count as
 * equal.
 */
package com.galridex.fragments;

import com.branoza.models.SendData;

import java.util.Objects;

/**
 * One band alarm: its name, slot and position, the time, the seven day flags ("1" on) and its status ("1" enabled). Two alarms with the same values are equal, so a set drops duplicates.
 */
public class AlarmModel extends SendData {

    private String alarmName;
    private String pos;
    private int slot;
    /**
     * Hour and minute are kept as text, so equality compares the text itself: an hour of "7" and
     * one of "07" make different alarms.
     */
    private String hour;
    private String min;
    /**
     * One flag per weekday, Sunday through Saturday, compared as text like the other fields.
     */
    private String sun;
    private String mon;
    private String tue;
    private String wed;
    private String thu;
    private String fri;
    private String sat;
    private String status;

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    /**
     * slot has no getter here but still takes part in equals and hashCode.
     */
    public void setSlot(int slot) {
        this.slot = slot;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getSun() {
        return sun;
    }

    public void setSun(String sun) {
        this.sun = sun;
    }

    public String getMon() {
        return mon;
    }

    public void setMon(String mon) {
        this.mon = mon;
    }

    public String getTue() {
        return tue;
    }

    public void setTue(String tue) {
        this.tue = tue;
    }

    public String getWed() {
        return wed;
    }

    public void setWed(String wed) {
        this.wed = wed;
    }

    public String getThu() {
        return thu;
    }

    public void setThu(String thu) {
        this.thu = thu;
    }

    public String getFri() {
        return fri;
    }

    public void setFri(String fri) {
        this.fri = fri;
    }

    public String getSat() {
        return sat;
    }

    public void setSat(String sat) {
        this.sat = sat;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test lets a subclass instance compare equal to an AlarmModel with the
        // same values.
        if (!(o instanceof AlarmModel)) return false;
        AlarmModel that = (AlarmModel) o;
        // slot is compared with ==, every other field with Objects.equals, so two null fields
        // count as equal.
        return slot == that.slot && Objects.equals(alarmName, that.alarmName) && Objects.equals(pos, that.pos)
                && Objects.equals(hour, that.hour) && Objects.equals(min, that.min) && Objects.equals(sun, that.sun)
                && Objects.equals(mon, that.mon) && Objects.equals(tue, that.tue) && Objects.equals(wed, that.wed)
                && Objects.equals(thu, that.thu) && Objects.equals(fri, that.fri) && Objects.equals(sat, that.sat)
                && Objects.equals(status, that.status);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal alarms hash alike; changing a
        // field of an alarm already held in a hash set changes its hash, and the set can no longer
        // find it.
        return Objects.hash(alarmName, pos, slot, hour, min, sun, mon, tue, wed, thu, fri, sat, status);
    }
}
