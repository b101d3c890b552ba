/*
 * Holds one user of a list with an invite status and a row type. Only inviteStatus and type have
 * setters; id, image and name have getters only.
 */
package com.galridex.social.models;

public class UsersList {
    private int inviteStatus;
    private int type;
    private String userId;
    private String userImage;
    private String userName;

    public int getInviteStatus() {
        return inviteStatus;
    }

    public void setInviteStatus(int inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }
}
