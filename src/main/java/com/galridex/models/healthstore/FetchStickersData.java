/*
 * Holds one page of stickers. pagination is kept as a String and is not interpreted here; the list
 * is stored and returned by reference.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class FetchStickersData {

    private String pagination;

    private ArrayList<Stickers> stickers;

    public String getPagination ()
    {
        return pagination;
    }

    public void setPagination (String pagination)
    {
        this.pagination = pagination;
    }

    public ArrayList<Stickers> getStickers ()
    {
        return stickers;
    }

    public void setStickers (ArrayList<Stickers> stickers)
    {
        this.stickers = stickers;
    }
}
