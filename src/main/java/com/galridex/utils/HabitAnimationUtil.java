/*
 * Decides which celebration follows a habit update on the home feed, and records the achievements
 * that qualify. conditionalAnimate is the entry point: it checks whether the selected day is
 * today, whether the habit's target or streak qualifies, and then picks a new-record dialog, an
 * all-star day or week dialog through showConditionalAnim, or a plain row animation. The day and
 * record popups call updateTargetCompleteInDB, which queues work on a Handler to write a
 * target-completion row locally. When that write returns a row id, sendTargetCompletion posts the
 * row to the server and writes the returned activity id and image back to it. Per-type preference
 * keys hold the last day celebrated, so each standard habit fires at most once per day.
 */
package com.galridex.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.HabitDialog;
import com.galridex.goalsHabits.HabitUtils;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.home.adapter.HomeFeedAdapter;
import com.galridex.models.LogTargetData;
import com.galridex.models.LogTargetResponse;
import com.galridex.models.ProfileData;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * Holds only static helpers and is declared abstract, so it is not instantiated directly.
 */
public abstract class HabitAnimationUtil {

    /**
     * Queues an allhabitsgeneric record before the dialog, so the write is requested even when
     * ProfileData's user check suppresses the dialog; updateTargetCompleteInDB writes nothing
     * unless selectedCalendar is today.
     */
    public static void showAllStarDayPopup(Context context, int noOfCheckins, Habits.Data.Habit habit, boolean stepOnly, Calendar
            selectedCalendar) {
        updateTargetCompleteInDB(context, false, true, habit, selectedCalendar, noOfCheckins, "allhabitsgeneric", stepOnly);
        if (!ProfileData.isAllianzUser(context))
            new HabitDialog(context, noOfCheckins, 1, habit, stepOnly).show();
    }

    /**
     * Queues a habitstreak record with checkins fixed at 1, then shows the dialog in its record
     * form, passing -1 check-ins and 0 mandatory days instead of the counts used by the all-star
     * popups.
     */
    public static void showNewRecordPopup(Context context, Habits.Data.Habit habit, Calendar selectedCalendar) {
        updateTargetCompleteInDB(context, false, true, habit, selectedCalendar, 1, "habitstreak", false);
        if (!ProfileData.isAllianzUser(context))
            new HabitDialog(context, -1, 0, habit, false).show();
    }

    public static void showAllStarDayPopupNew(Context context, Calendar selectedCalendar, boolean stepOnly) {
    }

    /**
     * Unlike the day popup, this writes no completion record and only shows the dialog, with
     * noOfMandatoryDays supplied by the caller (showConditionalAnim passes 7).
     */
    public static void showAllStarWeekPopup(Context context, int noOfCheckins, int noOfMandatoryDays, Habits.Data.Habit habit, boolean stepOnly) {
        if (!ProfileData.isAllianzUser(context))
            new HabitDialog(context, noOfCheckins, noOfMandatoryDays, habit, stepOnly).show();
    }

    /**
     * Treats the row as the week's last day when the final child of its streak bar has either
     * highlighted day background, selected or unselected, by comparing its ConstantState with
     * those of the freshly loaded highlighted drawables.
     */
    public static boolean isLastDayOfWeek(Context context, View row) {
        boolean isLastDayOfWeek = false;
        try {
            LinearLayout layout_streak_bar = (LinearLayout) row.findViewById(R.id.layout_streak_bar);
            Drawable.ConstantState state = layout_streak_bar.getChildAt(layout_streak_bar.getChildCount() - 1).getBackground().getConstantState();
            if (state.equals(ContextCompat.getDrawable(context, R.drawable.selectedday_highlighted).getConstantState()) ||
                    state.equals(ContextCompat.getDrawable(context, R.drawable.unselectedday_highlighted).getConstantState())) {
                isLastDayOfWeek = true;
            }
        } catch (NullPointerException e) {
            // A row with no streak bar, no children, no background or no constant state ends up
            // here, and the method then returns false.
            CommonMethods.printStackTrace(e);
        }

        return isLastDayOfWeek;
    }

    public static void conditionalAnimate(final Context context, final Habits.Data.Habit habit, final Calendar selectedCalendar,
                                          final View animationView, final int position, final HomeFeedAdapter adapter) {
        // today gates every popup; on any other day the method falls through to the plain row
        // animation at the end.
        final boolean today = DateUtils.isToday(selectedCalendar.getTimeInMillis());

        // The comparison uses >=, so overshooting the target, for example 130 percent, still
        // counts as complete.
        boolean isTargetComplete = habit.getStandardHabitProgressPercent() >= 100;
        // Type "0" takes the generic path below; any other value enters the standard branch once
        // its target is met.
        boolean isStandard = !habit.getHabitType().equalsIgnoreCase("0");
        // A new record needs the current streak to beat the longest and to exceed 5: current 7
        // with longest 6 qualifies, while current 5 with longest 3 does not.
        boolean isStreakComplete = (habit.getCurrentStreak() > habit.getLongestStreak() && habit.getCurrentStreak() > 5);

        if (today && isStandard && isTargetComplete) {
            String localActivityId;
            String localActivityId2;
            // Formatted as yyyy-MM-dd so it can be compared with the day text stored under each
            // type's preference key.
            String selectedDateInMillisString = DateTimeUtils.millisToDateFormat(selectedCalendar.getTimeInMillis(), "yyyy-MM-dd");
            // Standard habit types: 1 sleep, 2 steps, 3 water, 4 weight
            switch (habit.getHabitType()) {
                case "1":
                    // The preference holds the last day this type was celebrated; a match means
                    // the celebration already ran for the selected day, so the case does nothing.
                    localActivityId = (String) CommonMethods.getPreferences(context, "sleep_habit_completed_today", 2);
                    // The reward value read here is handed to animateRow only when neither popup
                    // applies.
                    localActivityId2 = DatabaseHandler.getInstance(context.getApplicationContext()).getRewards(String.valueOf(128));
                    if (!localActivityId.equals(selectedDateInMillisString)) {
                        // Saved before any popup, so a second progress update on the same day
                        // cannot celebrate again.
                        CommonMethods.saveStringPreferences(context, "sleep_habit_completed_today", selectedDateInMillisString);
                        if (isStreakComplete) {
                            showNewRecordPopup(context, habit, selectedCalendar);
                        } else {
                            // isAllStarDay yields a streak string and getCheckinCount turns it
                            // into a count; only a count above 0 selects the all-star popup path.
                            int checkins = HabitUtils.getCheckinCount(HabitUtils.isAllStarDay(context, selectedCalendar));
                            if (checkins > 0) {
                                showConditionalAnim(context, animationView, selectedCalendar, checkins, habit);
                            } else {
                                // Passes -1 as position rather than the caller's position, as
                                // every standard case here does.
                                GalridexAnimationUtils.animateRow(context, animationView, habit, today, -1, adapter, localActivityId2);
                            }
                        }
                    }

                    break;
                case "2":
                    // Same once-per-day guard as the sleep case, using the steps preference key
                    // and its own reward row.
                    localActivityId = (String) CommonMethods.getPreferences(context, "step_habit_completed_today", 2);
                    localActivityId2 = DatabaseHandler.getInstance(context.getApplicationContext()).getRewards(String.valueOf(64));
                    if (!localActivityId.equals(selectedDateInMillisString)) {
                        CommonMethods.saveStringPreferences(context, "step_habit_completed_today", selectedDateInMillisString);
                        if (isStreakComplete) {
                            showNewRecordPopup(context, habit, selectedCalendar);
                        } else {
                            int checkins = HabitUtils.getCheckinCount(HabitUtils.isAllStarDay(context, selectedCalendar));
                            if (checkins > 0) {
                                showConditionalAnim(context, animationView, selectedCalendar, checkins, habit);
                            } else {
                                GalridexAnimationUtils.animateRow(context, animationView, habit, today, -1, adapter, localActivityId2);
                            }
                        }
                    }

                    break;
                case "3":
                    // Same once-per-day guard as the sleep case, using the water preference key
                    // and its own reward row.
                    localActivityId = (String) CommonMethods.getPreferences(context, "water_habit_completed_today", 2);
                    localActivityId2 = DatabaseHandler.getInstance(context.getApplicationContext()).getRewards(String.valueOf(256));
                    if (!localActivityId.equals(selectedDateInMillisString)) {
                        CommonMethods.saveStringPreferences(context, "water_habit_completed_today", selectedDateInMillisString);
                        if (isStreakComplete) {
                            showNewRecordPopup(context, habit, selectedCalendar);
                        } else {
                            int checkins = HabitUtils.getCheckinCount(HabitUtils.isAllStarDay(context, selectedCalendar));
                            if (checkins > 0) {
                                showConditionalAnim(context, animationView, selectedCalendar, checkins, habit);
                            } else {
                                GalridexAnimationUtils.animateRow(context, animationView, habit, today, -1, adapter, localActivityId2);
                            }
                        }
                    }

                    break;
                case "4":
                    // The weight case keeps the preference value in localActivityId2 and reads no
                    // reward row; with no all-star check-ins it shows nothing after saving the
                    // day.
                    localActivityId2 = (String) CommonMethods.getPreferences(context, "weight_habit_completed_today", 2);
                    if (!localActivityId2.equals(selectedDateInMillisString)) {
                        CommonMethods.saveStringPreferences(context, "weight_habit_completed_today", selectedDateInMillisString);
                        if (isStreakComplete) {
                            showNewRecordPopup(context, habit, selectedCalendar);
                        } else {
                            int checkins = HabitUtils.getCheckinCount(HabitUtils.isAllStarDay(context, selectedCalendar));
                            if (checkins > 0) {
                                showConditionalAnim(context, animationView, selectedCalendar, checkins, habit);
                            }
                        }
                    }

                    break;
            }
        } else if (today) {
            if (isStreakComplete) {
                showNewRecordPopup(context, habit, selectedCalendar);
                // moveHabitToPosition runs only when the caller gave a real position (above -1)
                // and ProfileData's user check is false.
                if (position > -1 && !ProfileData.isAllianzUser(context))
                    adapter.moveHabitToPosition(animationView, habit, true);
            } else {
                int checkins = HabitUtils.getCheckinCount(HabitUtils.isAllStarDay(context, selectedCalendar));
                // today is already true here, so only the check-in count decides.
                if (checkins > 0 && today) {
                    showConditionalAnim(context, animationView, selectedCalendar, checkins, habit);
                    if (position > -1 && !ProfileData.isAllianzUser(context))
                        adapter.moveHabitToPosition(animationView, habit, true);
                } else {
                    GalridexAnimationUtils.animateRow(context, animationView, habit, today, position, adapter,
                            DatabaseHandler.getInstance(context.getApplicationContext()).getRewards(String.valueOf(512)));
                }
            }
        } else {
            // Past and future days never get popups or records; the row is only animated.
            GalridexAnimationUtils.animateRow(context, animationView, habit, today, position, adapter,
                    DatabaseHandler.getInstance(context.getApplicationContext()).getRewards(String.valueOf(512)));
        }
    }

    /**
     * Does nothing unless selectedCalendar is today. On the week's last day an all-star week takes
     * priority over the day popup. Each stepOnly flag is true only when the returned streak string
     * is non-null and contains "step".
     */
    public static void showConditionalAnim(Context context, View row, Calendar selectedCalendar, int checkins, Habits.Data.Habit habit) {
        if (DateUtils.isToday(selectedCalendar.getTimeInMillis())) {
            boolean isLastDayOfWeek = isLastDayOfWeek(context, row);
            if (isLastDayOfWeek) {
                String streakWeek = HabitUtils.isAllStarWeek(context, selectedCalendar);
                int weekCheckins = HabitUtils.getCheckinCount(streakWeek);
                if (weekCheckins > 0) {
                    // The week popup gets the week's own check-in count, not the day count passed
                    // in.
                    showAllStarWeekPopup(context, weekCheckins, 7, habit, (streakWeek != null) && streakWeek.contains("step"));
                } else {
                    String streakDay = HabitUtils.isAllStarDay(context, selectedCalendar);
                    showAllStarDayPopup(context, checkins, habit, (streakDay != null) && streakDay.contains("step"), selectedCalendar);
                }
            } else {
                String streakDay = HabitUtils.isAllStarDay(context, selectedCalendar);
                showAllStarDayPopup(context, checkins, habit, (streakDay != null) && streakDay.contains("step"), selectedCalendar);
            }
        }
    }

    public static void sendTargetCompletion(final Context context, String accomplishmentType, String targetValue, String date,
                                            String targetCompletionDate, String accomplishmentText, String shareFromFeed,
                                            String feedImage, String relId, String title, final String eventLocalId) {

        // Logs the request values, concatenated with no separators, before encoding.
        CommonMethods.printLog("v", "Send target completion  request=", context + accomplishmentType + targetValue +
                targetCompletionDate + accomplishmentText + feedImage + relId + title);
        try {
            // Three text fields are URL-encoded before being queued; if encoding throws, the field
            // is sent unencoded.
            accomplishmentText = URLEncoder.encode(accomplishmentText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            CommonMethods.printStackTrace(e);
        }
        try {
            title = URLEncoder.encode(title, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            CommonMethods.printStackTrace(e);
        }
        try {
            accomplishmentType = URLEncoder.encode(accomplishmentType, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            CommonMethods.printStackTrace(e);
        }
        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("accomplishmentText", accomplishmentText);
        queryMap.put("targetType", accomplishmentType);
        queryMap.put("targetValue", targetValue);
        queryMap.put("targetCompletionDate", targetCompletionDate);
        queryMap.put("habitId", relId);
        queryMap.put("habitName", title);
        queryMap.put("feedImage", feedImage);

        NetworkManager.getInstance().request(context.getApplicationContext(), queryMap, REQUEST.ADD_TARGET_COMPLETION, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                LogTargetResponse data = (LogTargetResponse) response.body();
                // Only a body code of 200 updates the local row; other codes and failures leave
                // the row as it was first inserted.
                if (data.getCode() == 200) {
                    LogTargetData logTargetData = data.getData();
                    DatabaseHandler db = DatabaseHandler.getInstance(context.getApplicationContext());
                    ContentValues values = new ContentValues();
                    // Marking the row "old" and storing the server activity id link the local row
                    // found by eventLocalId to its server record; the same id is also saved as
                    // currentAchievementLogServerId.
                    values.put("status", "old");
                    CommonMethods.saveIntPreferences(context, "currentAchievementLogServerId", logTargetData.getActivityId());
                    values.put("activityId", "" + logTargetData.getActivityId());
                    String image = logTargetData.getFeedImage();
                    // An empty image from the server keeps the image stored when the row was
                    // inserted.
                    if(!TextUtils.isEmpty(image))
                        values.put("urlImage", image);
                    db.updateTargetCompleteFeedByLocalId(eventLocalId, values);
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                // Failures are only logged, and no retry is made here.
                CommonMethods.printLog("e", "NetworkManager", "onFailure");
            }
        });
    }

    /**
     * Writes nothing unless selectedCalendar is today. The work is posted with zero delay to a
     * Handler on the calling thread's Looper, so it runs after the current message finishes rather
     * than inside the caller. allhabitsstandard selects the record kind: the two all-habits values
     * and habitstreak write a row.
     */
    public static void updateTargetCompleteInDB(final Context context, boolean streakStart, final boolean completed,
                                                final Habits.Data.Habit habit, final Calendar selectedCalendar, final int checkins,
                                                final String allhabitsstandard, final boolean stepOnly) {
        if (DateUtils.isToday(selectedCalendar.getTimeInMillis())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DatabaseHandler db = DatabaseHandler.getInstance(context.getApplicationContext());
                    String accomplishmentType;
                    String targetValue;
                    String accomplishmentText;
                    String targetCompletionDate;
                    String feedImage;

                    // Read once and stored on the row, and passed on to sendTargetCompletion.
                    String shareFromFeed = (String) CommonMethods.getPreferences(context, "privacy_daily_target_completion", 2);
                    String relId = "";
                    String title = "";
                    String eventLocalId = "";
                    // date keeps the time of day, while each targetCompletionDate below keeps only
                    // the day.
                    String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(selectedCalendar.getTime());
                    switch (allhabitsstandard) {
                        case "allhabitsstandard":
                        case "allhabitsgeneric":
                            String itemName = habit.getItemName();

                            accomplishmentType = allhabitsstandard;
                            // targetValue carries the check-in count as text, so 3 becomes "3".
                            targetValue = "" + checkins;
                            // The wording depends on whether the habit's item name is activities,
                            // compared case-insensitively.
                            if(itemName.equalsIgnoreCase("activities"))
                                accomplishmentText = "Today, I have completed all my activities";
                            else
                                accomplishmentText = "Today, I have completed all my habits";
                            targetCompletionDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(selectedCalendar.getTime());
                            feedImage = "http://assets.example/emailer/76604_1499173701.png";

                            // The returned id ties the server response back to this row; an empty
                            // or "0" id means there is no row to update, so no request is sent.
                            eventLocalId = "" + db.insertOrUpdateTargetComplete(context, accomplishmentType, targetValue, date, targetCompletionDate, accomplishmentText, shareFromFeed, feedImage, relId, itemName);
                            if (!TextUtils.isEmpty(eventLocalId) && !eventLocalId.equals("0"))
                                sendTargetCompletion(context, accomplishmentType, targetValue, date, targetCompletionDate, accomplishmentText,
                                        shareFromFeed, feedImage, relId, itemName, eventLocalId);
                            break;
                        case "week":
                            break;
                        case "habitstreak":
                            // A null habit writes nothing.
                            if (habit != null) {
                                // Streak records are only posted for types other than steps, water and weight
                                switch (habit.getHabitType()) {
                                    case "2":
                                    case "3":
                                    case "4":
                                        break;
                                    default:
                                        accomplishmentType = "habitstreak";
                                        // The streak length is both the target value and part of
                                        // the text, so a 12-day streak gives targetValue "12".
                                        targetValue = "" + habit.getCurrentStreak();
                                        accomplishmentText = "I have been following \"" + habit.getTitle() + "\" for " + habit.getCurrentStreak() + " days in a row! That's my new record.";
                                        targetCompletionDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(selectedCalendar.getTime());
                                        feedImage = "http://assets.example/emailer/72332_1499173665.png";

                                        relId = habit.getRelId();
                                        title = habit.getTitle();

                                        eventLocalId = "" + db.insertOrUpdateTargetComplete(context, accomplishmentType, targetValue, date, targetCompletionDate, accomplishmentText, shareFromFeed, feedImage, relId, title);
                                        if (!TextUtils.isEmpty(eventLocalId) && !eventLocalId.equals("0")) {
                                            sendTargetCompletion(context, accomplishmentType, targetValue, date, targetCompletionDate, accomplishmentText,
                                                    shareFromFeed, feedImage, relId, title, eventLocalId);

                                            // One second after the streak record is sent, this
                                            // re-checks whether the day is all-star and, if so,
                                            // re-enters this method to also record an
                                            // allhabitsgeneric completion with the fresh check-in
                                            // count.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int checkins = HabitUtils.getCheckinCount(HabitUtils.isAllStarDay(context, selectedCalendar));
                                                    if (checkins > 0) {
                                                        updateTargetCompleteInDB(context, false, true, habit, selectedCalendar, checkins, "allhabitsgeneric", false);
                                                    }
                                                }
                                            }, 1000);
                                        }

                                        break;
                                }
                            }
                            break;
                        case "generic":
                            break;
                    }
                }
            }, 0);
        }
    }
}
