package com.galridex.models.healthstore;

/**
 * Pairs an int code with a CreateWishlistData payload. Until they are set, code is 0 and data is
 * null.
 */
public class CreateWishlistResponse {
    private int code;
    private CreateWishlistData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public CreateWishlistData getData() {
        return data;
    }

    public void setData(CreateWishlistData data) {
        this.data = data;
    }
}
