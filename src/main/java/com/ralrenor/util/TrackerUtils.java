/*
 * Handles session numbering and the tracking status stored between runs. SESSION_ID is static
 * state for the whole process: generateNewSessionId sets it one past the highest sessionId among
 * stored LocationBean records, and getLastSessionBean reads only the session SESSION_ID currently
 * names. The remaining methods are get/set pairs over the default SharedPreferences, each pair
 * sharing one key string and a default value. setTrackingState also copies the state into
 * GPSTrackerService.activityState.
 */
package com.ralrenor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galridex.constants.CommonMethods;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public abstract class TrackerUtils {
    /**
     * Starts at 1 and is not persisted, so after a process restart it reads 1 until
     * generateNewSessionId runs.
     */
    public static int SESSION_ID = 1;

    public static void generateNewSessionId() {
        // Example: stored sessions 1 to 4 give 5; an empty store gives 0 + 1 = 1.
        SESSION_ID = getLastSessionId() + 1;
    }

    public static int getLastSessionId() {
        Realm realm = Realm.getDefaultInstance();
        // Sorting by sessionId descending puts the highest id first, so only the first result is
        // read.
        RealmResults<LocationBean> updatedList = realm.where(LocationBean.class).sort("sessionId", Sort.DESCENDING).findAll();
        int lastSessionId = 0;
        if (updatedList.size() > 0) {
            LocationBean locationBean = updatedList.first();
            // The id is copied into an int before the Realm is closed, since the managed object
            // cannot be read after close.
            lastSessionId = locationBean.getSessionId();
        }
        realm.close();
        return lastSessionId;
    }

    public static LocationBean getLastSessionBean() {
        Realm realm = Realm.getDefaultInstance();
        // Restricted to the current SESSION_ID and sorted newest time first, so the first result
        // is that session's latest sample.
        RealmResults<LocationBean> updatedList = realm.where(LocationBean.class).equalTo("sessionId", SESSION_ID).sort("time", Sort.DESCENDING).findAll();
        // copyFromRealm detaches the bean so it stays usable after close; the result is null when
        // the session has no samples yet.
        LocationBean lastBean = (updatedList.size() > 0) ? realm.copyFromRealm(updatedList.first()) : null;
        realm.close();
        return lastBean;
    }

    public static boolean isTracking(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Both PAUSED and TRACKING count as tracking; with the key unset, the STOPPED default
        // makes this false.
        return sharedPref.getInt("tracking_state", TrackerState.STOPPED.ordinal()) != TrackerState.STOPPED.ordinal();
    }

    public static void setTrackingDistance(Context context, float distance) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Like the other setters here, this uses apply, so the disk write is asynchronous while
        // reads in the same process see the value at once.
        sharedPref.edit().putFloat("tracking_distance", distance).apply();
    }

    public static float getTrackingDistance(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getFloat("tracking_distance", 0f);
    }

    public static void setTrackingElapseTime(Context context, long elapseTime) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPref.edit().putLong("tracking_elapse_time", elapseTime).apply();
    }

    public static long getTrackingElapseTime(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getLong("tracking_elapse_time", 0);
    }

    public static void setTrackingAvgPaceTime(Context context, long pace) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored key string does not follow the method name; the getter below must use the
        // same literal.
        sharedPref.edit().putLong("gps_running_pace_time", pace).apply();
    }

    public static long getTrackingAvgPaceTime(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getLong("gps_running_pace_time", 0);
    }

    public static void setTrackingPaceIntermediateTime(Context context, long pace) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPref.edit().putLong("gps_running_pace_intermediate", pace).apply();
    }

    public static long getTrackingPaceIntermediateTime(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getLong("gps_running_pace_intermediate", 0);
    }

    public static void setTrackingActivityId(Context context, long activityId) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPref.edit().putLong("tracking_activity_id", activityId).apply();
    }

    public static String getTrackingGoalDistance(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // An empty string means no goal has been saved.
        return sharedPref.getString("gps_tracking_goal", "");
    }

    public static void setTrackingGoalDistance(Context context, String distance) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPref.edit().putString("gps_tracking_goal", distance).apply();
    }

    public static String getTrackingActivityType(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "Walk" until an activity type is saved.
        return sharedPref.getString("gps_running_act", "Walk");
    }

    public static void setTrackingActivityType(Context context, String activity) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPref.edit().putString("gps_running_act", activity).apply();
    }

    public static long getTrackingActivityId(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getLong("tracking_activity_id", 0);
    }

    public static void setTrackingDuration(Context context, String duration) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPref.edit().putString("tracking_duration", duration).apply();
    }

    public static long getTrackingActivitySpeechStarted(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getLong("tracking_speech_started", 0);
    }

    public static void setTrackingActivitySpeechStarted(Context context, long speechStarted) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPref.edit().putLong("tracking_speech_started", speechStarted).apply();
    }

    public static String getTrackingDuration(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "00:00:00" until a duration is saved.
        return sharedPref.getString("tracking_duration", "00:00:00");
    }

    public static void setTrackingSpeed(Context context, float speed) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // No getter in this class reads this key.
        sharedPref.edit().putFloat("tracking_elapse_speed", speed).apply();
    }

    public static void setTrackingSpeech(Context context, String speech) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPref.edit().putString("tracking_speech", speech).apply();
    }

    public static String getTrackingSpeech(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString("tracking_speech", "");
    }

    public static void setTrackingStartTime(Context context, String startTime) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The key literal is shared with getTrackingStartTime; changing one without the other
        // loses the saved start times.
        sharedPref.edit().putString("tracking_start_timeg", startTime).apply();
    }

    public static String getTrackingStartTime(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString("tracking_start_timeg", "00:00:00");
    }

    public static void setTrackingPauseStop(Context context, boolean pauseStopped) {
        // Only this setter catches exceptions and passes them to CommonMethods.printStackTrace;
        // the other setters let them propagate.
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            sharedPref.edit().putBoolean("tracking_play_pause_flag", pauseStopped).apply();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public static boolean getTrackingPauseStop(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean("tracking_play_pause_flag", false);
    }

    public static void setHalfwayCompleted(Context context, boolean isCompleted) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Halfway and goal-reached flags both default to false until set.
        sharedPref.edit().putBoolean("gps_running_halfway_completed", isCompleted).apply();
    }

    public static boolean getHalfwayCompleted(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean("gps_running_halfway_completed", false);
    }

    public static void setFullwayCompleted(Context context, boolean isCompleted) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPref.edit().putBoolean("gps_running_goal_completed", isCompleted).apply();
    }

    public static boolean getFullwayCompleted(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean("gps_running_goal_completed", false);
    }

    public static void setTrackingState(Context context, TrackerState state) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPref.edit().putInt("tracking_state", state.ordinal()).apply();
        // The static field is updated after the preference write, so code in the same process can
        // read the state without reading preferences.
        GPSTrackerService.activityState = state;
    }

    public static TrackerState getTrackingState(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        int stateIndex = sharedPref.getInt("tracking_state", TrackerState.STOPPED.ordinal());
        // The stored int indexes values(), where PAUSED is 0, STOPPED 1 and TRACKING 2; a stored 2
        // returns TRACKING.
        return TrackerState.values()[stateIndex];
    }

    /** A band counts as linked once its MAC id is stored. */
    public static boolean isTrackerLinked(Context context) {
        return CommonMethods.isMacIdAvailable(context);
    }

}
