/*
 * Holds an integer code and a list of FetchFriendLatestChatData entries; data reads null when the
 * reply carried none.
 */
package com.galridex.social.models;

import java.util.ArrayList;

public class FetchMergeLatestChatResponse {
    private int code;
    private ArrayList<FetchFriendLatestChatData> data;

    public int getCode() {
        return code;
    }

    public ArrayList<FetchFriendLatestChatData> getData() {
        return data;
    }
}
