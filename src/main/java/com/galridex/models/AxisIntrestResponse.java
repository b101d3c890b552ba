/*
 * Reply that keeps only an int code, which stays 0 if never set.
 */
package com.galridex.models;

public class AxisIntrestResponse {
    private int code;

    public int getCode() {
        return code;
    }
}
