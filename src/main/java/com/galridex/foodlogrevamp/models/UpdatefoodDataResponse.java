/*
 * Holds a status code and a list of NewFoodLogUpdateResponse items, exposed through two getters
 * with no setters.
 */
package com.galridex.foodlogrevamp.models;

import java.util.ArrayList;

public class UpdatefoodDataResponse {
    private int code;
    private ArrayList<NewFoodLogUpdateResponse> data;

    public int getCode() {
        return code;
    }

    public ArrayList<NewFoodLogUpdateResponse> getData() {
        return data;
    }
}
