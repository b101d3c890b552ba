/*
 * Maps a reply's "code" and "data" keys onto an int code and a BaseThirdPartyData payload;
 * getData() returns null when "data" is absent.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseThirdPartyResponse {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private BaseThirdPartyData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public BaseThirdPartyData getData() {
        return data;
    }

    public void setData(BaseThirdPartyData data) {
        this.data = data;
    }

}
