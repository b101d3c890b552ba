package com.beltafen.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/* Stands in for the Fitbit sign-in library (com.beltafen, not served): sign-in never signs in. */
public class AuthenticationManager {

    private static AuthenticationConfiguration configuration;

    public static void configure(Context context, AuthenticationConfiguration authenticationConfiguration) {
        configuration = authenticationConfiguration;
    }

    public static boolean isLoggedIn() {
        return false;
    }

    /** Opens no login page: nobody signs in here. */
    public static void login(Activity activity, String userId, String baseUrl, String nonce, String apiKey,
                             String signature, String accessToken, String language, String versionCode) {
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, AuthenticationHandler handler) {
        return false;
    }
}
