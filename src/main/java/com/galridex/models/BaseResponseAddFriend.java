/*
 * Wraps a reply code with a BaseResponseAddFriendData payload; with no annotations, Gson maps them
 * by the field names "code" and "data".
 */
package com.galridex.models;

public class BaseResponseAddFriend {

    private int code;

    private BaseResponseAddFriendData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public BaseResponseAddFriendData getData() {
        return data;
    }

    public void setData(BaseResponseAddFriendData data) {
        this.data = data;
    }
}
