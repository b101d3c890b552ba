/*
 * Landing response holding an integer code and a ChallengesLandingModelData payload.
 */
package com.galridex.challenges.model;

public class ChallengesLandingModel {
    private int code;
    private ChallengesLandingModelData data;

    public int getCode() {
        return code;
    }

    public ChallengesLandingModelData getData() {
        return data;
    }
}
