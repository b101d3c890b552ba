/*
 * Wraps a reply made of an int code and a list of SkipDayData entries; code reads 0 and the list
 * null if never set.
 */
package com.galridex.models;

import java.util.ArrayList;

public class FetchSkipResponse {
    private int code;
    private ArrayList<SkipDayData> data;

    public int getCode() {
        return code;
    }

    public ArrayList<SkipDayData> getData() {
        return data;
    }
}
