/*
 * Response for a list of comments: an integer code, then Data with the List of Comment entries.
 * Each entry is a flat set of strings for the comment text, its times and its author's name and
 * image. Nothing is parsed or converted here, so all times stay text.
 */
package com.galridex.blog.models;

import java.util.List;

public class BlogFetchCommentsResponse {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Comment> comments;

        public List<Comment> getComments() {
            return comments;
        }
    }

    public static class Comment {
        private String commentText;
        /**
         * createdTime and time are two separate strings; nothing here relates or converts them.
         */
        private String createdTime;
        private String galridexUserId;
        private String time;
        /**
         * The image is kept as a plain string, exactly as it was set.
         */
        private String userImage;
        private String userName;

        public String getCommentText() {
            return commentText;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getGalridexUserId() {
            return galridexUserId;
        }

        public String getTime() {
            return time;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getUserName() {
            return userName;
        }
    }
}
