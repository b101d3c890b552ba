package com.galridex.graph;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.branoza.GalriDex.R;
import com.galridex.adapters.BlocksOptionsAdapter;
import com.galridex.adapters.HabitFollowerAdapter;
import com.galridex.buildingblocks.OldDataDownloadInterface;
import com.galridex.constants.CommonMethods;
import com.galridex.interfaces.GalriDexCheckChangeListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import static com.galridex.constants.CommonMethods.getLocalizedString;
import static com.galridex.constants.CommonMethods.isInxFitTracker;
import static com.galridex.constants.CommonMethods.isPhoneSensorConnected;
import static com.galridex.constants.CommonMethods.isVitalBand;
import static com.galridex.constants.CommonMethods.printStackTrace;

/**
 * This fragment is used to display column based charts
 */
@SuppressWarnings("ALL")
public class ColumnChartFast extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener, BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener, OldDataDownloadInterface {
    public Context context;
    public TextView txtDate;
    public ImageView imgPrevious;
    public ImageView imgNext;

    /**
     * Each period keeps its own calendar, so stepping in one view leaves the position of the
     * others untouched. The hour views also compare against a fresh Calendar.getInstance(), never
     * against calendarToday.
     */
    public Calendar calendarToday = Calendar.getInstance();
    public Calendar calendarWeek = Calendar.getInstance();
    public Calendar calendarMonth = Calendar.getInstance();
    public Calendar calendarYear = Calendar.getInstance();

    /**
     * This decides which switch case runs in loadNextData, and so which of the four calendars
     * advances.
     */
    public GraphType selectedGraphType;
    public final ArrayList list;
    /**
     * Column count passed to the month charts for Step, Calories, Skip and Water.
     */
    public int STEP_MONTH_COLUMN = 0;
    /**
     * Default is 4 sub-columns per hour. StepHr may switch it to 6 depending on the connected
     * device.
     */
    public static int STEP_HR_SUBCOLUMN = 4;

    /**
     * The suffix names the period shown: Hr is one day split by hour, then Week, Month and Year.
     * loadNextData has no case for the SixHr types or for SkipHr.
     */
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
        SleepYear
    }

    /**
     * Load Next data depending on the calendar date object
     */
    public final void loadNextData() {
        try {

            // The method always moves forward by exactly one period of the selected type: 1 day, 7
            // days, 1 month or 1 year.
            CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadNextData ");

            // Locale.ENGLISH keeps the month abbreviation independent of the device locale. The
            // result is uppercased and passed through getLocalizedString for display.
            DateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            // A null selectedGraphType throws here and is swallowed by the catch. StepSixHr,
            // CaloriesSixHr and SkipHr have no case, so for them nothing moves and nothing
            // reloads.
            switch (selectedGraphType) {

                case StepHr:
                    // This moves the shared day calendar. Step, Calories, Sleep and Water by hour
                    // all read and advance the same calendarToday.
                    calendarToday.add(Calendar.DATE, 1); // number of days to add

                    ArrayList yesterdaySelected = generateReqDates(calendarToday.getTime(), "dd MMM yyyy");
                    ArrayList yesterdayCurrent = generateReqDates(Calendar.getInstance().getTime(), "dd MMM yyyy");

                    String dateString = df.format(calendarToday.getTime()).toUpperCase();
                    // The two dates are compared as formatted "dd MMM yyyy" strings, so only the
                    // calendar day matters, never the time of day.
                    if (yesterdayCurrent.get(0).equals(yesterdaySelected.get(0))) {
                        txtDate.setText(getString(R.string.label_today));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(getLocalizedString(context, (String) yesterdaySelected.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    // The hour views pass the advanced day calendar to UpdateYesterdayDate before
                    // loading the chart. The week, month and year views do not call it.
                    UpdateYesterdayDate(calendarToday);

                    // A vital band without phone sensor or InxFit tracker uses 6 sub-columns per hour, otherwise 4.
                    if (!isPhoneSensorConnected(getActivity()) && !isInxFitTracker(getActivity()) && isVitalBand(getActivity()))
                        STEP_HR_SUBCOLUMN = 6;
                    else STEP_HR_SUBCOLUMN = 4;

                    // STEP_HR_SUBCOLUMN is static, so it is shared by every instance of this
                    // fragment. It is reassigned only just above, in the StepHr branch. CaloriesHr
                    // and WaterHr reuse whatever value is there: 4 at class load, or 6 if an
                    // earlier StepHr step left it so.
                    loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, GraphType.StepHr, Color.parseColor("#FFA500"));
                    break;

                case StepWeek:
                    // One step is exactly 7 days from the current week start, without re-aligning
                    // to a weekday. The week start keeps the weekday it already had.
                    calendarWeek.add(Calendar.DATE, 7); // number of days to add
                    generateReqDates(calendarWeek.getTime(), "dd MMM yyyy");

                    long difference = Calendar.getInstance().getTimeInMillis() - calendarWeek.getTimeInMillis();
                    // Whole days between now and the new week start, rounded to the nearest day.
                    // The divisor is 86,400,000 ms and fits in an int. A start 6.4 days back
                    // rounds to 6 and counts as this week. A start 6.5 days back rounds to 7 and
                    // shows a date range instead. A start in the future gives a negative count,
                    // which also counts as this week.
                    long elapsedDays = (Math.round((double) difference / (24 * 60 * 60 * 1000)));
                    // Reaching the current week hides the next arrow, so the user cannot step past
                    // it.
                    if (elapsedDays < 7) {
                        txtDate.setText(getString(R.string.label_this_week));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        String fromDate = df.format(calendarWeek.getTime()).toUpperCase();
                        Calendar calendar2 = (Calendar) calendarWeek.clone();
                        // The label's end date is the start plus 6 days, so the range shown covers
                        // 7 days, both ends inclusive.
                        calendar2.add(Calendar.DATE, 6);
                        String toDate = df.format(calendar2.getTime()).toUpperCase();
                        txtDate.setText(getLocalizedString(context, fromDate + " - " + toDate));

                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    // Week views always use 7 columns, one per day starting at calendarWeek.
                    loadChart(calendarWeek.getTime(), 1, 7, GraphType.StepWeek, Color.parseColor("#FFA500"));
                    break;

                case StepMonth:
                    // Calendar.add clamps the day of the month. A day of 31 becomes 30 when moving
                    // into a 30-day month. It then stays 30 on later steps, because the clamped
                    // value is kept in the field.
                    calendarMonth.add(Calendar.MONTH, 1);

                    ArrayList monthselected = generateReqDates(calendarMonth.getTime(), "MMM yyyy");

                    // Index 0 is treated as the selected period and index 1 as the current one. A
                    // list with fewer than two entries throws into the catch. Splitting on a space
                    // gives month and year, and both must match for "this month".
                    String[] selectedMonth = ((String) monthselected.get(0)).split(" ");
                    String[] currentMonth = ((String) monthselected.get(1)).split(" ");

                    // Both month and year must match. This keeps the same month of another year
                    // from being labelled as this month.
                    if (selectedMonth[0].equals(currentMonth[0]) && selectedMonth[1].equals(currentMonth[1])) {
                        txtDate.setText(getString(R.string.this_month));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(getLocalizedString(context, (String) monthselected.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    // Month views take their column count from STEP_MONTH_COLUMN, which starts at
                    // 0 in this class, with one sub-column each.
                    loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, GraphType.StepMonth, Color.parseColor("#FFA500"));
                    break;

                case StepYear:
                    // A day of 29 in a leap February becomes 28 after adding a year. The field
                    // keeps that value on later steps.
                    calendarYear.add(Calendar.YEAR, 1);

                    ArrayList yearselected = generateReqDates(calendarYear.getTime(), "yyyy");

                    // With the "yyyy" pattern there is no space, so the split gives a single
                    // element. Only index 0, the year, is compared.
                    String[] yearselectedString = ((String) yearselected.get(0)).split(" ");
                    String[] yearcurrentString = ((String) yearselected.get(1)).split(" ");

                    if (yearselectedString[0].equals(yearcurrentString[0])) {
                        txtDate.setText(getString(R.string.this_year));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(getLocalizedString(context, (String) yearselected.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    // Year views always use 12 columns, one per month.
                    loadChart(calendarYear.getTime(), 1, 12, GraphType.StepYear, Color.parseColor("#FFA500"));
                    break;

                case CaloriesHr:
                    calendarToday.add(Calendar.DATE, 1); // number of days to add
                    ArrayList caloriesSelected = generateReqDates(calendarToday.getTime(), "dd MMM yyyy");
                    ArrayList caloriesCurrent = generateReqDates(Calendar.getInstance().getTime(), "dd MMM yyyy");
                    String caloriesDate = df.format(calendarToday.getTime()).toUpperCase();
                    if (caloriesCurrent.get(0).equals(caloriesSelected.get(0))) {
                        txtDate.setText(getString(R.string.label_today));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(getLocalizedString(context, (String) caloriesSelected.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }

                    UpdateYesterdayDate(calendarToday);
                    // Calories by hour reuses calendarToday, so stepping here also changes the day
                    // shown by the other hour views.
                    loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, GraphType.CaloriesHr, Color.parseColor("#DF0101"));
                    break;

                case CaloriesWeek:
                    calendarWeek.add(Calendar.DATE, 7); // number of days to add
                    generateReqDates(calendarWeek.getTime(), "dd MMM yyyy");


                    long differenceCalories = Calendar.getInstance().getTimeInMillis() - calendarWeek.getTimeInMillis();
                    long elapsedDaysCalories = (Math.round((double) differenceCalories / (24 * 60 * 60 * 1000)));
                    if (elapsedDaysCalories < 7) {
                        txtDate.setText(getString(R.string.label_this_week));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        String fromDate = df.format(calendarWeek.getTime()).toUpperCase();
                        Calendar calendar2 = (Calendar) calendarWeek.clone();
                        calendar2.add(Calendar.DATE, 6);
                        String toDate = df.format(calendar2.getTime()).toUpperCase();
                        txtDate.setText(getLocalizedString(context, fromDate + " - " + toDate));

                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    loadChart(calendarWeek.getTime(), 1, 7, GraphType.CaloriesWeek, Color.parseColor("#DF0101"));
                    break;

                case CaloriesMonth:
                    calendarMonth.add(Calendar.MONTH, 1);
                    ArrayList caloriesMonthSelected = generateReqDates(calendarMonth.getTime(), "MMM yyyy");

                    String[] selectedCaloriesMonth = ((String) caloriesMonthSelected.get(0)).split(" ");
                    String[] currentCaloriesMonth = ((String) caloriesMonthSelected.get(1)).split(" ");
                    CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 ::: CaloriesMonth " + selectedCaloriesMonth[1] + " :: " + currentCaloriesMonth[1]);
                    if (selectedCaloriesMonth[0].equals(currentCaloriesMonth[0]) && selectedCaloriesMonth[1].equals(currentCaloriesMonth[1])) {

                        txtDate.setText(getString(R.string.this_month));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);

                    } else {

                        txtDate.setText(getLocalizedString(context, (String) caloriesMonthSelected.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, GraphType.CaloriesMonth, Color.parseColor("#DF0101"));
                    break;

                case CaloriesYear:
                    calendarYear.add(Calendar.YEAR, 1);
                    ArrayList yearCaloriesSelected = generateReqDates(calendarYear.getTime(), "yyyy");

                    String[] yearselectedCaloriesString = ((String) yearCaloriesSelected.get(0)).split(" ");
                    String[] yearcurrentCaloriesString = ((String) yearCaloriesSelected.get(1)).split(" ");
                    CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 ::: CaloriesMonth " + yearselectedCaloriesString[0] + " :: " + yearcurrentCaloriesString[0]);

                    if (yearselectedCaloriesString[0].equals(yearcurrentCaloriesString[0])) {

                        txtDate.setText(getString(R.string.this_year));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(getLocalizedString(context, (String) yearCaloriesSelected.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    loadChart(calendarYear.getTime(), 1, 12, GraphType.CaloriesYear, Color.parseColor("#DF0101"));
                    break;


                case SleepHr:
                    calendarToday.add(Calendar.DATE, 1); // number of days to add
                    ArrayList sleepSelected = generateReqDates(calendarToday.getTime(), "dd MMM yyyy");
                    ArrayList sleepCurrent = generateReqDates(Calendar.getInstance().getTime(), "dd MMM yyyy");
                    String sleepDate = df.format(calendarToday.getTime()).toUpperCase();
                    // Unlike the other hour views, this one parses both dates and compares them.
                    // Any selected day on or after today is labelled as today and hides the next
                    // arrow, not only an exact match. A ParseException here goes to the outer
                    // catch after the calendar has already moved.
                    if (df.parse((String) sleepSelected.get(0)).compareTo(df.parse((String) sleepCurrent.get(0))) >= 0) {
                        txtDate.setText(getString(R.string.label_today));
                        imgNext.setVisibility(View.INVISIBLE);
                    } else {
                        txtDate.setText(getLocalizedString(context, (String) sleepSelected.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                    }
                    // The previous arrow is shown in both branches, so the user can always step
                    // back from any day.
                    imgPrevious.setVisibility(View.VISIBLE);
                    UpdateYesterdayDate(calendarToday);
                    // Sleep by hour uses 24 columns of 30 sub-columns each, which is 720 bars for
                    // one day.
                    loadChart(calendarToday.getTime(), 30, 24, GraphType.SleepHr, Color.parseColor("#01579B"));

                    break;

                case SleepWeek:
                    calendarWeek.add(Calendar.DATE, 7); // number of days to add
                    generateReqDates(calendarWeek.getTime(), "dd MMM yyyy");
                    long differenceSleep = Calendar.getInstance().getTimeInMillis() - calendarWeek.getTimeInMillis();
                    long elapsedDaysSleep = (Math.round((double) differenceSleep / (24 * 60 * 60 * 1000)));
                    if (elapsedDaysSleep < 7) {
                        txtDate.setText(getString(R.string.label_this_week));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        String fromDate = df.format(calendarWeek.getTime()).toUpperCase();
                        Calendar calendar2 = (Calendar) calendarWeek.clone();
                        calendar2.add(Calendar.DATE, 6);
                        String toDate = df.format(calendar2.getTime()).toUpperCase();
                        txtDate.setText(getLocalizedString(context, fromDate + " - " + toDate));

                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);

                    }
                    // Sleep views use 3 sub-columns per column; the other week and year views use
                    // 1.
                    loadChart(calendarWeek.getTime(), 3, 7, GraphType.SleepWeek, Color.parseColor("#01579B"));

                    break;

                case SleepMonth:
                    calendarMonth.add(Calendar.MONTH, 1);
                    ArrayList sleepMonthSelected = generateReqDates(calendarMonth.getTime(), "MMM yyyy");
                    String[] selectedSleepMonth = ((String) sleepMonthSelected.get(0)).split(" ");
                    String[] currentSleepMonth = ((String) sleepMonthSelected.get(1)).split(" ");
                    if (selectedSleepMonth[0].equals(currentSleepMonth[0]) && selectedSleepMonth[1].equals(currentSleepMonth[1])) {

                        txtDate.setText(getString(R.string.this_month));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(getLocalizedString(context, (String) sleepMonthSelected.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    // SleepMonth passes a fixed 5 columns with 3 sub-columns instead of
                    // STEP_MONTH_COLUMN.
                    loadChart(calendarMonth.getTime(), 3, 5, GraphType.SleepMonth, Color.parseColor("#01579B"));
                    break;

                case SleepYear:
                    calendarYear.add(Calendar.YEAR, 1);

                    ArrayList yearSleepSelected = generateReqDates(calendarYear.getTime(), "yyyy");

                    String[] yearSelectedSleepString = ((String) yearSleepSelected.get(0)).split(" ");
                    String[] yearCurrentSleepString = ((String) yearSleepSelected.get(1)).split(" ");
                    if (yearSelectedSleepString[0].equals(yearCurrentSleepString[0])) {
                        txtDate.setText(getString(R.string.this_year));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(getLocalizedString(context, (String) yearSleepSelected.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    loadChart(calendarYear.getTime(), 3, 12, GraphType.SleepYear, Color.parseColor("#01579B"));
                    break;

                case SkipWeek:
                    calendarWeek.add(Calendar.DATE, 7); // number of days to add
                    generateReqDates(calendarWeek.getTime(), "dd MMM yyyy");
                    long differenceSkip = Calendar.getInstance().getTimeInMillis() - calendarWeek.getTimeInMillis();
                    long elapsedDaysSkip = (Math.round((double) differenceSkip / (24 * 60 * 60 * 1000)));
                    if (elapsedDaysSkip < 7) {
                        txtDate.setText(getString(R.string.label_this_week));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        String fromDate = df.format(calendarWeek.getTime()).toUpperCase();
                        Calendar calendar2 = (Calendar) calendarWeek.clone();
                        calendar2.add(Calendar.DATE, 6);
                        String toDate = df.format(calendar2.getTime()).toUpperCase();
                        txtDate.setText(getLocalizedString(context, fromDate + " - " + toDate));

                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    // Skip views use the same colour as Step.
                    loadChart(calendarWeek.getTime(), 1, 7, GraphType.SkipWeek, Color.parseColor("#FFA500"));
                    break;

                case SkipMonth:
                    calendarMonth.add(Calendar.MONTH, 1);
                    ArrayList monthskipselected = generateReqDates(calendarMonth.getTime(), "MMM yyyy");
                    String[] selectedSkipMonth = ((String) monthskipselected.get(0)).split(" ");
                    String[] currentSkipMonth = ((String) monthskipselected.get(1)).split(" ");
                    if (selectedSkipMonth[0].equals(currentSkipMonth[0]) && selectedSkipMonth[1].equals(currentSkipMonth[1])) {
                        txtDate.setText(getString(R.string.this_month));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(getLocalizedString(context, (String) monthskipselected.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, GraphType.SkipMonth, Color.parseColor("#FFA500"));
                    break;

                case SkipYear:
                    calendarYear.add(Calendar.YEAR, 1);
                    ArrayList yearSkipSelected = generateReqDates(calendarYear.getTime(), "yyyy");
                    String[] yearselectedSkipString = ((String) yearSkipSelected.get(0)).split(" ");
                    String[] yearcurrentSkipString = ((String) yearSkipSelected.get(1)).split(" ");
                    if (yearselectedSkipString[0].equals(yearcurrentSkipString[0])) {
                        txtDate.setText(getString(R.string.this_year));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(getLocalizedString(context, (String) yearSkipSelected.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    loadChart(calendarYear.getTime(), 1, 12, GraphType.SkipYear, Color.parseColor("#FFA500"));
                    break;

                case WaterHr:
                    calendarToday.add(Calendar.DATE, 1); // number of days to add
                    ArrayList waterSelected = generateReqDates(calendarToday.getTime(), "dd MMM yyyy");
                    ArrayList waterCurrent = generateReqDates(Calendar.getInstance().getTime(), "dd MMM yyyy");
                    String waterDate = df.format(calendarToday.getTime()).toUpperCase();
                    if (waterCurrent.get(0).equals(waterSelected.get(0))) {
                        txtDate.setText(getString(R.string.label_today));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(getLocalizedString(context, (String) waterSelected.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    UpdateYesterdayDate(calendarToday);
                    loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, GraphType.WaterHr, Color.parseColor("#58ACFA"));
                    break;

                case WaterMonth:
                    calendarMonth.add(Calendar.MONTH, 1);
                    ArrayList monthWaterSelected = generateReqDates(calendarMonth.getTime(), "MMM yyyy");
                    String[] selectedWaterMonth = ((String) monthWaterSelected.get(0)).split(" ");
                    String[] currentWaterMonth = ((String) monthWaterSelected.get(1)).split(" ");
                    CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 ::: WaterMonth " + selectedWaterMonth[0] + " :: " + currentWaterMonth[0]);
                    if (selectedWaterMonth[0].equals(currentWaterMonth[0]) && selectedWaterMonth[1].equals(currentWaterMonth[1])) {
                        txtDate.setText(getString(R.string.this_month));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(getLocalizedString(context, (String) monthWaterSelected.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, GraphType.WaterMonth, Color.parseColor("#58ACFA"));
                    break;

                case WaterYear:
                    calendarYear.add(Calendar.YEAR, 1);
                    ArrayList yearWaterSelected = generateReqDates(calendarYear.getTime(), "yyyy");

                    String[] yearselectedWaterString = ((String) yearWaterSelected.get(0)).split(" ");
                    String[] yearcurrentWaterString = ((String) yearWaterSelected.get(1)).split(" ");
                    CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 ::: WaterMonth " + yearselectedWaterString[0] + " :: " + yearcurrentWaterString[0]);

                    if (yearselectedWaterString[0].equals(yearcurrentWaterString[0])) {
                        txtDate.setText(getString(R.string.this_year));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(getLocalizedString(context, (String) yearWaterSelected.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    loadChart(calendarYear.getTime(), 1, 12, GraphType.WaterYear, Color.parseColor("#58ACFA"));
                    break;

                case WaterWeek:
                    calendarWeek.add(Calendar.DATE, 7); // number of days to add
                    generateReqDates(calendarWeek.getTime(), "dd MMM yyyy");

                    long differenceWater = Calendar.getInstance().getTimeInMillis() - calendarWeek.getTimeInMillis();
                    long elapsedDaysWater = (Math.round((double) differenceWater / (24 * 60 * 60 * 1000)));
                    if (elapsedDaysWater < 7) {
                        txtDate.setText(getString(R.string.label_this_week));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        String fromDate = df.format(calendarWeek.getTime()).toUpperCase();
                        Calendar calendar2 = (Calendar) calendarWeek.clone();
                        calendar2.add(Calendar.DATE, 6);
                        String toDate = df.format(calendar2.getTime()).toUpperCase();
                        txtDate.setText(getLocalizedString(context, fromDate + " - " + toDate));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    loadChart(calendarWeek.getTime(), 1, 7, GraphType.WaterWeek, Color.parseColor("#58ACFA"));
                    break;
            }

        } catch (Exception e) {
            printStackTrace(e);
        }
    }
}
