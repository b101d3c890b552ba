package com.galridex.models.chatsModels;

public class Result {
    private String image;

    public String getImage() {
        return image;
    }
}
