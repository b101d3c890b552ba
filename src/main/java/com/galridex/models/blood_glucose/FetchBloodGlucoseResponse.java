/*
 * Maps a JSON response that holds a data array of BloodGlucoseModel readings, an int code and an
 * int pagination value. It uses the same @Expose and @SerializedName annotations as the readings
 * it contains.
 */
package com.galridex.models.blood_glucose;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FetchBloodGlucoseResponse {

    /**
     * If the "data" key is missing or null, dataList stays null rather than empty, so callers must
     * check it before iterating.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<BloodGlucoseModel> dataList;

    @Expose
    @SerializedName("code")
    private int code;
    /**
     * A single int whose meaning is not set here; it reads 0 when the key is absent.
     */
    @Expose
    @SerializedName("pagination")
    private int pagination;

    public ArrayList<BloodGlucoseModel> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<BloodGlucoseModel> dataList) {
        this.dataList = dataList;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPagination() {
        return pagination;
    }

    public void setPagination(int pagination) {
        this.pagination = pagination;
    }

}
