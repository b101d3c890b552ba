/*
 * Holds a subscribe call's response code, 0 if never filled.
 */
package com.galridex.goqiiplay.models.response;

public class SubscribeResponse {
    private int code;

    public int getCode() {
        return code;
    }
}
