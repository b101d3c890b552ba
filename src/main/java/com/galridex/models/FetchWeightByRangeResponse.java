/*
 * Wraps a list of weight entries together with an int pageData; pageData reads 0 when never set,
 * since it is a primitive int and cannot be null.
 */
package com.galridex.models;

import java.util.ArrayList;

public class FetchWeightByRangeResponse {
    private ArrayList<FetchWeightByRangeData> data;
    private int pageData;

    public ArrayList<FetchWeightByRangeData> getData() {
        return data;
    }

    public int getPageData() {
        return pageData;
    }
}
