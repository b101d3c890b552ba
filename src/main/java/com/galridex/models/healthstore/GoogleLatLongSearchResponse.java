/*
 * Models a geocoding reply as a status string and a list of Result entries.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class GoogleLatLongSearchResponse {
    private String status;
    private ArrayList<Result> results;

    public String getStatus() {
        return status;
    }

    public ArrayList<Result> getResults() {
        return results;
    }
}
