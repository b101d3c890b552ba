/*
 * One friend entry holding the friend's name, image, user id and a status string, read-only
 * through getters.
 */
package com.galridex.models.social;

public class GetFriendsListModel {
    private String friendName;
    private String image;
    private String status;
    private String userId;

    public String getFriendName() {
        return friendName;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }
}
