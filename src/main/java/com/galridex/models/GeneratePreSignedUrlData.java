package com.galridex.models;

public class GeneratePreSignedUrlData {
    private String url;

    public String getUrl() {
        return url;
    }
}
