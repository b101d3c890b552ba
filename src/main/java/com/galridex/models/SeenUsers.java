/*
 * Read-only serializable record of one user who saw an item: id, name, image and whether that user
 * liked it, filled by deserialization.
 */
package com.galridex.models;

import java.io.Serializable;

public class SeenUsers implements Serializable {
    private boolean liked;
    private String userId;
    private String userImage;
    private String userName;

    public boolean isLiked() {
        return liked;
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
