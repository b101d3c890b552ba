/*
 * Wraps a response with a numeric code and a Result carrying an image and a message.
 */
package com.galridex.models;

import com.galridex.models.chatsModels.Result;

public class ServerResponse {
    private int code;
    private Result data;

    public int getCode() {
        return code;
    }

    public Result getData() {
        return data;
    }
}
