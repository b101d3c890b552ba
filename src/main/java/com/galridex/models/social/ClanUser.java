/*
 * One clan member: id, name, image, admin flag, and karma donated and total steps, both held as
 * strings.
 */
package com.galridex.models.social;

public class ClanUser {
    private String image;
    private boolean isAdmin;
    private String karmaDonate;
    private String totalStep;
    private String userId;
    private String userName;

    public String getImage() {
        return image;
    }

    /**
     * Named getIsAdmin rather than isAdmin, so callers must use this exact name; the flag is false
     * when unset.
     */
    public boolean getIsAdmin() {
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
