/*
 * Reply holding an int code and an AddSleepData list, which stays null if never filled.
 */
package com.galridex.models;

import java.util.ArrayList;

public class AddSleepResponse {
    private int code;
    private ArrayList<AddSleepData> data;

    public int getCode() {
        return code;
    }

    public ArrayList<AddSleepData> getData() {
        return data;
    }
}
