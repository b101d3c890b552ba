/*
 * Envelope that Gson fills from a reply with a numeric "code" key and a "data" object holding the
 * support page payload.
 */
package com.galridex.models.support;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SupportPageResponse {

    /**
     * A primitive int, so a missing "code" reads as 0 rather than null.
     */
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private SupportPageData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public SupportPageData getData() {
        return data;
    }

    public void setData(SupportPageData data) {
        this.data = data;
    }

}
