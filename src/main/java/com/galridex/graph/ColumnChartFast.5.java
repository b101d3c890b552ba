package com.galridex.graph;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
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
 * Fragment that draws activity, water and sleep charts into a HIChartView, either from prepared
 * data lists or from database cursors.
 */
public class ColumnChartFast extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener, BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener, OldDataDownloadInterface {
    /**
     * Each constant pairs a metric with a period: SixHr, Hr, Week, Month or Year.
     */
    public enum GraphType {
        StepSixHr,StepHr,CaloriesSixHr, CaloriesHr, SkipHr,
        StepWeek,CaloriesWeek,SkipWeek,
        StepMonth, CaloriesMonth, SkipMonth,WaterHr,SleepHr,
        WaterMonth,SleepMonth,WaterWeek,SleepWeek,StepYear,CaloriesYear,SkipYear,WaterYear,SleepYear
    }

    public Context context;
    public final ArrayList list;
    public Bundle bundle;

    public RecyclerView rvBlocks;
    public ArrayList statsList;

    public HIChartView hiChartView;

    public int selectionType;

    public RelativeLayout graphParentLayout;

    /**
     * GONE also releases the list's layout space, which INVISIBLE would keep.
     */
    public final void hideBlocksLay() {
        rvBlocks.setVisibility(View.GONE);
    }

    /**
     * Maps a sleep intensity code to a colour string. Only 1, 4, 6 and values above 6 get a
     * resource colour. 0, 2, 3, 5 and negative codes fall through to fully transparent white.
     */
    public final String getHChartSleepSubColValueForIntensityV2(int s1) {
        String sleepIntensity;
        if(s1 == 1) {
            sleepIntensity = getResources().getString(R.string.sleep_blue_graph);
        }else if(s1 == 4) {
            sleepIntensity = getResources().getString(R.string.sleep_skyblue_graph);
        }else if(s1 == 6) {
            sleepIntensity = getResources().getString(R.string.sleep_purple_graph);
        }else if(s1 > 6) {
            sleepIntensity = getResources().getString(R.string.sleep_pink_graph);
        }else{
            // The trim loops in generateSubcolumnDataSleepHrDayNight compare against this exact
            // literal, so the two must stay identical or transparent tail points are kept.
            sleepIntensity = "rgba(255,255,255,0)";
        }
        return sleepIntensity;
    }

    /**
     * Builds the sleep chart for one day. selectionType 0 reads cursor and any other value reads
     * nightCursor; both must carry the columns startTime, s1 and endTime. cursor must be non-null
     * even in night mode, because its count is read first. Both cursors are moved but neither is
     * closed here.
     */
    public final void generateSubcolumnDataSleepHrDayNight(Cursor cursor, Cursor nightCursor, int type, boolean isDataDownloadedOnline, String from) {
        try {
            String sleepIntensity;

            String startTime,endTime,startTimeTemp = null,endTimeTemp = null;
            int s1;

            ArrayList<DataPointModel> hChartSleepData = new ArrayList<>();
            ArrayList<DataPointModel> hChartDataNight = new ArrayList<>();

            int count =  cursor.getCount();

            // Rows become 1 + 2*(rows-1) points. The first row gives one point and every later row
            // gives two, the second of which uses offset 7. For example, three rows give 5 points.
            if(selectionType == 0) {
                if(count > 0){
                    cursor.moveToFirst();
                    for(int i = 0; i < count; i++) {

                        startTime = cursor.getString(cursor.getColumnIndex("startTime"));
                        s1 = cursor.getInt(cursor.getColumnIndex("s1"));

                        sleepIntensity = getHChartSleepSubColValueForIntensityV2(s1);

                        // i == 0 is tested first. A single-row cursor therefore yields only this
                        // start point, and endTimeTemp stays null.
                        if(i == 0) {
                            hChartSleepData.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(startTime, 0), sleepIntensity, CommonMethods.getHChartTimeSleepDailyValue(startTime, 0)));
                            startTimeTemp = startTime;
                        }else if( i == count - 1){
                            // The last row's end time comes from the database end time for this
                            // source and selection, not from the row's own endTime column.
                            endTimeTemp = DatabaseHandler.getInstance(getActivity()).getEndTime(from,selectionType);
                            hChartSleepData.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(endTimeTemp, 0), sleepIntensity, CommonMethods.getHChartTimeSleepDailyValue(endTimeTemp, 0)));
                            hChartSleepData.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(startTime, 7), sleepIntensity, CommonMethods.getHChartTimeSleepDailyValue(endTimeTemp, 7)));
                        }else{
                            // A middle row's own endTime becomes endTimeTemp until the last row
                            // replaces it.
                            endTime = cursor.getString(cursor.getColumnIndex("endTime"));
                            hChartSleepData.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                CommonMethods.getHChartTimeSleepDailyValue(endTime, 0), sleepIntensity, CommonMethods.getHChartTimeSleepDailyValue(endTime, 0)));
                            hChartSleepData.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                CommonMethods.getHChartTimeSleepDailyValue(startTime, 7), sleepIntensity, CommonMethods.getHChartTimeSleepDailyValue(endTime, 7)));
                            endTimeTemp = endTime;
                        }
                        cursor.moveToNext();
                    }

                    // drop trailing transparent points, keeping at least the first one
                    for (int i = hChartSleepData.size()-1; i >0; i--) {
                        if (hChartSleepData.get(i).getRgbColor().equalsIgnoreCase("rgba(255,255,255,0)")) {
                            hChartSleepData.remove(i);
                        } else {
                            break;
                        }
                    }

                    // When one point or none is left, bed and rise times are neither set nor
                    // hidden here.
                    if(hChartSleepData.size() > 1) {
                        if(startTimeTemp != null && endTimeTemp != null) {
                            startTime = CommonMethods.getHChartTimeSleepDailyValue(startTimeTemp, 0);
                            endTime = CommonMethods.getHChartTimeSleepDailyValue(endTimeTemp, 0);

                            hChartSleepData.get(0).setTime(startTime);
                            hChartSleepData.get(hChartSleepData.size()-1).setTime(endTime);

                            setBedRiseTime(startTime, endTime);
                        }else {
                            setBedRiseTimeViewGone();
                        }
                    }
                }
            }else{
                int count2 =  nightCursor.getCount();
                if(count2 >0) {
                    // Failures in the night path are only logged, and the chart is still built
                    // from whatever points were collected.
                    try {
                        nightCursor.moveToFirst();
                        for (int i = 0; i < count2; i++) {
                            startTime = nightCursor.getString(nightCursor.getColumnIndex("startTime"));
                            s1 = nightCursor.getInt(nightCursor.getColumnIndex("s1"));

                            sleepIntensity = getHChartSleepSubColValueForIntensityV2(s1);

                            if (i == 0) {
                                startTimeTemp = startTime;
                                hChartSleepData.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(startTime, 0), sleepIntensity, CommonMethods.getHChartTimeSleepDailyValue(startTime, 0)));
                            } else if (i == count2 - 1) {
                                // Same rule as the day path: the last row ends at the database end
                                // time.
                                endTimeTemp = DatabaseHandler.getInstance(getActivity()).getEndTime(from,selectionType);
                                hChartSleepData.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(endTimeTemp, 0), sleepIntensity, CommonMethods.getHChartTimeSleepDailyValue(endTimeTemp, 0)));
                                hChartSleepData.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(startTime, 7), sleepIntensity, CommonMethods.getHChartTimeSleepDailyValue(endTimeTemp, 7)));
                            } else {
                                endTime = nightCursor.getString(nightCursor.getColumnIndex("endTime"));
                                endTimeTemp = endTime;
                                hChartSleepData.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(endTime, 0), sleepIntensity, CommonMethods.getHChartTimeSleepDailyValue(endTime, 0)));
                                hChartSleepData.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(startTime, 7), sleepIntensity, CommonMethods.getHChartTimeSleepDailyValue(endTime, 7)));
                            }
                            nightCursor.moveToNext();
                        }

                        // drop trailing transparent points, keeping at least the first one
                        for (int i = hChartSleepData.size()-1; i >0; i--) {
                            if (hChartSleepData.get(i).getRgbColor().equalsIgnoreCase("rgba(255,255,255,0)")) {
                                hChartSleepData.remove(i);
                            } else {
                                break;
                            }
                        }

                        if(hChartSleepData.size() > 1) {
                            if(startTimeTemp != null && endTimeTemp != null) {
                                startTime = CommonMethods.getHChartTimeSleepDailyValue(startTimeTemp, 0);
                                endTime = CommonMethods.getHChartTimeSleepDailyValue(endTimeTemp, 0);

                                hChartSleepData.get(0).setTime(startTime);
                                hChartSleepData.get(hChartSleepData.size()-1).setTime(endTime);

                                setBedRiseTime(startTime, endTime);
                            }else {
                                setBedRiseTimeViewGone();
                            }
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
            }
            hChartSleepData.addAll(hChartDataNight);

            String from1,to1;
            // When any point exists, the first and last labels are reset from startTimeTemp and
            // endTimeTemp, replacing the labels set above.
            if(hChartSleepData.size() > 0) {
                from1 = DateTimeUtils.convertToSpecificFormat(startTimeTemp, "hh:mm a", "yyyy-MM-dd HH:mm:ss");
                to1 = DateTimeUtils.convertToSpecificFormat(endTimeTemp, "hh:mm a", "yyyy-MM-dd HH:mm:ss");

                hChartSleepData.get(0).setTime(from1);
                hChartSleepData.get(hChartSleepData.size() - 1).setTime(to1);

                loadBlocks(startTimeTemp, endTimeTemp);

                loadDynamicStats(statsList);
                } else {
                    setBedRiseTimeViewGone();

                    // With no points, both the bed/rise view and the blocks list are hidden.
                    hideBlocksLay();
            }

            graphParentLayout.removeAllViews();

            Bundle bundle = new Bundle();

            bundle.putSerializable("key_graph_type_sleep", hChartSleepData);
            bundle.putString("key_graph_type","key_graph_type_sleep");
            bundle.putInt("key_graph_sub_type", 1);
            bundle.putInt("skip",8);
            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_sleep",context,null);
            HIOptions options = hChartGraphsHelper.initData();
            // Styling applies only when the helper returned a chart object; otherwise its options
            // are shown unchanged.
            if(options.getChart() != null) {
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

    /**
     * Shows a prepared data list for one metric and period. Sub type 1 is hourly, 2 weekly, 3
     * monthly and 4 yearly. Types not matched here, such as SkipHr, StepSixHr and every Calories
     * or Sleep type, leave the chart as it was.
     */
    public final void hChartdisplayStepGraph(ArrayList dataList, GraphType graphType) {
        if(graphType == GraphType.StepHr){
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps",dataList);
            bundle.putString("key_graph_type","key_graph_type_steps");
            bundle.putInt("key_graph_sub_type", 1);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_steps",context,null);
            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();

        }else if(graphType == GraphType.WaterHr){

            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_water",dataList);
            bundle.putString("key_graph_type","key_graph_type_water");
            bundle.putInt("key_graph_sub_type", 1);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_water",context,null);

            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();
        }  else if(graphType == GraphType.StepWeek){

            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps",dataList);
            bundle.putString("key_graph_type","key_graph_type_steps");
            bundle.putInt("key_graph_sub_type", 2);


            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_steps",context,null);
            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();
        } else if(graphType == GraphType.SkipWeek){
            // Skip charts store their data under the steps key; only the graph type string passed
            // to the helper says skips.
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps",dataList);
            bundle.putString("key_graph_type","key_graph_type_skips");
            bundle.putInt("key_graph_sub_type", 2);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_skips",context,null);
            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();

        } else if(graphType == GraphType.StepMonth){

            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps",dataList);
            bundle.putString("key_graph_type","key_graph_type_steps");
            bundle.putInt("key_graph_sub_type", 3);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_steps",context,null);
            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();
        } else if(graphType == GraphType.SkipMonth){
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps",dataList);
            bundle.putString("key_graph_type","key_graph_type_skips");
            bundle.putInt("key_graph_sub_type", 3);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_skips",context,null);
            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();

        } else if(graphType == GraphType.SkipYear){
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps",dataList);
            bundle.putString("key_graph_type","key_graph_type_skips");
            bundle.putInt("key_graph_sub_type", 4);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_skips",context,null);
            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();

        } else if(graphType == GraphType.StepYear){
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps",dataList);
            bundle.putString("key_graph_type","key_graph_type_steps");
            bundle.putInt("key_graph_sub_type", 4);


            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_steps",context,null);
            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();

        } else if(graphType == GraphType.WaterWeek){
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_water",dataList);
            bundle.putString("key_graph_type","key_graph_type_water");
            bundle.putInt("key_graph_sub_type", 2);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_water",context,null);
            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();
        } else if(graphType == GraphType.WaterMonth){
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_water",dataList);
            bundle.putString("key_graph_type","key_graph_type_water");
            bundle.putInt("key_graph_sub_type", 3);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_water",context,null);
            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();
        } else if(graphType == GraphType.WaterYear){
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_water",dataList);
            bundle.putString("key_graph_type","key_graph_type_water");
            bundle.putInt("key_graph_sub_type", 4);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_water",context,null);
            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();
        }
    }

}
