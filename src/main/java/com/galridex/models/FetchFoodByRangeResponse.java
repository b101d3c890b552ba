/*
 * Reply wrapper holding the list of food entries for a range.
 */
package com.galridex.models;

import java.util.ArrayList;

public class FetchFoodByRangeResponse {
    private ArrayList<FetchFoodByRangeData> data;

    public ArrayList<FetchFoodByRangeData> getData() {
        return data;
    }
}
