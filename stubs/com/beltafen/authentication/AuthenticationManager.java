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

    /**
     * Opens no Fitbit login page: nobody signs in here. A login screen (an AuthenticationHandler)
     * hears that the login was dismissed; another screen gets the configured before-login screen,
     * started for result (request 1), which answers as that screen closes.
     */
    public static void login(Activity activity, String userId, String baseUrl, String nonce, String apiKey,
                             String signature, String accessToken, String language, String versionCode) {
        if (activity instanceof AuthenticationHandler)
            ((AuthenticationHandler) activity).onAuthFinished(new AuthenticationResult(AuthenticationResult.Status.dismissed, null));
        else if (configuration != null && configuration.beforeLoginActivity != null)
            activity.startActivityForResult(new Intent(configuration.beforeLoginActivity).setFlags(0), 1);
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, AuthenticationHandler handler) {
        return false;
    }
}
