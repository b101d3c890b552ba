/*
 * Wraps an earning-score details reply as an int code and a FetchEarningScoreDetailsData payload
 * that holds the score and widget lists.
 */
package com.galridex.models.maxbupa;

public class FetchEarningScoreDetailsResponse
{
    private int code;

    private FetchEarningScoreDetailsData data;

    public int getCode ()
    {
        return code;
    }

    public void setCode (int code)
    {
        this.code = code;
    }

    public FetchEarningScoreDetailsData getData ()
    {
        return data;
    }

    public void setData (FetchEarningScoreDetailsData data)
    {
        this.data = data;
    }

}
