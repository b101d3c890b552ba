/*
 * Reply shape for comment queries in which comments can sit in three places: a top-level list, and
 * inside Data either one comment or a list of them. Callers read whichever the reply filled.
 * Nothing in the class assigns a field, so every unfilled one is null.
 */
package com.galridex.models.social;

import java.util.List;

public class GetComment {
    private Data data;
    /**
     * Top-level list, separate from Data.comments, though both hold the same Comment type.
     */
    private List<Comment> comment;

    public Data getData() {
        return data;
    }

    public List<Comment> getComment() {
        return comment;
    }

    /**
     * Data carries a single comment in comment and several in comments.
     */
    public static class Data {
        private Comment comment;
        private List<Comment> comments;

        public Comment getComment() {
            return comment;
        }

        public List<Comment> getComments() {
            return comments;
        }
    }

    /**
     * Comment has two text fields (comment and commentText), two image fields (userImage and
     * userImageUrl) and two user ids (userId and galridexUserId). Which of them a reply fills is
     * not settled by this class.
     */
    public static class Comment {

        /**
         * This getter comes before the field declarations, which Java allows inside a class body.
         */
        public String getCommentCount() {
            return commentCount;
        }

        private String comment;
        /**
         * The count is a string, so it must be parsed before it is compared or added.
         */
        private String commentCount;
        private String commentId;
        private String commentText;
        private String createdTime;
        private String firstName;
        private String galridexUserId;
        private String lastName;
        private String time;
        private String updatedTime;
        private String userId;
        private String userImage;
        private String userImageUrl;
        private String userName;

        public String getComment() {
            return comment;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getCommentText() {
            return commentText;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getGalridexUserId() {
            return galridexUserId;
        }

        public String getLastName() {
            return lastName;
        }

        public String getTime() {
            return time;
        }

        public String getUpdatedTime() {
            return updatedTime;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getUserImageUrl() {
            return userImageUrl;
        }

        public String getUserName() {
            return userName;
        }
    }
}
