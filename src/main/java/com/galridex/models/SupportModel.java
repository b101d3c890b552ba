/*
 * Wraps a response with a numeric code and a SupportData body.
 */
package com.galridex.models;

public class SupportModel {
    private int code;
    private SupportData data;

    public int getCode() {
        return code;
    }

    public SupportData getData() {
        return data;
    }
}
