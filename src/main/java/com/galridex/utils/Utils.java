package com.galridex.utils;

import android.content.Context;
import android.os.Build;

import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.models.CommonModel;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small static helpers shared by the band settings and contact screens.
 */
public class Utils {

    /**
     * A command payload for the band carrying a single value, e.g. 1 to switch a feature on and 0
     * to switch it off.
     */
    public static CommonModel getCommonModel(int cmdVal) {
        CommonModel commonModel = new CommonModel();
        commonModel.setCmdVal(cmdVal);
        return commonModel;
    }

    /**
     * Logs a finished meditation session as an activity of durationMin minutes, from startMillis
     * to endMillis, with the user's activity privacy. Like a manual log it is stored as new, so
     * the next sync sends it to the server.
     */
    public static void UpdateToDB(Context context, long durationMin, long startMillis, long endMillis) {
        String logDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(startMillis));
        SimpleDateFormat hourMinute = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String startTime = hourMinute.format(new Date(startMillis));
        String endTime = hourMinute.format(new Date(endMillis));
        String privacy = (String) CommonMethods.getPreferences(context, "privacy_activity", 2);
        String displayText = "You did " + durationMin + " minute(s) of Meditation";
        DatabaseHandler.getInstance(context).insertLogNewActivityData(privacy, ProfileData.getUserId(context),
                logDate + " " + startTime, logDate, "0", "Meditation", startTime, endTime, String.valueOf(durationMin),
                "Low", "", displayText, "", "", true, "galridex", "", "", "", "", "", "", durationMin * 60,
                "km", "", "", "", "");
    }

    /** True from Android 3.0 (API 11), where the *_PRIMARY contact columns exist. */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
