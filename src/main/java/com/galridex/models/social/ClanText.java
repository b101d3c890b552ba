/*
 * Holds one piece of clan text content together with its content id.
 */
package com.galridex.models.social;

public class ClanText {
    private String content;
    private String contentId;

    public String getContent() {
        return content;
    }

    public String getContentId() {
        return contentId;
    }
}
