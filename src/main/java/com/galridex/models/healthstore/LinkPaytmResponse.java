/*
 * Holds a reply's int status code and its data payload, each bound by Gson to the JSON key named
 * in its @SerializedName, with @Expose marking both fields for Gson.
 */
package com.galridex.models.healthstore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LinkPaytmResponse {

    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("data")
    private LinkPaytmData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public LinkPaytmData getData() {
        return data;
    }

    public void setData(LinkPaytmData data) {
        this.data = data;
    }
}
