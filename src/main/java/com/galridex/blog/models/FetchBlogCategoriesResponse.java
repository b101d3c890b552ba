/*
 * Category list response: Data holds BlogCategory entries, each with a category, a display_cat and
 * an image string.
 */
package com.galridex.blog.models;

import java.util.ArrayList;

public class FetchBlogCategoriesResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<BlogCategory> categories;

        public ArrayList<BlogCategory> getCategories() {
            return categories;
        }
    }

    public static class BlogCategory {
        private String category;
        /**
         * If this is mapped by Gson like Blogs, the field name is the JSON key, so renaming
         * display_cat would break the mapping; its getter keeps the underscore too.
         */
        private String display_cat;
        private String image;

        public String getCategory() {
            return category;
        }

        public String getDisplay_cat() {
            return display_cat;
        }

        public String getImage() {
            return image;
        }
    }
}
