package com.galridex.models.support;

public class SupportPageData {
    private String features;

    public String getFeatures() {
        return features;
    }
}
