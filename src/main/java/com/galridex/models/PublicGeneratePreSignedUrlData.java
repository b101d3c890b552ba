/*
 * Wraps a list of UrlData entries in one url field, null until set.
 */
package com.galridex.models;

import java.util.ArrayList;

public class PublicGeneratePreSignedUrlData {

    private ArrayList<UrlData> url;

    public ArrayList<UrlData> getUrl() {
        return url;
    }

    public void setUrl(ArrayList<UrlData> url) {
        this.url = url;
    }
}
