package com.galridex.graph;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.branoza.GalriDex.R;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.graph.graphsModels.DataPointModel;
import com.galridex.models.ProfileData;
import com.galridex.widgets.CircularProgressBar;
import com.highsoft.highcharts.core.HIChartView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import app.core.analytics.AnalyticsManager;
import app.core.calendar.ICalendarLog;
import app.core.charts.options.ChartOptionsBuilder;
import app.core.common.ActionHandler;
import app.core.common.ResultHandler;
import app.core.dates.DateFormats;
import app.core.format.DurationFormatter;
import app.core.utils.AppConstants;
import app.core.utils.AppUtils;
import app.data.local.db.HomeDataSource;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that renders habit and sleep charts and a month calendar. It listens for clicks, month
 * changes and async results.
 */
public class ColumnChartActivityV2 extends Fragment implements View.OnClickListener, ICalendarLog, ActionHandler.Callback, OnMonthChangedListener, ResultHandler.Listener {

    public static final int chartColor = Color.parseColor("#4FC3F7");
    public final int dayCount;
    public Context context2;
    public HIChartView chartView;
    public ChartMetric chartMetric;
    public Bundle argsBundle;
    public View rootView;
    public Calendar yearCalendar = Calendar.getInstance();
    public MaterialCalendarView calendarView;
    public HomeDataSource dataManager;
    public JSONObject responseJson;
    public int heartRateSum;
    public Habits.Data.Habit habit;
    public int loadedCount;
    public int pageId;

    public TextView totalDaysText, currentStreakText, longestStreakText, cardTextC, cardTextE, cardTextF, cardTextAa, cardTextAc, cardTextAf, cardTextAh, cardTextAk, cardTextAm, cardTextAo, caloriesText, caloriesText2;
    public LinearLayout cardLayoutC, cardLayoutI, cardLayoutE, cardLayoutF, cardLayoutJ, cardLayoutQ, cardLayoutH, cardLayoutG;
    public View dividerL, distanceDivider, dividerM, dividerA, bottomLine;
    public TextView sleepStatusText, deepInsightText, cardTextH, isItCorrectText, emptyText, remLabelText, averageText4, legendTextC;
    public GridLayout sleepStatsGrid;
    public RecyclerView blocksRecycler;
    public LinearLayout chartLayout, chartContainer2;
    public LinearLayout caloriesLayout;

    public ImageView shareImage;
    public CircularProgressBar progressBar;
    public LinearLayout closeLayout;
    public RelativeLayout backgroundLayout, bottomLayout;
    public NestedScrollView scrollView;


    /**
     * Shows a grey label above a value enlarged twice by nested big tags. Both strings go into the
     * markup as given.
     */
    public final Spanned buildStatHtml(String label, String value) {
        String htmlString = "<p><font color='#808080'>" + label +
                "</font><br /><font color='#333333'><big><big>" + value +
                "</big></big></font></p>";
        return Html.fromHtml(htmlString);
    }

    // First day of the week comes from the saved preference (1 = Sunday ... 7 = Saturday).
    public final void applyWeekStart() {
        // The stored value is cast to Integer, so it must have been saved as an int under the
        // "Monday" key.
        Integer start = (Integer) AppUtils.getPreference(getActivity(), "Monday", 1);
        // Values outside 1 to 7 fall back to 1, the same as Sunday.
        switch (start) {
            case 1:
                calendarView.M().a().e(1).c();
                break;
            case 2:
                calendarView.M().a().e(2).c();
                break;
            case 3:
                calendarView.M().a().e(3).c();
                break;
            case 4:
                calendarView.M().a().e(4).c();
                break;
            case 5:
                calendarView.M().a().e(5).c();
                break;
            case 6:
                calendarView.M().a().e(6).c();
                break;
            case 7:
                calendarView.M().a().e(7).c();
                break;
            default:
                calendarView.M().a().e(1).c();
                break;
        }
    }

    /**
     * Expects at least two strings shaped as year, month and day joined by "-". Fewer parts throw.
     * Only the start date decides the month, and the result is only logged.
     */
    public final void logWeekTitle(ArrayList<String> dateRange) {
        String start = dateRange.get(0);
        String end = dateRange.get(1);
        String[] startParts = start.split("-");
        String[] endParts = end.split("-");
        String startDate = startParts[2];
        String endDate = endParts[2];
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, hence the − 1.
        cal.set(Integer.valueOf(startParts[0]).intValue(),
                Integer.valueOf(startParts[1]).intValue() - 1,
                Integer.valueOf(startParts[2]).intValue());
        // The English locale and the "MMM yy" pattern give exactly one space, which the split
        // below relies on.
        String monthDate = new SimpleDateFormat("MMM yy", Locale.ENGLISH)
                .format(cal.getTime());
        String[] monthParts = monthDate.split(" ");
        AppUtils.log("i", "ColumnChartActivityV2",
                "ColumnChartActivityV2 setWeekTitle " + startDate + "-" + endDate
                        + " " + monthParts[0] + "'" + monthParts[1]);
    }

    /**
     * In every branch, sub type 1, 2, 3 and 4 stands for hour, week, month and year. Ranges not
     * listed here (calories, sleep, six-hour and skip hour) leave the chart unchanged.
     */
    public final void renderChart(ArrayList<DataPointModel> points, ChartRange rangeType) {
        if (rangeType == ChartRange.StepHr) {
            Bundle b = new Bundle();
            b.putSerializable("key_graph_type_steps", points);
            b.putString("key_graph_type", "key_graph_type_steps");
            b.putInt("key_graph_sub_type", 1);
            ChartOptionsBuilder chart = new ChartOptionsBuilder(b, "key_graph_type_steps", context2, null);
            chartView.setOptions(chart.buildOptions());
            chartView.j();
        } else if (rangeType == ChartRange.WaterHr) {
            Bundle b = new Bundle();
            b.putSerializable("key_graph_type_water", points);
            b.putString("key_graph_type", "key_graph_type_water");
            b.putInt("key_graph_sub_type", 1);
            ChartOptionsBuilder chart = new ChartOptionsBuilder(b, "key_graph_type_water", context2, null);
            chartView.setOptions(chart.buildOptions());
            chartView.j();
        } else if (rangeType == ChartRange.StepWeek) {
            Bundle b = new Bundle();
            b.putSerializable("key_graph_type_steps", points);
            b.putString("key_graph_type", "key_graph_type_steps");
            b.putInt("key_graph_sub_type", 2);
            ChartOptionsBuilder chart = new ChartOptionsBuilder(b, "key_graph_type_steps", context2, null);
            chartView.setOptions(chart.buildOptions());
            chartView.j();
        } else if (rangeType == ChartRange.SkipWeek) {
            // Skip ranges put the points under the steps key while the graph type names skips.
            Bundle b = new Bundle();
            b.putSerializable("key_graph_type_steps", points);
            b.putString("key_graph_type", "key_graph_type_skips");
            b.putInt("key_graph_sub_type", 2);
            ChartOptionsBuilder chart = new ChartOptionsBuilder(b, "key_graph_type_skips", context2, null);
            chartView.setOptions(chart.buildOptions());
            chartView.j();
        } else if (rangeType == ChartRange.SkipMonth) {
            Bundle b = new Bundle();
            b.putSerializable("key_graph_type_steps", points);
            b.putString("key_graph_type", "key_graph_type_skips");
            b.putInt("key_graph_sub_type", 3);
            ChartOptionsBuilder chart = new ChartOptionsBuilder(b, "key_graph_type_skips", context2, null);
            chartView.setOptions(chart.buildOptions());
            chartView.j();
        } else if (rangeType == ChartRange.SkipYear) {
            Bundle b = new Bundle();
            b.putSerializable("key_graph_type_steps", points);
            b.putString("key_graph_type", "key_graph_type_skips");
            b.putInt("key_graph_sub_type", 4);
            ChartOptionsBuilder chart = new ChartOptionsBuilder(b, "key_graph_type_skips", context2, null);
            chartView.setOptions(chart.buildOptions());
            chartView.j();
        } else if (rangeType == ChartRange.StepMonth) {
            Bundle b = new Bundle();
            b.putSerializable("key_graph_type_steps", points);
            b.putString("key_graph_type", "key_graph_type_steps");
            b.putInt("key_graph_sub_type", 3);
            ChartOptionsBuilder chart = new ChartOptionsBuilder(b, "key_graph_type_steps", context2, null);
            chartView.setOptions(chart.buildOptions());
            chartView.j();
        } else if (rangeType == ChartRange.StepYear) {
            Bundle b = new Bundle();
            b.putSerializable("key_graph_type_steps", points);
            b.putString("key_graph_type", "key_graph_type_steps");
            b.putInt("key_graph_sub_type", 4);
            ChartOptionsBuilder chart = new ChartOptionsBuilder(b, "key_graph_type_steps", context2, null);
            chartView.setOptions(chart.buildOptions());
            chartView.j();
        } else if (rangeType == ChartRange.WaterWeek) {
            Bundle b = new Bundle();
            b.putSerializable("key_graph_type_water", points);
            b.putString("key_graph_type", "key_graph_type_water");
            b.putInt("key_graph_sub_type", 2);
            ChartOptionsBuilder chart = new ChartOptionsBuilder(b, "key_graph_type_water", context2, null);
            chartView.setOptions(chart.buildOptions());
            chartView.j();
        } else if (rangeType == ChartRange.WaterMonth) {
            Bundle b = new Bundle();
            b.putSerializable("key_graph_type_water", points);
            b.putString("key_graph_type", "key_graph_type_water");
            b.putInt("key_graph_sub_type", 3);
            ChartOptionsBuilder chart = new ChartOptionsBuilder(b, "key_graph_type_water", context2, null);
            chartView.setOptions(chart.buildOptions());
            chartView.j();
        } else if (rangeType == ChartRange.WaterYear) {
            Bundle b = new Bundle();
            b.putSerializable("key_graph_type_water", points);
            b.putString("key_graph_type", "key_graph_type_water");
            b.putInt("key_graph_sub_type", 4);
            ChartOptionsBuilder chart = new ChartOptionsBuilder(b, "key_graph_type_water", context2, null);
            chartView.setOptions(chart.buildOptions());
            chartView.j();
        }
    }

    /**
     * THREAD_POOL_EXECUTOR lets several loads run at once instead of queuing on AsyncTask's serial
     * default, so they may finish in any order.
     */
    public final void loadHabitForDay(CalendarDay day) {
        new DayHabitLoader(day).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Expects viewId to be one of the five rating rows. Any other id leaves labelView and
     * valueView null, so the image update throws before anything is saved.
     */
    public final void submitRating(View tappedView, int viewId) {
        resetRatingViews();
        int selectedDrawable = -1;
        ImageView labelView = null;
        TextView valueView = null;

        switch (viewId) {
            case R.id.llRating1:
                // heartRateSum receives the chosen rating, 1 to 5, and that value is both stored
                // and sent.
                heartRateSum = 1;
                selectedDrawable = R.drawable.selected_rating1;
                labelView = tappedView.findViewById(R.id.ivRating1);
                valueView = tappedView.findViewById(R.id.tvRating1);
                break;
            case R.id.llRating2:
                heartRateSum = 2;
                selectedDrawable = R.drawable.selected_rating2;
                labelView = tappedView.findViewById(R.id.ivRating2);
                valueView = tappedView.findViewById(R.id.tvRating2);
                break;
            case R.id.llRating3:
                heartRateSum = 3;
                selectedDrawable = R.drawable.selected_rating3;
                labelView = tappedView.findViewById(R.id.ivRating3);
                valueView = tappedView.findViewById(R.id.tvRating3);
                break;
            case R.id.llRating4:
                heartRateSum = 4;
                selectedDrawable = R.drawable.selected_rating4;
                labelView = tappedView.findViewById(R.id.ivRating4);
                valueView = tappedView.findViewById(R.id.tvRating4);
                break;
            case R.id.llRating5:
                heartRateSum = 5;
                selectedDrawable = R.drawable.selected_rating5;
                labelView = tappedView.findViewById(R.id.ivRating5);
                valueView = tappedView.findViewById(R.id.tvRating5);
                break;
        }

        labelView.setImageResource(selectedDrawable);
        valueView.setTextColor(Color.BLACK);

        AppUtils.showToast(getActivity(), "Thank you for your feedback");

        // The toast and this event fire before the sleep log ids are read. They still happen when
        // responseJson lacks either id and nothing is stored.
        AnalyticsManager.trackEvent(context2, 0, "Popup",
                AnalyticsManager.buildProperties(AnalyticsConstants.SleepQuality,
                        "Rating",
                        Integer.toString(heartRateSum)
                )
        );

        ContentValues values = new ContentValues();
        values.put("userId", ProfileData.getUserId(getActivity()));
        values.put("rating", heartRateSum);

        try {
            // Both ids are read before any write. A missing key jumps to the outer catch and skips
            // the local update, the popup close and the server call together.
            String localSleepLogId = responseJson.getString("l_sleepLogId");
            String serverSleepLogId = responseJson.getString("sleepLogId");
            dataManager.updateSleepLog(getActivity(), values, localSleepLogId);
            closeLayout.setVisibility(View.GONE);
            AppUtils.saveStringPreference(context2, AppConstants.KEY_SLEEP_RATING_POPUP, "closed");

            // Offline, the rating is kept only in the local sleep log. This method makes no later
            // attempt to send it.
            if (AppUtils.isNetworkAvailable(getActivity())) {
                // The payload is an array holding one object with rating, serverSleepId and
                // localSleepId.
                JSONArray arrayResponse = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("rating", heartRateSum);
                    jsonObject.put("serverSleepId", serverSleepLogId);
                    jsonObject.put("localSleepId", localSleepLogId);
                    arrayResponse.put(jsonObject);
                    replaceSleep(arrayResponse.toString());
                } catch (JSONException e) {
                    AppUtils.logException(e);
                }
            }
        } catch (JSONException e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Runs on the shared pool like loadHabitForDay, so overlapping loads can complete out of
     * order.
     */
    public final void loadHabitForDate(Calendar day) {
        new CalendarHabitLoader(day).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public final void hideRecycler() {
        blocksRecycler.setVisibility(View.GONE);
    }

    public final void showHabitStats(Habits.Data.Habit habitData) {
        // Marks this habit by relId once it has a non-empty description. Nothing here clears the
        // flag.
        if (habitData.getDescription() != null && !habitData.getDescription().equalsIgnoreCase("")) {
            AppUtils.saveBooleanPreference(getActivity(), "habit_" + habitData.getRelId(), true);
        }

        // A "new" habit shows "- -" placeholders instead of counts. The percentage below is still
        // computed from the raw values.
        if (habitData.getDataStatus().equalsIgnoreCase("new")) {
            cardTextAh.setText("- -");
            totalDaysText.setText("- -");
            currentStreakText.setText("- -");
            longestStreakText.setText("- -");
        } else {
            cardTextAh.setText(longToString(habitData.getFollowedDays()));
            totalDaysText.setText(longToString(habitData.getTotalDays()));
            currentStreakText.setText(longToString(habitData.getCurrentStreak()));
            longestStreakText.setText(longToString(habitData.getLongestStreak()));
        }

        int percent = 0;
        try {
            // With zero total days the bar is left as it was and the text shows 0%.
            if (habitData.getTotalDays() != 0) {
                // 100f makes the division floating point. For 7 of 9 days, 700 / 9 is 77.78 and
                // rounds to 78, where integer division would give 77.
                int rounded = Math.round((100f * habitData.getFollowedDays()) / habitData.getTotalDays());
                progressBar.setProgressWithAnimation(rounded);
                percent = rounded;
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            // percent is assigned only after the animation call returns, so after a failure the
            // text shows 0% to match the reset bar.
            progressBar.setProgress(0);
        }

        String progressText = "<p><br /><br />"
                + "<font color='#333333'>"
                + "<big><big><big><big>" + percent + "%</big></big></big></big>"
                + "</font><br /><font color='#808080'>"
                + getString(R.string.flwwed)
                + "</font></p>";

        progressBar.setText(Html.fromHtml(progressText));
    }

    public final void setupCalendar() {
        calendarView = rootView.findViewById(R.id.cal_month);
        Calendar maxDate = Calendar.getInstance();
        // Cloned before maxDate is moved to the month end, so today keeps the current day.
        Calendar today = (Calendar) maxDate.clone();

        argsBundle = getArguments();
        habit = argsBundle.getParcelable("habit");
        Date start = new Date();
        // Start and end dates arrive as epoch seconds in strings, hence the × 1000 to
        // milliseconds.
        start.setTime(Long.parseLong(habit.getStartDate()) * 1000L);
        Date end = new Date();
        // The 60000 is subtracted in seconds, before scaling, so the end moves back 60000 s.
        end.setTime((Long.parseLong(habit.getEndDate()) - 60000L) * 1000L);
        updateDateVisibility(start, end);

        // todayDate is optional. If it is missing or fails to parse, the selected day stays at the
        // current date.
        if (argsBundle != null && argsBundle.containsKey("todayDate") && argsBundle.getString("todayDate") != null) {
            try {
                String prescribeDate = argsBundle.getString("todayDate");
                Date selectedDate = DateFormats.getDateFormat().parse(prescribeDate);
                today.setTime(selectedDate);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }

        // maxDate becomes the last day of the current month, for example day 30 in a 30-day month.
        maxDate.set(Calendar.DAY_OF_MONTH, maxDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendarView.setTileSizeDp(45);
        calendarView.setTopbarVisible(true);
        calendarView.setPagingEnabled(false);
        calendarView.setOnMonthChangedListener(this);
        calendarView.setWeekDayLabels(context2.getResources().getStringArray(R.array.week_letters));
        calendarView.M()
                .a()
                .g(maxDate)
                .d(CalendarMode.MONTHS)
                .c();
        calendarView.setSelectedDate(today);
        calendarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getCalendarView(ColumnChartActivityV2.this).q();
            }
        }, 50L);

        applyWeekStart();
    }

    /**
     * sleepStats must hold all four keys, because a missing one fails when unboxed in the sum. The
     * key names mix "SUM(...)" with plain "remSleep".
     */
    public final void showSleepStats(HashMap<String, Integer> sleepStats, String sleepType) {
        // The total is built as a String and parsed back below. For example, 120 + 90 + 200 + 30
        // gives "440".
        String totalSleepPerSleep = String.valueOf(
                sleepStats.get("SUM(almostAwake)")
                        + sleepStats.get("SUM(deepSleep)")
                        + sleepStats.get("SUM(lightSleep)")
                        + sleepStats.get("remSleep"));
        dividerA.setVisibility(View.GONE);

        // A zero or negative total hides the grid, share icon and chart. cardLayoutJ is shown in
        // the other branch but not hidden here.
        if (Integer.parseInt(totalSleepPerSleep) <= 0) {
            sleepStatsGrid.setVisibility(View.GONE);
            shareImage.setVisibility(View.GONE);
            chartContainer2.setVisibility(View.GONE);
        } else {
            sleepStatsGrid.setVisibility(View.VISIBLE);
            shareImage.setVisibility(View.VISIBLE);
            chartContainer2.setVisibility(View.VISIBLE);
            cardLayoutJ.setVisibility(View.VISIBLE);
        }

        String deepSleep = String.valueOf(formatWithSmallUnits("  " +
                DurationFormatter.formatDuration(sleepStats.get("SUM(deepSleep)"))));
        String lightSleep = String.valueOf(formatWithSmallUnits("  " +
                DurationFormatter.formatDuration(sleepStats.get("SUM(lightSleep)"))));
        // restlessSleep holds remSleep and goes to caloriesText. The restless-sleep insight below
        // is filled from almostAwake instead.
        String restlessSleep = String.valueOf(formatWithSmallUnits("  " +
                DurationFormatter.formatDuration(sleepStats.get("remSleep"))));
        String interruptedSleep = String.valueOf(formatWithSmallUnits("  " +
                DurationFormatter.formatDuration(sleepStats.get("SUM(almostAwake)"))));

        cardTextAk.setText(deepSleep);
        cardTextAm.setText(lightSleep);
        cardTextAo.setText(interruptedSleep);
        caloriesText.setText(restlessSleep);
        sleepStatusText.setText(formatWithSmallUnits("  " +
                DurationFormatter.formatDuration(Integer.parseInt(totalSleepPerSleep))));
        deepInsightText.setText(Html.fromHtml(
                String.format(getString(R.string.deep_sleep_insight),
                        deepSleep)));
        caloriesText2.setText(Html.fromHtml(
                String.format(getString(R.string.light_sleep_insight),
                        lightSleep)));
        legendTextC.setText(Html.fromHtml(
                String.format(getString(R.string.restless_sleep_insight),
                        interruptedSleep)));

        addSleepStats(sleepStats, sleepType);

        // Only "SleepHr", in any case, gets per-sleep labels and cards. Every other type shows
        // averages and hides those cards.
        if ("SleepHr".equalsIgnoreCase(sleepType)) {
            cardTextC.setText(R.string.deep_slep);
            cardTextAc.setText(R.string.light_slep);
            averageText4.setText(R.string.almst_slep);
            remLabelText.setText("REM");
            cardTextAf.setText(R.string.total_sleep);
            cardLayoutC.setVisibility(View.VISIBLE);
            cardLayoutE.setVisibility(View.VISIBLE);
            cardLayoutF.setVisibility(View.VISIBLE);
            dividerL.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            cardTextC.setText(R.string.avg_deep_sleep);
            cardTextAc.setText(R.string.avg_light_sleep);
            averageText4.setText(R.string.avg_restless);
            cardTextAf.setText(R.string.avg_total_sleep);
            remLabelText.setText("REM");
            cardLayoutC.setVisibility(View.GONE);
            cardLayoutE.setVisibility(View.GONE);
            cardLayoutF.setVisibility(View.GONE);
            dividerM.setVisibility(View.GONE);
            dividerL.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * showSleepStats tests its sleepType text against "SleepHr", the same spelling as the constant
     * here.
     */
    public enum ChartRange {
        StepSixHr,
        StepHr,
        CaloriesSixHr,
        CaloriesHr,
        SkipHr,
        StepWeek,
        CaloriesWeek,
        SkipWeek,
        StepMonth,
        CaloriesMonth,
        SkipMonth,
        WaterHr,
        SleepHr,
        WaterMonth,
        SleepMonth,
        WaterWeek,
        SleepWeek,
        StepYear,
        CaloriesYear,
        SkipYear,
        WaterYear,
        SleepYear
    }

    /**
     * Loads the habit for one date off the main thread and applies it when done.
     */
    public class CalendarHabitLoader extends AsyncTask<Void, Void, Habits.Data.Habit> {
        public final Calendar calendar;

        public CalendarHabitLoader(Calendar calendar) {
            this.calendar = calendar;
        }

        @Override
        public Habits.Data.Habit doInBackground(Void... nothing) {
            return getPresenter(ColumnChartActivityV2.this)
                    .getHabitForDate(getActivity(), getHabit(ColumnChartActivityV2.this).getRelId(), calendar);
        }

        @Override
        public void onPostExecute(Habits.Data.Habit result) {
            super.onPostExecute(result);
            // The result is dropped when it is null or when the fragment is no longer attached and
            // resumed, so a late load does not touch views that are gone.
            if (result != null && getActivity() != null && isResumed()) {
                refreshHabit(ColumnChartActivityV2.this, result);
            }
        }
    }

}
