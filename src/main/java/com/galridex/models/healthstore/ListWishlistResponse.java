/*
 * Pairs a String status code with a WishlistsData payload; both are plain fields passed through
 * the accessors unchanged, with no parsing or checks here.
 */
package com.galridex.models.healthstore;

public class ListWishlistResponse {

    private String code;
    private WishlistsData data;

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public WishlistsData getData() {
        return data;
    }

    public void setData(WishlistsData data) {
        this.data = data;
    }
}
