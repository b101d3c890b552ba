/*
 * Holds the list of sleep records; the annotation maps the JSON key data onto dataList.
 */
package com.galridex.models.colorBand;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class BandSleepForColorByRangeResponse {
    @SerializedName("data")
    private ArrayList<BandSleepForColorByRangeData> dataList;

    public ArrayList<BandSleepForColorByRangeData> getDataList() {
        return dataList;
    }
}
