/*
 * Wraps the stickers reply as an int code and one FetchStickersData page.
 */
package com.galridex.models.healthstore;

public class FetchStickersResponse{

    private FetchStickersData data;

    private int code;

    public FetchStickersData getData ()
    {
        return data;
    }

    public void setData (FetchStickersData data)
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
