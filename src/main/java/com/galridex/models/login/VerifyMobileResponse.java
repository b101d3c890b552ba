/*
 * Wraps a mobile verification reply as an int code and a VerifyMobileData payload; an unset code
 * reads as 0.
 */
package com.galridex.models.login;

public class VerifyMobileResponse
{
    private int code;
    private VerifyMobileData data;

    public int getCode ()
    {
        return code;
    }

    public void setCode (int code)
    {
        this.code = code;
    }

    public VerifyMobileData getData ()
    {
        return data;
    }

    public void setData (VerifyMobileData data)
    {
        this.data = data;
    }

}
