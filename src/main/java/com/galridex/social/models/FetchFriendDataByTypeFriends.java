package com.galridex.social.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One person in a page of friends of one type (requests, sent, friends). type is the row kind the lists give it: 2 a header, 4 the loading row.
 */
public class FetchFriendDataByTypeFriends {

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

    public String getProfileType() {
        return profileType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
