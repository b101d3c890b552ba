/*
 * Holds a challenge title and a list of info entries under a data wrapper; the entries are untyped
 * Objects, so callers must cast each one before use.
 */
package com.galridex.social.leaderboard.model;

import java.util.ArrayList;

public class ChallengeInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String title;
        private ArrayList<Object> info;

        public String getTitle() {
            return title;
        }

        public ArrayList<Object> getInfo() {
            return info;
        }
    }
}
