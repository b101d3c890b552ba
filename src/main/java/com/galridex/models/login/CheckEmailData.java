/*
 * Holds the reply to an email check: a message, two flags for the OTP message and the call-OTP
 * option, and a type with its url.
 */
package com.galridex.models.login;

public class CheckEmailData {
    private String message;
    /**
     * This is a boolean flag, not the message text itself.
     */
    private boolean otpMessage;
    private boolean showCallOTP;
    private String type;
    private String url;

    public String getMessage() {
        return message;
    }

    public boolean isOtpMessage() {
        return otpMessage;
    }

    public boolean isShowCallOTP() {
        return showCallOTP;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
