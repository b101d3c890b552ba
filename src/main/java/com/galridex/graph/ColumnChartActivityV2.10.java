package com.galridex.graph;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.branoza.GalriDex.R;
import com.galridex.models.BlockModel;
import com.galridex.models.SleepStatsModel;
import com.galridex.models.WeekSleepData;
import com.galridex.widgets.GalriDexRadioGroupGraph;
import com.highsoft.highcharts.core.HIChartView;

import app.charts.core.common.options.ChartOptions;
import app.core.chart.builder.ChartOptionsBuilder;
import app.core.format.DistanceFormatter;
import app.core.format.TimeFormatter;
import app.core.format.WaterFormatter;
import app.core.graph.GraphAdapter;
import app.core.graph.GraphHelper;
import app.core.graph.GraphListAdapter;
import app.core.listeners.DataListener;
import app.core.util.AppUtils;
import app.data.local.db.HomeDataSource;
import app.ui.callbacks.UiCallback;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Fragment showing one metric as a column chart for a chosen range, with summary cards above the
 * chart.
 */
public class ColumnChartActivityV2 extends Fragment implements View.OnClickListener, DataListener, GraphAdapter.Callback, UiCallback, GraphListAdapter.Callback {
    public static final int pinkColor = Color.parseColor("#F8BBD0");
    public LinearLayout layoutTopLeft;
    public TextView averageText;
    public Bundle argsBundle;
    public Context context2;
    public RelativeLayout chartContainer;
    public HIChartView chartView;
    public HomeDataSource dataManager;
    public String analyticsPrefix;
    public RecyclerView blocksRecycler;
    public ChartMetric metric;
    public GalriDexRadioGroupGraph radioGroup;
    public GraphHelper dataHelper;
    public int sleepMode;
    public RelativeLayout backgroundLayout;
    public RelativeLayout bottomLayout;
    public TextView activeTimeLabel;
    public LinearLayout calendarLayout;
    public TextView activityTimeLabel;
    public LinearLayout chartLayout;
    public TextView cardTextY;
    public TextView cardTextD;
    public LinearLayout cardLayoutH;
    public TextView cardTextE;
    public TextView cardTextF;
    public LinearLayout cardLayoutF;
    public TextView emptyText;
    public TextView cardTextH;
    public TextView cardTextI;
    public LinearLayout cardLayoutE;
    public TextView cardTextJ;
    public TextView cardTextAa;
    public View dividerA;
    public TextView cardTextM;
    public View activeTimeDivider;
    public TextView averageText2;
    public View divider2;
    public View divider3;
    public View distanceDivider;
    public TextView totalDaysText;
    public TextView cardTextK;
    public View divider5;
    public View divider6;
    public TextView cardTextW;
    public TextView cardTextX;
    public TextView sleepSleepScoreLabel;
    public ImageView shareImage;
    public TextView sleepSleepLengthLabel;
    public TextView sleepRemSleepLabel;
    public TextView sleepDeepSleeplabel;
    public TextView sleepSleepEfficiencyLabel;
    public ImageView nextButton;
    public LinearLayout cardLayoutT;
    /**
     * Each range keeps its own calendar, and each branch sets it from the passed date before use.
     */
    public Calendar weekCalendar = Calendar.getInstance();
    public Calendar monthCalendar = Calendar.getInstance();
    public Calendar yearCalendar = Calendar.getInstance();
    /**
     * In every month branch this field holds the number of week columns in the month (4 to 6), not
     * a day count. It sets how many zeros are padded when the month query returns nothing.
     */
    public int daysInMonth;
    public ArrayList<SleepStatsModel> sleepStats;
    public int firstDayOfWeek;
    public final ArrayList<BlockModel> blocks;
    public int loadedCount;
    public final RecyclerView.q_2 scrollListener;

    public enum ChartMetric {
        Steps,
        Calories,
        Water,
        Sleep,
        Skip
    }

    /**
     * The hourly, week, month and year variants of each metric. Several branches pass the same
     * names as string literals to the data source.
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
     * Loads the data for one metric and range around the given date, fills the summary cards and
     * draws the chart. For month and year ranges, height is replaced by the real column count
     * before drawing. width and interval are passed through unchanged.
     */
    public final void loadChart(Date date, int width, int height, final ChartRange rangeType, int interval) {
        try {
            // Cleared first so that stats from the previous load are not shown again.
            // populateSleepStats reads this list at the end of the sleep branches.
            sleepStats.clear();
            AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart");
            // Locale.ENGLISH keeps the yyyy-MM-dd strings passed to the data source in ASCII
            // digits whatever the device locale.
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // The join date must be stored as yyyy-MM-dd. A missing or malformed value throws on
            // parse and is caught below, before any view changes.
            final String joinedDate = (String) AppUtils.getPreference(getActivity(), "joinedSinceNew", 2);
            // Formatting and then re-parsing drops the time of day, so the join-date check
            // compares whole days.
            Date currentDate = sdf2.parse(sdf2.format(date));
            Date joinedDateParsed = sdf2.parse(joinedDate);
            Calendar joinedCal = Calendar.getInstance();
            joinedCal.setTime(joinedDateParsed);
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTime(currentDate);

            int currentYear = currentCal.get(Calendar.YEAR);
            int joinedYear = joinedCal.get(Calendar.YEAR);

            // Nothing to show for dates before the user joined
            if (currentDate.getYear() < joinedDateParsed.getYear() && !currentDate.after(joinedDateParsed)) {
                // This path is taken only for a date in an earlier calendar year than the join
                // date. An earlier date within the join year loads normally.
                ChartOptions options = new ChartOptionsBuilder(this.argsBundle, "nodataavailable", this.context2, null).build();
                options.getTitle().setText("No Sleep Recorded");
                this.chartView.setOptions(options);
                chartView.j();
                chartContainer.removeAllViews();
                shareImage.setVisibility(View.GONE);
                return;
            }

            final String range = rangeType.toString();

            // Any range whose enum name contains "Year" counts as a year view here, so renaming a
            // ChartRange constant changes this check.
            if (currentYear - joinedYear == 0 && range.contains("Year")) {
                this.nextButton.setVisibility(View.INVISIBLE);
            } else {
                this.nextButton.setVisibility(View.VISIBLE);
            }

            Calendar today = Calendar.getInstance();
            // A non-positive day offset hides the next arrow. Because this check runs last, it
            // decides the arrow's final visibility for every range.
            if(AppUtils.getDayOffset(this.requireContext(), today) <= 0L)
            {
                this.nextButton.setVisibility(View.INVISIBLE);
            }
            else
            {
                this.nextButton.setVisibility(View.VISIBLE);
            }

            AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart");
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
            // This local instance hides the field of the same name, so every query in this method
            // goes through the instance obtained from context2.
            HomeDataSource dataManager = HomeDataSource.getInstance(context2);

            // Shared cards, labels, the background and the mode selector are reset before the
            // switch. Each branch then shows only what it needs, and nothing from the previous
            // range stays on screen.
            this.activeTimeLabel.setVisibility(View.INVISIBLE);
            this.activityTimeLabel.setVisibility(View.INVISIBLE);
            this.cardTextY.setVisibility(View.INVISIBLE);
            this.cardTextD.setVisibility(View.INVISIBLE);
            this.emptyText.setVisibility(View.INVISIBLE);
            this.cardTextH.setVisibility(View.INVISIBLE);
            this.cardTextI.setVisibility(View.INVISIBLE);
            this.backgroundLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
            this.radioGroup.setVisibility(View.GONE);

            ArrayList yData;
            JSONArray array;
            // Every case must assign both yData and array, because both are read after the switch.
            // Column ranges set array to null, and the sleep week, month and year ranges set yData
            // to null.
            switch (rangeType) {
            case StepHr:
            {
                this.dividerA.setVisibility(View.GONE);
                yData = dataManager.getHourlySteps(this.getActivity().getApplicationContext(), sdf2.format(date));
                HashMap<String, Integer> wordp = dataManager.getSummary(getActivity().getApplicationContext(), sdf2.format(date), sdf2.format(date), getString(R.string.label_today));
                ensureDefaultSums(wordp);
                this.cardTextK.setVisibility(View.VISIBLE);
                this.activeTimeLabel.setText(getString(R.string.actv_time));
                // Each sum is an Integer that is unboxed here. A key missing from the map would
                // throw NullPointerException, so these reads come after ensureDefaultSums.
                int totalCount = wordp.get("SUM(totalActiveTime)");
                if (totalCount == 0) {
                    this.emptyText.setVisibility(View.GONE);
                    this.activeTimeLabel.setVisibility(View.GONE);
                    this.activeTimeDivider.setVisibility(View.GONE);
                } else {
                    this.emptyText.setVisibility(View.VISIBLE);
                    this.activeTimeLabel.setVisibility(View.VISIBLE);
                    this.activeTimeDivider.setVisibility(View.VISIBLE);
                    this.emptyText.setText(formatWithSmallUnits("" + TimeFormatter.formatMinutes(totalCount)));
                }

                this.activityTimeLabel.setText(R.string.acitvty_tme);
                this.activityTimeLabel.setVisibility(View.VISIBLE);

                this.cardTextH.setText(formatWithSmallUnits("" + TimeFormatter.formatMinutes(wordp.get("SUM(duration)"))));
                this.cardTextH.setVisibility(View.VISIBLE);
                this.divider2.setVisibility(View.VISIBLE);
                this.cardTextY.setText(R.string.ttl_actv_time);

                // The total-time row adds active time and duration, for example 30 + 45 = 75
                // minutes. A total of 0 hides the row, its label and its divider.
                int combinedValue = wordp.get("SUM(totalActiveTime)") + wordp.get("SUM(duration)");

                if (combinedValue == 0) {
                    this.cardTextI.setVisibility(View.GONE);
                    this.cardTextY.setVisibility(View.GONE);
                    this.divider3.setVisibility(View.GONE);
                } else {
                    this.cardTextI.setVisibility(View.VISIBLE);
                    this.cardTextY.setVisibility(View.VISIBLE);
                    this.divider3.setVisibility(View.VISIBLE);
                    this.cardTextI.setText(formatWithSmallUnits("" + TimeFormatter.formatMinutes(combinedValue)));
                }
                this.cardTextD.setText(R.string.ttl_dis);
                this.cardTextD.setVisibility(View.VISIBLE);
                // A non-zero stored distance is divided by 1000, so a stored 2500 shows as 2.5. A
                // zero distance is estimated from the step sum instead. Only that estimate goes
                // through formatWithSmallUnits.
                if (wordp.get("SUM(distance)") != 0) {
                    float totalDistance = wordp.get("SUM(distance)") / 1000.0F;
                    this.cardTextJ.setText("" + DistanceFormatter.format(context2, totalDistance));
                } else {
                    this.cardTextJ.setText(formatWithSmallUnits("" + DistanceFormatter.format(context2, DistanceFormatter.stepsToDistance(context2, wordp.get("SUM(steps)")))));
                }

                this.cardTextJ.setVisibility(View.VISIBLE);
                this.distanceDivider.setVisibility(View.VISIBLE);
                this.cardTextE.setText(R.string.ttl_steps);
                this.cardTextE.setVisibility(View.VISIBLE);
                this.divider5.setVisibility(View.VISIBLE);
                this.cardTextW.setText(this.getResources().getString(R.string.most_act_hour));
                try {
                    // The result is read as two space-separated tokens, the step count first and
                    // the hour second. Any other token count hides the most-active-hour row. A
                    // hour that does not parse is logged, and the row keeps whatever visibility it
                    // had before.
                    String[] arrRes = dataManager.getMostActiveHour(sdf2.format(date)).split(" ");
                    if (arrRes.length == 2) {
                        String timetxt;
                        // Turns the 0 to 23 hour into a one-hour 12-hour-clock label: 0 gives
                        // "12-1 AM", 9 gives "9-10 AM", 12 gives "12-1 PM" and 15 gives "3-4 PM".
                        // Hours 11 and 23 give "11-12 AM" and "11-12 PM".
                        int mahrInt = Integer.parseInt(arrRes[1]);
                        if (mahrInt == 0) {
                            timetxt = "12-1 AM";
                        } else if (mahrInt == 12) {
                            timetxt = "12-1 PM";
                        } else if (mahrInt < 12) {
                            timetxt = mahrInt + "-" + (mahrInt + 1) + " AM";
                        } else {
                            mahrInt = mahrInt - 12;
                            timetxt = mahrInt + "-" + (mahrInt + 1) + " PM";
                        }

                        this.layoutTopLeft.setVisibility(View.VISIBLE);
                        this.cardTextW.setVisibility(View.VISIBLE);
                        this.cardTextX.setText(formatWithSmallUnits(timetxt + " (" + arrRes[0] + " steps )"));
                    } else {
                        this.cardTextX.setText("");
                        this.cardTextX.setVisibility(View.GONE);
                        this.cardTextW.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                this.cardTextF.setText(R.string.google_fi_steps);
                this.cardLayoutT.setVisibility(View.GONE);
                this.divider6.setVisibility(View.GONE);
                // For the hourly view the steps text comes from the summary. The week, month and
                // year views instead add up the chart columns.
                String dataText = "" + wordp.get("SUM(steps)");
                String stepsText = "0";
                // Even after the defaults are filled, a null fitSteps leaves the header untouched.
                // A zero value sets the header to "0" and hides the fit-steps row.
                if (wordp.get("SUM(fitSteps)") != null) {
                    if (wordp.get("SUM(fitSteps)") != 0) {
                        stepsText = "" + wordp.get("SUM(fitSteps)");
                        this.cardLayoutT.setVisibility(View.VISIBLE);
                        this.divider6.setVisibility(View.VISIBLE);
                    } else {
                        this.cardLayoutT.setVisibility(View.GONE);
                        this.divider6.setVisibility(View.GONE);
                    }
                    this.setHeaderText(stepsText);
                }
                this.setSecondaryValue(dataText);

                // Doubles the combined minutes, for example (30 + 45) + (30 + 45) = 150. The value
                // is shown only when metric is Sleep, and cardTextAa then shows a fixed "0h 0m".
                String sleepValue = "" + (wordp.get("SUM(totalActiveTime)") + wordp.get("SUM(duration)") + (wordp.get("SUM(totalActiveTime)") + wordp.get("SUM(duration)")));
                if (ChartMetric.Sleep.equals(this.metric))
                {
                    this.cardTextAa.setText("0h 0m");
                    this.cardTextAa.setVisibility(View.VISIBLE);
                    this.setPrimaryValue(sleepValue);
                }
                array = null;
            }
            break;
            case StepWeek:
            {
                this.layoutTopLeft.setVisibility(View.GONE);
                this.cardTextK.setVisibility(View.GONE);
                this.weekCalendar.setTime(date);
                ArrayList<String> weekRange = getWeekBounds(sdf2, this.weekCalendar);
                yData = dataManager.getWeekData(weekRange.get(0), "StepWeek");

                logWeekTitle(weekRange);
                HashMap<String, Integer> weekInfo = dataManager.getSummary(this.getActivity().getApplicationContext(), weekRange.get(0), weekRange.get(1), "");
                ensureDefaultSums(weekInfo);
                this.activeTimeLabel.setText(this.getString(R.string.actv_time));
                this.activeTimeLabel.setVisibility(View.VISIBLE);
                this.emptyText.setText(this.formatWithSmallUnits("" + TimeFormatter.formatMinutes(weekInfo.get("SUM(totalActiveTime)"))));
                this.emptyText.setVisibility(View.VISIBLE);
                this.activeTimeDivider.setVisibility(View.VISIBLE);
                this.activityTimeLabel.setText(R.string.acitvty_tme);
                this.activityTimeLabel.setVisibility(View.VISIBLE);

                this.cardTextH.setText(this.formatWithSmallUnits("" + TimeFormatter.formatMinutes(weekInfo.get("SUM(duration)"))));
                this.cardTextH.setVisibility(View.VISIBLE);
                this.divider2.setVisibility(View.VISIBLE);

                this.cardTextY.setText(R.string.ttl_actv_time);
                this.cardTextY.setVisibility(View.VISIBLE);

                this.cardTextI.setText(this.formatWithSmallUnits("" + TimeFormatter.formatMinutes(weekInfo.get("SUM(totalActiveTime)") + weekInfo.get("SUM(duration)"))));
                this.cardTextI.setVisibility(View.VISIBLE);
                this.divider3.setVisibility(View.VISIBLE);

                this.cardTextD.setText(R.string.ttl_dis);
                this.cardTextD.setVisibility(View.VISIBLE);
                this.cardTextJ.setText(this.formatWithSmallUnits("" + DistanceFormatter.format(context2, DistanceFormatter.stepsToDistance(context2, weekInfo.get("SUM(steps)")))));
                this.cardTextJ.setVisibility(View.VISIBLE);
                this.distanceDivider.setVisibility(View.VISIBLE);
                this.cardTextE.setText(R.string.ttl_steps);
                this.cardTextE.setVisibility(View.VISIBLE);
                this.divider5.setVisibility(View.VISIBLE);

                this.cardTextF.setText(R.string.google_fi_steps);
                this.cardLayoutT.setVisibility(View.GONE);
                this.divider6.setVisibility(View.GONE);
                float weekStepTotal = 0.0F;
                // A null week result gives a step total of 0, and that null is passed on to
                // buildDataPoints.
                if (yData != null) {
                    for (int l2 = 0; l2 < yData.size(); ++l2) {
                        // Every column value must be a Float, and the zero padding is boxed as
                        // Float to match. Any other element type throws ClassCastException, which
                        // ends the load in the outer catch.
                        weekStepTotal += (Float) yData.get(l2);
                    }
                }
                // The cast drops the fraction, so a total of 1234.7 is shown as 1234.
                String dataText = "" + (int) weekStepTotal;
                String stepsText = "0";
                if (weekInfo.get("SUM(fitSteps)") != null) {
                    if (weekInfo.get("SUM(fitSteps)") != 0) {
                        stepsText = "" + weekInfo.get("SUM(fitSteps)");
                        this.cardLayoutT.setVisibility(View.VISIBLE);
                        this.divider6.setVisibility(View.VISIBLE);
                    } else {
                        this.cardLayoutT.setVisibility(View.GONE);
                        this.divider6.setVisibility(View.GONE);
                    }
                    this.setHeaderText(stepsText);
                }
                this.setSecondaryValue(dataText);

                String sleepValue = "" + (weekInfo.get("SUM(totalActiveTime)") + weekInfo.get("SUM(duration)") + (weekInfo.get("SUM(totalActiveTime)") + weekInfo.get("SUM(duration)")));
                if (ChartMetric.Sleep.equals(this.metric))
                {
                    this.cardTextAa.setText("0h 0m");
                    this.cardTextAa.setVisibility(View.VISIBLE);
                    this.setPrimaryValue(sleepValue);
                }
                this.dividerA.setVisibility(View.GONE);
                array = null;
            }
            break;
            case StepMonth:
            {
                this.layoutTopLeft.setVisibility(View.GONE);
                this.cardTextK.setVisibility(View.GONE);
                this.monthCalendar.setTime(date);
                int month = this.monthCalendar.get(Calendar.MONTH);
                int year = this.monthCalendar.get(Calendar.YEAR);
                // The month chart has one point per calendar week
                final int weeksInMonth = this.monthCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
                // GregorianCalendar months are zero-based, so the month value read from
                // monthCalendar can be used here unchanged. The time is midnight on the 1st.
                final GregorianCalendar firstDay = new GregorianCalendar(year, month, 1);
                final Date minDate = new Date(firstDay.getTime().getTime());
                final String mindateStr = sdf2.format(minDate);
                this.monthCalendar = Calendar.getInstance();
                this.monthCalendar.setTime(minDate);
                int dayOfWeekAtMin = this.monthCalendar.get(Calendar.DAY_OF_WEEK);
                // Counts the days from the 1st to the first day that falls on firstDayOfWeek,
                // which is compared with Calendar DAY_OF_WEEK values. Adding 7 before the modulo
                // keeps the result from going negative. For example, with firstDayOfWeek 2 and the
                // 1st falling on day 5, (2 + 7 - 5) % 7 = 4, so that week starts on the 5th. If
                // the 1st already falls on firstDayOfWeek, the offset is 0.
                final int monthStartOffset = (this.firstDayOfWeek + 7 - dayOfWeekAtMin) % 7;
                // Moving forward one month and back one day from the 1st lands on the month's last
                // day. This handles 28 to 31 day months and leap years without a table: the 1st of
                // February plus a month is the 1st of March, and minus a day is the 28th or 29th.
                this.monthCalendar.add(Calendar.MONTH, 1);
                this.monthCalendar.add(Calendar.DATE, -1);
                final Date maxDate = new Date(this.monthCalendar.getTimeInMillis());
                final String maxdateStr = sdf2.format(maxDate);

                this.daysInMonth = weeksInMonth;
                AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart StepMonth " + monthFormat.format(minDate));
                // After this branch monthCalendar always points at the 1st of the shown month, not
                // at the date that was passed in.
                this.monthCalendar = Calendar.getInstance();
                this.monthCalendar.setTime(minDate);
                final Calendar mincal = Calendar.getInstance();
                mincal.setTime(minDate);
                final Calendar maxcal = Calendar.getInstance();
                maxcal.setTime(maxDate);
                yData = dataManager.getMonthData(mindateStr, weeksInMonth, "StepMonth", monthStartOffset);
                // A sixth week column is dropped only when the result has exactly six entries and
                // the last one is exactly 0. This lets a month whose final partial week has no
                // data show five columns. A non-zero sixth week is kept.
                if (yData != null && yData.size() == 6 && Float.compare((Float) yData.get(5), 0.0F) == 0)
                    yData.remove(5);
                if (yData.isEmpty()) {
                    for (int dayIndex = 0; dayIndex < this.daysInMonth; dayIndex++) {
                        yData.add(0.0f);
                    }
                }
                // Both height and daysInMonth are reset to the real column count after the trim or
                // padding. For example, six weeks with an empty last week gives 5. Whatever height
                // the caller passed is ignored for this range.
                height = this.daysInMonth = yData.size();
                HashMap<String, Integer> firstMonth = dataManager.getSummary(getActivity(), mindateStr, maxdateStr, "");
                ensureDefaultSums(firstMonth);
                this.activeTimeLabel.setText(this.getString(R.string.actv_time));
                this.activeTimeLabel.setVisibility(View.VISIBLE);

                this.emptyText.setText(formatWithSmallUnits("" + TimeFormatter.formatMinutes(firstMonth.get("SUM(totalActiveTime)"))));
                this.emptyText.setVisibility(View.VISIBLE);
                this.activeTimeDivider.setVisibility(View.VISIBLE);

                this.activityTimeLabel.setText(R.string.acitvty_tme);
                this.activityTimeLabel.setVisibility(View.VISIBLE);

                this.cardTextH.setText(formatWithSmallUnits("" + TimeFormatter.formatMinutes(firstMonth.get("SUM(duration)"))));
                this.cardTextH.setVisibility(View.VISIBLE);
                this.divider2.setVisibility(View.VISIBLE);

                this.cardTextY.setText(R.string.ttl_actv_time);
                this.cardTextY.setVisibility(View.VISIBLE);

                this.cardTextI.setText(formatWithSmallUnits("" + TimeFormatter.formatMinutes(firstMonth.get("SUM(totalActiveTime)") + firstMonth.get("SUM(duration)"))));
                this.cardTextI.setVisibility(View.VISIBLE);
                this.divider3.setVisibility(View.VISIBLE);

                this.cardTextD.setText(R.string.ttl_dis);

                this.cardTextD.setVisibility(View.VISIBLE);
                // The estimated distance is cast to int before formatting, so any fraction is
                // dropped.
                this.cardTextJ.setText(formatWithSmallUnits("" + DistanceFormatter.formatRounded(context2, (int) DistanceFormatter.stepsToDistance(context2, firstMonth.get("SUM(steps)")))));
                this.cardTextJ.setVisibility(View.VISIBLE);
                this.distanceDivider.setVisibility(View.VISIBLE);
                this.cardTextE.setText(R.string.ttl_steps);
                this.cardTextE.setVisibility(View.VISIBLE);
                this.divider5.setVisibility(View.VISIBLE);

                this.cardTextF.setText(R.string.google_fi_steps);
                this.cardLayoutT.setVisibility(View.GONE);
                this.divider6.setVisibility(View.GONE);
                float monthStepTotal = 0.0F;
                for (int l3 = 0; l3 < yData.size(); ++l3) {
                    monthStepTotal += (Float) yData.get(l3);
                }
                String dataText = "" + (int) monthStepTotal;
                String stepsText = "0";
                if (firstMonth.get("SUM(fitSteps)") != null) {
                    if (firstMonth.get("SUM(fitSteps)") != 0) {
                        stepsText = "" + firstMonth.get("SUM(fitSteps)");
                        this.cardLayoutT.setVisibility(View.VISIBLE);
                        this.divider6.setVisibility(View.VISIBLE);
                    } else {
                        this.cardLayoutT.setVisibility(View.GONE);
                        this.divider6.setVisibility(View.GONE);
                    }
                    this.setHeaderText(stepsText);
                }
                this.setSecondaryValue(dataText);

                String sleepValue = "" + (firstMonth.get("SUM(totalActiveTime)") + firstMonth.get("SUM(duration)") + (firstMonth.get("SUM(totalActiveTime)") + firstMonth.get("SUM(duration)")));
                if (ChartMetric.Sleep.equals(this.metric))
                {
                    this.cardTextAa.setText("0h 0m");
                    this.cardTextAa.setVisibility(View.VISIBLE);
                    this.setPrimaryValue(sleepValue);
                }

                this.dividerA.setVisibility(View.GONE);
                array = null;
            }
            break;
            case StepYear:
            {
                this.layoutTopLeft.setVisibility(View.GONE);
                this.cardTextK.setVisibility(View.GONE);
                this.yearCalendar.setTime(date);
                final int stepYearInt = this.yearCalendar.get(Calendar.YEAR);
                // A year view always has 12 monthly columns. An empty result is padded to 12
                // zeros, and height is set to 12 at the end of the branch.
                yData = dataManager.getYearData(stepYearInt, stepYearInt + "-12-31", 12, "StepYear");
                if (yData.isEmpty()) {
                    for (int rangeEnd = 0; rangeEnd < 12; rangeEnd++) {
                        yData.add(0.0f);
                    }
                }

                HashMap<String, Integer> info = dataManager.getSummary(getActivity(), stepYearInt + "-01-01", stepYearInt + "-12-31", "");
                ensureDefaultSums(info);
                this.activeTimeLabel.setText(this.getString(R.string.actv_time));
                this.activeTimeLabel.setVisibility(View.VISIBLE);

                this.emptyText.setText(this.formatWithSmallUnits("" + TimeFormatter.formatMinutes(info.get("SUM(totalActiveTime)"))));
                this.emptyText.setVisibility(View.VISIBLE);
                this.activeTimeDivider.setVisibility(View.VISIBLE);

                this.activityTimeLabel.setText(R.string.acitvty_tme);
                this.activityTimeLabel.setVisibility(View.VISIBLE);

                this.cardTextH.setText(this.formatWithSmallUnits("" + TimeFormatter.formatMinutes(info.get("SUM(duration)"))));
                this.cardTextH.setVisibility(View.VISIBLE);
                this.divider2.setVisibility(View.VISIBLE);

                this.cardTextY.setText(R.string.ttl_actv_time);
                this.cardTextY.setVisibility(View.VISIBLE);

                this.cardTextI.setText(this.formatWithSmallUnits("" + TimeFormatter.formatMinutes(info.get("SUM(totalActiveTime)") + info.get("SUM(duration)"))));

                this.cardTextI.setVisibility(View.VISIBLE);
                this.divider3.setVisibility(View.VISIBLE);
                this.cardTextD.setText(R.string.ttl_dis);
                this.cardTextD.setVisibility(View.VISIBLE);
                this.cardTextJ.setText(this.formatWithSmallUnits("" + DistanceFormatter.formatRounded(context2, (int) DistanceFormatter.stepsToDistance(context2, info.get("SUM(steps)")))));
                this.cardTextJ.setVisibility(View.VISIBLE);
                this.distanceDivider.setVisibility(View.VISIBLE);
                this.cardTextE.setText(R.string.ttl_steps);
                this.cardTextE.setVisibility(View.VISIBLE);
                this.divider5.setVisibility(View.VISIBLE);
                this.cardTextF.setText(R.string.google_fi_steps);
                this.cardLayoutT.setVisibility(View.GONE);
                this.divider6.setVisibility(View.GONE);

                float yearStepTotal = 0.0F;
                for (int m4 = 0; m4 < yData.size(); ++m4) {
                    yearStepTotal += (Float) yData.get(m4);
                }
                String dataText = "" + (int) yearStepTotal;
                String stepsText = "0";
                if (info.get("SUM(fitSteps)") != null) {
                    if (info.get("SUM(fitSteps)") != 0) {
                        stepsText = "" + info.get("SUM(fitSteps)");
                        this.cardLayoutT.setVisibility(View.VISIBLE);
                        this.divider6.setVisibility(View.VISIBLE);
                    } else {
                        this.cardLayoutT.setVisibility(View.GONE);
                        this.divider6.setVisibility(View.GONE);
                    }
                    this.setHeaderText(stepsText);
                }
                this.setSecondaryValue(dataText);

                String sleepValue = "" + (info.get("SUM(totalActiveTime)") + info.get("SUM(duration)") + (info.get("SUM(totalActiveTime)") + info.get("SUM(duration)")));
                if (ChartMetric.Sleep.equals(this.metric))
                {
                    this.cardTextAa.setText("0h 0m");
                    this.cardTextAa.setVisibility(View.VISIBLE);
                    this.setPrimaryValue(sleepValue);
                }

                this.dividerA.setVisibility(View.GONE);
                array = null;
                height = 12;
            }
            break;
            case CaloriesMonth:
            {
                monthCalendar.setTime(date);
                int month = monthCalendar.get(Calendar.MONTH);
                int year = monthCalendar.get(Calendar.YEAR);
                // Unlike the step and skip month views, this view drops no empty sixth week. The
                // column count therefore always equals the calendar's week count.
                height = monthCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
                final GregorianCalendar firstDay = new GregorianCalendar(year, month, 1);
                final Date minDate = new Date(firstDay.getTime().getTime());
                final String mindateStr = sdf2.format(minDate);
                monthCalendar = Calendar.getInstance();
                monthCalendar.setTime(minDate);
                int dayOfWeekAtMin = monthCalendar.get(Calendar.DAY_OF_WEEK);
                final int monthStartOffset = (firstDayOfWeek + 7 - dayOfWeekAtMin) % 7;
                monthCalendar.add(Calendar.MONTH, 1);
                monthCalendar.add(Calendar.DATE, -1);
                final Date maxDate = new Date(monthCalendar.getTimeInMillis());
                final String maxdateStr = sdf2.format(maxDate);
                daysInMonth = height;
                monthCalendar = Calendar.getInstance();
                monthCalendar.setTime(minDate);
                AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart CaloriesMonth " + monthFormat.format(minDate));
                final Calendar mincal = Calendar.getInstance();
                mincal.setTime(minDate);
                final Calendar maxcal = Calendar.getInstance();
                maxcal.setTime(maxDate);
                yData = dataManager.getMonthData(mindateStr, height, "CaloriesMonth", monthStartOffset);
                if (yData.isEmpty()) {
                    int dayIndex = 0;
                    while (dayIndex < daysInMonth) {
                        yData.add(0.0f);
                        dayIndex++;
                    }
                }
                final HashMap<String, Integer> monthInfo = dataManager.getSummary(getActivity(), mindateStr, maxdateStr, "");
                ensureDefaultSums(monthInfo);
                this.activeTimeLabel.setText(R.string.activit_cal_burn);
                this.activeTimeLabel.setVisibility(View.VISIBLE);
                // Calorie sums are appended to the unit string as raw integers, with no unit
                // scaling.
                this.emptyText.setText(monthInfo.get("SUM(calories)") + getString(R.string.cal_str));
                this.emptyText.setVisibility(View.VISIBLE);
                this.activeTimeDivider.setVisibility(View.VISIBLE);
                this.activityTimeLabel.setText(R.string.activity_cal_brun);
                this.activityTimeLabel.setVisibility(View.VISIBLE);
                this.cardTextH.setText(monthInfo.get("SUM(caloriesBurnt)") + getString(R.string.cal_str));
                this.cardTextH.setVisibility(View.VISIBLE);
                this.divider2.setVisibility(View.VISIBLE);

                this.cardTextY.setText(R.string.tl_cl_brun);
                this.cardTextY.setVisibility(View.VISIBLE);
                // The total row adds the two calorie sums, for example 300 + 200 shows 500 before
                // the unit.
                this.cardTextI.setText((monthInfo.get("SUM(calories)") + monthInfo.get("SUM(caloriesBurnt)")) + getString(R.string.cal_str));
                this.cardTextI.setVisibility(View.VISIBLE);
                this.dividerA.setVisibility(View.GONE);
                array = null;
            }
            break;
            case CaloriesYear:
            {
                this.yearCalendar.setTime(date);
                int caloriesYearOnly = this.yearCalendar.get(Calendar.YEAR);
                AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart CaloriesYear " + this.yearCalendar.get(Calendar.YEAR));
                yData = dataManager.getYearData(caloriesYearOnly, caloriesYearOnly + "-12-31", 12, "CaloriesYear");
                if (yData.isEmpty()) {
                    for (int rangeEnd = 0; rangeEnd < 12; rangeEnd++) {
                        yData.add(0.0f);
                    }
                }
                HashMap<String, Integer> yearInfo = dataManager.getSummary(getActivity(), caloriesYearOnly + "-01-01", caloriesYearOnly + "-12-31", "");
                ensureDefaultSums(yearInfo);
                this.activeTimeLabel.setText(R.string.activit_cal_burn);
                this.activeTimeLabel.setVisibility(View.VISIBLE);
                this.emptyText.setText(yearInfo.get("SUM(calories)") + getString(R.string.cal_str));
                this.emptyText.setVisibility(View.VISIBLE);
                this.activeTimeDivider.setVisibility(View.VISIBLE);

                this.activityTimeLabel.setText(R.string.activity_cal_brun);
                this.activityTimeLabel.setVisibility(View.VISIBLE);
                this.cardTextH.setText(yearInfo.get("SUM(caloriesBurnt)") + getString(R.string.cal_str));
                this.cardTextH.setVisibility(View.VISIBLE);
                this.divider2.setVisibility(View.VISIBLE);
                this.cardTextY.setText(R.string.tl_cl_brun);
                this.cardTextY.setVisibility(View.VISIBLE);

                this.cardTextI.setText((yearInfo.get("SUM(calories)") + yearInfo.get("SUM(caloriesBurnt)")) + getString(R.string.cal_str));
                this.cardTextI.setVisibility(View.VISIBLE);

                this.dividerA.setVisibility(View.GONE);
                height = 12;
                array = null;
            }
            break;
            case CaloriesWeek:
            {
                this.weekCalendar.setTime(date);
                ArrayList<String> range2 = getWeekBounds(sdf2, this.weekCalendar);
                yData = dataManager.getWeekData(range2.get(0), "CaloriesWeek");

                logWeekTitle(range2);
                HashMap<String, Integer> weekestWeek = dataManager.getSummary(getActivity(), range2.get(0), range2.get(1), "");
                ensureDefaultSums(weekestWeek);

                activeTimeLabel.setText(R.string.activit_cal_burn);
                activeTimeLabel.setVisibility(View.VISIBLE);
                emptyText.setText(weekestWeek.get("SUM(calories)") + getString(R.string.cal_str));
                emptyText.setVisibility(View.VISIBLE);
                activeTimeDivider.setVisibility(View.VISIBLE);

                activityTimeLabel.setText(R.string.activity_cal_brun);
                activityTimeLabel.setVisibility(View.VISIBLE);
                cardTextH.setText(weekestWeek.get("SUM(caloriesBurnt)") + getString(R.string.cal_str));
                cardTextH.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);

                cardTextY.setText(R.string.tl_cl_brun);
                cardTextY.setVisibility(View.VISIBLE);
                cardTextI.setText((weekestWeek.get("SUM(calories)") + weekestWeek.get("SUM(caloriesBurnt)")) + getString(R.string.cal_str));
                cardTextI.setVisibility(View.VISIBLE);

                dividerA.setVisibility(View.GONE);
                array = null;
            }
            break;
            case WaterWeek:
            {
                this.weekCalendar.setTime(date);
                ArrayList<String> range2 = getWeekBounds(sdf2, this.weekCalendar);
                yData = dataManager.getWeekData(range2.get(0), "WaterWeek");

                logWeekTitle(range2);
                final HashMap<String, Integer> week = dataManager.getSummary(this.getActivity(), range2.get(0), range2.get(1), "");
                this.activeTimeLabel.setText(R.string.tl_wt_consdm);
                this.activeTimeLabel.setVisibility(View.VISIBLE);

                this.emptyText.setText(formatWithSmallUnits("" + WaterFormatter.formatAmount(context2, week.get("SUM(amount)"), true)));
                this.emptyText.setVisibility(View.VISIBLE);
                // The water views show a single consumed total, so every step and calorie card and
                // divider is hidden.
                this.cardTextH.setVisibility(View.GONE);
                this.cardTextI.setVisibility(View.GONE);
                this.cardTextJ.setVisibility(View.GONE);
                this.cardTextAa.setVisibility(View.GONE);
                this.cardTextM.setVisibility(View.GONE);
                this.activityTimeLabel.setVisibility(View.GONE);
                this.cardTextY.setVisibility(View.GONE);
                this.cardTextD.setVisibility(View.GONE);
                this.cardTextE.setVisibility(View.GONE);
                this.cardTextF.setVisibility(View.GONE);
                this.activeTimeDivider.setVisibility(View.GONE);
                this.divider2.setVisibility(View.GONE);
                this.divider3.setVisibility(View.GONE);
                this.distanceDivider.setVisibility(View.GONE);
                this.divider5.setVisibility(View.GONE);
                this.dividerA.setVisibility(View.GONE);
                array = null;
            }
            break;
            case WaterMonth:
            {
                this.monthCalendar.setTime(date);
                int month = this.monthCalendar.get(Calendar.MONTH);
                int year = this.monthCalendar.get(Calendar.YEAR);
                height = this.monthCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
                final GregorianCalendar firstDay = new GregorianCalendar(year, month, 1);
                final Date minDate = new Date(firstDay.getTime().getTime());
                final String mindateStr = sdf2.format(minDate);
                this.monthCalendar = Calendar.getInstance();
                this.monthCalendar.setTime(minDate);
                int dayOfWeekAtMin = this.monthCalendar.get(Calendar.DAY_OF_WEEK);
                final int monthStartOffset = (this.firstDayOfWeek + 7 - dayOfWeekAtMin) % 7;
                this.monthCalendar.add(Calendar.MONTH, 1);
                this.monthCalendar.add(Calendar.DATE, -1);
                final Date maxDate = new Date(this.monthCalendar.getTimeInMillis());
                final String maxdateStr = sdf2.format(maxDate);

                this.daysInMonth = height;
                this.monthCalendar = Calendar.getInstance();
                this.monthCalendar.setTime(minDate);
                AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart WaterMonth " + monthFormat.format(minDate));
                final Calendar mincal = Calendar.getInstance();
                mincal.setTime(minDate);
                final Calendar maxcal = Calendar.getInstance();
                maxcal.setTime(maxDate);
                yData = dataManager.getMonthData(mindateStr, height, "WaterMonth", monthStartOffset);
                if (yData.isEmpty()) {
                    for (int dayIndex = 0; dayIndex < daysInMonth; dayIndex++) {
                        yData.add(0.0f);
                    }
                }
                final HashMap<String, Integer> month1 = dataManager.getSummary(getActivity(), mindateStr, maxdateStr, "WaterMonth");
                this.activeTimeLabel.setText(R.string.tl_wt_consdm);
                this.activeTimeLabel.setVisibility(View.VISIBLE);
                this.emptyText.setText(formatWithSmallUnits("" + WaterFormatter.formatAmount(context2, month1.get("SUM(amount)"), true)));
                this.emptyText.setVisibility(View.VISIBLE);
                this.cardTextH.setVisibility(View.GONE);
                this.cardTextI.setVisibility(View.GONE);
                this.cardTextJ.setVisibility(View.GONE);
                this.cardTextAa.setVisibility(View.GONE);
                this.cardTextM.setVisibility(View.GONE);
                this.activityTimeLabel.setVisibility(View.GONE);
                this.cardTextY.setVisibility(View.GONE);
                this.cardTextD.setVisibility(View.GONE);
                this.cardTextE.setVisibility(View.GONE);
                this.cardTextF.setVisibility(View.GONE);
                this.activeTimeDivider.setVisibility(View.GONE);
                this.divider2.setVisibility(View.GONE);
                this.divider3.setVisibility(View.GONE);
                this.distanceDivider.setVisibility(View.GONE);
                this.divider5.setVisibility(View.GONE);
                this.dividerA.setVisibility(View.GONE);
                array = null;
            }
            break;
            case WaterYear:
            {
                this.yearCalendar.setTime(date);
                int k3 = this.yearCalendar.get(Calendar.YEAR);
                AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart WaterYear " + this.yearCalendar.get(Calendar.YEAR));
                yData = dataManager.getYearData(k3, k3 + "-12-31", 12, "WaterYear");
                if (yData.isEmpty()) {
                    for (int monthSlot = 0; monthSlot < 12; monthSlot++) {
                        yData.add(0.0f);
                    }
                }
                final HashMap<String, Integer> year1 = dataManager.getSummary(getActivity(), k3 + "-01-01", k3 + "-12-31", "WaterYear");
                this.activeTimeLabel.setText(R.string.tl_wt_consdm);
                this.activeTimeLabel.setVisibility(View.VISIBLE);
                this.emptyText.setText(formatWithSmallUnits("" + WaterFormatter.formatAmount(context2, year1.get("SUM(amount)"), true)));
                this.emptyText.setVisibility(View.VISIBLE);
                this.cardTextH.setVisibility(View.GONE);
                this.cardTextI.setVisibility(View.GONE);
                this.cardTextJ.setVisibility(View.GONE);
                this.cardTextAa.setVisibility(View.GONE);
                this.cardTextM.setVisibility(View.GONE);
                this.activityTimeLabel.setVisibility(View.GONE);
                this.cardTextY.setVisibility(View.GONE);
                this.cardTextD.setVisibility(View.GONE);
                this.cardTextE.setVisibility(View.GONE);
                this.cardTextF.setVisibility(View.GONE);
                this.activeTimeDivider.setVisibility(View.GONE);
                this.divider2.setVisibility(View.GONE);
                this.divider3.setVisibility(View.GONE);
                this.distanceDivider.setVisibility(View.GONE);
                this.divider5.setVisibility(View.GONE);
                this.dividerA.setVisibility(View.GONE);
                height = 12;
                array = null;
            }
            break;
            case SleepMonth:
            {
                this.monthCalendar.setTime(date);
                int month = this.monthCalendar.get(Calendar.MONTH);
                int year = this.monthCalendar.get(Calendar.YEAR);
                height = this.monthCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
                final GregorianCalendar firstDay = new GregorianCalendar(year, month, 1);
                final Date minDate = new Date(firstDay.getTime().getTime());
                final String mindateStr = sdf2.format(minDate);
                this.monthCalendar = Calendar.getInstance();
                this.monthCalendar.setTime(minDate);
                this.monthCalendar.add(Calendar.MONTH, 1);
                this.monthCalendar.add(Calendar.DATE, -1);
                final String maxdateStr = sdf2.format(new Date(this.monthCalendar.getTimeInMillis()));
                this.daysInMonth = height;
                AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart SleepMonth " + monthFormat.format(minDate));
                this.monthCalendar = Calendar.getInstance();
                this.monthCalendar.setTime(minDate);
                array = dataManager.getSleepMonthData(this.getActivity().getApplicationContext(), mindateStr, height, "SleepMonth");
                dataManager.getSummary(getActivity(), mindateStr, maxdateStr, "");
                showSleepStats(this.computeSleepAverages(array, mindateStr, maxdateStr, "month"), "SleepMonth");
                this.dividerA.setVisibility(View.VISIBLE);
                yData = null;
            }
            break;
            case SleepYear:
            {
                this.yearCalendar.setTime(date);
                int k3 = this.yearCalendar.get(Calendar.YEAR);
                array = dataManager.getSleepYearData(k3, k3 + "-12-31", 12, "SleepYear");
                dataManager.getSummary(getActivity(), k3 + "-01-01", k3 + "-12-31", "");
                showSleepStats(this.computeSleepAverages(array, k3 + "-01-01", k3 + "-12-31", "year"), "SleepYear");
                this.dividerA.setVisibility(View.VISIBLE);
                yData = null;
                height = 12;
            }
            break;
            case SleepWeek:
            {
                this.weekCalendar.setTime(date);
                // Sleep week uses getWeekRange, a different helper from the getWeekBounds used by
                // the step, calorie, water and skip week views. Index 0 is the start date and
                // index 1 the end date.
                final ArrayList<String> range3 = getWeekRange(sdf2, this.weekCalendar);
                array = dataManager.getSleepWeekData(this.getActivity().getApplicationContext(), range3.get(0), range3.get(1), "SleepWeek");

                logWeekTitle(range3);
                dataManager.getSummary(getActivity(), range3.get(0), range3.get(1), "");
                showSleepStats(this.computeSleepAverages(array, range3.get(0), range3.get(1), "week"), "SleepWeek");
                ArrayList<WeekSleepData> weekSleepData = new ArrayList<>();
                // The week sleep list is filled only on the newer data path. On the older path it
                // receives an empty list, and array is read again with the same arguments.
                if(AppUtils.usesNewSleepData(getActivity()))
                {
                    weekSleepData = HomeDataSource.getInstance(getActivity()).getWeekSleepData(range3.get(0));
                }
                else
                {
                    array = dataManager.getSleepWeekData(this.getActivity().getApplicationContext(), range3.get(0), range3.get(1), "SleepWeek");
                }
                showSleepList(weekSleepData);
                this.dividerA.setVisibility(View.VISIBLE);
                yData = null;
            }
            break;
            case WaterHr:
            {
                yData = new ArrayList<>();
                try {
                    final List<String> intervalList = Arrays.asList(this.getResources().getStringArray(R.array.arrTimeIntervals));
                    ArrayList<String> timeIntervals = new ArrayList<>(intervalList);
                    if (yData.isEmpty()) {
                        // Fills 96 zero slots before any log is placed, so the hourly water chart
                        // always has a full set of columns even on a day with no logs.
                        for (int slot = 0; slot < 96; ++slot) {
                            yData.add(0.0f);
                        }
                    }
                    // Put each water log of the day into its time slot
                    final Cursor data = dataManager.getWaterLogs(sdf2.format(date));
                    if (data.moveToFirst()) {
                        do {
                            final String value = data.getString(3);
                            // Column 6 must hold a date and time separated by a single space, with
                            // the time as HH:mm. Column 3 must parse as a float, or this log and
                            // all later ones are skipped by the catch below.
                            final String logTime = data.getString(6).split(" ")[1];
                            final Calendar current = Calendar.getInstance();
                            final Calendar start = Calendar.getInstance();
                            final Calendar end = Calendar.getInstance();
                            final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                            // The log time and each interval bound are parsed by the same HH:mm
                            // format. They therefore share one base date, and only the time of day
                            // decides the comparison.
                            current.setTime(simpleDateFormat2.parse(logTime));
                            for (int count = 0; count < timeIntervals.size(); ++count) {
                                start.setTime(simpleDateFormat2.parse(timeIntervals.get(count)));
                                end.setTime(simpleDateFormat2.parse(timeIntervals.get(count + 1)));
                                // Picks the first interval whose start is at or after the log
                                // time; the end check adds nothing once that holds. A log exactly
                                // on an interval's start goes into that interval.
                                if (current.getTimeInMillis() <= start.getTimeInMillis() && current.getTimeInMillis() <= end.getTimeInMillis()) {
                                    yData.add(count, Float.valueOf(value));
                                    yData.set(count, Float.valueOf(value));
                                    break;
                                }
                            }
                        } while (data.moveToNext());
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                final HashMap<String, Integer> wordp = dataManager.getSummary(getActivity(), sdf2.format(date), sdf2.format(date), getString(R.string.label_today));
                ensureDefaultSums(wordp);
                this.activeTimeLabel.setText(R.string.tl_wt_consdm);
                this.activeTimeLabel.setVisibility(View.VISIBLE);
                this.emptyText.setText(formatWithSmallUnits("" + WaterFormatter.formatAmount(context2, wordp.get("SUM(amount)"), true)));
                this.emptyText.setVisibility(View.VISIBLE);
                this.cardTextH.setVisibility(View.GONE);
                this.cardTextI.setVisibility(View.GONE);
                this.cardTextJ.setVisibility(View.GONE);
                this.cardTextAa.setVisibility(View.GONE);
                this.cardTextM.setVisibility(View.GONE);
                this.activityTimeLabel.setVisibility(View.GONE);
                this.cardTextY.setVisibility(View.GONE);
                this.cardTextD.setVisibility(View.GONE);
                this.cardTextE.setVisibility(View.GONE);
                this.cardTextF.setVisibility(View.GONE);
                this.activeTimeDivider.setVisibility(View.GONE);
                this.divider2.setVisibility(View.GONE);
                this.divider3.setVisibility(View.GONE);
                this.distanceDivider.setVisibility(View.GONE);
                this.divider5.setVisibility(View.GONE);
                this.dividerA.setVisibility(View.GONE);
                array = null;
            }
            break;
            case SleepHr:
                // Only hourly sleep sets a dark background and shows the mode selector. The reset
                // above hides both again for every other range.
                this.backgroundLayout.setBackgroundColor(Color.parseColor("#14101c"));
                this.radioGroup.setVisibility(View.VISIBLE);
                showSleepStats(dataManager.getDaySleepSummary(getActivity(), sdf2.format(date), this.sleepMode), "SleepHr");
                // falls through
            default:
                yData = null;
                array = null;
                break;
            case SkipWeek:
            {
                this.layoutTopLeft.setVisibility(View.GONE);
                this.cardTextK.setVisibility(View.GONE);
                this.weekCalendar.setTime(date);
                ArrayList<String> weekRange = getWeekBounds(sdf2, this.weekCalendar);
                yData = dataManager.getWeekData(weekRange.get(0), "SkipWeek");
                logWeekTitle(weekRange);

                HashMap<String, Integer> weekSkipInfo = dataManager.getSummary(this.getActivity().getApplicationContext(), weekRange.get(0), weekRange.get(1), "");
                ensureDefaultSums(weekSkipInfo);
                populateSummary(weekSkipInfo, yData);
                array = null;
            }
            break;
            case SkipMonth:
            {
                this.layoutTopLeft.setVisibility(View.GONE);
                this.cardTextK.setVisibility(View.GONE);
                this.monthCalendar.setTime(date);
                int month = this.monthCalendar.get(Calendar.MONTH);
                int year = this.monthCalendar.get(Calendar.YEAR);
                final int skipWeeks = this.monthCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
                final GregorianCalendar skipFirstDay = new GregorianCalendar(year, month, 1);
                final Date skipMinDate = new Date(skipFirstDay.getTime().getTime());
                final String minSkipDate = sdf2.format(skipMinDate);
                this.monthCalendar = Calendar.getInstance();
                this.monthCalendar.setTime(skipMinDate);
                int dayOfWeekSkipMin = this.monthCalendar.get(Calendar.DAY_OF_WEEK);
                final int skipMonthOffset = (this.firstDayOfWeek + 7 - dayOfWeekSkipMin) % 7;
                this.monthCalendar.add(Calendar.MONTH, 1);
                this.monthCalendar.add(Calendar.DATE, -1);
                final Date skipMaxDate = new Date(this.monthCalendar.getTimeInMillis());
                final String maxSkipDateStr = sdf2.format(skipMaxDate);
                this.daysInMonth = skipWeeks;
                AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart StepMonth " + monthFormat.format(skipMinDate));
                this.monthCalendar = Calendar.getInstance();
                this.monthCalendar.setTime(skipMinDate);
                final Calendar mincal = Calendar.getInstance();
                mincal.setTime(skipMinDate);
                final Calendar maxcal = Calendar.getInstance();
                maxcal.setTime(skipMaxDate);
                // Skip months use the same week offset, sixth-week trim and padding rules as step
                // months.
                yData = dataManager.getMonthData(minSkipDate, skipWeeks, "SkipMonth", skipMonthOffset);
                if (yData != null && yData.size() == 6 && Float.compare((Float) yData.get(5), 0.0F) == 0)
                    yData.remove(5);

                if (yData.isEmpty()) {
                    for (int daySlot = 0; daySlot < this.daysInMonth; daySlot++) {
                        yData.add(0.0f);
                    }
                }
                // The column count is reset after the trim, as in the step month view.
                height = this.daysInMonth = yData.size();
                HashMap<String, Integer> monthSkipInfo = dataManager.getSummary(this.getActivity(), minSkipDate, maxSkipDateStr, "");
                ensureDefaultSums(monthSkipInfo);
                populateSummary(monthSkipInfo, yData);
                array = null;
            }
            break;
            case SkipYear:
            {
                this.layoutTopLeft.setVisibility(View.GONE);
                this.cardTextK.setVisibility(View.GONE);
                this.yearCalendar.setTime(date);
                int skipYear = this.yearCalendar.get(Calendar.YEAR);
                yData = dataManager.getYearData(skipYear, skipYear + "-12-31", 12, "SkipYear");
                if (yData.isEmpty()) {
                    for (int monthSlot = 0; monthSlot < 12; monthSlot++) {
                        yData.add(0.0f);
                    }
                }
                HashMap<String, Integer> yearSkipInfo = dataManager.getSummary(this.getActivity(), skipYear + "-01-01", skipYear + "-12-31", "");
                ensureDefaultSums(yearSkipInfo);
                populateSummary(yearSkipInfo, yData);
                height = 12;
                array = null;
            }
            break;
            }

            // Only the week, month and year sleep ranges draw from array. Hourly sleep draws from
            // cursors, and every other range draws yData through buildDataPoints.
            if (rangeType != ChartRange.SleepYear && rangeType != ChartRange.SleepMonth && rangeType != ChartRange.SleepWeek) {
                if (rangeType == ChartRange.SleepHr) {
                    // The newer sleep data path prefers records and details and falls back to the
                    // log tables only when both are empty. The older path does the opposite. Each
                    // moveToFirst call also leaves its cursor on the first row before drawing.
                    if (AppUtils.usesNewSleepData(getActivity())) {
                        Cursor hrSleep1 = dataManager.getSleepRecords(sdf2.format(date));
                        Cursor hrSleep2 = dataManager.getSleepDetails(sdf2.format(date));
                        if ((hrSleep1 == null || !hrSleep1.moveToFirst()) && (hrSleep2 == null || !hrSleep2.moveToFirst())) {
                            Cursor hrSleeeByte1 = dataManager.getSleepLogs(sdf2.format(date));
                            Cursor hrSleepByte2 = dataManager.getSleepLogDetails(sdf2.format(date));
                            this.drawSleepGraph(hrSleeeByte1, hrSleepByte2, 5, false);
                        } else {
                            this.buildSleepChart(hrSleep1, hrSleep2, 5, true);
                        }
                    } else {
                        Cursor hrSleeeByte1 = dataManager.getSleepLogs(sdf2.format(date));
                        Cursor hrSleepByte2 = dataManager.getSleepLogDetails(sdf2.format(date));
                        if ((hrSleeeByte1 == null || !hrSleeeByte1.moveToFirst()) && (hrSleepByte2 == null || !hrSleepByte2.moveToFirst())) {
                            Cursor hrSleep1 = dataManager.getSleepRecords(sdf2.format(date));
                            Cursor hrSleep2 = dataManager.getSleepDetails(sdf2.format(date));
                            this.buildSleepChart(hrSleep1, hrSleep2, 5, true);
                        } else if (hrSleeeByte1.moveToFirst()) {
                            this.drawSleepGraph(hrSleeeByte1, hrSleepByte2, 5, false);
                        }
                    }
                } else {
                    buildDataPoints(width, height, yData, rangeType, interval);
                }
            } else {
                // Summary cards are hidden before the sleep chart and stats are drawn, so they do
                // not show under the sleep view.
                hideSummaryViews();
                this.renderSleepGraph(rangeType, width, height, array);
                // sleepStats was cleared at the start of this call, so it holds only entries added
                // during this load.
                this.populateSleepStats(sleepStats);
            }
        } catch (final Exception err) {
            // Any failure ends the load here without rethrowing. Views keep whatever state they
            // had reached when the failure happened.
            AppUtils.logException(err);
        }
    }
}
