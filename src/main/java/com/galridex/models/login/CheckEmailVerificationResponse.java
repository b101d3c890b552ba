/*
 * Wraps an email-verification reply. Here code is a String, unlike the int codes of
 * CheckEmailResponse and VerifyMobileResponse, and data holds a CheckEmailVerificationData.
 */
package com.galridex.models.login;

public class CheckEmailVerificationResponse
{
    private String code;

    private CheckEmailVerificationData data;

    public String getCode ()
    {
        return code;
    }

    public void setCode (String code)
    {
        this.code = code;
    }

    public CheckEmailVerificationData getData ()
    {
        return data;
    }

    public void setData (CheckEmailVerificationData data)
    {
        this.data = data;
    }


}
