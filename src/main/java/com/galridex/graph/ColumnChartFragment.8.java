package com.galridex.graph;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.adapters.BlocksOptionsAdapter;
import com.galridex.adapters.HabitFollowerAdapter;
import com.galridex.adapters.SleepGraphBlocksAdapter;
import com.galridex.buildingblocks.OldDataDownloadInterface;
import com.galridex.constants.CommonMethods;
import com.galridex.graph.hChartUtils.HChartGraphsHelper;
import com.galridex.interfaces.GalriDexCheckChangeListener;
import com.galridex.models.SleepStatsModel;
import com.galridex.models.SleepVitalGraphModel;
import com.galridex.temprature.models.SpO2Model;
import com.galridex.temprature.models.TempratureModel;
import com.galridex.utils.DateTimeUtils;
import com.highsoft.highcharts.common.hichartsclasses.HIOptions;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnChartFragment extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener, BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener, OldDataDownloadInterface {

    public Context context;
    public enum GraphType {StepSixHr, StepHr, CaloriesSixHr, CaloriesHr, SkipHr,
        StepWeek, CaloriesWeek, SkipWeek, StepMonth, CaloriesMonth, SkipMonth,
        WaterHr, SleepHr, WaterMonth, SleepMonth, WaterWeek, SleepWeek, StepYear,
        CaloriesYear, SkipYear, WaterYear, SleepYear}

    public enum GraphMode{Steps, Calories, Water, Sleep, Skip}


    public Handler handler;
    public SleepGraphBlocksAdapter adapter;
    public TextView txtSleepSummary7, txtSleepSummary8, txtSleepSummary9, lblSleepSummary7, lblSleepSummary8, lblSleepSummary9;
    public LinearLayout  layBlockSpo2, layBlockTemp, layBlockHeartRate, laySummary4;
    public View dividerSleep4, dividerSleep5;
    public ArrayList statsList;
    public final ArrayList list;



    /**
     * Fills one summary block per call and adds a matching entry to statsList. Nothing here clears
     * that list, so calling twice for the same type adds two entries. The type is matched ignoring
     * case, so "Temperature" and "temperature" both reach the last branch; any other type does
     * nothing.
     */
    public final void setSleepAvg(float avg, String type) {
        if (type.equalsIgnoreCase("Hr")) {
            laySummary4.setVisibility(View.VISIBLE);
            layBlockHeartRate.setVisibility(View.VISIBLE);
            // Heart rate and SpO2 are shown truncated, so 71.9 shows as 71. Temperature keeps the
            // float as passed.
            int intAvg = (int) avg;
            lblSleepSummary7.setText("Avg Heart Rate");
            txtSleepSummary7.setText(getDualStyledText("  " + intAvg + " bpm"));
            SleepStatsModel sleepStatsModel = new SleepStatsModel();
            sleepStatsModel.setTxtLabel("Avg Heart Rate");
            sleepStatsModel.setTxtValue(getDualStyledText("  " + intAvg + " bpm"));
            statsList.add(sleepStatsModel);

        } else if (type.equalsIgnoreCase("spo2")) {
            lblSleepSummary8.setText("Avg SpO2");
            layBlockSpo2.setVisibility(View.VISIBLE);
            laySummary4.setVisibility(View.VISIBLE);
            int intAvg = (int) avg;
            txtSleepSummary8.setText(getDualStyledText("  " + intAvg + "%"));
            SleepStatsModel sleepStatsModel = new SleepStatsModel();
            sleepStatsModel.setTxtLabel("Avg SpO2");
            sleepStatsModel.setTxtValue(getDualStyledText("  " + intAvg + "%"));
            statsList.add(sleepStatsModel);
        } else if (type.equalsIgnoreCase("temperature")) {
            String unit = " \u00baC";
            // unit preference: 0 is Fahrenheit, anything else Celsius
            int value = (int) CommonMethods.getPreferences(getActivity(), "key_temperature_unit", 1);
            if (value == 0) {
                unit = " \u00baF";
            }
            // Temperature takes whichever summary slot is free. With the SpO2 block hidden it
            // reuses slot 8 and that block's view; otherwise it goes to slot 9. So SpO2 must be
            // set before temperature for both to show side by side.
            if (layBlockSpo2.getVisibility() == View.GONE) {
                laySummary4.setVisibility(View.VISIBLE);
                layBlockSpo2.setVisibility(View.VISIBLE);
                dividerSleep4.setVisibility(View.VISIBLE);
                dividerSleep5.setVisibility(View.GONE);
                layBlockTemp.setVisibility(View.GONE);
                lblSleepSummary8.setText("Avg Temperature");
                txtSleepSummary8.setText(getDualStyledText("  " + avg + unit));
            } else {
                txtSleepSummary9.setText(getDualStyledText("  " + avg + unit));
                lblSleepSummary9.setText("Avg Temperature");
                dividerSleep5.setVisibility(View.GONE);
                layBlockTemp.setVisibility(View.VISIBLE);
            }
            SleepStatsModel sleepStatsModel = new SleepStatsModel();
            sleepStatsModel.setTxtLabel("Avg Temperature");
            sleepStatsModel.setTxtValue(getDualStyledText("  " + avg + unit));
            statsList.add(sleepStatsModel);

        }
    }
    //sleep graph
    public final void drawWeeklySleepGraph(ArrayList arrayList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep_weekly_bed_rise", arrayList);
        bundle.putString("key_graph_type", "key_graph_type_sleep_weekly_bed_rise");
        HIOptions hiOptions = new HChartGraphsHelper(bundle, "key_graph_type_sleep_weekly_bed_rise", context, null).initData();

        SleepVitalGraphModel vitalGraphModel = new SleepVitalGraphModel();
        vitalGraphModel.setHiOptions(hiOptions);
        vitalGraphModel.setGraphType("Sleep Time");
        // The adapter is only updated when there is data, 200 ms later on the calling thread's
        // looper. The handler field keeps only the latest Handler, and posts from earlier calls
        // still run.
        if (arrayList.size() > 0) {
            handler = new Handler();
            handler.postDelayed(() -> adapter.setList(vitalGraphModel), 200L);
        }
    }
    public final void plotSleepTempGraph(String start_time, String endTime) {
        try {
            ArrayList tempList = new ArrayList<>();
            String data = DatabaseHandler.getInstance(getActivity()).getSleepTemp(start_time, endTime);
            JSONArray array = new JSONArray(data);
            float total = 0;
            float avg = 0;
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                TempratureModel tempratureModel = CommonMethods.getTemperatureModelByJsonObject(object);
                if (tempratureModel == null) continue;
                String time = object.optString("createdTime");
                // The first and last readings are stamped with the window's start and end, so the
                // plotted series spans the whole window rather than the first and last sample
                // times. A single reading gets endTime, since the second check runs last.
                if (i == 0) {
                    time = start_time;
                }
                if (i == array.length() - 1) {
                    time = endTime;
                }
                time = DateTimeUtils.convertToSpecificFormat(time, "hh:mm a", "yyyy-MM-dd HH:mm:ss");
                tempratureModel.setCreatedTime(time);
                tempList.add(tempratureModel);
                total = total + tempratureModel.getTemperature();
            }
            if (array.length() > 0) {
                avg = total / array.length();
                // Rounds to one decimal, so 36.66 becomes 36.7. US symbols keep the separator a
                // dot, which Float.parseFloat needs; a comma would throw and end in the catch
                // below.
                DecimalFormat format = new DecimalFormat("###.#", DecimalFormatSymbols.getInstance(Locale.US));
                avg = Float.parseFloat(format.format(avg));
            }
            // A zero average, from no rows or all-zero readings, hides the temperature block. The
            // graph call below still runs but posts nothing for an empty list.
            if (avg > 0) {
                setSleepAvg(avg, "Temperature");
            } else {
                layBlockTemp.setVisibility(View.GONE);
                dividerSleep5.setVisibility(View.GONE);
            }
            drawTemperatureGraph(avg, tempList);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Same flow as the HR and SpO2 graphs; only the sub type, average and graph label differ. The
     * average is stored as a float here and as an int in the other two.
     */
    public final void drawTemperatureGraph(float average, ArrayList arrayList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep_vitals", arrayList);
        bundle.putString("key_graph_type", "key_graph_type_sleep_vitals");
        bundle.putString("key_graph_sub_type", "temperature");
        bundle.putFloat("key_avg_value", average);

        HIOptions hiOptions = new HChartGraphsHelper(bundle, "key_graph_type_sleep_vitals", context, null).initData();

        SleepVitalGraphModel vitalGraphModel = new SleepVitalGraphModel();
        vitalGraphModel.setHiOptions(hiOptions);
        vitalGraphModel.setGraphType("Temperature");
        if (arrayList.size() > 0) {
            handler = new Handler();
            handler.postDelayed(() -> adapter.setList(vitalGraphModel), 200L);
        }
    }

    public final void drawHRGraph(int average, ArrayList arrayList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep_vitals", arrayList);
        bundle.putString("key_graph_type", "key_graph_type_sleep_vitals");
        bundle.putString("key_graph_sub_type", "HR");
        bundle.putInt("key_avg_value", average);

        HIOptions hiOptions = new HChartGraphsHelper(bundle, "key_graph_type_sleep_vitals", context, null).initData();

        SleepVitalGraphModel vitalGraphModel = new SleepVitalGraphModel();
        vitalGraphModel.setHiOptions(hiOptions);
        vitalGraphModel.setGraphType("HeartRate");
        if (arrayList.size() > 0) {
            handler = new Handler();
            handler.postDelayed(() -> adapter.setList(vitalGraphModel), 200L);
        }

    }

    public final void drawSpO2Graph(int average, ArrayList arrayList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep_vitals", arrayList);
        bundle.putString("key_graph_type", "key_graph_type_sleep_vitals");
        bundle.putString("key_graph_sub_type", "spo2");
        bundle.putInt("key_avg_value", average);

        HIOptions hiOptions = new HChartGraphsHelper(bundle, "key_graph_type_sleep_vitals", context, null).initData();

        SleepVitalGraphModel vitalGraphModel = new SleepVitalGraphModel();
        vitalGraphModel.setHiOptions(hiOptions);
        vitalGraphModel.setGraphType("SpO2");
        if (arrayList.size() > 0) {
            handler = new Handler();
            handler.postDelayed(() -> adapter.setList(vitalGraphModel), 200L);
        }

    }


    public final void plotSleepSpo2Graph(String start_time, String endTime) {
        try {
            ArrayList spo2List = new ArrayList<>();
            String data = DatabaseHandler.getInstance(getActivity()).getSleepSpo2(start_time, endTime);
            JSONArray array = new JSONArray(data);
            int total = 0;
            int avg = 0;
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                SpO2Model spo2Model = CommonMethods.getSpo2ModelByJsonObject(object);
                if (spo2Model == null) continue;
                String time = object.optString("createdTime");
                if (i == 0) {
                    time = start_time;
                }
                if (i == array.length() - 1) {
                    time = endTime;
                }
                time = DateTimeUtils.convertToSpecificFormat(time, "hh:mm a", "yyyy-MM-dd HH:mm:ss");
                spo2Model.setCreatedTime(time);
                spo2List.add(spo2Model);
                total = total + spo2Model.getSpO2Value();
            }
            if (array.length() > 0) {
                // Integer division truncates, so 289 over 3 rows gives 96.
                avg = total / array.length();
            }
            // Zero means no usable readings, so the SpO2 block is hidden. plotSleepTempGraph
            // checks that block's visibility to pick its slot, so this has to run first.
            if (avg > 0) {
                setSleepAvg(avg, "spo2");
            } else {
                layBlockSpo2.setVisibility(View.GONE);
            }

            drawSpO2Graph(avg, spo2List);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public Calendar calendarToday = Calendar.getInstance();
    public Calendar calendarWeek = Calendar.getInstance();
    public Calendar calendarMonth = Calendar.getInstance();
    public Calendar calendarYear = Calendar.getInstance();
    public Button btnToday, btnWeek, btnMonth, btnYear;
    public TextView lineDaily, lineWeekly, lineMonthly, lineYearly;
    public int result; //first day of the week
    public GraphMode selectedGraphMode; //the graph mode currently shown
    public GraphType selectedGraphType; //tells which graph we are seeing, based on week, month, year and mode
    public int STEP_MONTH_COLUMN; //the number of columns for the month graph
    public int dateTypes;


    /**
     * Switches to the week view: marks Week as selected, sets dateTypes to 1 and redraws the chart
     * for the current mode. All four calendars are reset to now first, so any week, month or year
     * paged to earlier is dropped.
     */
    public final void loadDefaultDataWeek() {
        hideBlocksLay();
        dateTypes = 1;
        calendarToday = Calendar.getInstance();
        calendarMonth = Calendar.getInstance();
        calendarWeek = Calendar.getInstance();
        calendarYear = Calendar.getInstance();
        // Must follow the reset, since a new Calendar carries the locale's default first day of
        // week.
        calendarWeek.setFirstDayOfWeek(result);

        //change selection
        btnToday.setTextColor(Color.parseColor("#a7a7a7"));
        btnWeek.setTextColor(Color.parseColor("#27b63c"));
        btnMonth.setTextColor(Color.parseColor("#a7a7a7"));
        btnYear.setTextColor(Color.parseColor("#a7a7a7"));

        lineDaily.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineWeekly.setBackgroundColor(Color.parseColor("#27b63c"));
        lineMonthly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineYearly.setBackgroundColor(Color.parseColor("#f6f6f6"));

        // If selectedGraphMode is null, no chart is loaded and selectedGraphType keeps its old
        // value.
        loadDefaultData();
        //set graph type and graph color
        if (selectedGraphMode == GraphMode.Steps) {
            selectedGraphType = GraphType.StepWeek;
            loadChart(calendarWeek.getTime(), 1, 7, selectedGraphType, Color.parseColor("#FFA500"));
        } else if (selectedGraphMode == GraphMode.Water) {
            selectedGraphType = GraphType.WaterWeek;
            loadChart(calendarWeek.getTime(), 1, 7, selectedGraphType, Color.parseColor("#58ACFA"));
        } else if (selectedGraphMode == GraphMode.Calories) {
            selectedGraphType = GraphType.CaloriesWeek;
            loadChart(calendarWeek.getTime(), 1, 7, selectedGraphType, Color.parseColor("#DF0101"));
        } else if (selectedGraphMode == GraphMode.Sleep) {
            selectedGraphType = GraphType.SleepWeek;
            loadChart(calendarWeek.getTime(), 3, 7, selectedGraphType, Color.parseColor("#01579B"));
        } else if (selectedGraphMode == GraphMode.Skip) {
            selectedGraphType = GraphType.SkipWeek;
            loadChart(calendarWeek.getTime(), 1, 7, selectedGraphType, Color.parseColor("#FFA500"));
            // Only Skip mode calls UpdateVisibility after loading.
            UpdateVisibility();
        }
    }

    /**
     * Same steps as the week view, with dateTypes 2 and the month calendar.
     */
    public final void loadDefaultDataMonth() {
        hideBlocksLay();
        dateTypes = 2;
        calendarToday = Calendar.getInstance();
        calendarMonth = Calendar.getInstance();
        calendarWeek = Calendar.getInstance();
        calendarYear = Calendar.getInstance();
        calendarWeek.setFirstDayOfWeek(result);

        //change selection
        btnToday.setTextColor(Color.parseColor("#a7a7a7"));
        btnWeek.setTextColor(Color.parseColor("#a7a7a7"));
        btnMonth.setTextColor(Color.parseColor("#27b63c"));
        btnYear.setTextColor(Color.parseColor("#a7a7a7"));

        lineDaily.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineWeekly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineMonthly.setBackgroundColor(Color.parseColor("#27b63c"));
        lineYearly.setBackgroundColor(Color.parseColor("#f6f6f6"));

        loadDefaultData(); //load default data
        //set graph type and graph color
        if (selectedGraphMode == GraphMode.Steps) {
            selectedGraphType = GraphType.StepMonth;
            loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, selectedGraphType, Color.parseColor("#FFA500"));
        } else if (selectedGraphMode == GraphMode.Water) {
            selectedGraphType = GraphType.WaterMonth;
            loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, selectedGraphType, Color.parseColor("#58ACFA"));
        } else if (selectedGraphMode == GraphMode.Calories) {
            selectedGraphType = GraphType.CaloriesMonth;
            loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, selectedGraphType, Color.parseColor("#DF0101"));
        } else if (selectedGraphMode == GraphMode.Sleep) {
            selectedGraphType = GraphType.SleepMonth;
            // Sleep uses a fixed 5 columns for the month instead of STEP_MONTH_COLUMN.
            loadChart(calendarMonth.getTime(), 3, 5, selectedGraphType, Color.parseColor("#01579B"));
        } else if (selectedGraphMode == GraphMode.Skip) {
            selectedGraphType = GraphType.SkipMonth;
            loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, selectedGraphType, Color.parseColor("#FFA500"));
            UpdateVisibility();
        }
    }

    /**
     * Same steps as the week view, with dateTypes 3 and twelve columns for every mode.
     */
    public final void loadDefaultDataYear() {
        hideBlocksLay();
        dateTypes = 3;
        calendarToday = Calendar.getInstance();
        calendarMonth = Calendar.getInstance();
        calendarWeek = Calendar.getInstance();
        calendarYear = Calendar.getInstance();
        calendarWeek.setFirstDayOfWeek(result);

        //change selection
        btnToday.setTextColor(Color.parseColor("#a7a7a7"));
        btnWeek.setTextColor(Color.parseColor("#a7a7a7"));
        btnMonth.setTextColor(Color.parseColor("#a7a7a7"));
        btnYear.setTextColor(Color.parseColor("#27b63c"));

        lineDaily.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineWeekly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineMonthly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineYearly.setBackgroundColor(Color.parseColor("#27b63c"));

        loadDefaultData(); //load default data
        //set graph type and graph color
        if (selectedGraphMode == GraphMode.Steps) {
            selectedGraphType = GraphType.StepYear;
            loadChart(calendarYear.getTime(), 1, 12, selectedGraphType, Color.parseColor("#FFA500"));
        } else if (selectedGraphMode == GraphMode.Water) {
            selectedGraphType = GraphType.WaterYear;
            loadChart(calendarYear.getTime(), 1, 12, selectedGraphType, Color.parseColor("#58ACFA"));
        } else if (selectedGraphMode == GraphMode.Calories) {
            selectedGraphType = GraphType.CaloriesYear;
            loadChart(calendarYear.getTime(), 1, 12, selectedGraphType, Color.parseColor("#DF0101"));
        } else if (selectedGraphMode == GraphMode.Sleep) {
            selectedGraphType = GraphType.SleepYear;
            loadChart(calendarYear.getTime(), 3, 12, selectedGraphType, Color.parseColor("#01579B"));
        } else if (selectedGraphMode == GraphMode.Skip) {
            selectedGraphType = GraphType.SkipYear;
            loadChart(calendarYear.getTime(), 1, 12, selectedGraphType, Color.parseColor("#FFA500"));
            UpdateVisibility();
        }
    }



}
