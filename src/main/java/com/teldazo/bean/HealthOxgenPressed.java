/*
 * Holds a date and time plus a list of items, each with an int time offset and two values named
 * fzValue and ssValue.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HealthOxgenPressed implements Serializable {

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
         * Not printed by Item.toString, so logged items show only the two values.
         */
        public int timeOffset;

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
