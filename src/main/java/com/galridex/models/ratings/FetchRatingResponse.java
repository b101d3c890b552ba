/*
 * Top-level reply of a rating fetch: a numeric code beside the FetchRatingData payload.
 */
package com.galridex.models.ratings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FetchRatingResponse {

    /**
     * A primitive int, so a reply without "code" leaves it at 0 rather than null.
     */
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private FetchRatingData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FetchRatingData getData() {
        return data;
    }

    public void setData(FetchRatingData data) {
        this.data = data;
    }

}
