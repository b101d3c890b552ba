/*
 * Holds the list of step records; the annotation maps the JSON key data onto dataList.
 */
package com.galridex.models.colorBand;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class BandStepsForColorByRangeResponse {
    @SerializedName("data")
    private ArrayList<BandStepsForColorByRangeData> dataList;

    public ArrayList<BandStepsForColorByRangeData> getDataList() {
        return dataList;
    }
}
