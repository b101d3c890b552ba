/*
 * Response for a list of likes: an integer code plus Data with a List of Like entries. Each entry
 * gives the liking user's id, name and image as strings.
 */
package com.galridex.blog.models;

import java.util.List;

public class BlogFetchLikesResponse {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Like> likes;

        public List<Like> getLikes() {
            return likes;
        }
    }

    /**
     * Each Like carries only strings, and each one is null if its field is never filled.
     */
    public static class Like {
        private String galridexUserId;
        private String userName;
        private String userImage;

        public String getGalridexUserId() {
            return galridexUserId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserImage() {
            return userImage;
        }
    }
}
