/*
 * Wraps a reply with an int code but uses VerifyExistingUserByEmailData as its payload, the same
 * data type as VerifyExistingUserByEmailResponse, whose code is a String.
 */
package com.galridex.models.login;

public class VerifyOTPResponse
{
    private int code;
    private VerifyExistingUserByEmailData data;

    public int getCode ()
    {
        return code;
    }

    public void setCode (int code)
    {
        this.code = code;
    }

    public VerifyExistingUserByEmailData getData ()
    {
        return data;
    }

    public void setData (VerifyExistingUserByEmailData data)
    {
        this.data = data;
    }

}
