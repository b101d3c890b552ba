/*
 * It implements Serializable, and every field is a String or a boolean, so the whole object
 * serializes with no custom code, including the selected tick.
 */
package com.galridex.social.models;

import java.io.Serializable;

/**
 * A friend as the social screens list and pass on: who it is, the friendship status ("accept",
 * "pending", ...) and whether the user has ticked the row.
 */
public class FriendsModel implements Serializable {

    /**
     * friendUserId is public, unlike the other fields, so code can read or write it directly as
     * well as through its accessors.
     */
    public String friendUserId;
    private String friendName;
    private String friendImage;
    private String friendStatus;
    private String profileType;
    private String reason;
    /**
     * selected starts false and changes only through setSelected; because it serializes with the
     * other fields, a ticked state survives a serialize round trip.
     */
    private boolean selected;

    public String getFriendUserId() {
        return friendUserId;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getFriendImage() {
        return friendImage;
    }

    public void setFriendImage(String friendImage) {
        this.friendImage = friendImage;
    }

    public String getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(String friendStatus) {
        this.friendStatus = friendStatus;
    }

    public String getProfileType() {
        return profileType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
