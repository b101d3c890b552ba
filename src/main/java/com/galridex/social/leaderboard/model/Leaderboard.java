/*
 * Holds a leaderboard reply: a reason string beside a Data block that lists Player rows and
 * carries a paging value, a friend count and a separate image, name, rank and score in the my
 * fields. No setters exist, so every value comes from reflection-based filling.
 */
package com.galridex.social.leaderboard.model;

import java.util.ArrayList;

public class Leaderboard {
    private Data data;
    private String reason;

    public Data getData() {
        return data;
    }

    public String getReason() {
        return reason;
    }

    public static class Data {
        private ArrayList<Player> players;
        private int pagination;
        private int friendCount;
        private String myImage;
        private String myName;
        /**
         * myRank and myScore are primitives, so an absent value reads 0, the same as a real score
         * of 0.
         */
        private int myRank;
        private int myScore;

        public ArrayList<Player> getPlayers() {
            return players;
        }

        public int getPagination() {
            return pagination;
        }

        public int getFriendCount() {
            return friendCount;
        }

        public String getMyImage() {
            return myImage;
        }

        public String getMyName() {
            return myName;
        }

        public int getMyRank() {
            return myRank;
        }

        public int getMyScore() {
            return myScore;
        }
    }
}
