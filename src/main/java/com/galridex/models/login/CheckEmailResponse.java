/*
 * Wraps an email-check reply as an int code and a CheckEmailData payload; code reads 0 and data
 * reads null until they are set.
 */
package com.galridex.models.login;

public class CheckEmailResponse
{
    private int code;
    private CheckEmailData data;

    public int getCode ()
    {
        return code;
    }

    public void setCode (int code)
    {
        this.code = code;
    }

    public CheckEmailData getData ()
    {
        return data;
    }

    public void setData (CheckEmailData data)
    {
        this.data = data;
    }

}
