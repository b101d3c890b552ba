/*
 * Insight payload made of a title string and a list of InsightData entries; either may be null if
 * never set.
 */
package com.galridex.challenges.model;

import java.util.ArrayList;

public class ChallengeInsightV3Data {
    private ArrayList<InsightData> insightData;
    private String title;

    public ArrayList<InsightData> getInsightData() {
        return insightData;
    }

    public String getTitle() {
        return title;
    }
}
