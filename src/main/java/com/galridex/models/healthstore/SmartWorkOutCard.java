/*
 * Adds a title, a subtitle and an image string to the card type it extends. All three are
 * read-only here and stay null unless assigned.
 */
package com.galridex.models.healthstore;

public class SmartWorkOutCard extends AbstractFoodStoreCardModel {
    private String title;
    private String subTitle;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getImage() {
        return image;
    }
}
