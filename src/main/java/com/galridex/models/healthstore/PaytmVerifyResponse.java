/*
 * Reply envelope read by Gson that wraps a PaytmVerifyData under data alongside the integer under
 * code. With no data key, getData returns null.
 */
package com.galridex.models.healthstore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaytmVerifyResponse {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private PaytmVerifyData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public PaytmVerifyData getData() {
        return data;
    }

    public void setData(PaytmVerifyData data) {
        this.data = data;
    }

}
