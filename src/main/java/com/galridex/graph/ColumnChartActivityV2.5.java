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
import com.google.gson.Gson;
import com.galridex.graph.graphsModels.DataPointModel;
import com.galridex.models.BlockModel;
import com.galridex.models.SleepStatsModel;
import com.galridex.temprature.models.TempratureModel;
import com.highsoft.highcharts.core.HIChartView;

import e.b0.a.a.d.i1;
import app.core.adapter.BlockAdapter;
import app.core.adapter.CardAdapter;
import app.core.chart.builder.ChartOptionsBuilder;
import app.core.listener.BaseDataListener;
import app.core.time.DateTimeUtils;
import app.core.util.AppUtils;
import app.data.local.db.HomeDataSource;
import app.widget.callback.ViewCallback;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnChartActivityV2 extends Fragment implements View.OnClickListener, BaseDataListener, CardAdapter.CardClickListener, ViewCallback, BlockAdapter.BlockClickListener {

    public static final int pinkColor = Color.parseColor("#F8BBD0");
    public TextView avgSleepText;
    public TextView bedTimeText;
    public TextView riseTimeText;
    public Context context2;
    public RecyclerView recyclerView;
    public RelativeLayout chartContainer;
    public HIChartView chartView;
    public TextView deepInsightText;
    public HomeDataSource dataManager;
    public TextView longestStreakText;
    public TextView totalDaysText;
    public String analyticsScreen;
    public String analyticsPrefix;
    public ChartMetric metric;
    public int sleepMode;
    public RelativeLayout bottomLayout;
    public LinearLayout caloriesLayout;
    public LinearLayout bedRiseLayout;
    public TextView emptyText;
    public ImageView ratingIcon1;
    public ImageView ratingIcon2;
    public ImageView ratingIcon3;
    public LinearLayout temperatureLayout;
    public ImageView ratingIcon4;
    public TextView legendText;
    public ImageView ratingIcon5;
    public LinearLayout chartLayout;
    public TextView activeTimeLabel;
    public LinearLayout barLayout;
    public LinearLayout calendarLayout;
    public TextView sleepStatusText;
    public TextView ratingText1;
    public TextView ratingText2;
    public TextView caloriesText;
    public TextView ratingText3;
    public TextView ratingText4;
    public TextView ratingText5;
    public TextView averageText;
    public View bottomLine;
    public TextView insightText;
    public View temperatureDivider;
    public TextView bedTimeLabel;
    public TextView riseTimeLabel;
    public TextView summaryTitleText;
    public TextView summaryValueText;
    public ArrayList<SleepStatsModel> sleepStats;
    public final ArrayList<BlockModel> blocks;

    public final void loadTemperatureData(String start, String end) {
        try {
            float averageTemp = 0.0f;
            ArrayList<TempratureModel> temperatureList = new ArrayList<>();
            float averageTemperature = 0;
            // The response must be a JSON array. Anything else throws, gets logged, and shows
            // nothing.
            String response = HomeDataSource.getInstance(getActivity()).getTemperatureLogs(start, end);
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tempObj = jsonArray.getJSONObject(i);
                TempratureModel temperature = AppUtils.parseTemperature(tempObj);
                if (temperature != null) {
                    temperature.setCreatedTime(DateTimeUtils.convertDateFormat(tempObj.optString("createdTime"), "hh:mm a", "yyyy-MM-dd HH:mm:ss"));
                    temperatureList.add(temperature);
                    averageTemperature += temperature.getTemperature();
                }
            }
            if (jsonArray.length() > 0)
                averageTemp = Float.parseFloat(new DecimalFormat("###.#").format(averageTemperature / jsonArray.length()));
            // A zero average, including the empty case, hides the temperature row and its divider.
            // The graph is still built.
            if (averageTemp > 0) {
                addSummaryStat(averageTemp, "Temperature");
            } else {
                temperatureLayout.setVisibility(View.GONE);
                temperatureDivider.setVisibility(View.GONE);
            }
            // The graph receives the rounded average and only the entries that parsed.
            showTemperatureGraph(averageTemp, temperatureList);
        } catch (Exception e2) {
            AppUtils.logException(e2);
        }
    }

    public final void buildSleepChart(Cursor cursor, Cursor cursor2, int mNumberOfColumns, boolean isLog) {
        try {

            boolean isValidData = true;
            int skip = 8;
            ArrayList<DataPointModel> listASleep = new ArrayList<>();
            ArrayList<DataPointModel> listBSleep = new ArrayList<>();

            int rowCount = cursor.getCount();
            int rowsPerColumn;
            if (isLog) {
                // In log mode every row is its own column, so each column reads exactly one row.
                mNumberOfColumns = rowCount;
                rowsPerColumn = 1;
            } else {
                // Integer division: with 10 rows and 3 columns each column gets 3 rows, and the
                // last column keeps reading until the final row, so it takes 4. With fewer rows
                // than columns this is 0, and only the last column reads anything. For 2 rows and
                // 7 columns, the first 6 columns add no points. A zero column count throws
                // ArithmeticException, and the catch below clears the chart.
                rowsPerColumn = rowCount / mNumberOfColumns;
            }

            String t1 = null;
            String t2 = null;
            SimpleDateFormat from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat to = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

            if (sleepMode == 0) {
                if (rowCount > 0) {
                    int index = 0;
                    String time;
                    for (int i = 0; i < mNumberOfColumns; i++) {

                        // The cursor is repositioned to the running index at the start of each
                        // column. The index carries over from column to column, so every row is
                        // read once in order.
                        cursor.moveToFirst();
                        cursor.moveToPosition(index);

                        // the last column takes all remaining rows
                        for (int count = 0; count < rowsPerColumn || i == mNumberOfColumns - 1; count++) {
                            if (isLog) {
                                time = cursor.getString(cursor.getColumnIndex("logDateTime"));
                                if (index == 0) {
                                    t1 = time;
                                }
                            } else {
                                time = cursor.getString(cursor.getColumnIndex("startTime"));
                                if (index == 0) {
                                    t1 = time;
                                }
                            }

                            // each row holds the sleep slots s1..s8, drawn at minute offsets
                            int val = cursor.getInt(cursor.getColumnIndex("s1"));
                            // Each row yields 15 points spaced about 7.5 minutes apart, from
                            // offset 0 to 105. Slot s1 gives one point and s2..s8 give two points
                            // each.
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 0),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 0)));

                            val = cursor.getInt(cursor.getColumnIndex("s2"));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 7),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 7)));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 15),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 15)));

                            val = cursor.getInt(cursor.getColumnIndex("s3"));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 22),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 22)));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 30),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 30)));

                            val = cursor.getInt(cursor.getColumnIndex("s4"));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 37),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 37)));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 45),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 45)));

                            val = cursor.getInt(cursor.getColumnIndex("s5"));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 52),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 52)));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 60),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 60)));

                            val = cursor.getInt(cursor.getColumnIndex("s6"));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 67),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 67)));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 75),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 75)));

                            val = cursor.getInt(cursor.getColumnIndex("s7"));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 82),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 82)));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 90),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 90)));

                            val = cursor.getInt(cursor.getColumnIndex("s8"));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 97),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 97)));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 105),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 105)));

                            // The final row records the end time and breaks out. This always
                            // happens in the last column, because earlier columns stop after
                            // rowsPerColumn rows.
                            if (index == rowCount - 1) {
                                // only the synced end time is moved back by one 15-minute slot
                                long a = isLog
                                        ? DateTimeUtils.parseToMillis(cursor.getString(cursor.getColumnIndex("logEndTime")), "yyyy-MM-dd HH:mm:ss")
                                        : DateTimeUtils.parseToMillis(cursor.getString(cursor.getColumnIndex("endTime")), "yyyy-MM-dd HH:mm:ss") - (1000 * 60 * 15);
                                t2 = DateTimeUtils.formatMillis(a, "yyyy-MM-dd HH:mm:ss");
                                break;
                            }
                            cursor.moveToNext();
                            index++;
                        }
                    }

                    //Remove the transparent color from the last
                    for (int i = listASleep.size() - 1; i > 0; i--) {
                        if (listASleep.get(i).getColor().equalsIgnoreCase("rgba(255,255,255,0)")) {
                            listASleep.remove(i);
                        } else {
                            break;
                        }
                    }
                    // Both times are set only when at least one row was read. The first and last
                    // points then have their time replaced by the "hh:mm a" form used for bed and
                    // rise time.
                    if (t1 != null && t2 != null) {
                        Date date = from.parse(t1);
                        Date date2 = from.parse(t2);
                        listASleep.get(0).setTime(to.format(date));
                        listASleep.get(listASleep.size() - 1).setTime(to.format(date2));
                        String start = listASleep.get(0).getTime();
                        String end = listASleep.get(listASleep.size() - 1).getTime();

                        showBedAndRiseTime(start, end);

                    } else {
                        hideSummaryViews();
                    }

                }
            } else {
                // This branch reads from the second cursor only, so list A stays empty and list B
                // becomes the chart data.
                int rowCount2 = cursor2.getCount();
                if (isLog) {
                    // In log mode rowsPerColumn is already 1 from above, so this keeps it at 1.
                    rowsPerColumn = rowsPerColumn == 0 ? 1 : rowsPerColumn;
                } else {
                    rowsPerColumn = rowCount2 / mNumberOfColumns;
                }
                if (rowCount2 > 0) {
                    int index = 0;
                    String time;
                    for (int i = 0; i < rowCount2; i++) {
                        cursor2.moveToFirst();
                        cursor2.moveToPosition(index);
                        for (int count = 0; count < rowsPerColumn || i == rowCount2 - 1; count++) {
                            if (isLog) {
                                time = cursor2.getString(cursor2.getColumnIndex("logDateTime"));
                                if (index == 0) {
                                    t1 = time;
                                }
                            } else {
                                time = cursor2.getString(cursor2.getColumnIndex("startTime"));
                                if (index == 0) {
                                    t1 = time;
                                }
                            }
                            int val = cursor2.getInt(cursor2.getColumnIndex("s1"));
                            // Unlike list A, the second argument is left empty here and only the
                            // last argument carries the offset time.
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 0)));

                            val = cursor2.getInt(cursor2.getColumnIndex("s2"));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 7)));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 15)));

                            val = cursor2.getInt(cursor2.getColumnIndex("s3"));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 22)));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 30)));

                            val = cursor2.getInt(cursor2.getColumnIndex("s4"));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 37)));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 45)));

                            val = cursor2.getInt(cursor2.getColumnIndex("s5"));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 52)));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 60)));

                            val = cursor2.getInt(cursor2.getColumnIndex("s6"));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 67)));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 75)));

                            val = cursor2.getInt(cursor2.getColumnIndex("s7"));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 82)));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 90)));

                            val = cursor2.getInt(cursor2.getColumnIndex("s8"));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 97)));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 105)));

                            if (index == rowCount2 - 1) {
                                long a = isLog
                                        ? DateTimeUtils.parseToMillis(cursor2.getString(cursor2.getColumnIndex("logEndTime")), "yyyy-MM-dd HH:mm:ss")
                                        : DateTimeUtils.parseToMillis(cursor2.getString(cursor2.getColumnIndex("endTime")), "yyyy-MM-dd HH:mm:ss") - (1000 * 60 * 15);
                                t2 = DateTimeUtils.formatMillis(a, "yyyy-MM-dd HH:mm:ss");
                                break;
                            }
                            cursor.moveToNext();
                            index++;
                        }

                    }

                    // The skip value goes into the chart arguments. It is 16 when the second
                    // cursor had rows and 8 otherwise.
                    skip = 16;
                }

                //Remove the transparent color from the last
                for (int i = listBSleep.size() - 1; i > 0; i--) {
                    if (listBSleep.get(i).getColor().equalsIgnoreCase("rgba(255,255,255,0)")) {
                        listBSleep.remove(i);
                    } else {
                        break;
                    }
                }
                if (t1 != null && t2 != null) {
                    Date date = (from.parse(t1));
                    listBSleep.get(0).setTime(to.format(date));
                    Date date2 = from.parse(t2);
                    listBSleep.get(listBSleep.size() - 1).setTime(to.format(date2));
                    // A span under an hour marks the data invalid. For example, bed at 23:00 and
                    // rise at 23:45 is 45 minutes, which gives false. This is the only place
                    // isValidData can become false.
                    long diffInMinutes = (date2.getTime() - date.getTime()) / 1000 / 60;
                    isValidData = diffInMinutes >= 60;

                    String start = listBSleep.get(0).getTime();
                    String end = listBSleep.get(listBSleep.size() - 1).getTime();
                    showBedAndRiseTime(start, end);

                }
            }
            // For any sleepMode only one of the two lists was filled, so the combined list is that
            // one.
            listASleep.addAll(listBSleep);
            if (listASleep.size() > 0) {
                refreshSleepGraph(t1, t2);
                // sleepStats already holds the bed and rise entries appended by
                // showBedAndRiseTime.
                populateSleepStats(sleepStats);
            } else {
                hideSummaryViews();
                hideRecycler();
            }

            // Old chart views are cleared before the new options are applied, so charts from
            // earlier calls do not stack.
            chartContainer.removeAllViews();
            Bundle args2 = new Bundle();
            args2.putSerializable("key_graph_type_sleep", listASleep);
            args2.putString("key_graph_type", "key_graph_type_sleep");
            args2.putInt("key_graph_sub_type", 1);
            args2.putBoolean("isValidData", isValidData);
            args2.putInt("skip", skip);
            ChartOptionsBuilder t = new ChartOptionsBuilder(args2, "key_graph_type_sleep", context2, null);
            i1 options = t.build();
            AppUtils.log("e", "Json:", new Gson().toJson(options));

            if (options.c() != null) {
                options.c().d(e.b0.a.a.a.e(20, 16, 28));
                options.c().h("container");
            }
            // 60 when the span is valid, 20 otherwise.
            if (isValidData)
                options.c().f(60);
            else
                options.c().f(20);

            chartView.setOptions(options);
            chartView.j();
        } catch (
                Exception e_g) {
            // Any cursor, parse or index error leaves an empty chart container.
            AppUtils.logException(e_g);
            chartContainer.removeAllViews();
        }
    }

    /**
     * Every rating label and icon is put back to its default color and image, regardless of which
     * one was highlighted.
     */
    public final void resetRatingViews() {
        ratingText1.setTextColor(getResources().getColor(R.color.title_fontColor_one));
        ratingIcon1.setImageResource(R.drawable.default_rating1);
        ratingText2.setTextColor(getResources().getColor(R.color.title_fontColor_one));
        ratingIcon2.setImageResource(R.drawable.default_rating2);
        ratingText3.setTextColor(getResources().getColor(R.color.title_fontColor_one));
        ratingIcon3.setImageResource(R.drawable.default_rating3);
        ratingText4.setTextColor(getResources().getColor(R.color.title_fontColor_one));
        ratingIcon4.setImageResource(R.drawable.default_rating4);
        ratingText5.setTextColor(getResources().getColor(R.color.title_fontColor_one));
        ratingIcon5.setImageResource(R.drawable.default_rating5);
    }

    public final void loadAnalyticsPrefs() {
        this.analyticsScreen = (String) AppUtils.getPreference(getActivity(), "analyticsScreenChatBookmark", 2);
        this.analyticsPrefix = (String) AppUtils.getPreference(getActivity(), "analyticsPrefixChatBookmark", 2);
    }

    public final void buildDataPoints(int startChartPos, int size, ArrayList<Float> graphSleepData, ChartRange r, int numOfEntries) {
        String strVal;
        String hoursSlept;
        try {
            if (graphSleepData != null && graphSleepData.size() > 0) {
                ArrayList<DataPointModel> data = new ArrayList<>();

                // Hourly water always reads 4 values per bar.
                if (r == ChartRange.WaterHr)
                    startChartPos = 4;

                boolean inSurted = false;
                int m = 0;
                // m walks the data continuously across all size * startChartPos entries. Too few
                // entries throws, and the catch clears the chart.
                for (int i = 0; i < size; i++) {
                    // tmpSum restarts for every bar, so quarter-hour sums never carry between
                    // hours.
                    int tmpSum = 0;

                    for (int j = 0; j < startChartPos; j++, m++) {
                        if (metric != ChartMetric.Water) {
                            int step = graphSleepData.get(m).intValue();
                            if (step > 0) inSurted = true;
                            tmpSum += step;
                            // quarter-hour steps are summed into one bar per hour
                            if (r == ChartRange.StepHr && graphSleepData.size() == 96 && (AppUtils.isHourlyStepDevice(context2) || AppUtils.isLegacyStepDevice(context2) || !AppUtils.hasQuarterHourSteps(context2)) && startChartPos == 4) {
                                if (j == 3) {
                                    strVal = String.valueOf(tmpSum).toString();
                                    data.add(new DataPointModel((int) tmpSum, strVal, Color.parseColor("#ffff8800")));
                                }

                            } else {
                                hoursSlept = String.valueOf(step).toString();
                                data.add(new DataPointModel((int) step, hoursSlept, Color.parseColor("#ffff8800")));
                            }
                        } else {
                            float factor;
                            float water;
                            // A missing preference makes equalsIgnoreCase throw, and the catch
                            // clears the chart.
                            String unit = (String) AppUtils.getPreference(context2, "waterUnit", 2);
                            if (!unit.equalsIgnoreCase("oz")) {
                                factor = 1.0f;
                                // Without "oz" the value is divided by 1000, so 500 becomes 0.5.
                                water = graphSleepData.get(m).floatValue() / 1000.0f;
                            } else {
                                // With "oz" the raw value is multiplied by 0.033814, so 500
                                // becomes about 16.9.
                                factor = 0.033814f;
                                water = graphSleepData.get(m).floatValue();
                            }
                            water = water * factor;
                            if (water > 0) inSurted = true;
                            hoursSlept = String.valueOf(water).toString();
                            // The bar height is rounded to two places, while the label keeps the
                            // full float text.
                            data.add(new DataPointModel(AppUtils.roundTo(water, 2), hoursSlept, Color.parseColor("#ffff8800")));
                        }
                    }
                }
                // When no entry was positive the list is emptied, so an all-zero range draws no
                // bars.
                if (!inSurted) {
                    data = new ArrayList<>();
                }

                // All four range groups pass the same arguments. Ranges not listed, such as
                // six-hour, SkipHr and the sleep ranges, build nothing here.
                if (r == ChartRange.StepHr || r == ChartRange.CaloriesHr || r == ChartRange.WaterHr) {
                    setupChartData(data, r);

                } else if (r == ChartRange.StepWeek || r == ChartRange.CaloriesWeek || r == ChartRange.WaterWeek || r == ChartRange.SkipWeek) {
                    setupChartData(data, r);

                } else if (r == ChartRange.StepMonth || r == ChartRange.CaloriesMonth || r == ChartRange.WaterMonth || r == ChartRange.SkipMonth) {
                    setupChartData(data, r);

                } else if (r == ChartRange.StepYear || r == ChartRange.CaloriesYear || r == ChartRange.WaterYear || r == ChartRange.SkipYear) {
                    setupChartData(data, r);

                }

            }
        } catch (Exception e_g) {
            // Errors here are not logged; the chart is just cleared.
            chartContainer.removeAllViews();
        }
    }

    /**
     * Both rows are appended to sleepStats on every call and nothing here clears it. Repeated
     * calls therefore add duplicate bed and rise entries.
     */
    public final void showBedAndRiseTime(String start, String end) {
        bedRiseLayout.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        bedTimeLabel.setText("Bed Time  ");
        riseTimeLabel.setText("Rise Time  ");
        // The same formatted start and end strings feed both the visible labels and the stats
        // list.
        bedTimeText.setText(formatWithSmallUnits(start));
        riseTimeText.setText(formatWithSmallUnits(end));

        SleepStatsModel sleepStatsModel = new SleepStatsModel();
        sleepStatsModel.setTxtLabel("Bed Time  ");
        sleepStatsModel.setTxtValue(formatWithSmallUnits(start));
        sleepStats.add(sleepStatsModel);

        sleepStatsModel = new SleepStatsModel();
        sleepStatsModel.setTxtLabel("Rise Time  ");
        sleepStatsModel.setTxtValue(formatWithSmallUnits(end));
        sleepStats.add(sleepStatsModel);
    }

    public enum ChartRange {
        StepSixHr, StepHr, CaloriesSixHr, CaloriesHr, SkipHr, StepWeek, CaloriesWeek, SkipWeek, StepMonth, CaloriesMonth, SkipMonth, WaterHr, SleepHr, WaterMonth, SleepMonth, WaterWeek, SleepWeek, StepYear, CaloriesYear, SkipYear, WaterYear, SleepYear
    }

    public enum ChartMetric {
        Steps, Calories, Water, Sleep, Skip
    }

}
