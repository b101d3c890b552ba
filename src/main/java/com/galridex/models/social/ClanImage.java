/*
 * Holds one string of image content for a clan item.
 */
package com.galridex.models.social;

public class ClanImage {
    private String content;

    public String getContent() {
        return content;
    }
}
