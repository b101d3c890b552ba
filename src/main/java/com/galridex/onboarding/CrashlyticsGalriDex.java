/*
 * Tags Firebase Crashlytics reports with the given user ID through its shared instance.
 */
package com.galridex.onboarding;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class CrashlyticsGalriDex {
    public static void setFireBaseUserData (String userId){
        FirebaseCrashlytics.getInstance().setUserId(userId);
    }
}
