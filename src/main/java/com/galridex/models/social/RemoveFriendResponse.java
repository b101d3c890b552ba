/*
 * Reply to removing a friend, whose code is a String here, so compare it with equals rather than
 * ==.
 */
package com.galridex.models.social;

public class RemoveFriendResponse {
    private String code;
    private RemoveFriendData data;

    public String getCode() {
        return code;
    }

    public RemoveFriendData getData() {
        return data;
    }
}
