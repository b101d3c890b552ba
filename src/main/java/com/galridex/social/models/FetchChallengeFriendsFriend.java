package com.galridex.social.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A friend who can be invited to a challenge; status is "invite" until invited, then "invited". type 4 marks the loading row.
 */
public class FetchChallengeFriendsFriend {

    @SerializedName("userId")
    @Expose
    private String userId;

    @SerializedName("friendName")
    @Expose
    private String friendName;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("reason")
    @Expose
    private String reason;

    @SerializedName("type")
    @Expose
    private int type;

    public String getUserId() {
        return userId;
    }

    public String getFriendName() {
        return friendName;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
