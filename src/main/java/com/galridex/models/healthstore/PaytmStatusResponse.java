/*
 * Reply envelope read by Gson that pairs the integer under code with a PaytmStatusData under data.
 * A missing data key leaves getData returning null.
 */
package com.galridex.models.healthstore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaytmStatusResponse {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private PaytmStatusData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public PaytmStatusData getData() {
        return data;
    }

    public void setData(PaytmStatusData data) {
        this.data = data;
    }
}
