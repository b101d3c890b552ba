/*
 * Holds one section of friend data: a count, its FetchFriendDataList entries, a text and a type
 * string. The count is stored separately, so it may differ from the list size.
 */
package com.galridex.social.models;

import java.util.ArrayList;

public class FetchFriendDataData {
    private int count;
    private ArrayList<FetchFriendDataList> list;
    private String text;
    private String type;

    public int getCount() {
        return count;
    }

    public ArrayList<FetchFriendDataList> getList() {
        return list;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }
}
