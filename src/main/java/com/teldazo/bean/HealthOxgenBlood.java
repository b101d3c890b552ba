/*
 * Record of blood-oxygen readings for a date and time. It holds a count, a maximum, a minimum and
 * a last value, plus a list of timed items that each carry their own value, max and min. toString
 * prints the header, then the items, then the summary values.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HealthOxgenBlood implements Serializable {

    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int count;
    public int maxValue;
    public int minValue;
    public int lastValue;
    /**
     * Starts empty, not null. count is a separate field, and nothing in this class sets it from
     * items.size().
     */
    public List<Item> items = new ArrayList<>();

    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    public static class Item implements Serializable {

        /**
         * Printed as a raw number by toString, so this class does not fix its unit.
         */
        public long time;
        public int value;
        public int max;
        public int min;

        @Override
        public String toString() {
            return "Item{" +
                    "time=" + time +
                    ", value=" + value +
                    ", max=" + max +
                    ", min=" + min +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "HealthOxgenBlood{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", items=" + items +
                ", count=" + count +
                ", maxValue=" + maxValue +
                ", minValue=" + minValue +
                ", lastValue=" + lastValue +
                '}';
    }
}
