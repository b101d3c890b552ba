/*
 * Holds a reply envelope that Gson fills from JSON. It pairs the integer under the key code with a
 * PaymentConfigData under the key data, each with a plain getter and setter.
 */
package com.galridex.models.healthstore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentConfigResponse {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private PaymentConfigData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public PaymentConfigData getData() {
        return data;
    }

    public void setData(PaymentConfigData data) {
        this.data = data;
    }
}
