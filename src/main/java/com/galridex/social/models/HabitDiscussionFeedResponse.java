/*
 * Holds a code and a Data page with a pagination int and Post entries, each only an id and a name.
 * Both Data and its post list have setters, so a caller can swap in a new Data or replace the list
 * after parsing. Post names can be rewritten, but ids cannot.
 */
package com.galridex.social.models;

import java.util.ArrayList;

public class HabitDiscussionFeedResponse {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private int pagination;
        private ArrayList<Post> posts;

        public int getPagination() {
            return pagination;
        }

        public ArrayList<Post> getPosts() {
            return posts;
        }

        public void setPosts(ArrayList<Post> posts) {
            this.posts = posts;
        }
    }

    public static class Post {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
