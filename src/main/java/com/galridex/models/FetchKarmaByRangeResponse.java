/*
 * Reply wrapper holding the list of karma entries for a range.
 */
package com.galridex.models;

import java.util.ArrayList;

public class FetchKarmaByRangeResponse {
    private ArrayList<FetchKarmaByRangeData> data;

    public ArrayList<FetchKarmaByRangeData> getData() {
        return data;
    }
}
