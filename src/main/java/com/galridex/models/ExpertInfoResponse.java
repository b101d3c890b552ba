/*
 * Reply wrapper pairing an int code with one expert profile data object.
 */
package com.galridex.models;

public class ExpertInfoResponse {
    private int code;
    private ExpertProfileInfoDataModel data;

    public int getCode() {
        return code;
    }

    public ExpertProfileInfoDataModel getData() {
        return data;
    }
}
