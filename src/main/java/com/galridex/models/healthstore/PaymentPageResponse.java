/*
 * Reply envelope that Gson fills from JSON: an integer code, which stays 0 if the key is missing,
 * and a PaymentPageData under data, which is null if missing.
 */
package com.galridex.models.healthstore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentPageResponse {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private PaymentPageData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public PaymentPageData getData() {
        return data;
    }

    public void setData(PaymentPageData data) {
        this.data = data;
    }

}
