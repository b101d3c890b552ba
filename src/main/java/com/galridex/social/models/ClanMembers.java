/*
 * Wraps a Data block that holds a list of Friend entries and a single scoreText string for the
 * whole list; getData returns null when the block was absent.
 */
package com.galridex.social.models;

import java.util.ArrayList;

public class ClanMembers {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<Friend> friends;
        private String scoreText;

        public ArrayList<Friend> getFriends() {
            return friends;
        }

        public String getScoreText() {
            return scoreText;
        }
    }
}
