package com.galridex.models.social;

public class ClanUser {
    private String image;
    private String isAdmin;
    private String karmaDonate;
    private String totalStep;
    private String userId;
    private String userName;

    public String getImage() {
        return image;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public String getKarmaDonate() {
        return karmaDonate;
    }

    public String getTotalStep() {
        return totalStep;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
