/*
 * Wraps a ShareActivityData payload and a result code, mapped from the JSON keys code and data.
 * The code is a boxed Integer, so it is null when absent, and unboxing it then throws.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareActivityResponse {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("data")
    @Expose
    private ShareActivityData data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public ShareActivityData getData() {
        return data;
    }

    public void setData(ShareActivityData data) {
        this.data = data;
    }

}
