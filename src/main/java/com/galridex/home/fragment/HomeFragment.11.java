/*
 * Loads one day's content for the home screen in the background. It produces two lists: a
 * newest-first list of log cards (support posts, activity, food and sleep entries, plus two lists
 * the database returns already built) and the day's habits, each with its target. FeedLoadTask is
 * created with the day to load. Its doInBackground checks that the fragment is attached, records
 * the online flag, then fills cardList through populateFeed and habitCards through populateHabits,
 * in that order. Both lists are task fields, cleared at the start of their methods, and errors are
 * logged through AppUtils.r7 instead of being thrown.
 */
package com.galridex.home.fragment;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import app.common.screens.callbacks.ScreenCallbacks;
import app.common.utils.AppUtils;
import app.data.local.db.HomeDataSource;
import com.google.android.material.appbar.AppBarLayout;
import com.galridex.fragments.HeartRateDialogFragment;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.home.model.HUDConfig;
import com.galridex.models.ProfileData;
import com.galridex.social.models.FeedsModel;
import com.galridex.widgets.swipestack.SwipeStack;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Besides the listener interfaces it implements, this part of the fragment holds the state fields
 * it shares with its nested loader task.
 */
public class HomeFragment extends HomeBaseTabFragment implements AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener,
        HeartRateDialogFragment.Listener, SwipeStack.SwipeListener,
        ScreenCallbacks.ScreenStateListener {

    /**
     * This is the source of every query in FeedLoadTask. While it is null, doInBackground returns
     * before loading anything, so both result lists stay empty.
     */
    public HomeDataSource databaseHelper;



    public float lastOffset;


    public View rootView;
    public boolean isLoading;
    public boolean bandConnected;

    /**
     * Holds a loader task for a single day. A FeedLoadTask is bound to one date, so a different
     * day needs a new instance.
     */
    public FeedLoadTask feedLoadTask;

    public HomeBroadcastReceiver broadcastReceiver;

    public int scrollOffset2;

    public HUDConfig.HudProperty hudProperty;



    public boolean autoRefresh = true;


    /**
     * Takes no input, reports no progress and returns no result. Its output lives only in cardList
     * and habitCards. As a non-static inner class it reads the fragment's fields and
     * isAdded/getActivity directly.
     */
    public class FeedLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * The day being loaded. The loaders format it as yyyy-MM-dd to use as the key for every
         * database lookup, and because it is final one task always loads one day.
         */
        public final Date date;
        /**
         * Filled only after sorting, so it holds the final newest-first order, with each card's
         * childId equal to its index.
         */
        public final ArrayList<FeedsModel> cardList = new ArrayList<>();
        /**
         * Habits for the day, in the order the database returned them, each carrying a target
         * chosen by its habit type.
         */
        public ArrayList<Habits.Data.Habit> habitCards = new ArrayList<>();

        public FeedLoadTask(Date date) {
            this.date = date;
        }

        @Override
        public Void doInBackground(Void... params) {
            AppUtils.q7("e", TAG, "galridex load start");
            // Every later step needs the Activity or its context. Returning here leaves both lists
            // empty.
            if (!isAdded() || getActivity() == null) return null;
            // Built from the fragment's calendar, not from date, with no zero padding and with the
            // month shifted by one because Calendar.MONTH starts at 0. For example, day 5 in
            // Calendar month 2 becomes "5-3-" followed by the year. It is only used in log
            // messages.
            String clogDate = calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
            // The result of l5 for this date is stored inverted in isOnline before any data is
            // read.
            boolean offline = AppUtils.l5(getActivity(), date);
            isOnline = !offline;

            try {
                // Cancellation is checked only once, before the queries, so a task cancelled after
                // this point still runs both loaders to the end.
                if (isCancelled()) return null;
                if (databaseHelper == null) return null;

                // The feed is loaded before the habits. Each method catches its own exceptions, so
                // a failure in one does not stop the other.
                populateFeed(clogDate);
                populateHabits(clogDate);
            } catch (Exception e) {
                AppUtils.r7(e);
            }
            return null;
        }


        /**
         * Chooses five standard targets, taken from the day's database row or else from stored
         * settings. It makes sure the workout target is neither empty nor "0", then gives each of
         * the day's habits the target that matches its type.
         */
        private void populateHabits(String dateLog) {
            AppUtils.q7("e", "HABITS", "fetching habits from DB");


            Cursor cursor = null;
            try {
                // Cleared first so that running the method again replaces the list instead of
                // adding duplicates.
                habitCards.clear();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

                // A1 is queried with the user id and the day as yyyy-MM-dd. Locale.ENGLISH keeps
                // the formatted digits the same whatever the device language.
                cursor = databaseHelper.A1(getActivity().getApplicationContext(), ProfileData.getUserId(getActivity()), simpleDateFormat.format(date));
                String sleepTarget;
                String stepTarget;
                String waterTarget;
                String weightTarget;
                String workoutTarget;


                // When the query returned rows, all five targets come from the cursor's columns.
                // The workout target is read from the userSkipTarget column.
                if (cursor.getCount() > 0) {
                    sleepTarget = cursor.getString(cursor.getColumnIndex("userSleepTarget"));
                    stepTarget = cursor.getString(cursor.getColumnIndex("userStepsTarget"));
                    waterTarget = cursor.getString(cursor.getColumnIndex("userWaterTarget"));
                    weightTarget = cursor.getString(cursor.getColumnIndex("userWeightTarget"));
                    workoutTarget = cursor.getString(cursor.getColumnIndex("userSkipTarget"));
                } else {
                    // With no row, the targets come from G3 instead. The four string reads pass 2
                    // and are cast to String, while skipping_target passes 1 and is cast to
                    // Integer before being turned into text.
                    sleepTarget = (String) AppUtils.G3(getActivity(), "userSleepTarget", 2);
                    stepTarget = (String) AppUtils.G3(getActivity(), "userStepsTarget", 2);
                    waterTarget = (String) AppUtils.G3(getActivity(), "userWaterTarget", 2);
                    weightTarget = (String) AppUtils.G3(getActivity(), "weight", 2);
                    workoutTarget = String.valueOf(((Integer) AppUtils.G3(getActivity(), "skipping_target", 1)).intValue());
                }

                 // An empty workout target, for example an empty column value, is retried from the
                 // stored skipping_target setting.
                 if(TextUtils.isEmpty(workoutTarget))
                    workoutTarget = String.valueOf(((Integer) AppUtils.G3(getActivity(), "skipping_target", 1)).intValue());

                // If the target is still empty or equals "0", 1000 is saved back through V7 and
                // used instead. So a stored 0 becomes "1000" both here and in later reads.
                if(TextUtils.isEmpty(workoutTarget) || workoutTarget.equalsIgnoreCase("0")) {
                    AppUtils.V7(getActivity(), "skipping_target", 1000);
                    workoutTarget = "1000";
                }

                // e4 gets a copy of the calendar, so the fragment's own calendar object is not
                // shared with the query.
                ArrayList<Habits.Data.Habit> habits = databaseHelper.e4(getActivity(), (Calendar) calendar.clone());

                for (int i = 0; i < habits.size(); i++) {
                    Habits.Data.Habit habit = habits.get(i);
                    // Type "1" gets the sleep target, "2" steps, "3" water, "4" weight and "5"
                    // workout; any other type gets an empty target. A null type makes the string
                    // switch throw, which ends the loop at the catch below and leaves the habits
                    // read so far.
                    switch (habit.getHabitType()) {
                        case "1":
                            habit.setStandardHabitTarget(sleepTarget);
                            break;
                        case "2":
                            habit.setStandardHabitTarget(stepTarget);
                            break;
                        case "3":
                            habit.setStandardHabitTarget(waterTarget);
                            break;
                        case "4":
                            habit.setStandardHabitTarget(weightTarget);
                            break;
                        case "5":
                            habit.setStandardHabitTarget(workoutTarget);
                            break;
                        default:
                            habit.setStandardHabitTarget("");
                            break;
                    }
                    // Every habit is added, so childId matches its index in habitCards.
                    habit.setChildId(i);
                    habitCards.add(habit);
                }

                if (habitCards.size() > 0) {
                    AppUtils.q7("e", "HOME FEED", "populating habits for " + dateLog);
                } else {
                    AppUtils.q7("e", "HOME FEED", "no habits to populate on " + dateLog);
                }
            } catch (Exception e) {
                AppUtils.r7(e);
            } finally {
                // Runs whether or not an exception was thrown, so the cursor is closed on every
                // path after the query returns.
                if (cursor != null) cursor.close();
            }
        }


        /**
         * Collects the day's entries from seven queries, six of which add to the feed. It then
         * parses each entry's date, sorts newest-first and copies the result into cardList with
         * position ids. A failure before the copy leaves cardList empty, because the list is
         * filled only at the very end.
         */
        private void populateFeed(String dateLog) {
            try {

                // Cleared so a second run does not add the same cards again.
                cardList.clear();
                //Create an activity feed
                ArrayList<FeedsModel> feed = new ArrayList<>();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // The same yyyy-MM-dd string is the key for every query below.
                String datenew = simpleDateFormat.format(date);
                // feed entries from the database
                feed.addAll(databaseHelper.p2(getContext().getApplicationContext(),datenew));

                // A4, like p2, returns FeedsModel objects already built, which are added as they
                // are.
                feed.addAll(databaseHelper.A4(getContext().getApplicationContext(),datenew));

                // support logs
                String jdata = databaseHelper.M0(datenew);
                // M0 returns JSON array text. Text that cannot be parsed throws JSONException,
                // which skips everything below and goes to the outer catch.
                JSONArray jsonArrayfoodlog = new JSONArray(jdata);
                for (int i = 0; i < jsonArrayfoodlog.length(); i++) {

                    JSONObject jo = jsonArrayfoodlog.getJSONObject(i);
                    FeedsModel feedsModel = new FeedsModel();
                    // Fields read with getString are required, and a missing key throws and ends
                    // the whole feed build. Fields read with optString fall back to an empty
                    // string.
                    feedsModel.setFeedActivity(jo.getString("activityText"));
                    feedsModel.setFeedComment(jo.getString("commentsCount"));
                    feedsModel.setFeedLike(jo.getString("likesCount"));
                    feedsModel.setFeedDate(jo.getString("createdTime"));
                    feedsModel.setActivityId(jo.getString("activityId"));
                    feedsModel.setL_activityId(jo.getString("l_activityId"));
                    // Records which column identifies the row: l_activityId here and for activity
                    // logs, l_foodLogId for food and l_sleepLogId for sleep.
                    feedsModel.setPrivacyUpdateColumn("l_activityId");
                    feedsModel.setPrivacy(jo.optString("privacy"));
                    feedsModel.setSource(jo.optString("source"));
                    feedsModel.setTableName(jo.optString("tableName"));
                    feedsModel.setDonationText(jo.optString("donationText"));
                    feedsModel.setLikedByMe(jo.optString("likeByMe"));
                    feedsModel.setCommentByMe(jo.optString("commentByMe"));
                    feedsModel.setFeedImage(jo.optString("imageUrl"));
                    // Tags the kind of card. The values used in this method are support, activity,
                    // food, ecg and sleep.
                    feedsModel.setActivityType("support");
                    feedsModel.setImageWidth(jo.optString("imageWidth"));
                    feedsModel.setHeightAspectRatio(jo.optString("heightAspectRatio"));
                    feedsModel.setServerCreatedTime(jo.optString("createdTime"));
                    feed.add(feedsModel);

                }
                //get Activity Logs
                String activityLogs = databaseHelper.A3(datenew);
                JSONArray jsonArrayActivityLog = new JSONArray(activityLogs);

                for (int j = 0; j < jsonArrayActivityLog.length(); j++) {
                    //Activity log data population
                    JSONObject jsonObjectActivityLog = jsonArrayActivityLog.getJSONObject(j);
                    FeedsModel activityLogModel = new FeedsModel();
                    activityLogModel.setActivityId(jsonObjectActivityLog.getString("activityId"));

                    // For ECG logs the intensity text is split on "/" into status, ventricular
                    // rate and id. For example, "A/72/15" gives status "A", rate "72" and id "15",
                    // overriding the activityId set above. Fewer than three parts throws and ends
                    // the build at the outer catch.
                    if(jsonObjectActivityLog.getString("activityName").equalsIgnoreCase("ecg")) {
                        String ecgData = jsonObjectActivityLog.getString("intensity");
                        String arrayECG[] = ecgData.split("/");
                        activityLogModel.setEcgStatus(arrayECG[0]);
                        activityLogModel.setVentricularRate(arrayECG[1]);
                        activityLogModel.setActivityId(arrayECG[2]);
                    }

                    activityLogModel.setFeedImage(jsonObjectActivityLog.getString("activityImage"));
                    activityLogModel.setFeedActivity(jsonObjectActivityLog.getString("displayText"));
                    activityLogModel.setFeedComment(jsonObjectActivityLog.getString("commentsCount"));
                    activityLogModel.setFeedLike(jsonObjectActivityLog.getString("likesCount"));
                    activityLogModel.setFeedDate(jsonObjectActivityLog.getString("createdTime"));
                    activityLogModel.setL_activityId(jsonObjectActivityLog.getString("l_activityId"));
                    activityLogModel.setPrivacyUpdateColumn("l_activityId");
                    activityLogModel.setName(jsonObjectActivityLog.getString("activityName"));
                    activityLogModel.setIntensity(jsonObjectActivityLog.getString("intensity"));
                    activityLogModel.setStartTime(jsonObjectActivityLog.getString("startTime"));
                    activityLogModel.setEndTime(jsonObjectActivityLog.getString("endTime"));
                    activityLogModel.setDuration(jsonObjectActivityLog.getString("duration"));
                    // Read as a number with getLong, so a missing or non-numeric durationSec also
                    // throws.
                    activityLogModel.setDurationSec(jsonObjectActivityLog.getLong("durationSec"));
                    activityLogModel.setCalorie(jsonObjectActivityLog.getString("caloriesBurnt"));
                    activityLogModel.setPrivacy(jsonObjectActivityLog.optString("privacy"));
                    activityLogModel.setSource(jsonObjectActivityLog.optString("source"));
                    activityLogModel.setLogFrom(jsonObjectActivityLog.optString("logFrom"));
                    activityLogModel.setTableName(jsonObjectActivityLog.optString("tableName"));
                    activityLogModel.setLikedByMe(jsonObjectActivityLog.optString("likeByMe"));
                    activityLogModel.setCommentByMe(jsonObjectActivityLog.optString("commentByMe"));
                    activityLogModel.setActivityType("activity");
                    activityLogModel.setUnit(jsonObjectActivityLog.optString("unit"));
                    activityLogModel.setImageWidth(jsonObjectActivityLog.optString("imageWidth"));
                    activityLogModel.setHeightAspectRatio(jsonObjectActivityLog.optString("heightAspectRatio"));
                    activityLogModel.setServerCreatedTime(jsonObjectActivityLog.optString("createdTime"));
//                  Extra fields from gps and heart data
                    activityLogModel.setHeartData(jsonObjectActivityLog.optString("heartData"));
                    activityLogModel.setGpsData(jsonObjectActivityLog.optString("gpsData"));
                    activityLogModel.setAnalysisData(jsonObjectActivityLog.optString("derivedData"));
                    activityLogModel.setDistance(jsonObjectActivityLog.optString("distance"));
                    activityLogModel.setShareLink(jsonObjectActivityLog.optString("shareLink"));
                    // These four keys are optional. A missing additionalId becomes an empty
                    // string, and the three screen and navigation values default to "0".
                    activityLogModel.setAdditionalId(jsonObjectActivityLog.has("additionalId") ? jsonObjectActivityLog.getString("additionalId") : "");
                    activityLogModel.setScreenNumber(jsonObjectActivityLog.has("screenNumber") ? jsonObjectActivityLog.getString("screenNumber") : "0");
                    activityLogModel.setSubScreenNumber(jsonObjectActivityLog.has("subScreenNumber") ? jsonObjectActivityLog.getString("subScreenNumber") : "0");
                    activityLogModel.setNavigationType(jsonObjectActivityLog.has("navigationType") ? jsonObjectActivityLog.getString("navigationType") : "0");
                    // pointData is required, unlike the optional fields around it.
                    activityLogModel.setPointData(jsonObjectActivityLog.getString("pointData"));
                    activityLogModel.setActDescription(jsonObjectActivityLog.optString("description"));


                    // Only "Meditation" or "meditation" is matched, so "MEDITATION" is left alone.
                    // A matching text gets "You did " added in front unless it already contains
                    // "you did" in any case; for example, "Meditation 10 min" becomes "You did
                    // Meditation 10 min".
                    if((activityLogModel.getFeedActivity().contains("Meditation")||activityLogModel.getFeedActivity().contains("meditation"))) {
                        if(!activityLogModel.getFeedActivity().toLowerCase().contains("you did"))
                            activityLogModel.setFeedActivity("You did " + activityLogModel.getFeedActivity());
                    }

                    // ECG and blood glucose logs are left out of the feed
                    if(!activityLogModel.getName().equalsIgnoreCase("ecg") && !activityLogModel.getName().equalsIgnoreCase("Blood Glucose")) {
                        feed.add(activityLogModel);
                    }

                }
                // food logs
                String foodLogs = databaseHelper.I3(datenew);
                JSONArray jsonArrayFoodLog = new JSONArray(foodLogs);

                for (int m = 0; m < jsonArrayFoodLog.length(); m++) {
                    JSONObject jsonObjectFood = jsonArrayFoodLog.getJSONObject(m);
                    FeedsModel feedsModel = new FeedsModel();
                    String localFoodImage = jsonObjectFood.optString("localFoodImage");
                    String foodImage = jsonObjectFood.optString("foodImage");
                    // The local image is kept only when v5 accepts it; otherwise it is set to an
                    // empty string.
                    if (AppUtils.v5(localFoodImage)) {
                        feedsModel.setLocalImage(localFoodImage);
                    } else {
                        feedsModel.setLocalImage("");
                    }
                    // optString never returns null, so only the length test matters here, and an
                    // empty value stays empty.
                    if (foodImage != null && foodImage.length() > 0) {
                        feedsModel.setFeedImage(foodImage);
                    } else {
                        feedsModel.setFeedImage("");
                    }
                    feedsModel.setFeedActivity(jsonObjectFood.getString("displayText"));
                    feedsModel.setFeedComment(jsonObjectFood.getString("commentsCount"));
                    feedsModel.setFeedLike(jsonObjectFood.getString("likesCount"));
                    feedsModel.setFeedDate(jsonObjectFood.getString("createdTime"));
                    // Food cards use foodLogId as their activity id and l_foodLogId as their row
                    // key.
                    feedsModel.setActivityId(jsonObjectFood.getString("foodLogId"));
                    feedsModel.setL_activityId(jsonObjectFood.getString("l_foodLogId"));
                    feedsModel.setPrivacyUpdateColumn("l_foodLogId");
                    feedsModel.setName(jsonObjectFood.getString("foodDesc"));
                    feedsModel.setMealType(jsonObjectFood.getString("mealType"));
                    feedsModel.setPrivacy(jsonObjectFood.optString("privacy"));
                    feedsModel.setSource(jsonObjectFood.optString("source"));
                    feedsModel.setTableName(jsonObjectFood.optString("tableName"));
                    feedsModel.setLikedByMe(jsonObjectFood.optString("likeByMe"));
                    feedsModel.setCommentByMe(jsonObjectFood.optString("commentByMe"));
                    feedsModel.setImageWidth(jsonObjectFood.optString("imageWidth"));
                    feedsModel.setHeightAspectRatio(jsonObjectFood.optString("heightAspectRatio"));
                    feedsModel.setServerCreatedTime(jsonObjectFood.optString("createdTime"));
                    feedsModel.setHealthAnalysis(jsonObjectFood.optString("healthAnalysis"));
                    feedsModel.setActivityType("food");
                    feed.add(feedsModel);
                }
                // ECG logs
                String ecgListPredata = databaseHelper.c2(datenew);
                JSONArray jsonArrayecgLog = new JSONArray(ecgListPredata);

                for (int k = 0; k < jsonArrayecgLog.length(); k++) {
                    JSONObject jsonObjectecg = jsonArrayecgLog.getJSONObject(k);
                    FeedsModel feedsModel = new FeedsModel();

                    // The card's date and its server time both come from logDateTime.
                    feedsModel.setFeedDate(jsonObjectecg.getString("logDateTime"));
                    feedsModel.setServerCreatedTime(jsonObjectecg.getString("logDateTime"));
                    feedsModel.setFeedActivity("ECG");
                    feedsModel.setName("ECG");
                    feedsModel.setActivityId(jsonObjectecg.getString("ecgId"));
                    // The HRV value is stored as the ventricular rate.
                    feedsModel.setVentricularRate(jsonObjectecg.getString("HRV"));
                    feedsModel.setEcgStatus(jsonObjectecg.getString("report_result"));
                    feedsModel.setThumbnail(jsonObjectecg.getString("thumbnailImage"));
                    feedsModel.setActivityType("ecg");

                    // ECG entries are built but not added to the feed
                }

                // sleep logs
                String jsonOfflineSleepOncard = databaseHelper.N3(datenew);
                JSONArray jsonArrayOfflineSleep = new JSONArray(jsonOfflineSleepOncard);

                for (int l = 0; l < jsonArrayOfflineSleep.length(); l++) {
                    JSONObject jsonObjectSleep = jsonArrayOfflineSleep.getJSONObject(l);
                    FeedsModel feedsModel = new FeedsModel();

                    // Sleep cards take their times and duration from the sleep log, with
                    // l_sleepLogId as the row key.
                    feedsModel.setFeedActivity(jsonObjectSleep.getString("displayText"));
                    feedsModel.setFeedComment(jsonObjectSleep.getString("commentsCount"));
                    feedsModel.setFeedLike(jsonObjectSleep.getString("likesCount"));
                    feedsModel.setFeedDate(jsonObjectSleep.getString("createdTime"));
                    feedsModel.setActivityId(jsonObjectSleep.getString("sleepLogId"));
                    feedsModel.setL_activityId(jsonObjectSleep.getString("l_sleepLogId"));
                    feedsModel.setPrivacyUpdateColumn("l_sleepLogId");
                    feedsModel.setSleptTime(jsonObjectSleep.getString("sleptTime"));
                    feedsModel.setAwakeTime(jsonObjectSleep.getString("awakeTime"));
                    feedsModel.setDuration(jsonObjectSleep.getString("duration"));
                    feedsModel.setPrivacy(jsonObjectSleep.optString("privacy"));
                    feedsModel.setSource(jsonObjectSleep.optString("source"));
                    feedsModel.setLogFrom(jsonObjectSleep.optString("logFrom"));
                    feedsModel.setTableName(jsonObjectSleep.optString("tableName"));
                    feedsModel.setLikedByMe(jsonObjectSleep.optString("likeByMe"));
                    feedsModel.setCommentByMe(jsonObjectSleep.optString("commentByMe"));
                    feedsModel.setServerCreatedTime(jsonObjectSleep.optString("createdTime"));
                    feedsModel.setActivityType("sleep");

                    feed.add(feedsModel);
                }
                // An error in date parsing or sorting is caught here, after all entries have been
                // gathered.
                try {
                    // parse feed dates, then sort the final feed list
                    int feedSize = feed.size();
                    // Each date is parsed as yyyy-MM-dd HH:mm. If parsing fails, setDate and x8
                    // are skipped for that entry only, and the entry stays in the feed.
                    for (int j = 0; j < feedSize; j++) {
                        String fdt = feed.get(j).getFeedDate();
                        SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);

                        try {
                            Date dd = dateTimeFormatter.parse(fdt);
                            feed.get(j).setDate(dd);
                            // The object x8 returns replaces the entry at the same index.
                            feed.set(j, AppUtils.x8(getActivity(), feed.get(j)));
                        } catch (Exception e) {
                            AppUtils.r7(e);
                        }

                    }

                    if (feed.size() > 0) {
                        try {
                            // Sorting compares the feedDate text, ignoring case, not the parsed
                            // Date. For zero-padded yyyy-MM-dd HH:mm text, text order matches time
                            // order, for example "09:05" before "10:30" on the same day. A null
                            // feedDate throws, and the catch keeps whatever order the list has.
                            Collections.sort(feed, new Comparator<FeedsModel>() {
                                @Override
                                public int compare(FeedsModel lhs, FeedsModel rhs) {
                                    return lhs.getFeedDate().compareToIgnoreCase(rhs.getFeedDate());
                                }
                            });
                            // Reversing the ascending sort puts the newest entries first.
                            Collections.reverse(feed);
                        } catch (Exception e) {
                            AppUtils.r7(e);
                        }
                        // childId is set to each card's final position, so it matches the index in
                        // cardList.
                        for (int j = 0; j < feed.size(); j++) {
                            FeedsModel model = feed.get(j);
                            model.setChildId(j);
                            cardList.add(model);
                        }

                        AppUtils.q7("v", "HOME FEED", "populating logs for " + dateLog);
                    } else {
                        AppUtils.q7("v", "HOME FEED", "no activity logs to populate on " + dateLog);
                    }
                } catch (Exception e) {
                    AppUtils.r7(e);
                }
            } catch (Exception e) {
                // Catches JSON and query errors from any of the sources above. cardList stays
                // empty because the copy happens only at the end.
                AppUtils.r7(e);
            }
        }


    }
}
