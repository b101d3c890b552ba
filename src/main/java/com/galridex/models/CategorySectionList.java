/*
 * Serializable holder for three Strings, Image, productId and FUA, each with a plain getter and
 * setter.
 */
package com.galridex.models;

import java.io.Serializable;

public class CategorySectionList implements Serializable {
    private String Image,productId,FUA;

    /**
     * The RewardProductId accessors read and write the productId field.
     */
    public String getRewardProductId() {
        return productId;
    }

    public void setRewardProductId(String productId) {
        this.productId = productId;
    }

    public String getFUA() {
        return FUA;
    }

    public void setFUA(String fua) {
        FUA = fua;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }
}
