package com.galridex.graph;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.galridex.adapters.BlocksOptionsAdapter;
import com.galridex.adapters.HabitFollowerAdapter;
import com.galridex.buildingblocks.OldDataDownloadInterface;
import com.galridex.constants.CommonMethods;
import com.galridex.graph.graphsModels.DataPointModel;
import com.galridex.graph.hChartUtils.HChartGraphsHelper;
import com.galridex.interfaces.GalriDexCheckChangeListener;
import com.galridex.utils.DateTimeUtils;
import com.highsoft.highcharts.common.HIColor;
import com.highsoft.highcharts.common.hichartsclasses.HIOptions;
import com.highsoft.highcharts.core.HIChartView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that draws sleep charts with Highcharts. Both methods pass their points to
 * HChartGraphsHelper under the bundle key "key_graph_type_sleep", then push the resulting options
 * into hiChartView and reload it.
 */
public class ColumnChartFast extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener, BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener, OldDataDownloadInterface {

    public Bundle bundle;

    public RelativeLayout graphParentLayout;

    public HIChartView hiChartView;

    /**
     * 0 selects the night branch of generateSubcolumnDataSleepHrV2DayNight, which reads the awake
     * cursor. Any other value selects the day-sleep branch.
     */
    public int selectionType = 0;

    /**
     * Handed to loadDynamicStats only after an hourly sleep chart ends up with at least one point.
     */
    public ArrayList statsList;



    public Context context;

    public final ArrayList list;




    public enum GraphMode {
        Steps,
        Calories,
        Water,
        Sleep,
        Skip
    }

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

    /**
     * Builds week, month or year sleep columns. Each JSON entry adds four points in the order
     * awake, rem, light, deep, so n entries give 4 * n points. Values arrive as strings and are
     * truncated toward zero, so "42.9" becomes 42. A missing key or a non-numeric string throws;
     * the exception is logged and the chart is left as it was.
     */
    public final void generateSubcolumnsData(GraphType graphType, int totalColumns, int subColumnsCount, JSONArray jsonArray) {

        try {


            ArrayList<DataPointModel> barList = new ArrayList<>();

            GraphMode graphMode = GraphMode.Steps;


            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    float deep = Float.parseFloat(object.getString("deepSleep"));
                    float light = Float.parseFloat(object.getString("lightSleep"));
                    float awake = Float.parseFloat(object.getString("almostAwake"));
                    float rem = Float.parseFloat(object.getString("remSleep"));

                    barList.add(new DataPointModel((int) awake, "", Color.parseColor("#F8BBD0")));
                    barList.add(new DataPointModel((int) rem, "", Color.parseColor("#8d32a8")));
                    barList.add(new DataPointModel((int) light, "", Color.parseColor("#4FC3F7")));
                    barList.add(new DataPointModel((int) deep, "", Color.parseColor("#01579B")));
                }
            }

            // Only SleepWeek, SleepMonth and SleepYear render, as sub types 2, 3 and 4. Any other
            // graph type builds the points and then drops them.
            if (graphType == GraphType.SleepWeek) {

                Bundle bundle = new Bundle();

                bundle.putSerializable("key_graph_type_sleep", barList);
                bundle.putString("key_graph_type", "key_graph_type_sleep");
                bundle.putInt("key_graph_sub_type", 2);

                HChartGraphsHelper graphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_sleep", context, null);
                HIOptions options = graphsHelper.initData();


                hiChartView.setOptions(options);
                hiChartView.reload();
            } else if (graphType == GraphType.SleepMonth) {

                Bundle bundle = new Bundle();

                bundle.putSerializable("key_graph_type_sleep", barList);
                bundle.putString("key_graph_type", "key_graph_type_sleep");
                bundle.putInt("key_graph_sub_type", 3);

                HChartGraphsHelper graphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_sleep", context, null);
                HIOptions options = graphsHelper.initData();


                hiChartView.setOptions(options);
                hiChartView.reload();
            } else if (graphType == GraphType.SleepYear) {

                Bundle bundle = new Bundle();

                bundle.putSerializable("key_graph_type_sleep", barList);
                bundle.putString("key_graph_type", "key_graph_type_sleep");
                bundle.putInt("key_graph_sub_type", 4);

                HChartGraphsHelper graphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_sleep", context, null);
                HIOptions options = graphsHelper.initData();


                hiChartView.setOptions(options);
                hiChartView.reload();
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Builds the hourly sleep chart, sub type 1, from one of the two cursors. Every row's s1 to s8
     * values become points, and the first and last points are relabelled with bed and rise times.
     * Track owners read logDateTime and logEndTime; everyone else reads startTime and endTime.
     */
    public final void generateSubcolumnDataSleepHrV2DayNight(Cursor sleepGraphAwakeCallCursor, Cursor sleepGraphDaySleepCursor, int subcolumns, boolean isTrackOwner) {

        try {
            ArrayList<DataPointModel> barDataSleep = new ArrayList<>();
            ArrayList<DataPointModel> barList = new ArrayList<>();

            int column = 0;
            // Both stay null when the chosen cursor is empty, and then the bed and rise labels are
            // skipped.
            String startTime = null, endTime = null;
            int totalColumnSleep = sleepGraphAwakeCallCursor.getCount();

            // a track owner gets one column per row
            if (isTrackOwner) {
                subcolumns = totalColumnSleep;
            }
            // For a non-owner, subcolumns must be non-zero. Zero throws ArithmeticException here,
            // before selectionType is checked, so even day mode ends in the catch, which clears
            // graphParentLayout. The division floors: 26 rows over 6 subcolumns gives 4.
            int hIntervalsNight = isTrackOwner ? 1 : (totalColumnSleep / subcolumns);


            SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat sdfTo = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            boolean isValidData = true;
            int skip = 8;


            if (selectionType == 0) {
                // Night Awake
                if (totalColumnSleep > 0) {
                    for (int dynamic = 0; dynamic < subcolumns; dynamic++) {

                        // column is not reset between passes, so each pass resumes at the first
                        // row the previous pass did not consume.
                        sleepGraphAwakeCallCursor.moveToFirst();
                        sleepGraphAwakeCallCursor.moveToPosition(column);

                        // Each pass walks hIntervalsNight rows, except the last pass. There the
                        // condition stays true until the row at totalColumnSleep - 1 breaks out,
                        // so the last pass absorbs the remainder. With 26 rows and 6 subcolumns,
                        // passes 0 to 4 take 4 rows each and the last pass takes rows 20 to 25.
                        for (int dynamicChild = 0; dynamicChild < hIntervalsNight || dynamic == (subcolumns - 1); dynamicChild++) {

                            String rowTime;
                            if (isTrackOwner) {
                                rowTime = sleepGraphAwakeCallCursor.getString(sleepGraphAwakeCallCursor.getColumnIndex("logDateTime"));

                                if (column == 0) {
                                    startTime = rowTime;
                                }
                            } else {
                                rowTime = sleepGraphAwakeCallCursor.getString(sleepGraphAwakeCallCursor.getColumnIndex("startTime"));

                                if (column == 0) {
                                    startTime = rowTime;
                                }
                            }

                            int s1 = sleepGraphAwakeCallCursor.getInt(sleepGraphAwakeCallCursor.getColumnIndex("s1"));
                            // The swap of 6 for 4 applies to every row of the first pass, not only
                            // the first row. For a track owner that pass holds exactly one row.
                            if (dynamic == 0 && s1 == 6) {
                                s1 = 4;
                            }
                            // Each row yields 15 points. s1 appears once at offset 0; s2 to s8
                            // appear twice each, at offsets 7 and 15, 22 and 30, and so on up to
                            // 97 and 105. So n rows give 15 * n points before trimming. Here both
                            // string arguments carry the offset time, while the day branch leaves
                            // the first one empty.
                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 0),
                                    getHChartSleepSubColValueForIntensityV2(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 0)));


                            int s2 = sleepGraphAwakeCallCursor.getInt(sleepGraphAwakeCallCursor.getColumnIndex("s2"));
                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s2),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 7),
                                    getHChartSleepSubColValueForIntensityV2(s2),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 7)));


                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s2),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 15),
                                    getHChartSleepSubColValueForIntensityV2(s2),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 15)));

                            int s3 = sleepGraphAwakeCallCursor.getInt(sleepGraphAwakeCallCursor.getColumnIndex("s3"));
                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s3),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 22),
                                    getHChartSleepSubColValueForIntensityV2(s3),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 22)));

                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s3),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 30),
                                    getHChartSleepSubColValueForIntensityV2(s3),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 30)));

                            int s4 = sleepGraphAwakeCallCursor.getInt(sleepGraphAwakeCallCursor.getColumnIndex("s4"));
                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s4),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 37),
                                    getHChartSleepSubColValueForIntensityV2(s4),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 37)));

                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s4),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 45),
                                    getHChartSleepSubColValueForIntensityV2(s4),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 45)));


                            int s5 = sleepGraphAwakeCallCursor.getInt(sleepGraphAwakeCallCursor.getColumnIndex("s5"));
                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s5),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 52),
                                    getHChartSleepSubColValueForIntensityV2(s5),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 52)));


                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s5),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 60),
                                    getHChartSleepSubColValueForIntensityV2(s5),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 60)));


                            int s6 = sleepGraphAwakeCallCursor.getInt(sleepGraphAwakeCallCursor.getColumnIndex("s6"));
                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s6),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 67),
                                    getHChartSleepSubColValueForIntensityV2(s6),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 67)));


                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s6),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 75),
                                    getHChartSleepSubColValueForIntensityV2(s6),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 75)));

                            int s7 = sleepGraphAwakeCallCursor.getInt(sleepGraphAwakeCallCursor.getColumnIndex("s7"));
                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s7),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 82),
                                    getHChartSleepSubColValueForIntensityV2(s7),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 82)));


                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s7),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 90),
                                    getHChartSleepSubColValueForIntensityV2(s7),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 90)));

                            int s8 = sleepGraphAwakeCallCursor.getInt(sleepGraphAwakeCallCursor.getColumnIndex("s8"));
                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s8),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 97),
                                    getHChartSleepSubColValueForIntensityV2(s8),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 97)));


                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s8),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 105),
                                    getHChartSleepSubColValueForIntensityV2(s8),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 105)));


                            // The break skips moveToNext and column++, so column finishes on the
                            // last row. A non-owner end time is moved back 15 minutes (900000 ms),
                            // so 07:00:00 becomes 06:45:00. An owner end time from logEndTime is
                            // only re-formatted through millis.
                            if (column == (totalColumnSleep - 1)) {
                                if (isTrackOwner) {
                                    endTime = sleepGraphAwakeCallCursor.getString(sleepGraphAwakeCallCursor.getColumnIndex("logEndTime"));
                                    long endTimeMilli = DateTimeUtils.dateFormatToMillis(endTime, "yyyy-MM-dd HH:mm:ss");
                                    endTime = DateTimeUtils.millisToDateFormat(endTimeMilli, "yyyy-MM-dd HH:mm:ss");
                                } else {
                                    endTime = sleepGraphAwakeCallCursor.getString(sleepGraphAwakeCallCursor.getColumnIndex("endTime"));
                                    long endTimeMilli = DateTimeUtils.dateFormatToMillis(endTime, "yyyy-MM-dd HH:mm:ss") - (15 * 60 * 1000);
                                    endTime = DateTimeUtils.millisToDateFormat(endTimeMilli, "yyyy-MM-dd HH:mm:ss");
                                }
                                break;
                            }
                            sleepGraphAwakeCallCursor.moveToNext();
                            column++;
                        }
                    }

                    // drop trailing transparent points
                    for (int index = barList.size() - 1; index > 0; index--) {
                        DataPointModel sleep1 = barList.get(index);
                        if (sleep1.getRgbColor().equalsIgnoreCase("rgba(255,255,255,0)")) {
                            barList.remove(index);
                        } else {
                            break;
                        }
                    }

                    // Both times are set only when the cursor had rows and its last row was
                    // reached. The end label goes on whichever point is last after trimming, which
                    // need not come from the last row. sdfTo renders 23:15:00 as 11:15 PM.
                    if (startTime != null && endTime != null) {
                        Date dateFrom = sdfFrom.parse(startTime);
                        Date dateTo = sdfFrom.parse(endTime);

                        barList.get(0).setTime(sdfTo.format(dateFrom));

                        barList.get(barList.size() - 1).setTime(sdfTo.format(dateTo));
                        setBedRiseTime(barList.get(0).getTime(), barList.get(barList.size() - 1).getTime());
                    } else {
                        setBedRiseTimeViewGone();
                    }
                }

            } else {
                // Day mode reads only the day-sleep cursor. hIntervalsNight, computed above from
                // the awake cursor, is not used here.
                int totalColumnAwake = sleepGraphDaySleepCursor.getCount();

                int hIntervalsDay = isTrackOwner ? 1 : (totalColumnAwake / subcolumns);
                if (isTrackOwner && hIntervalsDay == 0) {
                    hIntervalsDay = 1;
                }
                if (totalColumnAwake > 0) {
                    // skip is 8 for night and 16 for day when day rows exist; it reaches
                    // HChartGraphsHelper through the "skip" bundle key. An empty day cursor leaves
                    // it at 8.
                    skip = 16;
                    //Day Sleep
                    for (int spl = 0; spl < totalColumnAwake; spl++) {

                        sleepGraphDaySleepCursor.moveToFirst();
                        // As in the night branch, column carries over between passes, so reading
                        // resumes where the previous pass stopped.
                        sleepGraphDaySleepCursor.moveToPosition(column);

                        for (int splNight = 0; splNight < hIntervalsDay || spl == (totalColumnAwake - 1); splNight++) {

                            String rowTime;
                            if (isTrackOwner) {
                                rowTime = sleepGraphDaySleepCursor.getString(sleepGraphDaySleepCursor.getColumnIndex("logDateTime"));

                                if (column == 0) {
                                    startTime = rowTime;
                                }
                            } else {
                                rowTime = sleepGraphDaySleepCursor.getString(sleepGraphDaySleepCursor.getColumnIndex("startTime"));

                                if (column == 0) {
                                    startTime = rowTime;
                                }
                            }

                            int s1 = sleepGraphDaySleepCursor.getInt(sleepGraphDaySleepCursor.getColumnIndex("s1"));
                            // Day points leave the first string empty and carry only the offset
                            // time. The offsets and the 15-points-per-row layout match the night
                            // branch.
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 0)));

                            int s2 = sleepGraphDaySleepCursor.getInt(sleepGraphDaySleepCursor.getColumnIndex("s2"));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s2),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s2),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 7)));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s2),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s2),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 15)));

                            int s3 = sleepGraphDaySleepCursor.getInt(sleepGraphDaySleepCursor.getColumnIndex("s3"));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s3),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s3),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 22)));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s3),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s3),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 30)));

                            int s4 = sleepGraphDaySleepCursor.getInt(sleepGraphDaySleepCursor.getColumnIndex("s4"));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s4),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s4),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 37)));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s4),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s4),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 45)));

                            int s5 = sleepGraphDaySleepCursor.getInt(sleepGraphDaySleepCursor.getColumnIndex("s5"));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s5),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s5),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 52)));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s5),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s5),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 60)));

                            int s6 = sleepGraphDaySleepCursor.getInt(sleepGraphDaySleepCursor.getColumnIndex("s6"));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s6),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s6),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 67)));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s6),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s6),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 75)));


                            int s7 = sleepGraphDaySleepCursor.getInt(sleepGraphDaySleepCursor.getColumnIndex("s7"));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s7),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s7),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 82)));

                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s7),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s7),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 90)));

                            int s8 = sleepGraphDaySleepCursor.getInt(sleepGraphDaySleepCursor.getColumnIndex("s8"));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s8),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s8),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 97)));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s8),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s8),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 105)));

                            if (column == (totalColumnAwake - 1)) {
                                if (isTrackOwner) {
                                    endTime = sleepGraphDaySleepCursor.getString(sleepGraphDaySleepCursor.getColumnIndex("logEndTime"));
                                    long endTimeMilli = DateTimeUtils.dateFormatToMillis(endTime, "yyyy-MM-dd HH:mm:ss");
                                    endTime = DateTimeUtils.millisToDateFormat(endTimeMilli, "yyyy-MM-dd HH:mm:ss");
                                } else {
                                    endTime = sleepGraphDaySleepCursor.getString(sleepGraphDaySleepCursor.getColumnIndex("endTime"));
                                    long endTimeMilli = DateTimeUtils.dateFormatToMillis(endTime, "yyyy-MM-dd HH:mm:ss") - (15 * 60 * 1000);
                                    endTime = DateTimeUtils.millisToDateFormat(endTimeMilli, "yyyy-MM-dd HH:mm:ss");
                                }
                                break;
                            }
                            sleepGraphDaySleepCursor.moveToNext();
                            column++;
                        }
                    }
                }

                // drop trailing transparent points
                for (int index = barDataSleep.size() - 1; index > 0; index--) {
                    DataPointModel sleep1 = barDataSleep.get(index);
                    if (sleep1.getRgbColor().equalsIgnoreCase("rgba(255,255,255,0)")) {
                        barDataSleep.remove(index);
                    } else {
                        break;
                    }
                }


                // Both values are null when the day cursor is empty. In that case the labels are
                // skipped and isValidData stays true.
                if (startTime != null && endTime != null) {
                    Date dateFrom = sdfFrom.parse(startTime);

                    barDataSleep.get(0).setTime(sdfTo.format(dateFrom));
                    Date dateTo;
                    dateTo = sdfFrom.parse(endTime);
                    barDataSleep.get(barDataSleep.size() - 1).setTime(sdfTo.format(dateTo));


                    // The span is counted in whole minutes, truncated. For a non-owner the end has
                    // already been moved back 15 minutes, so day sleep logged from 13:00 to 14:10
                    // measures 55 minutes and marks the data invalid.
                    long minutesDifference = ((dateTo.getTime() - dateFrom.getTime()) / 1000) / 60;

                    isValidData = minutesDifference >= 60;


                    setBedRiseTime(barDataSleep.get(0).getTime(), barDataSleep.get(barDataSleep.size() - 1).getTime());
                }

            }


            // The two branches exclude each other, so only one list holds points. Merging them
            // lets the code below treat night and day the same way.
            barList.addAll(barDataSleep);

            // An empty result hides the bed and rise time view and the blocks layout, but the
            // chart is still rebuilt from the empty list.
            if (barList.size() > 0) {
                loadBlocks(startTime, endTime);
                loadDynamicStats(statsList);
            } else {
                setBedRiseTimeViewGone();
                hideBlocksLay();
            }


            graphParentLayout.removeAllViews();

            Bundle bundle = new Bundle();

            bundle.putSerializable("key_graph_type_sleep", barList);
            bundle.putString("key_graph_type", "key_graph_type_sleep");
            bundle.putInt("key_graph_sub_type", 1);
            bundle.putBoolean("isValidData", isValidData);  // for day sleep data to be >= 60 min to be valid
            bundle.putInt("skip", skip);

            HChartGraphsHelper graphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_sleep", context, null);

            HIOptions options = graphsHelper.initData();


            // The options are serialized only so they can be logged.
            String jsonOptions= new Gson().toJson(options);

            CommonMethods.printLog("e","Json:",jsonOptions);



            if(options.getChart()!=null) {
                options.getChart().setBackgroundColor(HIColor.initWithRGB(20, 16, 28));
                options.getChart().setRenderTo("container");
            }

            // Night data never clears isValidData. Only a day span under 60 minutes gets the
            // narrower left margin of 20 instead of 60.
            if(isValidData){
                options.getChart().setMarginLeft(60);
            }
            else{
                options.getChart().setMarginLeft(20);
            }

            hiChartView.setOptions(options);
            hiChartView.reload();


        } catch (Exception e) {
            // Any exception, such as an unparsable time, is logged and empties graphParentLayout.
            // hiChartView keeps whatever options it already had.
            CommonMethods.printStackTrace(e);
            graphParentLayout.removeAllViews();
        }
    }


}
