package com.galridex.graph;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.library.callbacks.ResultCallback;
import app.main.listeners.DataListener;
import app.main.utils.AppUtils;
import app.main.views.OptionsView;
import app.main.views.SelectionView;
import com.branoza.GalriDex.R;
import com.galridex.activities.HabitDetailActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Fragment that draws one column chart per ChartRange and steps it forward one period at a time in
 * loadNextData. Day, week, month and year views each keep their own Calendar, so moving one view
 * never shifts another.
 */
public class ColumnChartActivityV2 extends Fragment implements View.OnClickListener, DataListener, OptionsView.Listener, ResultCallback, SelectionView.Listener {

    /**
     * Static, so the value is shared by every instance. StepHr reassigns it on each step, and
     * CaloriesHr and WaterHr pass whatever value was last set, starting at 4.
     */
    public static int columnCount = 4;
    public static final int pinkColor = Color.parseColor("#F8BBD0");
    public TextView titleText;
    public Context context2;
    public HabitDetailActivity habitDetailActivity;
    public TextView valueText;
    public LinearLayout chartLayout;
    public LinearLayout cardLayout;
    public TextView averageText;
    public TextView totalText;
    public TextView goalText;
    public TextView minText;
    public TextView maxText;
    public TextView summaryText;
    public TextView dateLabel;
    public TextView unitText;
    public ImageView nextButton;
    public ImageView prevButton;
    /**
     * The four calendars all start at the moment the fragment is created. Only the cases of
     * matching granularity advance each one.
     */
    public Calendar dayCalendar = Calendar.getInstance();
    public Calendar weekCalendar = Calendar.getInstance();
    public Calendar monthCalendar = Calendar.getInstance();
    public Calendar yearCalendar = Calendar.getInstance();
    public int daysInMonth;
    /**
     * Picks the branch in loadNextData. A null value makes the enum switch throw
     * NullPointerException, which the catch only logs. StepSixHr and CaloriesSixHr have no case,
     * so a step in those modes does nothing.
     */
    public ChartRange chartMode;
    public int loadedCount;


    public enum ChartRange {
        StepSixHr, StepHr, CaloriesSixHr, CaloriesHr, SkipHr, StepWeek, CaloriesWeek, SkipWeek, StepMonth, CaloriesMonth, SkipMonth,WaterHr,SleepHr,WaterMonth,SleepMonth,WaterWeek,SleepWeek,StepYear, CaloriesYear,SkipYear,WaterYear,SleepYear
    }


    /**
     * Advances the calendar for the current chartMode by one period and sets the date label and
     * arrow visibility. It then reloads the chart for the new period. Every branch moves its
     * calendar first, so if anything later throws, the calendar stays advanced while the label and
     * chart keep the old period.
     */
    public final void loadNextData() {
        try {
            AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadNextData ");
            // Locale.ENGLISH keeps month abbreviations the same on every device. The string
            // comparisons and the parse in the SleepHr case depend on that.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            switch (chartMode) {
                case StepHr:
                    // Calendar.add rolls over month and year ends, so 31 Dec plus one day gives 01
                    // Jan of the next year.
                    dayCalendar.add(Calendar.DATE, 1);
                    ArrayList<String> stepDateRange = formatDateRange(dayCalendar.getTime(), "dd MMM yyyy");
                    // A fresh Calendar gives "now" on every call, so the today check follows the
                    // wall clock rather than the time the fragment was created.
                    ArrayList<String> stepCurrentDateRange = formatDateRange(Calendar.getInstance().getTime(), "dd MMM yyyy");
                    String stepDateText = formatter.format(dayCalendar.getTime()).toUpperCase();
                    // Called before the label is set. If habitDetailActivity is null, the
                    // resulting exception is caught, after dayCalendar has already moved.
                    habitDetailActivity.setSelectedDate(stepDateText,dayCalendar.getTime());
                    // Exact string match on the first entry of each range. Only a day whose
                    // formatted text equals today's counts as today; later days fall into the else
                    // branch. Reaching today hides prevButton, and any other day shows both
                    // arrows.
                    if (stepCurrentDateRange.get(0).equals(stepDateRange.get(0))) {
                        dateLabel.setText(getString(R.string.label_today));
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        dateLabel.setText(AppUtils.formatDateLabel(context2, stepDateRange.get(0)));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    updateYesterdayLabel(dayCalendar);
                    // six columns only on large screens that match none of the other resolution checks
                    if (!AppUtils.isLowResolution(getActivity())&&!AppUtils.isMediumResolution(getActivity())&&!AppUtils.isHighResolution(getActivity())&&AppUtils.isLargeScreen(getActivity()))
                        columnCount= 6;
                    else
                        columnCount= 4;
                    // The fourth argument selects the series, and the last sets the column colour.
                    // The third is 24 for every hourly view.
                    loadChart(dayCalendar.getTime(), columnCount, 24, ChartRange.StepHr, Color.parseColor("#FFA500"));
                    break;
                case StepMonth:
                    // Adding a month clamps the day of month. For example, 31 Jan plus one month
                    // gives 28 Feb (29 in a leap year), and later steps keep the clamped day.
                    monthCalendar.add(Calendar.MONTH, 1);
                    ArrayList<String> monthRange1 = formatDateRange(monthCalendar.getTime(), "MMM yyyy");
                    String[] splitArrayForYear3 = monthRange1.get(0).split(" ");
                    String[] splitArrayForYear4 = monthRange1.get(1).split(" ");
                    // Each entry splits on the space into month and year tokens. Both must match
                    // for the label to read "this month", so the same month in another year does
                    // not count.
                    if (splitArrayForYear3[0].equals(splitArrayForYear4[0]) && splitArrayForYear3[1].equals(splitArrayForYear4[1])) {
                        dateLabel.setText(getString(R.string.this_month));
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        dateLabel.setText(AppUtils.formatDateLabel(context2, monthRange1.get(0)));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    // daysInMonth is passed as it stands. This method does not recompute it after
                    // monthCalendar changes.
                    loadChart(monthCalendar.getTime(), 1, daysInMonth, ChartRange.StepMonth, Color.parseColor("#FFA500"));

                    break;
                case CaloriesMonth:
                    monthCalendar.add(Calendar.MONTH, 1);
                    ArrayList<String> caloriesMonth = formatDateRange(monthCalendar.getTime(), "MMM yyyy");
                    String[] splitArrayForCT = caloriesMonth.get(0).split(" ");
                    String[] splitArrayForCT2 = caloriesMonth.get(1).split(" ");
                    AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 ::: CaloriesMonth " + splitArrayForCT[1] + " :: " + splitArrayForCT2[1]);
                    if (splitArrayForCT[0].equals(splitArrayForCT2[0]) && splitArrayForCT[1].equals(splitArrayForCT2[1])) {
                        dateLabel.setText(getString(R.string.this_month));
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        dateLabel.setText(AppUtils.formatDateLabel(context2, caloriesMonth.get(0)));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    loadChart(monthCalendar.getTime(), 1, daysInMonth, ChartRange.CaloriesMonth, Color.parseColor("#DF0101"));

                    break;
                case SkipMonth:
                    monthCalendar.add(Calendar.MONTH, 1);
                    ArrayList<String> monthRange3 = formatDateRange(monthCalendar.getTime(), "MMM yyyy");
                    String[] sss = monthRange3.get(0).split(" ");
                    String[] sss1 = monthRange3.get(1).split(" ");
                    if (sss[0].equals(sss1[0]) && sss[1].equals(sss1[1])) {
                        dateLabel.setText(getString(R.string.this_month));
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        dateLabel.setText(AppUtils.formatDateLabel(context2, monthRange3.get(0)));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    loadChart(monthCalendar.getTime(), 1, daysInMonth, ChartRange.SkipMonth, Color.parseColor("#FFA500"));

                    break;
                case StepWeek:
                    // A week step is a plain 7-day add from wherever weekCalendar currently sits,
                    // so the weekday the view starts on never changes.
                    weekCalendar.add(Calendar.DATE, 7);
                    formatDateRange(weekCalendar.getTime(), "dd MMM yyyy");
                    long week12 = Calendar.getInstance().getTimeInMillis();
                    long week1_2 = weekCalendar.getTimeInMillis();
                    // The long difference is widened to double so the division below keeps the
                    // fraction.
                    double diff2 = (week12 - week1_2);
                    // This is whole days between now and the week start. For example, 3 days 12
                    // hours is 302,400,000 ms, divided by 86,400,000 gives 3.5, and Math.round
                    // makes that 4. 86400 * 1000 fits in an int, so the divisor does not overflow.
                    double dayCount2 = (double) diff2 / (86400 * 1000);

                    // Math.round returns a long here, so "> 6" is exactly the opposite of the "<
                    // 7" test in the other week cases and the branches are simply swapped. A week
                    // start 6 days 15 hours back gives 6.625, which rounds to 7, so it is labelled
                    // as a dated range rather than "this week". A week start in the future gives a
                    // negative count and is labelled "this week".
                    if (Math.round(dayCount2) > 6) {
                        String weekDayStart = formatter.format(weekCalendar.getTime()).toUpperCase();
                        // The clone keeps weekCalendar on the week start, so the next step still
                        // adds 7 days from the start.
                        Calendar calendar = (Calendar) weekCalendar.clone();
                        calendar.add(Calendar.DATE, 6); // last day of the week
                        String weekDayEnd = formatter.format(calendar.getTime()).toUpperCase();

                        dateLabel.setText(AppUtils.formatDateLabel(context2, weekDayStart + " - " + weekDayEnd));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);

                    } else {
                        dateLabel.setText(getString(R.string.label_this_week));
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    loadChart(weekCalendar.getTime(), 1, 7, ChartRange.StepWeek, Color.parseColor("#FFA500"));
                    break;
                case CaloriesWeek:
                    weekCalendar.add(Calendar.DATE, 7);
                    formatDateRange(weekCalendar.getTime(), "dd MMM yyyy");
                    long week12C = Calendar.getInstance().getTimeInMillis();
                    long week1_2C = weekCalendar.getTimeInMillis();
                    double diff2C = (week12C - week1_2C);
                    double dayCount2C = (double) diff2C / (86400 * 1000);


                    // Same rounding rule as the StepWeek case. A rounded count of 0 to 6 days, or
                    // any negative count, is treated as the current week.
                    if (Math.round(dayCount2C) < 7) {
                        dateLabel.setText(getString(R.string.label_this_week));
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else {

                        String weekDayStart = formatter.format(weekCalendar.getTime()).toUpperCase();
                        Calendar calendar = (Calendar) weekCalendar.clone();
                        calendar.add(Calendar.DATE, 6); // last day of the week
                        String weekDayEnd = formatter.format(calendar.getTime()).toUpperCase();

                        dateLabel.setText(AppUtils.formatDateLabel(context2, weekDayStart + " - " + weekDayEnd));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    loadChart(weekCalendar.getTime(), 1, 7, ChartRange.CaloriesWeek, Color.parseColor("#DF0101"));
                    break;
                case WaterWeek:
                    weekCalendar.add(Calendar.DATE, 7);
                    formatDateRange(weekCalendar.getTime(), "dd MMM yyyy");
                    long week12w = Calendar.getInstance().getTimeInMillis();
                    long week1_2w = weekCalendar.getTimeInMillis();
                    double diff2w = (week12w - week1_2w);
                    double dayCount2w = (double) diff2w / (86400 * 1000);


                    if (Math.round(dayCount2w) < 7) {
                        dateLabel.setText(getString(R.string.label_this_week));
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else {

                        String weekDayStart = formatter.format(weekCalendar.getTime()).toUpperCase();
                        Calendar calendar = (Calendar) weekCalendar.clone();
                        calendar.add(Calendar.DATE, 6); // last day of the week
                        String weekDayEnd = formatter.format(calendar.getTime()).toUpperCase();

                        dateLabel.setText(AppUtils.formatDateLabel(context2, weekDayStart + " - " + weekDayEnd));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    loadChart(weekCalendar.getTime(), 1, 7, ChartRange.WaterWeek, Color.parseColor("#58ACFA"));
                    break;
                case SleepWeek:
                    weekCalendar.add(Calendar.DATE, 7);
                    formatDateRange(weekCalendar.getTime(), "dd MMM yyyy");
                    long week12s = Calendar.getInstance().getTimeInMillis();
                    long week1_2s = weekCalendar.getTimeInMillis();
                    double diff2s = (week12s - week1_2s);
                    double dayCount2s = (double) diff2s / (86400 * 1000);


                    if (Math.round(dayCount2s) < 7) {
                        dateLabel.setText(getString(R.string.label_this_week));
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else {

                        String weekDayStart = formatter.format(weekCalendar.getTime()).toUpperCase();
                        Calendar calendar = (Calendar) weekCalendar.clone();
                        calendar.add(Calendar.DATE, 6); // last day of the week
                        String weekDayEnd = formatter.format(calendar.getTime()).toUpperCase();

                        dateLabel.setText(AppUtils.formatDateLabel(context2, weekDayStart + " - " + weekDayEnd));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    // SleepWeek passes 3 as the second argument, where the other week views pass
                    // 1.
                    loadChart(weekCalendar.getTime(), 3, 7, ChartRange.SleepWeek, Color.parseColor("#01579B"));
                    break;
                case SkipWeek:
                    weekCalendar.add(Calendar.DATE, 7);
                    formatDateRange(weekCalendar.getTime(), "dd MMM yyyy");
                    long week12S = Calendar.getInstance().getTimeInMillis();
                    long week1_2S = weekCalendar.getTimeInMillis();
                    double diffS = (week12S - week1_2S);
                    double dayCountS = (double) diffS / (86400 * 1000);


                    if (Math.round(dayCountS) < 7) {
                        dateLabel.setText(getString(R.string.label_this_week));
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else {

                        String weekDayStart = formatter.format(weekCalendar.getTime()).toUpperCase();
                        Calendar calendar = (Calendar) weekCalendar.clone();
                        calendar.add(Calendar.DATE, 6); // last day of the week
                        String weekDayEnd = formatter.format(calendar.getTime()).toUpperCase();

                        dateLabel.setText(AppUtils.formatDateLabel(context2, weekDayStart + " - " + weekDayEnd));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    loadChart(weekCalendar.getTime(), 1, 7, ChartRange.SkipWeek, Color.parseColor("#FFA500"));
                    break;
                case CaloriesHr:
                    dayCalendar.add(Calendar.DATE, 1);
                    ArrayList<String> calDateRange = formatDateRange(dayCalendar.getTime(), "dd MMM yyyy");
                    ArrayList<String> calCurrentDateRange = formatDateRange(Calendar.getInstance().getTime(), "dd MMM yyyy");
                    String arrayStr1 = formatter.format(dayCalendar.getTime()).toUpperCase();
                    habitDetailActivity.setSelectedDate(arrayStr1,dayCalendar.getTime());
                    if (calCurrentDateRange.get(0).equals(calDateRange.get(0))) {
                        dateLabel.setText(getString(R.string.label_today));
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        dateLabel.setText(AppUtils.formatDateLabel(context2, calDateRange.get(0)));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    updateYesterdayLabel(dayCalendar);
                    // This case keeps columnCount as last assigned and does not re-check screen
                    // size.
                    loadChart(dayCalendar.getTime(), columnCount, 24, ChartRange.CaloriesHr, Color.parseColor("#DF0101"));
                    break;
                case SkipYear:
                    // Adding a year to 29 Feb clamps to 28 Feb, and later steps keep the 28th.
                    yearCalendar.add(Calendar.YEAR, 1);
                    ArrayList<String> yearRangeS1 = formatDateRange(yearCalendar.getTime(), "yyyy");
                    // With the "yyyy" pattern there is no space, so split yields a single token
                    // and only index 0 is compared.
                    String[] yearSplitterS1 = yearRangeS1.get(0).split(" ");
                    String[] yearSplitterS2 = yearRangeS1.get(1).split(" ");
                    if (yearSplitterS1[0].equals(yearSplitterS2[0])) {
                        dateLabel.setText(getString(R.string.this_year));
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        dateLabel.setText(AppUtils.formatDateLabel(context2, yearRangeS1.get(0)));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    loadChart(yearCalendar.getTime(), 1, 12, ChartRange.SkipYear, Color.parseColor("#FFA500"));
                    break;
                case CaloriesYear:
                    yearCalendar.add(Calendar.YEAR, 1);
                    ArrayList<String> yearRangeC1 = formatDateRange(yearCalendar.getTime(), "yyyy");
                    String[] yearSplitterC1 = yearRangeC1.get(0).split(" ");
                    String[] yearSplitterC2 = yearRangeC1.get(1).split(" ");
                    AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 ::: CaloriesMonth " + yearSplitterC1[0] + " :: " + yearSplitterC2[0]);
                    if (yearSplitterC1[0].equals(yearSplitterC2[0])) {
                        dateLabel.setText(getString(R.string.this_year));
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        dateLabel.setText(AppUtils.formatDateLabel(context2, yearRangeC1.get(0)));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    loadChart(yearCalendar.getTime(), 1, 12, ChartRange.CaloriesYear, Color.parseColor("#DF0101"));
                    break;
                case StepYear:
                    yearCalendar.add(Calendar.YEAR, 1);
                    ArrayList<String> yearRangeF1 = formatDateRange(yearCalendar.getTime(), "yyyy");
                    String[] yearSplitterF1 = yearRangeF1.get(0).split(" ");
                    String[] yearSplitterF2 = yearRangeF1.get(1).split(" ");
                    if (yearSplitterF1[0].equals(yearSplitterF2[0])) {
                        dateLabel.setText(getString(R.string.this_year));
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        dateLabel.setText(AppUtils.formatDateLabel(context2, yearRangeF1.get(0)));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    loadChart(yearCalendar.getTime(), 1, 12, ChartRange.StepYear, Color.parseColor("#FFA500"));

                    break;
                case WaterYear:
                    yearCalendar.add(Calendar.YEAR, 1);
                    ArrayList<String> yearRangeW1 = formatDateRange(yearCalendar.getTime(), "yyyy");
                    String[] yearSplitterW1 = yearRangeW1.get(0).split(" ");
                    String[] yearSplitterW2 = yearRangeW1.get(1).split(" ");
                    AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 ::: WaterMonth " + yearSplitterW1[0] + " :: " + yearSplitterW2[0]);
                    if (yearSplitterW1[0].equals(yearSplitterW2[0])) {
                        dateLabel.setText(getString(R.string.this_year));
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        dateLabel.setText(AppUtils.formatDateLabel(context2, yearRangeW1.get(0)));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    loadChart(yearCalendar.getTime(), 1, 12, ChartRange.WaterYear, Color.parseColor("#58ACFA"));
                    break;

                case SleepYear:
                    yearCalendar.add(Calendar.YEAR, 1);
                    ArrayList<String> yearRangeSL1 = formatDateRange(yearCalendar.getTime(), "yyyy");
                    String[] yearSplitterSL1 = yearRangeSL1.get(0).split(" ");
                    String[] yearSplitterSL2 = yearRangeSL1.get(1).split(" ");
                    if (yearSplitterSL1[0].equals(yearSplitterSL2[0])) {
                        dateLabel.setText(getString(R.string.this_year));
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        dateLabel.setText(AppUtils.formatDateLabel(context2, yearRangeSL1.get(0)));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    // SleepYear passes 3 as the second argument, where the other year views pass
                    // 1.
                    loadChart(yearCalendar.getTime(), 3, 12, ChartRange.SleepYear, Color.parseColor("#01579B"));
                    break;

                case WaterMonth:
                    monthCalendar.add(Calendar.MONTH, 1);
                    ArrayList<String> waterMonth = formatDateRange(monthCalendar.getTime(), "MMM yyyy");
                    String[] splitArrayForWT = waterMonth.get(0).split(" ");
                    String[] splitArrayForWT1 = waterMonth.get(1).split(" ");
                    AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 ::: WaterMonth " + splitArrayForWT[0] + " :: " + splitArrayForWT1[0]);
                    if (splitArrayForWT[0].equals(splitArrayForWT1[0]) && splitArrayForWT[1].equals(splitArrayForWT1[1])) {
                        dateLabel.setText(getString(R.string.this_month));
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        dateLabel.setText(AppUtils.formatDateLabel(context2, waterMonth.get(0)));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    loadChart(monthCalendar.getTime(), 1, daysInMonth, ChartRange.WaterMonth, Color.parseColor("#58ACFA"));

                    break;

                case SleepMonth:
                    monthCalendar.add(Calendar.MONTH, 1);
                    ArrayList<String> monthRangeSleep = formatDateRange(monthCalendar.getTime(), "MMM yyyy");
                    String[] sssSleep = monthRangeSleep.get(0).split(" ");
                    String[] sssSleep1 = monthRangeSleep.get(1).split(" ");
                    if (sssSleep[0].equals(sssSleep1[0]) && sssSleep[1].equals(sssSleep1[1])) {
                        dateLabel.setText(getString(R.string.this_month));
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        dateLabel.setText(AppUtils.formatDateLabel(context2, monthRangeSleep.get(0)));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    // SleepMonth passes the fixed values 3 and 5 instead of 1 and daysInMonth.
                    loadChart(monthCalendar.getTime(), 3, 5, ChartRange.SleepMonth, Color.parseColor("#01579B"));
                    break;

                case WaterHr:

                    dayCalendar.add(Calendar.DATE, 1);
                    ArrayList<String> wdateRange = formatDateRange(dayCalendar.getTime(), "dd MMM yyyy");
                    ArrayList<String> wcurrentDateRange = formatDateRange(Calendar.getInstance().getTime(), "dd MMM yyyy");
                    String wStringArrayData = formatter.format(dayCalendar.getTime()).toUpperCase();
                    habitDetailActivity.setSelectedDate(wStringArrayData,dayCalendar.getTime());
                    if (wcurrentDateRange.get(0).equals(wdateRange.get(0))) {
                        dateLabel.setText(getString(R.string.label_today));
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        dateLabel.setText(AppUtils.formatDateLabel(context2, wdateRange.get(0)));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    updateYesterdayLabel(dayCalendar);
                    // Like CaloriesHr, this case relies on the shared columnCount.
                    loadChart(dayCalendar.getTime(), columnCount, 24, ChartRange.WaterHr, Color.parseColor("#58ACFA"));

                    break;
                case SleepHr:

                    dayCalendar.add(Calendar.DATE, 1);
                    ArrayList<String> mdateRange = formatDateRange(dayCalendar.getTime(), "dd MMM yyyy");
                    ArrayList<String> mcurrentDateRange = formatDateRange(Calendar.getInstance().getTime(), "dd MMM yyyy");
                    String mStringArrayData = formatter.format(dayCalendar.getTime()).toUpperCase();
                    habitDetailActivity.setSelectedDate(mStringArrayData,dayCalendar.getTime());
                    // This case parses both dates and compares them, unlike the string equality in
                    // the other hourly cases. Any day on or after today is labelled "today" and
                    // hides prevButton. A ParseException goes to the catch after dayCalendar has
                    // moved and setSelectedDate has run.
                    if (formatter.parse(mdateRange.get(0)).compareTo(formatter.parse(mcurrentDateRange.get(0))) >= 0) {
                        dateLabel.setText(getString(R.string.label_today));
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        dateLabel.setText(AppUtils.formatDateLabel(context2, mdateRange.get(0)));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    updateYesterdayLabel(dayCalendar);
                    // SleepHr passes the fixed value 30 as the second argument instead of
                    // columnCount.
                    loadChart(dayCalendar.getTime(), 30, 24, ChartRange.SleepHr, Color.parseColor("#01579B"));

                    break;


            }

        } catch (Exception ex) {
            // Every failure in the switch ends here and is only logged. The view then keeps its
            // previous label, arrows and chart, while the calendar keeps whatever advance was
            // applied.
            AppUtils.logException(ex);
        }
    }

}
