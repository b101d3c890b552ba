/*
 * Leaderboard response holding an integer code and a ChallengeDetailLeaderboardV3Data payload,
 * each read only through its getter.
 */
package com.galridex.challenges.model;

public class ChallengeDetailLeaderboardV3Response {
    private int code;
    private ChallengeDetailLeaderboardV3Data data;

    public int getCode() {
        return code;
    }

    public ChallengeDetailLeaderboardV3Data getData() {
        return data;
    }
}
