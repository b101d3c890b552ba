package com.galridex.activities.fasting.model;

import java.util.ArrayList;

/**
 * Response body type for ADD_FASTING; onSuccess casts the body to it. Each sent fast comes back
 * with its local id and the id the server gave it.
 */
public class AddFastingResponse {

    private int code;

    private ArrayList<FastingModel> data;

    public int getCode() {
        return code;
    }

    public ArrayList<FastingModel> getData() {
        return data;
    }
}
