package com.galridex.graph;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.cards.CardActionCallback;
import app.data.local.db.HomeDataSource;
import app.habits.listeners.SelectionListener;
import app.main.adapters.CardsAdapter;
import app.main.adapters.FollowersAdapter;
import app.main.adapters.GraphDataHelper;
import app.main.adapters.ItemAdapter;
import app.main.calendar.decorators.HabitDoneDecorator;
import app.main.calendar.decorators.HabitMissedDecorator;
import app.main.charts.options.GraphOptionsBuilder;
import app.main.common.AppUtils;
import app.main.dates.DateFormatProvider;
import app.main.format.DateFormatUtils;
import app.main.format.NumberFormatUtils;
import app.main.format.TimeFormatUtils;
import app.main.listeners.GraphListener;
import com.branoza.GalriDex.R;
import com.galridex.activities.HabitDetailActivity;
import com.galridex.goalsHabits.models.HabitFollowersResponse;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.graph.graphsModels.DataPointModel;
import com.galridex.models.SleepStatsModel;
import com.galridex.models.healthstore.Card;
import com.galridex.widgets.CircularProgressBar;
import com.highsoft.highcharts.common.hichartsclasses.HIOptions;
import com.highsoft.highcharts.core.HIChartView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnChartActivityV2 extends Fragment implements View.OnClickListener, GraphListener, ItemAdapter.ItemClickListener, SelectionListener, FollowersAdapter.FollowerListener {

    public static final int pinkColor = Color.parseColor("#F8BBD0");
    public LinearLayout layoutTopLeft;
    public Bundle argsBundle;
    public Context context2;
    public TextView avgHeartRateLabel;
    public RecyclerView blogsRecycler;
    public TextView avgHeartRateValue;
    public MaterialCalendarView calendarView;
    public TextView avgSpo2Value;
    public Habits.Data.Habit habit;
    public TextView avgSpo2Label;
    public TextView avgTemperatureLabel;
    public TextView avgTemperatureValue;
    public HabitDetailActivity habitDetailActivity;
    public HIChartView chartView;
    public HomeDataSource dataManager;
    public Button actionButton;
    public String analyticsPrefix;
    public TextView dateText;
    public RecyclerView statsRecycler;
    public Handler handler;
    public ChartMetric metric;
    public TextView rangeText;
    public GraphDataHelper dataHelper;
    public int sleepMode;
    public GridLayout sleepStatsGrid;
    public RelativeLayout backgroundLayout;
    public LinearLayout sleepStatsLayout;
    public LinearLayout closeLayout;
    public RelativeLayout bottomLayout;
    public LinearLayout summaryLayout;
    public LinearLayout cardLayoutC;
    public TextView activeTimeLabel;
    public LinearLayout cardLayoutE;
    public TextView activityTimeLabel;
    public LinearLayout cardLayoutF;
    public LinearLayout cardLayoutG;
    public LinearLayout cardLayoutH;
    public TextView cardTextE;
    public LinearLayout cardLayoutI;
    public TextView cardTextF;
    public LinearLayout bottomLayout2;
    public LinearLayout caloriesLayout;
    public LinearLayout selectedTimeLayout;
    public TextView cardTextK;
    public TextView cardTextM;
    public View activeTimeDivider;
    public TextView cardTextO;
    public View divider2;
    public View divider3;
    public View distanceDivider;
    public View divider5;
    public View divider6;
    public RecyclerView followersRecycler;
    public FollowersAdapter adapter;
    public ArrayList<HabitFollowersResponse.Follower> followers;
    public View bottomLine;
    public View dividerL;
    public TextView cardTextQ;
    public TextView cardTextAc;
    public TextView dateLabel;
    public View dividerM;
    public LinearLayout followersLayout;
    public LinearLayout cardLayoutP;
    public CircularProgressBar progressBar;
    public LinearLayout cardLayoutQ;
    public LinearLayout cardLayoutR;
    public TextView cardTextAd;
    public ImageView nextButton;
    public LinearLayout cardLayoutS;
    public ImageView prevButton;
    public LinearLayout cardLayoutT;
    public TextView infoText;
    public Calendar dayCalendar = Calendar.getInstance();
    public Calendar weekCalendar = Calendar.getInstance();
    public Calendar monthCalendar = Calendar.getInstance();
    public Calendar yearCalendar = Calendar.getInstance();
    public ArrayList<SleepStatsModel> sleepStats;
    public JSONObject responseJson;
    public int loadedCount;

    /**
     * Sleep and Steps have their own layouts in updateSectionVisibility. The other metrics share
     * one layout.
     */
    public enum ChartMetric {
        Steps, Calories, Water, Sleep, Skip
    }

    /**
     * Each branch sets only some views. Views a branch does not touch keep their earlier
     * visibility, so the order of metric changes affects what is shown.
     */
    public final void updateSectionVisibility() {
        if (ChartMetric.Steps.equals(metric)) {
            cardLayoutQ.setVisibility(View.GONE);
            cardLayoutR.setVisibility(View.VISIBLE);
            cardLayoutT.setVisibility(View.VISIBLE);
            layoutTopLeft.setVisibility(View.VISIBLE);
            activeTimeDivider.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            divider3.setVisibility(View.GONE);
            distanceDivider.setVisibility(View.VISIBLE);
            divider5.setVisibility(View.VISIBLE);
            divider6.setVisibility(View.VISIBLE);
        } else if (ChartMetric.Sleep.equals(metric)) {
            cardTextE.setText(getString(R.string.total_sleep));
            cardTextE.setVisibility(View.VISIBLE);
            cardTextF.setText("");
            cardTextF.setVisibility(View.VISIBLE);
            
            cardLayoutS.setVisibility(View.VISIBLE);
            cardLayoutR.setVisibility(View.GONE);
            cardLayoutT.setVisibility(View.GONE);
            divider5.setVisibility(View.GONE);
            
            activeTimeDivider.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            divider3.setVisibility(View.VISIBLE);
            distanceDivider.setVisibility(View.GONE);
        } else {
            cardLayoutP.setVisibility(View.GONE);
            cardLayoutQ.setVisibility(View.GONE);
            cardLayoutR.setVisibility(View.GONE);
            cardLayoutS.setVisibility(View.GONE);
            cardLayoutT.setVisibility(View.GONE);
            activeTimeDivider.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
            distanceDivider.setVisibility(View.GONE);
            divider5.setVisibility(View.GONE);
        }
    }

    public final void hideSummaryViews() {
        cardLayoutC.setVisibility(View.GONE);
        bottomLine.setVisibility(View.GONE);
    }

    public final void updateCalendarVisibility() {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

        String joinDate = (String) AppUtils.getPreference(context2, "joinedSinceNew", 2);
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar joinDateCal = Calendar.getInstance();
        // If the stored join date is missing or unparsable, joinDateCal stays at the current time.
        try {
            joinDateCal.setTime(formatter2.parse(joinDate));
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        long diff = 0;
        // loadedCount 0 to 3 picks the day, week, month or year calendar. Any other value leaves
        // diff at 0, which hides the next arrow.
        if (loadedCount == 0) {
            long endTime = dayCalendar.getTimeInMillis();
            long startTime = joinDateCal.getTimeInMillis();
            diff = endTime - startTime;
        } else if (loadedCount == 1) {
            long endTime = weekCalendar.getTimeInMillis();
            long startTime = joinDateCal.getTimeInMillis();
            diff = endTime - startTime;
        } else if (loadedCount == 2) {
            long endTime = monthCalendar.getTimeInMillis();
            long startTime = joinDateCal.getTimeInMillis();
            diff = endTime - startTime;
        } else if (loadedCount == 3) {
            long endTime = yearCalendar.getTimeInMillis();
            long startTime = joinDateCal.getTimeInMillis();
            diff = endTime - startTime;
        }

        // Integer division truncates, so anything less than one full day after the join date gives
        // 0. For example, 12 hours after joining gives 0 days and hides the next arrow. This
        // method only ever hides the arrow.
        long days = diff / (1000 * 60 * 60 * 24);
        if (days <= 0) {
            nextButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Each entry adds four points in a fixed order: almostAwake, rem, light, deep. Values are
     * truncated to int. Any bad entry throws out of the loop, so nothing is drawn for that call.
     */
    public final void renderSleepGraph(ChartRange chartRange, int steps, int calories, JSONArray jsArray) {
        try {
            ArrayList<DataPointModel> dataPoints = new ArrayList<>();
            if (jsArray.length() > 0) {
                for (int i = 0; i < jsArray.length(); i++) {
                    JSONObject jsObj = jsArray.getJSONObject(i);
                    float deepSleep = Float.parseFloat(jsObj.getString("deepSleep"));
                    float lightSleep = Float.parseFloat(jsObj.getString("lightSleep"));
                    float almostAwake = Float.parseFloat(jsObj.getString("almostAwake"));
                    float remSleep = Float.parseFloat(jsObj.getString("remSleep"));

                    //data point proportional to the type of sleep
                    dataPoints.add(new DataPointModel((int) almostAwake, "", Color.parseColor("#F8BBD0")));
                    dataPoints.add(new DataPointModel((int) remSleep, "", Color.parseColor("#8d32a8")));
                    dataPoints.add(new DataPointModel((int) lightSleep, "", Color.parseColor("#4FC3F7")));
                    dataPoints.add(new DataPointModel((int) deepSleep, "", Color.parseColor("#01579B")));
                }
            }

            // Only the week, month and year sleep ranges draw a chart, with sub types 2, 3 and 4.
            // Any other range leaves the chart as it was.
            if (chartRange == ChartRange.SleepWeek) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_graph_type_sleep", dataPoints);
                bundle.putString("key_graph_type", "key_graph_type_sleep");
                bundle.putInt("key_graph_sub_type", 2);
                GraphOptionsBuilder hbGraph = new GraphOptionsBuilder(bundle, "key_graph_type_sleep", context2, null);
                HIOptions options = hbGraph.buildOptions();
                chartView.setOptions(options);
                chartView.j();
            } else if (chartRange == ChartRange.SleepMonth) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_graph_type_sleep", dataPoints);
                bundle.putString("key_graph_type", "key_graph_type_sleep");
                bundle.putInt("key_graph_sub_type", 3);
                GraphOptionsBuilder hbGraph = new GraphOptionsBuilder(bundle, "key_graph_type_sleep", context2, null);
                HIOptions options = hbGraph.buildOptions();
                chartView.setOptions(options);
                chartView.j();
            } else if (chartRange == ChartRange.SleepYear) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_graph_type_sleep", dataPoints);
                bundle.putString("key_graph_type", "key_graph_type_sleep");
                bundle.putInt("key_graph_sub_type", 4);
                GraphOptionsBuilder hbGraph = new GraphOptionsBuilder(bundle, "key_graph_type_sleep", context2, null);
                HIOptions options = hbGraph.buildOptions();
                chartView.setOptions(options);
                chartView.j();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Only the values 1, 4, 6 and anything above 6 get a colour. Every other value, including 0
     * and negatives, returns fully transparent white.
     */
    public final String getSleepGraphColor(int val) {
        String swatchCls = "rgba(255,255,255,0)";
        if (val == 1) {
            swatchCls = getResources().getString(R.string.sleep_blue_graph);

        } else if (val == 4) {
            swatchCls = getResources().getString(R.string.sleep_skyblue_graph);

        } else if (val == 6) {
            swatchCls = getResources().getString(R.string.sleep_purple_graph);

        } else if (val > 6) {
            swatchCls = getResources().getString(R.string.sleep_pink_graph);
        }
        return swatchCls;
    }

    /**
     * renderSleepGraph draws only SleepWeek, SleepMonth and SleepYear.
     */
    public enum ChartRange {StepSixHr, StepHr, CaloriesSixHr, CaloriesHr, SkipHr, StepWeek, CaloriesWeek, SkipWeek, StepMonth, CaloriesMonth, SkipMonth, WaterHr, SleepHr, WaterMonth, SleepMonth, WaterWeek, SleepWeek, StepYear, CaloriesYear, SkipYear, WaterYear, SleepYear}

    public final void setupCards(ArrayList<Card> cardList, CardActionCallback callback) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        blogsRecycler.setLayoutManager(linearLayoutManager);
        CardsAdapter adapter = new CardsAdapter(getActivity(), cardList, "Graphs", null, getChildFragmentManager(), callback, "opensans_regular", "Graphs", false);
        blogsRecycler.setAdapter(adapter);
        // Nested scrolling is turned off so the cards scroll with the parent instead of inside
        // their own list. Turning off focus keeps the list from pulling the parent's scroll
        // position to itself.
        blogsRecycler.setNestedScrollingEnabled(false);
        blogsRecycler.setFocusable(false);
    }

    public final void updateYesterdayLabel(Calendar calendar) {
        ArrayList<String> date = formatDateRange(calendar.getTime(), "dd MMM yyyy");

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        ArrayList<String> res = formatDateRange(day.getTime(), "dd MMM yyyy");
        // Only the first formatted string of each range is compared. If the date is not yesterday,
        // the label and arrows are left as they were.
        if (res.get(0).equals(date.get(0))) {
            dateLabel.setText(getString(R.string.yester));
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    public final void setHeaderText(String text) {
        SpannableString steps;
        steps = formatWithSmallUnits(TimeFormatUtils.format(getActivity(), text));
        cardTextM.setText(steps);
    }

    public final void initHabitViews() {
        followersLayout.setOnClickListener(this);
        progressBar.setColor(ContextCompat.getColor(getActivity(), R.color.mango), getActivity());
        followers = new ArrayList<>();
        adapter = new FollowersAdapter(getActivity(), followers, this);
        followersRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        followersRecycler.setAdapter(adapter);
        // Consume all touches so the followers list cannot be scrolled or tapped
        followersRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        if (!habit.getHabitType().equalsIgnoreCase("3") && !habit.getHabitType().equalsIgnoreCase("1")) {
            habit.getHabitType().equalsIgnoreCase("2");
        }
        Calendar today = Calendar.getInstance();
        Calendar selectedDay = (Calendar) today.clone();
        Bundle bundle = argsBundle;
        // selectedDay defaults to today. A "todayDate" argument replaces it only when it parses; a
        // parse failure is logged and today is kept.
        if (bundle != null && bundle.containsKey("todayDate") && argsBundle.getString("todayDate") != null) {
            try {
                String todayDate = argsBundle.getString("todayDate");
                selectedDay.setTime(DateFormatProvider.getFormat().parse(todayDate));
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
        today.set(Calendar.DATE, today.getActualMaximum(Calendar.DATE));
        updateDateViews(selectedDay);
    }

    /**
     * This writes the same view as setPrimaryValue, so whichever is called last wins.
     */
    public final void setSecondaryValue(String str) {
        SpannableString steps = formatWithSmallUnits(TimeFormatUtils.format(getActivity(), str));
        cardTextK.setText(steps);
        cardTextK.setVisibility(View.VISIBLE);
    }

    public final void setPrimaryValue(String val) {
        // val must be a plain integer string. Anything else, such as "12.5", makes
        // Integer.parseInt throw.
        String text = NumberFormatUtils.format(Integer.parseInt(val));
        SpannableString steps;
        steps = formatWithSmallUnits(text);
        cardTextK.setText(steps);
        cardTextK.setVisibility(View.VISIBLE);
    }

    public final String longToString(long val) {
        return "" + val;
    }

    // Bit n of daysMask marks day n of the month as done
    public final void markHabitDays(long daysMask, int month, int year) {
        ArrayList<String> doneDates = new ArrayList<>();
        ArrayList<String> missedDates = new ArrayList<>();
        for (int day = 1; day < 32; day++) {
            // Bit 0 is never read. Every day from 1 to 31 lands in exactly one list: done when its
            // bit is set, missed otherwise.
            if ((1 << day & daysMask) != 0L) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, day);
                doneDates.add(DateFormatUtils.format(calendar.getTimeInMillis(), "yyyy-MM-dd"));
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, day);
                missedDates.add(DateFormatUtils.format(calendar.getTimeInMillis(), "yyyy-MM-dd"));
            }
        }
        // The calendar is made read-only after decorating, so the done and missed marks cannot be
        // changed by tapping.
        calendarView.addDecorators(new HabitDoneDecorator(context2, doneDates), new HabitMissedDecorator(context2, missedDates));
        calendarView.setClickable(false);
        calendarView.setOnTouchListener(null);
    }

    /**
     * Counts an entry when any of its four values is not exactly the string "0". This is a string
     * comparison, so "0.0" counts as a sleep day. An entry that fails to parse is logged and not
     * counted.
     */
    public final int countNonZeroSleepEntries(JSONArray jsonObject) {
        int totalDays = 0;
        for (int i = 0; i < jsonObject.length(); i++) {
            try {
                JSONObject jsObj = jsonObject.getJSONObject(i);
                String deepSleep = jsObj.getString("deepSleep");
                String lightSleep = jsObj.getString("lightSleep");
                String almostSleep = jsObj.getString("almostAwake");
                String remSleep = jsObj.getString("remSleep");
                if (!deepSleep.equalsIgnoreCase("0") || !lightSleep.equalsIgnoreCase("0") || !almostSleep.equalsIgnoreCase("0") || !remSleep.equalsIgnoreCase("0")) {
                    totalDays++;
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
        return totalDays;
    }

    /**
     * Returns per-day averages truncated to int, despite the "SUM(...)" key names. For example,
     * two non-zero days with deepSleep 120 and 90 give 210 / 2 = 105. A week divides by the number
     * of non-zero entries in the array; any other period divides by the day count from the data
     * source.
     */
    public final HashMap<String, Integer> computeSleepAverages(JSONArray jsArray, String fromDate, String toDate, String timePeriod) {
        int daysCount = 0;
        if (timePeriod.equalsIgnoreCase("week")) {
            daysCount = countNonZeroSleepEntries(jsArray);
        } else {
            daysCount = HomeDataSource.getInstance(getActivity()).countSleepDays(fromDate, toDate);
        }
        float totalDeep = 0;
        float totalLight = 0;
        float totalAwake = 0;
        float totalRem = 0;
        HashMap<String, Integer> sleepMap = new HashMap<>();
        for (int i = 0; i < jsArray.length(); i++) {
            try {
                JSONObject jsObj = jsArray.getJSONObject(i);
                String deepSleep = jsObj.getString("deepSleep");
                String lightSleep = jsObj.getString("lightSleep");
                String awakeSleep = jsObj.getString("almostAwake");
                String remSleep = jsObj.getString("remSleep");
                // Entries whose four values are all the string "0" add nothing to the totals. An
                // entry that fails to parse is logged and skipped.
                if (!deepSleep.equalsIgnoreCase("0") || !lightSleep.equalsIgnoreCase("0") || !awakeSleep.equalsIgnoreCase("0") || !remSleep.equalsIgnoreCase("0")) {
                    totalDeep = totalDeep + Float.parseFloat(deepSleep);
                    totalLight = totalLight + Float.parseFloat(lightSleep);
                    totalAwake = totalAwake + Float.parseFloat(awakeSleep);
                    totalRem = totalRem + Float.parseFloat(remSleep);
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }

        // With no counted days, every key is set to 0 rather than dividing by zero. Callers always
        // get all four keys.
        if (daysCount > 0) {
            sleepMap.put("SUM(deepSleep)", (int) (totalDeep / daysCount));
            sleepMap.put("SUM(lightSleep)", (int) (totalLight / daysCount));
            sleepMap.put("SUM(almostAwake)", (int) (totalAwake / daysCount));
            sleepMap.put("remSleep", (int) (totalRem / daysCount));
        } else {
            sleepMap.put("SUM(deepSleep)", 0);
            sleepMap.put("SUM(lightSleep)", 0);
            sleepMap.put("SUM(almostAwake)", 0);
            sleepMap.put("remSleep", 0);
        }
        return sleepMap;
    }

    /**
     * Heart rate and SpO2 are truncated to int, while temperature keeps its decimals. Every
     * matched type also appends to sleepStats, so that list must already exist. An unmatched type
     * changes nothing.
     */
    public final void addSummaryStat(float avgStat, String type) {
        if (type.equalsIgnoreCase("Hr")) {
            cardLayoutE.setVisibility(View.VISIBLE);
            cardLayoutI.setVisibility(View.VISIBLE);
            avgHeartRateLabel.setText("Avg Heart Rate");
            avgHeartRateValue.setText(formatWithSmallUnits("  " + ((int) avgStat) + " bpm"));
            SleepStatsModel sleepStatsModel = new SleepStatsModel();
            sleepStatsModel.setTxtLabel("Avg Heart Rate");
            sleepStatsModel.setTxtValue(formatWithSmallUnits("  " + ((int) avgStat) + " bpm"));
            sleepStats.add(sleepStatsModel);
        } else if (type.equalsIgnoreCase("spo2")) {
            avgSpo2Label.setText("Avg SpO2");
            cardLayoutG.setVisibility(View.VISIBLE);
            cardLayoutE.setVisibility(View.VISIBLE);
            avgSpo2Value.setText(formatWithSmallUnits("  " + ((int) avgStat) + "%"));
            SleepStatsModel sleepStatsModel = new SleepStatsModel();
            sleepStatsModel.setTxtLabel("Avg SpO2");
            sleepStatsModel.setTxtValue(formatWithSmallUnits("  " + ((int) avgStat) + "%"));
            sleepStats.add(sleepStatsModel);
        } else if (type.equalsIgnoreCase("temperature")) {
            String unitCls = " \u00baC";
            // A stored unit of 0 selects Fahrenheit. Any other value, including the default 1,
            // keeps Celsius.
            int val = (int) AppUtils.getPreference(getActivity(), "key_temperature_unit", 1);
            if (val == 0) {
                unitCls = " \u00baF";
            }

            // Temperature takes the SpO2 slot when no SpO2 card is showing. Otherwise it gets its
            // own card. Calling "spo2" before "temperature" is what places them side by side.
            if (cardLayoutG.getVisibility() == View.GONE) {
                cardLayoutE.setVisibility(View.VISIBLE);
                cardLayoutG.setVisibility(View.VISIBLE);
                dividerL.setVisibility(View.VISIBLE);
                dividerM.setVisibility(View.GONE);
                cardLayoutH.setVisibility(View.GONE);
                avgSpo2Label.setText("Avg Temperature");
                avgSpo2Value.setText(formatWithSmallUnits("  " + avgStat + unitCls));
            } else {
                avgTemperatureValue.setText(formatWithSmallUnits("  " + avgStat + unitCls));
                avgTemperatureLabel.setText("Avg Temperature");
                dividerM.setVisibility(View.GONE);
                cardLayoutH.setVisibility(View.VISIBLE);
            }
            SleepStatsModel sleepStatsModel = new SleepStatsModel();
            sleepStatsModel.setTxtLabel("Avg Temperature");
            sleepStatsModel.setTxtValue(formatWithSmallUnits("  " + avgStat + unitCls));
            sleepStats.add(sleepStatsModel);
        }

    }

    public final SpannableString formatWithSmallUnits(String text) {
        // The first token is the value and the tokens after it alternate unit, value, unit.
        // Odd-indexed tokens are drawn at half size. For example, "7 h 30 m" has 4 tokens, so
        // countUnits is 3; "h" and "m" shrink and "30" keeps full size. A text with one token gets
        // no span.
        int countUnits = new StringTokenizer(text.trim(), " ").countTokens() - 1;
        SpannableString spannableString = new SpannableString(text);
        if (countUnits > 0) {
            String[] arrayValues = text.trim().split(" ");
            for (int i = 1; i <= countUnits; i++) {
                if (i % 2 != 0)
                    spannableString.setSpan(new RelativeSizeSpan(0.5f), text.indexOf(arrayValues[i]), text.indexOf(arrayValues[i]) + arrayValues[i].length(), 0); // set size
            }
        }
        return spannableString;
    }

    public final void loadSleepTimes() {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        dataManager = HomeDataSource.getInstance(getActivity());
        if (metric == ChartMetric.Sleep) {
            try {
                String graphStr = dataManager.getSleepData(inputFormat.format(dayCalendar.getTime()), "phoneTracking", "0");
                JSONArray jsArray = new JSONArray(graphStr);
                // responseJson is only replaced when rows exist. An empty result keeps whatever an
                // earlier call stored.
                if (jsArray.length() > 0) {
                    responseJson = jsArray.getJSONObject(0);
                }
            } catch (JSONException e) {
                AppUtils.logException(e);
            }

            // The close bar is shown only when both sleep times parse. A missing row, a missing
            // key or a bad time hides it.
            if (responseJson != null) {
                try {
                    String sleepStart = formatSleepTime(responseJson.getString("sleptTime"));
                    String sleepEnd = formatSleepTime(responseJson.getString("awakeTime"));

                    closeLayout.setVisibility(View.VISIBLE);
                    dateText.setText("Today");
                    rangeText.setText(sleepStart + " - " + sleepEnd);
                } catch (JSONException | ParseException e) {
                    AppUtils.logException(e);
                    closeLayout.setVisibility(View.GONE);
                }
            } else {
                closeLayout.setVisibility(View.GONE);
            }
        } else {
            closeLayout.setVisibility(View.GONE);
        }
    }
}
