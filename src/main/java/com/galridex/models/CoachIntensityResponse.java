/*
 * Reply wrapper holding only an int code, 0 until something sets it.
 */
package com.galridex.models;

public class CoachIntensityResponse {
    private int code;

    public int getCode() {
        return code;
    }
}
