package com.galridex.models.healthstore;

public class WishlistsData {
    private String wishlists;

    public String getWishlists() {
        return wishlists;
    }
}
