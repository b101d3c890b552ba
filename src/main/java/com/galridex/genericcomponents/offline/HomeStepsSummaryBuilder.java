/*
 * Fills a home-screen card with step totals for today, the current week and the current month,
 * each drawn as a progress bar against a goal scaled from the user's daily step target. bindView
 * reads the totals and a date string on a new background thread into shared public fields, then
 * posts a runnable to a Handler that copies them onto the views. Tapping any bar or its label
 * opens the habit detail screen on the matching day, week or month tab.
 */
package com.galridex.genericcomponents.offline;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelia.activities.StandardHabitDetailActivity;
import com.lanvelia.helpers.HomeHelper;
import com.lanvelia.helpers.StepsCalculationsHelper;
import com.branoza.GalriDex.R;
import com.custom.speedprogressview.SpeedProgressView;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.Card;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HomeStepsSummaryBuilder {

    public final Activity mActivity;
    public final String mScreen;

    public HomeStepsSummaryBuilder(Activity activity, String screen) {
        mActivity = activity;
        mScreen = screen;
    }

    /**
     * Written by the background thread in bindView and read by the posted runnable; they hold the
     * last loaded values and are overwritten on each bind.
     */
    public int todaysSteps,weekSteps,monthSteps;
    public String dateTime;

    /**
     * Inflates without attaching to parent, so the caller must add the returned view itself;
     * bindView looks up the ids of this layout.
     */
    public static View createView(Activity activity, ViewGroup parent) {
        return LayoutInflater.from(activity).inflate(R.layout.card_home_steps_summary, parent, false);
    }

    public void bindView(ViewGroup root, Card data) {
        SpeedProgressView todayDailyProgressBar = root.findViewById(R.id.today_view_progress);
        SpeedProgressView weekDailyProgressBar = root.findViewById(R.id.week_view_progress);
        SpeedProgressView monthDailyProgressBar = root.findViewById(R.id.month_view_progress);

        TextView todayDateLabel = root.findViewById(R.id.todayDateLabel);
        TextView weekRangeLabel = root.findViewById(R.id.weekRangeLabel);
        TextView monthRangeLabel = root.findViewById(R.id.monthRangeLabel);

        // Created with no Looper argument, so it binds to the calling thread's Looper; bindView
        // must run on a thread that has one, normally the UI thread, so that the runnable can
        // touch views there.
        Handler uiHandler = new Handler();

        Runnable updateRunnable = () -> {
            todayDateLabel.setText(dateTime);

            // The target is stored as a string preference; when it is empty only the date label is
            // set, and the bars and range labels are left unchanged.
            String dailyTarget = (String) CommonMethods.getPreferences(mActivity, "userStepsTarget", 2);
            if(!TextUtils.isEmpty(dailyTarget)) {
                todayDailyProgressBar.setProgress(todaysSteps, Integer.parseInt(dailyTarget));

                ArrayList<String> startEndDateWeek = StepsCalculationsHelper.calculateStartEndDateWeek(mActivity,null);
                String weekRangeLabelValue = StepsCalculationsHelper.generateWeekRangeLabel(startEndDateWeek);
                weekRangeLabel.setText(weekRangeLabelValue);

                // The weekly goal is seven daily targets and the monthly goal is the days in the
                // current month times the target; with a target of 8000 in a 30-day month the bars
                // aim at 56000 and 240000.
                weekDailyProgressBar.setProgress(weekSteps, Integer.parseInt(dailyTarget) * 7);

                String monthRangeLabelValue = StepsCalculationsHelper.getMonthRangeLabel(null);
                monthRangeLabel.setText(monthRangeLabelValue);

                int monthDaysCount = CommonMethods.getTotalDaysInMonth(null);
                monthDailyProgressBar.setProgress(monthSteps, monthDaysCount * Integer.parseInt(dailyTarget));
            }
        };

        // Each bind starts a fresh thread; the post comes after the date and all three totals are
        // assigned, so the runnable shows this run's values.
        Thread updateThread = new Thread(() -> {
            Date date = Calendar.getInstance().getTime();
            // Month and day as two-digit numbers separated by a space, such as 03 07, in English
            // whatever the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("MM dd", Locale.ENGLISH);
            dateTime = sdf.format(date);

            todaysSteps = StepsCalculationsHelper.getStepsForToday(mActivity, null);
            weekSteps = StepsCalculationsHelper.getStepsForWeek(mActivity, null);
            monthSteps = StepsCalculationsHelper.getTotalStepsForMonth(mActivity, null);

            uiHandler.post(updateRunnable);
        });
        updateThread.start();

        // The bar and the label of each period open the same tab, so a tap on either leads to the
        // same screen.
        todayDailyProgressBar.setOnClickListener(view -> HomeHelper.moveToStandardHabitDetails(mActivity, StandardHabitDetailActivity.TAB_POSITION_DAY));
        todayDateLabel.setOnClickListener(view -> HomeHelper.moveToStandardHabitDetails(mActivity, StandardHabitDetailActivity.TAB_POSITION_DAY));

        weekDailyProgressBar.setOnClickListener(view -> HomeHelper.moveToStandardHabitDetails(mActivity, StandardHabitDetailActivity.TAB_POSITION_WEEK));
        weekRangeLabel.setOnClickListener(view -> HomeHelper.moveToStandardHabitDetails(mActivity, StandardHabitDetailActivity.TAB_POSITION_WEEK));

        monthDailyProgressBar.setOnClickListener(view -> HomeHelper.moveToStandardHabitDetails(mActivity, StandardHabitDetailActivity.TAB_POSITION_MONTH));
        monthRangeLabel.setOnClickListener(view -> HomeHelper.moveToStandardHabitDetails(mActivity, StandardHabitDetailActivity.TAB_POSITION_MONTH));
    }



}
