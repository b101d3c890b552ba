/*
 * Holds a file-fetch reply as a numeric code and a FetchFileData payload, each null when its key
 * is missing.
 */
package com.galridex.models.restoreData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FetchFileResponse {

    /**
     * Integer rather than int, so an absent code stays null, and comparing it with == against an
     * int literal unboxes it and throws NullPointerException.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("data")
    @Expose
    private FetchFileData data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public FetchFileData getData() {
        return data;
    }

    public void setData(FetchFileData data) {
        this.data = data;
    }

}
