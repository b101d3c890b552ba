/*
 * One offer entry with FUA, an image and a productId, all text and readable only through getters.
 */
package com.galridex.models;

public class AxisOffers {
    private String FUA;
    private String image;
    private String productId;

    public String getFUA() {
        return FUA;
    }

    public String getImage() {
        return image;
    }

    public String getProductId() {
        return productId;
    }
}
