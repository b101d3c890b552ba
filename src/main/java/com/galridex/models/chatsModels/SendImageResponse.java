/*
 * Gson-mapped wrapper holding a result code and a SendImageData payload.
 */
package com.galridex.models.chatsModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendImageResponse {

    /**
     * code is a boxed Integer, so a reply without a "code" key leaves it null, and unboxing that
     * into an int would throw NullPointerException.
     */
    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("data")
    @Expose
    private SendImageData data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public SendImageData getData() {
        return data;
    }

    public void setData(SendImageData data) {
        this.data = data;
    }

}
