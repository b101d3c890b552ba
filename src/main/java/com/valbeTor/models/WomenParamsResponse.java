/*
 * Wraps a response body, with Gson filling code and data from the keys of the same names. Both
 * stay null when missing, so check getData before reading its sections.
 */
package com.valbeTor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WomenParamsResponse {
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("data")
    @Expose
    private WomenParamsData data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public WomenParamsData getData() {
        return data;
    }

    public void setData(WomenParamsData data) {
        this.data = data;
    }
}
