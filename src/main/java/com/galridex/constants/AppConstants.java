package com.galridex.constants;

/**
 * Flags and texts the app-selection, tracker-setup and graph screens share while the app runs.
 */
public class AppConstants {

    // Preference key of the sleep rating popup's state.
    public static final String KEY_SLEEP_RATING_POPUP = "key_sleep_rating_popup";

    public static boolean appSelectionToHome = true;
    public static boolean appSelectionFromHome = false;
    public static boolean appSelectionSkipped = false;
    public static boolean trackerSelectionPending = false;
    public static boolean exitConfirmEnabled = false;
    public static boolean requestNoTitle = false;
    public static String bandLinkStatus = "notlinked";
    public static String progressMessage = "Processing ...";
    public static String loadingMessage = "Loading ...";
}
