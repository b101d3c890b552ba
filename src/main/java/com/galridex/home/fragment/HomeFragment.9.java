/*
 * Builds the home screen's cards for one date on a background thread. The inner AsyncTask reads
 * fragment state through static helpers of HomeFragment: the selected calendar, the data source,
 * the friend details and the empty-feed setting. From the data source it fills activity cards
 * (parsed from a JSON string), one food card, one weight card, one card per vital reading found,
 * and the day's habits with their targets. Results stay in the task's public list fields for a
 * caller to read once doInBackground returns. The feed section and the habit section sit in
 * separate try blocks, so a failure in one does not stop the other.
 */
package com.galridex.home.fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;

import com.branoza.GalriDex.R;
import com.google.android.material.appbar.AppBarLayout;
import com.galridex.ecg.models.ECGReport;
import com.galridex.fragments.HeartRateDialogFragment;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.home.model.HUDConfig;
import com.galridex.models.BloodPressureModel;
import com.galridex.models.HeartRateModel;
import com.galridex.models.ProfileData;
import com.galridex.models.blood_glucose.BloodGlucoseModel;
import com.galridex.models.entrypoints.EntryPoint;
import com.galridex.social.models.FeedsModel;
import com.galridex.temprature.models.SpO2Model;
import com.galridex.temprature.models.TempratureModel;
import com.galridex.widgets.swipestack.SwipeStack;
import app.data.local.db.HomeDataSource;
import app.core.feature.listener.FeatureCallbacks;
import app.core.util.AppUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends HomeBaseTabFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener,  HeartRateDialogFragment.OnSelectListener,SwipeStack.OnSwipeListener,FeatureCallbacks.ScreenStateListener {
    public static final String TAG = HomeFragment.class.getSimpleName();
    public View rootView;
    public HomeDataSource databaseHelper;
    public ArrayList<EntryPoint> entryPoints;
    public FeedLoadTask feedLoadTask;
    public boolean isRefreshing = false;
    public float lastOffset;
    public int scrollOffset2;
    public NumberPicker numberPicker;
    public boolean isLoading,bandConnected;
    public HomeBroadcastReceiver broadcastReceiver;
    public HUDConfig.HudProperty hudProperty;

    // Loads the activity, vital and habit feeds of one date in the background.
    public class FeedLoadTask2 extends AsyncTask<Void, Void, Void> {
        /**
         * Gets exactly one food card and then one weight card (real or placeholder) per run,
         * unless the feed section throws before reaching them. It is cleared at the start of each
         * run.
         */
        public final ArrayList feedCards = new ArrayList();
        /**
         * Takes habits of types 4 and 5, plus habits of any other type whose start time has been
         * reached. It is cleared before the habit query runs.
         */
        public ArrayList dailyHabits=new ArrayList();
        /**
         * Parsed activity cards other than ECG and Blood Glucose, or a single placeholder card
         * when none qualify.
         */
        public ArrayList<FeedsModel> activityFeeds = new ArrayList<>();
        /**
         * Holds one card per vital reading found for the date, in the fixed query order SpO2,
         * blood pressure, heart rate, blood glucose, ECG, HbA1C, temperature. When none are found
         * it holds a single placeholder.
         */
        public ArrayList<FeedsModel> vitalFeeds = new ArrayList<>();
        /**
         * Neither object is added to a list here. Each only carries the empty flag, set when its
         * list ends up holding just a placeholder and shouldMarkEmptyFeeds returns true.
         */
        public FeedsModel activityGroup=new FeedsModel(),emptyVitalFeed=new FeedsModel();
        /**
         * Holds habit types 1 to 3. Unlike dailyHabits, doInBackground does not clear it before
         * adding.
         */
        public ArrayList<Habits.Data.Habit> habits = new ArrayList<>();
        public boolean isHabitsLoaded=false;
        public final boolean forceRefresh;
        /**
         * The day whose data is loaded. It is formatted as yyyy-MM-dd for every feed and vital
         * query and checked against today to set the past-date flag.
         */
        public final Date date;

        FeedLoadTask2(boolean forceRefresh, Date date) {
            this.forceRefresh = forceRefresh;
            this.date = date;
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            AppUtils.log("e", HomeFragment.getLogTag(), "fitapp load start");
            // Skips all work when the fragment is detached or has no activity, because later steps
            // need getActivity() for isToday, preferences and prepareFeed.
            if (HomeFragment.this.isAdded() && HomeFragment.this.getActivity() != null) {
                // Used only in the habit log messages. It comes from the selected calendar, not
                // from this.date, with the month shifted from 0-based to 1-based and no zero
                // padding: day 7 of month index 2 gives 7-3-YYYY.
                String str = HomeFragment.getSelectedCalendar(HomeFragment.this).get(Calendar.DAY_OF_MONTH) + "-" + (HomeFragment.getSelectedCalendar(HomeFragment.this).get(Calendar.MONTH) + 1) + "-" + HomeFragment.getSelectedCalendar(HomeFragment.this).get(Calendar.YEAR);
                // Marks the fragment as showing a past date whenever AppUtils.isToday rejects
                // this.date.
                HomeFragment.setPastDate(HomeFragment.this, !AppUtils.isToday(HomeFragment.this.getActivity(), this.date));
                try {
                    // Cancellation is checked only here. Once this check passes, the rest of the
                    // load runs to the end even if the task is cancelled meanwhile.
                    if (isCancelled() || HomeFragment.getDataSource(HomeFragment.this) == null) {
                        return null;
                    }
                    // A failure anywhere in this block skips the steps after it: food, weight,
                    // vitals and date parsing. The habit section below still runs, because it has
                    // its own try.
                    try {
                        this.feedCards.clear();
                        // Collects the daily feeds, the log feeds and the parsed activities for
                        // the date-parsing pass at the end. The activity cards are the same
                        // objects that go into activityFeeds, so setDate on them is visible there
                        // too.
                        ArrayList<FeedsModel> todaysFeed = new ArrayList();
                        // Locale.ENGLISH keeps the digits and separators in a fixed form whatever
                        // the device locale is, so every query receives the same key for the date.
                        String dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(this.date);
                        todaysFeed.addAll(HomeFragment.getDataSource(HomeFragment.this).getDailyFeeds(HomeFragment.this.getContext().getApplicationContext(), dateStr));
                        todaysFeed.addAll(HomeFragment.getDataSource(HomeFragment.this).getDailyLogFeeds(HomeFragment.this.getContext().getApplicationContext(), dateStr));
                        String stringBuilder = HomeFragment.getDataSource(HomeFragment.this).getDailyFeedJson(dateStr);
                        new JSONArray(stringBuilder);
                        String activities = HomeFragment.getDataSource(HomeFragment.this).getActivitiesJson(dateStr);
                        // The activities string must be a JSON array. If it fails to parse,
                        // control jumps to the block's catch and skips everything after it.
                        JSONArray jsonActivitiesArray = new JSONArray(activities);

                        // getString and getLong throw on a missing key, so one entry that lacks
                        // any required field ends the whole feed section. Fields read with
                        // optString fall back to an empty string instead.
                        for (int i = 0; i < jsonActivitiesArray.length(); i++) {
                            JSONObject jsonObj = jsonActivitiesArray.getJSONObject(i);
                            FeedsModel feedCard = new FeedsModel();
                            feedCard.setActivityId(jsonObj.getString("activityId"));
                            // ECG intensity is split on "/" into status, rate and created time.
                            // For example, "A/72/T" gives status A, ventricular rate 72 and time
                            // T. A value with fewer than three parts throws
                            // ArrayIndexOutOfBoundsException, which the block's catch logs.
                            if (jsonObj.getString("activityName").equalsIgnoreCase("ecg")) {
                                String[] intensity = jsonObj.getString("intensity").split("/");
                                String statusType = intensity[0];
                                String ventricularRate = intensity[1];
                                String ecgCreatedTime = intensity[2];
                                feedCard.setActivityId(ecgCreatedTime);
                                feedCard.setVentricularRate(ventricularRate);
                                feedCard.setEcgStatus(statusType);
                            }

                            feedCard.setLogFrom(jsonObj.optString("logFrom"));
                            feedCard.setHeartData(jsonObj.optString("heartData"));
                            feedCard.setAnalysisData(jsonObj.optString("derivedData"));
                            feedCard.setFeedImage(jsonObj.getString("activityImage"));
                            feedCard.setFeedActivity(jsonObj.getString("displayText"));
                            feedCard.setFeedComment(jsonObj.getString("commentsCount"));
                            feedCard.setFeedLike(jsonObj.getString("likesCount"));
                            feedCard.setFeedDate(jsonObj.getString("createdTime"));
                            feedCard.setActivityId(jsonObj.getString("activityId"));
                            feedCard.setL_activityId(jsonObj.getString("l_activityId"));
                            feedCard.setPrivacyUpdateColumn("l_activityId");
                            feedCard.setName(jsonObj.getString("activityName"));
                            feedCard.setIntensity(jsonObj.getString("intensity"));
                            feedCard.setStartTime(jsonObj.getString("startTime"));
                            feedCard.setEndTime(jsonObj.getString("endTime"));
                            feedCard.setDuration(jsonObj.getString("duration"));
                            feedCard.setDurationSec(jsonObj.getLong("durationSec"));
                            feedCard.setDistance(jsonObj.optString("distance"));
                            feedCard.setUnit(jsonObj.optString("unit"));
                            feedCard.setCalorie(jsonObj.getString("caloriesBurnt"));
                            feedCard.setPrivacy(jsonObj.optString("privacy"));
                            feedCard.setSource(jsonObj.optString("source"));
                            feedCard.setTableName(jsonObj.optString("tableName"));
                            feedCard.setLikedByMe(jsonObj.optString("likeByMe"));
                            feedCard.setCommentByMe(jsonObj.optString("commentByMe"));
                            feedCard.setActivityType("activity");
                            feedCard.setImageWidth(jsonObj.optString("imageWidth"));
                            feedCard.setHeightAspectRatio(jsonObj.optString("heightAspectRatio"));
                            feedCard.setServerCreatedTime(jsonObj.optString("createdTime"));
                            feedCard.setFeedImage(jsonObj.optString("activityImage"));
                            feedCard.setGpsData(jsonObj.optString("gpsData"));
                            feedCard.setShareLink(jsonObj.optString("shareLink"));
                            // has() picks the default: an empty string for additionalId and "0"
                            // for the screen and navigation fields. A key that is present is still
                            // read with getString.
                            feedCard.setAdditionalId(jsonObj.has("additionalId")?jsonObj.getString("additionalId"):"");
                            feedCard.setScreenNumber(jsonObj.has("screenNumber")?jsonObj.getString("screenNumber"):"0");
                            feedCard.setSubScreenNumber(jsonObj.has("subScreenNumber")?jsonObj.getString("subScreenNumber"):"0");
                            feedCard.setNavigationType(jsonObj.has("navigationType")?jsonObj.getString("navigationType"):"0");
                            // Every card is stamped with the friend id, user image and friend name
                            // currently held by the fragment.
                            feedCard.setFriendId(HomeFragment.getFriendId(HomeFragment.this));
                            feedCard.setUserImage(HomeFragment.getUserImage(HomeFragment.this));
                            feedCard.setFriendName(HomeFragment.getFriendName(HomeFragment.this));
                            String activityText = feedCard.getFeedActivity();
                            // Adds a "You did " prefix to meditation text. The first test is
                            // case-sensitive and matches only "Meditation" or "meditation", while
                            // the "you did" test is lowercased. So "Meditation 10 min" becomes
                            // "You did Meditation 10 min", and a text that already has the prefix
                            // stays as it is.
                            if ((activityText.contains("Meditation") || activityText.contains("meditation")) && !feedCard.getFeedActivity().toLowerCase().contains("you did")) {
                                activityText = "You did " + feedCard.getFeedActivity();
                                feedCard.setFeedActivity(activityText);
                            }
                            // ECG and Blood Glucose activities go into neither list. Those
                            // readings reach the screen only through the vital queries further
                            // down.
                            if (!feedCard.getName().equalsIgnoreCase("ecg") && !feedCard.getName().equalsIgnoreCase("Blood Glucose")) {
                                todaysFeed.add(feedCard);
                                activityFeeds.add(feedCard);
                            }
                        }
                        // Keeps activityFeeds from ever being empty, so its single entry is either
                        // real data or this placeholder with the no_recent_activity text.
                        if (activityFeeds.size() == 0) {
                            FeedsModel noActivityFeed = new FeedsModel();
                            noActivityFeed.setActivityType("activity");
                            noActivityFeed.setName(HomeFragment.this.getString(R.string.no_recent_activity));
                            activityFeeds.add(noActivityFeed);

                            if (HomeFragment.shouldMarkEmptyFeeds(HomeFragment.this))
                                activityGroup.setEmptyFeed(true);
                        }

                        // With no food feed, the placeholder text depends on a string comparison
                        // with AppUtils.getTodayDate(). It reads "Log your food" only when that
                        // value equals dateStr exactly, and "No food logged" otherwise.
                        FeedsModel foodFeed = HomeFragment.getDataSource(HomeFragment.this).getFoodFeed(dateStr);
                        if (foodFeed != null) {
                            feedCards.add(foodFeed);
                        } else {
                            FeedsModel foodEntity = new FeedsModel();
                            if (!AppUtils.getTodayDate().equals(dateStr)) {
                                foodEntity.setName("No food logged");
                            } else {
                                foodEntity.setName("Log your food");
                            }
                            foodEntity.setActivityType("food");
                            if (HomeFragment.shouldMarkEmptyFeeds(HomeFragment.this)) {
                                foodEntity.setEmptyFeed(true);
                            }
                            feedCards.add(foodEntity);
                        }

                        // A real weight feed gets its activity type overwritten with "weight". The
                        // placeholder gets only the type and the optional empty flag, with no
                        // name.
                        FeedsModel weightFeed = HomeFragment.getDataSource(HomeFragment.this).getWeightFeed(dateStr);
                        if (weightFeed != null) {
                            weightFeed.setActivityType("weight");
                            feedCards.add(weightFeed);
                        } else {
                            FeedsModel emptyWeightFeed = new FeedsModel();
                            emptyWeightFeed.setActivityType("weight");
                            if (HomeFragment.shouldMarkEmptyFeeds(HomeFragment.this)) {
                                emptyWeightFeed.setEmptyFeed(true);
                            }
                            feedCards.add(emptyWeightFeed);
                        }

                        // Each vital query returns that day's reading or null, and every non-null
                        // result becomes one card. The order of these blocks fixes the order of
                        // vitalFeeds.
                        SpO2Model spo2Model = HomeDataSource.getInstance(HomeFragment.getHomeActivity(HomeFragment.this)).getSpO2(dateStr);
                        if (spo2Model != null) {
                            FeedsModel spo2Feed = new FeedsModel();
                            spo2Feed.setServerCreatedTime(spo2Model.getCreatedTime());
                            spo2Feed.setFeedDate(spo2Model.getLogDate());
                            spo2Feed.setSpo2Status(spo2Model.getStatus());
                            spo2Feed.setSpo2Value(spo2Model.getValue());
                            spo2Feed.setActivityType("Spo2");
                            vitalFeeds.add(spo2Feed);
                        }
                        BloodPressureModel bpModel = HomeDataSource.getInstance(HomeFragment.getHomeActivity(HomeFragment.this)).getBloodPressure(dateStr);
                        if (bpModel != null) {
                            FeedsModel bloodPressureFeed = new FeedsModel();
                            bloodPressureFeed.setServerCreatedTime(bpModel.getCreatedTime());
                            bloodPressureFeed.setFeedDate(bpModel.getLogDate());
                            bloodPressureFeed.setSystolic(bpModel.getSystolic());
                            bloodPressureFeed.setDiastolic(bpModel.getDiastolic());
                            bloodPressureFeed.setHeartRate(bpModel.getHeartRate());
                            bloodPressureFeed.setActivityType("Blood Pressure");
                            vitalFeeds.add(bloodPressureFeed);
                        }
                        HeartRateModel heartRateModel = HomeDataSource.getInstance(HomeFragment.getHomeActivity(HomeFragment.this)).getHeartRate(dateStr);
                        if (heartRateModel != null) {
                            FeedsModel heartRateFeed = new FeedsModel();
                            heartRateFeed.setServerCreatedTime(heartRateModel.getCreatedTime());
                            heartRateFeed.setFeedDate(heartRateModel.getCreatedTime());
                            heartRateFeed.setHeartRate(heartRateModel.getHeartRate());
                            heartRateFeed.setActivityType("Heart Rate");
                            vitalFeeds.add(heartRateFeed);
                        }
                        // The second argument selects the reading. The value 1 fills the Blood
                        // Glucose card here, and 2 fills the HbA1C card below. In both cards the
                        // level is turned into a string with String.valueOf.
                        BloodGlucoseModel bgModel = HomeDataSource.getInstance(HomeFragment.getHomeActivity(HomeFragment.this)).getBloodGlucose(dateStr, 1);
                        if (bgModel != null) {
                            FeedsModel bloodSugarFeed = new FeedsModel();
                            bloodSugarFeed.setServerCreatedTime(bgModel.getLogDate());
                            bloodSugarFeed.setFeedDate(bgModel.getLogDate());
                            bloodSugarFeed.setBloodGlucoseLevel(String.valueOf(bgModel.getLevel()));
                            bloodSugarFeed.setActivityType("Blood Glucose");
                            vitalFeeds.add(bloodSugarFeed);
                        }
                        ECGReport ecgReport = HomeDataSource.getInstance(HomeFragment.getHomeActivity(HomeFragment.this)).getEcgReport(dateStr);
                        if (ecgReport != null) {
                            FeedsModel bloodSugarFeed = new FeedsModel();
                            bloodSugarFeed.setServerCreatedTime(ecgReport.getLogDateTime());
                            bloodSugarFeed.setActivityId(ecgReport.getId());
                            // The feed date is the part of the log date-time before the first
                            // space: "D T" gives D. A value with no space is used whole.
                            String[] createdTime = ecgReport.getLogDateTime().split(" ");
                            bloodSugarFeed.setFeedDate(createdTime[0]);
                            bloodSugarFeed.setSpo2Status(ecgReport.getEcgStatus());
                            bloodSugarFeed.setVentricularRate(ecgReport.getVentricularRate() + "");
                            bloodSugarFeed.setActivityType("ECG");
                            vitalFeeds.add(bloodSugarFeed);
                        }
                        BloodGlucoseModel hba1cModel = HomeDataSource.getInstance(HomeFragment.getHomeActivity(HomeFragment.this)).getBloodGlucose(dateStr, 2);
                        if (hba1cModel != null) {
                            FeedsModel hba1cFeed = new FeedsModel();
                            hba1cFeed.setServerCreatedTime(hba1cModel.getLogDate());
                            hba1cFeed.setFeedDate(hba1cModel.getLogDate());
                            hba1cFeed.setBloodGlucoseLevel(String.valueOf(hba1cModel.getLevel()));
                            hba1cFeed.setActivityType("HbA1C");
                            vitalFeeds.add(hba1cFeed);
                        }
                        TempratureModel tempratureModel = HomeDataSource.getInstance(HomeFragment.getHomeActivity(HomeFragment.this)).getTemperature(dateStr);
                        if (tempratureModel != null) {
                            FeedsModel temperatureFeed = new FeedsModel();
                            temperatureFeed.setServerCreatedTime(tempratureModel.getCreatedTime());
                            temperatureFeed.setFeedDate(tempratureModel.getLogDate());
                            temperatureFeed.setTemperature(tempratureModel.getTemperature());
                            temperatureFeed.setActivityType("Temperature");
                            vitalFeeds.add(temperatureFeed);
                        }
                        // Keeps vitalFeeds from ever being empty, in the same way as the activity
                        // placeholder above.
                        if (vitalFeeds.size() == 0) {
                            FeedsModel noVitalActivityFeed = new FeedsModel();
                            noVitalActivityFeed.setActivityType("vital");
                            noVitalActivityFeed.setName(HomeFragment.this.getString(R.string.no_vital_activity));
                            vitalFeeds.add(noVitalActivityFeed);
                            if (HomeFragment.shouldMarkEmptyFeeds(HomeFragment.this)) {
                                emptyVitalFeed.setEmptyFeed(true);
                            }
                        }
                        // Every key in this array is read with getString. A missing key throws,
                        // which also skips the date-parsing pass below.
                        String ecg_result = HomeFragment.getDataSource(HomeFragment.this).getEcgJson(dateStr);
                        JSONArray jsonActivitiesEcgArray = new JSONArray(ecg_result);
                        for (int i = 0; i < jsonActivitiesEcgArray.length(); i++) {
                            JSONObject jsonObj = jsonActivitiesEcgArray.getJSONObject(i);
                            FeedsModel feedEntity = new FeedsModel();
                            feedEntity.setFeedDate(jsonObj.getString("logDateTime"));
                            feedEntity.setServerCreatedTime(jsonObj.getString("logDateTime"));
                            feedEntity.setFeedActivity("ECG");
                            feedEntity.setName("ECG");
                            feedEntity.setActivityId(jsonObj.getString("ecgId"));
                            feedEntity.setVentricularRate(jsonObj.getString("HRV"));
                            feedEntity.setEcgStatus(jsonObj.getString("report_result"));
                            feedEntity.setThumbnail(jsonObj.getString("thumbnailImage"));
                            feedEntity.setActivityType("ecg");
                        }

                        // Parses each card's feed date with the pattern yyyy-MM-dd HH:mm and then
                        // passes the card through AppUtils.prepareFeed. The per-item try means a
                        // bad date skips only that card. A value with no time part fails to parse,
                        // so that card gets no Date and is not prepared.
                        int todaysFeedSize = todaysFeed.size();
                        for (int i = 0; i < todaysFeedSize; i++) {
                            String activityDate = todaysFeed.get(i).getFeedDate();
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                            try {
                                Date activityformattedDate = format.parse(activityDate);
                                todaysFeed.get(i).setDate(activityformattedDate);
                                todaysFeed.set(i, AppUtils.prepareFeed(HomeFragment.this.getActivity(), todaysFeed.get(i)));
                            } catch (Exception e) {
                                AppUtils.logException(e);
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                    // Declared outside the try so that the finally block can close it whatever
                    // happens inside.
                    Cursor cursor = null;
                    try {
                        AppUtils.log("e", "HABITS", "fetching habits from DB");
                        dailyHabits.clear();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        // Queries the stored targets for the current user and this.date.
                        cursor = HomeFragment.getDataSource(HomeFragment.this).getTargetsCursor(HomeFragment.this.getActivity().getApplicationContext(), ProfileData.getUserId(HomeFragment.this.getActivity()), dateFormat.format(this.date));
                        String hdr_steps = null;
                        String hdr_water = null;
                        String hdr_sleep = null;
                        String weightTarget=null;
                        String skip_target=null;
                        // When the cursor has rows, all five targets come from its columns.
                        // Otherwise sleep, steps, water and weight come from preferences, and the
                        // skip target from the integer preference "skipping_target".
                        if (cursor.getCount() > 0) {
                            hdr_sleep = cursor.getString(cursor.getColumnIndex("userSleepTarget"));
                            hdr_steps = cursor.getString(cursor.getColumnIndex("userStepsTarget"));
                            hdr_water = cursor.getString(cursor.getColumnIndex("userWaterTarget"));
                            weightTarget = cursor.getString(cursor.getColumnIndex("userWeightTarget"));
                            skip_target = cursor.getString(cursor.getColumnIndex("userSkipTarget"));
                        } else {
                            hdr_sleep = (String) AppUtils.getPreference(HomeFragment.this.getActivity(), "userSleepTarget", 2);
                            hdr_steps = (String) AppUtils.getPreference(HomeFragment.this.getActivity(), "userStepsTarget", 2);
                            hdr_water = (String) AppUtils.getPreference(HomeFragment.this.getActivity(), "userWaterTarget", 2);
                            weightTarget = (String) AppUtils.getPreference(HomeFragment.this.getActivity(), "weight", 2);
                            skip_target = String.valueOf(((Integer) AppUtils.getPreference(HomeFragment.this.getActivity(), "skipping_target", 1)).intValue());
                        }

                        // A stored water target of "0" is replaced by 2000. A null target is left
                        // as it is.
                        if("0".equals(hdr_water))
                            hdr_water="2000";

                        // An empty skip target falls back to the preference. If it is still empty
                        // or "0", it is set to 1000 and saved, so later fallbacks read 1000.
                        if (TextUtils.isEmpty(skip_target))
                            skip_target = String.valueOf(((Integer) AppUtils.getPreference(HomeFragment.this.getActivity(), "skipping_target", 1)).intValue());

                        if (TextUtils.isEmpty(skip_target)||skip_target.equalsIgnoreCase("0")) {
                            skip_target="1000";
                            AppUtils.savePreference(HomeFragment.this.getActivity(), "skipping_target", 1000);
                        }
                        // Passes a clone, so the callee cannot move the fragment's selected
                        // calendar.
                        ArrayList<Habits.Data.Habit> allhabits = HomeFragment.getDataSource(HomeFragment.this).getHabits(HomeFragment.this.getActivity(), (Calendar) HomeFragment.getSelectedCalendar(HomeFragment.this).clone());
                        int tempHabitID = 0;
                        for (int i = 0; i < allhabits.size(); i++) {
                            Habits.Data.Habit habit = allhabits.get(i);
                            String habittypeid=habit.getHabitType();
                            // Each habit's type id decides its target and its list. Types 1, 2 and
                            // 3 take the sleep, steps and water targets and go into habits. Types
                            // 4 and 5 take the weight and skip targets and go into dailyHabits. A
                            // null type throws here and ends the habit section.
                            switch (habittypeid) {
                                case "1":
                                    habit.setStandardHabitTarget(hdr_sleep);
                                    habits.add(habit);
                                    break;
                                case "2":
                                    habit.setStandardHabitTarget(hdr_steps);
                                    habits.add(habit);
                                    break;
                                case "3":
                                    habit.setStandardHabitTarget(hdr_water);
                                    habits.add(habit);
                                    break;
                                case "4":
                                    habit.setStandardHabitTarget(weightTarget);
                                    dailyHabits.add(habit);
                                    break;
                                case "5":
                                    habit.setStandardHabitTarget(skip_target);
                                    dailyHabits.add(habit);
                                    break;
                                default:
                                    // Other habits only count once they have started
                                    long currentDayTime = toLocalEpochSeconds(HomeFragment.getSelectedCalendar(HomeFragment.this).getTime());
                                    long habitStartDate=Long.parseLong(habit.getStartDate());
                                    if(habitStartDate<=currentDayTime) {
                                        habit.setStandardHabitTarget("");
                                        dailyHabits.add(habit);
                                    }
                                    break;
                            }
                            // The child id counts every habit, including those left out by the
                            // start-date check, so each id equals the habit's index in allhabits.
                            habit.setChildId(tempHabitID);
                            tempHabitID++;
                        }
                        if(dailyHabits.size()>0)
                            AppUtils.log("e", "HOME FEED", "populating habits for " + str);
                        else
                            AppUtils.log("e", "HOME FEED", "no habits to populate on " + str);
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    } finally {
                        // The cursor is closed on both success and failure. It may still be null
                        // if the query itself threw.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } catch (Exception e2) {
                    AppUtils.logException(e2);
                }
            }
            // Always null. Callers read the results from the task's list fields instead.
            return null;
        }


    }

}
