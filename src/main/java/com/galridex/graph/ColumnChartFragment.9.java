package com.galridex.graph;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.branoza.GalriDex.R;
import com.galridex.activities.HabitDetailActivity;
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

public class ColumnChartFragment extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener, BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener, OldDataDownloadInterface {
    /**
     * Each period keeps its own position: calendarToday for hourly types, plus one calendar each
     * for week, month and year. They start at the moment of creation and are moved in place.
     */
    public Calendar calendarToday = Calendar.getInstance(), calendarYear = Calendar.getInstance();
    public Calendar calendarWeek = Calendar.getInstance();
    public Calendar calendarMonth = Calendar.getInstance();
    /**
     * This field is static, so every instance of the fragment shares it. WaterHr and CaloriesHr
     * read it without setting it, so they get whatever was last written. It is 4 until something
     * changes it.
     */
    public static int STEP_HR_SUBCOLUMN = 4;
    public final ArrayList list;
    public Context context;
    public ImageView imgNext, imgPrevious;
    public int STEP_MONTH_COLUMN;
    public ColumnChartFragment.GraphType selectedGraphType;
    public HabitDetailActivity onHomeScreenChangesListener;
    public TextView txtDate;

    /**
     * Moves the selected graph one period forward, then relabels the header, sets the arrows and
     * reloads the chart. Hr types step one day, Week types seven days, Month types one month and
     * Year types one year. The header reads Today, This week, This month or This year when the new
     * period is the current one, and shows the period's date otherwise.
     */
    public final void loadNextData() {
        // Every case moves its calendar before anything that can throw. If an exception is caught
        // below, the calendar stays advanced while the label and chart still show the old period.
        try {

            CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadNextData ");

            // The English locale fixes month abbreviations regardless of device language. Header
            // text built from it is upper-cased and passed through getLocalizedString before
            // display.
            DateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            // Variables declared in an earlier case stay in scope for later case labels. Later
            // cases only assign difference, days, listDatesStepHr and listDatesWaterHr, so moving
            // or removing StepHr, StepWeek or WaterWeek stops this switch from compiling.
            switch (selectedGraphType) {
                case StepHr:
                    calendarToday.add(Calendar.DATE, 1);
                    ArrayList<String> listDatesStepHr = generateReqDates(calendarToday.getTime(), "dd MMM yyyy");
                    ArrayList<String> listDatesStepHr2 = generateReqDates(Calendar.getInstance().getTime(), "dd MMM yyyy");

                    String curentDate = sdf.format(calendarToday.getTime()).toUpperCase();
                    // The listener hears of the new day before the label and chart change. It
                    // receives the upper-cased English-month text together with the Date.
                    onHomeScreenChangesListener.onDateChange(curentDate, calendarToday.getTime());

                    // Entry 0 for the shown day is compared with entry 0 for the current moment.
                    // When they are equal the day is today and next is hidden, so the user cannot
                    // step past today.
                    if (listDatesStepHr2.get(0).equals(listDatesStepHr.get(0))) {
                        txtDate.setText(getString(R.string.label_today));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(CommonMethods.getLocalizedString(context, listDatesStepHr.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }

                    UpdateYesterdayDate(calendarToday);

                    // Only StepHr writes the hourly sub-column count. It is 6 only when neither a
                    // phone sensor nor an InxFit tracker is connected and a vital band is; every
                    // other combination gives 4.
                    if (!CommonMethods.isPhoneSensorConnected(getActivity()) && !CommonMethods.isInxFitTracker(getActivity())) {

                        if (CommonMethods.isVitalBand(getActivity())) {
                            STEP_HR_SUBCOLUMN = 6;
                        } else {
                            STEP_HR_SUBCOLUMN = 4;
                        }

                    } else {
                        STEP_HR_SUBCOLUMN = 4;
                    }
                    // Each metric keeps one colour across its periods. Steps and skip share one,
                    // and calories, water and sleep each have their own.
                    loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, GraphType.StepHr, Color.parseColor("#FFA500"));
                    break;
                case StepWeek:

                    // All week types share calendarWeek, so switching among them keeps the same
                    // week. The same holds for calendarToday, calendarMonth and calendarYear
                    // within their groups.
                    calendarWeek.add(Calendar.DATE, 7);

                    generateReqDates(calendarWeek.getTime(), "dd MMM yyyy");
                    // This counts whole days from the week's first day to now; 86400000 ms is one
                    // day. Rounding absorbs a 23- or 25-hour day around a clock change. For
                    // example, a start three days ago gives about 259200000 ms, so days is 3 and
                    // the header reads this week. A start after now gives a negative value, which
                    // also counts as this week.
                    long difference = Calendar.getInstance().getTimeInMillis() - calendarWeek.getTimeInMillis();
                    long days = Math.round((double) difference / 86400000L);

                    if (days < 7) {
                        txtDate.setText(getString(R.string.label_this_week));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {

                        String beforeWeek = sdf.format(calendarWeek.getTime()).toUpperCase();

                        // Cloning lets six days be added for the end label while calendarWeek
                        // stays on the first day. The label covers the first day through the first
                        // day plus six, seven days in all.
                        Calendar calendar = (Calendar) calendarWeek.clone();
                        calendar.add(Calendar.DAY_OF_MONTH, 6);
                        String week = sdf.format(calendar.getTime()).toUpperCase();

                        txtDate.setText(CommonMethods.getLocalizedString(context, beforeWeek + " - " + week));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    // The third argument is the column count: 24 for hourly, 7 for week, 12 for
                    // year and STEP_MONTH_COLUMN for most month types. The second argument is 1
                    // here, 3 for the other sleep types, 30 for SleepHr, and STEP_HR_SUBCOLUMN for
                    // the other hourly types.
                    loadChart(calendarWeek.getTime(), 1, 7, GraphType.StepWeek, Color.parseColor("#FFA500"));

                    break;
                case StepMonth:

                    calendarMonth.add(Calendar.MONTH, 1);
                    ArrayList<String> listDatesStepMonth = generateReqDates(calendarMonth.getTime(), "MMM yyyy");
                    // Text in the "MMM yyyy" form splits on its space into a month token and a
                    // year token, and both must match. A string without a space makes index 1
                    // throw, and the catch below only logs it.
                    String[] date1 = listDatesStepMonth.get(0).split(" ");
                    String[] date2 = listDatesStepMonth.get(1).split(" ");

                    if (date1[0].equals(date2[0]) && date1[1].equals(date2[1])) {
                        txtDate.setText(getString(R.string.this_month));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(CommonMethods.getLocalizedString(context, listDatesStepMonth.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }

                    // STEP_MONTH_COLUMN is an int field, so it is 0 until assigned. SleepMonth
                    // passes a fixed 5 instead.
                    loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, GraphType.StepMonth, Color.parseColor("#FFA500"));
                    break;
                case StepYear:
                    calendarYear.add(Calendar.YEAR, 1);
                    ArrayList<String> listDatesYear = generateReqDates(calendarYear.getTime(), "yyyy");
                    // Text in the "yyyy" form has no space and gives a single token, so only index
                    // 0 is compared.
                    String[] dateyear1Monthly = listDatesYear.get(0).split(" ");
                    String[] dateyear2Monthly = listDatesYear.get(1).split(" ");

                    if (dateyear1Monthly[0].equals(dateyear2Monthly[0])) {
                        txtDate.setText(getString(R.string.this_year));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(CommonMethods.getLocalizedString(context, listDatesYear.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }

                    loadChart(calendarYear.getTime(), 1, 12, GraphType.StepYear, Color.parseColor("#FFA500"));
                    break;
                case CaloriesMonth:
                    calendarMonth.add(Calendar.MONTH, 1);
                    ArrayList<String> listDatesCalMonth = generateReqDates(calendarMonth.getTime(), "MMM yyyy");
                    String[] date1Monthly = listDatesCalMonth.get(0).split(" ");
                    String[] date2Monthly = listDatesCalMonth.get(1).split(" ");

                    CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 ::: CaloriesMonth " + date1Monthly[1] + " :: " + date2Monthly[1]);

                    if (date1Monthly[0].equals(date2Monthly[0]) && date1Monthly[1].equals(date2Monthly[1])) {
                        txtDate.setText(getString(R.string.this_month));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(CommonMethods.getLocalizedString(context, listDatesCalMonth.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }

                    loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, GraphType.CaloriesMonth, Color.parseColor("#DF0101"));
                    break;
                case CaloriesYear:
                    calendarYear.add(Calendar.YEAR, 1);
                    ArrayList<String> listDatesCalYear = generateReqDates(calendarYear.getTime(), "yyyy");
                    String[] date1Yearly = listDatesCalYear.get(0).split(" ");
                    String[] date2Yearly = listDatesCalYear.get(1).split(" ");

                    CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 ::: CaloriesMonth " + date1Yearly[0] + " :: " + date2Yearly[0]);

                    if (date1Yearly[0].equals(date2Yearly[0])) {
                        txtDate.setText(getString(R.string.this_year));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(CommonMethods.getLocalizedString(context, listDatesCalYear.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }

                    loadChart(calendarYear.getTime(), 1, 12, GraphType.CaloriesYear, Color.parseColor("#DF0101"));
                    break;
                case CaloriesWeek:
                    calendarWeek.add(Calendar.DATE, 7);
                    generateReqDates(calendarWeek.getTime(), "dd MMM yyyy");
                    difference = Calendar.getInstance().getTimeInMillis() - calendarWeek.getTimeInMillis();
                    days = Math.round((double) difference / 86400000L);

                    if (days < 7) {
                        txtDate.setText(getString(R.string.label_this_week));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        String beforeWeek = sdf.format(calendarWeek.getTime()).toUpperCase();

                        Calendar calendar = (Calendar) calendarWeek.clone();
                        calendar.add(Calendar.DAY_OF_MONTH, 6);
                        String week = sdf.format(calendar.getTime()).toUpperCase();

                        txtDate.setText(CommonMethods.getLocalizedString(context, beforeWeek + " - " + week));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    loadChart(calendarWeek.getTime(), 1, 7, GraphType.CaloriesWeek, Color.parseColor("#DF0101"));
                    break;
                case WaterWeek:

                    calendarWeek.add(Calendar.DATE, 7);
                    ArrayList<String> listDatesWaterHr = generateReqDates(calendarWeek.getTime(), "dd MMM yyyy");

                    difference = Calendar.getInstance().getTimeInMillis() - calendarWeek.getTimeInMillis();
                    days = Math.round((double) difference / 86400000L);

                    if (days < 7) {
                        txtDate.setText(getString(R.string.label_this_week));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        String beforeWeek = sdf.format(calendarWeek.getTime()).toUpperCase();

                        Calendar calendar = (Calendar) calendarWeek.clone();
                        calendar.add(Calendar.DAY_OF_MONTH, 6);
                        String week = sdf.format(calendar.getTime()).toUpperCase();
                        txtDate.setText(CommonMethods.getLocalizedString(context, beforeWeek + " - " + week));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    loadChart(calendarWeek.getTime(), 1, 7, GraphType.WaterWeek, Color.parseColor("#58ACFA"));
                    break;
                case WaterMonth:
                    calendarMonth.add(Calendar.MONTH, 1);
                    ArrayList<String> listDatesWaterMonth = generateReqDates(calendarMonth.getTime(), "MMM yyyy");
                    String[] waterMonth1 = listDatesWaterMonth.get(0).split(" ");
                    String[] waterMonth2 = listDatesWaterMonth.get(1).split(" ");

                    CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 ::: WaterMonth " + waterMonth1[0] + " :: " + waterMonth2[0]);

                    if (waterMonth1[0].equals(waterMonth2[0]) && waterMonth1[1].equals(waterMonth2[1])) {
                        txtDate.setText(getString(R.string.this_month));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(CommonMethods.getLocalizedString(context, listDatesWaterMonth.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }

                    loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, GraphType.WaterMonth, Color.parseColor("#58ACFA"));
                    break;
                case WaterYear:
                    calendarYear.add(Calendar.YEAR, 1);
                    ArrayList<String> listDatesWaterYear = generateReqDates(calendarYear.getTime(), "yyyy");
                    String[] waterYear1 = listDatesWaterYear.get(0).split(" ");
                    String[] waterYear2 = listDatesWaterYear.get(1).split(" ");

                    CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 ::: WaterMonth " + waterYear1[0] + " :: " + waterYear2[0]);

                    if (waterYear1[0].equals(waterYear2[0])) {
                        txtDate.setText(getString(R.string.this_year));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(CommonMethods.getLocalizedString(context, listDatesWaterYear.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }

                    loadChart(calendarYear.getTime(), 1, 12, GraphType.WaterYear, Color.parseColor("#58ACFA"));
                    break;
                case SleepMonth:
                    calendarMonth.add(Calendar.MONTH, 1);
                    ArrayList<String> listDatesSleepMonth = generateReqDates(calendarMonth.getTime(), "MMM yyyy");
                    String[] sleepMonth1 = listDatesSleepMonth.get(0).split(" ");
                    String[] sleepMonth2 = listDatesSleepMonth.get(1).split(" ");

                    if (sleepMonth1[0].equals(sleepMonth2[0]) && sleepMonth1[1].equals(sleepMonth2[1])) {
                        txtDate.setText(getString(R.string.this_month));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(CommonMethods.getLocalizedString(context, listDatesSleepMonth.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    loadChart(calendarMonth.getTime(), 3, 5, GraphType.SleepMonth, Color.parseColor("#01579B"));
                    break;
                case SleepYear:
                    calendarYear.add(Calendar.YEAR, 1);
                    ArrayList<String> listDatesSleepYear = generateReqDates(calendarYear.getTime(), "yyyy");
                    String[] sleepYear1 = listDatesSleepYear.get(0).split(" ");
                    String[] sleepYear2 = listDatesSleepYear.get(1).split(" ");

                    if (sleepYear1[0].equals(sleepYear2[0])) {
                        txtDate.setText(getString(R.string.this_year));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(CommonMethods.getLocalizedString(context, listDatesSleepYear.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    loadChart(calendarYear.getTime(), 3, 12, GraphType.SleepYear, Color.parseColor("#01579B"));
                    break;
                case SleepWeek:

                    calendarWeek.add(Calendar.DATE, 7);

                    generateReqDates(calendarWeek.getTime(), "dd MMM yyyy");
                    difference = Calendar.getInstance().getTimeInMillis() - calendarWeek.getTimeInMillis();
                    days = Math.round((double) difference / 86400000L);

                    if (days < 7) {
                        txtDate.setText(getString(R.string.label_this_week));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        String beforeWeek = sdf.format(calendarWeek.getTime()).toUpperCase();

                        Calendar calendar = (Calendar) calendarWeek.clone();
                        calendar.add(Calendar.DAY_OF_MONTH, 6);
                        String week = sdf.format(calendar.getTime()).toUpperCase();

                        txtDate.setText(CommonMethods.getLocalizedString(context, beforeWeek + " - " + week));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    loadChart(calendarWeek.getTime(), 3, 7, GraphType.SleepWeek, Color.parseColor("#01579B"));
                    break;
                case WaterHr:
                    calendarToday.add(Calendar.DATE, 1);
                    listDatesWaterHr = generateReqDates(calendarToday.getTime(), "dd MMM yyyy");
                    ArrayList<String> listDatesWaterHr2 = generateReqDates(Calendar.getInstance().getTime(), "dd MMM yyyy");

                    String curentDate2 = sdf.format(calendarToday.getTime()).toUpperCase();
                    onHomeScreenChangesListener.onDateChange(curentDate2, calendarToday.getTime());


                    if (listDatesWaterHr2.get(0).equals(listDatesWaterHr.get(0))) {
                        txtDate.setText(getString(R.string.label_today));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(CommonMethods.getLocalizedString(context, listDatesWaterHr.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }

                    UpdateYesterdayDate(calendarToday);

                    loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, GraphType.WaterHr, Color.parseColor("#58ACFA"));
                    break;
                case SleepHr:
                    calendarToday.add(Calendar.DATE, 1);
                    listDatesWaterHr = generateReqDates(calendarToday.getTime(), "dd MMM yyyy");
                    ArrayList<String> listDatesWaterHr3 = generateReqDates(Calendar.getInstance().getTime(), "dd MMM yyyy");


                    String curentDate3 = sdf.format(calendarToday.getTime()).toUpperCase();
                    onHomeScreenChangesListener.onDateChange(curentDate3, calendarToday.getTime());

                    // SleepHr compares parsed dates rather than text, so any day on or after today
                    // shows Today and hides next. The other hourly types need an exact text match.
                    // Parsing uses sdf's pattern and English locale, so text in another form
                    // throws ParseException and ends in the catch below.
                    if (sdf.parse(listDatesWaterHr.get(0)).compareTo(sdf.parse(listDatesWaterHr3.get(0))) >= 0) {
                        txtDate.setText(getString(R.string.label_today));
                        imgNext.setVisibility(View.INVISIBLE);
                    } else {
                        txtDate.setText(CommonMethods.getLocalizedString(context, listDatesWaterHr.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                    }
                    // Previous stays visible on both branches, so here it is set once after the
                    // branch.
                    imgPrevious.setVisibility(View.VISIBLE);

                    UpdateYesterdayDate(calendarToday);

                    loadChart(calendarToday.getTime(), 30, 24, GraphType.SleepHr, Color.parseColor("#01579B"));
                    break;
                case SkipWeek:
                    calendarWeek.add(Calendar.DATE, 7);
                    generateReqDates(calendarWeek.getTime(), "dd MMM yyyy");

                    difference = Calendar.getInstance().getTimeInMillis() - calendarWeek.getTimeInMillis();
                    days = Math.round((double) difference / 86400000L);

                    if (days < 7) {
                        txtDate.setText(getString(R.string.label_this_week));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        String beforeWeek = sdf.format(calendarWeek.getTime()).toUpperCase();

                        Calendar calendar = (Calendar) calendarWeek.clone();
                        calendar.add(Calendar.DAY_OF_MONTH, 6);
                        String week = sdf.format(calendar.getTime()).toUpperCase();
                        txtDate.setText(CommonMethods.getLocalizedString(context, beforeWeek + " - " + week));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    loadChart(calendarWeek.getTime(), 1, 7, GraphType.SkipWeek, Color.parseColor("#FFA500"));
                    break;
                case SkipMonth:
                    calendarMonth.add(Calendar.MONTH, 1);
                    ArrayList<String> listDatesSkipMonth = generateReqDates(calendarMonth.getTime(), "MMM yyyy");
                    String[] skipMonth1 = listDatesSkipMonth.get(0).split(" ");
                    String[] skipMonth2 = listDatesSkipMonth.get(1).split(" ");

                    if (skipMonth1[0].equals(skipMonth2[0]) && skipMonth1[1].equals(skipMonth2[1])) {
                        txtDate.setText(getString(R.string.this_month));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(CommonMethods.getLocalizedString(context, listDatesSkipMonth.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }

                    loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, GraphType.SkipMonth, Color.parseColor("#FFA500"));
                    break;
                case SkipYear:
                    calendarYear.add(Calendar.YEAR, 1);
                    ArrayList<String> listDatesSkipYear = generateReqDates(calendarYear.getTime(), "yyyy");
                    String[] skipYear1 = listDatesSkipYear.get(0).split(" ");
                    String[] skipYear2 = listDatesSkipYear.get(1).split(" ");

                    if (skipYear1[0].equals(skipYear2[0])) {
                        txtDate.setText(getString(R.string.this_year));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(CommonMethods.getLocalizedString(context, listDatesSkipYear.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    loadChart(calendarYear.getTime(), 1, 12, GraphType.SkipYear, Color.parseColor("#FFA500"));
                    break;
                case CaloriesHr:
                    calendarToday.add(Calendar.DATE, 1);
                    listDatesStepHr = generateReqDates(calendarToday.getTime(), "dd MMM yyyy");
                    ArrayList<String> listDatesCaloriesHr2 = generateReqDates(Calendar.getInstance().getTime(), "dd MMM yyyy");

                    String curentDate1 = sdf.format(calendarToday.getTime()).toUpperCase();
                    onHomeScreenChangesListener.onDateChange(curentDate1, calendarToday.getTime());

                    if (listDatesCaloriesHr2.get(0).equals(listDatesStepHr.get(0))) {
                        txtDate.setText(getString(R.string.label_today));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(CommonMethods.getLocalizedString(context, listDatesStepHr.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }

                    UpdateYesterdayDate(calendarToday);

                    loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, GraphType.CaloriesHr, Color.parseColor("#DF0101"));
                    break;
                // StepSixHr, CaloriesSixHr and SkipHr have no case, so next does nothing for them
                // and no calendar moves.
                default:
                    break;
            }

        } catch (Exception e) {
            // Index, parse and null-reference exceptions from any case are logged and swallowed,
            // and the caller is not told.
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * The Hr, Week, Month or Year suffix decides which calendar loadNextData moves and by how
     * much. SixHr types and SkipHr are not handled there.
     */
    public enum GraphType {
        StepSixHr,
        StepHr, CaloriesSixHr, CaloriesHr, SkipHr,
        StepWeek, CaloriesWeek, SkipWeek,
        StepMonth, CaloriesMonth, SkipMonth, WaterHr, SleepHr,
        WaterMonth, SleepMonth, WaterWeek, SleepWeek, StepYear, CaloriesYear, SkipYear, WaterYear, SleepYear
    }
}
