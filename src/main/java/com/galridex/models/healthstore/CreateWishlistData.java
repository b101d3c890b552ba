/*
 * Adds a wishlist id, kept as a String, to the fields inherited from BaseResponseData. It is the
 * payload type that CreateWishlistResponse holds.
 */
package com.galridex.models.healthstore;

import com.galridex.models.BaseResponseData;

public class CreateWishlistData extends BaseResponseData {
    private String wishlistId;

    public String getWishlistId() {
        return wishlistId;
    }

    public void setWishlistId(String wishlistId) {
        this.wishlistId = wishlistId;
    }
}
