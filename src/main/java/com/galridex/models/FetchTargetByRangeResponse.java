/*
 * Wraps a list of FetchTargetByRangeData entries; getData returns the stored list itself, so
 * changes made through it change this object, and it is null if never set.
 */
package com.galridex.models;

import java.util.ArrayList;

public class FetchTargetByRangeResponse {
    private ArrayList<FetchTargetByRangeData> data;

    public ArrayList<FetchTargetByRangeData> getData() {
        return data;
    }
}
