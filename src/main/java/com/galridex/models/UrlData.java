/*
 * Pairs two URL strings, a presigned one and a public one, as plain fields with no validation.
 */
package com.galridex.models;

public class UrlData {

    private String presignedUrl;
    private String publicUrl;

    public String getPresignedUrl() {
        return presignedUrl;
    }

    public void setPresignedUrl(String presignedUrl) {
        this.presignedUrl = presignedUrl;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }
}
