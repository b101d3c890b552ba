/*
 * Holds a server message and a flag saying whether a call OTP option should be offered.
 */
package com.galridex.models.login;

public class VerifyMobileData {
    private String message;
    private boolean showCallOTP;

    public String getMessage() {
        return message;
    }

    public boolean isShowCallOTP() {
        return showCallOTP;
    }
}
