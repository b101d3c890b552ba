/*
 * Holds a response code and the list of blood glucose entries.
 */
package com.galridex.models.blood_glucose;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class AddBloodGlucoseResponse {
    private int code;
    /**
     * Maps the JSON key data onto dataList, so the field name can differ from the key.
     */
    @SerializedName("data")
    private ArrayList<BloodGlucoseModel> dataList;

    public int getCode() {
        return code;
    }

    public ArrayList<BloodGlucoseModel> getDataList() {
        return dataList;
    }
}
