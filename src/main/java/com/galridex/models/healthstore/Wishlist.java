/*
 * Pairs a wishlist id with its display name. Both can be changed through setters, so a getter
 * returns whatever was last set.
 */
package com.galridex.models.healthstore;

/**
 * One of the user's wishlists.
 */
public class Wishlist {

    private String wishlistId;
    private String wishlistName;

    public String getWishlistId() {
        return wishlistId;
    }

    public void setWishlistId(String wishlistId) {
        this.wishlistId = wishlistId;
    }

    public String getWishlistName() {
        return wishlistName;
    }

    public void setWishlistName(String wishlistName) {
        this.wishlistName = wishlistName;
    }
}
