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
import com.galridex.activities.HabitDetailActivity;
import com.galridex.adapters.BlocksOptionsAdapter;
import com.galridex.adapters.HabitFollowerAdapter;
import com.galridex.adapters.SleepGraphBlocksAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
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

//region - ColumnChartFragment
public class ColumnChartFragment extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener, BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener, OldDataDownloadInterface {

    public RecyclerView rvBlocks;
    public final ArrayList list;
    public LinearLayout llRating1, llRating2, llRating3, llRating4, llRating5;


    public RelativeLayout  laySleepData;



    public Context context;
    /**
     * Static, so the value is shared by every instance and keeps the last value written. Water and
     * Calories reuse whatever the last Steps load chose.
     */
    public static int STEP_HR_SUBCOLUMN = 4;
    public int result;
    public LinearLayout layBlockHeartRate;

    public TextView isItCorrect;
    public LinearLayout sleepDetailSection;
    public LinearLayout customButtonSection;
    public TextView tvHelp;
    public TextView lineDaily, lineWeekly, lineMonthly, lineYearly;
    public LinearLayout llHabitFollower;
    public LinearLayout rating_section;
    public int dateTypes = 0;

    public GridLayout layDynamicSleepStats;
    public LinearLayout layStats;





    public Button btnWeek, btnMonth, btnYear, btnToday;

    public ImageView imvShare;
    public ImageView imvInfo;
    public SleepGraphBlocksAdapter adapter;

    public final ArrayList graphList;
    public ImageView imgNext, imgPrevious;


    public TextView txtDate;
    public Calendar calendarToday = Calendar.getInstance();
    public Calendar calendarWeek = Calendar.getInstance();
    public Calendar calendarMonth = Calendar.getInstance();
    public Calendar calendarYear = Calendar.getInstance();
    /**
     * Boxed Boolean, null until first assigned.
     */
    public Boolean selectedToday;
    public ImageView imgDownload;
    public HabitDetailActivity onHomeScreenChangesListener;

    public enum GraphMode {
        Steps,
        Calories,
        Water,
        Sleep,
        Skip;

    }

    public GraphMode selectedGraphMode;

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
        SleepYear;
    }

    public GraphType selectedGraphType;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llRating1:
            case R.id.llRating2:
            case R.id.llRating3:
            case R.id.llRating4:
            case R.id.llRating5:

                hanldeRatingClick(view, view.getId());
                break;

            // The previous arrow is shown before loading; UpdateVisibility then runs against the
            // new position.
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

            // selectedToday = true makes loadDefaultDataToday jump to the current date.
            // isFromButton = true maps the current mode to its graph instead of reading the
            // arguments.
            case R.id.btnToday:

                laySleepData.setVisibility(View.INVISIBLE);
                selectedToday = true;
                calendarToday = Calendar.getInstance();
                btnToday.setTag(getString(R.string.label_today));
                loadDefaultDataToday(false, true);
                if (selectedGraphMode == GraphMode.Steps) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Steps", "Daily"));

                } else if (selectedGraphMode == GraphMode.Water) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Water", "Daily"));

                } else if (selectedGraphMode == GraphMode.Sleep) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Daily"));

                } else if (selectedGraphMode == GraphMode.Calories) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories", "Daily"));

                }

                // Each period tab hides laySleepData while the new data loads and shows it again
                // 300 ms later on the thread that handled the click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        laySleepData.setVisibility(View.VISIBLE);
                    }
                }, 300);


                break;
            // Unlike month and year, calendarWeek is not reset here, so the week view reopens at
            // the last week shown.
            case R.id.btnWeek:

                laySleepData.setVisibility(View.INVISIBLE);
                btnToday.setTag(getString(R.string.label_this_week));
                loadDefaultDataWeek();
                if (selectedGraphMode == GraphMode.Steps) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Steps", "Weekly"));

                } else if (selectedGraphMode == GraphMode.Water) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Water", "Weekly"));

                } else if (selectedGraphMode == GraphMode.Sleep) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Weekly"));

                } else if (selectedGraphMode == GraphMode.Calories) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories", "Weekly"));

                } else if (selectedGraphMode == GraphMode.Skip) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories", "Weekly"));
                    UpdateVisibility();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        laySleepData.setVisibility(View.VISIBLE);
                    }
                }, 300);
                break;
            case R.id.btnMonth:

                laySleepData.setVisibility(View.INVISIBLE);
                // Resets to the current month before loading, so this tab always opens on this
                // month.
                calendarMonth = Calendar.getInstance();
                btnToday.setTag(getString(R.string.label_this_month));
                loadDefaultDataMonth();
                if (selectedGraphMode == GraphMode.Steps) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Steps", "Monthly"));

                } else if (selectedGraphMode == GraphMode.Water) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Water", "Monthly"));

                } else if (selectedGraphMode == GraphMode.Sleep) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Monthly"));

                } else if (selectedGraphMode == GraphMode.Calories) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories", "Monthly"));

                }
                new Handler().postDelayed(new Runnable() {
                    @Override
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
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Steps", "Yearly"));

                } else if (selectedGraphMode == GraphMode.Water) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Water", "Yearly"));

                } else if (selectedGraphMode == GraphMode.Sleep) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Yearly"));

                } else if (selectedGraphMode == GraphMode.Calories) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories", "Yearly"));

                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        laySleepData.setVisibility(View.VISIBLE);
                    }
                }, 300);
                break;
            // Falls through to txtDate; neither does anything.
            case R.id.imgBackBtn:

            case R.id.txtDate:
                break;

            case R.id.llHabitFollower:
                openFriendsLongestStreakActivity();
                break;

            case R.id.customCheckButton:
                checkSleepTrack();
                break;

            // The sleep log is sent before the detail section is hidden.
            case R.id.customCloseButton:
                callSleepLogWithEdit();
                sleepDetailSection.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Always sends the Sleep "Info" event, whatever pageId is passed.
     */
    public final void moveToGenericPage(String pageId) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Info"));
        Intent intent = new Intent(getActivity(), GenericUIActivity.class);
        intent.putExtra("pageId", pageId);
        startActivity(intent);
    }

    /**
     * Replaces the help text and buttons with the five-level rating row.
     */
    public final void checkSleepTrack() {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.SleepAccuracy, "Check"));

        isItCorrect.setText("Rate your sleep quality");
        tvHelp.setVisibility(View.GONE);
        customButtonSection.setVisibility(View.GONE);
        rating_section.setVisibility(View.VISIBLE);


    }


    /**
     * Draws the daily chart and optionally moves on to the week view. With isCall true the
     * arguments are ignored and the current mode and calendarToday are kept. With isFromButton
     * true the graph is chosen from selectedGraphMode instead of the "graphType" argument.
     * selectedToday must be non-null here; otherwise unboxing throws, the catch below swallows it,
     * and nothing is drawn.
     */
    public final void loadDefaultDataToday(boolean isCall, boolean isFromButton) {
        try {
            long selectedDateInMilis = 0;
            int whichGraph = -1;
            if (!isCall) {
                // Defaults to 0 when absent. If selectedToday is false, the switch then sets
                // calendarToday to 0 millis.
                selectedDateInMilis = getArguments().getLong("selectedDateTime", 0);
                if (!isFromButton) {
                    whichGraph = getArguments().getInt("graphType", -1);
                } else {

                    // Calories falls back to the steps graph
                    switch (selectedGraphMode) {
                        case Steps:
                            whichGraph = 0;
                            break;
                        case Calories:
                            whichGraph = 0;
                            break;
                        case Water:
                            whichGraph = 1;
                            break;
                        case Sleep:
                            whichGraph = 2;
                            break;

                        case Skip:
                            whichGraph = 4;
                            break;


                    }
                }
                // Runs before the switch on purpose: it overwrites selectedDateInMilis with now,
                // so each case sets calendarToday to the current time, not the passed date. The
                // flag is cleared so only one load per button press resets to today.
                if (selectedToday) {
                    SimpleDateFormat sdfDate = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                    dateTypes = 0;
                    calendarToday = Calendar.getInstance();
                    selectedDateInMilis = calendarToday.getTimeInMillis();
                    selectedToday = false;
                    txtDate.setText(getString(R.string.label_today));
                    String date = sdfDate.format(calendarToday.getTime()).toUpperCase();
                    onHomeScreenChangesListener.onDateChange(date, calendarToday.getTime());
                }
                // -1 (no argument and no button mapping) matches no case, so the mode, type and
                // calendarToday stay as they were. Case 3 (Calories) is only reached through the
                // "graphType" argument.
                switch (whichGraph) {
                    case 0:
                        selectedGraphMode = GraphMode.Steps;
                        selectedGraphType = GraphType.StepHr;
                        calendarToday.setTimeInMillis(selectedDateInMilis);
                        break;
                    case 1:
                        selectedGraphMode = GraphMode.Water;
                        selectedGraphType = GraphType.WaterHr;
                        calendarToday.setTimeInMillis(selectedDateInMilis);
                        break;

                    case 2:
                        layDynamicSleepStats.setVisibility(View.VISIBLE);
                        layStats.setVisibility(View.GONE);
                        selectedGraphMode = GraphMode.Sleep;
                        selectedGraphType = GraphType.SleepHr;
                        calendarToday.setTimeInMillis(selectedDateInMilis);
                        break;
                    case 3:
                        selectedGraphMode = GraphMode.Calories;
                        selectedGraphType = GraphType.CaloriesHr;
                        calendarToday.setTimeInMillis(selectedDateInMilis);
                        break;
                    // Skip has no daily view, so the Today tab and its underline are hidden and
                    // the type is set to the weekly one.
                    case 4:
                        btnToday.setVisibility(View.GONE);
                        lineDaily.setVisibility(View.GONE);
                        selectedGraphMode = GraphMode.Skip;
                        selectedGraphType = GraphType.SkipWeek;
                        calendarToday.setTimeInMillis(selectedDateInMilis);
                        break;


                }
            }

            // result must be a valid Calendar weekday constant (Calendar.SUNDAY is 1).
            calendarWeek.setFirstDayOfWeek(result);
            calendarToday.setFirstDayOfWeek(result);
            // Highlights the daily tab and greys the other three. The week, month and year loaders
            // are expected to set their own tab the same way.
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
            if (selectedGraphMode == GraphMode.Steps) {
                selectedGraphType = GraphType.StepHr;
                // Vital bands without phone sensor or InxFit tracker use 6 sub-columns per hour
                if(CommonMethods.isPhoneSensorConnected(getActivity()) || CommonMethods.isInxFitTracker(getActivity()) || !CommonMethods.isVitalBand(getActivity()) )
                    STEP_HR_SUBCOLUMN = 4;                                                                    else STEP_HR_SUBCOLUMN = 6;

                // 24 hourly columns, each split into STEP_HR_SUBCOLUMN parts: 4 gives 96 bars, 6
                // gives 144.
                loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, selectedGraphType, Color.parseColor("#FFA500"));
                // When opened from arguments rather than a tab, the day chart is immediately
                // followed by the week load, so the screen settles on the weekly view. The tag is
                // set first so it reads "this week".
                if (!isFromButton) {
                    btnToday.setTag(getString(R.string.label_this_week));
                    loadDefaultDataWeek();
                    UpdateVisibility();
                }
            } else if (selectedGraphMode == GraphMode.Water) {
                selectedGraphType = GraphType.WaterHr;
                loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, selectedGraphType, Color.parseColor("#58ACFA"));
                if (!isFromButton) {
                    btnToday.setTag(getString(R.string.label_this_week));
                    loadDefaultDataWeek();
                    UpdateVisibility();
                }

            } else if (selectedGraphMode == GraphMode.Calories) {
                selectedGraphType = GraphType.CaloriesHr;
                loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, selectedGraphType, Color.parseColor("#DF0101"));
                if (!isFromButton) {
                    btnToday.setTag(getString(R.string.label_this_week));
                    loadDefaultDataWeek();
                    UpdateVisibility();
                }

            } else if (selectedGraphMode == GraphMode.Sleep) {
                callSleepGarph(true);
                if (!isFromButton) {
                    // Sleep stays on the daily view after an argument-driven open, unlike Steps,
                    // Water and Calories.
                    btnToday.setTag(getString(R.string.today));
                    loadDefaultData();
                    UpdateVisibility();
                }
            } else if (selectedGraphMode == GraphMode.Skip) {
                // Skip never draws a daily chart, whatever isFromButton is.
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
     * Daily sleep chart: 24 hourly columns of 30 sub-columns each, always using calendarToday.
     */
    public final void callSleepGarph(boolean isCall) {
        String date;
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        date = sdfDate.format(calendarToday.getTime());
        selectedGraphType = GraphType.SleepHr;
        loadChart(calendarToday.getTime(), 30, 24, selectedGraphType, Color.parseColor("#01579B"));
    }


    /**
     * graphList is cleared and bound to a fresh adapter before plotting, so blocks from an earlier
     * range do not remain.
     */
    public final void loadBlocks(String start, String end) {

        rvBlocks.setVisibility(View.VISIBLE);
        graphList.clear();
        CommonMethods.printLog("e", "graphSize:", "" + graphList.size());
        adapter = new SleepGraphBlocksAdapter(graphList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvBlocks.setLayoutManager(layoutManager);
        rvBlocks.setAdapter(adapter);

        plotSleepHrGraph(start, end);
        plotSleepSpo2Graph(start, end);
        plotSleepTempGraph(start, end);
    }

    /**
     * Same reset as loadBlocks, but only the bed and rise graph is plotted.
     */
    public final void loadBedAndRiseGraph(ArrayList data) {
        rvBlocks.setVisibility(View.VISIBLE);
        graphList.clear();
        adapter = new SleepGraphBlocksAdapter(graphList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvBlocks.setLayoutManager(layoutManager);
        rvBlocks.setAdapter(adapter);

        plotSleepBedAndRiseGraph(data);
    }

    /**
     * Builds the sleep heart-rate block. The first and last readings are relabelled with the range
     * start and end so the chart spans the whole window. The average uses integer division over
     * every array entry, including ones whose model came back null. For example, 60, 70 and one
     * null give 130 / 3 = 43. With no readings the average stays 0, the block is hidden, and
     * drawHRGraph still runs with an empty list.
     */
    public final void plotSleepHrGraph(String start, String end) {

        try {
            JSONObject hrObject;
            JSONArray hrArray;

            ArrayList hrGraphList = new ArrayList();
            ArrayList arraySteps = new ArrayList();

            arraySteps = DatabaseHandler.getInstance(getActivity()).isStepsAvailable(start, end);
            String hr = DatabaseHandler.getInstance(getActivity()).getSleepHR(start, end, arraySteps);
            hrArray = new JSONArray(hr);
            int avg = 0;

            for (int i = 0; i < hrArray.length(); i++) {
                hrObject = hrArray.getJSONObject(i);
                HeartRateModel hrModel = CommonMethods.getHeartRateModelByJsonObject(getActivity(), hrObject);
                if (hrModel != null) {
                    String createdDateTime = hrModel.getCreatedTime();

                    // With a single reading both checks apply and end wins.
                    if (i == 0)
                        createdDateTime = start;

                    if (i == hrArray.length() - 1)
                        createdDateTime = end;

                    // start and end go through the same conversion as stored times, so they must
                    // use the same "yyyy-MM-dd HH:mm:ss" pattern.
                    createdDateTime = DateTimeUtils.convertToSpecificFormat(createdDateTime, "hh:mm a", "yyyy-MM-dd HH:mm:ss");
                    hrModel.setCreatedTime(createdDateTime);
                    hrGraphList.add(hrModel);
                    avg += hrModel.getHeartRate();
                }
            }

            if (hrArray.length() > 0)
                avg = avg / hrArray.length();

            if (avg > 0)
                setSleepAvg(avg, "Hr");
            else
                layBlockHeartRate.setVisibility(View.GONE);

            drawHRGraph(avg, hrGraphList);
            CommonMethods.printLog("e", "drawHRGraph:", "" + graphList.size());

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Empty data hides the heart-rate block, but the weekly graph is still drawn.
     */
    public final void plotSleepBedAndRiseGraph(ArrayList data) {
        try {
            if (data.size() == 0)
                layBlockHeartRate.setVisibility(View.GONE);

            drawWeeklySleepGraph(data);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

}
//endregion
