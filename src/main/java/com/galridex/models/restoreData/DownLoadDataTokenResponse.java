/*
 * Wraps a token download reply as a numeric code plus a DownLoadDataTokenData payload, either of
 * which is null when its key is absent.
 */
package com.galridex.models.restoreData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DownLoadDataTokenResponse {

    /**
     * Boxed Integer, so unboxing it to int when the key was missing throws NullPointerException.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("data")
    @Expose
    private DownLoadDataTokenData data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public DownLoadDataTokenData getData() {
        return data;
    }

    public void setData(DownLoadDataTokenData data) {
        this.data = data;
    }

}
