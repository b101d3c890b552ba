/*
 * Drives a home-screen widget that shows today's food log count, activity minutes, step and water
 * progress and habit completion, and wires each tile to a screen. onUpdate refreshes every
 * instance of this provider: it first sets the calendarData and db fields, which setFoodData and
 * setActivityData read, so those two only work after the fields are assigned. The other setters
 * take the calendar and handler as parameters. Click targets depend on a login preference, and
 * onEnabled and onDeleted only send analytics events.
 */
package com.galridex.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.RemoteViews;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.foodlogrevamp.FoodRevampActivity;
import com.galridex.goalsHabits.HabitUtils;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.logactivity.LogNewActionActivity;
import com.galridex.logfood.LogNewFoodActivity;
import com.galridex.models.ProfileData;
import com.galridex.utils.UnitNumbers;
import com.galridex.utils.UnitWaterLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MyWidgetProvider extends AppWidgetProvider {
    /**
     * Reassigned for each widget inside onUpdate and null until the first update runs.
     */
    public Calendar calendarData;
    public DatabaseHandler db;

    @Override
    public void onDeleted(final Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Sends a Widget/Delete popup event; the removed ids are not used.
        HashMap<String, Object> deleteWidget = ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Widget", "Delete", "");
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Popup", deleteWidget);


    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
        super.onEnabled(context);
        try {
            HashMap<String, Object> createWidget = ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Widget", "Create", "");
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Popup", createWidget);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        ComponentName thisWidget = new ComponentName(context, MyWidgetProvider.class);
        try {
            // Uses the ids of all instances of this provider rather than only the ones passed in,
            // so every placed widget is refreshed.
            int[] appWidgetIds1 = appWidgetManager.getAppWidgetIds(thisWidget);
            for (int appWidgetId : appWidgetIds1) {

                RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.widget_layout);

                Intent intent = new Intent(context, MyWidgetProvider.class);
                intent.setAction(AppWidgetManager
                        .ACTION_APPWIDGET_UPDATE);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                        appWidgetIds);

                // A fresh Calendar per widget, holding the current time, is the day whose data is
                // shown.
                calendarData = Calendar.getInstance();
                db = DatabaseHandler.getInstance(context);

                // These two read the fields just set, so they must stay after the assignments
                // above.
                setFoodData(context, remoteViews);
                setActivityData(context, remoteViews);
                setStepsData(context, remoteViews, calendarData, db);
                setWatersData(context, remoteViews, calendarData, db);
                setHabitsData(context, remoteViews, calendarData, db);

                // The stored preference is cast to Boolean; a non-boolean value would throw and be
                // caught below.
                boolean isLogin = (Boolean) CommonMethods.getPreferences(context, "key_home_screen", 0);


                if (isLogin) {
                    intentLogFood(context, remoteViews);
                    intentLogActivity(context, remoteViews);
                    intentLogWater(context, remoteViews);
                    intentBandScreen(context, remoteViews);
                    intentHabitScreen(context, remoteViews);

                } else {
                    // When logged out, the habits tile gets no click action, and the other four
                    // tiles all open HomeBaseTabActivity.
                    intentSplashScreen(context, R.id.logFoodLayout, remoteViews);
                    intentSplashScreen(context, R.id.logActivityLayout, remoteViews);
                    intentSplashScreen(context, R.id.logWaterLayout, remoteViews);
                    intentSplashScreen(context, R.id.stepsLayout, remoteViews);

                }

                // Nothing appears on screen until the built views are pushed here.
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Counts habits that isCheckedToday reports for today's day of the month. For example, 3 of 4
     * complete gives a progress bar with maximum 4 and value 3, the text "3/4", and 75%.
     */
    public final void setHabitsData(Context context, RemoteViews remoteViews, Calendar calendarData, DatabaseHandler db) {
        int day = calendarData.get(Calendar.DATE);
        // Passes a clone so the query cannot change calendarData as seen by this method.
        ArrayList<Habits.Data.Habit> habitsData = db.getOfflineHabits(context, (Calendar) calendarData.clone());
        int itemCount = habitsData.size();
        int complete = 0;

        for (Habits.Data.Habit data : habitsData) {
            if (HabitUtils.isCheckedToday(data.getCurrMonthCumuCheckins(), day)) {
                complete++;
            }
        }

        // Integer division truncates, so 2 of 3 gives 66. With no habits the result is 0 rather
        // than a division by zero.
        int percentage = itemCount != 0 ? (100 * complete) / itemCount : 0;
        remoteViews.setTextViewText(R.id.habitsPercentage, percentage + "%");
        remoteViews.setProgressBar(R.id.habitsprogressBar, itemCount, complete, false);
        remoteViews.setTextViewText(R.id.currentHabits, complete + "/" + itemCount);
    }

    public final void setFoodData(Context context, RemoteViews remoteViews) {
        int foodCount = db.getTodaysFoodLogCount(context, calendarData);
        // More than one log shows "N logs", exactly one shows "1 Log", and zero shows the bare
        // prompt "Log".
        if (foodCount > 1) {
            remoteViews.setTextViewText(R.id.foodCount, foodCount + " logs");
        } else if (foodCount == 1) {
            remoteViews.setTextViewText(R.id.foodCount, foodCount + " Log");
        } else {
            remoteViews.setTextViewText(R.id.foodCount, "Log");
        }
    }

    public final void setActivityData(Context context, RemoteViews remoteViews) {
        int activityCount = db.getTodaysActivityLogCount(context, calendarData);
        // The stored count is shown as minutes.
        remoteViews.setTextViewText(R.id.activityCount, activityCount + " min");
    }


    public final void setStepsData(Context context, RemoteViews remoteViews, Calendar calendarData, DatabaseHandler db) {
        Date date1 = calendarData.getTime();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String today = sdf1.format(new Date(System.currentTimeMillis()));
        // today comes from the system clock and cal_date from calendarData. Both are taken moments
        // apart, so they match except across midnight.
        String cal_date = (date1 != null) ? sdf1.format(date1) : null;
        HashMap<String, Integer> summary = db.getSummary(context, sdf1.format(date1), sdf1.format(date1), "TODAY");


        // Missing sums become "0" so the parseInt calls below always receive digits.
        String fitSteps = summary.get("SUM(fitSteps)") == null ? "0" : summary.get("SUM(fitSteps)") + "";
        String step2 = summary.get("SUM(steps)") == null ? "0" : summary.get("SUM(steps)") + "";
        int googleFItIntsteps = Integer.parseInt(fitSteps);
        int appStepsInt = Integer.parseInt(step2);

        String stepsStr = "";
        // When no band MAC or phone sensor is set up, Google Fit is connected and the date is
        // today, the Fit count is shown. Otherwise the Fit count wins only if it is positive and
        // the app count is under 200. For example, Fit 5000 with app 150 shows 5000, while Fit
        // 5000 with app 300 shows 300.
        if (!CommonMethods.isMacIdAvailable(context) && !CommonMethods.isPhoneSensorConnected(context) && (Boolean) CommonMethods.getPreferences(context, "google_fit_connected", 0) && (today != null && today.equalsIgnoreCase(cal_date))) {
            stepsStr = fitSteps + "";
        } else {
            if (googleFItIntsteps > 0 && appStepsInt < 200) {
                stepsStr = googleFItIntsteps + "";
            } else {
                stepsStr = appStepsInt + "";
                // googleFItIntsteps now holds whichever count was chosen, which the display check
                // at the end relies on.
                googleFItIntsteps = appStepsInt;
            }
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // The day's stored target comes first, then the saved preference, then a default of 10000.
        Cursor cursor = db.getDateTarget(context.getApplicationContext(), ProfileData.getUserId(context), sdf.format(date1));
        String stepsPlan = "";
        if (cursor != null && cursor.getCount() > 0) {
            stepsPlan = cursor.getString(cursor.getColumnIndex("userStepsTarget"));
        } else {
            stepsPlan = (String) CommonMethods.getPreferences(context, "userStepsTarget", 2);
            if (stepsPlan.equalsIgnoreCase("")) {
                stepsPlan = "10000";
            }
        }
        // Takes the floor of steps over target times 100: 7500 of 10000 gives 75. Above target,
        // the text can exceed 100% even though the bar's maximum is 100.
        int progressPercent = (int) Math.floor(((Double.valueOf(stepsStr) / Double.valueOf(stepsPlan)) * 100));


        remoteViews.setTextViewText(R.id.stepsPercentage, progressPercent + "%");
        remoteViews.setProgressBar(R.id.progressBar, 100, progressPercent, false);

        // A displayed count of zero shows "Sync" instead of a number.
        if (googleFItIntsteps > 0) {
            String displayStr = CommonMethods.displaySteps(googleFItIntsteps + "");
            displayStr = UnitNumbers.getDisplayNumbers(context, displayStr);
            remoteViews.setTextViewText(R.id.currentSteps, displayStr);
        } else {
            remoteViews.setTextViewText(R.id.currentSteps, "Sync");
        }
    }

    /**
     * Computes water progress for the calendar's date from the summed log amount against the day's
     * target, which comes from the database, then the preference, then a default of "3".
     */
    public final void setWatersData(Context context, RemoteViews remoteViews, Calendar calendarData, DatabaseHandler db) {
        Date date1 = calendarData.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        HashMap<String, Integer> summary = db.getSummary(context, sdf.format(date1), sdf.format(date1), "TODAY");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Cursor cursor2 = db.getDateTarget(context.getApplicationContext(), ProfileData.getUserId(context), sdf2.format(date1));
        String waterPlan = "";
        if (cursor2 != null && cursor2.getCount() > 0) {
            waterPlan = cursor2.getString(cursor2.getColumnIndex("userWaterTarget"));
        } else {
            waterPlan = (String) CommonMethods.getPreferences(context, "userWaterTarget", 2);
            if (waterPlan.equalsIgnoreCase("")) {
                waterPlan = "3";
            }
        }
        int target = Integer.parseInt(waterPlan);
        // targets below 100 are in litres, convert to millilitres
        if (target < 100) {
            target *= 1000;
        }
        // Dividing by a float avoids integer truncation before the multiply by 100.
        int progressPercent = (int) Math.floor(((summary.get("SUM(amount)") / (float) target) * 100));
        long waterLooged = (int) Math.floor(Double.valueOf(summary.get("SUM(amount)")));
        remoteViews.setTextViewText(R.id.waterPercentage, progressPercent + "%");
        remoteViews.setProgressBar(R.id.progressBarWater, 100, progressPercent, false);
        remoteViews.setTextViewText(R.id.waterCount, UnitWaterLog.getDisplayWater(context, waterLooged, true));
    }


    /**
     * Tapping the water tile opens WidgetTransparentActivity with type "water".
     */
    public final void intentLogWater(Context context, RemoteViews remoteViews) {
        Intent intent = new Intent(context, WidgetTransparentActivity.class);
        intent.putExtra("type", "water");
        // Every PendingIntent here uses request code 0 with FLAG_UPDATE_CURRENT. Intents that
        // differ only in extras therefore share one PendingIntent, and the last one created sets
        // the extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.logWaterLayout, pendingIntent);
    }

    public final void intentLogActivity(Context context, RemoteViews remoteViews) {
        Intent intent = new Intent(context, LogNewActionActivity.class);
        intent.putExtra("isWidget", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.logActivityLayout, pendingIntent);
    }

    public final void intentLogFood(Context context, RemoteViews remoteViews) {
        Intent intent = null;
        // A preference flag picks the newer food screen or the older one; both receive isWidget.
        if ((Boolean) CommonMethods.getPreferences(context, "KEY_NEW_FOOD_LOG", 0)) {
            intent = new Intent(context, FoodRevampActivity.class);
        } else {
            intent = new Intent(context, LogNewFoodActivity.class);
        }
        intent.putExtra("isWidget", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.logFoodLayout, pendingIntent);
    }

    public final void intentSplashScreen(Context context, int layoutId, RemoteViews remoteViews) {
        Intent intent = new Intent(context, HomeBaseTabActivity.class);
        intent.putExtra("isWidget", true);
        // The four logged-out tiles build identical intents, so they share a single PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(layoutId, pendingIntent);
    }

    public final void intentBandScreen(Context context, RemoteViews remoteViews) {
        Intent intent = new Intent(context, HomeBaseTabActivity.class);
        intent.putExtra("isWidget", true);
        intent.putExtra("isWidgetType", "step");
        // In the logged-in state this is the only HomeBaseTabActivity intent. Adding another with
        // different extras under request code 0 would overwrite this step extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.stepsLayout, pendingIntent);
    }

    public final void intentHabitScreen(Context context, RemoteViews remoteViews) {
        // Opens the habits screen with no extras; this is wired only in the logged-in state.
        Intent intent = new Intent(context, WidgetHabitsActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.habitsLayout, pendingIntent);
    }
}
