package com.galridex.models;

/**
 * A file of the corporate form once uploaded: its kind ("IMAGE" or "PDF") and its URL.
 */
public class CorporateStringModel {

    private String path;
    private String url;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
