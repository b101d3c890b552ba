/*
 * Same shape as FetchWishlistsData, except that items is one FetchWishlistsHorzontalItems object
 * whose cardData list holds the entries. hPageId and vPageId are ints that read 0 when unset.
 */
package com.galridex.models.healthstore;

public class FetchWishlistsDataHorizontal {

    private int hPageId;

    private int vPageId;

    private FetchWishlistsHorzontalItems items;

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

    public FetchWishlistsHorzontalItems getItems ()
    {
        return items;
    }

    public void setItems (FetchWishlistsHorzontalItems items)
    {
        this.items = items;
    }
}
