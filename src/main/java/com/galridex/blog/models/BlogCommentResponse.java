/*
 * Response with an integer code and a nested Data holding one comment string; getData() may be
 * null, so reading the comment needs a check first.
 */
package com.galridex.blog.models;

public class BlogCommentResponse {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String comment;

        public String getComment() {
            return comment;
        }
    }
}
