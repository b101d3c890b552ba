/*
 * Holds a rating-details reply as an int code and a FetchRatingDetailsData payload. It has no
 * serialization annotations, so mapping relies on the field names.
 */
package com.galridex.models.healthstore;

public class FetchRatingDetailsResponse {

    private FetchRatingDetailsData data;

    private int code;

    public FetchRatingDetailsData getData ()
    {
        return data;
    }

    public void setData (FetchRatingDetailsData data)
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
