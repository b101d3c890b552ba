/*
 * Followers response: a status code and a Data object whose follower list gives each follower's
 * image, reached through getData, getFollowers and getImage.
 */
package com.galridex.goalsHabits.models;

import java.util.ArrayList;

public class HabitFollowersResponse {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<Follower> followers;

        public ArrayList<Follower> getFollowers() {
            return followers;
        }
    }

    public static class Follower {
        private String image;

        public String getImage() {
            return image;
        }
    }
}
