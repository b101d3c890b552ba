/*
 * Reply data with the friendship status and a message, both text and only readable.
 */
package com.galridex.models;

public class BaseResponseAddFriendData {
    private String friendShipStatus;
    private String message;

    public String getFriendShipStatus() {
        return friendShipStatus;
    }

    public String getMessage() {
        return message;
    }
}
