/*
 * Connects the app to Google Fit and copies step totals, activity sessions and sleep sessions into
 * the local database and the app's server. A fetch call records where the request came from and
 * sets the data mode. It then checks Fit read permissions for the last signed-in Google account
 * and, once they are granted, starts ReadAllDataTask, which fires session reads, history reads and
 * daily-total reads without waiting on each other. Sessions go through dumpSession into
 * insertFitSessionToDB, step data sets through dumpDataSet into upsertDailyStepsDataToDB, and
 * collected step points through the shared jsonObjects array into ASendFitDailyStepsToServerTask.
 * Disconnecting disables Fit, revokes Google sign-in access and resets the connection preferences.
 */
package com.galridex.fit;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.SessionReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.gson.Gson;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.buildingblocks.SyncManager;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.models.AddEditLog;
import com.galridex.models.AddEditLogResponse;
import com.galridex.models.ProfileData;
import com.galridex.utils.CardCommon;
import com.galridex.utils.DateTimeUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * One instance holds the callback, request source and data mode of its latest fetch call. Each
 * fetch overwrites these fields, so two fetches on the same instance share them.
 */
public class GoogleFitHelper {
    /**
     * Reused for both history reads in ReadAllDataTask: the past-days read in normal mode and the
     * read that collects step points into jsonObjects.
     */
    private DataReadRequest readStepsRequest;
    private GoogleFitConnectionCallback mCallback;
    private Context mContext;
    private DatabaseHandler mDBHandler;
    /**
     * Reference point, in yyyy-MM-dd HH:mm:ss form, for the session read windows, the same-day
     * check before the history read, and the day-before start date. The value "0000-00-00
     * 00:00:00" or an empty string makes the session window fall back to the join date.
     */
    private String lastSyncDate = "2023-01-03 00:00:00";
    /**
     * Shared by the history-read thread and ASendFitDailyStepsToServerTask. It is replaced with a
     * new empty array on each ReadAllDataTask run, so step points from earlier runs are not
     * re-sent.
     */
    JSONArray jsonObjects;
    private final String TAG = getClass().getSimpleName();
    private FitnessOptions mFitnessOptions;
    /**
     * Stays -1 until a fetch method sets it to ALL_DATA. readFitData starts the read task only
     * when it equals ALL_DATA, so reaching readFitData without a fetch call reads nothing.
     */
    int mFitDataType = -1;
    private final int ALL_DATA = 2;
    /**
     * Decides whether a missing permission may open the Google consent screen. Only FROM_ACTIVITY
     * does.
     */
    FitSyncRequest mRequestFrom;
    /**
     * Set only by the activity constructor. buildFitnessClient uses it to look up the account when
     * it asks for permissions.
     */
    AppCompatActivity mActivity;
    /**
     * Constructor for non-UI callers. It leaves mActivity null.
     */
    public GoogleFitHelper(Context context) {
        initParams(context);
    }
    /**
     * Constructor for screens that may need to show the Fit permission prompt. The activity also
     * serves as the Context.
     */
    public GoogleFitHelper(AppCompatActivity activity) {
        mActivity=activity;
        initParams(activity);
    }
    /**
     * Shared setup for both constructors. The FitnessOptions built here are the exact set that
     * buildFitnessClient checks and asks for, so a data type the reads need must be added here
     * too, or permission checks will pass without it.
     */
    private void initParams(Context context) {
        mContext = context;
        // The database handler is obtained with the application context, so the helper does not
        // tie the singleton to a short-lived activity.
        mDBHandler = DatabaseHandler.getInstance(mContext.getApplicationContext());

        mFitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_SLEEP_SEGMENT, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_READ)
                .build();
    }

    /**
     * Keeps the callback so that readFitData can report onConnected once permissions are present,
     * then starts the same read path as fetchData.
     */
    public void fetchDataWithConnectionCallbacks(GoogleFitConnectionCallback callback, FitSyncRequest requestFrom) {
        this.mRequestFrom= requestFrom;
        CommonMethods.printLog("i", TAG, "fetchDataWithConnectionCallbacks");
        this.mCallback = callback;
        mFitDataType = ALL_DATA;
        buildFitnessClient();
    }


    /**
     * Same as fetchDataWithConnectionCallbacks but takes no callback. A callback stored by an
     * earlier call on this instance stays set and is still notified.
     */
    public void fetchData(FitSyncRequest requestSyncFrom) {
        this.mRequestFrom= requestSyncFrom;
        CommonMethods.printLog("i", TAG, "fetchData");
        mFitDataType = ALL_DATA;
        buildFitnessClient();
    }

    /**
     * Catches only exceptions thrown while starting the disconnect. Outcomes of the asynchronous
     * disable call are handled inside disconnectFit's listeners.
     */
    public void disconnectForcefully(GoogleFitConnectionCallback callback) {
        try {
            disconnectFit(callback);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }


    }

    /**
     * Gatekeeper for every fetch. With the permissions granted it reads data at once. Without
     * them, only an activity-origin request asks for consent, under request code 1012. Any other
     * origin returns quietly, so background syncs do nothing until the user grants access from a
     * screen.
     */
    private void buildFitnessClient() {
        try {
            if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(mContext), mFitnessOptions)) {
                if (mRequestFrom == FitSyncRequest.FROM_ACTIVITY) {
                    // mContext is cast to AppCompatActivity, so a FROM_ACTIVITY request needs an
                    // activity as context. Otherwise the cast throws and the outer catch only logs
                    // it.
                    GoogleSignIn.requestPermissions(
                            (AppCompatActivity) mContext,
                            1012,
                            GoogleSignIn.getLastSignedInAccount(mActivity),
                            mFitnessOptions);
                }
            } else {
                // Permissions already match mFitnessOptions, so the data can be read without a
                // prompt.
                readFitData();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }


    }

    /**
     * Runs once permissions are confirmed. The callback hears onConnected before any data arrives,
     * and the connected flag is saved right away rather than after the reads succeed.
     */
    private void readFitData() {
        CommonMethods.printLog("i", TAG, "Google Fit Connected");
        if (mCallback != null) {
            mCallback.onConnected();
        }
        if (mFitDataType == ALL_DATA) {
            // AsyncTask keeps the setup of the Fit requests off the calling thread. The Fit
            // results themselves come back through Task listeners.
            new ReadAllDataTask().execute();
        }


        CommonMethods.saveBooleanPreferences(mContext, "google_fit_connected", true);
    }


    /**
     * Disables Fit for the last signed-in account. On success it cancels the scheduled step sync,
     * notifies the callback, revokes sign-in access, resets the preferences, reports the
     * disconnected status to the server and reloads the home feed. With no signed-in account it
     * only logs, and the callback is never called.
     */
    private void disconnectFit(GoogleFitConnectionCallback callback) {
        final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mContext);
        if (account != null) {
            Fitness.getConfigClient(mContext, account)
                    .disableFit()
                    .addOnSuccessListener(aVoid -> {
                        CommonMethods.printLog("d", TAG, "Google Fit disabled");
                        // Cancelling the scheduled step sync first keeps a pending background job
                        // from reconnecting or pushing steps after the user has disconnected.
                        CommonMethods.cancelScheduledStepCountSync(mContext);

                        // The callback is used without a null check, so callers must pass a real
                        // callback.
                        callback.onDisconnected();
                        revokeGoogleAccess();
                        CommonMethods.saveBooleanPreferences(mContext, "google_fit_connected", false);
                        CommonMethods.saveBooleanPreferences(mContext, "google_fit_launch_synced", false);
                        // Records Fit as the last sensor with a disconnected status, so other
                        // parts of the app can show which source was dropped.
                        CommonMethods.saveStringPreferences(mContext, "key_last_sensor_name", "google_fit");
                        CommonMethods.saveBooleanPreferences(mContext, "key_last_sensor_connected_status", false);
                        CommonApiCalls.callThirdPartyAppStatusAPI(mContext, false);
                        BLEUtil.reloadHomeFeed(mContext);
                    })
                    .addOnFailureListener(e -> {
                        CommonMethods.printLog("e", TAG, "Google Fit disable failed : " + e.getMessage());
                        // A failure whose message is exactly "5010" gets the same cleanup as
                        // success, except that the scheduled sync is not cancelled and the home
                        // feed is not reloaded. Any other failure is only logged: the callback is
                        // not called and the preferences keep their connected values.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equalsIgnoreCase("5010")) {
                            callback.onDisconnected();
                            revokeGoogleAccess();
                            CommonMethods.saveBooleanPreferences(mContext, "google_fit_connected", false);
                            CommonMethods.saveBooleanPreferences(mContext, "google_fit_launch_synced", false);
                            CommonMethods.saveStringPreferences(mContext, "key_last_sensor_name", "google_fit");
                            CommonMethods.saveBooleanPreferences(mContext, "key_last_sensor_connected_status", false);
                            CommonApiCalls.callThirdPartyAppStatusAPI(mContext, false);
                        }
                    });
        } else {
            CommonMethods.printLog("e", TAG, "Google Fit GoogleSignInAccount null");
        }
    }

    /**
     * Revokes the app's Google sign-in grant through a client with default sign-in options.
     * Success and failure are only logged, so a failed revoke does not undo the Fit disconnect.
     */
    private void revokeGoogleAccess() {
        GoogleSignIn.getClient(mContext, new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN).build()).revokeAccess()
                .addOnSuccessListener(aVoid -> {
                    CommonMethods.printLog("d", TAG, "Google Account revoked");
                })
                .addOnFailureListener(e -> CommonMethods.printLog("e", TAG, "Google Account revoke failed : " + e.getMessage()));
    }


    /**
     * The third argument, named startTime, is the session length in milliseconds (dumpSession
     * passes end minus start). logStartTime and logEndTime are the real clock times. The session
     * is stored as a sleep row when the activity name is "Sleep" (case ignored) and as an activity
     * row otherwise, and it is uploaded when the device is online.
     */
    private void insertFitSessionToDB(String sessionActivityName, String intensity, long startTime, long logStartTime, long logEndTime, int calories) {
        try {
            String userId = ProfileData.getUserId(mContext);
            // All date strings come from logStartTime, so a session that crosses midnight is
            // logged on the day it started.
            String logDate = DateTimeUtils.millisToDateFormat(logStartTime, "yyyy-MM-dd");
            String sessionStartTime = DateTimeUtils.millisToDateFormat(logStartTime, "yyyy-MM-dd HH:mm");
            String sessionEndTime = DateTimeUtils.millisToDateFormat(logEndTime, "yyyy-MM-dd HH:mm");
            // Whole minutes of the session length, kept as a string because it is stored and sent
            // as text and parsed back for the hours/minutes wording below.
            String duration = String.valueOf(DateTimeUtils.millisToMinutes(startTime));
            String createdTime;
            String startTimeBandTable;
            String endTimeBandTable;
            Calendar endTimeCalendar = Calendar.getInstance();
            // The 12-hour branch formats the start as "hh:mm a", parses it back and formats it in
            // 24-hour form, so both branches give HH:mm. endTimeCalendar then holds only a time of
            // day, so just its hour and minute are meaningful.
            if (CommonMethods.getSystemTimeFormat(mContext).equals("12")) {
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                SimpleDateFormat sdf24 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

                Date dt = sdf.parse(DateTimeUtils.millisToDateFormat(logStartTime, "hh:mm a"));
                startTimeBandTable = sdf24.format(dt);
                endTimeCalendar.setTime(dt);
            } else {
                startTimeBandTable = DateTimeUtils.millisToDateFormat(logStartTime, "HH:mm");
                // In 24-hour mode the start time is formatted directly and parsed into
                // endTimeCalendar as a time of day.
                endTimeCalendar.setTime(new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(DateTimeUtils.millisToDateFormat(logStartTime, "HH:mm")));
            }
            // Example: log date plus a start of 07:05 gives a created time ending " 07:05:00".
            // Seconds are always written as 00.
            createdTime = logDate + " " + startTimeBandTable + ":00";

            // Adds the full session length in seconds to the start time of day. Crossing midnight
            // wraps the hour: a 23:30 start plus 3600 seconds gives hour 0, minute 30.
            endTimeCalendar.add(Calendar.SECOND, (int) DateTimeUtils.millisToSeconds(startTime));
            // Hour and minute are joined without zero padding, so 9 hours and 5 minutes gives
            // "9:5", unlike the padded startTimeBandTable.
            endTimeBandTable = endTimeCalendar.get(Calendar.HOUR_OF_DAY) + ":" + endTimeCalendar.get(Calendar.MINUTE);
            String durationStr = "";
            // Example: 95 minutes gives "1hour(s) " and "35minute(s)". 45 minutes keeps only
            // "45minute(s)", 120 keeps only "2hour(s) ", and 0 falls through to "0hour(s)
            // 0minute(s)".
            String durationHours = (Integer.valueOf(duration) / 60) + "hour(s) ";
            String durationMin = (Integer.valueOf(duration) % 60) + "minute(s)";
            if (durationHours.equals("0hour(s) ") && !durationMin.equals("0minute(s)")) {
                durationStr = durationMin;
            } else if (!durationHours.equals("0hour(s) ") && durationMin.equals("0minute(s)")) {
                durationStr = durationHours;
            } else {
                durationStr = durationHours + durationMin;
            }
            String googleFitAppName = "Google Fit";
            // Feed text such as "You did 1hour(s) 35minute(s) of Running via Google Fit".
            String text = "You did " + durationStr + " of " + sessionActivityName + " via " + googleFitAppName;
            String privacy = (String) CommonMethods.getPreferences(mContext, "privacy_activity", 2);
            // Only the exact activity name "Sleep", case ignored, goes to the sleep table. Every
            // other name, even an empty one, is stored as an activity.
            if (sessionActivityName.equalsIgnoreCase("Sleep")) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                // A sleep row's created time is when it is inserted, not when the sleep began.
                String sqLiteCreatedTime = format.format(new Date());
                long insertedId = mDBHandler.insertGoogleFitSleepData(mContext, userId, sqLiteCreatedTime, sessionStartTime, logDate, sessionEndTime, duration, text, "", "", mContext.getString(R.string.google_fit));
                // Only a successful insert (not -1) is uploaded, and only when the network is up.
                // Offline rows stay local for later sync code to handle.
                if (insertedId != -1 && CommonMethods.isNetworkAvailable(mContext)) {
                    JSONArray array = new JSONArray();
                    JSONObject obj = new JSONObject();
                    obj.put("status", "new");
                    obj.put("awakeTime", sessionEndTime);
                    obj.put("sleptTime", sessionStartTime);
                    obj.put("createdTime", sqLiteCreatedTime);
                    obj.put("date", logDate);
                    // localSleepId lets the server response be matched back to this local row.
                    obj.put("localSleepId", insertedId);
                    obj.put("duration", duration);
                    obj.put("source", mContext.getString(R.string.google_fit));
                    // Every Fit sleep session is sent with the rating 5.
                    obj.put("rating", 5);
                    array.put(obj);
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        CommonApiCalls.sendSleepToServerTask(mContext, array.toString());

                    }

                }
            } else {
                // Activity rows store the session length both in minutes and in seconds, and the
                // source string resource marks them as coming from Fit.
                long inserted = mDBHandler.insertGoogleFitActivityData(privacy, userId, createdTime, logDate,
                        calories, sessionActivityName, startTimeBandTable, endTimeBandTable, duration, intensity, "",
                        text, "", "", "galridex", mContext.getString(R.string.google_fit), "", "", "", "", "", "", DateTimeUtils.millisToSeconds(startTime), "km");

                // An activity row is uploaded only after a successful insert and while online. The
                // home feed reloads only in that case, so an offline insert shows up only on a
                // later refresh.
                if (inserted != -1) {
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject obj = new JSONObject();
                        obj.put("localActivityId", inserted);
                        obj.put("activityTypeName", sessionActivityName);
                        obj.put("date", sessionStartTime);
                        obj.put("createdTime", createdTime);
                        obj.put("startTime", startTimeBandTable);
                        obj.put("endTime", endTimeBandTable);
                        obj.put("duration", duration);
                        obj.put("durationSec", DateTimeUtils.millisToSeconds(startTime));
                        obj.put("intensity", intensity);
                        obj.put("calories", calories);
                        obj.put("status", "new");
                        obj.put("activityImage", "");
                        obj.put("source", mContext.getString(R.string.google_fit));
                        jsonArray.put(obj);
                        CommonMethods.printLog("e", TAG, "properties:::::obj::::::" + obj);

                        // Sends a one-element array. sendManualActivityToServerTaskA then marks
                        // the local row "old" when the server accepts it.
                        sendManualActivityToServerTaskA(jsonArray.toString());
                        BLEUtil.reloadHomeFeedWithData(mContext, 3);
                    }
                }
            }

            // Debug log of the values used for the activity row. It is written for sleep sessions
            // too.
            CommonMethods.printLog("e", TAG, "properties:::::obj::::::" + userId + " ::: " + createdTime + " ::: " + logDate + " ::: " + calories + " ::: " + sessionActivityName + " ::: " + startTimeBandTable + " ::: " + endTimeBandTable + " ::: " + duration + " :::: " + intensity + " ::: " + " ::: " + text);
        } catch (Exception e) {
            // Any parse, database or JSON failure skips the rest of this session only. The other
            // sessions in the response are still handled.
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Formats epoch milliseconds with the device's default time zone and default locale. The step
     * payloads use it, so their dates follow the phone's settings.
     */
    public static String getDate(long milliSeconds,
                                 String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Builds the history read for past whole days. The window ends at 23:59:59 yesterday, leaving
     * today to the daily-total reads. The start is midnight of the day in the
     * googleFitLastSyncDate preference or, when that is unset, the join date capped at 30 days
     * back. It returns null when the user joined today or the window would be empty.
     */
    private DataReadRequest getFitnessDataRequest(String lastSyncDate) {
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        long endTime;

        Calendar prevDayEndOfDay = Calendar.getInstance();
        prevDayEndOfDay.add(Calendar.DAY_OF_YEAR, -1);
        prevDayEndOfDay.set(Calendar.HOUR_OF_DAY, 23);
        prevDayEndOfDay.set(Calendar.MINUTE, 59);
        prevDayEndOfDay.set(Calendar.SECOND, 59);
        // The end keeps the current milliseconds within that second, since only hour, minute and
        // second are set.
        endTime = prevDayEndOfDay.getTimeInMillis();

        long startTime;

        // The start comes from the stored preference, not from the lastSyncDate argument.
        String lastSyncDateLocal = (String) CommonMethods.getPreferences(mContext, "googleFitLastSyncDate", 2);

        if (lastSyncDateLocal.equalsIgnoreCase("0000-00-00 00:00:00") || lastSyncDateLocal.isEmpty()) {

            String joinedSince = (String) CommonMethods.getPreferences(mContext, "joinedSinceNew", 2);
            long joinedSinceTime = DateTimeUtils.dateFormatToMillis(joinedSince, "yyyy-MM-dd");

            long currentTime = cal.getTimeInMillis();

            // A user who joined today has no finished past day to read, so no request is made.
            if (DateTimeUtils.isTodaysData(joinedSince)) {
                return null;
            }

            // Thirty days in milliseconds is 2,592,000,000, which is above the int range. The long
            // literals keep the product from overflowing.
            if (currentTime - joinedSinceTime > 60*60*24*30L*1000L) {

                // Joined more than 30 days ago: the window starts at midnight 30 days back, so the
                // first sync covers at most that month.
                cal.add(Calendar.DAY_OF_YEAR, -30);

                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
            } else {
                // Joined within the last 30 days: the window starts at the join date itself.
                cal.setTimeInMillis(joinedSinceTime);
            }
            startTime = cal.getTimeInMillis();
        } else {
            cal.setTimeInMillis(DateTimeUtils.dateFormatToMillis(lastSyncDateLocal,"yyyy-MM-dd HH:mm:ss"));
            // Rebuilds the time as 00:00:00 of the last sync day, so that day is read again in
            // full and steps it had not yet recorded are caught.
            startTime = DateTimeUtils.specificDateToMillis(cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.YEAR), 0, 0, 0);
        }

        // Reached when the last sync was today: the start, midnight today, is after yesterday's
        // 23:59:59.
        if (endTime < startTime) {
            return null;
        } else {

            DataSource dsStepData = new DataSource.Builder()
                    .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                    .setDataType(DataType.TYPE_SLEEP_SEGMENT)
                    .setDataType(DataType.TYPE_ACTIVITY_SEGMENT)
                    .setType(DataSource.TYPE_DERIVED)
                    .setStreamName("estimated_steps")
                    .setAppPackageName("com.google.android.gms")
                    .build();

            // Step deltas and activity segments are aggregated into one-day buckets, so each step
            // data point covers a single day. enableServerQueries lets Fit answer from its server
            // copy as well as the device.
            return new DataReadRequest.Builder()
                    .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
                    .aggregate(DataType.TYPE_ACTIVITY_SEGMENT, DataType.AGGREGATE_ACTIVITY_SUMMARY)
                    .bucketByTime(1, TimeUnit.DAYS)
                    .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                    .enableServerQueries()
                    .build();
        }
    }


    /**
     * Builds a session read from the start of the window until now. The start uses the
     * lastSyncDate field with the same 30-day or join-date fallback as the history read, but there
     * is no joined-today check. "activity" reads activity-segment sessions. Any other value reads
     * sleep sessions. Both include sessions from every app.
     */
    private SessionReadRequest getFitnessSessionRequest(String session) {
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        long endTime = cal.getTimeInMillis();
        long startTime;
        if (lastSyncDate.equalsIgnoreCase("0000-00-00 00:00:00") || lastSyncDate.isEmpty()) {

            String joinedSince = (String) CommonMethods.getPreferences(mContext, "joinedSinceNew", 2);
            long joinedSinceTime = DateTimeUtils.dateFormatToMillis(joinedSince, "yyyy-MM-dd");

            long currentTime = cal.getTimeInMillis();
            if (currentTime - joinedSinceTime > 60*60*24*30L*1000L) {

                cal.add(Calendar.DAY_OF_YEAR, -30);

                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
            } else {
                cal.setTimeInMillis(joinedSinceTime);
            }
            startTime = cal.getTimeInMillis();
        } else {
            // With a known last sync, the window starts at midnight of that day, so sessions
            // already stored that day are read again and inserted again.
            cal.setTimeInMillis(DateTimeUtils.dateFormatToMillis(lastSyncDate,"yyyy-MM-dd HH:mm:ss"));
            startTime = DateTimeUtils.specificDateToMillis(cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.YEAR), 0, 0, 0);
        }

        SessionReadRequest readRequest = null;

        try {
            if (session.equalsIgnoreCase("activity")) {
                readRequest = new SessionReadRequest.Builder()
                        .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS)
                        .read(DataType.TYPE_ACTIVITY_SEGMENT)
                        .readSessionsFromAllApps()
                        .enableServerQueries()
                        .build();
            } else {
                readRequest = new SessionReadRequest.Builder()
                        .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS)
                        .read(DataType.TYPE_SLEEP_SEGMENT)
                        .readSessionsFromAllApps()
                        .includeSleepSessions()
                        .enableServerQueries()
                        .build();
            }
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }

        return readRequest;
    }


    /**
     * Bucketed results are handled first. Flat data sets are read only when no buckets came back.
     * The true/false result of each dumpDataSet call is not used here.
     */
    private void dumpDataReadResponse(DataReadResponse dataReadResult) {
        if (dataReadResult.getBuckets().size() > 0) {
            CommonMethods.printLog("i", TAG, "Number of returned buckets of DataSets is: "
                    + dataReadResult.getBuckets().size());
            for (Bucket bucket : dataReadResult.getBuckets()) {
                List<DataSet> dataSets = bucket.getDataSets();
                for (DataSet dataSet : dataSets) {
                    dumpDataSet(dataSet);
                }
            }
        } else if (dataReadResult.getDataSets().size() > 0) {
            CommonMethods.printLog("i", TAG, "Number of returned DataSets is: "
                    + dataReadResult.getDataSets().size());
            for (DataSet dataSet : dataReadResult.getDataSets()) {
                dumpDataSet(dataSet);
            }
        }
    }

    /**
     * Stores each steps value that differs from the count last saved, under the date of the
     * point's end time, and returns true when anything was stored. lastKnownSteps is read once,
     * before the loop: with 5000 saved and points of 4000 then 5000, the 4000 is stored and the
     * 5000 is skipped.
     */
    private boolean dumpDataSet(DataSet dataSet) {
        CommonMethods.printLog("e", TAG, "Data returned for Data type: " + dataSet.getDataType().getName());
        boolean anyDataInserted = false;

        int lastKnownSteps = (int) CommonMethods.getPreferences(mContext, "google_fit_step_count", 1);
        int steps = 0;

        for (DataPoint dp : dataSet.getDataPoints()) {
            // the end time of the data point is used for both the log date and the created time
            long endTimeInMillis = dp.getEndTime(TimeUnit.MILLISECONDS);

            for (Field field : dp.getDataType().getFields()) {
                CommonMethods.printLog("i", TAG, "\tField: " + field.getName() +
                        " Value: " + dp.getValue(field));
                if (field.getName().equalsIgnoreCase("steps")) {
                    steps = dp.getValue(field).asInt();

                    if (lastKnownSteps != steps) {
                        // The saved count is updated for each stored point, so the next call
                        // compares against the last value written here.
                        CommonMethods.saveIntPreferences(mContext, "google_fit_step_count", steps);
                        upsertDailyStepsDataToDB(mContext, endTimeInMillis, endTimeInMillis, steps);
                        anyDataInserted = true;
                    }
                }
                // For a point ending today, the current steps value is sent to the Bluetooth
                // plugin once for each field of that point. If no steps field has been seen yet, 0
                // is sent.
                if (DateTimeUtils.isTodaysData(DateTimeUtils.millisToDateFormat(endTimeInMillis, "yyyy-MM-dd"))) {
                    com.branoza.bluetoothplugin.BLEUtil.sendUpdateSteps(mContext, steps, 0, 0);
                }
            }

        }

        // The refresh flag and broadcast fire only when a row was actually stored, so an unchanged
        // step count does not reload the home screen.
        if (anyDataInserted) {
            CommonMethods.saveBooleanPreferences(mContext, CommonEnviornment.KEY_REFRESH_HOME_FOR_GOOGLE_FIT, true);
            Intent intent = new Intent();
            mContext.sendBroadcast(intent.setAction("BROADCAST_STEPS_UPDATE"));
        }
        return anyDataInserted;
    }


    /**
     * Turns a Fit session into a log entry with no intensity and 0 calories. The session length is
     * end minus start, in milliseconds.
     */
    private void dumpSession(Session session) {
        CommonMethods.printLog("e", TAG, "session:::::obj::::::" + new Gson().toJson(session));
        String activityName = session.getActivity();
        long startTime = session.getStartTime(TimeUnit.MILLISECONDS);
        long endTime = session.getEndTime(TimeUnit.MILLISECONDS);
        insertFitSessionToDB(activityName, "", endTime - startTime, startTime, endTime, 0);
    }

    /**
     * Upserts one daily step row for the date of startTimeInMillis, then updates the step goal
     * check-in and sends an analytics event. totalSteps comes from Fit only while Fit is marked
     * connected and no band MAC is available. Otherwise it takes the band's cumulative steps for
     * that day.
     */
    private void upsertDailyStepsDataToDB(Context context, long startTimeInMillis, long endTimeInMillis, int cumulativeSteps) {
        long strideLength = CommonMethods.getStrideLength(context);
        try {
            ContentValues values = new ContentValues();
            String date = DateTimeUtils.millisToDateFormat(startTimeInMillis, "yyyy-MM-dd");

            values.put("logDate", date);
            values.put("createdTime", DateTimeUtils.millisToDateFormat(endTimeInMillis, "yyyy-MM-dd HH:mm:ss"));
            if ((Boolean) CommonMethods.getPreferences(mContext, "google_fit_connected", 0)
                    && !CommonMethods.isMacIdAvailable(mContext)) {
                values.put("totalSteps", cumulativeSteps);
            } else {
                values.put("totalSteps", mDBHandler.getBandCummulativeSteps(date));
            }
            // The Fit count is always kept in totalFitSteps and the band count in cumulativeSteps,
            // whichever source fills totalSteps.
            values.put("totalFitSteps", cumulativeSteps);
            values.put("cumulativeSteps", mDBHandler.getBandCummulativeSteps(date));
            // Long integer arithmetic truncates: a stride length of 70 and 10,000 steps give
            // 700,000 / 1000 = 700.
            values.put("totalDistance", ((strideLength * cumulativeSteps) / 1000));
            values.put("userId", ProfileData.getUserId(context));
            values.put("status", "new");
            ServerDatabaseHandler.getInstance(context).upsertFitDailySteps(values);

            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTimeInMillis(startTimeInMillis);

            int stepsTarget = 0;
            try {
                // A missing or non-numeric step target leaves stepsTarget at 0, which skips the
                // goal check below.
                stepsTarget = Integer.parseInt((String) CommonMethods.getPreferences(context, "userStepsTarget", 2));
            } catch (Exception ex) {
                CommonMethods.printStackTrace(ex);
            }



            // The goal check runs only with a target and a non-zero step count. The habit-complete
            // flag is set only when the steps reach the target.
            if (stepsTarget != 0 && cumulativeSteps != 0) {
                DatabaseHandler.getInstance(mContext).checkCumulative(context, "2", cumulativeSteps >= stepsTarget ? true : false, currentCalendar, false);


                if (cumulativeSteps >= stepsTarget) {
                    CardCommon.setHabitCompleteFlag(context, currentCalendar, "2");
                }
            }

            if (shouldCalculateCumuCheckin(currentCalendar, cumulativeSteps, stepsTarget)) {
                mDBHandler.checkCumulative(context, "2", cumulativeSteps >= stepsTarget ? true : false, currentCalendar, false);
            }
            // The analytics event is sent when none has been recorded yet or the last one was over
            // 60 minutes ago. The stored time is updated only after sending.
            String time = (String) CommonMethods.getPreferences(context, "key_clevertap_time", 2);
            if (time.isEmpty() || CommonMethods.isLastEventHitBefore60Min(time)) {
                String stepGoalAchieved = "N";
                // With no target (0), any step count counts as reaching the goal and reports "Y".
                if (cumulativeSteps >= stepsTarget) {
                    stepGoalAchieved = "Y";
                }
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Steps", ClevertapFirebaseAnalyticsUtils.getStepsHashMap(cumulativeSteps, stepsTarget, "GoogleFit", date, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(context, "GoogleFit"), stepGoalAchieved));
                CommonMethods.saveStringPreferences(context, "key_clevertap_time", CommonMethods.getCurrentDateddMMyyyyHHMMSS());
            }
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);

        }
    }

    // Always false: the cumulative check-in is never recalculated from here.
    private boolean shouldCalculateCumuCheckin(Calendar currentCalendar, int cumulativeSteps, int stepsTarget) {
        if (stepsTarget != 0 && cumulativeSteps != 0) {
            CommonMethods.isMacIdAvailable(mContext);
        }
        return false;
    }

    /**
     * Uploads a JSON array of activity rows as the "data" query field. For each entry in a
     * response with code 200, it marks the matching local row "old", stores the server id and
     * saves a larger image URL. Entries are matched by their local activity id.
     */
    private void sendManualActivityToServerTaskA(String params) {

        NetworkManager manager = NetworkManager.getInstance();
        Map<String, Object> query = manager.getRequestQueryMap();
        query.put("data", params);
        manager.request(mContext.getApplicationContext(), query, REQUEST.ADD_MULTIPLE_ACTIVITY, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                AddEditLogResponse addManualActivityResponse;
                switch (request) {
                    case ADD_MULTIPLE_ACTIVITY:
                        addManualActivityResponse = (AddEditLogResponse) response.body();

                        if (null != addManualActivityResponse) {
                            // Responses with any other code, or with no body, leave the local rows
                            // at status "new".
                            if (addManualActivityResponse.getCode() == 200) {

                                ArrayList<AddEditLog> data = addManualActivityResponse.getData();
                                for (int i = 0; i < data.size(); i++) {
                                    AddEditLog activityData = data.get(i);
                                    String imageUrl = activityData.getActivityImage();
                                    ContentValues values = new ContentValues();
                                    values.put("status", "old");//saved to server
                                    values.put("activityId", activityData.getServerActivityId());
                                    // After the loop, this preference holds the server id of the
                                    // last entry in the response.
                                    CommonMethods.saveIntPreferences(mContext, "currentActivityLogServerId", Integer.parseInt(activityData.getServerActivityId()));

                                    // Example: "s_123.jpg" becomes "l_123.jpg". String.replace
                                    // changes every occurrence of the marker in the URL, not just
                                    // the first.
                                    if (imageUrl.contains("s_")) {
                                        imageUrl = imageUrl.replace("s_", "l_");
                                    }
                                    if (imageUrl.contains("m_")) {
                                        imageUrl = imageUrl.replace("m_", "l_");
                                    }
                                    values.put("activityImage", imageUrl);

                                    CommonMethods.printLog("d", TAG, "dude activityImage replace = " + imageUrl);

                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("activityId", activityData.getLocalActivityId());
                                    contentValues.put("serverFeedId", activityData.getServerActivityId());
                                    contentValues.put("imageUrl", imageUrl);

                                    // The update counts as a success when at least one local row
                                    // changed. The result is only logged.
                                    boolean succ = mDBHandler.updateLoggedActivity(values, activityData.getLocalActivityId()) > 0;

                                    CommonMethods.printLog("d", TAG, succ + " record(s) updated with activity id = " + activityData.getLocalActivityId());
                                }
                            }
                        }
                        break;

                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                switch (request) {
                }
            }
        });

    }

    /**
     * Starts every Fit read for one sync. The calls return Play services Tasks whose listeners run
     * on the main thread, and each listener hands heavy work to a new thread or AsyncTask. The
     * reads are not ordered against each other, so session inserts, step upserts and uploads may
     * finish in any order.
     */
    private class ReadAllDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Both session requests are built before the account check. With no signed-in account,
            // none of them is sent.
            final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mContext);

            SessionReadRequest readSessionsRequest = getFitnessSessionRequest("activity");
            SessionReadRequest readSessionsStepsRequest = getFitnessSessionRequest("Sleep");


            if (account != null) {
                if (readSessionsRequest != null) {
                    Fitness.getSessionsClient(mContext, account)
                            .readSession(readSessionsRequest)
                            .addOnSuccessListener(response -> {
                                CommonMethods.printLog("d", TAG, "Success : readSessionsRequest");
                                // Each returned session becomes one local log entry. Nothing stops
                                // the same session from being stored again on a later sync whose
                                // window overlaps.
                                for (com.google.android.gms.fitness.data.Session session : response.getSessions()) {
                                    dumpSession(session);
                                }

                            })
                            .addOnFailureListener(e -> CommonMethods.printLog("e", TAG, "Failure : readSessionsRequest : " + e.getMessage()))
                            .addOnCompleteListener(task -> {

                            });
                }

                if (readSessionsStepsRequest != null) {
                    Fitness.getSessionsClient(mContext, account)
                            .readSession(readSessionsStepsRequest)
                            .addOnSuccessListener(response -> {
                                CommonMethods.printLog("d", TAG, "Success : readSessionsRequest");
                                for (com.google.android.gms.fitness.data.Session session : response.getSessions()) {
                                    dumpSession(session);
                                }

                            })
                            .addOnFailureListener(e -> CommonMethods.printLog("e", TAG, "Failure : readSessionsRequest : " + e.getMessage()))
                            .addOnCompleteListener(task -> {

                            });
                }

                // "normal" mode reads daily totals from Fit's combined data. Any other value reads
                // the total from the local device only and skips the past-days history read.
                String stepdataMode = (String) CommonMethods.getPreferences(mContext, "stepDataMode", 2);


                if (stepdataMode.equalsIgnoreCase("normal")) {
                    Calendar cal = Calendar.getInstance();
                    // Compares only the day parts. When the last sync was today, past days are not
                    // read again.
                    String currentSyncDate = DateTimeUtils.formatDate(lastSyncDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                    String todayDate = DateTimeUtils.formatDate(cal.getTime(), "yyyy-MM-dd");
                    if (!currentSyncDate.equalsIgnoreCase(todayDate)) {
                        readStepsRequest = getFitnessDataRequest(lastSyncDate);
                        if(readStepsRequest!=null){
                            Fitness.getHistoryClient(mContext, account)
                                    .readData(readStepsRequest)
                                    .addOnSuccessListener(response -> {
                                        CommonMethods.printLog("d", TAG, "Success : readStepsRequest");
                                        // The database work runs on a new thread because this
                                        // listener runs on the main thread. The sync time is
                                        // recorded and totals are pushed after every successful
                                        // read, even when dumpDataSet stored nothing.
                                        new Thread(() -> {
                                            dumpDataReadResponse(response);
                                            SyncManager manager = new SyncManager(mContext);
                                            manager.updateGoogleFitLastSyncTime(DateTimeUtils.getCurrentTimeMillis());
                                            ServerDatabaseHandler.getInstance(mContext).sendDailyTotalActivityToServer(true);
                                        }).start();
                                    })
                                    .addOnFailureListener(e -> CommonMethods.printLog("e", TAG, "Failure : readStepsRequest : " + e.getMessage()))
                                    .addOnCompleteListener(task -> {

                                    });
                        }

                    }
                }


                // Today's running total: both branches pass the resulting DataSet to
                // SendFitDailyStepsToServerTask. Only the source differs.
                if (stepdataMode.equalsIgnoreCase("normal")) {
                    Fitness.getHistoryClient(mContext, account)
                            .readDailyTotal(DataType.TYPE_STEP_COUNT_DELTA)
                            .addOnSuccessListener(response -> {
                                CommonMethods.printLog("d", TAG, "Success : readStepsRequest");

                                new SendFitDailyStepsToServerTask().execute(response);

                            })
                            .addOnFailureListener(e -> CommonMethods.printLog("e", TAG, "Failure : readStepsRequest : " + e.getMessage()))
                            .addOnCompleteListener(task -> {

                            });
                } else {
                    Fitness.getHistoryClient(mContext, account)
                            .readDailyTotalFromLocalDevice(DataType.TYPE_STEP_COUNT_DELTA)
                            .addOnSuccessListener(response -> {
                                CommonMethods.printLog("d", TAG, "Success : readStepsRequest");

                                new SendFitDailyStepsToServerTask().execute(response);

                            })
                            .addOnFailureListener(e -> CommonMethods.printLog("e", TAG, "Failure : readStepsRequest : " + e.getMessage()))
                            .addOnCompleteListener(task -> {

                            });
                }


                // A fresh array for this run. The history thread fills it, and
                // ASendFitDailyStepsToServerTask adds to it and sends it.
                jsonObjects = new JSONArray();

                // The start date is one day before lastSyncDate, at the same time of day. If
                // parsing fails, lastSyncDate is used unchanged.
                String startDate = lastSyncDate;

                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                try {
                    cal.setTime(sdf.parse(lastSyncDate));
                    cal.add(Calendar.DATE, -1);
                    startDate = sdf.format(cal.getTime());
                } catch (ParseException e) {
                    CommonMethods.printStackTrace(e);
                }


                readStepsRequest = getFitnessDataRequest(startDate);
                if(readStepsRequest!=null){
                    Fitness.getHistoryClient(mContext, account)
                            .readData(readStepsRequest)
                            .addOnSuccessListener(response -> {
                                        // Collects every steps point from the daily buckets as
                                        // date, start, end and step count, without touching the
                                        // database.
                                        new Thread(() -> {

                                            if (response.getBuckets().size() > 0) {
                                                CommonMethods.printLog("i", TAG, "Number of returned buckets of DataSets is: "
                                                        + response.getBuckets().size());
                                                for (Bucket bucket : response.getBuckets()) {
                                                    List<DataSet> dataSets = bucket.getDataSets();

                                                    for (DataSet dataSet : dataSets) {


                                                        // An exception inside a data set stops that data set
                                                        // only. Later data sets and buckets are still
                                                        // collected.
                                                        try {
                                                            for (DataPoint dp : dataSet.getDataPoints()) {
                                                                for (Field field : dp.getDataType().getFields()) {
                                                                    if (field.getName().equalsIgnoreCase("steps")) {
                                                                        int steps = dp.getValue(field).asInt();
                                                                        JSONObject jsonObject = new JSONObject();
                                                                        jsonObject.put("date", getDate(dp.getStartTime(TimeUnit.MILLISECONDS), "yyyy-MM-dd"));
                                                                        jsonObject.put("startTime", getDate(dp.getStartTime(TimeUnit.MILLISECONDS), "yyyy-MM-dd HH:mm:ss"));
                                                                        jsonObject.put("endTime", getDate(dp.getEndTime(TimeUnit.MILLISECONDS), "yyyy-MM-dd HH:mm:ss"));
                                                                        jsonObject.put("steps", steps);
                                                                        jsonObjects.put(jsonObject);
                                                                    }

                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            CommonMethods.printStackTrace(e);
                                                        }

                                                    }
                                                }
                                            }
                                            // The two daily-total reads are started only after
                                            // collection ends, so jsonObjects is full before
                                            // ASendFitDailyStepsToServerTask reads it. The device
                                            // total is read first and the combined total inside
                                            // its success listener, so both results are at hand
                                            // together.
                                            Fitness.getHistoryClient(mContext, account)
                                                    .readDailyTotalFromLocalDevice(DataType.TYPE_STEP_COUNT_DELTA)
                                                    .addOnSuccessListener(response1 -> {
                                                        Fitness.getHistoryClient(mContext, account)
                                                                .readDailyTotal(DataType.TYPE_STEP_COUNT_DELTA)
                                                                .addOnSuccessListener(response2 -> {

                                                                    // Argument order matters: index 0 is the combined
                                                                    // daily total, which goes into the history list, and
                                                                    // index 1 is the local-device total, which becomes
                                                                    // "current".
                                                                    new ASendFitDailyStepsToServerTask().execute(response2, response1);

                                                                })
                                                                .addOnFailureListener(e -> CommonMethods.printLog("e", TAG, "Failure : readStepsRequest : " + e.getMessage()))
                                                                .addOnCompleteListener(task -> {

                                                                });

                                                    })
                                                    .addOnFailureListener(e -> CommonMethods.printLog("e", TAG, "Failure : readStepsRequest : " + e.getMessage()))
                                                    .addOnCompleteListener(task -> {

                                                    });

                                        }).start();


                                    }
                            )
                            .addOnFailureListener(e -> CommonMethods.printLog("e", TAG, "Failure : readStepsRequest : " + e.getMessage()))
                            .addOnCompleteListener(task -> {

                            });

                }


            }


            return null;
        }

    }

    /**
     * Stores today's total through dumpDataSet off the main thread. The sync time is recorded and
     * totals are pushed only when a changed step count was stored.
     */
    class SendFitDailyStepsToServerTask extends AsyncTask<DataSet, Void, Void> {

        @Override
        protected Void doInBackground(DataSet... voids) {
            try {
                if (dumpDataSet(voids[0])) {
                    SyncManager manager = new SyncManager(mContext);
                    manager.updateGoogleFitLastSyncTime(DateTimeUtils.getCurrentTimeMillis());
                    ServerDatabaseHandler.getInstance(mContext).sendDailyTotalActivityToServer(true);
                }

            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }

            return null;
        }

    }

    /**
     * Builds one payload: "history" holds the collected past-day points plus the combined daily
     * total, and "current" holds the device total. It is sent only when at least one key was
     * added.
     */
    class ASendFitDailyStepsToServerTask extends AsyncTask<DataSet, Void, Void> {

        @Override
        protected Void doInBackground(DataSet... voids) {
            try {
                JSONObject jsonObject = new JSONObject();
                for (DataPoint dp : voids[0].getDataPoints()) {
                    for (Field field : dp.getDataType().getFields()) {
                        if (field.getName().equalsIgnoreCase("steps")) {
                            int steps = dp.getValue(field).asInt();
                            JSONObject jsonObject2 = new JSONObject();
                            jsonObject2.put("date", getDate(dp.getStartTime(TimeUnit.MILLISECONDS), "yyyy-MM-dd"));
                            jsonObject2.put("startTime", getDate(dp.getStartTime(TimeUnit.MILLISECONDS), "yyyy-MM-dd HH:mm:ss"));
                            jsonObject2.put("endTime", getDate(dp.getEndTime(TimeUnit.MILLISECONDS), "yyyy-MM-dd HH:mm:ss"));
                            jsonObject2.put("steps", steps);
                            jsonObjects.put(jsonObject2);
                        }

                    }
                }

                // With no collected points, the "history" key is left out rather than sent empty.
                if (jsonObjects.length() > 0) {
                    jsonObject.put("history", jsonObjects);
                }

                // Each steps point overwrites "current", so if the device total has several
                // points, only the last one is sent.
                for (DataPoint dp : voids[1].getDataPoints()) {
                    for (Field field : dp.getDataType().getFields()) {
                        if (field.getName().equalsIgnoreCase("steps")) {
                            int steps = dp.getValue(field).asInt();
                            JSONObject jsonObject2 = new JSONObject();
                            jsonObject2.put("date", getDate(dp.getStartTime(TimeUnit.MILLISECONDS), "yyyy-MM-dd"));
                            jsonObject2.put("startTime", getDate(dp.getStartTime(TimeUnit.MILLISECONDS), "yyyy-MM-dd HH:mm:ss"));
                            jsonObject2.put("endTime", getDate(dp.getEndTime(TimeUnit.MILLISECONDS), "yyyy-MM-dd HH:mm:ss"));
                            jsonObject2.put("steps", steps);
                            jsonObject.put("current", jsonObject2);
                            CommonMethods.printLog("i", "v", "current : " + jsonObject2.toString());
                            CommonMethods.printLog("i", "AlexAlex", "current : " + jsonObject.toString());
                        }

                    }
                }


                // When both data sets had no steps points, the object is empty and nothing is
                // sent.
                if (jsonObject.length() > 0)
                    CommonApiCalls.sendGoogleFitData(mContext, jsonObject);


            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }

            return null;
        }

    }














}
