/*
 * Gson response wrapper: JSON "code" maps to the int code and "data" maps to a Metadata object,
 * which the accessors expose as getMetadata and setMetadata.
 */
package com.galridex.social.leaderboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeaderboardMetadata {
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("data")
    private Metadata data;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Metadata getMetadata() {
        return data;
    }

    public void setMetadata(Metadata data) {
        this.data = data;
    }
}
