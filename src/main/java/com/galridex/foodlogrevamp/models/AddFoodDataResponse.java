/*
 * Pairs a numeric code with a list of NewFoodLogResponse entries as its data, which is read
 * through getters only.
 */
package com.galridex.foodlogrevamp.models;

import java.util.ArrayList;

public class AddFoodDataResponse {
    private int code;
    private ArrayList<NewFoodLogResponse> data;

    public int getCode() {
        return code;
    }

    public ArrayList<NewFoodLogResponse> getData() {
        return data;
    }
}
