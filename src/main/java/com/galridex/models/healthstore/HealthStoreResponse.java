/*
 * Gson wrapper for a health-store reply: an integer status code and a HealthStoreData body.
 */
package com.galridex.models.healthstore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HealthStoreResponse {

    /**
     * Primitive int, so a reply without a code key reads as 0.
     */
    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("data")
    @Expose
    private HealthStoreData data;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public HealthStoreData getData() {
        return data;
    }

    public void setData(HealthStoreData data) {
        this.data = data;
    }
}
