/*
 * Wraps a list of FetchSleepByRangeData entries; getData returns the stored list itself, so
 * changes made through it change this object, and it is null if never set.
 */
package com.galridex.models;

import java.util.ArrayList;

public class FetchSleepByRangeResponse {
    private ArrayList<FetchSleepByRangeData> data;

    public ArrayList<FetchSleepByRangeData> getData() {
        return data;
    }
}
