/*
 * Insight response in which pagination sits next to code at the top level, unlike Blogs, where it
 * lives inside the data object.
 */
package com.galridex.challenges.model;

public class ChallengeInsightV3Response {
    private int code;
    private int pagination;
    private ChallengeInsightV3Data data;

    public int getCode() {
        return code;
    }

    public int getPagination() {
        return pagination;
    }

    public ChallengeInsightV3Data getData() {
        return data;
    }
}
