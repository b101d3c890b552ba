package com.galridex.utils;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends user actions and screen views to Firebase Analytics. An event is named by its action and
 * carries its category, label and value (-1 for none) as parameters.
 */
public abstract class EventTracker {

    public static void trackEvent(Application application, String category, String label, String action, long value) {
        Bundle bundle = new Bundle();
        if (category != null)
            bundle.putString("category", category);
        if (label != null)
            bundle.putString("label", label);
        if (value != -1)
            bundle.putLong(FirebaseAnalytics.Param.VALUE, value);
        FirebaseAnalytics.getInstance(application).logEvent(action, bundle);
    }

    public static void logEvent(Application application, String category, String label, String action, long value) {
        trackEvent(application, category, label, action, value);
    }

    public static void trackScreen(Application application, String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        FirebaseAnalytics.getInstance(application).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
