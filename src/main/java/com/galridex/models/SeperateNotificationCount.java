/*
 * Groups two read-only count records, one for likes and one for comments, each naming the user,
 * server id and type the count belongs to.
 */
package com.galridex.models;

public class SeperateNotificationCount {

    /**
     * Like and Comment share three fields and differ only in the count's name, so each maps to a
     * payload with its own count key.
     */
    public static class Like {
        private String galridexUserId;
        private String serverId;
        private String type;
        private int likeCount;

        public String getGalridexUserId() {
            return galridexUserId;
        }

        public String getServerId() {
            return serverId;
        }

        public String getType() {
            return type;
        }

        public int getLikeCount() {
            return likeCount;
        }
    }

    public static class Comment {
        private String galridexUserId;
        private String serverId;
        private String type;
        private int commentCount;

        public String getGalridexUserId() {
            return galridexUserId;
        }

        public String getServerId() {
            return serverId;
        }

        public String getType() {
            return type;
        }

        public int getCommentCount() {
            return commentCount;
        }
    }
}
