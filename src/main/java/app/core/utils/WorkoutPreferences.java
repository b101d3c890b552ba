package app.core.utils;

import android.content.Context;

import com.galridex.constants.CommonMethods;

/**
 * The workout that was watched but not yet logged, kept as JSON text in the preferences until the
 * Home tab logs it.
 */
public class WorkoutPreferences {

    public static String getPendingWorkout(Context context) {
        return (String) CommonMethods.getPreferences(context, "key_pending_workout", 2);
    }

    public static void setPendingWorkout(Context context, String workoutJson) {
        CommonMethods.saveStringPreferences(context, "key_pending_workout", workoutJson);
    }
}
