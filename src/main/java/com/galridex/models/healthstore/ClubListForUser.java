/*
 * Wraps a Gson-parsed response holding a ClubUserData payload and an integer code.
 */
package com.galridex.models.healthstore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.ClubUserData;

public class ClubListForUser {
    @Expose
    @SerializedName("data")
    private ClubUserData data;
    /**
     * Boxed, so it is null when the JSON has no code key rather than defaulting to 0.
     */
    @Expose
    @SerializedName("code")
    private Integer code;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public ClubUserData getData() {
        return data;
    }

    public void setData(ClubUserData data) {
        this.data = data;
    }
}
