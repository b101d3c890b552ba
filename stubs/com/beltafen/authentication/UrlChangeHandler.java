package com.beltafen.authentication;

/* Stands in for the Fitbit sign-in library (com.beltafen, not served): sign-in never signs in. */
public interface UrlChangeHandler {
    void onUrlChanged(String newUrl);

    void onLoadError(int errorCode, CharSequence description);
}
