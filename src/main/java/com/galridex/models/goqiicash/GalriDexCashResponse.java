/*
 * Pairs an integer reply code with the GalriDexCashData wallet summary under the JSON keys "code"
 * and "data"; a missing data key leaves getData returning null.
 */
package com.galridex.models.goqiicash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GalriDexCashResponse {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private GalriDexCashData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public GalriDexCashData getData() {
        return data;
    }

    public void setData(GalriDexCashData data) {
        this.data = data;
    }
}
