/*
 * Holds the parsed reply of the friend-suggestion request: a Group with the next page's offset and
 * a list of User rows. Gson fills the fields from the keys named in @SerializedName, so renaming a
 * Java field is harmless but changing a key string breaks parsing. A key absent from the JSON
 * leaves its field at null, 0 or false. Only User has setters, so a row can be edited or built by
 * hand after parsing, while Group stays read-only.
 */
package com.galridex.social.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of GET_FRIENDS_SUGGESTIONS: one page of suggested users and the offset of the next page.
 */
public class SuggestedFriends {

    /**
     * Null when the reply has no "group" key, so callers must check it before calling
     * getGroup().getUsers().
     */
    @SerializedName("group") @Expose
    private Group group;

    public Group getGroup() {
        return group;
    }

    public static class Group {

        /**
         * A missing "pagination" key leaves this at 0.
         */
        @SerializedName("pagination") @Expose
        private int pagination;

        /**
         * Null, not an empty list, when the reply carries no "users" key.
         */
        @SerializedName("users") @Expose
        private ArrayList<User> users;

        public int getPagination() {
            return pagination;
        }

        public ArrayList<User> getUsers() {
            return users;
        }

        /**
         * A suggested user. type and headerType are set by the lists that mix these rows with
         * headers; reason is the line shown under the name.
         */
        public static class User {
            @SerializedName("userId") @Expose
            private String userId;
            @SerializedName("userName") @Expose
            private String userName;
            @SerializedName("userImage") @Expose
            private String userImage;
            @SerializedName("coverImage") @Expose
            private String coverImage;
            @SerializedName("profileBadge") @Expose
            private String profileBadge;
            /**
             * Filled from the JSON key "groupDescription", not "reason"; getReason and setReason
             * read and write that value.
             */
            @SerializedName("groupDescription") @Expose
            private String reason;
            /**
             * Declared as an int, so Gson needs a JSON number under "showFollow"; a true or false
             * value there fails the parse.
             */
            @SerializedName("showFollow") @Expose
            private int showFollow;
            @SerializedName("requestSent") @Expose
            private boolean requestSent;
            /**
             * Lives in the same object as the user data, so a list can mark a row's view type with
             * setType. A parsed reply sets it only when the JSON has "type"; otherwise it stays 0.
             */
            @SerializedName("type") @Expose
            private int type;
            @SerializedName("headerType") @Expose
            private String headerType;
            @SerializedName("viewAllTrue") @Expose
            private boolean viewAllTrue;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserImage() {
                return userImage;
            }

            public void setUserImage(String userImage) {
                this.userImage = userImage;
            }

            public String getCoverImage() {
                return coverImage;
            }

            public void setCoverImage(String coverImage) {
                this.coverImage = coverImage;
            }

            public String getProfileBadge() {
                return profileBadge;
            }

            public void setProfileBadge(String profileBadge) {
                this.profileBadge = profileBadge;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public void setShowFollow(int showFollow) {
                this.showFollow = showFollow;
            }

            public boolean isRequestSent() {
                return requestSent;
            }

            public void setRequestSent(boolean requestSent) {
                this.requestSent = requestSent;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getHeaderType() {
                return headerType;
            }

            public void setHeaderType(String headerType) {
                this.headerType = headerType;
            }

            public void setViewAllTrue(boolean viewAllTrue) {
                this.viewAllTrue = viewAllTrue;
            }
        }
    }
}
