/*
 * Reply holding an int code and an AddTargetData list, which stays null if never filled.
 */
package com.galridex.models;

import java.util.ArrayList;

public class AddTargetResponse {
    private int code;
    private ArrayList<AddTargetData> data;

    public int getCode() {
        return code;
    }

    public ArrayList<AddTargetData> getData() {
        return data;
    }
}
