/*
 * Pairs an integer code with a nested Data block that holds one ChallengesCardDetail under
 * buttonProperty. Both getData and getButtonProperty return null when their level was never
 * filled, so callers check each level.
 */
package com.galridex.social.leaderboard.model;

import com.galridex.challenges.model.ChallengesCardDetail;

public class JoinChallengeByIdResponse {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private ChallengesCardDetail buttonProperty;

        public ChallengesCardDetail getButtonProperty() {
            return buttonProperty;
        }
    }
}
