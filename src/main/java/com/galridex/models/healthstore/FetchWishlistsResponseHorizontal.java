/*
 * Wraps the wishlist reply whose items arrive nested under cardData, pairing an int code with
 * FetchWishlistsDataHorizontal.
 */
package com.galridex.models.healthstore;

public class FetchWishlistsResponseHorizontal {

    private FetchWishlistsDataHorizontal data;

    private int code;

    public FetchWishlistsDataHorizontal getData ()
    {
        return data;
    }

    public void setData (FetchWishlistsDataHorizontal data)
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
