/*
 * Holds a String code, unlike the int codes used elsewhere, and a Data block that lists likes as
 * CommentModel entries.
 */
package com.galridex.social.models;

import java.util.ArrayList;

public class LikeCommentResponse {
    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<CommentModel> likes;

        public ArrayList<CommentModel> getLikes() {
            return likes;
        }
    }
}
