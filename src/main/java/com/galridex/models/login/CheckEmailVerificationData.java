/*
 * Holds the payload of an email verification reply as five plain strings: a verification status, a
 * user id, included features, an access token and a message. CheckEmailVerificationResponse
 * carries it as its data field. No value is parsed or checked here, so callers must interpret each
 * string themselves.
 */
package com.galridex.models.login;

public class CheckEmailVerificationData
{
    private String emailVerification;

    private String galridexUserId;

    private String featureIncluded;

    /**
     * Returned by getGalridexAccessToken exactly as it was set, with no trimming or validation.
     */
    private String galridexAccessToken;

    private String message;

    public String getGalridexUserId() {
        return galridexUserId;
    }

    public void setGalridexUserId(String galridexUserId) {
        this.galridexUserId = galridexUserId;
    }

    public String getEmailVerification ()
    {
        return emailVerification;
    }

    public void setEmailVerification (String emailVerification)
    {
        this.emailVerification = emailVerification;
    }

    public String getFeatureIncluded ()
    {
        return featureIncluded;
    }

    public void setFeatureIncluded (String featureIncluded)
    {
        this.featureIncluded = featureIncluded;
    }

    public String getGalridexAccessToken ()
    {
        return galridexAccessToken;
    }

    public void setGalridexAccessToken (String galridexAccessToken)
    {
        this.galridexAccessToken = galridexAccessToken;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
