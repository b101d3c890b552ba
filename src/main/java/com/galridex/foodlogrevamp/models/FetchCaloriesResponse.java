/*
 * Gson envelope that pairs an int status code with a FetchCaloriesData payload. A missing code key
 * leaves it at 0, and a missing data key leaves data null.
 */
package com.galridex.foodlogrevamp.models;

import com.google.gson.annotations.SerializedName;

public class FetchCaloriesResponse {

    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private FetchCaloriesData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FetchCaloriesData getData() {
        return data;
    }

    public void setData(FetchCaloriesData data) {
        this.data = data;
    }
}
