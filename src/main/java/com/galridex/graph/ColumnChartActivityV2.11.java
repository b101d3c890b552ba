package com.galridex.graph;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.branoza.GalriDex.R;
import com.galridex.activities.HabitDetailActivity;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.logsleep.LogSleepActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import lib.app.analytics.AnalyticsHelper;
import lib.app.callbacks.DataCallback;
import lib.app.dates.DateFormats;
import lib.app.utils.AppUtils;
import lib.app.views.OptionsView;
import lib.app.views.PickerView;
import lib.calendar.listeners.DateSelectionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment showing a habit's chart for one metric over a day, week, month or year. It also handles
 * taps, data callbacks, options, calendar dates and pickers.
 */
public class ColumnChartActivityV2 extends Fragment implements View.OnClickListener, DataCallback, OptionsView.Listener, DateSelectionListener, PickerView.Listener {
    /**
     * Static, so every instance shares it. loadGraphData sets 4 or 6 from the font, zoom and
     * screen checks.
     */
    public static int columnCount = 4;
    public static final int pinkColor = Color.parseColor("#F8BBD0");
    public Context context2;
    public Habits.Data.Habit habit;
    public HabitDetailActivity habitDetailActivity;
    public TextView dateText;
    public ChartMetric metric;
    public TextView rangeText;
    public Button buttonSteps;
    public TextView isItCorrectText;
    public GridLayout sleepStatsGrid;
    public Button buttonCalories;
    public TextView detailTextA;
    public Button buttonWater;
    public Button buttonSleep;
    public LinearLayout cardLayoutA;
    public LinearLayout barLayout;
    public LinearLayout cardLayoutD;
    public LinearLayout chartLayout;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    public LinearLayout caloriesLayout;
    public TextView cardTextO;
    public TextView cardTextQ;
    public TextView cardTextS;
    public TextView detailText;
    public TextView cardTextV;
    public TextView averageText2;
    public TextView averageText4;
    public TextView cardTextAa;
    public TextView dateLabel;
    public View dividerM;
    public TextView cardTextAb;
    public LinearLayout statsLayout;
    public TextView cardTextAc;
    public TextView cardTextAh;
    public TextView cardTextAi;
    public TextView cardTextAk;
    public ImageView nextButton;
    public TextView cardTextAm;
    public TextView totalDaysText;
    public ImageView prevButton;
    public TextView currentStreakText;
    public Calendar dayCalendar = Calendar.getInstance();
    public Calendar weekCalendar = Calendar.getInstance();
    public Calendar monthCalendar = Calendar.getInstance();
    public Calendar yearCalendar = Calendar.getInstance();
    public int daysInMonth;
    public ChartRange chartMode;
    public Boolean hasPendingLoad;
    public int firstDayOfWeek;
    public JSONObject responseJson;
    public int loadedCount;

    public enum ChartMetric {Steps, Calories, Water, Sleep, Skip}

    public enum ChartRange {
        StepSixHr, StepHr, CaloriesSixHr, CaloriesHr, SkipHr,
        StepWeek, CaloriesWeek, SkipWeek, StepMonth, CaloriesMonth,
        SkipMonth, WaterHr, SleepHr, WaterMonth, SleepMonth, WaterWeek,
        SleepWeek, StepYear, CaloriesYear, SkipYear, WaterYear, SleepYear
    }

    /**
     * Week graph
     *
     * @param s           UI format date
     * @param calendar5   current week date
     */
    public final ArrayList<String> getWeekRange(SimpleDateFormat s, Calendar calendar5) {

        // Returned in order: first display day, last display day capped at today, start time, end
        // time.
        ArrayList<String> weekDateRange = new ArrayList<>();
        int year = calendar5.get(Calendar.YEAR);
        int month = calendar5.get(Calendar.MONTH);
        int day = calendar5.get(Calendar.DATE);

        calendar5.set(year, month, day);

        // Working on a clone leaves the caller's calendar on its own date.
        Calendar lastDayOfWeek = (Calendar) calendar5.clone();
        lastDayOfWeek.setFirstDayOfWeek(firstDayOfWeek);
        // Moves back to the configured first day of the week. With a Monday start, a Thursday is
        // shifted by 2 - 5 = -3 days to that Monday.
        lastDayOfWeek.add(Calendar.DAY_OF_WEEK, lastDayOfWeek.getFirstDayOfWeek() - lastDayOfWeek.get(Calendar.DAY_OF_WEEK));
        Calendar EndDateOfWeek = (Calendar) lastDayOfWeek.clone();
        EndDateOfWeek.add(Calendar.DAY_OF_YEAR, 6);

        SimpleDateFormat week_s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // Side effect: the field weekCalendar is replaced with the week's first day, so later week
        // charts start from it.
        weekCalendar = Calendar.getInstance();
        weekCalendar.setTime(lastDayOfWeek.getTime());

        String startD = s.format(lastDayOfWeek.getTime());
        String endD;
        // The displayed end day is capped at today while the week is still running. The end time
        // below still uses the full seventh day.
        if (EndDateOfWeek.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
            endD = s.format(Calendar.getInstance().getTime());
        } else {
            endD = s.format(EndDateOfWeek.getTime());
        }
        // the range starts at 20:00 on the day before the week and ends at 19:59 on its last day
        lastDayOfWeek.add(Calendar.DAY_OF_YEAR, -1);
        lastDayOfWeek.set(Calendar.HOUR_OF_DAY, 20);
        lastDayOfWeek.set(Calendar.MINUTE, 00);
        lastDayOfWeek.set(Calendar.SECOND, 00);
        String s_start = week_s.format(lastDayOfWeek.getTime());

        EndDateOfWeek.set(Calendar.HOUR_OF_DAY, 19);
        EndDateOfWeek.set(Calendar.MINUTE, 59);
        EndDateOfWeek.set(Calendar.SECOND, 0);
        String s_end = week_s.format(EndDateOfWeek.getTime());

        weekDateRange.add(startD);// start day
        weekDateRange.add(endD); // end day
        weekDateRange.add(s_start);// start time
        weekDateRange.add(s_end); // end time

        return weekDateRange;

    }

    /**
     * Updates the date label and the navigation arrows for the current selection.
     */
    public final void loadDefaultData() {
        // Any exception is logged and the remaining label and arrow updates are skipped.
        try {
            Date d = dayCalendar.getTime();

            SimpleDateFormat s = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            String formattedDate = s.format(d).toUpperCase();
            AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadDefaultData " + formattedDate);

            dateLabel.setText(AppUtils.getLocalizedText(context2, formattedDate)); //set current date in label
            habitDetailActivity.setSelectedDate(formattedDate, d);

            ArrayList<String> daterange = formatDateRange(d, "dd MMM yyyy");
            nextButton.setVisibility(View.VISIBLE);
            // The back arrow is hidden when the first two entries of the range are equal. The
            // forward arrow is always shown here.
            if (daterange.get(0).equals(daterange.get(1))) {
                prevButton.setVisibility(View.INVISIBLE);
            } else {
                prevButton.setVisibility(View.VISIBLE);
            }

            ArrayList<String> calanderDay = formatDateRange(Calendar.getInstance().getTime(), "dd MMM yyyy");
            String todaysDate = calanderDay.get(0);

            // The label shows the today text for the current day. The branches below may overwrite
            // it again with the tag of buttonSteps.
            if (todaysDate.equals(daterange.get(0))) {

                dateLabel.setText(getString(R.string.label_today));

            }

            updateYesterdayLabel(dayCalendar);

            if (this.buttonSteps.getTag().equals(getString(R.string.label_this_week))) {
                // For the this-week tag, weekCalendar is moved to the first day of the week, and
                // back seven days if that day is still in the future. The show*View methods chart
                // from this calendar.
                weekCalendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
                weekCalendar.setFirstDayOfWeek(firstDayOfWeek);

                String startdate = s.format(weekCalendar.getTime()).toUpperCase(); // current week start

                Calendar date = (Calendar) weekCalendar.clone();
                if (weekCalendar.getTime().getTime() > System.currentTimeMillis()) {
                    weekCalendar.add(Calendar.DATE, -7);
                }
                date.add(Calendar.DAY_OF_MONTH, 6);
                String enddate = s.format(date.getTime()).toUpperCase(); // current week end


                dateLabel.setText(AppUtils.getLocalizedText(context2, buttonSteps.getTag().toString()));

            } else if (this.buttonSteps.getTag().equals(getString(R.string.label_today))) {

            } else {

                dateLabel.setText(AppUtils.getLocalizedText(context2, this.buttonSteps.getTag() + ""));
            }


        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // context2 is null until it is set, so this guard skips the log options. Once set, it must
        // be a HabitDetailActivity or the cast fails. The options are shown only while visible for
        // Water or Sleep.
        if (context2 != null) {
            ((HabitDetailActivity) context2).updateLogOptions(isVisibleToUser && (this.metric == ChartMetric.Water || this.metric == ChartMetric.Sleep), this.metric);
        }
        // The analytics event fires only when the tab becomes visible and the habit has a title.
        if (isVisibleToUser && habit != null) {
            if (habit != null && habit.getTitle() != null && getActivity() != null)
                AnalyticsHelper.logEvent(getActivity(), 0, AnalyticsHelper.buildEventProperties("HabitDetail_StatsTab", habit.getTitle(), "Habit"));
        }
    }

    @Override
    public void onDateSelected(MaterialCalendarView materialCalendarView, CalendarDay calendarDay) {
        loadHabitForDay(calendarDay);
    }

    public final void showMonthView() {
        hideRecycler();
        // loadedCount records the range shown: 1 week, 2 month, 3 year, and 0 after a pending day
        // load.
        loadedCount = 2;
        // All four calendars are reset to the current time, so the month view always starts at the
        // current month.
        dayCalendar = Calendar.getInstance();
        monthCalendar = Calendar.getInstance();
        weekCalendar = Calendar.getInstance();
        yearCalendar = Calendar.getInstance();

        weekCalendar.setFirstDayOfWeek(firstDayOfWeek);

        buttonSteps.setTextColor(Color.parseColor("#a7a7a7"));
        buttonCalories.setTextColor(Color.parseColor("#a7a7a7"));
        // Month view highlights buttonWater and cardTextS. Week, year and the daily load each
        // highlight one other pair, so the four setups must stay in step.
        buttonWater.setTextColor(Color.parseColor("#27b63c"));
        buttonSleep.setTextColor(Color.parseColor("#a7a7a7"));

        cardTextO.setBackgroundColor(Color.parseColor("#f6f6f6"));
        cardTextQ.setBackgroundColor(Color.parseColor("#f6f6f6"));
        cardTextS.setBackgroundColor(Color.parseColor("#27b63c"));
        cardTextV.setBackgroundColor(Color.parseColor("#f6f6f6"));

        // Runs after the calendars are reset, so labels and arrows describe the new range before
        // the chart loads.
        loadDefaultData();
        if (metric == ChartMetric.Steps) {
            chartMode = ChartRange.StepMonth;
            // daysInMonth is not set here. It must hold the month's length before this call.
            loadChart(monthCalendar.getTime(), 1, daysInMonth, chartMode, Color.parseColor("#FFA500"));

        } else if (metric == ChartMetric.Water) {
            chartMode = ChartRange.WaterMonth;
            loadChart(monthCalendar.getTime(), 1, daysInMonth, chartMode, Color.parseColor("#58ACFA"));

        } else if (metric == ChartMetric.Calories) {
            chartMode = ChartRange.CaloriesMonth;
            loadChart(monthCalendar.getTime(), 1, daysInMonth, chartMode, Color.parseColor("#DF0101"));

        } else if (metric == ChartMetric.Sleep) {
            chartMode = ChartRange.SleepMonth;
            loadChart(monthCalendar.getTime(), 3, 5, chartMode, Color.parseColor("#01579B"));

        } else if (metric == ChartMetric.Skip) {
            chartMode = ChartRange.SkipMonth;
            loadChart(monthCalendar.getTime(), 1, daysInMonth, chartMode, Color.parseColor("#FFA500"));
        }
    }

    public final void loadSleepData() {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String formattedDate = s.format(dayCalendar.getTime());

        chartMode = ChartRange.SleepHr;
        loadChart(dayCalendar.getTime(), 30, 24, chartMode, Color.parseColor("#01579B"));
    }

    public final void openSleepLog() {
        try {
            AnalyticsHelper.logTypedEvent(context2, 0, "Popup", AnalyticsHelper.buildActionProperties(AnalyticsConstants.SleepAccuracy, "Uncheck"));
            // All four keys must be in responseJson. A missing one throws JSONException, which is
            // logged, and no screen is opened.
            String sTime = responseJson.getString("sleptTime");
            String aTime = responseJson.getString("awakeTime");
            String l_id = responseJson.getString("l_sleepLogId");
            String sl_id = responseJson.getString("sleepLogId");

            Intent i = new Intent(getActivity(), LogSleepActivity.class);
            i.putExtra("edit1", l_id);
            i.putExtra("edit2", sl_id);
            i.putExtra("edit3", sTime);
            i.putExtra("edit4", aTime);
            i.putExtra("edit8", DateFormats.defaultFormat().format(dayCalendar.getTime()));

            // The result comes back to this fragment with request code 800.
            startActivityForResult(i, 800);
        } catch (JSONException e) {
            AppUtils.logException(e);
        }

    }

    /**
     * Load chart data, set default selection.
     *
     * @param fromActivityResult true: keep the current metric and date instead of reading the arguments.
     * @param goToToday true: graph type follows the current metric. Otherwise it is read from the arguments.
     */
    public final void loadGraphData(boolean fromActivityResult, boolean goToToday) {
        try {
            if (!fromActivityResult) {
                // Without selectedDateTime the timestamp is 0, the epoch, unless the pending-load
                // branch below replaces it with the current time.
                long timestamp = getArguments().getLong("selectedDateTime", 0);

                int graphType;
                if (!goToToday) {
                    // A missing graphType gives -1, which matches no case below, so metric,
                    // chartMode and dayCalendar keep their previous values.
                    graphType = getArguments().getInt("graphType", -1);

                } else {
                    switch (metric) {
                        case Steps:
                            graphType = 0;
                            break;
                        case Water:
                            graphType = 1;
                            break;
                        case Sleep:
                            graphType = 2;
                            break;
                        case Skip:
                            graphType = 4;
                            break;
                        default:
                            graphType = 0;
                    }
                }

                // hasPendingLoad is a Boolean. If it is still null, unboxing throws and the catch
                // below skips the whole load.
                if (hasPendingLoad) {
                    SimpleDateFormat s = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                    loadedCount = 0;
                    dayCalendar = Calendar.getInstance();

                    timestamp = dayCalendar.getTimeInMillis();
                    hasPendingLoad = false;

                    dateLabel.setText(getString(R.string.label_today));
                    String formattedDate = s.format(dayCalendar.getTime()).toUpperCase();
                    habitDetailActivity.setSelectedDate(formattedDate, dayCalendar.getTime());
                }

                // Codes: 0 steps, 1 water, 2 sleep, 3 calories, 4 skip. Each case moves
                // dayCalendar to the timestamp.
                switch (graphType) {
                    case 0:
                        metric = ChartMetric.Steps;
                        chartMode = ChartRange.StepHr;
                        dayCalendar.setTimeInMillis(timestamp);
                        break;
                    case 1:
                        metric = ChartMetric.Water;
                        chartMode = ChartRange.WaterHr;
                        dayCalendar.setTimeInMillis(timestamp);
                        break;
                    case 3:
                        metric = ChartMetric.Calories;
                        chartMode = ChartRange.CaloriesHr;
                        dayCalendar.setTimeInMillis(timestamp);
                        break;
                    case 2:
                        sleepStatsGrid.setVisibility(View.VISIBLE);
                        // Sleep shows the stats grid in place of the bar layout.
                        barLayout.setVisibility(View.GONE);

                        metric = ChartMetric.Sleep;
                        chartMode = ChartRange.SleepHr;
                        dayCalendar.setTimeInMillis(timestamp);
                        break;
                    // Skip starts on the week range, so buttonSteps and cardTextO, which are
                    // highlighted for the daily load, are hidden.
                    case 4:
                        buttonSteps.setVisibility(View.GONE);
                        cardTextO.setVisibility(View.GONE);
                        metric = ChartMetric.Skip;
                        chartMode = ChartRange.SkipWeek;
                        dayCalendar.setTimeInMillis(timestamp);
                        break;
                }

            }

            // The first day of the week must be set before loadDefaultData, which aligns
            // weekCalendar to it.
            weekCalendar.setFirstDayOfWeek(firstDayOfWeek);
            dayCalendar.setFirstDayOfWeek(firstDayOfWeek);

            buttonSteps.setTextColor(Color.parseColor("#27b63c"));
            buttonCalories.setTextColor(Color.parseColor("#a7a7a7"));
            buttonWater.setTextColor(Color.parseColor("#a7a7a7"));
            buttonSleep.setTextColor(Color.parseColor("#a7a7a7"));

            cardTextO.setBackgroundColor(Color.parseColor("#27b63c"));
            cardTextQ.setBackgroundColor(Color.parseColor("#f6f6f6"));
            cardTextS.setBackgroundColor(Color.parseColor("#f6f6f6"));
            cardTextV.setBackgroundColor(Color.parseColor("#f6f6f6"));

            loadDefaultData();
            updateCalendarVisibility();

            // columnCount is only recomputed for Steps. Water and Calories reuse whatever value
            // was set last, 4 if Steps never ran.
            if (metric == ChartMetric.Steps) {
                chartMode = ChartRange.StepHr;
                if (AppUtils.isLargeFontMode(getActivity()) || AppUtils.isDisplayZoomed(getActivity())
                        || AppUtils.isSmallScreen(getActivity()) || !AppUtils.isHighResolutionScreen(getActivity())) {
                    columnCount = 4;
                } else {
                    columnCount = 6;
                }
                loadChart(dayCalendar.getTime(), columnCount, 24, chartMode, Color.parseColor("#FFA500"));

            } else if (metric == ChartMetric.Water) {
                chartMode = ChartRange.WaterHr;
                loadChart(dayCalendar.getTime(), columnCount, 24, chartMode, Color.parseColor("#58ACFA"));

            } else if (metric == ChartMetric.Calories) {
                chartMode = ChartRange.CaloriesHr;
                loadChart(dayCalendar.getTime(), columnCount, 24, chartMode, Color.parseColor("#DF0101"));

            } else if (metric == ChartMetric.Sleep) {
                loadSleepData();

            } else if (metric == ChartMetric.Skip) {
                chartMode = ChartRange.SkipWeek;
                // The tag must be set before showWeekView. Its loadDefaultData call moves
                // weekCalendar to the week's first day only when this tag is the this-week label.
                buttonSteps.setTag(getString(R.string.label_this_week));
                showWeekView();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }


    public final void ensureDefaultSums(HashMap<String, Integer> map) {
        // A key present with a null value is also replaced with 0, so callers can unbox every sum.
        if (map.get("SUM(steps)") == null) {
            map.put("SUM(steps)", 0);

        }
        if (map.get("SUM(calories)") == null) {
            map.put("SUM(calories)", 0);

        }
        if (map.get("SUM(distance)") == null) {
            map.put("SUM(distance)", 0);

        }
    }

    public final void showWeekView() {
        hideRecycler();
        // Week view charts seven entries, one per day.
        loadedCount = 1;
        dayCalendar = Calendar.getInstance();
        monthCalendar = Calendar.getInstance();
        weekCalendar = Calendar.getInstance();
        yearCalendar = Calendar.getInstance();

        weekCalendar.setFirstDayOfWeek(firstDayOfWeek);


        buttonSteps.setTextColor(Color.parseColor("#a7a7a7"));
        buttonCalories.setTextColor(Color.parseColor("#27b63c"));
        buttonWater.setTextColor(Color.parseColor("#a7a7a7"));
        buttonSleep.setTextColor(Color.parseColor("#a7a7a7"));

        cardTextO.setBackgroundColor(Color.parseColor("#f6f6f6"));
        cardTextQ.setBackgroundColor(Color.parseColor("#27b63c"));
        cardTextS.setBackgroundColor(Color.parseColor("#f6f6f6"));
        cardTextV.setBackgroundColor(Color.parseColor("#f6f6f6"));


        loadDefaultData();
        if (metric == ChartMetric.Steps) {
            chartMode = ChartRange.StepWeek;
            loadChart(weekCalendar.getTime(), 1, 7, chartMode, Color.parseColor("#FFA500"));

        } else if (metric == ChartMetric.Water) {
            chartMode = ChartRange.WaterWeek;
            loadChart(weekCalendar.getTime(), 1, 7, chartMode, Color.parseColor("#58ACFA"));

        } else if (metric == ChartMetric.Calories) {
            chartMode = ChartRange.CaloriesWeek;
            loadChart(weekCalendar.getTime(), 1, 7, chartMode, Color.parseColor("#DF0101"));

        } else if (metric == ChartMetric.Sleep) {
            chartMode = ChartRange.SleepWeek;
            loadChart(weekCalendar.getTime(), 3, 7, chartMode, Color.parseColor("#01579B"));

        } else if (metric == ChartMetric.Skip) {
            chartMode = ChartRange.SkipWeek;
            loadChart(weekCalendar.getTime(), 1, 7, chartMode, Color.parseColor("#FFA500"));
        }
    }

    public final void showSleepRating() {
        AnalyticsHelper.logTypedEvent(context2, 0, "Popup", AnalyticsHelper.buildActionProperties(AnalyticsConstants.SleepAccuracy, "Check"));
        // The prompt is fixed English text and is not taken from resources.
        isItCorrectText.setText("Rate your sleep quality");
        detailTextA.setVisibility(View.GONE);
        // Hides the detail card and shows the rating card in its place.
        cardLayoutD.setVisibility(View.GONE);
        cardLayoutA.setVisibility(View.VISIBLE);
    }

    public final void showYearView() {
        hideRecycler();
        // Year view charts one entry per month, twelve in all.
        loadedCount = 3;
        dayCalendar = Calendar.getInstance();
        monthCalendar = Calendar.getInstance();
        weekCalendar = Calendar.getInstance();
        yearCalendar = Calendar.getInstance();

        weekCalendar.setFirstDayOfWeek(firstDayOfWeek);

        buttonSteps.setTextColor(Color.parseColor("#a7a7a7"));
        buttonCalories.setTextColor(Color.parseColor("#a7a7a7"));
        buttonWater.setTextColor(Color.parseColor("#a7a7a7"));
        buttonSleep.setTextColor(Color.parseColor("#27b63c"));

        cardTextO.setBackgroundColor(Color.parseColor("#f6f6f6"));
        cardTextQ.setBackgroundColor(Color.parseColor("#f6f6f6"));
        cardTextS.setBackgroundColor(Color.parseColor("#f6f6f6"));
        cardTextV.setBackgroundColor(Color.parseColor("#27b63c"));

        loadDefaultData();
        if (metric == ChartMetric.Steps) {
            chartMode = ChartRange.StepYear;
            loadChart(yearCalendar.getTime(), 1, 12, chartMode, Color.parseColor("#FFA500"));

        } else if (metric == ChartMetric.Water) {
            chartMode = ChartRange.WaterYear;
            loadChart(yearCalendar.getTime(), 1, 12, chartMode, Color.parseColor("#58ACFA"));

        } else if (metric == ChartMetric.Calories) {
            chartMode = ChartRange.CaloriesYear;
            loadChart(yearCalendar.getTime(), 1, 12, chartMode, Color.parseColor("#DF0101"));

        } else if (metric == ChartMetric.Sleep) {
            chartMode = ChartRange.SleepYear;
            loadChart(yearCalendar.getTime(), 3, 12, chartMode, Color.parseColor("#01579B"));

        } else if (metric == ChartMetric.Skip) {
            chartMode = ChartRange.SkipYear;
            loadChart(yearCalendar.getTime(), 1, 12, chartMode, Color.parseColor("#FFA500"));
        }
    }

    /**
     * Throws ParseException when the input does not match "yyyy-MM-dd HH:mm".
     */
    public final String formatSleepTime(String timeToFormat) throws ParseException {
        System.out.println("Given date is " + timeToFormat);

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = inputFormat.parse(timeToFormat);

        // A time of 21:30 comes out as "09:30 PM". Both formats use the default locale, so the
        // AM/PM text follows the device.
        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");

        return outputFormat.format(date);
    }
}
