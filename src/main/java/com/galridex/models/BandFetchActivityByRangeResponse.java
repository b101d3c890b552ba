/*
 * Reply holding only a list of BandFetchActivityByRangeData records, which is null if never
 * filled.
 */
package com.galridex.models;

import java.util.ArrayList;

public class BandFetchActivityByRangeResponse {
    private ArrayList<BandFetchActivityByRangeData> data;

    public ArrayList<BandFetchActivityByRangeData> getData() {
        return data;
    }
}
