/*
 * An int status code, 0 if never set, and the message content payload.
 */
package com.galridex.models.healthprogram;

public class FetchMessageContentResponse {
    private int code;
    private FetchMessageContentData data;

    public int getCode() {
        return code;
    }

    public FetchMessageContentData getData() {
        return data;
    }
}
