/*
 * Holds a single sticker URL string, which is null unless assigned.
 */
package com.galridex.models.healthstore;

public class Stickers {
    private String url;

    public String getUrl() {
        return url;
    }
}
