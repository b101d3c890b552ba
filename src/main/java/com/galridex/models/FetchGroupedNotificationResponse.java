/*
 * Reply wrapper: an int code and one notification group, whose data can be swapped through setData
 * while the code stays read-only.
 */
package com.galridex.models;

public class FetchGroupedNotificationResponse {
    private int code;
    private FetchGroupedNotificationData data;

    public int getCode() {
        return code;
    }

    public FetchGroupedNotificationData getData() {
        return data;
    }

    public void setData(FetchGroupedNotificationData data) {
        this.data = data;
    }
}
