package com.galridex.models;

import java.util.ArrayList;

/**
 * Reply after saving logs: one AddEditLog per row, pairing the local id with the server id.
 */
public class AddEditLogResponse {

    private int code;

    private ArrayList<AddEditLog> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayList<AddEditLog> getData() {
        return data;
    }

    public void setData(ArrayList<AddEditLog> data) {
        this.data = data;
    }
}
