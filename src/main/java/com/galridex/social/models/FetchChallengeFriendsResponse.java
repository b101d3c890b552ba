/*
 * Wraps a Data block with an invite text, a pagination int and a page of
 * FetchChallengeFriendsFriend rows. The getters hand back the instance's own list, so changes made
 * to that list persist in the response.
 */
package com.galridex.social.models;

import java.util.ArrayList;

public class FetchChallengeFriendsResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String inviteText;
        private int pagination;
        private ArrayList<FetchChallengeFriendsFriend> friends;

        public String getInviteText() {
            return inviteText;
        }

        public int getPagination() {
            return pagination;
        }

        public ArrayList<FetchChallengeFriendsFriend> getFriends() {
            return friends;
        }
    }
}
