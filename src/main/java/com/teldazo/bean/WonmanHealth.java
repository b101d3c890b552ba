/*
 * Serializable reminder and cycle settings: a state, two advance-notice values, a reminder
 * interval in hours plus a minute, two cycle lengths, and a last date held as separate year, month
 * and day fields defaulting to 20, 8 and 15; toString prints them all.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class WonmanHealth implements Serializable {

    public int state;
    public int preDay = 1; // 提前24/12小时
    public int preDay2 = 1; //提前多少天
    public int hour = 6;//6小时提醒一次
    public int mintune;
    public int length = 1;//经期长度
    public int weeklength = 1;//经期频率
    public int lastYear = 20;
    public int lastMonth = 8;
    public int lastDay = 15;

    @Override
    public String toString() {
        return "WonmanHealth{" +
                "state=" + state +
                "preDay=" + preDay +
                ", preDay2=" + preDay2 +
                ", hour=" + hour +
                ", mintune=" + mintune +
                ", length=" + length +
                ", weeklength=" + weeklength +
                ", lastYear=" + lastYear +
                ", lastMonth=" + lastMonth +
                ", lastDay=" + lastDay +
                '}';
    }
}
