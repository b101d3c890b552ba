/*
 * Holds a wishlist page whose items are a direct list of WishListItem entries. hPageId and vPageId
 * are ints, so they read 0 when they were never set.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class FetchWishlistsData {


    private int hPageId;

    private int vPageId;

    private ArrayList<WishListItem> items;

    public int gethPageId ()
    {
        return hPageId;
    }

    public void sethPageId (int hPageId)
    {
        this.hPageId = hPageId;
    }

    public int getvPageId ()
    {
        return vPageId;
    }

    public void setvPageId (int vPageId)
    {
        this.vPageId = vPageId;
    }

    public ArrayList<WishListItem> getItems ()
    {
        return items;
    }

    public void setItems (ArrayList<WishListItem> items)
    {
        this.items = items;
    }
}
