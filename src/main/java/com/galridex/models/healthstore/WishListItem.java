/*
 * Holds one wishlist: its id, its name, a count and the product cards. itemCount is stored on its
 * own and is not computed from cardData, so the two can differ; cardData stays null until set.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class WishListItem {
    private String wishlistId;
    private String wishlistName;
    private String itemCount;
    private ArrayList<WishlistCardData> cardData;
    /**
     * Defaults to the text "N"; isDefault() returns this string, not a boolean, so callers compare
     * text.
     */
    private String isDefault= "N";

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

    public ArrayList<WishlistCardData> getCardData() {
        return cardData;
    }

    public void setCardData(ArrayList<WishlistCardData> cardData) {
        this.cardData = cardData;
    }


    public String getItemCount() {
        return itemCount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public String isDefault() {
        return isDefault;
    }

    public void setDefault(String aDefault) {
        isDefault = aDefault;
    }
}
