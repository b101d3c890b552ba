/*
 * Wraps a Gson reply that holds a code and a BaseResponseAddChateData payload under the "code" and
 * "data" keys.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponseAddChat {

    /**
     * The code is a boxed Integer, so a reply without "code" leaves it null, and unboxing
     * getCode() into an int then throws NullPointerException.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("data")
    @Expose
    private BaseResponseAddChateData data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public BaseResponseAddChateData getData() {
        return data;
    }

    public void setData(BaseResponseAddChateData data) {
        this.data = data;
    }

}
