package com.galridex.graph;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.adapters.BlocksOptionsAdapter;
import com.galridex.adapters.HabitFollowerAdapter;
import com.galridex.buildingblocks.OldDataDownloadInterface;
import com.galridex.constants.CommonMethods;
import com.galridex.graph.hChartUtils.HChartGraphsHelper;
import com.galridex.interfaces.GalriDexCheckChangeListener;
import com.galridex.models.ProfileData;
import com.galridex.utils.UnitDistance;
import com.galridex.utils.UnitDuration;
import com.galridex.utils.UnitWaterLog;
import com.galridex.widgets.GalriDexRadioGroupGraph;
import com.highsoft.highcharts.common.hichartsclasses.HIOptions;
import com.highsoft.highcharts.core.HIChartView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.DateFormat;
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
 * Fragment that draws one column chart for steps, calories, water, sleep or skip data over an
 * hour, week, month or year range. It also fills the summary rows under the chart. loadChart is
 * the single entry point; every branch writes the same shared views, so each branch must set
 * visibility for every row it relies on.
 */
public class ColumnChartFragment extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener, BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener, OldDataDownloadInterface {

    /**
     * Passed to the daily sleep summary query in the SleepHr case.
     */
    public int selectionType;
    public Calendar calendarWeek = Calendar.getInstance();
    public Calendar calendarMonth = Calendar.getInstance();
    public Calendar calendarYear = Calendar.getInstance();
    public GraphMode selectedGraphMode;
    public RelativeLayout graphParentLayout;
    public Context mActivity;
    /**
     * Read as the target DAY_OF_WEEK when month views compute the day offset passed to the month
     * queries.
     */
    public int result;
    /**
     * Holds the number of month columns from the most recent month load; month cases rewrite it
     * before use.
     */
    public int STEP_MONTH_COLUMN;
    public Bundle bundle;
    public Context context;
    public RelativeLayout layGraph;
    public HIChartView hiChartView;
    public GalriDexRadioGroupGraph rgTypeSleep;
    public TextView lblSummary1, lblSummary2, lblSummary3, lblSummary4, lblSummary5, lblSummary6, lblSummary7;
    public TextView txtSummary1, txtSummary2, txtSummary3, txtSummary4, txtSummary5, txtSummary6, txtSummary7;
    public View divider1, divider2, divider3, divider4, divider5, divider6;
    public LinearLayout tableRow3;
    public LinearLayout tableRow4, tableRow6, tableRow5, tableRow2, tableRow7;
    public TextView note;
    public ImageView imgPrevious;
    public ArrayList statsList;
    public final ArrayList list;
    public View layoutLegends;
    public ImageView imgDownload;

    public ImageView imvShare;

    public enum GraphMode {
        Steps, Calories, Water, Sleep, Skip
    }

    /**
     * Names combine a metric and a range. loadChart matches on the substrings "Year" and "Step",
     * so new constants must follow the same naming pattern to get that handling.
     */
    public enum GraphType {
        StepSixHr, StepHr, CaloriesSixHr, CaloriesHr, SkipHr,
        StepWeek, CaloriesWeek, SkipWeek, StepMonth, CaloriesMonth, SkipMonth,
        WaterHr, SleepHr, WaterMonth, SleepMonth, WaterWeek, SleepWeek, StepYear,
        CaloriesYear, SkipYear, WaterYear, SleepYear
    }

    /**
     * Sets row and divider visibility for the selected mode. Steps hides row 3 and divider 3.
     * Sleep relabels row 5 and shows an empty row 6 label. Every other mode hides rows 2 to 6 and
     * dividers 1 to 5, and leaves row 7 and divider 6 unchanged.
     */
    public final void UpdateVisibility() {
        if (GraphMode.Steps.equals(selectedGraphMode)) {
            tableRow3.setVisibility(View.GONE);
            tableRow4.setVisibility(View.VISIBLE);
            tableRow6.setVisibility(View.VISIBLE);
            tableRow7.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            divider3.setVisibility(View.GONE);
            divider4.setVisibility(View.VISIBLE);
            divider5.setVisibility(View.VISIBLE);
            divider6.setVisibility(View.VISIBLE);
        } else if (GraphMode.Sleep.equals(selectedGraphMode)) {
            lblSummary5.setText(getString(R.string.total_sleep));
            lblSummary5.setVisibility(View.VISIBLE);
            // Label 6 is blanked but kept visible, so its row keeps its place in the layout.
            lblSummary6.setText("");
            lblSummary6.setVisibility(View.VISIBLE);
            tableRow5.setVisibility(View.VISIBLE);
            tableRow4.setVisibility(View.GONE);
            tableRow6.setVisibility(View.GONE);
            divider5.setVisibility(View.GONE);
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            divider3.setVisibility(View.VISIBLE);
            divider4.setVisibility(View.GONE);
        } else {
            tableRow2.setVisibility(View.GONE);
            tableRow3.setVisibility(View.GONE);
            tableRow4.setVisibility(View.GONE);
            tableRow5.setVisibility(View.GONE);
            tableRow6.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
            divider4.setVisibility(View.GONE);
            divider5.setVisibility(View.GONE);
        }
    }

    /**
     * date may be any moment inside the period to show; week, month and year bounds are derived
     * from it. intervals is overwritten for month and year types. unit and columnCount are passed
     * through to the column generator unchanged.
     */
    public final void loadChart(final Date date, final int unit, int intervals, final GraphType graphType, final int columnCount) {
        // Hidden at the start of every load; only the StepHr, WaterHr and SleepHr cases show it
        // again.
        imgDownload.setVisibility(View.GONE);
        try {
            // Cleared on every load so stats from a previous range are never shown with a new one.
            statsList.clear();

            CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart");
            DateFormat dateformatMonth = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
            SimpleDateFormat sdfdate1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String joinedSinceNew = (String) CommonMethods.getPreferences(getActivity(), "joinedSinceNew", 2);
            // Formatting then re-parsing with a date-only pattern drops the time of day, so the
            // comparison below works on whole calendar days.
            Date joinedSince = sdfdate1.parse(sdfdate1.format(date));
            // The join date comes from the stored preference in yyyy-MM-dd form. A missing or
            // malformed value throws here, and the outer catch then skips the whole chart.
            Date compareDate = sdfdate1.parse(joinedSinceNew);
            Calendar calUser = Calendar.getInstance();
            calUser.setTime(compareDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(joinedSince);
            int yearJoined = cal.get(Calendar.YEAR);
            int yearUserJoined = calUser.get(Calendar.YEAR);

            String graphTypeName = graphType.toString();
            // Date.getYear is offset by 1900 on both sides, so this is a plain year comparison. A
            // chart date in a year before the join year shows the "No data available" chart and
            // nothing else.
            if (joinedSince.getYear() < compareDate.getYear() && !joinedSince.after(compareDate)) {
                HChartGraphsHelper graphOptions = new HChartGraphsHelper(bundle, "nodataavailable", context, null);
                HIOptions options = graphOptions.initData();
                options.getSubtitle().setText("No data available");
                // The note is shown only when a MAC id is stored in the profile.
                if (!TextUtils.isEmpty(ProfileData.getKeyMacId(mActivity))) {
                    note.setVisibility(View.VISIBLE);
                }
                hiChartView.setOptions(options);
                hiChartView.reload();
                // In the no-data case the parent layout is emptied and share is hidden. None of
                // the summary rows are touched on this path.
                graphParentLayout.removeAllViews();
                imvShare.setVisibility(View.GONE);
            } else {
                // In the join year, any graph type whose name contains "Year" hides the back
                // arrow, since there is no earlier year to move to.
                if ((yearJoined - yearUserJoined == 0) && graphTypeName.contains("Year")) {
                    imgPrevious.setVisibility(View.INVISIBLE);
                } else {
                    imgPrevious.setVisibility(View.VISIBLE);
                }

                Calendar today = Calendar.getInstance();
                long dateDiff = CommonMethods.getDaysDiff(requireContext(), today);
                // This check runs after the year check, so its result decides the final visibility
                // of imgPrevious.
                if (dateDiff <= 0) {
                    imgPrevious.setVisibility(View.INVISIBLE);
                } else {
                    imgPrevious.setVisibility(View.VISIBLE);
                }

                CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart");
                Date endDate = null;
                DatabaseHandler dbh = DatabaseHandler.getInstance(this.context);
                String startMonth = null, endMonth = null;
                ArrayList stepsData = null;
                JSONArray sleepData = null;

                // Summary labels and values start invisible so each case below turns on only the
                // ones it fills.
                lblSummary1.setVisibility(View.INVISIBLE);
                lblSummary2.setVisibility(View.INVISIBLE);
                lblSummary3.setVisibility(View.INVISIBLE);
                lblSummary4.setVisibility(View.INVISIBLE);
                txtSummary1.setVisibility(View.INVISIBLE);
                txtSummary2.setVisibility(View.INVISIBLE);
                txtSummary3.setVisibility(View.INVISIBLE);


                // Reset to transparent on every load because SleepHr paints a dark background.
                // Without this, other graph types would keep that color after a SleepHr chart.
                layGraph.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                // Hidden by default; only SleepHr turns the sleep type selector back on.
                rgTypeSleep.setVisibility(View.GONE);

                switch (graphType) {
                    case StepHr:
                        imgDownload.setVisibility(View.VISIBLE);

                        layoutLegends.setVisibility(View.GONE);
                        stepsData = dbh.getDeviceActivity(getActivity().getApplicationContext(), sdfdate1.format(date));
                        HashMap<String, Integer> hmap = dbh.getSummary(getActivity().getApplicationContext(), sdfdate1.format(date), sdfdate1.format(date), getString(R.string.label_today));

                        // Must run before the Integer sums below are unboxed. Unboxing a null sum
                        // throws, which would end in the outer catch with the summary half filled.
                        checkNullValuesforGraph(hmap);

                        lblSummary1.setText(getString(R.string.actv_time));
                        // Unboxed to int here; a null value for this key throws.
                        int att = hmap.get("SUM(totalActiveTime)");
                        txtSummary1.setVisibility(View.VISIBLE);
                        lblSummary1.setVisibility(View.VISIBLE);
                        divider1.setVisibility(View.VISIBLE);
                        txtSummary1.setText(getDualStyledText(UnitDuration.getDisplayDuration(att) + ""));

                        lblSummary2.setText(R.string.acitvty_tme);
                        lblSummary2.setVisibility(View.VISIBLE);
                        String durCal = UnitDuration.getDisplayDuration(hmap.get("SUM(duration)")) + "";
                        txtSummary2.setText(getDualStyledText(durCal));
                        txtSummary2.setVisibility(View.VISIBLE);
                        divider2.setVisibility(View.VISIBLE);

                        lblSummary3.setText(R.string.ttl_actv_time);
                        // The total active time row is hidden when both sums are zero, rather than
                        // showing a zero duration.
                        if (hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)") == 0) {
                            txtSummary3.setVisibility(View.GONE);
                            lblSummary3.setVisibility(View.GONE);
                            divider3.setVisibility(View.GONE);
                        } else {
                            txtSummary3.setVisibility(View.VISIBLE);
                            lblSummary3.setVisibility(View.VISIBLE);
                            divider3.setVisibility(View.VISIBLE);
                            txtSummary3.setText(getDualStyledText(UnitDuration.getDisplayDuration(hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + ""));
                        }

                        lblSummary4.setText(R.string.ttl_dis);
                        lblSummary4.setVisibility(View.VISIBLE);
                        if (hmap.get("SUM(distance)") != 0) {
                            // The displayed distance is derived from SUM(steps) through
                            // UnitDistance.getDistance, not read from SUM(distance).
                            txtSummary4.setText(getDualStyledText(UnitDistance.getDisplayDistance(this.context, UnitDistance.getDistance(this.context, hmap.get("SUM(steps)"))) + ""));
                        } else {
                            txtSummary4.setText(getDualStyledText(UnitDistance.getDisplayDistance(this.context, UnitDistance.getDistance(this.context, hmap.get("SUM(steps)"))) + ""));
                        }

                        txtSummary4.setVisibility(View.VISIBLE);
                        divider4.setVisibility(View.VISIBLE);

                        lblSummary5.setText(R.string.ttl_steps);
                        lblSummary5.setVisibility(View.VISIBLE);
                        divider5.setVisibility(View.VISIBLE);

                        lblSummary7.setText(getResources().getString(R.string.most_act_hour));
                        try {
                            // Expects "steps hour" as two space-separated tokens, with the hour in
                            // 0 to 23. Any other shape hides the row. A null or non-numeric value
                            // throws and is caught just below, leaving row 7 as it was.
                            String mHour = dbh.getMostHourStepsFromDB(sdfdate1.format(date));
                            String[] mHourArr = mHour.split(" ");
                            if (mHourArr.length == 2) {
                                // Converts the 24-hour slot into a 12-hour range. For example, 0
                                // gives "12-1 AM", 9 gives "9-10 AM", 12 gives "12-1 PM" and 15
                                // gives "3-4 PM".
                                int hr = Integer.parseInt(mHourArr[1]);
                                if (hr == 0) {
                                    mHour = "12-1 AM";
                                } else if (hr == 12) {
                                    mHour = "12-1 PM";
                                } else if (hr < 12) {
                                    mHour = hr + "-" + (hr + 1) + " AM";
                                } else {
                                    mHour = (hr - 12) + "-" + (hr - 11) + " PM";
                                }
                                tableRow7.setVisibility(View.VISIBLE);
                                lblSummary7.setVisibility(View.VISIBLE);
                                txtSummary7.setText(getDualStyledText(mHour + " (" + mHourArr[0] + " steps )"));
                            } else {
                                txtSummary7.setText("");
                                txtSummary7.setVisibility(View.GONE);
                                lblSummary7.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }

                        lblSummary6.setText(R.string.google_fi_steps);
                        tableRow6.setVisibility(View.GONE);
                        divider6.setVisibility(View.GONE);
                        String stepsDataString = hmap.get("SUM(steps)") + "";
                        String fitSteps = "0";
                        // The fit steps row is shown only when the sum exists and is non-zero.
                        // setFitSteps is still called with "0" when the sum exists but is zero.
                        if (hmap.get("SUM(fitSteps)") != null) {
                            if (hmap.get("SUM(fitSteps)") != 0) {
                                fitSteps = hmap.get("SUM(fitSteps)") + "";
                                tableRow6.setVisibility(View.VISIBLE);
                                divider6.setVisibility(View.VISIBLE);
                            } else {
                                tableRow6.setVisibility(View.GONE);
                                divider6.setVisibility(View.GONE);
                            }
                            setFitSteps(fitSteps);
                        }
                        setSteps(stepsDataString);
                        String sleepDataString = (hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + (hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + "";
                        if (GraphMode.Sleep.equals(selectedGraphMode)) {
                            // A placeholder is written before setSleepData, so the view shows "0h
                            // 0m" if nothing replaces it.
                            txtSummary5.setText("0h 0m");
                            txtSummary5.setVisibility(View.VISIBLE);
                            setSleepData(sleepDataString);
                        }
                        break;


                    // Week ranges come from calculateStartEndDateWeek as [start, end], both
                    // yyyy-MM-dd strings from sdfdate1. The activity query takes only the start.
                    case StepWeek:
                        tableRow7.setVisibility(View.GONE);
                        calendarWeek.setTime(date);
                        ArrayList range = calculateStartEndDateWeek(sdfdate1, calendarWeek);
                        stepsData = dbh.getDeviceActivityFromTo((String) range.get(0), "StepWeek");

                        setWeekTitle(range);
                        hmap = dbh.getSummary(getActivity().getApplicationContext(), (String) range.get(0), (String) range.get(1), "");

                        checkNullValuesforGraph(hmap);

                        lblSummary1.setText(getString(R.string.actv_time));
                        lblSummary1.setVisibility(View.VISIBLE);
                        txtSummary1.setText(getDualStyledText(UnitDuration.getDisplayDuration(hmap.get("SUM(totalActiveTime)")) + ""));
                        txtSummary1.setVisibility(View.VISIBLE);
                        divider1.setVisibility(View.VISIBLE);

                        lblSummary2.setText(R.string.acitvty_tme);
                        lblSummary2.setVisibility(View.VISIBLE);
                        txtSummary2.setText(getDualStyledText(UnitDuration.getDisplayDuration(hmap.get("SUM(duration)")) + ""));
                        txtSummary2.setVisibility(View.VISIBLE);
                        divider2.setVisibility(View.VISIBLE);

                        lblSummary3.setText(R.string.ttl_actv_time);
                        lblSummary3.setVisibility(View.VISIBLE);
                        txtSummary3.setText(getDualStyledText(UnitDuration.getDisplayDuration(hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + ""));
                        txtSummary3.setVisibility(View.VISIBLE);
                        divider3.setVisibility(View.VISIBLE);

                        lblSummary4.setText(R.string.ttl_dis);
                        lblSummary4.setVisibility(View.VISIBLE);
                        txtSummary4.setText(getDualStyledText(UnitDistance.getDisplayDistance(this.context, UnitDistance.getDistance(this.context, hmap.get("SUM(steps)"))) + ""));
                        txtSummary4.setVisibility(View.VISIBLE);
                        divider4.setVisibility(View.VISIBLE);

                        lblSummary5.setText(R.string.ttl_steps);
                        lblSummary5.setVisibility(View.VISIBLE);
                        divider5.setVisibility(View.VISIBLE);

                        lblSummary6.setText(R.string.google_fi_steps);
                        tableRow6.setVisibility(View.GONE);
                        divider6.setVisibility(View.GONE);
                        float sSteps = 0;
                        // A null list leaves the total at 0. Elements are cast to Float, so the
                        // query must return Float values.
                        if (stepsData != null) {
                            for (int iStep = 0; iStep < stepsData.size(); iStep++) {
                                sSteps += (Float) stepsData.get(iStep);
                            }
                        }
                        // Truncated, not rounded: a float total of 1234.7 displays as 1234.
                        stepsDataString = (int) sSteps + "";
                        fitSteps = "0";
                        if (hmap.get("SUM(fitSteps)") != null) {
                            if (hmap.get("SUM(fitSteps)") != 0) {
                                fitSteps = hmap.get("SUM(fitSteps)") + "";
                                tableRow6.setVisibility(View.VISIBLE);
                                divider6.setVisibility(View.VISIBLE);
                            } else {
                                tableRow6.setVisibility(View.GONE);
                                divider6.setVisibility(View.GONE);
                            }
                            setFitSteps(fitSteps);
                        }
                        setSteps(stepsDataString);
                        sleepDataString = (hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + (hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + "";
                        if (GraphMode.Sleep.equals(selectedGraphMode)) {
                            txtSummary5.setText("0h 0m");
                            txtSummary5.setVisibility(View.VISIBLE);
                            setSleepData(sleepDataString);
                        }
                        layoutLegends.setVisibility(View.GONE);
                        break;

                    case StepMonth:
                        tableRow7.setVisibility(View.GONE);
                        // calendarMonth is replaced by fresh instances below. After any month case
                        // it holds the 1st of the shown month, not the date passed in.
                        calendarMonth.setTime(date);
                        final int month = calendarMonth.get(Calendar.MONTH);
                        final int year = calendarMonth.get(Calendar.YEAR);
                        // getActualMaximum(WEEK_OF_MONTH) is 4 to 6, depending on month length,
                        // the weekday of the 1st and the calendar's first day of week. This count
                        // sets the column count for the month query.
                        final int totalColumns = calendarMonth.getActualMaximum(Calendar.WEEK_OF_MONTH);//No of weeks
                        Calendar calendarStartDate = new GregorianCalendar(year, month, 1);
                        Date currentDate = new Date(calendarStartDate.getTime().getTime());
                        startMonth = sdfdate1.format(currentDate);
                        calendarMonth = Calendar.getInstance();
                        calendarMonth.setTime(currentDate);
                        final int c = calendarMonth.get(Calendar.DAY_OF_WEEK);
                        // Number of days from the 1st of the month forward to the first day whose
                        // DAY_OF_WEEK equals result, when result is 1 to 7. Example: result 2 and
                        // a month starting on DAY_OF_WEEK 5 gives (2 + 7 - 5) % 7 = 4, so the 5th.
                        // A month that already starts on that day gives 0.
                        final int date_val = (this.result + 7 - c) % 7;
                        // From the 1st, one month forward then one day back always lands on the
                        // month's last day, whatever its length (28 to 31). endMonth is that day
                        // as yyyy-MM-dd.
                        calendarMonth.add(Calendar.MONTH, 1);
                        calendarMonth.add(Calendar.DATE, -1);
                        long lastDayOfMonth = calendarMonth.getTimeInMillis();
                        Date endDate1 = new Date(lastDayOfMonth);
                        endMonth = sdfdate1.format(endDate1);
                        // First set to the week count for the query and the zero padding, then
                        // overwritten with the final bar count.
                        STEP_MONTH_COLUMN = totalColumns;
                        CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart StepMonth " + dateformatMonth.format(currentDate));
                        calendarMonth = Calendar.getInstance();
                        calendarMonth.setTime(currentDate);
                        Calendar calendarStartDates = Calendar.getInstance();

                        calendarStartDates.setTime(currentDate);
                        Calendar calendarEndDate = Calendar.getInstance();
                        calendarEndDate.setTime(endDate1);
                        stepsData = dbh.getDeviceActivityFromTo(startMonth, totalColumns, "StepMonth", date_val);
                        // A sixth column whose value is exactly zero is dropped, so a month with
                        // an empty trailing partial week draws five bars instead of six. Non-zero
                        // sixth columns are kept.
                        if (stepsData != null && stepsData.size() == 6) {
                            if (Float.compare(((Float) stepsData.get(5)).floatValue(), 0) == 0) {
                                stepsData.remove(5);
                            }
                        }
                        // An empty result is padded with one zero per expected column, so the
                        // chart still draws an empty grid.
                        if (stepsData.isEmpty()) {
                            for (int i = 0; i < STEP_MONTH_COLUMN; i++) {
                                stepsData.add(0f);
                            }
                        }
                        // Resynced after the trim above so intervals and STEP_MONTH_COLUMN match
                        // the number of bars actually handed to the chart.
                        this.STEP_MONTH_COLUMN = stepsData.size();
                        intervals = this.STEP_MONTH_COLUMN;
                        hmap = dbh.getSummary(getActivity(), startMonth, endMonth, "");

                        checkNullValuesforGraph(hmap);

                        lblSummary1.setText(getString(R.string.actv_time));
                        lblSummary1.setVisibility(View.VISIBLE);
                        txtSummary1.setText(getDualStyledText(UnitDuration.getDisplayDuration(hmap.get("SUM(totalActiveTime)")) + ""));
                        txtSummary1.setVisibility(View.VISIBLE);
                        divider1.setVisibility(View.VISIBLE);

                        lblSummary2.setText(R.string.acitvty_tme);
                        lblSummary2.setVisibility(View.VISIBLE);
                        txtSummary2.setText(getDualStyledText(UnitDuration.getDisplayDuration(hmap.get("SUM(duration)")) + ""));
                        txtSummary2.setVisibility(View.VISIBLE);
                        divider2.setVisibility(View.VISIBLE);

                        lblSummary3.setText(R.string.ttl_actv_time);
                        lblSummary3.setVisibility(View.VISIBLE);
                        txtSummary3.setText(getDualStyledText(UnitDuration.getDisplayDuration(hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + ""));
                        txtSummary3.setVisibility(View.VISIBLE);
                        divider3.setVisibility(View.VISIBLE);

                        lblSummary4.setText(R.string.ttl_dis);
                        lblSummary4.setVisibility(View.VISIBLE);
                        // The month and year views show distance as a whole number, truncated with
                        // an int cast before formatting.
                        txtSummary4.setText(getDualStyledText(UnitDistance.getDisplayDistanceWithoutFloating(this.context, (int) UnitDistance.getDistance(this.context, hmap.get("SUM(steps)"))) + ""));
                        txtSummary4.setVisibility(View.VISIBLE);
                        divider4.setVisibility(View.VISIBLE);

                        lblSummary5.setText(R.string.ttl_steps);
                        lblSummary5.setVisibility(View.VISIBLE);
                        divider5.setVisibility(View.VISIBLE);

                        lblSummary6.setText(R.string.google_fi_steps);
                        tableRow6.setVisibility(View.GONE);
                        divider6.setVisibility(View.GONE);
                        sSteps = 0;
                        for (int iStep = 0; iStep < stepsData.size(); iStep++) {
                            sSteps += (Float) stepsData.get(iStep);
                        }
                        stepsDataString = (int) sSteps + "";
                        fitSteps = "0";
                        if (hmap.get("SUM(fitSteps)") != null) {
                            if (hmap.get("SUM(fitSteps)") != 0) {
                                fitSteps = hmap.get("SUM(fitSteps)") + "";
                                tableRow6.setVisibility(View.VISIBLE);
                                divider6.setVisibility(View.VISIBLE);
                            } else {
                                tableRow6.setVisibility(View.GONE);
                                divider6.setVisibility(View.GONE);
                            }
                            setFitSteps(fitSteps);
                        }
                        setSteps(stepsDataString);
                        sleepDataString = (hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + (hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + "";
                        if (GraphMode.Sleep.equals(selectedGraphMode)) {
                            txtSummary5.setText("0h 0m");
                            txtSummary5.setVisibility(View.VISIBLE);
                            setSleepData(sleepDataString);
                        }
                        layoutLegends.setVisibility(View.GONE);
                        break;

                    case StepYear:
                        tableRow7.setVisibility(View.GONE);
                        calendarYear.setTime(date);
                        final int yearY = calendarYear.get(Calendar.YEAR);
                        // Year queries bucket by month into 12 columns. An empty result is padded
                        // with 12 zeros below.
                        stepsData = dbh.getDeviceActivityFromToByYear(yearY, (yearY + "-12-31"), 12, "StepYear");
                        if (stepsData.isEmpty()) {
                            for (int i = 0; i < 12; i++) {
                                stepsData.add(0f);
                            }
                        }
                        hmap = dbh.getSummary(getActivity(), yearY + "-01-01", yearY + "-12-31", "");
                        checkNullValuesforGraph(hmap);

                        lblSummary1.setText(getString(R.string.actv_time));
                        lblSummary1.setVisibility(View.VISIBLE);
                        txtSummary1.setText(getDualStyledText(UnitDuration.getDisplayDuration(hmap.get("SUM(totalActiveTime)")) + ""));
                        txtSummary1.setVisibility(View.VISIBLE);
                        divider1.setVisibility(View.VISIBLE);

                        lblSummary2.setText(R.string.acitvty_tme);
                        lblSummary2.setVisibility(View.VISIBLE);
                        txtSummary2.setText(getDualStyledText(UnitDuration.getDisplayDuration(hmap.get("SUM(duration)")) + ""));
                        txtSummary2.setVisibility(View.VISIBLE);
                        divider2.setVisibility(View.VISIBLE);

                        lblSummary3.setText(R.string.ttl_actv_time);
                        lblSummary3.setVisibility(View.VISIBLE);
                        txtSummary3.setText(getDualStyledText(UnitDuration.getDisplayDuration(hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + ""));
                        txtSummary3.setVisibility(View.VISIBLE);
                        divider3.setVisibility(View.VISIBLE);

                        lblSummary4.setText(R.string.ttl_dis);
                        lblSummary4.setVisibility(View.VISIBLE);
                        txtSummary4.setText(getDualStyledText(UnitDistance.getDisplayDistanceWithoutFloating(this.context, (int) UnitDistance.getDistance(this.context, hmap.get("SUM(steps)"))) + ""));
                        txtSummary4.setVisibility(View.VISIBLE);
                        divider4.setVisibility(View.VISIBLE);

                        lblSummary5.setText(R.string.ttl_steps);
                        lblSummary5.setVisibility(View.VISIBLE);
                        divider5.setVisibility(View.VISIBLE);

                        lblSummary6.setText(R.string.google_fi_steps);
                        tableRow6.setVisibility(View.GONE);
                        divider6.setVisibility(View.GONE);
                        sSteps = 0;
                        for (int iStep = 0; iStep < stepsData.size(); iStep++) {
                            sSteps += (Float) stepsData.get(iStep);
                        }
                        stepsDataString = (int) sSteps + "";
                        fitSteps = "0";
                        if (hmap.get("SUM(fitSteps)") != null) {
                            if (hmap.get("SUM(fitSteps)") != 0) {
                                fitSteps = hmap.get("SUM(fitSteps)") + "";
                                tableRow6.setVisibility(View.VISIBLE);
                                divider6.setVisibility(View.VISIBLE);
                            } else {
                                tableRow6.setVisibility(View.GONE);
                                divider6.setVisibility(View.GONE);
                            }
                            setFitSteps(fitSteps);
                        }
                        setSteps(stepsDataString);
                        sleepDataString = (hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + (hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + "";
                        if (GraphMode.Sleep.equals(selectedGraphMode)) {
                            txtSummary5.setText("0h 0m");
                            txtSummary5.setVisibility(View.VISIBLE);
                            setSleepData(sleepDataString);
                        }
                        layoutLegends.setVisibility(View.GONE);
                        // Fixed at 12 so the x axis shows one interval per month regardless of the
                        // caller's value.
                        intervals = 12;
                        break;

                    case CaloriesWeek:
                        calendarWeek.setTime(date);
                        ArrayList ranges = calculateStartEndDateWeek(sdfdate1, calendarWeek);
                        stepsData = dbh.getDeviceActivityFromTo((String) ranges.get(0), "CaloriesWeek");
                        setWeekTitle(ranges);
                        hmap = dbh.getSummary(getActivity(), (String) ranges.get(0), (String) ranges.get(1), "");

                        checkNullValuesforGraph(hmap);

                        lblSummary1.setText(R.string.activit_cal_burn);
                        lblSummary1.setVisibility(View.VISIBLE);
                        // Calorie values are plain text, without the dual style used for durations
                        // and distances.
                        txtSummary1.setText(hmap.get("SUM(calories)") + getString(R.string.cal_str));
                        txtSummary1.setVisibility(View.VISIBLE);
                        divider1.setVisibility(View.VISIBLE);

                        lblSummary2.setText(R.string.activity_cal_brun);
                        lblSummary2.setVisibility(View.VISIBLE);
                        txtSummary2.setText(hmap.get("SUM(caloriesBurnt)") + getString(R.string.cal_str));
                        txtSummary2.setVisibility(View.VISIBLE);
                        divider2.setVisibility(View.VISIBLE);

                        lblSummary3.setText(R.string.tl_cl_brun);
                        lblSummary3.setVisibility(View.VISIBLE);
                        // The parentheses add the two sums before string concatenation. For
                        // example, 200 and 150 give "350" followed by the unit; without them the
                        // text would read "200150".
                        txtSummary3.setText((hmap.get("SUM(calories)") + hmap.get("SUM(caloriesBurnt)")) + getString(R.string.cal_str));
                        txtSummary3.setVisibility(View.VISIBLE);
                        layoutLegends.setVisibility(View.GONE);
                        break;
                    case WaterWeek:
                        calendarWeek.setTime(date);
                        ArrayList rangeWater = calculateStartEndDateWeek(sdfdate1, calendarWeek);
                        stepsData = dbh.getDeviceActivityFromTo((String) rangeWater.get(0), "WaterWeek");
                        setWeekTitle(rangeWater);
                        hmap = dbh.getSummary(getActivity(), (String) rangeWater.get(0), (String) rangeWater.get(1), "");
                        lblSummary1.setText(R.string.tl_wt_consdm);
                        lblSummary1.setVisibility(View.VISIBLE);
                        txtSummary1.setText(getDualStyledText(UnitWaterLog.getDisplayWater(this.context, hmap.get("SUM(amount)"), true) + ""));
                        txtSummary1.setVisibility(View.VISIBLE);
                        txtSummary2.setVisibility(View.GONE);
                        txtSummary3.setVisibility(View.GONE);
                        txtSummary4.setVisibility(View.GONE);
                        txtSummary5.setVisibility(View.GONE);
                        txtSummary6.setVisibility(View.GONE);
                        lblSummary2.setVisibility(View.GONE);
                        lblSummary3.setVisibility(View.GONE);
                        lblSummary4.setVisibility(View.GONE);
                        lblSummary5.setVisibility(View.GONE);
                        lblSummary6.setVisibility(View.GONE);
                        divider1.setVisibility(View.GONE);
                        divider2.setVisibility(View.GONE);
                        divider3.setVisibility(View.GONE);
                        divider4.setVisibility(View.GONE);
                        divider5.setVisibility(View.GONE);
                        layoutLegends.setVisibility(View.GONE);
                        break;
                    case CaloriesMonth:
                        calendarMonth.setTime(date);
                        final int monthNumberCalarioes = calendarMonth.get(Calendar.MONTH);
                        final int yearNumberCalorie = calendarMonth.get(Calendar.YEAR);
                        final int totalNUmberOfColumns = calendarMonth.getActualMaximum(Calendar.WEEK_OF_MONTH);
                        // Month calorie intervals equal the week count. Unlike steps and skip, no
                        // trailing column is trimmed here.
                        intervals = totalNUmberOfColumns;
                        Calendar startCalendar = new GregorianCalendar(yearNumberCalorie, monthNumberCalarioes, 1);
                        currentDate = new Date(startCalendar.getTime().getTime());
                        startMonth = sdfdate1.format(currentDate);
                        calendarMonth = Calendar.getInstance();
                        calendarMonth.setTime(currentDate);
                        final int day = calendarMonth.get(Calendar.DAY_OF_WEEK);
                        // Same weekday offset as in StepMonth: days from the 1st to the first day
                        // whose DAY_OF_WEEK equals result.
                        final int datea = (this.result + 7 - day) % 7;
                        calendarMonth.add(Calendar.MONTH, 1);
                        calendarMonth.add(Calendar.DATE, -1);
                        long lastDayOfMonths = calendarMonth.getTimeInMillis();
                        endDate = new Date(lastDayOfMonths);
                        endMonth = sdfdate1.format(endDate);
                        STEP_MONTH_COLUMN = totalNUmberOfColumns;
                        calendarMonth = Calendar.getInstance();
                        calendarMonth.setTime(currentDate);
                        CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart CaloriesMonth " + dateformatMonth.format(currentDate));
                        calendarStartDate = Calendar.getInstance();
                        calendarStartDate.setTime(currentDate);
                        calendarEndDate = Calendar.getInstance();
                        calendarEndDate.setTime(endDate);
                        stepsData = dbh.getDeviceActivityFromTo(startMonth, totalNUmberOfColumns, "CaloriesMonth", datea);
                        if (stepsData.isEmpty()) {
                            for (int i = 0; i < STEP_MONTH_COLUMN; i++) {
                                stepsData.add(0f);
                            }
                        }

                        hmap = dbh.getSummary(getActivity(), startMonth, endMonth, "");
                        checkNullValuesforGraph(hmap);

                        lblSummary1.setText(R.string.activit_cal_burn);
                        lblSummary1.setVisibility(View.VISIBLE);
                        txtSummary1.setText(hmap.get("SUM(calories)") + getString(R.string.cal_str));
                        txtSummary1.setVisibility(View.VISIBLE);
                        divider1.setVisibility(View.VISIBLE);

                        lblSummary2.setText(R.string.activity_cal_brun);
                        lblSummary2.setVisibility(View.VISIBLE);
                        txtSummary2.setText(hmap.get("SUM(caloriesBurnt)") + getString(R.string.cal_str));
                        txtSummary2.setVisibility(View.VISIBLE);
                        divider2.setVisibility(View.VISIBLE);

                        lblSummary3.setText(R.string.tl_cl_brun);
                        lblSummary3.setVisibility(View.VISIBLE);
                        txtSummary3.setText((hmap.get("SUM(calories)") + hmap.get("SUM(caloriesBurnt)")) + getString(R.string.cal_str));
                        txtSummary3.setVisibility(View.VISIBLE);
                        layoutLegends.setVisibility(View.GONE);
                        break;
                    case CaloriesYear:
                        calendarYear.setTime(date);
                        final int yearNymber = calendarYear.get(Calendar.YEAR);
                        CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart CaloriesYear " + calendarYear.get(Calendar.YEAR));
                        stepsData = dbh.getDeviceActivityFromToByYear(yearNymber, (yearNymber + "-12-31"), 12, "CaloriesYear");
                        if (stepsData.isEmpty()) {
                            for (int i = 0; i < 12; i++) {
                                stepsData.add(0f);
                            }
                        }
                        hmap = dbh.getSummary(getActivity(), yearNymber + "-01-01", yearNymber + "-12-31", "");
                        checkNullValuesforGraph(hmap);

                        lblSummary1.setText(R.string.activit_cal_burn);
                        lblSummary1.setVisibility(View.VISIBLE);
                        txtSummary1.setText(hmap.get("SUM(calories)") + getString(R.string.cal_str));
                        txtSummary1.setVisibility(View.VISIBLE);
                        divider1.setVisibility(View.VISIBLE);

                        lblSummary2.setText(R.string.activity_cal_brun);
                        lblSummary2.setVisibility(View.VISIBLE);
                        txtSummary2.setText(hmap.get("SUM(caloriesBurnt)") + getString(R.string.cal_str));
                        txtSummary2.setVisibility(View.VISIBLE);
                        divider2.setVisibility(View.VISIBLE);

                        lblSummary3.setText(R.string.tl_cl_brun);
                        lblSummary3.setVisibility(View.VISIBLE);
                        txtSummary3.setText((hmap.get("SUM(calories)") + hmap.get("SUM(caloriesBurnt)")) + getString(R.string.cal_str));
                        txtSummary3.setVisibility(View.VISIBLE);
                        layoutLegends.setVisibility(View.GONE);
                        intervals = 12;
                        break;
                    case WaterMonth:
                        calendarMonth.setTime(date);
                        final int monthNumberWater = calendarMonth.get(Calendar.MONTH);
                        final int yearNumberWater = calendarMonth.get(Calendar.YEAR);
                        intervals = calendarMonth.getActualMaximum(Calendar.WEEK_OF_MONTH);
                        Calendar startCalendarWater = new GregorianCalendar(yearNumberWater, monthNumberWater, 1);
                        currentDate = new Date(startCalendarWater.getTime().getTime());
                        startMonth = sdfdate1.format(currentDate);
                        calendarMonth = Calendar.getInstance();
                        calendarMonth.setTime(currentDate);
                        final int dayWater = calendarMonth.get(Calendar.DAY_OF_WEEK);
                        final int dateWater = (this.result + 7 - dayWater) % 7;
                        calendarMonth.add(Calendar.MONTH, 1);
                        calendarMonth.add(Calendar.DATE, -1);
                        endDate = new Date(calendarMonth.getTimeInMillis());
                        endMonth = sdfdate1.format(endDate);
                        STEP_MONTH_COLUMN = intervals;
                        calendarMonth = Calendar.getInstance();
                        calendarMonth.setTime(currentDate);
                        CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart WaterMonth " + dateformatMonth.format(currentDate));
                        calendarStartDate = Calendar.getInstance();
                        calendarStartDate.setTime(currentDate);
                        calendarEndDate = Calendar.getInstance();
                        calendarEndDate.setTime(endDate);
                        stepsData = dbh.getDeviceActivityFromTo(startMonth, intervals, "WaterMonth", dateWater);
                        if (stepsData.isEmpty()) {
                            for (int i = 0; i < STEP_MONTH_COLUMN; i++) {
                                stepsData.add(0f);
                            }
                        }
                        // The summary for water month and water year is requested with the graph
                        // name as its last argument, unlike the other ranges.
                        hmap = dbh.getSummary(getActivity(), startMonth, endMonth, "WaterMonth");
                        lblSummary1.setText(R.string.tl_wt_consdm);
                        lblSummary1.setVisibility(View.VISIBLE);
                        txtSummary1.setText(getDualStyledText(UnitWaterLog.getDisplayWater(this.context, hmap.get("SUM(amount)"), true) + ""));
                        txtSummary1.setVisibility(View.VISIBLE);
                        txtSummary2.setVisibility(View.GONE);
                        txtSummary3.setVisibility(View.GONE);
                        txtSummary4.setVisibility(View.GONE);
                        txtSummary5.setVisibility(View.GONE);
                        txtSummary6.setVisibility(View.GONE);
                        lblSummary2.setVisibility(View.GONE);
                        lblSummary3.setVisibility(View.GONE);
                        lblSummary4.setVisibility(View.GONE);
                        lblSummary5.setVisibility(View.GONE);
                        lblSummary6.setVisibility(View.GONE);
                        divider1.setVisibility(View.GONE);
                        divider2.setVisibility(View.GONE);
                        divider3.setVisibility(View.GONE);
                        divider4.setVisibility(View.GONE);
                        divider5.setVisibility(View.GONE);
                        layoutLegends.setVisibility(View.GONE);
                        break;
                    case WaterYear:
                        calendarYear.setTime(date);
                        final int yearNumberWaterY = calendarYear.get(Calendar.YEAR);
                        CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart WaterYear " + calendarYear.get(Calendar.YEAR));
                        stepsData = dbh.getDeviceActivityFromToByYear(yearNumberWaterY, (yearNumberWaterY + "-12-31"), 12, "WaterYear");
                        if (stepsData.isEmpty()) {
                            for (int i = 0; i < 12; i++) {
                                stepsData.add(0f);
                            }
                        }
                        hmap = dbh.getSummary(getActivity(), yearNumberWaterY + "-01-01", yearNumberWaterY + "-12-31", "WaterYear");
                        lblSummary1.setText(R.string.tl_wt_consdm);
                        lblSummary1.setVisibility(View.VISIBLE);
                        txtSummary1.setText(getDualStyledText(UnitWaterLog.getDisplayWater(this.context, hmap.get("SUM(amount)"), true) + ""));
                        txtSummary1.setVisibility(View.VISIBLE);
                        txtSummary2.setVisibility(View.GONE);
                        txtSummary3.setVisibility(View.GONE);
                        txtSummary4.setVisibility(View.GONE);
                        txtSummary5.setVisibility(View.GONE);
                        txtSummary6.setVisibility(View.GONE);
                        lblSummary2.setVisibility(View.GONE);
                        lblSummary3.setVisibility(View.GONE);
                        lblSummary4.setVisibility(View.GONE);
                        lblSummary5.setVisibility(View.GONE);
                        lblSummary6.setVisibility(View.GONE);
                        divider1.setVisibility(View.GONE);
                        divider2.setVisibility(View.GONE);
                        divider3.setVisibility(View.GONE);
                        divider4.setVisibility(View.GONE);
                        divider5.setVisibility(View.GONE);
                        layoutLegends.setVisibility(View.GONE);
                        intervals = 12;
                        break;
                    case WaterHr:
                        imgDownload.setVisibility(View.VISIBLE);

                        stepsData = new ArrayList();
                        List myList = null;
                        ArrayList albumName = null;
                        try {
                            myList = Arrays.asList(getResources().getStringArray(R.array.arrTimeIntervals));
                            albumName = new ArrayList<String>(myList);
                            if (stepsData.isEmpty()) {
                                // 96 zero slots are laid down first, so water readings can be
                                // placed by index into a fixed-length series.
                                for (int i = 0; i < 96; i++) {
                                    stepsData.add(0f);
                                }
                            }
                            Cursor cur = dbh.getWaterActivity(sdfdate1.format(date));
                            if (cur.moveToFirst()) {
                                do {
                                    // Column 3 is read as the amount and column 6 as a timestamp
                                    // whose second space-separated token is HH:mm. A row that does
                                    // not match throws, the catch below stops the loop, and
                                    // unplaced slots stay zero.
                                    String amount = cur.getString(3);
                                    Log.d("amount", amount);
                                    String time = cur.getString(6);
                                    String[] times = time.split(" ");
                                    Calendar calendarTimeToCheck = Calendar.getInstance();
                                    Calendar between1 = Calendar.getInstance();
                                    Calendar between2 = Calendar.getInstance();
                                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                                    Date date1 = sdf.parse(times[1]);
                                    calendarTimeToCheck.setTime(date1);
                                    for (int i = 0; i < albumName.size(); i++) {
                                        Date date2 = sdf.parse((String) albumName.get(i));
                                        between1.setTime(date2);
                                        date2 = sdf.parse((String) albumName.get(i + 1));
                                        between2.setTime(date2);

                                        if (calendarTimeToCheck.getTimeInMillis() <= between1.getTimeInMillis() && calendarTimeToCheck.getTimeInMillis() <= between2.getTimeInMillis()) {
                                            stepsData.add(i, Float.valueOf(amount));
                                            stepsData.set(i, Float.valueOf(amount));
                                            break;
                                        }
                                    }
                                } while (cur.moveToNext());
                            }
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                        hmap = dbh.getSummary(getActivity(), sdfdate1.format(date), sdfdate1.format(date), getString(R.string.label_today));
                        checkNullValuesforGraph(hmap);
                        lblSummary1.setText(R.string.tl_wt_consdm);
                        lblSummary1.setVisibility(View.VISIBLE);
                        txtSummary1.setText(getDualStyledText(UnitWaterLog.getDisplayWater(this.context, hmap.get("SUM(amount)"), true) + ""));
                        txtSummary1.setVisibility(View.VISIBLE);
                        txtSummary2.setVisibility(View.GONE);
                        txtSummary3.setVisibility(View.GONE);
                        txtSummary4.setVisibility(View.GONE);
                        txtSummary5.setVisibility(View.GONE);
                        txtSummary6.setVisibility(View.GONE);

                        lblSummary2.setVisibility(View.GONE);
                        lblSummary3.setVisibility(View.GONE);
                        lblSummary4.setVisibility(View.GONE);
                        lblSummary5.setVisibility(View.GONE);
                        lblSummary6.setVisibility(View.GONE);

                        divider1.setVisibility(View.GONE);
                        divider2.setVisibility(View.GONE);
                        divider3.setVisibility(View.GONE);
                        divider4.setVisibility(View.GONE);
                        divider5.setVisibility(View.GONE);
                        layoutLegends.setVisibility(View.GONE);
                        break;
                    case SleepHr:
                        imgDownload.setVisibility(View.VISIBLE);

                        // The dark background set here is cleared again by the transparent reset
                        // at the top of the next load.
                        layGraph.setBackgroundColor(Color.parseColor("#14101c"));
                        rgTypeSleep.setVisibility(View.VISIBLE);
                        // selectionType is passed through to the daily sleep summary and picks
                        // which sleep data the summary reflects.
                        HashMap hashMapSleepSum = dbh.getDailySleepSummary(getActivity(), sdfdate1.format(date), selectionType);
                        showSleepData(hashMapSleepSum, "SleepHr");
                        break;
                    case SleepMonth:
                        calendarMonth.setTime(date);
                        final int monthNumbers = calendarMonth.get(Calendar.MONTH);
                        final int yearNumber = calendarMonth.get(Calendar.YEAR);
                        final int nCloumns = calendarMonth.getActualMaximum(Calendar.WEEK_OF_MONTH);
                        intervals = nCloumns;
                        Calendar calendarStart = new GregorianCalendar(yearNumber, monthNumbers, 1);
                        currentDate = new Date(calendarStart.getTime().getTime());
                        startMonth = sdfdate1.format(currentDate);
                        calendarMonth = Calendar.getInstance();
                        calendarMonth.setTime(currentDate);
                        calendarMonth.add(Calendar.MONTH, 1);
                        calendarMonth.add(Calendar.DATE, -1);
                        long lastDayMnth = calendarMonth.getTimeInMillis();
                        endDate = new Date(lastDayMnth);
                        endMonth = sdfdate1.format(endDate);
                        STEP_MONTH_COLUMN = nCloumns;
                        CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart SleepMonth " + dateformatMonth.format(currentDate));
                        calendarMonth = Calendar.getInstance();
                        calendarMonth.setTime(currentDate);
                        sleepData = dbh.getDeviceSleepFromTo(getActivity().getApplicationContext(), startMonth, nCloumns, "SleepMonth");
                        dbh.getSummary(getActivity(), startMonth, endMonth, "");
                        // Sleep ranges pass their period name ("week", "month" or "year") to
                        // getAvgWeeklySleep, which builds the map shown by showSleepData.
                        HashMap map = getAvgWeeklySleep(sleepData, startMonth, endMonth, "month");
                        showSleepData(map, "SleepMonth");
                        layoutLegends.setVisibility(View.VISIBLE);
                        break;
                    case SleepYear:
                        calendarYear.setTime(date);
                        final int yearNumberSleep = calendarYear.get(Calendar.YEAR);
                        sleepData = dbh.getDeviceSleepColorFromToYearly(yearNumberSleep, yearNumberSleep + "-12-31", 12, "SleepYear");
                        dbh.getSummary(getActivity(), yearNumberSleep + "-01-01", yearNumberSleep + "-12-31", "");
                        showSleepData(getAvgWeeklySleep(sleepData, yearNumberSleep + "-01-01", yearNumberSleep + "-12-31", "year"), "SleepYear");
                        layoutLegends.setVisibility(View.VISIBLE);
                        intervals = 12;
                        break;
                    case SleepWeek:
                        calendarWeek.setTime(date);
                        ArrayList rangeSleep = calculateStartEndDateWeekForSleep(sdfdate1, calendarWeek);
                        sleepData = dbh.getDeviceSleepFromTo(getActivity().getApplicationContext(), (String) rangeSleep.get(0), (String) rangeSleep.get(1), "SleepWeek");
                        setWeekTitle(rangeSleep);
                        dbh.getSummary(getActivity(), (String) rangeSleep.get(0), (String) rangeSleep.get(1), "");
                        showSleepData(getAvgWeeklySleep(sleepData, (String) rangeSleep.get(0), (String) rangeSleep.get(1), "week"), "SleepWeek");
                        // Stays empty unless the device is a vital band, so loadBedAndRiseGraph
                        // always receives a non-null list.
                        ArrayList bedRiseData = new ArrayList<>();
                        if (CommonMethods.isVitalBand(getActivity())) {
                            bedRiseData = DatabaseHandler.getInstance(getActivity()).getWeeklySleepRiseTimeAndBedTime((String) rangeSleep.get(0));
                        } else {
                            sleepData = dbh.getDeviceSleepFromTo(getActivity().getApplicationContext(), (String) rangeSleep.get(0), (String) rangeSleep.get(1), "SleepWeek");
                        }
                        loadBedAndRiseGraph(bedRiseData);
                        layoutLegends.setVisibility(View.VISIBLE);
                        break;
                    case SkipWeek:
                        tableRow7.setVisibility(View.GONE);
                        calendarWeek.setTime(date);
                        ArrayList rangesSkip = calculateStartEndDateWeek(sdfdate1, calendarWeek);
                        stepsData = dbh.getDeviceActivityFromTo((String) rangesSkip.get(0), "SkipWeek");
                        setWeekTitle(rangesSkip);
                        HashMap<String, Integer> hmapsmapSkip = dbh.getSummary(getActivity().getApplicationContext(), (String) rangesSkip.get(0), (String) rangesSkip.get(1), "");
                        checkNullValuesforGraph(hmapsmapSkip);
                        // Skip ranges delegate all summary rows to showSummuryDetailsForSkip with
                        // the per-column data.
                        showSummuryDetailsForSkip(hmapsmapSkip, stepsData);
                        break;
                    case SkipMonth:
                        tableRow7.setVisibility(View.GONE);
                        calendarMonth.setTime(date);
                        final int monthNumberSkip = calendarMonth.get(Calendar.MONTH);
                        final int yearNumberSkip = calendarMonth.get(Calendar.YEAR);
                        final int totalColumnsSkip = calendarMonth.getActualMaximum(Calendar.WEEK_OF_MONTH);//No of weeks
                        Calendar calendarStartSkip = new GregorianCalendar(yearNumberSkip, monthNumberSkip, 1);
                        currentDate = new Date(calendarStartSkip.getTime().getTime());
                        startMonth = sdfdate1.format(currentDate);
                        calendarMonth = Calendar.getInstance();
                        calendarMonth.setTime(currentDate);
                        final int cs = calendarMonth.get(Calendar.DAY_OF_WEEK);
                        final int date_vals = (this.result + 7 - cs) % 7;
                        calendarMonth.add(Calendar.MONTH, 1);
                        calendarMonth.add(Calendar.DATE, -1);
                        long lastDayOfMonthSkip = calendarMonth.getTimeInMillis();
                        endDate = new Date(lastDayOfMonthSkip);
                        endMonth = sdfdate1.format(endDate);
                        STEP_MONTH_COLUMN = totalColumnsSkip;
                        CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart StepMonth " + dateformatMonth.format(currentDate));
                        calendarMonth = Calendar.getInstance();
                        calendarMonth.setTime(currentDate);
                        calendarStartDates = Calendar.getInstance();
                        calendarStartDates.setTime(currentDate);
                        calendarEndDate = Calendar.getInstance();
                        calendarEndDate.setTime(endDate);
                        stepsData = dbh.getDeviceActivityFromTo(startMonth, totalColumnsSkip, "SkipMonth", date_vals);
                        // Same trim as StepMonth: a zero sixth week is dropped, then the column
                        // count is taken from the list.
                        if (stepsData != null && stepsData.size() == 6) {
                            if (Float.compare(((Float) stepsData.get(5)).floatValue(), 0) == 0) {
                                stepsData.remove(5);
                            }
                        }
                        if (stepsData.isEmpty()) {
                            for (int i = 0; i < STEP_MONTH_COLUMN; i++) {
                                stepsData.add(0f);
                            }
                        }
                        this.STEP_MONTH_COLUMN = stepsData.size();
                        intervals = this.STEP_MONTH_COLUMN;
                        HashMap<String, Integer> hmapSkip = dbh.getSummary(getActivity(), startMonth, endMonth, "");
                        checkNullValuesforGraph(hmapSkip);
                        showSummuryDetailsForSkip(hmapSkip, stepsData);
                        break;
                    case SkipYear:
                        tableRow7.setVisibility(View.GONE);
                        calendarYear.setTime(date);
                        final int yearNumberSkipY = calendarYear.get(Calendar.YEAR);
                        stepsData = dbh.getDeviceActivityFromToByYear(yearNumberSkipY, (yearNumberSkipY + "-12-31"), 12, "SkipYear");
                        if (stepsData.isEmpty()) {
                            for (int i = 0; i < 12; i++) {
                                stepsData.add(0f);
                            }
                        }
                        HashMap<String, Integer> hmapsSkip = dbh.getSummary(getActivity(), yearNumberSkipY + "-01-01", yearNumberSkipY + "-12-31", "");
                        checkNullValuesforGraph(hmapsSkip);
                        showSummuryDetailsForSkip(hmapsSkip, stepsData);
                        intervals = 12;
                        break;
                    default:
                        break;
                }
                // Sleep ranges chart the JSON sleep data; every other non-hourly type charts the
                // float list in stepsData.
                if (graphType == GraphType.SleepYear || graphType == GraphType.SleepMonth || graphType == GraphType.SleepWeek) {
                    setBedRiseTimeViewGone();
                    generateSubcolumnsData(graphType, unit, intervals, sleepData);
                    loadDynamicStats(statsList);
                } else if (graphType == GraphType.SleepHr) {
                    // Vital bands that are not INX fit trackers prefer the color activity cursors
                    // and fall back to the plain hourly cursors. All other devices try the plain
                    // cursors first and use the color cursors only when both plain ones are empty.
                    if (CommonMethods.isVitalBand(getActivity()) && !CommonMethods.isInxFitTracker(getActivity())) {
                        Cursor curNight1 = dbh.getHourlySleepForColorActivityNight(sdfdate1.format(date));
                        Cursor curDay1 = dbh.getHourlySleepForColorActivityDay(sdfdate1.format(date));
                        if ((curNight1 != null && curNight1.moveToFirst()) || (curDay1 != null && curDay1.moveToFirst())) {
                            generateSubcolumnDataSleepHrV2DayNight(curNight1, curDay1, 5, true);
                        } else {
                            Cursor curNight = dbh.getHourlySleepActivityNight(sdfdate1.format(date));
                            Cursor curDay = dbh.getHourlySleepActivityDay(sdfdate1.format(date));
                            generateSubcolumnDataSleepHrDayNight(curNight, curDay, 5, false, sdfdate1.format(date));
                        }
                    } else {
                        Cursor curNight = dbh.getHourlySleepActivityNight(sdfdate1.format(date));
                        Cursor curDay = dbh.getHourlySleepActivityDay(sdfdate1.format(date));
                        if ((curNight != null && curNight.moveToFirst()) || (curDay != null && curDay.moveToFirst())) {
                            generateSubcolumnDataSleepHrDayNight(curNight, curDay, 5, false, sdfdate1.format(date));
                        } else {
                            Cursor curNight1 = dbh.getHourlySleepForColorActivityNight(sdfdate1.format(date));
                            Cursor curDay1 = dbh.getHourlySleepForColorActivityDay(sdfdate1.format(date));
                            generateSubcolumnDataSleepHrV2DayNight(curNight1, curDay1, 5, true);
                        }
                    }
                } else {
                    generateSubcolumnsData(unit, intervals, stepsData, graphType, columnCount);
                }

                // Runs after the switch so it overrides anything the cases set. For INX fit
                // trackers, every graph type whose name contains "Step" hides active time and its
                // dividers.
                if (CommonMethods.isInxFitTracker(this.context) && graphType.toString().contains("Step")) {
                    txtSummary1.setVisibility(View.GONE);
                    lblSummary1.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            // Every failure in loadChart is only logged. Views already updated before the failure
            // keep their new state, and the chart is not redrawn.
            CommonMethods.printStackTrace(e);
        }
    }

}
