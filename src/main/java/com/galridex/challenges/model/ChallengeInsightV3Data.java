package com.galridex.challenges.model;

public class ChallengeInsightV3Data {
    private String insightData;
    private String title;

    public String getInsightData() {
        return insightData;
    }

    public String getTitle() {
        return title;
    }
}
