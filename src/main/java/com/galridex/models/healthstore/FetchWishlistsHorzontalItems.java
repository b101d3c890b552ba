/*
 * Wraps the horizontal wishlist entries as one cardData list of WishlistCardData, stored and
 * returned by reference.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class FetchWishlistsHorzontalItems {

    private ArrayList<WishlistCardData> cardData;

    public ArrayList<WishlistCardData> getCardData ()
    {
        return cardData;
    }

    public void setCardData (ArrayList<WishlistCardData> cardData)
    {
        this.cardData = cardData;
    }
}
