/*
 * Fills the configuration through chained setters; build checks nothing, so any value never set
 * stays null.
 */
package com.beltafen.authentication;

import android.content.Intent;

/* Stands in for the Fitbit sign-in library (com.beltafen, not served): sign-in never signs in. */
public class AuthenticationConfigurationBuilder {

    private String clientId;
    private String clientSecret;
    private String encryptionKey;
    private Intent beforeLoginActivity;

    public AuthenticationConfigurationBuilder setClientCredentials(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        return this;
    }

    public AuthenticationConfigurationBuilder setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
        return this;
    }

    public AuthenticationConfigurationBuilder setBeforeLoginActivity(Intent beforeLoginActivity) {
        this.beforeLoginActivity = beforeLoginActivity;
        return this;
    }

    public AuthenticationConfiguration build() {
        return new AuthenticationConfiguration(clientId, clientSecret, encryptionKey, beforeLoginActivity);
    }
}
