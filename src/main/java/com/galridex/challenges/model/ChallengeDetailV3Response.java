/*
 * Challenge detail response with a code and a ChallengeDetailV3Data payload; data stays null if it
 * is never set.
 */
package com.galridex.challenges.model;

public class ChallengeDetailV3Response {
    private int code;
    private ChallengeDetailV3Data data;

    public int getCode() {
        return code;
    }

    public ChallengeDetailV3Data getData() {
        return data;
    }
}
