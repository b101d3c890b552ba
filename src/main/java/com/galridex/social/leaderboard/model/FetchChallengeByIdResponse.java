/*
 * Pairs an integer status code with one ChallengeDetailV3Data payload; code reads 0 and data reads
 * null when the reply lacks them.
 */
package com.galridex.social.leaderboard.model;

import com.galridex.challenges.model.ChallengeDetailV3Data;

public class FetchChallengeByIdResponse {
    private int code;
    private ChallengeDetailV3Data data;

    public int getCode() {
        return code;
    }

    public ChallengeDetailV3Data getData() {
        return data;
    }
}
