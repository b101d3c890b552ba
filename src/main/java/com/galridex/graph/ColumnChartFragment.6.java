package com.galridex.graph;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.galridex.utils.DateTimeUtils;
import com.highsoft.highcharts.common.HIColor;
import com.highsoft.highcharts.common.hichartsclasses.HIOptions;
import com.highsoft.highcharts.core.HIChartView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import java.util.ArrayList;

/**
 * Fragment that draws step, skip, water and sleep graphs into hiChartView, using Highcharts
 * options built by HChartGraphsHelper.
 */
public class ColumnChartFragment extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener, BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener, OldDataDownloadInterface {
    public Bundle bundle;
    public Context context;
    public RelativeLayout graphParentLayout;
    public HIChartView hiChartView;
    public int selectionType;
    public ArrayList statsList;
    public final ArrayList list;

    /**
     * Builds a Highcharts column chart for steps, skips or water from the given points.
     * key_graph_sub_type is 1 for hourly, 2 for weekly, 3 for monthly and 4 for yearly types.
     * Types not matched here leave the chart unchanged, for example the calories, six-hour, SkipHr
     * and sleep types.
     */
    public final void hChartdisplayStepGraph(ArrayList dataPointModelArrayList, GraphType graphType) {

        if (graphType == GraphType.StepHr) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps", dataPointModelArrayList);
            bundle.putString("key_graph_type", "key_graph_type_steps");
            bundle.putInt("key_graph_sub_type", 1);

            // Each branch builds a fresh bundle and helper. Options from an earlier graph are
            // replaced, not merged, once setOptions and reload run.
            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_steps", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            hiChartView.setOptions(options);
            hiChartView.reload();
        } else if (graphType == GraphType.WaterHr) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_water", dataPointModelArrayList);
            bundle.putString("key_graph_type", "key_graph_type_water");
            bundle.putInt("key_graph_sub_type", 1);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_water", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            hiChartView.setOptions(options);
            hiChartView.reload();
        } else if (graphType == GraphType.StepWeek) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps", dataPointModelArrayList);
            bundle.putString("key_graph_type", "key_graph_type_steps");
            bundle.putInt("key_graph_sub_type", 2);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_steps", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            hiChartView.setOptions(options);
            hiChartView.reload();
        } else if (graphType == GraphType.SkipWeek) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps", dataPointModelArrayList);
            bundle.putString("key_graph_type", "key_graph_type_skips");
            bundle.putInt("key_graph_sub_type", 2);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_skips", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            hiChartView.setOptions(options);
            hiChartView.reload();
        } else if (graphType == GraphType.SkipMonth) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps", dataPointModelArrayList);
            bundle.putString("key_graph_type", "key_graph_type_skips");
            bundle.putInt("key_graph_sub_type", 3);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_skips", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            hiChartView.setOptions(options);
            hiChartView.reload();
        } else if (graphType == GraphType.SkipYear) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps", dataPointModelArrayList);
            bundle.putString("key_graph_type", "key_graph_type_skips");
            bundle.putInt("key_graph_sub_type", 4);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_skips", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            hiChartView.setOptions(options);
            hiChartView.reload();
        } else if (graphType == GraphType.StepMonth) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps", dataPointModelArrayList);
            bundle.putString("key_graph_type", "key_graph_type_steps");
            bundle.putInt("key_graph_sub_type", 3);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_steps", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            hiChartView.setOptions(options);
            hiChartView.reload();
        } else if (graphType == GraphType.StepYear) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps", dataPointModelArrayList);
            bundle.putString("key_graph_type", "key_graph_type_steps");
            bundle.putInt("key_graph_sub_type", 4);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_steps", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            hiChartView.setOptions(options);
            hiChartView.reload();
        } else if (graphType == GraphType.WaterWeek) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_water", dataPointModelArrayList);
            bundle.putString("key_graph_type", "key_graph_type_water");
            bundle.putInt("key_graph_sub_type", 2);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_water", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            hiChartView.setOptions(options);
            hiChartView.reload();
        } else if (graphType == GraphType.WaterMonth) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_water", dataPointModelArrayList);
            bundle.putString("key_graph_type", "key_graph_type_water");
            bundle.putInt("key_graph_sub_type", 3);
            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_water", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            hiChartView.setOptions(options);
            hiChartView.reload();
        } else if (graphType == GraphType.WaterYear) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_water", dataPointModelArrayList);
            bundle.putString("key_graph_type", "key_graph_type_water");
            bundle.putInt("key_graph_sub_type", 4);
            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_water", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            hiChartView.setOptions(options);
            hiChartView.reload();
        }

    }

    /**
     * Maps a sleep intensity to the colour of its sub-column; transparent when none matches.
     */
    public final String getHChartSleepSubColValueForIntensityV2(int s1) {
        // This literal must match the one tested when trailing points are trimmed. Changing only
        // one of them stops transparent points from being dropped.
        String colorCode = "rgba(255,255,255,0)";
        // Only intensities 1, 4, 6 and above 6 get a colour. Zero, 2, 3, 5 and negative values
        // stay transparent and can be trimmed from the end of the sleep series.
        if (s1 == 1) {
            colorCode = getResources().getString(R.string.sleep_blue_graph);
        } else if (s1 == 4) {
            colorCode = getResources().getString(R.string.sleep_skyblue_graph);
        } else if (s1 == 6) {
            colorCode = getResources().getString(R.string.sleep_purple_graph);
        } else if (s1 > 6) {
            colorCode = getResources().getString(R.string.sleep_pink_graph);
        }
        return colorCode;
    }

    /**
     * load Highcharts for Sleep single data set
     */
    public final void generateSubcolumnDataSleepHrDayNight(Cursor sleepDayCursor, Cursor sleepNightCursor, int sleepHrStart, boolean sleepHrEnd, String date) {
        try {

            ArrayList<DataPointModel> sleepDatasetFinal = new ArrayList<>();
            // Nothing is added to this list before it is appended to the sleep points, so it adds
            // no points here.
            ArrayList<DataPointModel> mioThreeHourDataPoint = new ArrayList<>();
            String sleepStartTime = null;
            String sleepEndTime = null;

            int dayCursorCount = sleepDayCursor.getCount();
            // A selectionType of 0 reads only the day cursor; any other value reads only the night
            // cursor. Both cursors need startTime and s1 columns, and middle rows also need
            // endTime. In the day branch a read failure reaches the outer catch, which clears the
            // graph layout.
            if (selectionType == 0) {
                if (dayCursorCount > 0) {
                    sleepDayCursor.moveToFirst();
                    for (int i = 0; i < dayCursorCount; i++) {
                        String startTime = sleepDayCursor.getString(sleepDayCursor.getColumnIndex("startTime"));
                        int s1 = sleepDayCursor.getInt(sleepDayCursor.getColumnIndex("s1"));


                        // A single-row cursor only takes this branch, because the first test wins.
                        // One point is added, sleepEndTime stays null and getEndTime is never
                        // called, so bed and rise times are not set below.
                        if (i == 0) {
                            sleepStartTime = startTime;
                            sleepDatasetFinal.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(startTime, 0),
                                    getHChartSleepSubColValueForIntensityV2(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(startTime, 0)));

                        } else if (i == dayCursorCount - 1) {
                            // The last row ends at the end time stored for this date and
                            // selectionType, not at the row's own endTime column. The rise time
                            // therefore follows that stored value.
                            sleepEndTime = DatabaseHandler.getInstance(getActivity()).getEndTime(date, selectionType);
                            sleepDatasetFinal.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(sleepEndTime, 0),
                                    getHChartSleepSubColValueForIntensityV2(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(sleepEndTime, 0)));

                            // Each later row adds two points with the row's intensity colour. The
                            // first is a marker at its end time (second argument 0). The second
                            // spans from its start to its end (second argument 7).
                            sleepDatasetFinal.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(startTime, 7),
                                    getHChartSleepSubColValueForIntensityV2(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(sleepEndTime, 7)));

                        } else {

                            String endTime = sleepDayCursor.getString(sleepDayCursor.getColumnIndex("endTime"));
                            sleepEndTime = endTime;
                            sleepDatasetFinal.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(endTime, 0),
                                    getHChartSleepSubColValueForIntensityV2(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(endTime, 0)));

                            sleepDatasetFinal.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(startTime, 7),
                                    getHChartSleepSubColValueForIntensityV2(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(endTime, 7)));

                        }

                        sleepDayCursor.moveToNext();
                    }

                    // drop trailing transparent points
                    for (int i = sleepDatasetFinal.size() - 1; i > 0; i--) {
                        if (sleepDatasetFinal.get(i).getRgbColor().equalsIgnoreCase("rgba(255,255,255,0)")) {
                            sleepDatasetFinal.remove(i);
                        } else
                            break;
                    }

                    // With one point or none, bed and rise times are neither set nor hidden here.
                    // An empty list is handled after the branches.
                    if (sleepDatasetFinal.size() > 1) {
                        if (sleepStartTime != null && sleepEndTime != null) {
                            String bedTime = CommonMethods.getHChartTimeSleepDailyValue(sleepStartTime, 0);
                            String riseTime = CommonMethods.getHChartTimeSleepDailyValue(sleepEndTime, 0);

                            sleepDatasetFinal.get(0).setTime(bedTime);
                            sleepDatasetFinal.get(sleepDatasetFinal.size() - 1).setTime(riseTime);
                            setBedRiseTime(bedTime, riseTime);
                        } else {
                            setBedRiseTimeViewGone();
                        }
                    }
                } else {
                    // On an empty cursor both times stay null and the list stays empty. The code
                    // below then hides the bed/rise view and the blocks but still draws an empty
                    // chart.
                    sleepStartTime = null;
                    sleepEndTime = null;
                }
            } else {

                int nightCursorCount = sleepNightCursor.getCount();
                if (nightCursorCount > 0) {
                    // Unlike the day branch, a failure while reading the night cursor is only
                    // logged. The chart is still drawn with the points added before the failure.
                    try {
                        sleepNightCursor.moveToFirst();
                        for (int i = 0; i < nightCursorCount; i++) {
                            String startTime = sleepNightCursor.getString(sleepNightCursor.getColumnIndex("startTime"));
                            int s1 = sleepNightCursor.getInt(sleepNightCursor.getColumnIndex("s1"));
                            String endTime;

                            if (i == 0) {
                                sleepStartTime = startTime;
                                sleepDatasetFinal.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(startTime, 0),
                                        getHChartSleepSubColValueForIntensityV2(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(startTime, 0)));

                            } else if (i == nightCursorCount - 1) {

                                sleepEndTime = DatabaseHandler.getInstance(getActivity()).getEndTime(date, selectionType);

                                endTime = sleepEndTime;
                                sleepDatasetFinal.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(endTime, 0),
                                        getHChartSleepSubColValueForIntensityV2(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(sleepEndTime, 0)));

                                sleepDatasetFinal.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(startTime, 7),
                                        getHChartSleepSubColValueForIntensityV2(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(endTime, 7)));


                            } else {
                                endTime = sleepNightCursor.getString(sleepNightCursor.getColumnIndex("endTime"));
                                sleepEndTime = endTime;
                                sleepDatasetFinal.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(endTime, 0),
                                        getHChartSleepSubColValueForIntensityV2(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(endTime, 0)));

                                sleepDatasetFinal.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(startTime, 7),
                                        getHChartSleepSubColValueForIntensityV2(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(endTime, 7)));

                            }

                            sleepNightCursor.moveToNext();
                        }

                        // drop trailing transparent points
                        for (int i = sleepDatasetFinal.size() - 1; i > 0; i--) {
                            if (sleepDatasetFinal.get(i).getRgbColor().equalsIgnoreCase("rgba(255,255,255,0)")) {
                                sleepDatasetFinal.remove(i);
                            } else
                                break;
                        }

                        if (sleepDatasetFinal.size() > 1) {
                            if (sleepStartTime != null && sleepEndTime != null) {
                                String bedTime = CommonMethods.getHChartTimeSleepDailyValue(sleepStartTime, 0);
                                String riseTime = CommonMethods.getHChartTimeSleepDailyValue(sleepEndTime, 0);

                                sleepDatasetFinal.get(0).setTime(bedTime);
                                sleepDatasetFinal.get(sleepDatasetFinal.size() - 1).setTime(riseTime);
                                setBedRiseTime(bedTime, riseTime);
                            } else {
                                setBedRiseTimeViewGone();
                            }
                        }


                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }

                } else {
                    sleepStartTime = null;
                    sleepEndTime = null;
                }
            }


            sleepDatasetFinal.addAll(mioThreeHourDataPoint);

            // Blocks and stats are loaded only when at least one point exists. They use the raw
            // start and end times, not the chart labels.
            if (sleepDatasetFinal.size() > 0) {
                // This overwrites the times set on the first and last points inside the branch
                // above. The labels are converted between "hh:mm a" and "yyyy-MM-dd HH:mm:ss", so
                // the start and end times must fit that conversion. For a single-row cursor,
                // sleepEndTime is still null here.
                sleepDatasetFinal.get(0).setTime(DateTimeUtils.convertToSpecificFormat(sleepStartTime, "hh:mm a", "yyyy-MM-dd HH:mm:ss"));
                sleepDatasetFinal.get(sleepDatasetFinal.size() - 1).setTime(DateTimeUtils.convertToSpecificFormat(sleepEndTime, "hh:mm a", "yyyy-MM-dd HH:mm:ss"));
                loadBlocks(sleepStartTime, sleepEndTime);
                loadDynamicStats(statsList);
            } else {
                setBedRiseTimeViewGone();
                hideBlocksLay();
            }

            graphParentLayout.removeAllViews();
            Bundle bundle = new Bundle();
            // Sleep is always drawn as sub type 1, the same value the hourly step and water charts
            // use.
            bundle.putSerializable("key_graph_type_sleep", sleepDatasetFinal);
            bundle.putString("key_graph_type", "key_graph_type_sleep");
            bundle.putInt("key_graph_sub_type", 1);
            bundle.putInt("skip", 8);
            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_sleep", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            // When getChart() returns null, the dark background, left margin and render target are
            // not applied, and the options are still set.
            if (options.getChart() != null) {
                options.getChart().setBackgroundColor(HIColor.initWithRGB(20, 16, 28));
                options.getChart().setMarginLeft(60);
                options.getChart().setRenderTo("container");
            }
            hiChartView.setOptions(options);
            hiChartView.reload();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            graphParentLayout.removeAllViews();
        }

    }


    public enum GraphType {StepSixHr, StepHr, CaloriesSixHr, CaloriesHr, SkipHr, StepWeek, CaloriesWeek, SkipWeek, StepMonth, CaloriesMonth, SkipMonth,
        WaterHr, SleepHr, WaterMonth, SleepMonth, WaterWeek, SleepWeek, StepYear, CaloriesYear, SkipYear, WaterYear, SleepYear}
}
