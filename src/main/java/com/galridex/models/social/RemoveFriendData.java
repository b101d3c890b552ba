/*
 * Holds one friendship status string, read and written through a plain getter and setter.
 */
package com.galridex.models.social;

public class RemoveFriendData {
    /**
     * Null until the setter runs, since no default is assigned.
     */
    private String friendShipStatus;

    public String getFriendShipStatus() {
        return friendShipStatus;
    }

    public void setFriendShipStatus(String friendShipStatus) {
        this.friendShipStatus = friendShipStatus;
    }
}
