package com.lanvelia.helpers;

import android.content.Context;

import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.dashboard.HomeScreenLog;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.models.ProfileData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * LogsHelper contains the methods for storing user logs in database when any item(aactivity/food/general/water) is logged from home screen.
 *
 * */

public abstract class LogsHelper {

    /**
     * This method is used to store the water(general) logged in database on home screen.
     *
     * @param context the given calling-Context,
     *                HomeScreenLog obj to get water quantity, sugar quantity and unit from it.
     * @param logDate the given date of logged water,
     * @param loggedTime the given time of logged water.
     */
    public static void insertWater(Context context, HomeScreenLog homeScreenLog, String logDate, String loggedTime) {

        try {
            double waterQuantity = 0;
            if (!homeScreenLog.getQuantity().equalsIgnoreCase("")) {
                waterQuantity = Double.parseDouble(homeScreenLog.getQuantity());
            }

            int waterSugarQuantity = 0;
            // An empty amount or quantity leaves the value at 0. Amount must be a whole number:
            // "2.5" throws NumberFormatException and skips the insert.
            if (!homeScreenLog.getAmount().equalsIgnoreCase("")) {
                waterSugarQuantity = Integer.parseInt(homeScreenLog.getAmount());
            }

            String userId = ProfileData.getUserId(context);
            DatabaseHandler.getInstance(context.getApplicationContext()).insertLogNewWaterData(context, userId + "", waterSugarQuantity, homeScreenLog.getUnit(), logDate, loggedTime, waterQuantity, homeScreenLog.getDisplayText(), "", "");

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * This method is used to store the Activity logged in database on home screen.
     *
     * @param context the given calling-Context,
     *                HomeScreenLog obj to get activity duration, activity name, calorie burnt, intensity, image and description from it.
     * @param logDate the given date of logged activity,
     * @param loggedTime the given time of logged activity,
     * @param dateTime the given date of logged activity to get the start time of the activity.
     */
    public static void insertActivity(Context context, HomeScreenLog homeScreenLog, String logDate, String loggedTime, Date dateTime) {
        try {
            // The duration must parse as an integer, otherwise the exception is caught below and
            // nothing is stored.
            int hrs = Integer.valueOf(homeScreenLog.getDuration()) / 60;
            String durationHrs = hrs + "hour(s) ";
            String durationMins = Integer.valueOf(homeScreenLog.getDuration()) % 60 + "minute(s)";
            String newString = "";
            // getDuration is in minutes. 45 gives "45minute(s)", 120 gives "2hour(s) ", 135 gives
            // "2hour(s) 15minute(s)", and 0 falls to the last branch as "0hour(s) 0minute(s)".
            if (durationHrs.equals("0hour(s) ") && durationMins.equals("0minute(s)") == false) {
                newString = durationMins;
            } else if (!durationHrs.equals("0hour(s) ") && durationMins.equals("0minute(s)")) {
                newString = durationHrs;
            } else {
                newString = durationHrs + durationMins;
            }

            String desc = "You did " + newString + " of " + homeScreenLog.getActivityName();
            String userId = ProfileData.getUserId(context);
            String privacy = (String) CommonMethods.getPreferences(context, "privacy_activity", 2);
            // getEndTime parses startTime with "HH:mm", so this formatter's output must match that
            // pattern.
            String startTime = CustomDateFormat.getTimeHhMm().format(dateTime);

            String endTime = "";
            endTime = getEndTime(startTime, "" + homeScreenLog.getDuration());

            DatabaseHandler.getInstance(context.getApplicationContext()).insertActivityData(privacy, userId + "", loggedTime, logDate, homeScreenLog.getCaloriesBurnt() + "", homeScreenLog.getActivityName() + "", startTime + "", endTime + "", homeScreenLog.getDuration() + "", homeScreenLog.getIntensity() + "", homeScreenLog.getImage() + "", desc + "", "", "");
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Adds durationMin minutes to an "HH:mm" time and returns "HH:mm". Only the clock time is
     * kept, so the result wraps past midnight: "23:30" plus 45 gives "00:15". durationMin must
     * parse as an integer.
     */
    public static String getEndTime(String timeString, String durationMin) {
        Date date = null;
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");

        try {
            date = parseFormat.parse(timeString);
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }

        Calendar ca = Calendar.getInstance();
        ca.setTime(date);

        ca.add(Calendar.MINUTE, Integer.parseInt(durationMin));

        return parseFormat.format(ca.getTime());
    }

    /**
     * This method is used to store the food logged in database on home screen.
     *
     * @param context the given calling-Context,
     *                HomeScreenLog obj to get food name, text, image, image height, image width, meal type, food nutrition & food health analysis from it.
     * @param logDate the given date of logged food,
     * @param loggedTime the given time of logged food.
     */
    public static void insertFood(Context context, HomeScreenLog aHomeScreenLog, String logDate, String loggedTime) {

        try {
            String topic = aHomeScreenLog.getFoodName();
            String message = aHomeScreenLog.getText();
            String userId = ProfileData.getUserId(context);
            String privacy = (String) CommonMethods.getPreferences(context, "privacy_food", 2);

            String imageHeightAspect = "";
            // Null or empty aspect and local-image values are sent as empty strings.
            if (aHomeScreenLog.getWidth() != null && aHomeScreenLog.getWidth().length() > 0) {
                imageHeightAspect = aHomeScreenLog.getWidth();
            }

            String imageWidthAspect = "";
            if (aHomeScreenLog.getHeightAspectRatio() != null && aHomeScreenLog.getHeightAspectRatio().length() > 0) {
                imageWidthAspect = aHomeScreenLog.getHeightAspectRatio();
            }

            String omeScreenLogImage = aHomeScreenLog.getLocalImage();
            String localImage = "";
            if (omeScreenLogImage != null && !omeScreenLogImage.equalsIgnoreCase("")) {
                localImage = omeScreenLogImage;
            }

            // KEY_NEW_FOOD_LOG selects the argument layout. When set, getImage goes where the
            // other branch passes localImage, the aspects are fixed at "0.0" and nutrition data is
            // sent. Otherwise getImage, both aspects and localImage are sent, and nutrition is
            // empty.
            boolean isNewFoodLog = (boolean) CommonMethods.getPreferences(context, "KEY_NEW_FOOD_LOG", 0);

            if (isNewFoodLog) {
                DatabaseHandler.getInstance(context.getApplicationContext()).insertLogNewFoodData(privacy, userId + "", loggedTime, logDate, "1", topic, "1", "SMALL", "", aHomeScreenLog.getMealType(), message + "", "", "", "0.0", "0.0", aHomeScreenLog.getImage(), false, aHomeScreenLog.getNutritionData().isEmpty() ? "" : aHomeScreenLog.getNutritionData(), aHomeScreenLog.getHealthAnalysis(), "");
            } else {
                DatabaseHandler.getInstance(context.getApplicationContext()).insertLogNewFoodData(privacy, userId + "", loggedTime, logDate, "1", topic, "1", "SMALL", aHomeScreenLog.getImage() + "", aHomeScreenLog.getMealType(), message + "", "", "", imageHeightAspect, imageWidthAspect, localImage, false, "", aHomeScreenLog.getHealthAnalysis(),"");
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

}
