package com.branoza.GalriDex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.galridex.models.ProfileData;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.teldazo.BleSdkWrapper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The app's Application: the shared instance, the video cache, the date formats and meal names
 * the screens share, and the state of the screen in front.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static MyApplication mInstance;

    /**
     * Videos played in the feeds and shorts are cached here (set in onCreate).
     */
    public static SimpleCache cache;

    /**
     * Localised meal names, filled by the screens that need them.
     */
    public static String[] meals;
    public static String[] mealTypes;

    /**
     * The lifecycle state of the last activity that changed: created, started, resumed, paused,
     * stopped or destroyed.
     */
    public static String activityState = "";

    public static SimpleDateFormat date_format_yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public static SimpleDateFormat date_format_yyyy_MM_dd_HH_mm = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
    public static SimpleDateFormat date_format_timestamp_yyyy_MM_dd_HH_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    public static SimpleDateFormat date_format_dd_mm_yyyy = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    public static SimpleDateFormat date_format_d = new SimpleDateFormat("d", Locale.ENGLISH);
    public static SimpleDateFormat date_format_day_single_char = new SimpleDateFormat("EEEEE", Locale.ENGLISH);
    public static SimpleDateFormat date_format_month_short = new SimpleDateFormat("MMM", Locale.ENGLISH);
    public static SimpleDateFormat date_format_year_short = new SimpleDateFormat("yy", Locale.ENGLISH);

    /**
     * The Firebase app that serves the live counts of the play screens.
     */
    private static final String FIREBASE_APP_NAME = "coachexpertattendence";

    /**
     * The largest size of the video cache.
     */
    private static final long CACHE_SIZE = 100 * 1024 * 1024;

    public static MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        registerActivityLifecycleCallbacks(this);
        // Returns null when the build has no google-services configuration.
        FirebaseApp.initializeApp(this);
        intiFireBase(this);
        BleSdkWrapper.init(this, false);
        if (cache == null) {
            cache = new SimpleCache(new File(getCacheDir(), "media"), new LeastRecentlyUsedCacheEvictor(CACHE_SIZE), new ExoDatabaseProvider(this));
        }
    }

    /**
     * Starts the Firebase app of the play screens with the key the profile sent; nothing happens
     * before the key is stored or when the build has no Firebase configuration to start from.
     */
    public static void intiFireBase(Context context) {
        String apiKey = ProfileData.getFireBaseApiKey(context);
        if (TextUtils.isEmpty(apiKey)) {
            return;
        }
        FirebaseOptions defaults = FirebaseOptions.fromResource(context);
        if (defaults == null) {
            return;
        }
        FirebaseApp.initializeApp(context, new FirebaseOptions.Builder(defaults).setApiKey(apiKey).build(), FIREBASE_APP_NAME);
    }

    /**
     * The Android release the phone runs, e.g. "14".
     */
    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityState = "created";
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityState = "started";
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityState = "resumed";
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activityState = "paused";
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityState = "stopped";
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityState = "destroyed";
    }
}
