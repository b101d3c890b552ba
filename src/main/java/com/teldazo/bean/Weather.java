/*
 * Serializable weather snapshot with demo defaults: current, maximum and minimum temperatures, a
 * weather type, 24 hourly types and temperatures, and a list of items. toString renders the arrays
 * and the list as JSON through GsonUtil.
 */
package com.teldazo.bean;

import com.teldazo.util.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Weather implements Serializable {
    public int state = 1;
    public int weatherType = 1;
    public int temp = 25; // 当天实时温度
    public int maxTemp = 40;
    public int minTemp = 15;
    public int aqi; // 空气质量
    public String product = "demo";
    public String location = "广州";
    public int[] weatherType24 = new int[24];
    public float[] temp24 = new float[24];
    public int weatherStartHour;
    /**
     * Raw List; Item below is a per-entry record with maxTemp, minTemp and tyep, but nothing here
     * requires the list to hold Items.
     */
    public List items = new ArrayList();

    /**
     * maxTemp and minTemp are not printed.
     */
    @Override
    public String toString() {
        return "Weather{" +
                "state=" + state +
                ", weatherType=" + weatherType +
                ", temp=" + temp +
                ", aqi=" + aqi +
                ", product='" + product + '\'' +
                ", location='" + location + '\'' +
                ", items='" + GsonUtil.toJson(items) + '\'' +
                ", weatherType24='" + GsonUtil.toJson(weatherType24) + '\'' +
                ", temp24='" + GsonUtil.toJson(temp24) + '\'' +
                ", weatherStartHour='" + weatherStartHour +'\'' +

                '}';
    }

    public static class Item {
        public int maxTemp = 35;
        public int minTemp = 20;
        public int tyep = 1;
    }
}
