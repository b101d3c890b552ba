package com.beltafen.authentication;

import android.content.Intent;

/* Stands in for the Fitbit sign-in library (com.beltafen, not served): sign-in never signs in. */
public class AuthenticationConfiguration {

    final String clientId;
    final String clientSecret;
    final String encryptionKey;
    final Intent beforeLoginActivity;

    AuthenticationConfiguration(String clientId, String clientSecret, String encryptionKey, Intent beforeLoginActivity) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.encryptionKey = encryptionKey;
        this.beforeLoginActivity = beforeLoginActivity;
    }
}
