/*
 * Wraps one Data block with a pagination int and a list of FetchFriendDataByTypeFriends entries;
 * pagination reads 0 and friends reads null when the reply lacks them.
 */
package com.galridex.social.models;

import java.util.ArrayList;

public class FetchFriendDataByTypeResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int pagination;
        private ArrayList<FetchFriendDataByTypeFriends> friends;

        public int getPagination() {
            return pagination;
        }

        public ArrayList<FetchFriendDataByTypeFriends> getFriends() {
            return friends;
        }
    }
}
