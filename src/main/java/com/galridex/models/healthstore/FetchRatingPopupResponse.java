/*
 * Wraps the rating-popup reply as an int code and its FetchRatingPopupData payload.
 */
package com.galridex.models.healthstore;

public class FetchRatingPopupResponse{

    private int code;

    private FetchRatingPopupData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FetchRatingPopupData getData() {
        return data;
    }

    public void setData(FetchRatingPopupData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // data's toString is not overridden, so it prints a class name and hash; null data prints
        // null.
        return "ClassPojo [code = " + code + ", data = " + data + "]";
    }
}
