package com.galridex.constants;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.galridex.doctor.model.HealthRecordModel;
import com.galridex.models.AppNavigationModel;
import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide flags and counters held in static fields. Nothing here is written to disk, so every
 * value goes back to its initializer when the process restarts. The class is abstract and has only
 * static members, so it is used without ever being instantiated.
 */
public abstract class CommonEnviornment {
    /**
     * Only this field and the two CharSequence texts below are final. Every other field can be
     * reassigned from anywhere, and readers see whatever was written last.
     */
    public static final Boolean UseMeditation = false;
    public static boolean SHOW_CALL_CARD = false;
    public static boolean IS_COACH_UPCOMING_APPOINTMENT = false;
    public static boolean IS_DOCTOR_UPCOMING_APPOINTMENT = false;
    public static boolean IS_PRO_CLASS_ACTIVE = false;
    public static int STEP_HR_SUBCOLUMN = 4;
    public static boolean IS_API_BLOCKED = false;
    public static boolean isLoadingHomePageTop = false;
    public static final CharSequence LOADING_TEXT = "Loading ...";
    public static final CharSequence PROCESSING_TEXT = "Processing ...";
    public static String STORE_POPULAR_SEARCHES_LAST_UPDATED = "";
    /**
     * Both sync counters start at zero. Nothing here keeps CURRENT_SYNC_DAY_COUNT within
     * TOTAL_SYNC_DAY_COUNT.
     */
    public static int TOTAL_SYNC_DAY_COUNT = 0, CURRENT_SYNC_DAY_COUNT = 0;
    public static boolean searchBandActivityFlag = false;
    public static boolean finishActivityFlag = false;
    public static int CURRENT_SYNC_ACTIVE_TIME_COUNT = 0;
    public static int CURRENT_SYNC_ATTEMPT = 0;
    public static boolean RECEIVED_BOND_REQ_RESPONSE = false;
    public static boolean reloadHudForCoachNotification = false;
    public static int CURRENT_ALARM_COUNT = 0;
    public static boolean isEmail = false;
    public static boolean connectBandFromLogin = false;
    public static boolean loadOnetime = true;
    public static boolean downloadDatapopup = true;
    /**
     * This is the in-memory default for band state. CommonSharedPreferences.setBandStatus writes
     * the "band_status" preference and does not touch this field, so the two values can differ.
     */
    public static String bandStatus = "notlinked";
    public static boolean setTarget = false;
    public static boolean trackerExit = true;
    public static boolean appSelectionToHome = true;
    public static String FROM_COACH_FLAG = "";
    public static String FROM_DOCTOR_FLAG = "";
    public static boolean IS_ALL_LIKES_UPDATE_PROCESSING = false;
    public static String emailId;
    public static boolean FRIEND_LATEST_REFRESH = false;
    public static boolean GLOBAL_LATEST_REFRESH = false;
    public static String FEATURE_SCREEN = "";
    public static String FEATURE_SUB_SCREEN = "";
    public static String FEATURE_URL_ANDROID = "";
    public static String galridexCashExpiring = "";
    public static int notification_count = 0;
    public static int coachNotification = 0;
    public static String VIDEO_ROOT_PATH = "";
    public static String QUIZ_IMG_ROOT_PATH = "";
    public static AppNavigationModel modularLastScreen;
    /**
     * Both contexts start null, so readers must check for null before using them.
     */
    public static Context homeContext = null;
    public static Context chatActivityNewContext = null;
    public static int STORIES_COUNT;
    public static String STORIES_VIDEO = "Stories";
    public static boolean enableTrackerServices = false;
    /**
     * These are key-style strings whose value is the key text itself. Changing the text changes
     * which entry any lookup by this key reaches.
     */
    public static String KEY_IS_STEPS_AVAILABLE = "key_is_steps_available";
    public static String BASE_URL = "base_url";
    public static String STORIES_TYPE = "friends";
    public static String TWILIO_ACCESS_ID = "0";
    public static String KEY_TWILIO_ACCESS_ID = "key_twilio_access_id";
    public static int VIDEO_CALLING_NOTIFICATION_ID = 2124;
    public static String CALLING_TYPE_VIDEO = "video";
    public static String SPO2_Status = "spo2_status";
    public static String SHORTS_SUB_TEXT = "shorts_sub_text";
    public static String SEND_TRACKER_EVENT = "SEND_TRACKER_EVENT";
    public static int chatCount = 0;
    public static boolean playVideo = true;
    public static boolean mShortVideoPlaying = true;
    public static String TempBandLastSyncDate = "";
    public static Activity FriendmActivity; // the open FriendChatDetailActivityNew
    public static boolean CallHomePageTop = false;
    public static boolean showTrackerNotifications = true;
    public static boolean IS_VIDEO_CALL = false;
    public static boolean isIncomingScreenVisible = false;
    public static boolean isRoomScreenVisible = false;
    public static int second;
    public static MediaPlayer mediaPlayer;
    public static Vibrator mVibrator;
    public static int analyticsTimerCount = 1;
    public static String LOW_HEART_RATE_ALERT_VALUE = "LOW_HEART_RATE_ALERT_VALUE";
    public static String HIGH_HEART_RATE_ALERT_VALUE = "HIGH_HEART_RATE_ALERT_VALUE";
    public static String topic;
    public static String SYNCING_SERVICE_TIME = "SYNCING_SERVICE_TIME_DATE";
    public static boolean printLog = true;
    public static int animationPosition;
    public static String GPS_FILE_URL = "GPS_FILE_URL";
    public static String ANALYTICS_ID = "ANALYTICS_ID";
    public static int requestCount = 0;
    public static boolean showBlueTick;
    public static ArrayList userType;
    public static String KEY_REFRESH_HOME_FOR_GOOGLE_FIT = "key_refresh_home_for_google_fit";
    public static String KEY_TERMS_AND_CONDITION = "key_terms_and_condition";
    public static String KEY_PLAN_DETAILS = "key_plan_details";
    public static String KEY_PRIVACY_POLICY = "key_privacy_policy";
    public static String UPDATE_QUIZ_KEY = "UPDATE_QUIZ_KEY";
    public static String SHOW_ANIMATION = "SHOW_ANIMATION";
    public static String LOAD_QUIZ_DATA = "LOAD_QUIZ_DATA";
    public static String QUIZ_KEY = "QUIZ_KEY";
    /**
     * These are raw HashMaps with an initial capacity of 1 that grow on insert. They accept any
     * key and value types, are not synchronized, and are shared by every caller.
     */
    public static HashMap FollowArray = new HashMap(1);
    public static HashMap CommentCountArray = new HashMap(1);
    public static boolean isFromNewMember = false;
    public static boolean isProfileClick;
    public static String CLOSE_FORE_SERVICE = "unclosed";
    public static String SERVICE_START_TIME = "startTime";
    public static String SERVICE_END_TIME = "endTime";
    public static int DEVICE_TYPE_SKIP = 3;
    public static boolean IS_REMOVED_DOWNLOAD_NOTIFICATION = false;
    public static boolean isClearNotificationServiceStarted = false;
    public static String KEY_END_POINTS = "KEY_END_POINTS";
    public static boolean isCastConnected = false;
    public static boolean isCastDeviceAvailable = false;
    public static boolean entryPointsFetched = false;
    public static String currentScreen = "";
    public static boolean isGCMRegistered = false;
    public static String FIRST_RELOAD = "first_reload";
    public static String DEVICE_REG_DATE;
    public static boolean isReportEnabled = false;
    public static boolean flagEnable = false;
    public static String FEATURE_FAI;
    /**
     * There are four distinct codes, "1" to "4", one per body region. They are strings, so compare
     * them as strings rather than ints.
     */
    public static String SKIN_DIARY_TYPE_HEAD_AND_NECK = "1";
    public static String SKIN_DIARY_TYPE_HAND = "2";
    public static String SKIN_DIARY_TYPE_TRUNK_AND_GENITALS = "3";
    public static String SKIN_DIARY_TYPE_LEGS = "4";
    /**
     * This stays null until some caller assigns it.
     */
    public static HealthRecordModel.HealthRecordItem mItem;

    public static String BROADCAST_NEW_FOOD = "BROADCAST_NEW_FOOD";
    public static String BROADCAST_NEW_FOOD_HOME = "BROADCAST_NEW_FOOD_HOME";

}
