/*
 * Builds a list of the last seven days of step summaries, starting today and stepping back one day
 * at a time, and lets the user pick a day to design a post from. getUserStepsData drives the loop,
 * and for each day loadBoxData reads the database summary and the day's target, falling back to
 * stored preferences. For today, loadBoxData can overlay live counts through updateSteps. The
 * shared calendarToday field is both the loop cursor and what isToday checks, so loadBoxData must
 * run before the calendar is moved back a day. Tapping a day with a nonzero step count opens
 * StepsPostDesigningActivity, and an OK result from that activity is passed up to this screen's
 * caller, after which this screen finishes.
 */
package com.galridex.social;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.StepsPostDesigningActivity;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;
import com.galridex.social.models.StepsPostModel;
import com.galridex.utils.UnitDateTime;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class StepsPostListSelectionActivity extends ToolbarActivityNew implements StepsPostListAdapter.OptionsClickListener, ToolbarActivityNew.OnToolbarNavigation {

    public RecyclerView recyclerView;
    public final String TAG = getClass().getSimpleName();
    /**
     * Set once in getUserStepsData before the loop, then read by loadBoxData and updateSteps for
     * every day.
     */
    public boolean lb_isPhoneSensorSync;    //denotes whether user using phone sensor as source for getting stpes or not

    /**
     * Keys of the per-day map; the defaults in loadBoxData use the same string literals, so both
     * sets must stay in step.
     */
    public final String STEP_COUNT = "step_count", STEP_TARGET = "step_target", ACTIVE_TIME = "active_time", DISTANCE = "distance", PROGRESS_PERCENT = "progress_percent";
    /**
     * Starts at the current time and is moved back one day per loop pass, so after
     * getUserStepsData it points seven days back.
     */
    public Calendar calendarToday;
    public String from = "stepsPost";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps_post_list_selection);
        setToolbar(NAVTYPE.BACK, getString(R.string.label_select_a_day));
        setNavigationListener(this);
        initViews();
        initListeners();
        initData();
        // The origin defaults to "stepsPost", but when extras exist it is replaced by their "from"
        // value, which is null if that key is absent; it is only read when a day is tapped.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getString("from");
        }
    }

    public final void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    public final void initListeners() {

    }

    public final void initData() {
        calendarToday = Calendar.getInstance();
        getUserStepsData();
    }

    public final void getUserStepsData() {
        ArrayList list = new ArrayList();
        lb_isPhoneSensorSync = CommonMethods.isPhoneSensorConnected(StepsPostListSelectionActivity.this);
        DateFormat df = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        // Pass 0 is today and pass 6 is six days ago; the rows are added in that order, newest
        // first.
        for (int i = 0; i < 7; i++) {
            HashMap mapStepsData = loadBoxData(calendarToday.getTime());
            String displayDate = UnitDateTime.getDisplayDate(calendarToday.getTime());

            StepsPostModel model = new StepsPostModel();
            model.setDate(df.format(calendarToday.getTime()));
            model.setDisplayDate(displayDate);
            // String.valueOf is used because the map values are Strings from loadBoxData, or
            // Integers once updateSteps has replaced them.
            model.setStepCount(String.valueOf(mapStepsData.get(STEP_COUNT)));
            model.setStepTarget(String.valueOf(mapStepsData.get(STEP_TARGET)));
            model.setActiveTime(String.valueOf(mapStepsData.get(ACTIVE_TIME)));
            // Converts distance by dividing by 1000; for example, 2500 becomes "2.5". If
            // loadBoxData fell back to its defaults, distance is "" and is read as 0.
            model.setDistance(String.valueOf(parseDistance(mapStepsData.get(DISTANCE)) / 1000));
            model.setProgressPercent(String.valueOf(mapStepsData.get(PROGRESS_PERCENT)));

            list.add(model);
            calendarToday.add(Calendar.DAY_OF_MONTH, -1);
        }
        // The adapter is attached only while the activity is not finishing.
        if (!isFinishing()) {
            final StepsPostListAdapter adapter = new StepsPostListAdapter(this, list, this);
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager1);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Returns the defaults "0", "0", "", "" and "0" when anything fails before the database values
     * are stored. An exception inside the today-only block keeps the database figures.
     */
    public final HashMap loadBoxData(Date date) {
        HashMap hashMap = new HashMap();
        hashMap.put("step_count", "0");
        hashMap.put("step_target", "0");
        hashMap.put("active_time", "");
        hashMap.put("distance", "");
        hashMap.put("progress_percent", "0");

        Cursor cursor = null;

        try {
            DatabaseHandler databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // Today's date in the same yyyy-MM-dd form, compared with dateSelected to detect
            // whether the requested day is today.
            String currentDate = df.format(new Date(System.currentTimeMillis()));

            String dateSelected = null;
            if (date != null) {
                dateSelected = df.format(date);
            }

            // The same date is given as both start and end, so the summary covers that single day.
            HashMap summary = databaseHandler.getSummary(StepsPostListSelectionActivity.this, df.format(date), df.format(date), "TODAY");
            // A missing SUM, as happens when no rows exist for the day, is read as 0.
            int googleSteps = Integer.parseInt(summary.get("SUM(fitSteps)") == null ? "0" : "" + summary.get("SUM(fitSteps)"));
            int galridexSteps = Integer.parseInt(summary.get("SUM(steps)") == null ? "0" : "" + summary.get("SUM(steps)"));

            String stepsTaken;

            // today's steps come from Google Fit when neither a band nor the phone sensor is connected
            if (!CommonMethods.isMacIdAvailable(StepsPostListSelectionActivity.this)
                    && !CommonMethods.isPhoneSensorConnected(StepsPostListSelectionActivity.this)
                    && (Boolean) CommonMethods.getPreferences(StepsPostListSelectionActivity.this, "google_fit_connected", 0)
                    && currentDate != null && currentDate.equalsIgnoreCase(dateSelected)) {
                stepsTaken = "" + googleSteps;
            } else if (googleSteps > 0 && galridexSteps < 200) {
                stepsTaken = "" + googleSteps;
            } else {
                stepsTaken = "" + galridexSteps;
            }

            DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            cursor = databaseHandler.getDateTarget(getApplicationContext(), ProfileData.getUserId(StepsPostListSelectionActivity.this), df2.format(date));
            String stepsTarget;
            // A per-date target row takes precedence over the stored "userStepsTarget" preference.
            if (cursor.getCount() > 0) {
                stepsTarget = cursor.getString(cursor.getColumnIndex("userStepsTarget"));
            } else {
                stepsTarget = (String) CommonMethods.getPreferences(StepsPostListSelectionActivity.this, "userStepsTarget", 2);
            }
            // Floors steps over target as a percent; 4321 of 6000 gives 72.01, which is stored as
            // 72.
            int progress = (int) Math.floor(Double.valueOf(stepsTaken) / Double.valueOf(stepsTarget) * 100);

            hashMap.put("step_count", "" + stepsTaken);
            hashMap.put("step_target", stepsTarget);
            // An absent key gives "0".
            hashMap.put("active_time", summary.containsKey("SUM(totalActiveTime)") ? "" + summary.get("SUM(totalActiveTime)") : "0");
            hashMap.put("distance", summary.containsKey("SUM(distance)") ? "" + summary.get("SUM(distance)") : "0");
            hashMap.put("progress_percent", "" + progress);

            // isToday looks at calendarToday rather than the date argument; the two match because
            // getUserStepsData passes calendarToday.getTime().
            if (isToday()) {
                int todayCalorie = (int) CommonMethods.getPreferences(StepsPostListSelectionActivity.this, "TODAYCALORIES", 1);
                int todayDistance = (int) CommonMethods.getPreferences(StepsPostListSelectionActivity.this, "TODAYDISTANCE", 1);
                int todaySteps;

                if (lb_isPhoneSensorSync) {
                    todaySteps = (int) (long) CommonMethods.getPreferences(StepsPostListSelectionActivity.this, "total_counted_steps_by_phone_sensor", 3);
                } else {
                    todaySteps = (int) CommonMethods.getPreferences(StepsPostListSelectionActivity.this, "TODAYSETPS", 1);
                }

                int counter = Integer.parseInt(TextUtils.isEmpty(stepsTaken) ? "0" : stepsTaken);
                // With the phone sensor, the live counts always go through updateSteps. Otherwise
                // they do so only when the stored TODAYSETPS count is at least the database count,
                // so with 5000 in the database and 4800 stored the database figure stays.
                if (lb_isPhoneSensorSync) {
                    hashMap = updateSteps(todaySteps, todayDistance, hashMap);
                } else {
                    if (todaySteps >= counter) {
                        hashMap = updateSteps(todaySteps, todayDistance, hashMap);
                    }
                }
            }


        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return hashMap;
    }


    /**
     * Any value that does not parse as a number, including "" and "null", yields 0.
     */
    private double parseDistance(Object distance) {
        try {
            return Double.parseDouble(String.valueOf(distance));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public final boolean isToday() {
        if (DateUtils.isToday(calendarToday.getTimeInMillis())) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Rereads the same preference that produced todaySteps and keeps the larger count. The percent
     * is computed against the stored "userStepsTarget" preference rather than a per-date target.
     * The results are put as Integers over the String values.
     */
    public final HashMap updateSteps(int todaySteps, int todayDistance, HashMap hashMap) {
        String stepsTarget = (String) CommonMethods.getPreferences(StepsPostListSelectionActivity.this, "userStepsTarget", 2);
        int phoneSensorSteps;
        if (lb_isPhoneSensorSync) {
            phoneSensorSteps = (int) (long) CommonMethods.getPreferences(StepsPostListSelectionActivity.this, "total_counted_steps_by_phone_sensor", 3);
        } else {
            phoneSensorSteps = (int) CommonMethods.getPreferences(StepsPostListSelectionActivity.this, "TODAYSETPS", 1);
        }

        // keep the larger of the two step counts
        if (todaySteps >= phoneSensorSteps) {
            phoneSensorSteps = todaySteps;
        }

        // 7500 steps against a target of "10000" give 75.
        int progress = (int) Math.floor(phoneSensorSteps / Double.valueOf(stepsTarget) * 100);
        int target = 0;
        // A target that parses as a double but not as an integer leaves the stored target at 0,
        // while the progress computed above is kept.
        try {
            target = Integer.parseInt(stepsTarget);
        } catch (Exception e) {

        }

        hashMap.put(STEP_COUNT, phoneSensorSteps);
        hashMap.put(STEP_TARGET, target);
        hashMap.put(PROGRESS_PERCENT, progress);
        return hashMap;
    }

    @Override
    public void onUpNavigation() {
        finish();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onOptionClick(StepsPostModel model, int position) {
        // A row whose step count is empty or exactly "0" shows a toast instead of opening the
        // designer.
        if (!TextUtils.isEmpty(model.getStepCount()) && !model.getStepCount().equals("0")) {
            moveToStepsDesignActivity(model);
        } else {
            CommonMethods.timeToast(StepsPostListSelectionActivity.this, getResources().getString(R.string.label_no_step_found));
        }
    }

    public final void moveToStepsDesignActivity(StepsPostModel model) {
        Intent intent = new Intent(StepsPostListSelectionActivity.this, StepsPostDesigningActivity.class);
        intent.putExtra("MODEL", model);
        intent.putExtra("from", from);
        // onActivityResult acts on resultCode alone and does not check this request code.
        startActivityForResult(intent, 1001);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On OK the designer's data is forwarded unchanged and this screen closes; any other
        // result leaves the user on the list.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
