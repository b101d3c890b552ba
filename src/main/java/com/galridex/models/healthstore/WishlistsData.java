/*
 * Wraps the user's wishlists as one list of Wishlist entries.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class WishlistsData {
    private ArrayList<Wishlist> wishlists;

    public ArrayList<Wishlist> getWishlists() {
        return wishlists;
    }
}
