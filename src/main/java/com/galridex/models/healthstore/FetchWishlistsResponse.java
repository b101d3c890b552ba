/*
 * Wraps the wishlist reply whose payload lists items directly, pairing an int code with
 * FetchWishlistsData.
 */
package com.galridex.models.healthstore;

public class FetchWishlistsResponse {
    private FetchWishlistsData data;

    private int code;

    public FetchWishlistsData getData ()
    {
        return data;
    }

    public void setData (FetchWishlistsData data)
    {
        this.data = data;
    }

    public int getCode ()
    {
        return code;
    }

    public void setCode (int code)
    {
        this.code = code;
    }
}
