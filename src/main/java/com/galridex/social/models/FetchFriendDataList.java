package com.galridex.social.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One person in a section of the friend data: a pending invitation or a friend.
 */
public class FetchFriendDataList {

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

    @SerializedName("profileType")
    @Expose
    private String profileType;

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

    public String getReason() {
        return reason;
    }

    public String getProfileType() {
        return profileType;
    }
}
