/*
 * Reply holding an int code and an AddWeightData list, which stays null if never filled.
 */
package com.galridex.models;

import java.util.ArrayList;

public class AddWeightResponse {
    private int code;
    private ArrayList<AddWeightData> data;

    public int getCode() {
        return code;
    }

    public ArrayList<AddWeightData> getData() {
        return data;
    }
}
