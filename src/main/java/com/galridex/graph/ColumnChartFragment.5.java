package com.galridex.graph;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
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

/**
 * Column charts.
 */

public class ColumnChartFragment extends Fragment
        implements View.OnClickListener,
        GalriDexCheckChangeListener,
        BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener, OldDataDownloadInterface
{

    public final ArrayList list;
    public Bundle bundle;
    public Context context;
    /**
     * 0 charts the rows of mCursor; any other value charts dynamicMCursor.
     */
    public int selectionType = 0;
    public HIChartView hiChartView;

    public RelativeLayout graphParentLayout;
    public RecyclerView rvBlocks;
    public ArrayList statsList;

    /**
     * Builds the sleep column chart from rows of eight intensity slots, s1 to s8. It also sets the
     * bed and rise labels, updates the blocks list and pushes the options to hiChartView. It
     * touches views, so call it on the main thread.
     */
    public final void generateSubcolumnDataSleepHrV2DayNight(Cursor mCursor, Cursor dynamicMCursor,int skipIndex,boolean isMobileLog) {
        
        try {
            
            ArrayList<DataPointModel> dataSleepHrList = new ArrayList<>();
            ArrayList<DataPointModel> mDynamicDataSleepHrList = new ArrayList<>();

            // mCursor must be non-null for every selectionType, because its count is taken before
            // the switch. A null cursor ends in the catch.
            int cursorSize = mCursor.getCount();
            int cursorSizeValueIncrement = 1;

            // Mobile logs: one row per block; otherwise rows are grouped by skipIndex
            if (isMobileLog) {
                // In mobile mode each outer pass reads exactly one row, so the caller's skipIndex
                // is replaced.
                skipIndex = cursorSize;
                cursorSizeValueIncrement = 1;
            } else {
                // This is integer division, so a skipIndex of 0 throws ArithmeticException and the
                // catch leaves an empty graph. It runs for every selectionType, not only case 0.
                cursorSizeValueIncrement = cursorSize / skipIndex;
            }

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

            SimpleDateFormat amPmFormatter = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            String startDateValue = null;
            String endDateValue = null;
            boolean isChartValid = true;
            int skip = 8;

            switch (selectionType) {
                case 0:

                    int previousSize = 0;

                    skip = 8;

                    if (cursorSize > 0) {

                        for (int i = 0; i < skipIndex; i++) {
                            // This moves to the first unread row of the group. previousSize always
                            // equals the cursor position, so each group resumes where the last one
                            // stopped.
                            mCursor.moveToFirst();
                            mCursor.moveToPosition(previousSize);
                            // The extra test i == skipIndex - 1 keeps the last group reading until
                            // the final row breaks out, so rows left over by the integer division
                            // land there. Example: 10 rows with skipIndex 3 give an increment of 3
                            // and groups of 3, 3 and 4 rows. With 2 rows and skipIndex 4 the
                            // increment is 0, and the last group reads both rows.
                            for (int k = 0; k < cursorSizeValueIncrement || i == skipIndex - 1; k++) {
                                String startTime;
                                if (isMobileLog) {
                                    startTime = mCursor.getString(mCursor.getColumnIndex("logDateTime"));
                                    if (previousSize == 0) {
                                        startDateValue = startTime;
                                    }
                                } else {
                                    startTime = mCursor.getString(mCursor.getColumnIndex("startTime"));
                                    if (previousSize == 0) {
                                        startDateValue = startTime;

                                    }
                                }

                                int s1 = mCursor.getInt(mCursor.getColumnIndex("s1"));
                                // In the first group only, an s1 of 6 is charted as 4. This
                                // applies to every row of that group, not just the first row.
                                if (i == 0 && s1 == 6) {
                                    s1 = 4;
                                }
                                // Each row yields 15 points: one for s1 at offset 0, then two each
                                // for s2 to s8, at offsets stepping by 7 and 8 up to 105. The same
                                // offset feeds both the time label and the x value.
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1), CommonMethods.getHChartTimeSleepDailyValue(startTime, 0),getHChartSleepSubColValueForIntensityV2(s1),CommonMethods.getHChartTimeSleepDailyValue(startTime,0 )));


                                int s2 = mCursor.getInt(mCursor.getColumnIndex("s2"));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s2), CommonMethods.getHChartTimeSleepDailyValue(startTime, 7),getHChartSleepSubColValueForIntensityV2(s2),CommonMethods.getHChartTimeSleepDailyValue(startTime,7 )));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s2), CommonMethods.getHChartTimeSleepDailyValue(startTime, 15),getHChartSleepSubColValueForIntensityV2(s2),CommonMethods.getHChartTimeSleepDailyValue(startTime,15 )));


                                int s3 = mCursor.getInt(mCursor.getColumnIndex("s3"));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s3), CommonMethods.getHChartTimeSleepDailyValue(startTime, 22),getHChartSleepSubColValueForIntensityV2(s3),CommonMethods.getHChartTimeSleepDailyValue(startTime,22 )));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s3), CommonMethods.getHChartTimeSleepDailyValue(startTime, 30),getHChartSleepSubColValueForIntensityV2(s3),CommonMethods.getHChartTimeSleepDailyValue(startTime,30 )));


                                int s4 = mCursor.getInt(mCursor.getColumnIndex("s4"));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s4), CommonMethods.getHChartTimeSleepDailyValue(startTime, 37),getHChartSleepSubColValueForIntensityV2(s4),CommonMethods.getHChartTimeSleepDailyValue(startTime,37 )));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s4), CommonMethods.getHChartTimeSleepDailyValue(startTime, 45),getHChartSleepSubColValueForIntensityV2(s4),CommonMethods.getHChartTimeSleepDailyValue(startTime,45 )));


                                int s5 = mCursor.getInt(mCursor.getColumnIndex("s5"));

                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s5), CommonMethods.getHChartTimeSleepDailyValue(startTime, 52),getHChartSleepSubColValueForIntensityV2(s5),CommonMethods.getHChartTimeSleepDailyValue(startTime,52 )));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s5), CommonMethods.getHChartTimeSleepDailyValue(startTime, 60),getHChartSleepSubColValueForIntensityV2(s5),CommonMethods.getHChartTimeSleepDailyValue(startTime,60 )));


                                int s6 = mCursor.getInt(mCursor.getColumnIndex("s6"));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s6), CommonMethods.getHChartTimeSleepDailyValue(startTime, 67),getHChartSleepSubColValueForIntensityV2(s6),CommonMethods.getHChartTimeSleepDailyValue(startTime,67 )));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s6), CommonMethods.getHChartTimeSleepDailyValue(startTime, 75),getHChartSleepSubColValueForIntensityV2(s6),CommonMethods.getHChartTimeSleepDailyValue(startTime,75 )));


                                int s7 = mCursor.getInt(mCursor.getColumnIndex("s7"));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s7), CommonMethods.getHChartTimeSleepDailyValue(startTime, 82),getHChartSleepSubColValueForIntensityV2(s7),CommonMethods.getHChartTimeSleepDailyValue(startTime,82 )));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s7), CommonMethods.getHChartTimeSleepDailyValue(startTime, 90),getHChartSleepSubColValueForIntensityV2(s7),CommonMethods.getHChartTimeSleepDailyValue(startTime,90 )));


                                int s8 = mCursor.getInt(mCursor.getColumnIndex("s8"));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s8), CommonMethods.getHChartTimeSleepDailyValue(startTime, 97),getHChartSleepSubColValueForIntensityV2(s8),CommonMethods.getHChartTimeSleepDailyValue(startTime,97 )));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s8), CommonMethods.getHChartTimeSleepDailyValue(startTime, 105),getHChartSleepSubColValueForIntensityV2(s8),CommonMethods.getHChartTimeSleepDailyValue(startTime,105 )));


                                // Reaching the last index is the only way the final group's inner
                                // loop ends, and the end time is read from that row.
                                if (previousSize == cursorSize - 1) {
                                    // Only the non-mobile end time is moved back by 15 minutes
                                    if (isMobileLog) {

                                        endDateValue = DateTimeUtils.millisToDateFormat(DateTimeUtils.dateFormatToMillis(mCursor.getString(mCursor.getColumnIndex("logEndTime")), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");

                                    } else {
                                        // 15 * 60 * 1000 = 900000 ms. Example: an endTime of
                                        // 23:10:00 becomes 22:55:00.
                                        endDateValue = DateTimeUtils.millisToDateFormat((DateTimeUtils.dateFormatToMillis(mCursor.getString(mCursor.getColumnIndex("endTime")), "yyyy-MM-dd HH:mm:ss") - 15 * 60 * 1000), "yyyy-MM-dd HH:mm:ss");
                                    }
                                    break;
                                } else {
                                    mCursor.moveToNext();
                                    previousSize++;
                                }
                            }
                        }
                        // Drop trailing transparent points
                        for (int i = dataSleepHrList.size() - 1; i > 0; i--) {
                            if (dataSleepHrList.get(i).getRgbColor().equalsIgnoreCase("rgba(255,255,255,0)")) {
                                dataSleepHrList.remove(i);

                            } else {
                                break;
                            }
                        }


                        // If either time is missing, the bed and rise views are hidden rather than
                        // filled from partial data.
                        if (startDateValue != null && endDateValue != null) {
                            Date localStartDate = formatter.parse(startDateValue);
                            Date localEndDate = formatter.parse(endDateValue);
                            // Only the first and last points get readable labels, for example "...
                            // 22:30:00" becomes "10:30 PM". These two labels are what
                            // setBedRiseTime receives.
                            dataSleepHrList.get(0).setTime(amPmFormatter.format(localStartDate));
                            dataSleepHrList.get(dataSleepHrList.size() - 1).setTime(amPmFormatter.format(localEndDate));
                            setBedRiseTime(dataSleepHrList.get(0).getTime(), dataSleepHrList.get(dataSleepHrList.size() - 1).getTime());
                        } else {
                            setBedRiseTimeViewGone();
                        }
                        // Case 0 never marks the chart invalid; the one-hour check applies to the
                        // dynamic path only.
                        isChartValid =true;
                    }

                    break;
                default:
                    //Generate Dynamic Array
                    int cursorDynamicSize = dynamicMCursor.getCount();
                    int DynamicpreviousSize = 0;
                    int dynamicSizeValueIncrement = 1;
                    if (isMobileLog) {
                        dynamicSizeValueIncrement = 1;
                    } else {
                        dynamicSizeValueIncrement = cursorDynamicSize / skipIndex;
                    }

                    if (cursorDynamicSize > 0) {

                        // In mobile mode the increment is 1, so each outer pass reads a single
                        // row.
                        for (int k = 0; k < cursorDynamicSize; k++) {
                            dynamicMCursor.moveToFirst();
                            dynamicMCursor.moveToPosition(DynamicpreviousSize);

                            for (int m = 0; m < dynamicSizeValueIncrement || k == cursorDynamicSize - 1; m++) {
                                String startTime;
                                if (isMobileLog) {
                                    startTime = dynamicMCursor.getString(dynamicMCursor.getColumnIndex("logDateTime"));
                                    if (DynamicpreviousSize == 0) {
                                        startDateValue = startTime;
                                    }
                                } else {
                                    startTime = dynamicMCursor.getString(dynamicMCursor.getColumnIndex("startTime"));
                                    if (DynamicpreviousSize == 0) {
                                        startDateValue = startTime;
                                    }

                                }


                                int s1 = dynamicMCursor.getInt(dynamicMCursor.getColumnIndex("s1"));
                                // Dynamic points carry an empty time label. Only the first and
                                // last get one below, taken from the parsed start and end.
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1), "",getHChartSleepSubColValueForIntensityV2(s1),CommonMethods.getHChartTimeSleepDailyValue(startTime,0)));


                                int s2 = dynamicMCursor.getInt(dynamicMCursor.getColumnIndex("s2"));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s2), "",getHChartSleepSubColValueForIntensityV2(s2),CommonMethods.getHChartTimeSleepDailyValue(startTime,7)));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s2), "",getHChartSleepSubColValueForIntensityV2(s2),CommonMethods.getHChartTimeSleepDailyValue(startTime,15)));


                                int s3 = dynamicMCursor.getInt(dynamicMCursor.getColumnIndex("s3"));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s3), "",getHChartSleepSubColValueForIntensityV2(s3),CommonMethods.getHChartTimeSleepDailyValue(startTime,22)));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s3), "",getHChartSleepSubColValueForIntensityV2(s3),CommonMethods.getHChartTimeSleepDailyValue(startTime,30)));


                                int s4 = dynamicMCursor.getInt(dynamicMCursor.getColumnIndex("s4"));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s4), "",getHChartSleepSubColValueForIntensityV2(s4),CommonMethods.getHChartTimeSleepDailyValue(startTime,37)));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s4), "",getHChartSleepSubColValueForIntensityV2(s4),CommonMethods.getHChartTimeSleepDailyValue(startTime,45)));


                                int s5 = dynamicMCursor.getInt(dynamicMCursor.getColumnIndex("s5"));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s5), "",getHChartSleepSubColValueForIntensityV2(s5),CommonMethods.getHChartTimeSleepDailyValue(startTime,52)));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s5), "",getHChartSleepSubColValueForIntensityV2(s5),CommonMethods.getHChartTimeSleepDailyValue(startTime,60)));


                                int s6 = dynamicMCursor.getInt(dynamicMCursor.getColumnIndex("s6"));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s6), "",getHChartSleepSubColValueForIntensityV2(s6),CommonMethods.getHChartTimeSleepDailyValue(startTime,67)));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s6), "",getHChartSleepSubColValueForIntensityV2(s6),CommonMethods.getHChartTimeSleepDailyValue(startTime,75)));


                                int s7 = dynamicMCursor.getInt(dynamicMCursor.getColumnIndex("s7"));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s7), "",getHChartSleepSubColValueForIntensityV2(s7),CommonMethods.getHChartTimeSleepDailyValue(startTime,82)));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s7), "",getHChartSleepSubColValueForIntensityV2(s7),CommonMethods.getHChartTimeSleepDailyValue(startTime,90)));


                                int s8 = dynamicMCursor.getInt(dynamicMCursor.getColumnIndex("s8"));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s8), "",getHChartSleepSubColValueForIntensityV2(s8),CommonMethods.getHChartTimeSleepDailyValue(startTime,97)));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s8), "",getHChartSleepSubColValueForIntensityV2(s8),CommonMethods.getHChartTimeSleepDailyValue(startTime,105)));


                                if (DynamicpreviousSize == cursorDynamicSize - 1) {
                                    // Only the non-mobile end time is moved back by 15 minutes
                                    if (isMobileLog) {
                                        endDateValue = DateTimeUtils.millisToDateFormat(DateTimeUtils.dateFormatToMillis(dynamicMCursor.getString(dynamicMCursor.getColumnIndex("logEndTime")), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                                    } else {
                                        endDateValue = DateTimeUtils.millisToDateFormat((DateTimeUtils.dateFormatToMillis(dynamicMCursor.getString(dynamicMCursor.getColumnIndex("endTime")), "yyyy-MM-dd HH:mm:ss") - 15 * 60 * 1000), "yyyy-MM-dd HH:mm:ss");
                                    }
                                    break;
                                } else {
                                    dynamicMCursor.moveToNext();
                                    DynamicpreviousSize++;
                                }
                            }
                        }
                        // The chart helper receives skip as 16 only when dynamic rows exist;
                        // otherwise it stays 8.
                        skip = 16;
                    }
                    // Drop trailing transparent points
                    for (int i = mDynamicDataSleepHrList.size() - 1; i > 0; i--) {
                        if (mDynamicDataSleepHrList.get(i).getRgbColor().equalsIgnoreCase("rgba(255,255,255,0)")) {
                            mDynamicDataSleepHrList.remove(i);

                        } else {
                            break;
                        }
                    }
                    if (startDateValue != null && endDateValue != null) {
                        Date utcStartDate = formatter.parse(startDateValue);
                        mDynamicDataSleepHrList.get(0).setTime(amPmFormatter.format(utcStartDate));

                        Date utcEndDate = formatter.parse(endDateValue);
                        mDynamicDataSleepHrList.get(mDynamicDataSleepHrList.size() - 1).setTime(amPmFormatter.format(utcEndDate));
                        // Valid only when the sleep spans at least an hour
                        long dif = (utcEndDate.getTime() - utcStartDate.getTime()) / 1000 / 60;
                        // The end time used here is already shifted for non-mobile rows. Example:
                        // start 22:00 with endTime 23:10 gives an end of 22:55 and dif = 55, so
                        // the chart is marked invalid.
                        isChartValid = dif >= 60;
                        setBedRiseTime(mDynamicDataSleepHrList.get(0).getTime(), mDynamicDataSleepHrList.get(mDynamicDataSleepHrList.size() - 1).getTime());
                    } else {
                        // Without both times the dynamic chart counts as valid; an empty dynamic
                        // cursor ends here.
                        isChartValid = true;
                    }
                    break;
            }
            // Only the branch that ran filled its list, so this merge yields that branch's points
            // alone.
            dataSleepHrList.addAll(mDynamicDataSleepHrList);

            // An empty result hides the bed and rise views and the blocks list. Otherwise blocks
            // load for the start and end, either of which may still be null.
            if (dataSleepHrList.size() > 0) {
                loadBlocks(startDateValue, endDateValue);
                loadDynamicStats(statsList);
            }else{
                setBedRiseTimeViewGone();
                hideBlocksLay();
            }
            graphParentLayout.removeAllViews();

            // This local bundle shadows the bundle field, which is left untouched. The chart type
            // string here and the one passed to HChartGraphsHelper below are the same value.
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_sleep", dataSleepHrList);
            bundle.putString("key_graph_type", "key_graph_type_sleep");
            bundle.putInt("key_graph_sub_type", 1);
            // When isValidData is false, the left margin below also narrows from 60 to 20.
            bundle.putBoolean("isValidData", isChartValid);
            bundle.putInt("skip", skip);

            HIOptions options = new HChartGraphsHelper(bundle, "key_graph_type_sleep", context, null).initData();

            CommonMethods.printLog("e", "Json:", new Gson().toJson(options));
            if (options.getChart() != null) {
                options.getChart().setBackgroundColor(HIColor.initWithRGB(20, 16, 28));
                options.getChart().setRenderTo("container");
            }
            if (isChartValid) {
                options.getChart().setMarginLeft(60);
            } else {
                options.getChart().setMarginLeft(20);

            }

            // setOptions alone does not redraw; reload renders the new data.
            hiChartView.setOptions(options);
            hiChartView.reload();
        } catch (Exception e) {
            // Any failure ends here, including a zero skipIndex, a parse error or a missing
            // column. The graph layout is emptied, and the chart, bed and rise views are not
            // updated.
            CommonMethods.printStackTrace(e);
            graphParentLayout.removeAllViews();
        }
    }

    /**
     * Hides only the blocks list; the bed and rise views are handled separately.
     */
    public final void hideBlocksLay() {
        rvBlocks.setVisibility(View.GONE);
    }
}
