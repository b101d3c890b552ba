/*
 * Holds a date and time plus a list of items. Each item is stamped with its own year, month, day,
 * hour and minute and carries fzValue and ssValue.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HealthPressed implements Serializable {

    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    /**
     * Starts empty, not null.
     */
    public List<Item> items = new ArrayList<>();

    public static class Item implements Serializable {

        /**
         * Each item's date and time are separate from the outer fields. Item.toString prints only
         * the two values, so the per-item time does not appear in logs.
         */
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
        public int fzValue;
        public int ssValue;

        @Override
        public String toString() {
            return "Item{" +
                    "fzValue=" + fzValue +
                    ", ssValue=" + ssValue +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "HealthPressed{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", items=" + items +
                '}';
    }
}
