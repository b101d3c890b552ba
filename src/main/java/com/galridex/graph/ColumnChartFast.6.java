package com.galridex.graph;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.adapters.BlocksOptionsAdapter;
import com.galridex.adapters.HabitFollowerAdapter;
import com.galridex.adapters.SleepGraphBlocksAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.buildingblocks.OldDataDownloadInterface;
import com.galridex.constants.CommonMethods;
import com.galridex.generic.GenericUIActivity;
import com.galridex.interfaces.GalriDexCheckChangeListener;
import com.galridex.models.HeartRateModel;
import com.galridex.utils.DateTimeUtils;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that shows the daily, weekly, monthly and yearly column charts for
 * steps, calories, water, sleep and skipping.
 */
public class ColumnChartFast extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener, BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener, OldDataDownloadInterface {
    /**
     * This list backs the rvBlocks adapter and is final, so the adapter keeps the same instance.
     * loadBlocks clears it before each new range.
     */
    public final ArrayList graphList;
    public Context context;
    public final ArrayList list;
    public Button btnToday, btnWeek, btnMonth, btnYear;
    public TextView txtDate, lineDaily, lineWeekly, lineMonthly, lineYearly;
    /**
     * dateTypes is set to 0 when today is chosen. result is the first day of the week given to
     * calendarWeek and calendarToday.
     */
    public int dateTypes, result;
    public ImageView imgNext, imgPrevious, imgDownload, imvShare, imvInfo;
    public GridLayout layDynamicSleepStats;
    public LinearLayout layStats, layBlockHeartRate;
    public RecyclerView rvBlocks;
    public RelativeLayout laySleepData;
    /**
     * Each period keeps its own calendar, so switching tabs preserves each position. The Today,
     * Month and Year buttons reset their own calendar to now, while Week keeps calendarWeek.
     */
    public Calendar calendarToday = Calendar.getInstance();
    public Calendar calendarWeek = Calendar.getInstance();
    public Calendar calendarMonth = Calendar.getInstance();
    public Calendar calendarYear = Calendar.getInstance();
    /**
     * This is a boxed Boolean that loadDefaultDataToday unboxes when isLoadViewOnly is false. It
     * must be set before that call, or the NullPointerException is swallowed by that method's
     * catch.
     */
    public Boolean selectedToday;
    public SleepGraphBlocksAdapter adapter;

    /**
     * This is static, so it is shared by every instance. loadDefaultDataToday rewrites it for
     * steps, and the water and calories daily charts reuse whatever value steps last set.
     */
    public static int STEP_HR_SUBCOLUMN = 4;

    public enum GraphType {
        StepSixHr, StepHr, CaloriesSixHr, CaloriesHr, SkipHr, StepWeek, CaloriesWeek, SkipWeek, StepMonth, CaloriesMonth, SkipMonth, WaterHr, SleepHr, WaterMonth, SleepMonth, WaterWeek, SleepWeek, StepYear, CaloriesYear, SkipYear, WaterYear, SleepYear
    }

    public enum GraphMode {Steps, Calories, Water, Sleep, Skip}

    public GraphMode selectedGraphMode;
    public GraphType selectedGraphType;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imgNext:
                imgPrevious.setVisibility(View.VISIBLE);
                loadNextData();
                UpdateVisibility();
                break;
            case R.id.imgDownload:
                downloadDataFromServer();
                imgDownload.setVisibility(View.VISIBLE);
                break;
            case R.id.imvShare:
                takeScreenShot();
                break;
            case R.id.imvInfo:
                moveToGenericPage("70");
                break;
            case R.id.imgPrevious:
                loadPrevData();
                laySleepData.setFocusable(true);
                UpdateVisibility();
                break;
            case R.id.btnToday:
                laySleepData.setVisibility(View.INVISIBLE);
                // Setting this makes loadDefaultDataToday jump to the current time and the "today"
                // label.
                selectedToday = true;
                calendarToday = Calendar.getInstance();
                btnToday.setTag(getString(R.string.label_today));
                loadDefaultDataToday(false, true);
                if (selectedGraphMode == GraphMode.Steps) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Steps", "Daily"));
                } else if (selectedGraphMode == GraphMode.Water) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Water", "Daily"));

                } else if (selectedGraphMode == GraphMode.Sleep) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Daily"));
                } else if (selectedGraphMode == GraphMode.Calories) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories", "Daily"));
                }
                // laySleepData stays invisible for 300 ms after the reload starts. The Handler
                // posts to the looper of the thread that created it, which is the click thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        laySleepData.setVisibility(View.VISIBLE);
                    }
                }, 300);
                break;
            case R.id.btnWeek:
                laySleepData.setVisibility(View.INVISIBLE);
                btnToday.setTag(getString(R.string.label_this_week));
                loadDefaultDataWeek();
                if (selectedGraphMode == GraphMode.Steps) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Steps", "Weekly"));
                } else if (selectedGraphMode == GraphMode.Water) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Water", "Weekly"));

                } else if (selectedGraphMode == GraphMode.Sleep) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Weekly"));
                } else if (selectedGraphMode == GraphMode.Calories) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories", "Weekly"));
                } else if (selectedGraphMode == GraphMode.Skip) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories", "Weekly"));
                    UpdateVisibility();

                }

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        laySleepData.setVisibility(View.VISIBLE);
                    }
                }, 300);
                break;
            case R.id.btnMonth:
                laySleepData.setVisibility(View.INVISIBLE);
                calendarMonth = Calendar.getInstance();
                btnToday.setTag(getString(R.string.label_this_month));
                loadDefaultDataMonth();

                if (selectedGraphMode == GraphMode.Steps) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Steps", "Monthly"));
                } else if (selectedGraphMode == GraphMode.Water) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Water", "Monthly"));

                } else if (selectedGraphMode == GraphMode.Sleep) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Monthly"));
                } else if (selectedGraphMode == GraphMode.Calories) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories", "Monthly"));
                }
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        laySleepData.setVisibility(View.VISIBLE);
                    }
                }, 300);
                break;


            case R.id.btnYear:
                laySleepData.setVisibility(View.INVISIBLE);
                calendarYear = Calendar.getInstance();
                btnToday.setTag(getString(R.string.this_year));
                loadDefaultDataYear();

                if (selectedGraphMode == GraphMode.Steps) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Steps", "Yearly"));
                } else if (selectedGraphMode == GraphMode.Water) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Water", "Yearly"));

                } else if (selectedGraphMode == GraphMode.Sleep) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Yearly"));
                } else if (selectedGraphMode == GraphMode.Calories) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories", "Yearly"));
                }
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        laySleepData.setVisibility(View.VISIBLE);
                    }
                }, 300);
                break;
            case R.id.imgBackBtn:

                break;
            case R.id.txtDate:

                break;
            case R.id.llHabitFollower:
                openFriendsLongestStreakActivity();
                break;
            default:
                break;

        }

    }

    /**
     * The pageId is passed to GenericUIActivity as the "pageId" extra. This needs the fragment to
     * be attached, since getActivity() is used.
     */
    public final void moveToGenericPage(String pageId) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Info"));

        Intent intent = new Intent(getActivity(), GenericUIActivity.class);
        intent.putExtra("pageId", pageId);
        startActivity(intent);
    }

    /**
     * When isLoadViewOnly is true, the arguments are not read and the current mode and calendar
     * are kept; only the tab styling and the chart are redone. When checkGraphMode is true, the
     * graph code is derived from selectedGraphMode instead of the "graphType" argument. Any
     * exception is logged and swallowed, which can leave the views partly updated.
     */
    public final void loadDefaultDataToday(boolean isLoadViewOnly, boolean checkGraphMode) {
        try {
            int graphType = 0;
            long selectedTime = 0;
            if (!isLoadViewOnly) {
                // getArguments() must be non-null here, or the call fails into the catch below.
                selectedTime = getArguments().getLong("selectedDateTime", 0);
                if (!checkGraphMode)
                    graphType = getArguments().getInt("graphType", -1);
                else {
                    // Map the current mode to the graph type code used in the arguments
                    switch (selectedGraphMode) {
                        case Water:
                            graphType = 1;
                            break;
                        case Sleep:
                            graphType = 2;
                            break;
                        case Calories:
                            graphType = 3;
                            break;
                        case Skip:
                            graphType = 4;
                            break;
                        default:
                            graphType = 0;
                            break;
                    }
                }
                // When today is selected, the time from the arguments is replaced by the current
                // time. The flag is cleared so the next call reads the argument time again.
                if (selectedToday) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                    dateTypes = 0;
                    calendarToday = Calendar.getInstance();
                    selectedTime = calendarToday.getTimeInMillis();
                    selectedToday = false;
                    StringBuilder builder = new StringBuilder();
                    builder.append(getString(R.string.label_today));
                    txtDate.setText(builder.toString());

                    simpleDateFormat.format(calendarToday.getTime()).toUpperCase();
                }

                switch (graphType) {
                    case 0:
                        selectedGraphMode = GraphMode.Steps;
                        selectedGraphType = GraphType.StepHr;
                        // A missing "selectedDateTime" leaves selectedTime at 0, which moves
                        // calendarToday to the epoch.
                        calendarToday.setTimeInMillis(selectedTime);
                        break;
                    case 1:
                        selectedGraphMode = GraphMode.Water;
                        selectedGraphType = GraphType.WaterHr;
                        calendarToday.setTimeInMillis(selectedTime);
                        break;
                    case 2:
                        // Sleep shows the dynamic stats grid in place of the standard stats row.
                        layDynamicSleepStats.setVisibility(View.VISIBLE);
                        layStats.setVisibility(View.GONE);
                        selectedGraphMode = GraphMode.Sleep;
                        selectedGraphType = GraphType.SleepHr;
                        calendarToday.setTimeInMillis(selectedTime);
                        break;
                    case 3:
                        selectedGraphMode = GraphMode.Calories;
                        selectedGraphType = GraphType.CaloriesHr;
                        calendarToday.setTimeInMillis(selectedTime);
                        break;
                    case 4:
                        // Skip has no daily view, so the Today tab and its underline are hidden
                        // and the type is set to the weekly one.
                        btnToday.setVisibility(View.GONE);
                        lineDaily.setVisibility(View.GONE);
                        selectedGraphMode = GraphMode.Skip;
                        selectedGraphType = GraphType.SkipWeek;
                        calendarToday.setTimeInMillis(selectedTime);
                        break;
                }

            }
            // The first day of the week is applied before any chart loads, so week boundaries
            // follow result.
            calendarWeek.setFirstDayOfWeek(result);
            calendarToday.setFirstDayOfWeek(result);


            // The active tab is drawn green with a green underline, and the other tabs are grey
            // with a light underline.
            btnToday.setTextColor(Color.parseColor("#27b63c"));
            btnWeek.setTextColor(Color.parseColor("#a7a7a7"));
            btnMonth.setTextColor(Color.parseColor("#a7a7a7"));
            btnYear.setTextColor(Color.parseColor("#a7a7a7"));

            lineDaily.setBackgroundColor(Color.parseColor("#27b63c"));
            lineWeekly.setBackgroundColor(Color.parseColor("#f6f6f6"));
            lineMonthly.setBackgroundColor(Color.parseColor("#f6f6f6"));
            lineYearly.setBackgroundColor(Color.parseColor("#f6f6f6"));

            loadDefaultData();
            UpdateVisibilityPrevDate();
            int height;
            int color;
            if (selectedGraphMode == GraphMode.Steps) {
                selectedGraphType = GraphType.StepHr;
                // The phone sensor and tracker check runs first, so those devices get 4 subcolumns
                // even if isVitalBand would also match. Only the vital band gets 6.
                if (CommonMethods.isPhoneSensorConnected(getActivity()) || CommonMethods.isInxFitTracker(getActivity())) {
                    STEP_HR_SUBCOLUMN = 4;
                } else if (CommonMethods.isVitalBand(getActivity())) {
                    STEP_HR_SUBCOLUMN = 6;
                } else {
                    STEP_HR_SUBCOLUMN = 4;
                }
                height = STEP_HR_SUBCOLUMN;
                color = Color.parseColor("#FFA500");
                // 24 matches the hours of the day for the hourly chart types.
                loadChart(calendarToday.getTime(), height, 24, selectedGraphType, color);
            } else if (selectedGraphMode == GraphMode.Water) {
                selectedGraphType = GraphType.WaterHr;
                height = STEP_HR_SUBCOLUMN;
                color = Color.parseColor("#58ACFA");
                loadChart(calendarToday.getTime(), height, 24, selectedGraphType, color);
            } else if (selectedGraphMode == GraphMode.Calories) {
                selectedGraphType = GraphType.CaloriesHr;
                color = Color.parseColor("#DF0101");
                height = STEP_HR_SUBCOLUMN;
                loadChart(calendarToday.getTime(), height, 24, selectedGraphType, color);
            } else if (selectedGraphMode == GraphMode.Sleep) {
                callSleepGarph();
            } else if (selectedGraphMode == GraphMode.Skip) {
                // Skip always ends up in the week view, even when the daily load was requested.
                selectedGraphType = GraphType.SkipWeek;
                btnToday.setTag(getString(R.string.label_this_week));
                loadDefaultDataWeek();
                UpdateVisibility();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * The sleep chart uses a fixed height of 30 instead of STEP_HR_SUBCOLUMN.
     */
    public final void callSleepGarph() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String curDate = simpleDateFormat.format(calendarToday.getTime());
        selectedGraphType = GraphType.SleepHr;
        int height = 30;
        int color = Color.parseColor("#01579B");

        loadChart(calendarToday.getTime(), height, 24, selectedGraphType, color);
    }

    /**
     * Each call builds a new adapter and layout manager. graphList is emptied first so blocks from
     * the previous range do not remain. Heart rate, SpO2 and temperature are then plotted in that
     * order for the same range.
     */
    public final void loadBlocks(String sStartTime, String sEndTime) {


        rvBlocks.setVisibility(View.VISIBLE);
        graphList.clear();

        CommonMethods.printLog("e","graphSize:",""+graphList.size());


        adapter = new SleepGraphBlocksAdapter(graphList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvBlocks.setLayoutManager(layoutManager);
        rvBlocks.setAdapter(adapter);

        plotSleepHrGraph(sStartTime, sEndTime);
        plotSleepSpo2Graph(sStartTime, sEndTime);
        plotSleepTempGraph(sStartTime, sEndTime);

    }


    public final void plotSleepHrGraph(String startTime, String endTime){
        try {
            int totalValue;
            ArrayList<HeartRateModel> graphData = new ArrayList<>();
            int avg = 0;

            ArrayList list = new ArrayList<>();
            list = DatabaseHandler.getInstance(getActivity()).isStepsAvailable(startTime,endTime);
            String data = DatabaseHandler.getInstance(getActivity()).getSleepHR(startTime, endTime, list);

            JSONArray jsonArray = new JSONArray(data);

            totalValue = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                HeartRateModel heartRateModel = CommonMethods.getHeartRateModelByJsonObject(getActivity(), jsonObject);
                if (heartRateModel != null) {
                    String createdTime = heartRateModel.getCreatedTime();
                    // The first and last points take startTime and endTime as their time, so the
                    // plotted labels span the whole requested range. This only happens when those
                    // entries produce a model.
                    if (i == 0) {
                        createdTime = startTime;
                    }
                    if (i == jsonArray.length() - 1)
                        createdTime = endTime;

                    heartRateModel.setCreatedTime(DateTimeUtils.convertToSpecificFormat(createdTime, "hh:mm a", "yyyy-MM-dd HH:mm:ss"));

                    graphData.add(heartRateModel);
                    totalValue += heartRateModel.getHeartRate();
                }
            }

            if (jsonArray.length() > 0) {
                // This is integer division, so the average truncates. For example, readings 62 and
                // 63 sum to 125, and 125 / 2 gives 62.
                avg = totalValue / jsonArray.length();
            }


            // An average of 0, including the case of no rows, hides the heart-rate block.
            // drawHRGraph is still called either way.
            if (avg > 0)
                setSleepAvg(avg, "Hr");
            else
                layBlockHeartRate.setVisibility(View.GONE);

            drawHRGraph(avg, graphData);

            CommonMethods.printLog("e","drawHRGraph:",""+graphList.size());


        } catch (Exception e) {
            // JSON parse errors land here as well. They are logged, and the heart-rate block and
            // graph are left as they were.
            CommonMethods.printStackTrace(e);
        }
    }


}
