package com.galridex.graph;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.adapters.BlocksOptionsAdapter;
import com.galridex.adapters.HabitFollowerAdapter;
import com.galridex.buildingblocks.OldDataDownloadInterface;
import com.galridex.constants.CommonMethods;
import com.galridex.graph.graphsModels.DataPointModel;
import com.galridex.graph.hChartUtils.HChartGraphsHelper;
import com.galridex.interfaces.GalriDexCheckChangeListener;
import com.galridex.models.ProfileData;
import com.galridex.utils.UnitWaterLog;
import com.highsoft.highcharts.common.hichartsclasses.HIOptions;
import com.highsoft.highcharts.core.HIChartView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Fragment that draws column charts for a day, week, month or year into hiChartView and fills the
 * summary labels beneath it.
 */
public class ColumnChartFast extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener, BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener, OldDataDownloadInterface {
    public int result;
    public GraphMode selectedGraphMode;
    public ArrayList statsList;
    public int STEP_MONTH_COLUMN;
    public Context mActivity;
    public TextView lblSummary1, lblSummary2, lblSummary3, lblSummary4, lblSummary5, lblSummary6, txtSummary1, txtSummary2, txtSummary3, txtSummary4, txtSummary5, txtSummary6;
    public View divider1, divider2, divider3, divider4, divider5;
    public Calendar calendarWeek = Calendar.getInstance();
    public Calendar calendarMonth = Calendar.getInstance();
    public Calendar calendarYear = Calendar.getInstance();
    public Bundle bundle;
    public View layoutLegends;
    public TextView note;
    public RelativeLayout layGraph;
    public ImageView imgDownload, imvShare, imgPrevious;
    public HIChartView hiChartView;
    public RelativeLayout graphParentLayout;
    public Context context;

    public enum GraphType {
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

    public enum GraphMode {
        Steps,
        Calories,
        Water,
        Sleep,
        Skip
    }

    public final ArrayList list;

    public final void loadChart(Date selectedDate, int StartIndex, int STEP_COLUMNS, GraphType graphType, int fitnessDeviceType) {

        imgDownload.setVisibility(View.GONE);
        ArrayList arrAmounts = null;
        SimpleDateFormat df;
        DatabaseHandler handler;
        try {
            // This is cleared before any early return, so an aborted load leaves statsList empty
            // rather than holding the previous range.
            statsList.clear();
            CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart");
            df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String joinedDateString = (String) CommonMethods.getPreferences(getActivity(), "joinedSinceNew", 2);
            // Formatting then parsing drops the time of day, so today is midnight of the selected
            // date and compares with joinedDate by date alone.
            Date today = df.parse(df.format(selectedDate));
            Date joinedDate = df.parse(joinedDateString);
            Calendar joinedDateCal = Calendar.getInstance();
            joinedDateCal.setTime(joinedDate);

            Calendar todayCal = Calendar.getInstance();
            todayCal.setTime(today);
            int itoday = todayCal.get(Calendar.YEAR);
            int ijoinedDateCal = joinedDateCal.get(Calendar.YEAR);
            // Date.getYear subtracts 1900 from both years, so this compares calendar years: only a
            // selected year before the joining year gets the "No data available" chart. This path
            // returns before the summary views below are touched.
            if (today.getYear() < joinedDate.getYear() && !today.after(joinedDate)) {
                HChartGraphsHelper chartGraphs = new HChartGraphsHelper(bundle, "nodataavailable", context, null);
                HIOptions options = chartGraphs.initData();
                options.getSubtitle().setText("No data available");

                // The note is only ever shown here, never hidden.
                if (!TextUtils.isEmpty(ProfileData.getKeyMacId(mActivity)))
                    note.setVisibility(View.VISIBLE);
                hiChartView.setOptions(options);
                hiChartView.reload();
                graphParentLayout.removeAllViews();
                imvShare.setVisibility(View.GONE);
                return;
            }
            // This relies on the enum constant names; a Year type renamed without "Year" in it
            // changes the arrow logic.
            String graphType1 = graphType.toString();
            if (itoday - ijoinedDateCal == 0 && graphType1.contains("Year")) {
                /*if first activity year is equal to currentyear*/
                imgPrevious.setVisibility(View.INVISIBLE);
            } else {
                //there is any activity for past years
                imgPrevious.setVisibility(View.VISIBLE);
            }

            /*If Already calendar set to join date then back arrow has been hide*/
            Calendar cal = Calendar.getInstance();
            // This runs after the year check and decides the arrow's final visibility. It is fed
            // the current time, not selectedDate.
            long date = CommonMethods.getDaysDiff(requireContext(), cal);
            if (date <= 0) {
                imgPrevious.setVisibility(View.INVISIBLE);
            } else {
                //there is any activity for past years
                imgPrevious.setVisibility(View.VISIBLE);

            }
            CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart");
            SimpleDateFormat sdfMon = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
            handler = DatabaseHandler.getInstance(context);
            // hide summary labels and values
            lblSummary1.setVisibility(View.INVISIBLE);
            lblSummary2.setVisibility(View.INVISIBLE);
            lblSummary3.setVisibility(View.INVISIBLE);
            lblSummary4.setVisibility(View.INVISIBLE);
            txtSummary1.setVisibility(View.INVISIBLE);
            txtSummary2.setVisibility(View.INVISIBLE);
            txtSummary3.setVisibility(View.INVISIBLE);
            layGraph.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
            switch (graphType) {
                case WaterWeek:
                    calendarWeek.setTime(selectedDate);
                    ArrayList arrList = calculateStartEndDateWeek(df, calendarWeek);
                    // The week query receives only the start date; the end date is used for the
                    // summary alone.
                    arrAmounts = handler.getDeviceActivityFromTo((String) arrList.get(0), "FastWeek");
                    setWeekTitle(arrList);

                    HashMap<String, Integer> hashMapWater = handler.getSummary(getActivity(), (String) arrList.get(0), (String) arrList.get(1), "");
                    lblSummary1.setText(R.string.tl_wt_consdm);
                    lblSummary1.setVisibility(View.GONE);
                    txtSummary1.setText(getDualStyledText("" + UnitWaterLog.getDisplayWater(context, hashMapWater.get("SUM(amount)"), true)));
                    txtSummary1.setVisibility(View.GONE);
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
                case WaterHr:
                    break;
                case WaterMonth:
                    calendarMonth.setTime(selectedDate);
                    int month = calendarMonth.get(Calendar.MONTH);
                    int year = calendarMonth.get(Calendar.YEAR);
                    // This overrides the caller's STEP_COLUMNS with the number of calendar weeks
                    // the month touches, which depends on the default locale's first day of week.
                    // A 31-day month starting on Saturday spans 6 weeks when weeks start on
                    // Sunday.
                    STEP_COLUMNS = calendarMonth.getActualMaximum(Calendar.WEEK_OF_MONTH);
                    Calendar calw = new GregorianCalendar(year, month, 1);
                    Date today1 = new Date(calw.getTime().getTime());
                    String startDay = df.format(today1);
                    // The field is replaced twice; after this case it holds midnight on the first
                    // of the selected month, not selectedDate.
                    calendarMonth = Calendar.getInstance();
                    calendarMonth.setTime(today1);
                    int startIndex = calendarMonth.get(Calendar.DAY_OF_WEEK); // 1 for Sunday, 2 for Monday, …, 7 = Saturday
                    // Adding 7 keeps the left operand non-negative for result ≥ 0, so the value
                    // falls in 0–6. With result 2 and a month starting on Thursday (5): (2 + 7 −
                    // 5) % 7 = 4.
                    int fillIndex = (result + 7 - startIndex) % 7; // no. of columns to be kept blank

                    // The first of the month plus one month minus one day gives the last day, e.g.
                    // 1 Feb → 1 Mar → 28 or 29 Feb.
                    calendarMonth.add(Calendar.MONTH, 1);
                    calendarMonth.add(Calendar.DATE, -1);
                    Date lastDay = new Date(calendarMonth.getTimeInMillis());
                    String endDay = df.format(lastDay);
                    STEP_MONTH_COLUMN = STEP_COLUMNS;
                    calendarMonth = Calendar.getInstance();
                    calendarMonth.setTime(today1);
                    CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart WaterMonth " + sdfMon.format(today1));
                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.setTime(today1);
                    Calendar endC = Calendar.getInstance();
                    endC.setTime(lastDay);

                    arrAmounts = handler.getDeviceActivityFromTo(startDay, STEP_COLUMNS, "WaterMonth", fillIndex);
                    // Padding keeps the list non-empty so generateSubcolumnsData does not skip it.
                    // STEP_MONTH_COLUMN equals STEP_COLUMNS at this point.
                    if (arrAmounts.isEmpty()) {
                        for (int i = 0; i < STEP_MONTH_COLUMN; i++) {
                            arrAmounts.add(0f);
                        }
                    }

                    HashMap<String, Integer> hashMapW = handler.getSummary(getActivity(), startDay, endDay, "WaterMonth");
                    lblSummary1.setText(R.string.tl_wt_consdm);
                    lblSummary1.setVisibility(View.VISIBLE);
                    txtSummary1.setText(getDualStyledText("" + UnitWaterLog.getDisplayWater(context, hashMapW.get("SUM(amount)"), true)));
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
                    calendarYear.setTime(selectedDate);
                    int currentYear = calendarYear.get(Calendar.YEAR);
                    CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart WaterYear " + calendarYear.get(Calendar.YEAR));
                    arrAmounts = handler.getDeviceActivityFromToByYear(currentYear, currentYear + "-12-31", 12, "WaterYear");
                    if (arrAmounts.isEmpty()) {
                        for (int i = 0; i < 12; i++) {
                            arrAmounts.add(0f);
                        }
                    }
                    HashMap<String, Integer> hashMapY = handler.getSummary(getActivity(), currentYear + "-01-01", currentYear + "-12-31", "WaterYear");
                    lblSummary1.setText(R.string.tl_wt_consdm);
                    lblSummary1.setVisibility(View.VISIBLE);
                    txtSummary1.setText(getDualStyledText("" + UnitWaterLog.getDisplayWater(context, hashMapY.get("SUM(amount)"), true)));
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
                    // This is set after the query so the column count matches the twelve monthly
                    // values.
                    STEP_COLUMNS = 12;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            return;
        }
        // the hourly view is filled from the fasts of the selected day
        if (graphType == GraphType.WaterHr) {
            try {

                // The list is new, so the isEmpty check always passes and the list starts as 96
                // zero slots. The selected day's fasts then fill slots chosen by start time.
                arrAmounts = new ArrayList<Float>();
                String[] arrayString = getResources().getStringArray(R.array.arrTimeIntervals);
                ArrayList timeIntervals = new ArrayList<>(Arrays.asList(arrayString));
                if (arrAmounts.isEmpty()) {
                    for (int i = 0; i < 96; i++) {
                        arrAmounts.add(0f);
                    }
                }

                String selDate = df.format(selectedDate);
                Cursor cursor = handler.getFastForDate(selDate);
                if (cursor.moveToFirst()) {
                    do {
                        int acutlfastHrs = cursor.getInt(cursor.getColumnIndex("actualFastHours"));
                        String amount = String.valueOf(acutlfastHrs);
                        Log.d("amount", amount);
                        String startTime = cursor.getString(cursor.getColumnIndex("startDate"));
                        // Only the first space-separated token of startDate is used, and it must
                        // parse as HH:mm.
                        String[] parts = startTime.split(" ");
                        String part1 = parts[0];
                        Calendar StartTime = Calendar.getInstance();
                        Calendar endDate = Calendar.getInstance();
                        Calendar rangeEndDate = Calendar.getInstance();

                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

                        StartTime.setTime(sdf.parse(part1));

                        int i = 0;
                        int z = 0;
                        while (i < timeIntervals.size()) {
                            // Both sides are parsed with the same HH:mm pattern, so they fall on
                            // the same base day and comparing millis compares clock time only. The
                            // loop stops at the first interval whose boundary is at or after the
                            // fast's start.
                            endDate.setTime(sdf.parse((String) timeIntervals.get(i)));
                            z = i + 1;
                            rangeEndDate.setTime(sdf.parse((String) timeIntervals.get(z)));

                            if (StartTime.getTimeInMillis() <= endDate.getTimeInMillis() && StartTime.getTimeInMillis() <= rangeEndDate.getTimeInMillis()) {
                                arrAmounts.add(i, Float.valueOf((amount)));
                                arrAmounts.set(i, Float.valueOf((amount)));
                                break;
                            }
                            i = z;
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);

            }
            try {
                HashMap<String, Integer> hashMapWater = handler.getSummary(getActivity(), df.format(selectedDate), df.format(selectedDate), getString(R.string.label_today));
                checkNullValuesforGraph(hashMapWater);
                lblSummary1.setText(R.string.tl_wt_consdm);
                lblSummary1.setVisibility(View.GONE);
                txtSummary1.setText(getDualStyledText(""
                        + UnitWaterLog.getDisplayWater(context, hashMapWater.get("SUM(amount)"), true)));
                txtSummary1.setVisibility(View.GONE);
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
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
                return;
            }
        }
        try {
            // Sleep types ignore arrAmounts and build their columns through the other
            // generateSubcolumnsData overload.
            if (graphType == GraphType.SleepYear || graphType == GraphType.SleepMonth || graphType == GraphType.SleepWeek) {
                setBedRiseTimeViewGone();
                generateSubcolumnsData(graphType, StartIndex, STEP_COLUMNS, null);
                loadDynamicStats(statsList);
            } else if (graphType == GraphType.SleepHr) {
                // On a Vital band that is not an InxFit tracker, the colour-activity sleep data is
                // tried first and plain hourly sleep is the fallback. Other devices try them in
                // the reverse order.
                if (CommonMethods.isVitalBand(getActivity()) && !CommonMethods.isInxFitTracker(getActivity())) {
                    Cursor data = handler.getHourlySleepForColorActivityNight(df.format(selectedDate));
                    Cursor dataDay = handler.getHourlySleepForColorActivityDay(df.format(selectedDate));
                    // Since && binds tighter than ||, this reads as (night has rows) or (day has
                    // rows). When the night cursor has rows, the day cursor is passed on without
                    // moveToFirst having been called on it. A cursor that was checked arrives
                    // already on its first row.
                    if (data != null && data.moveToFirst() || dataDay != null && dataDay.moveToFirst()) {
                        generateSubcolumnDataSleepHrV2DayNight(data, dataDay, 5, true);
                    } else {
                        Cursor dataNotSleep = handler.getHourlySleepActivityNight(df.format(selectedDate));
                        Cursor dataNotSleepDay = handler.getHourlySleepActivityDay(df.format(selectedDate));
                        generateSubcolumnDataSleepHrDayNight(dataNotSleep, dataNotSleepDay, 5, false, df.format(selectedDate));
                    }
                } else {
                    Cursor data = handler.getHourlySleepActivityNight(df.format(selectedDate));
                    Cursor dataDay = handler.getHourlySleepActivityDay(df.format(selectedDate));
                    if (data != null && data.moveToFirst() || dataDay != null && dataDay.moveToFirst()) {
                        generateSubcolumnDataSleepHrDayNight(data, dataDay, 5, false, df.format(selectedDate));
                    } else {
                        Cursor data1 = handler.getHourlySleepForColorActivityNight(df.format(selectedDate));
                        Cursor data2 = handler.getHourlySleepForColorActivityDay(df.format(selectedDate));
                        generateSubcolumnDataSleepHrV2DayNight(data1, data2, 5, true);
                    }
                }
            } else {
                // Types without a case in the switch above arrive here with arrAmounts still null,
                // so nothing is drawn for them.
                generateSubcolumnsData(StartIndex, STEP_COLUMNS, arrAmounts, graphType, fitnessDeviceType);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    // Replace missing sums with 0
    public final void checkNullValuesforGraph(HashMap hashMap) {

        // A missing key and a key mapped to null are both replaced with 0. Only these three sums
        // are filled, and the map is changed in place.
        if (hashMap.get("SUM(steps)") == null) {
            hashMap.put("SUM(steps)", 0);
        }
        if (hashMap.get("SUM(calories)") == null) {
            hashMap.put("SUM(calories)", 0);
        }
        if (hashMap.get("SUM(distance)") == null) {
            hashMap.put("SUM(distance)", 0);
        }
    }

    public final void generateSubcolumnsData(int startIndex, int STEP_COLUMNS, ArrayList arrData, GraphType graphType, int fitnessDeviceType) {
        try {
            // A null or empty list leaves the current chart untouched. The zero padding in
            // loadChart keeps empty query results past this check.
            if (arrData != null && arrData.size() > 0) {
                ArrayList dataPoints = new ArrayList();
                // WaterHr always groups four entries per column, whatever startIndex was passed.
                if (graphType == GraphType.WaterHr)
                    startIndex = 4;

                int k = 0;
                boolean isDataAvailable = false;
                int mTotalForSixhr = 0;


                // Entries are consumed in order through k, startIndex per column, so arrData must
                // hold at least STEP_COLUMNS × startIndex values; for example, 24 columns × 4 =
                // 96. A shorter list throws, and the outer catch clears the graph area.
                for (int i = 0; i < STEP_COLUMNS; i++) {
                    mTotalForSixhr = 0;
                    for (int j = 0; j < startIndex; j++) {
                        int mCount = 0;
                        // Water values keep their fraction: the bar uses the value rounded to one
                        // decimal, while the label shows the unrounded float. Other modes cast to
                        // int, so 2.9 becomes 2.
                        if (selectedGraphMode != GraphMode.Water) {
                            mCount = (int) ((Float) arrData.get(k)).floatValue();
                            if (mCount > 0) {
                                isDataAvailable = true;
                            }
                            mTotalForSixhr += mCount;
                            // Hourly steps from a 96-entry list on an InxFit tracker, or without a
                            // MAC id, are summed four at a time and emitted once per column at the
                            // fourth entry, so 96 entries become 24 points. Every other case emits
                            // one point per entry.
                            if (graphType==GraphType.StepHr && arrData.size() == 96 && (CommonMethods.isInxFitTracker(context) || !CommonMethods.isMacIdAvailable(context)) && startIndex == 4) {
                                if (j == 3) {
                                    dataPoints.add(new DataPointModel(mTotalForSixhr, String.valueOf(mTotalForSixhr), Color.parseColor("#ffff8800")));
                                }
                            } else {
                                dataPoints.add(new DataPointModel(mCount, String.valueOf(mCount), Color.parseColor("#ffff8800")));
                            }

                        } else {
                            float mCount1 = (Float) arrData.get(k);
                            if (mCount1 > 0f) {
                                isDataAvailable = true;
                            }
                            dataPoints.add(new DataPointModel(CommonMethods.round(mCount1, 1), String.valueOf(mCount1), Color.parseColor("#ffff8800")));
                        }
                        k++;
                    }
                }
                // When no entry is above zero the points are dropped, so zero-padded or all-zero
                // data is charted as an empty series rather than as a row of zero bars.
                if (!isDataAvailable) {
                    dataPoints = new ArrayList();
                }

                // Only the Hr, Week, Month and Year types of Steps, Calories, Water and Skip that
                // are listed here reach the chart. Six-hour types, SkipHr and Sleep types fall
                // through with nothing drawn.
                switch (graphType) {
                    case StepHr:
                    case CaloriesHr:
                    case WaterHr:
                        hChartdisplayStepGraph(dataPoints, graphType);
                        break;
                    case StepWeek:
                    case CaloriesWeek:
                    case WaterWeek:
                    case SkipWeek:
                        hChartdisplayStepGraph(dataPoints, graphType);
                        break;
                    case StepMonth:
                    case CaloriesMonth:
                    case WaterMonth:
                    case SkipMonth:
                        hChartdisplayStepGraph(dataPoints, graphType);
                        break;
                    case StepYear:
                    case CaloriesYear:
                    case WaterYear:
                    case SkipYear:
                        hChartdisplayStepGraph(dataPoints, graphType);
                        break;
                }
            }
        } catch (Exception e) {
            // Any failure while building points, including reading past the end of arrData, clears
            // the graph container.
            graphParentLayout.removeAllViews();
        }

    }

}
