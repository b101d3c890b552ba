/*
 * Blog list response read through Gson, with the JSON key data mapped onto blogData. BlogData
 * bundles the page's blogs with a pagination int and a height aspect ratio that is kept as text.
 */
package com.galridex.blog.models;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class Blogs {
    private int code;
    /**
     * Without this annotation Gson would look for a key named blogData.
     */
    @SerializedName("data")
    private BlogData blogData;

    public int getCode() {
        return code;
    }

    public BlogData getBlogData() {
        return blogData;
    }

    public static class BlogData {
        /**
         * A primitive, so it is 0 when the key is absent.
         */
        private int pagination;
        private ArrayList<Blog> blogs;
        private String heightAspectRatio;

        public int getPagination() {
            return pagination;
        }

        public ArrayList<Blog> getBlogs() {
            return blogs;
        }

        public String getHeightAspectRatio() {
            return heightAspectRatio;
        }
    }
}
