/*
 * Carries an int code and a PublicGeneratePreSignedUrlData object through plain getters and
 * setters; code stays 0 and data null until set.
 */
package com.galridex.models;

public class PublicGeneratePreSignedUrlResponse {
    private int code;
    private PublicGeneratePreSignedUrlData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public PublicGeneratePreSignedUrlData getData() {
        return data;
    }

    public void setData(PublicGeneratePreSignedUrlData data) {
        this.data = data;
    }
}
