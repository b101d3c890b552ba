/*
 * Pairs an image string with an OnTap object; getIcon and setIcon read and write the imageUrl
 * field.
 */
package com.galridex.models.healthstore;

public class UhtOptions {



    private String imageUrl;
    private OnTap onTap;

    public String getIcon() {
        return imageUrl;
    }

    public void setIcon(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }




}
