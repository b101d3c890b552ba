/*
 * Serializable holder for the do-not-disturb switch and its start and end times as separate hour
 * and minute fields; toString prints all five fields.
 */
package com.teldazo.bean;

import java.io.Serializable;

/**
 * 勿扰模式：state 1 开、0 关，以及起止时间。
 */
public class DontDisturb implements Serializable {
    public int state;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;

    @Override
    public String toString() {
        return "DontDisturb{" +
                "state=" + state +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                '}';
    }
}
