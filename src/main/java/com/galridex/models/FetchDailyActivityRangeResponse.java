/*
 * Reply wrapper holding a list of daily activity entries for a range.
 */
package com.galridex.models;

import java.util.ArrayList;

public class FetchDailyActivityRangeResponse {
    private ArrayList<FetchDailyActivityRangeData> data;

    public ArrayList<FetchDailyActivityRangeData> getData() {
        return data;
    }
}
