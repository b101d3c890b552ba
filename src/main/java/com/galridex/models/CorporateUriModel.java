package com.galridex.models;

/**
 * A file picked for the corporate form: its URI and its kind ("IMAGE" or "PDF").
 */
public class CorporateUriModel {

    private android.net.Uri mUri;
    private String path;

    public android.net.Uri getmUri() {
        return mUri;
    }

    public void setmUri(android.net.Uri mUri) {
        this.mUri = mUri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
