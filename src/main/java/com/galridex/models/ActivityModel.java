/*
 * Reply wrapper with an int status code and one ActivityData, both only readable.
 */
package com.galridex.models;

public class ActivityModel {
    private int code;
    private ActivityData data;

    public int getCode() {
        return code;
    }

    public ActivityData getData() {
        return data;
    }
}
