/*
 * Holds an integer code and a list of FetchFriendDataData sections; the list reads null when the
 * reply had none.
 */
package com.galridex.social.models;

import java.util.ArrayList;

public class FetchFriendDataResponse {
    private int code;
    private ArrayList<FetchFriendDataData> data;

    public int getCode() {
        return code;
    }

    public ArrayList<FetchFriendDataData> getData() {
        return data;
    }
}
