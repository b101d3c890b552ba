package com.galridex.social.models;

public class FetchFriendDataData {
    private String count;
    private String list;
    private String text;
    private String type;

    public String getCount() {
        return count;
    }

    public String getList() {
        return list;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }
}
