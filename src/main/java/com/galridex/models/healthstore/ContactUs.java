/*
 * Holds an image, its aspect ratio and a tap target for a contact entry, with plain getters and
 * setters.
 */
package com.galridex.models.healthstore;

public class ContactUs {

    private String image;
    /**
     * Kept as a String, so any numeric use needs parsing by the caller.
     */
    private String aspectRatio;
    private OnTap onTap;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }
}
