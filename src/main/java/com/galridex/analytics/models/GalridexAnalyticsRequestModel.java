/*
 * Wraps a list of event models under the JSON key "data" for a batch request.
 */
package com.galridex.analytics.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GalridexAnalyticsRequestModel implements Serializable {
    @SerializedName("data")
    private ArrayList<DataAnalyticsModel> data;
    
    /**
     * Stores the given list itself, without copying it.
     */
    public void setData(ArrayList<DataAnalyticsModel> eventData) {
        this.data = eventData;
    }
}
