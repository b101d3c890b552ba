/*
 * Holds a numeric response code and a FetchStreamerProfileData payload behind plain getters and
 * setters, with no validation or other logic.
 */
package com.galridex.goqiiplay.models.response;

import com.galridex.goqiiplay.models.FetchStreamerProfileData;

public class FetchStreamerProfileResponse {

    private int code;
    private FetchStreamerProfileData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FetchStreamerProfileData getData() {
        return data;
    }

    public void setData(FetchStreamerProfileData data) {
        this.data = data;
    }
}
