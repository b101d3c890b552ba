/*
 * Groups heart-rate readings under a date and time, with a slice value, a single hr value and a
 * list of timed items; toString prints the header fields followed by the items.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HealthHeartRate implements Serializable {

    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int sliceHr;
    public int hr;
    public  int seconde;

    /**
     * Starts empty, not null; each item carries its own timestamp in seconds.
     */
    public List<HealthHeartRateItem> items = new ArrayList<>();

    @Override
    public String toString() {
        return "HealthHeartRate{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", sliceHr=" + sliceHr +
                ", hr=" + hr +
                ", items=" + items +
                '}';
    }
}
