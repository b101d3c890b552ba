/*
 * Holds a heart-rate fetch reply as an int status code plus a HeartRateDataV1 payload, which Gson
 * fills from the JSON key "data" through the SerializedName annotation.
 */
package com.galridex.models.heart_rate;

import com.google.gson.annotations.SerializedName;

public class FetchHeartRateDataResponseV1 {
    private int code;
    @SerializedName("data")
    private HeartRateDataV1 data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public HeartRateDataV1 getData() {
        return data;
    }

    public void setData(HeartRateDataV1 data) {
        this.data = data;
    }
}
