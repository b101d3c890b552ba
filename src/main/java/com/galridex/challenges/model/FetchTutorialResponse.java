/*
 * Plain holder that pairs a tutorial payload with an integer code. It implements neither
 * Parcelable nor Serializable, only getters and setters.
 */
package com.galridex.challenges.model;

public class FetchTutorialResponse {

    private FetchTutorialData data;
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FetchTutorialData getData() {
        return data;
    }

    public void setData(FetchTutorialData data) {
        this.data = data;
    }
}
