/*
 * A Gson envelope for a single-blog response that pairs the numeric "code" with the Blog under
 * "data". Each field keeps its default of 0 or null when its key is missing.
 */
package com.galridex.blog.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlogByIdResponse {
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("data")
    private Blog data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Blog getData() {
        return data;
    }

    public void setData(Blog data) {
        this.data = data;
    }
}
