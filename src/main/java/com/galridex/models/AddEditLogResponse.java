package com.galridex.models;

import java.util.ArrayList;

public class AddEditLogResponse {
    private int code;
    private ArrayList<AddEditLog> data;

    public int getCode() {
        return code;
    }

    public ArrayList<AddEditLog> getData() {
        return data;
    }
}
