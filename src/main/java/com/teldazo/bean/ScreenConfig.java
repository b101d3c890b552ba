/*
 * Serializable screen-on time window with start and end as hour and minute, plus a boolean open
 * flag. It has setters but no getters, so readers use the public fields directly. toString prints
 * all five fields.
 */
package com.teldazo.bean;

import java.io.Serializable;

/**
 * 亮屏时段设置（设备上报）。
 */
public class ScreenConfig implements Serializable {
    public int startHour;
    public int startMin;
    public int endHour;
    public int endMin;
    public boolean open;

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public String toString() {
        return "ScreenConfig{" +
                "startHour=" + startHour +
                ", startMin=" + startMin +
                ", endHour=" + endHour +
                ", endMin=" + endMin +
                ", open=" + open +
                '}';
    }
}
