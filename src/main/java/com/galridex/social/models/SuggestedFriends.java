package com.galridex.social.models;

import java.util.ArrayList;

public class SuggestedFriends {
    private Group group;

    public Group getGroup() {
        return group;
    }

    public static class Group {
        private int pagination;
        private ArrayList<User> users;

        public int getPagination() {
            return pagination;
        }

        public ArrayList<User> getUsers() {
            return users;
        }

        public static class User {
            private String userId;
            private String userName;
            private String userImage;
            private String reason;
            private boolean requestSent;
            private String coverImage;
            private String headerType;
            private String profileBadge;
            private int showFollow;
            private int type;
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

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public boolean isRequestSent() {
                return requestSent;
            }

            public void setRequestSent(boolean requestSent) {
                this.requestSent = requestSent;
            }

            public String getCoverImage() {
                return coverImage;
            }

            public void setCoverImage(String coverImage) {
                this.coverImage = coverImage;
            }

            public String getHeaderType() {
                return headerType;
            }

            public void setHeaderType(String headerType) {
                this.headerType = headerType;
            }

            public String getProfileBadge() {
                return profileBadge;
            }

            public void setProfileBadge(String profileBadge) {
                this.profileBadge = profileBadge;
            }

            public int getShowFollow() {
                return showFollow;
            }

            public void setShowFollow(int showFollow) {
                this.showFollow = showFollow;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public boolean isViewAllTrue() {
                return viewAllTrue;
            }

            public void setViewAllTrue(boolean viewAllTrue) {
                this.viewAllTrue = viewAllTrue;
            }
        }
    }
}
