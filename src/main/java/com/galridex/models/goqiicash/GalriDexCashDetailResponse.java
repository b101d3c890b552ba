/*
 * Pairs an integer reply code with a GalriDexCashDetailData payload, mapped from the JSON keys
 * "code" and "data"; code is 0 and data null when those keys are missing.
 */
package com.galridex.models.goqiicash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GalriDexCashDetailResponse {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private GalriDexCashDetailData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public GalriDexCashDetailData getData() {
        return data;
    }

    public void setData(GalriDexCashDetailData data) {
        this.data = data;
    }
}
