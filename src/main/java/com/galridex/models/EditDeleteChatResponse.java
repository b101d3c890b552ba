/*
 * Reply wrapper: an int code and a list of EditDeleteChat entries, read-only.
 */
package com.galridex.models;

import java.util.ArrayList;

public class EditDeleteChatResponse {
    private int code;
    private ArrayList<EditDeleteChat> data;

    public int getCode() {
        return code;
    }

    public ArrayList<EditDeleteChat> getData() {
        return data;
    }
}
