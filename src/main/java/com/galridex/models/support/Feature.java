/*
 * Mutable holder filled through setters. onTap uses OnTap from the healthstore package, named by
 * its full package path instead of an import, so two classes called OnTap cannot be mixed up here.
 */
package com.galridex.models.support;

/**
 * One entry of the support dashboard: title, subtitle, icon URL and where a tap goes.
 */
public class Feature {

    private String title;
    private String subTitle;
    /**
     * The icon is kept as a URL string, and loading it is left to the caller.
     */
    private String image;
    private com.galridex.models.healthstore.OnTap onTap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public com.galridex.models.healthstore.OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(com.galridex.models.healthstore.OnTap onTap) {
        this.onTap = onTap;
    }
}
