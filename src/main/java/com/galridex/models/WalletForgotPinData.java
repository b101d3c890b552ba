/*
 * Read-only reply to a forgot-PIN request, holding a message plus the email and the mobile number
 * with its country code.
 */
package com.galridex.models;

public class WalletForgotPinData {
    private String countryCode;
    private String email;
    private String message;
    private String mobile;

    public String getCountryCode() {
        return countryCode;
    }

    public String getEmail() {
        return email;
    }

    public String getMessage() {
        return message;
    }

    public String getMobile() {
        return mobile;
    }
}
