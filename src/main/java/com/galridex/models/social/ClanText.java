package com.galridex.models.social;

public class ClanText {
    private String content;

    public String getContent() {
        return content;
    }
}
