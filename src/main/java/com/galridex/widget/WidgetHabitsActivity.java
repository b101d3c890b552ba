/*
 * Shows a popup list of the user's in-progress habits and fills in today's progress for the steps,
 * sleep and water habits. onCreate builds an expandable, draggable, swipeable RecyclerView with
 * two groups, HABIT at index 0 and FEED at index 1. It then starts LoadHomeFeedDataTask, which
 * reads habits and per-date targets off the main thread. On the main thread the task swaps in the
 * sorted habits and calls loadBoxData, which turns the day's summary sums into percentages through
 * setStandardHabitsProgress and, for today, updateSteps and setStepsProgress. All of these read
 * and write the static calendar and the HABIT list inside mHomeFeedDataProvider.
 */
package com.galridex.widget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.NinePatchDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.activities.HabitDetailActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.home.adapter.HomeFeedAdapter;
import com.galridex.home.controller.LogFeedAdapterController;
import com.galridex.home.data.HomeFeedDataProvider;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.models.ProfileData;
import com.galridex.social.models.FeedsModel;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Activity that also acts as the adapter listener: item clicks open the habit detail screen, and
 * the three share and profile callbacks do nothing here.
 */
public class WidgetHabitsActivity extends AppCompatActivity implements LogFeedAdapterController.LogFeedAdapterListener
{
    /**
     * Created once when the class loads and shared by all instances; onCreate resets it to the
     * current time.
     */
    public static final Calendar calendar = Calendar.getInstance();
    /**
     * Passed as the position argument each time this activity reloads the list.
     */
    public static int POSITION_ALL = 3;
    public RecyclerView mRvFeeds;
    public HomeFeedAdapter mHomeFeedAdapter;
    public HomeFeedDataProvider mHomeFeedDataProvider;
    public DatabaseHandler db;
    public Context context;
    /**
     * Gate for updateSteps; it starts true and loadBoxData sets it true again whenever the shown
     * day is today.
     */
    public boolean prevDayUpdateFlag = true;
    /**
     * Written by loadBoxData before the step figures are read; updateSteps uses it to choose which
     * stored step count it reads.
     */
    public boolean lb_isPhoneSensorSync;
    public String TAG = "WidgetTransparentActivity";
    /**
     * Latest load task; loadHomeFeedDataForDate cancels a running one before starting another, so
     * only the newest result is bound.
     */
    public LoadHomeFeedDataTask mLoadHomeFeedDataTask;
    /**
     * Once setStepsProgress writes a steps check-in, this is cleared, so it toggles that check-in
     * at most once per activity instance.
     */
    public boolean mCanCheckCumulative = true;
    /**
     * Installed on the list only after data is first bound in onPostExecute; until then the item
     * animator stays null.
     */
    public final GeneralItemAnimator animator = new SwipeDismissItemAnimator();


    /**
     * Keeps only habits whose progress equals "in-progress", ignoring case, then orders them by
     * today's check-in. Every element must be a Habits.Data.Habit or the cast throws
     * ClassCastException.
     */
    public final ArrayList getSortedHabits(ArrayList habitModelList)
    {
        ArrayList inProgressHabitsList = new ArrayList<>();

        for (int i = 0; i < habitModelList.size(); i++)
        {
            if (((Habits.Data.Habit) habitModelList.get(i)).getProgress().equalsIgnoreCase("in-progress"))
            {
                inProgressHabitsList.add((Habits.Data.Habit) habitModelList.get(i));
            }
        }

        return getSortedInProgressHabits(inProgressHabitsList);
    }

    /**
     * Builds a new list where each habit not checked in for today is inserted at the front and
     * each checked habit is appended. Example: input [A checked, B unchecked, C unchecked] becomes
     * [C, B, A], so unchecked habits come first in reverse order and checked ones keep their
     * order.
     */
    public final ArrayList getSortedInProgressHabits(ArrayList inProgressHabitsList)
    {
        ArrayList<Habits.Data.Habit> sortedList = new ArrayList<>();
        for (int i = 0; i < inProgressHabitsList.size(); i++)
        {
            Habits.Data.Habit mHabitModel = (Habits.Data.Habit) inProgressHabitsList.get(i);
            // Today's day number comes from the shared calendar, which onCreate resets to the
            // current time.
            if (!isCheckedToday(mHabitModel.getCurrMonthCumuCheckins(), calendar.get(Calendar.DAY_OF_MONTH)))
            {
                sortedList.add(0, mHabitModel);
            } else
            {
                sortedList.add(mHabitModel);
            }
        }

        return sortedList;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_habits);
        // Touching outside the activity window closes it.
        WidgetHabitsActivity.this.setFinishOnTouchOutside(true);
        context = WidgetHabitsActivity.this;
        // The calendar is static and shared, so it has to be reset here; otherwise it keeps the
        // time from the class's first load.
        calendar.setTimeInMillis(System.currentTimeMillis());


        String stonns = (String) CommonMethods.getPreferences(this, "waterUnit", 2);
        String userid = ProfileData.getUserId(context);
        db = DatabaseHandler.getInstance(getApplicationContext());
        mRvFeeds = findViewById(R.id.rv_feeds);
        mRvFeeds.setNestedScrollingEnabled(false);

        // Setup D&D feature and RecyclerView
        RecyclerViewDragDropManager mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();

        Parcelable mParcelable = null;
        if (savedInstanceState != null) {
            // Restores the groups' expanded state when the activity is recreated from a saved
            // bundle.
            mParcelable = savedInstanceState.getParcelable("RecyclerViewExpandableItemManager");
        }
        RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(mParcelable);
        // Groups start expanded, so habits are visible without tapping a group header.
        mRecyclerViewExpandableItemManager.setDefaultGroupsExpandedState(true);

        // The cast needs material_shadow_z3 to be a nine-patch drawable; any other drawable type
        // throws ClassCastException here.
        mRecyclerViewDragDropManager.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(context, R.drawable.material_shadow_z3));

        // Dragging starts only after a 300 ms long press, not on a plain move, so taps and scrolls
        // are not taken as drags.
        mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
        mRecyclerViewDragDropManager.setInitiateOnMove(false);
        mRecyclerViewDragDropManager.setLongPressTimeout(300);


        RecyclerViewSwipeManager swipeManager = new RecyclerViewSwipeManager();

        // Placeholder groups with fixed ids 0 and 1. onPostExecute replaces them by index, so
        // HABIT has to stay at index 0 and FEED at index 1.
        Pair group1 = new Pair(new HomeFeedDataProvider.ConcreteGroup(0L, false, "HABIT"), new ArrayList<>());

        Pair group2 = new Pair(new HomeFeedDataProvider.ConcreteGroup(1L, false, "FEED"), new ArrayList<>());


        mHomeFeedDataProvider = new HomeFeedDataProvider();
        mHomeFeedDataProvider.mData.add(0, group1);
        mHomeFeedDataProvider.mData.add(1, group2);

        mHomeFeedAdapter = new HomeFeedAdapter(context, mHomeFeedDataProvider, this);

        // The wrapping order matters: the expandable manager wraps the real adapter, drag wraps
        // that, and swipe is outermost. The RecyclerView receives the outermost adapter.
        RecyclerView.Adapter mAdapter = mRecyclerViewExpandableItemManager.createWrappedAdapter(mHomeFeedAdapter); // wrap for expanding
        mAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(mAdapter); // wrap for dragging
        mAdapter = swipeManager.createWrappedAdapter(mAdapter); // wrap for swiping



        // Vertical layout manager that allows vertical scrolling and never horizontal scrolling.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        {
            @Override
            public boolean canScrollVertically()
            {
                return true;
            }

            @Override
            public boolean canScrollHorizontally()
            {
                return false;
            }
        };


        // Item animations are off for the first binding; onPostExecute turns them on after the
        // data arrives.
        mRvFeeds.setItemAnimator(null);
        mRvFeeds.setLayoutManager(linearLayoutManager);
        mRvFeeds.setHasFixedSize(false);
        mRvFeeds.setAdapter(mAdapter); // requires *wrapped* adapter
        // Loads the list for the moment just stored in the calendar.
        loadHomeFeedDataForDate(calendar.getTime(), POSITION_ALL);

        // Records in shared preferences that the app was started from the widget.
        CommonSharedPreferences.setAppStartFromValue(this, "app_start_from", "Widget");


        HashMap cleverTapHashMap = ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Widget", "LogHabit", "");
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Popup", cleverTapHashMap);

    }


    /**
     * Convenience overload that skips recalculating and writing cumulative habit check-ins.
     */
    public final void loadHomeFeedDataForDate(Date time, int position)
    {
        loadHomeFeedDataForDate(time, position, false);
    }

    /**
     * Cancels a task only while it is RUNNING, interrupting its thread, then starts a new one on
     * the shared thread pool. AsyncTask does not call onPostExecute for a cancelled task.
     */
    public final void loadHomeFeedDataForDate(Date time, int position, boolean recalculateHabitProgress)
    {
        if (mLoadHomeFeedDataTask != null && mLoadHomeFeedDataTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            mLoadHomeFeedDataTask.cancel(true);
        }
        mLoadHomeFeedDataTask = new LoadHomeFeedDataTask(time, position, recalculateHabitProgress);
        mLoadHomeFeedDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onItemClick(Bundle bundle)
    {
        Intent habitdetailintent = new Intent(WidgetHabitsActivity.this, HabitDetailActivity.class);
        DateFormat mCurrentDateTime = CustomDateFormat.getDateDdMmmYyyy();
        // The date is formatted from the shared calendar and upper-cased before it goes into the
        // bundle.
        bundle.putString("todayDate", mCurrentDateTime.format(WidgetHabitsActivity.calendar.getTime()).toUpperCase());

        habitdetailintent.putExtra("habit", (Parcelable) bundle.getParcelable("habit"));
        habitdetailintent.putExtra("isWidget", true);
        // Request code 101 is the one onActivityResult looks for. The popup then finishes right
        // after launching the detail screen.
        startActivityForResult(habitdetailintent, 101);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            // After the detail screen returns, waits 500 ms on this thread's looper, refreshes the
            // home-screen widget data, then reloads the list for the calendar's day.
            case 101:
                CommonMethods.printLog("e", "REFRESH HOME UI", "FROM> onActivityResult - REQUEST_CODE_HABIT_DETAIL");
                Handler h = new Handler();
                h.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        CommonMethods.updateWidgetData(context);
                        loadHomeFeedDataForDate(calendar.getTime(), POSITION_ALL);
                    }
                }, 500);
                break;
        }
    }

    @Override
    public void onShareMultipleActionClicked(FeedsModel feedsModel)
    {

    }

    @Override
    public void onShareActionClicked(FeedsModel feedsModel)
    {

    }

    @Override
    public void onProfileClick(FeedsModel feedsModel)
    {

    }

    /**
     * Loads the day's habits and their targets off the main thread, then binds both groups and the
     * progress figures on the main thread.
     */
    public class LoadHomeFeedDataTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * Becomes the FEED group in onPostExecute. This task creates it empty and adds nothing to
         * it.
         */
        public final ArrayList mLogFeedModelList;

        public final Date time;
        public String date;
        public boolean oldDataAvailable;
        public final boolean recalculateHabitProgress;
        public ArrayList mHabitsModelList;


        /**
         * The position argument is accepted here but not stored.
         */
        public LoadHomeFeedDataTask(Date time, int position, boolean recalculateHabitProgress)
        {
            this.mLogFeedModelList = new ArrayList();
            this.mHabitsModelList = new ArrayList();
            this.time = time;
            this.recalculateHabitProgress = recalculateHabitProgress;
        }

        @Override
        public Void doInBackground(Void... voids)
        {
            // Without a context no work is done; onPostExecute still binds the empty lists.
            if (WidgetHabitsActivity.this.context != null)
            {
                // Calendar months are zero-based, hence the +1. This day-month-year string is used
                // only in log messages.
                date = calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
                oldDataAvailable = CommonMethods.isDataAvailableForDate(WidgetHabitsActivity.this.context, time);

                try
                {
                    // Stops early when cancelled or when no database handler exists. The habit
                    // list is then empty.
                    if (isCancelled() || db == null)
                    {
                        return null;
                    }

                    //Populate your habits here
                    Cursor cursor = null;


                    try
                    {
                        CommonMethods.printLog("e", "HABITS", "fetching habits from DB");
                        mHabitsModelList.clear();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        // Targets are looked up by the yyyy-MM-dd form of the requested time. The
                        // English locale keeps the digits ASCII whatever the device locale is.
                        cursor = db.getDateTarget(context.getApplicationContext(), ProfileData.getUserId(context), simpleDateFormat.format(time));
                        String userSleepTargetData = "";
                        String userStepsTargetData = "";
                        String userWaterTargetData = "";
                        // A row saved for that date wins. Otherwise the current target preferences
                        // are used, so an earlier day with no saved row shows today's targets.
                        if (cursor.getCount() > 0)
                        {
                            userSleepTargetData = cursor.getString(cursor.getColumnIndex("userSleepTarget"));
                            userStepsTargetData = cursor.getString(cursor.getColumnIndex("userStepsTarget"));
                            userWaterTargetData = cursor.getString(cursor.getColumnIndex("userWaterTarget"));
                        }
                        else
                        {
                            userSleepTargetData = (String) CommonMethods.getPreferences(context, "userSleepTarget", 2);
                            userStepsTargetData = (String) CommonMethods.getPreferences(context, "userStepsTarget", 2);
                            userWaterTargetData = (String) CommonMethods.getPreferences(context, "userWaterTarget", 2);
                        }

                        // Passes a copy of the shared calendar, so the callee cannot move the date
                        // every other method reads.
                        ArrayList mStandardHabitsList = db.getOfflineHabits(WidgetHabitsActivity.this, (Calendar) calendar.clone());
                        for (int i = 0; i < mStandardHabitsList.size(); i++)
                        {
                            Habits.Data.Habit habit = (Habits.Data.Habit) mStandardHabitsList.get(i);

                            int standardHabitPosition = -1;
                            // Maps habit type "1" to sleep, "2" to steps and "3" to water. Any
                            // other type gets an empty standard target.
                            switch (habit.getHabitType())
                            {
                                case "1":
                                    standardHabitPosition = 0;
                                    break;
                                case "2":
                                    standardHabitPosition = 1;
                                    break;
                                case "3":
                                    standardHabitPosition = 2;
                                    break;
                            }

                            switch (standardHabitPosition)
                            {
                                case 0:
                                    habit.setStandardHabitTarget(userSleepTargetData);
                                    break;
                                case 1:
                                    habit.setStandardHabitTarget(userStepsTargetData);
                                    break;
                                case 2:
                                    habit.setStandardHabitTarget(userWaterTargetData);
                                    break;
                                default:
                                    habit.setStandardHabitTarget("");
                                    break;
                            }
                            // The child id is the habit's index in the database list, taken before
                            // getSortedHabits reorders it.
                            habit.setChildId(i);
                            mHabitsModelList.add(habit);
                        }

                        if (mHabitsModelList.size() > 0)
                        {
                            CommonMethods.printLog("e", "HOME FEED", "populating habits for " + date);
                        }
                        else
                        {
                            CommonMethods.printLog("e", "HOME FEED", "no habits to populate on " + date);
                        }


                    }
                    catch (Exception e)
                    {
                        CommonMethods.printStackTrace(e);
                    }
                    finally
                    {
                        if (cursor != null)
                        {
                            cursor.close();
                        }
                    }
                }
                catch (Exception e)
                {
                    CommonMethods.printStackTrace(e);
                }
            }


            return null;
        }

        /**
         * Runs on the main thread and mutates the provider's groups directly, then refreshes the
         * whole adapter.
         */
        @Override
        public void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            if (!isCancelled() && (calendar != null) && (mHomeFeedDataProvider != null) && (mHomeFeedDataProvider.mData != null))
            {
                Pair group2 = new Pair(new HomeFeedDataProvider.ConcreteGroup(1L, false, "FEED"), mLogFeedModelList);
                // Groups are replaced only where the slot exists and is non-null, so a provider
                // built elsewhere without both groups is left alone.
                if (mHomeFeedDataProvider.mData.size() > 1 && mHomeFeedDataProvider.mData.get(1) != null)
                {
                    mHomeFeedDataProvider.mData.set(1, group2);
                }


                // Sorting has to happen before the group is installed, because the progress
                // setters called next use positions into this exact list.
                mHabitsModelList = getSortedHabits(mHabitsModelList);
                Pair group1 = new Pair(new HomeFeedDataProvider.ConcreteGroup(0L, false, "HABIT"), mHabitsModelList);

                if (mHomeFeedDataProvider.mData.size() > 0 && mHomeFeedDataProvider.mData.get(0) != null)
                {
                    mHomeFeedDataProvider.mData.set(0, group1);
                }


                // Runs after group 0 is replaced, since it writes progress into the newly
                // installed habit objects.
                loadBoxData(calendar.getTime(), recalculateHabitProgress);
                CommonMethods.printLog("e", "NOTIFYING", "onPostExecute");

                mRvFeeds.setItemAnimator(null);
                mHomeFeedAdapter.setDate(calendar);
                mHomeFeedAdapter.setShowDownloadButton(false);
                mHomeFeedAdapter.notifyDataSetChanged();

                // restore animator
                {
                    // Change animations are disabled, so the frequent notifyDataSetChanged
                    // refreshes from step updates do not flash. Adds and removes animate over 500
                    // ms.
                    animator.setChangeDuration(0);
                    animator.setAddDuration(500);
                    animator.setRemoveDuration(500);
                }

                if (mRvFeeds != null)
                {
                    mRvFeeds.setItemAnimator(animator);
                }
            }
        }
    }

    /**
     * Computes the steps, sleep and water progress for the calendar's day from the database
     * summary and writes it into the HABIT group. For today it also writes cumulative check-ins
     * when asked and applies the live step count. Any exception, including a parse error or a
     * missing sum, is logged and skips every later step.
     */
    public final void loadBoxData(Date time, boolean recalculateHabitProgress)
    {
        Cursor cursor = null;
        try
        {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // Today's date string, compared with the requested date to decide whether Google Fit
            // steps replace the stored steps.
            String currentDd = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            String passingDd = null;
            if (time != null)
            {
                passingDd = simpleDateFormat.format(time);
            }
            final String checkingDd = passingDd;

            String date1 = simpleDateFormat.format(time);
            String date2 = simpleDateFormat.format(time);

            // A summary over a one-day range, where the start and end date are equal.
            HashMap currentDayHashMap = db.getSummary(this, date1, date2, "TODAY");
            String TOTALFITSTEPS = "0";
            String TOTALSETPS = "0";

            // Missing sums count as "0", so the parseInt calls below get a number.
            TOTALFITSTEPS = currentDayHashMap.get("SUM(fitSteps)") == null ? "0" : "" + currentDayHashMap.get("SUM(fitSteps)");
            TOTALSETPS = currentDayHashMap.get("SUM(steps)") == null ? "0" : "" + currentDayHashMap.get("SUM(steps)");

            lb_isPhoneSensorSync = CommonMethods.isPhoneSensorConnected(context);

            int fitSteps = Integer.parseInt(TOTALFITSTEPS);
            int setps = Integer.parseInt(TOTALSETPS);

            // With no band MAC id, no phone sensor and Google Fit connected, today's count comes
            // entirely from Fit steps.
            if (!CommonMethods.isMacIdAvailable(context) && !CommonMethods.isPhoneSensorConnected(context) && (Boolean) CommonMethods.getPreferences(context, "google_fit_connected", 0) && checkingDd != null && checkingDd.equalsIgnoreCase(currentDd))
            {
                TOTALSETPS = TOTALFITSTEPS;
                setps = fitSteps;
            }
            else
            {
                // Otherwise Fit steps are used only when they are positive and the stored count is
                // under 200. Example: fitSteps 5000 with steps 150 shows 5000, while steps 250
                // keeps 250.
                if (fitSteps > 0)
                {
                    if (setps < 200)
                    {
                        TOTALSETPS = TOTALFITSTEPS;
                        setps = fitSteps;
                    }
                }
            }

            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            cursor = db.getDateTarget(getApplicationContext(), ProfileData.getUserId(context), simpleDateFormat1.format(time));
            String userSleepTargetData = "";
            String userStepsTargetData = "";
            String userWaterTargetData = "";
            if (cursor.getCount() > 0)
            {
                userSleepTargetData = cursor.getString(cursor.getColumnIndex("userSleepTarget"));
                userStepsTargetData = cursor.getString(cursor.getColumnIndex("userStepsTarget"));
                userWaterTargetData = cursor.getString(cursor.getColumnIndex("userWaterTarget"));
            }
            else
            {
                userSleepTargetData = (String) CommonMethods.getPreferences(context, "userSleepTarget", 2);
                userStepsTargetData = (String) CommonMethods.getPreferences(context, "userStepsTarget", 2);
                userWaterTargetData = (String) CommonMethods.getPreferences(context, "userWaterTarget", 2);
            }


            // A non-numeric target throws NumberFormatException, which skips all progress updates
            // for this load.
            int userWaterTarget = Integer.parseInt(userWaterTargetData);

            // targets below 100 are taken as litres and converted to millilitres
            if (userWaterTarget < 100)
            {
                // Example: a target of 3 becomes 3000 ml. With an amount sum of 1500,
                // waterProgress is floor(1500 / 3000 * 100) = 50.
                userWaterTarget = userWaterTarget * 1000;
            }


            // Floor of completed over target as a percentage. Example: 4500 steps against 9000
            // gives 50.
            int stepsProgress = (int) Math.floor(Double.valueOf(TOTALSETPS) / Double.valueOf(userStepsTargetData) * 100);

            int sleepProgress = 0;
            // targets above 24 are already in minutes, otherwise in hours
            if (Integer.valueOf(userSleepTargetData) > 24)
            {
                // The three sleep-phase sums are added and divided by the target in minutes.
                // Example: a target of 8 is read as hours, becomes 480 minutes, and 360 summed
                // minutes gives floor(75.0) = 75.
                sleepProgress = (int) Math.floor((((Integer) currentDayHashMap.get("SUM(deepSleep)") + (Integer) currentDayHashMap.get("SUM(lightSleep)") + (Integer) currentDayHashMap.get("SUM(almostAwake)")) / Double.valueOf(Integer.valueOf(userSleepTargetData))) * 100);
            }
            else
            {
                sleepProgress = (int) Math.floor((((Integer) currentDayHashMap.get("SUM(deepSleep)") + (Integer) currentDayHashMap.get("SUM(lightSleep)") + (Integer) currentDayHashMap.get("SUM(almostAwake)")) / Double.valueOf(Integer.valueOf(userSleepTargetData) * 60)) * 100);
            }
            // Unboxing throws NullPointerException if any sleep sum is missing from the summary
            // map.
            int sleepCompleted = (Integer) currentDayHashMap.get("SUM(deepSleep)") + (Integer) currentDayHashMap.get("SUM(lightSleep)") + (Integer) currentDayHashMap.get("SUM(almostAwake)");

            // The float cast keeps this from being integer division, which would floor every value
            // below the target to 0.
            int waterProgress = (int) Math.floor(((float) (Integer) currentDayHashMap.get("SUM(amount)") / userWaterTarget) * 100);

            int waterCompleted = (Integer) currentDayHashMap.get("SUM(amount)");

            setStandardHabitsProgress(setps, stepsProgress, sleepCompleted, sleepProgress, (int) Math.floor(waterCompleted), waterProgress);

            // Writes today's check-in for each standard habit: checked when its progress reaches
            // 100, unchecked otherwise. Steps is type "2", sleep "1" and water "3".
            if (recalculateHabitProgress && isToday())
            {
                CommonMethods.printLog("d", "CUMU_CHECKIN_HOME", calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR) + " <-> STEPS ::: " + stepsProgress);
                db.checkCumulative(this, "2", stepsProgress >= 100, calendar, false);

                CommonMethods.printLog("d", "CUMU_CHECKIN_HOME", calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR) + " <-> SLEEP ::: " + sleepProgress);
                db.checkCumulative(this, "1", sleepProgress >= 100, calendar, false);

                CommonMethods.printLog("d", "CUMU_CHECKIN_HOME", calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR) + " <-> WATER ::: " + waterProgress);
                db.checkCumulative(this, "3", waterProgress >= 100, calendar, false);
            }


            // Past days keep the summary figures. Only today gets the live step count below.
            if (!isToday())
            {

            }
            else
            {
                prevDayUpdateFlag = true;

                int TODAYCALORIES = (int) CommonMethods.getPreferences(context, "TODAYCALORIES", 1);
                int TODAYDISTANCE = (int) CommonMethods.getPreferences(context, "TODAYDISTANCE", 1);
                int TODAYSETPS = 0;

                if (lb_isPhoneSensorSync)
                {
                    // Phone-sensor steps are stored as a long and narrowed to int.
                    TODAYSETPS = (int) (long) CommonMethods.getPreferences(context, "total_counted_steps_by_phone_sensor", 3);
                }
                else
                {
                    TODAYSETPS = (int) CommonMethods.getPreferences(context, "TODAYSETPS", 1);
                }


                int userStepsLimit = Integer.parseInt(TextUtils.isEmpty(TOTALSETPS) ? "0" : TOTALSETPS);

                // A phone-sensor count is always applied. A stored count is applied only when it
                // is at least the summary total, so the shown steps never drop below that total.
                if (lb_isPhoneSensorSync)
                {
                    updateSteps(TODAYSETPS, TODAYCALORIES, TODAYDISTANCE);
                }
                else
                {
                    if (TODAYSETPS >= userStepsLimit)
                    {
                        updateSteps(TODAYSETPS, TODAYCALORIES, TODAYDISTANCE);
                    }
                }
            }
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * Shows the larger of the passed count and the stored count, so the value can't go backwards.
     * Progress is measured against the steps target preference, not the per-date target row.
     * Example: 6000 steps against a goal of 8000 gives 75.
     */
    public final void updateSteps(int sensorSteps, int TODAYCALORIES, int TODAYDISTANCE)
    {
        if (prevDayUpdateFlag)
        {
            String stepGoal = (String) CommonMethods.getPreferences(context, "userStepsTarget", 2);

            int todaySteps;
            if (lb_isPhoneSensorSync)
            {
                todaySteps = (int) (long) CommonMethods.getPreferences(context, "total_counted_steps_by_phone_sensor", 3);
            }
            else
            {
                todaySteps = (int) CommonMethods.getPreferences(context, "TODAYSETPS", 1);
            }

            int steps;
            if (sensorSteps < todaySteps)
            {
                steps = todaySteps;
            }
            else
            {
                steps = sensorSteps;
            }

            int stepsProgress = (int) Math.floor(Double.valueOf(steps) / Double.valueOf(stepGoal) * 100);

            CommonMethods.printLog("d", "RT_STEPS", "BAND");
            setStepsProgress(steps, stepsProgress);
        }
    }

    public final void setStepsProgress(int steps, int stepsProgress)
    {
        if (mHomeFeedAdapter != null)
        {
            // The adapter's position for the steps habit is used directly as an index into the
            // HABIT list; -1 means no steps habit is shown.
            int standardHabitViewPosition = mHomeFeedAdapter.getStandardHabitViewPosition("2");
            if (standardHabitViewPosition != -1)
            {
                Habits.Data.Habit mHabits = (Habits.Data.Habit) ((List) ((Pair) mHomeFeedDataProvider.mData.get(0)).second).get(standardHabitViewPosition);
                mHabits.setStandardHabitProgressPercent(stepsProgress);
                mHabits.setStandardHabitProgressUnit(steps);

                // Today's day of month, used as the bit index for the check-in test.
                int nextDay = calendar.get(Calendar.DAY_OF_MONTH);

                // A real-time check-in is written only for today, only once per instance, and only
                // when some progress exists. It is checked when progress reaches 100 and unchecked
                // when progress falls below 100 after being checked.
                if (isToday()
                    && mCanCheckCumulative
                    && stepsProgress > 0)
                {
                    CommonMethods.printLog("d", "CUMU_CHECKIN_HOME_RT", calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR) + " <-> STEPS ::: " + stepsProgress);
                    boolean isCheckedCumulativeHabit = isCheckedToday(mHabits.getCurrMonthCumuCheckins(), nextDay);
                    if (stepsProgress >= 100
                            && !isCheckedCumulativeHabit)
                    {
                        mCanCheckCumulative = false;
                        db.checkCumulative(this, "2", true, calendar, false);
                    }
                    else if (stepsProgress < 100 &&
                            isCheckedCumulativeHabit)
                    {
                        mCanCheckCumulative = false;
                        db.checkCumulative(this, "2", false, calendar, false);
                    }
                }

                try
                {
                    // Posting to the UI thread lets the adapter refresh safely whichever thread
                    // calls this.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            CommonMethods.printLog("e", "NOTIFYING", "setStepsProgress");
                            mHomeFeedAdapter.setShowDownloadButton(false);
                            mHomeFeedAdapter.notifyDataSetChanged();
                        }
                    });
                }
                catch (Exception e)
                {
                    CommonMethods.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Writes the percentage and completed amount into each standard habit that is present in the
     * HABIT list. A habit whose adapter position is -1 is skipped.
     */
    public final void setStandardHabitsProgress(int stepsCompleted, int stepsProgress, long sleepCompleted, int sleepProgress, long waterCompleted, int waterProgress)
    {
        if (mHomeFeedAdapter != null)
        {
            int indexOfStepsHabit = mHomeFeedAdapter.getStandardHabitViewPosition("2");
            int indexOfSleepHabit = mHomeFeedAdapter.getStandardHabitViewPosition("1");
            int indexOfWaterHabit = mHomeFeedAdapter.getStandardHabitViewPosition("3");


            if (indexOfStepsHabit != -1)
            {
                Habits.Data.Habit mHabits = (Habits.Data.Habit) ((List) ((Pair) mHomeFeedDataProvider.mData.get(0)).second).get(indexOfStepsHabit);
                mHabits.setStandardHabitProgressPercent(stepsProgress);
                mHabits.setStandardHabitProgressUnit(stepsCompleted);
            }
            if (indexOfSleepHabit != -1)
            {
                Habits.Data.Habit mHabits = (Habits.Data.Habit) ((List) ((Pair) mHomeFeedDataProvider.mData.get(0)).second).get(indexOfSleepHabit);
                mHabits.setStandardHabitProgressPercent(sleepProgress);
                mHabits.setStandardHabitProgressUnit(sleepCompleted);
            }
            if (indexOfWaterHabit != -1)
            {
                Habits.Data.Habit mHabits = (Habits.Data.Habit) ((List) ((Pair) mHomeFeedDataProvider.mData.get(0)).second).get(indexOfWaterHabit);
                mHabits.setStandardHabitProgressPercent(waterProgress);
                mHabits.setStandardHabitProgressUnit(waterCompleted);
            }
        }
    }

    /**
     * True when the shared calendar falls on the current day in the device's time zone.
     */
    public final boolean isToday()
    {
        return DateUtils.isToday(calendar.getTimeInMillis());
    }


    /**
     * @param currMonthCumuCheckins a long number(bit) in which the agreagted values of all the days in current month are stored
     * @param today                 a day number like 18, 19, 29 etc
     * @return true if cumulative checkin for current day is done else false
     */
    public final boolean isCheckedToday(long currMonthCumuCheckins, int today)
    {
        // Tests bit number today of the monthly mask. Example: today 18 gives the mask 1 << 18 =
        // 262144, so the result is true only if that bit is set.
        return ((currMonthCumuCheckins & (1 << today)) != 0);
    }

}
