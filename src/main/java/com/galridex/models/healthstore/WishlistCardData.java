/*
 * Wraps one HealthProduct as a wishlist card entry; data stays null until setData is called.
 */
package com.galridex.models.healthstore;

public class WishlistCardData {
    private HealthProduct data;

    public HealthProduct getData() {
        return data;
    }

    public void setData(HealthProduct data) {
        this.data = data;
    }
}
