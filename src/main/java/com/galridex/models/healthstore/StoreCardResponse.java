/*
 * Gson envelope for a store card call, pairing a numeric code with the StoreCardData payload under
 * "data". Both fields carry @Expose, so they stay mapped even when Gson is limited to exposed
 * fields.
 */
package com.galridex.models.healthstore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreCardResponse {

    @Expose
    @SerializedName("data")
    private StoreCardData data;
    @Expose
    @SerializedName("code")
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public StoreCardData getData() {
        return data;
    }

    public void setData(StoreCardData data) {
        this.data = data;
    }
}
