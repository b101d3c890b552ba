/*
 * An int status code, 0 if never set, and the rating payload.
 */
package com.galridex.models.healthprogram;

public class RateMessageResponse {
    private int code;
    private RateMessageData data;

    public int getCode() {
        return code;
    }

    public RateMessageData getData() {
        return data;
    }
}
