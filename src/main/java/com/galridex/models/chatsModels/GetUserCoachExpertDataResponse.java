/*
 * Holds an int result code and a GetUserCoachExpertData payload read from JSON.
 */
package com.galridex.models.chatsModels;

import com.google.gson.annotations.SerializedName;

public class GetUserCoachExpertDataResponse {
    private int code;
    @SerializedName("data")
    private GetUserCoachExpertData userCoachExpertData;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public GetUserCoachExpertData getUserCoachExpertData() {
        return userCoachExpertData;
    }

    public void setUserCoachExpertData(GetUserCoachExpertData userCoachExpertData) {
        this.userCoachExpertData = userCoachExpertData;
    }
}
