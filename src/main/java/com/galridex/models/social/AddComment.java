/*
 * Holds an added comment's text inside a nested Data wrapper, read as getData().getComment(),
 * where getData may return null.
 */
package com.galridex.models.social;

public class AddComment {
    private Data data;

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
