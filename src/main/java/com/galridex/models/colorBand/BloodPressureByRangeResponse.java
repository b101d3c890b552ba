/*
 * Holds the list of blood pressure records; the annotation maps the JSON key data onto dataList.
 */
package com.galridex.models.colorBand;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class BloodPressureByRangeResponse {
    @SerializedName("data")
    private ArrayList<BloodPressureByRangeData> dataList;

    public ArrayList<BloodPressureByRangeData> getDataList() {
        return dataList;
    }
}
