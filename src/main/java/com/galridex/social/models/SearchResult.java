/*
 * Holds one page of user search results: a pagination int and a list of User entries with an id, a
 * name, images, a description and friendship state. Only friendShipStatus and requestSent have
 * setters, so a row's friendship state can be updated in place while its identity and profile text
 * stay as parsed.
 */
package com.galridex.social.models;

import java.util.ArrayList;

public class SearchResult {
    private int pagination;
    private ArrayList<User> data;

    public int getPagination() {
        return pagination;
    }

    public ArrayList<User> getData() {
        return data;
    }

    public static class User {
        private String galridexUserId;
        private String userName;
        private String userImage;
        private String friendShipStatus;
        private String coverImage;
        private String description;
        /**
         * requestSent and friendShipStatus are stored separately, and nothing here keeps the
         * boolean in step with the status string.
         */
        private boolean requestSent;

        public String getGalridexUserId() {
            return galridexUserId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getFriendShipStatus() {
            return friendShipStatus;
        }

        public void setFriendShipStatus(String friendShipStatus) {
            this.friendShipStatus = friendShipStatus;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public String getDescription() {
            return description;
        }

        public boolean isRequestSent() {
            return requestSent;
        }

        public void setRequestSent(boolean requestSent) {
            this.requestSent = requestSent;
        }
    }
}
