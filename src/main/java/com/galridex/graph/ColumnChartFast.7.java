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

/**
 * Fragment that charts steps, calories, water, sleep and skip data by period, and fills the sleep
 * vitals summary and graphs.
 */
public class ColumnChartFast extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener, BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener, OldDataDownloadInterface {

    public Calendar calendarToday = Calendar.getInstance(); //Date: Initialize clean calendar
    public Calendar calendarWeek = Calendar.getInstance();    //Date: Initialize calendar for week
    public Calendar calendarMonth = Calendar.getInstance();   //Date: Initialize calendar for month
    public Calendar calendarYear = Calendar.getInstance();    //Date: Initialize calendar for year
    public int dateTypes;                                       //Date Types as per type 1 for week 2 for month 3 for Year
    public int STEP_MONTH_COLUMN;

    public ArrayList statsList;
    public final ArrayList list;


    public GraphType selectedGraphType;
    public GraphMode selectedGraphMode;
    public Handler handler;
    public Context context;
    public SleepGraphBlocksAdapter adapter;
    public int result;
    public Button btnToday, btnWeek, btnMonth, btnYear;
    public TextView lineDaily, lineWeekly, lineMonthly, lineYearly;
    public LinearLayout layBlockSpo2, layBlockTemp, layBlockHeartRate,laySummary4;
    public TextView txtSleepSummary7, txtSleepSummary8, txtSleepSummary9, lblSleepSummary7, lblSleepSummary8, lblSleepSummary9;
    public View dividerSleep4, dividerSleep5;


    /**
     * Types are grouped by period. The loaders here only pick the Week, Month and Year members,
     * chosen from selectedGraphMode.
     */
    public enum GraphType {
        StepSixHr, StepHr, CaloriesSixHr, CaloriesHr, SkipHr,
        StepWeek, CaloriesWeek, SkipWeek,
        StepMonth, CaloriesMonth, SkipMonth,
        WaterHr, SleepHr, WaterMonth,
        SleepMonth, WaterWeek, SleepWeek,
        StepYear, CaloriesYear, SkipYear, WaterYear, SleepYear
    }

    public enum GraphMode {
        Steps, Calories, Water, Sleep,Skip
    }


    /**
     * This method is used to show the average heart rate, SpO2 or temperature in the sleep summary
     *
     * @param avrSteps average value to show
     * @param type     "Hr", "spo2" or "temperature"
     */
    public final void setSleepAvg(float avrSteps, String type) {
        // Heart rate and SpO2 show the truncated int, while temperature below keeps the float
        // value. Each matched call appends one entry to statsList and nothing here clears it, so
        // repeated calls add duplicates. An unmatched type changes nothing.
        int avg = (int) avrSteps;
        if (type.equalsIgnoreCase("Hr")) {
            laySummary4.setVisibility(View.VISIBLE);
            layBlockHeartRate.setVisibility(View.VISIBLE);
            lblSleepSummary7.setText("Avg Heart Rate");
            txtSleepSummary7.setText(getDualStyledText("  " + avg + " bpm"));
            SleepStatsModel s = new SleepStatsModel();
            s.setTxtLabel("Avg Heart Rate");
            s.setTxtValue(getDualStyledText("  " + avg + " bpm"));
            statsList.add(s);
        } else if (type.equalsIgnoreCase("spo2")) {
            lblSleepSummary8.setText("Avg SpO2");
            layBlockSpo2.setVisibility(View.VISIBLE);
            laySummary4.setVisibility(View.VISIBLE);
            txtSleepSummary8.setText(getDualStyledText("  " + avg + "%"));
            SleepStatsModel s = new SleepStatsModel();
            s.setTxtLabel("Avg SpO2");
            s.setTxtValue(getDualStyledText("  " + avg + "%"));
            statsList.add(s);
        } else if (type.equalsIgnoreCase("temperature")) {
            String text = "";
            // The unit preference defaults to 1 when unset. Only 0 selects Fahrenheit; any other
            // value shows Celsius.
            int tempUnit = (Integer) CommonMethods.getPreferences(ColumnChartFast.this.getActivity(), "key_temperature_unit", 1);
            if (tempUnit == 0)
                text = " \u00baF";
            else
                text = " \u00baC";
            // Temperature fills the SpO2 slot only when that slot is GONE, which
            // plotSleepSpo2Graph sets when its average is 0. Otherwise it goes into the third
            // slot. The SpO2 plot therefore has to run first for this choice to reflect the
            // current data. INVISIBLE counts as occupied here.
            if (layBlockSpo2.getVisibility() == View.GONE) {
                laySummary4.setVisibility(View.VISIBLE);
                layBlockSpo2.setVisibility(View.VISIBLE);
                dividerSleep4.setVisibility(View.VISIBLE);
                dividerSleep5.setVisibility(View.GONE);
                layBlockTemp.setVisibility(View.GONE);
                lblSleepSummary8.setText("Avg Temperature");
                txtSleepSummary8.setText(getDualStyledText("  " + avrSteps + text));
            } else {
                txtSleepSummary9.setText(getDualStyledText("  " + avrSteps + text));
                lblSleepSummary9.setText("Avg Temperature");
                dividerSleep5.setVisibility(View.GONE);
                layBlockTemp.setVisibility(View.VISIBLE);
            }
            SleepStatsModel s = new SleepStatsModel();
            s.setTxtLabel("Avg Temperature");
            s.setTxtValue(getDualStyledText("  " + avrSteps + text));
            statsList.add(s);
        }
    }

    /**
     * This method is used to prepare spo2 graph
     *
     * @param avrSteps average SpO2 value
     */
    public final void drawSpO2Graph(int avrSteps, ArrayList spo2List) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep_vitals", spo2List);
        bundle.putString("key_graph_type", "key_graph_type_sleep_vitals");
        bundle.putString("key_graph_sub_type", "spo2");
        // HR and SpO2 store this key as an int while temperature stores a float, so the reader
        // must use the getter that matches the sub type.
        bundle.putInt("key_avg_value", avrSteps);

        HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_sleep_vitals", context, null);
        HIOptions options = hChartGraphsHelper.initData();
        SleepVitalGraphModel s = new SleepVitalGraphModel();
        s.setHiOptions(options);
        s.setGraphType("SpO2");
        // Options are built even for an empty list, but the adapter only receives a graph when
        // there is data. The no-argument Handler posts to the calling thread's looper. Replacing
        // the field does not cancel a runnable posted earlier.
        if (spo2List.size() > 0) {
            handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    adapter.setList(s);
                }
            };
            handler.postDelayed(r, 200);
        }
    }

    /**
     * This method is used to prepare Heart rate graph
     *
     * @param avrSteps average heart rate
     */
    public final void drawHRGraph(int avrSteps, ArrayList heartRateList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep_vitals", heartRateList);
        bundle.putString("key_graph_type", "key_graph_type_sleep_vitals");
        bundle.putString("key_graph_sub_type", "HR");
        bundle.putInt("key_avg_value", avrSteps);

        HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_sleep_vitals", context, null);

        HIOptions options = hChartGraphsHelper.initData();
        SleepVitalGraphModel s = new SleepVitalGraphModel();
        s.setHiOptions(options);
        s.setGraphType("HeartRate");
        if (heartRateList.size() > 0) {
            handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    adapter.setList(s);
                }
            };
            handler.postDelayed(r, 200);
        }
    }

    /**
     * This method is used to prepare Temperature graph
     *
     * @param avrSteps average temperature
     */
    public final void drawTemperatureGraph(float avrSteps, ArrayList temperatureList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep_vitals", temperatureList);
        bundle.putString("key_graph_type", "key_graph_type_sleep_vitals");
        bundle.putString("key_graph_sub_type", "temperature");
        bundle.putFloat("key_avg_value", avrSteps);

        HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_sleep_vitals", context, null);

        HIOptions options = hChartGraphsHelper.initData();
        SleepVitalGraphModel s = new SleepVitalGraphModel();
        s.setHiOptions(options);
        s.setGraphType("Temperature");
        if (temperatureList.size() > 0) {
            handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    adapter.setList(s);
                }
            };
            handler.postDelayed(r, 200);
        }
    }


    /**
     * Reads SpO2 rows between start and end, shows the average in the summary or hides the block
     * when it is 0, then draws the graph. Any exception is only logged and ends the method, so the
     * summary may be left partly updated.
     */
    public final void plotSleepSpo2Graph(String start, String end) {

        try {
            ArrayList<SpO2Model> spo2ModelArrayList = new ArrayList<>();
            String result = DatabaseHandler.getInstance(getActivity()).getSleepSpo2(start, end);
            JSONArray jsonArray = new JSONArray(result);
            SpO2Model spo2Model = null;
            int avrSleepSpo2 = 0, sumSpo2 = 0, noDays = 0;
            String createdTime = "";
            JSONObject eventObj = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                eventObj = jsonArray.getJSONObject(i);
                spo2Model = CommonMethods.getSpo2ModelByJsonObject(eventObj);
                if (spo2Model != null) {
                    createdTime = eventObj.optString("createdTime");
                    // The first point takes the window start and the last point takes the window
                    // end, instead of their own times. With a single row the end wins, since that
                    // check runs second. If the first or last row yields no model, no point gets
                    // that boundary.
                    if (i == 0)
                        createdTime = start;

                    if (i == jsonArray.length() - 1)
                        createdTime = end;

                    spo2Model.setCreatedTime(DateTimeUtils.convertToSpecificFormat(createdTime, "hh:mm a", "yyyy-MM-dd HH:mm:ss"));
                    spo2ModelArrayList.add(spo2Model);
                    sumSpo2 = sumSpo2 + spo2Model.getSpO2Value();

                }
            }

            // noDays counts every row returned, including rows whose model came back null and were
            // skipped. The integer division also truncates: a sum of 290 over 3 rows gives 96.
            noDays = jsonArray.length();

            if (noDays > 0)
                avrSleepSpo2 = (sumSpo2 / (noDays));

            if (avrSleepSpo2 > 0)
                setSleepAvg(avrSleepSpo2, "spo2");
            else
                layBlockSpo2.setVisibility(View.GONE);


            drawSpO2Graph(avrSleepSpo2, spo2ModelArrayList);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }


    }

    /**
     * Same flow for temperature. When the average is 0, both the temperature block and its divider
     * are hidden.
     */
    public final void plotSleepTempGraph(String start, String end) {

        try {

            ArrayList<TempratureModel> tempratureModelArrayList = new ArrayList<>();
            String result = DatabaseHandler.getInstance(getActivity()).getSleepTemp(start, end);
            JSONArray jsonArray = new JSONArray(result);
            TempratureModel tempModel = null;
            float avrTemperature = 0, sumTemperature = 0;
            String createdTime = "";
            JSONObject eventObj = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                eventObj = jsonArray.getJSONObject(i);
                tempModel = CommonMethods.getTemperatureModelByJsonObject(eventObj);
                if (tempModel != null) {
                    createdTime = eventObj.optString("createdTime");
                    if (i == 0)
                        createdTime = start;

                    if (i == jsonArray.length() - 1)
                        createdTime = end;

                    tempModel.setCreatedTime(DateTimeUtils.convertToSpecificFormat(createdTime, "hh:mm a", "yyyy-MM-dd HH:mm:ss"));
                    tempratureModelArrayList.add(tempModel);

                    sumTemperature = sumTemperature + tempModel.getTemperature();

                }
            }

            int noDays = jsonArray.length();

            if (noDays > 0)
                avrTemperature = (sumTemperature / (noDays));

            // Fixed symbols so the rounded text can always be parsed back
            DecimalFormat df = new DecimalFormat("###.#", DecimalFormatSymbols.getInstance(Locale.US));
            // Rounds to one decimal before the value is shown and passed on. For example, 36.66
            // becomes "36.7" and then 36.7f, and a whole value such as 37.0 formats as "37".
            avrTemperature = Float.parseFloat(df.format(avrTemperature));
            if (avrTemperature > 0)
                setSleepAvg(avrTemperature, "Temperature");
            else {
                layBlockTemp.setVisibility(View.GONE);
                dividerSleep5.setVisibility(View.GONE);
            }


            drawTemperatureGraph(avrTemperature, tempratureModelArrayList);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }


    }

    /**
     * This method is responsible for loading default data or graph to user for 'week' duration.
     */

    public final void loadDefaultDataWeek() {
        hideBlocksLay();
        dateTypes = 1;
        calendarToday = Calendar.getInstance();
        calendarMonth = Calendar.getInstance();    //Date: Initialize calendar for month
        calendarWeek = Calendar.getInstance();    //Date: Initialize calendar for week
        calendarYear = Calendar.getInstance();
        // A freshly created calendar takes the default first day of week, so this has to come
        // after getInstance. The month and year loaders repeat the same order.
        calendarWeek.setFirstDayOfWeek(result);

        // The active period's button and underline turn green, and the others go grey and light
        // grey.
        btnToday.setTextColor(Color.parseColor("#a7a7a7"));
        btnWeek.setTextColor(Color.parseColor("#27b63c"));
        btnMonth.setTextColor(Color.parseColor("#a7a7a7"));
        btnYear.setTextColor(Color.parseColor("#a7a7a7"));

        lineDaily.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineWeekly.setBackgroundColor(Color.parseColor("#27b63c"));
        lineMonthly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineYearly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        // loadDefaultData runs before the mode picks the new graph type, so it still sees the
        // previous selectedGraphType.
        loadDefaultData();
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
            // Only the Skip mode calls UpdateVisibility, and it does so after the chart is loaded.
            // A mode outside these five leaves selectedGraphType unchanged and loads no chart.
            UpdateVisibility();

        }

    }

    /**
     * This method is responsible for loading default data or graph to user for 'month' duration.
     */
    public final void loadDefaultDataMonth() {
        hideBlocksLay();
        dateTypes = 2;
        calendarToday = Calendar.getInstance();
        calendarMonth = Calendar.getInstance();    //Date: Initialize calendar for month
        calendarWeek = Calendar.getInstance();    //Date: Initialize calendar for week
        calendarYear = Calendar.getInstance();
        calendarWeek.setFirstDayOfWeek(result);
        btnToday.setTextColor(Color.parseColor("#a7a7a7"));
        btnWeek.setTextColor(Color.parseColor("#a7a7a7"));
        btnMonth.setTextColor(Color.parseColor("#27b63c"));
        btnYear.setTextColor(Color.parseColor("#a7a7a7"));
        lineDaily.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineWeekly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineMonthly.setBackgroundColor(Color.parseColor("#27b63c"));
        lineYearly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        loadDefaultData();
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
            loadChart(calendarMonth.getTime(), 3, 5, selectedGraphType, Color.parseColor("#01579B"));
        } else if (selectedGraphMode == GraphMode.Skip) {
            selectedGraphType = GraphType.SkipMonth;
            loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, selectedGraphType, Color.parseColor("#FFA500"));
            UpdateVisibility();
        }

    }

    /**
     * This method is responsible for loading default data or graph to user for 'year' duration.
     */
    public final void loadDefaultDataYear() {
        hideBlocksLay();
        dateTypes = 3;
        calendarToday = Calendar.getInstance();
        calendarMonth = Calendar.getInstance();    //Date: Initialize calendar for month
        calendarWeek = Calendar.getInstance();    //Date: Initialize calendar for week
        calendarYear = Calendar.getInstance();
        calendarWeek.setFirstDayOfWeek(result);
        btnToday.setTextColor(Color.parseColor("#a7a7a7"));
        btnWeek.setTextColor(Color.parseColor("#a7a7a7"));
        btnMonth.setTextColor(Color.parseColor("#a7a7a7"));
        btnYear.setTextColor(Color.parseColor("#27b63c"));
        lineDaily.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineWeekly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineMonthly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineYearly.setBackgroundColor(Color.parseColor("#27b63c"));
        loadDefaultData();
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
