/*
 * Top-level Gson model of the ECG report list response: a code, the list of ECGReportData under
 * the data key, and a pagination number.
 */
package com.galridex.ecg.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ECGReportResponse {

    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Null when the response has no data key, so callers must check for null before iterating.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<ECGReportData> ecgReportData = null;
    @SerializedName("pagination")
    @Expose
    private int pagination;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayList<ECGReportData> getData() {
        return ecgReportData;
    }

    public void setData(ArrayList<ECGReportData> data) {
        this.ecgReportData = data;
    }

    public int getPagination() {
        return pagination;
    }

    public void setPagination(int pagination) {
        this.pagination = pagination;
    }

}
