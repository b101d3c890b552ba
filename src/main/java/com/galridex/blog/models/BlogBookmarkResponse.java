/*
 * Holds only an integer code, which reads 0 when nothing sets it.
 */
package com.galridex.blog.models;

public class BlogBookmarkResponse {
    private int code;

    public int getCode() {
        return code;
    }
}
