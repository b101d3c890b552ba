package com.galridex.graph;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.branoza.GalriDex.R;
import com.galridex.adapters.BlocksOptionsAdapter;
import com.galridex.adapters.HabitFollowerAdapter;
import com.galridex.buildingblocks.DownloadServerData;
import com.galridex.buildingblocks.OldDataDownloadInterface;
import com.galridex.constants.CommonMethods;
import com.galridex.interfaces.GalriDexCheckChangeListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This fragment draws column charts for steps, calories, skip, water and sleep, and moves them
 * back and forth by day, week, month or year without going before the join date.
 */
public class ColumnChartFast extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener,
        BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener, OldDataDownloadInterface {
    public TextView txtDate;
    public Button btnToday;
    public static int STEP_HR_SUBCOLUMN = 4;
    /**
     * This holds 0 until assigned. The step, calories, water and skip month charts pass it as
     * their column count.
     */
    public int STEP_MONTH_COLUMN;
    public ImageView imgNext, imgPrevious;
    /**
     * Each period keeps its own calendar, so moving through weeks does not change the day, month
     * or year position.
     */
    public Calendar calendarToday = Calendar.getInstance(), calendarWeek = Calendar.getInstance(),
            calendarMonth = Calendar.getInstance(), calendarYear = Calendar.getInstance();
    public GraphType selectedGraphType;
    public Context context, mActivity;

    /**
     * Each name joins a measure with a period. The period decides which calendar, label pattern
     * and dateTypes value the navigation methods use.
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
     * dateTypes records the period of the last loaded view (0 day, 1 week, 2 month, 3 year).
     * UpdateVisibilityPrevDate uses it to pick the calendar to compare with the join date.
     */
    public int dateTypes, result;
    public final ArrayList list;

    /**
     * Only the hourly step, sleep and water views request server data. They register this fragment
     * as the callback before the request so the result comes back here. Every other handled type
     * only moves a calendar forward, by one day, 7 days, one month or one year.
     */
    public final void downloadDataFromServer() {
        try {
            CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 downloadDataFromServer ");
            // A null selectedGraphType makes this switch throw. Like any other failure here, it is
            // caught below and only logged.
            switch (selectedGraphType) {
                case StepHr:
                    DownloadServerData.Companion.setOldDataCallBack(this);
                    // The request date is formatted as yyyy-MM-dd with an English locale, so the
                    // string does not depend on the device locale.
                    DownloadServerData.Companion.getFetchBandStepsData(mActivity, new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendarToday.getTime()), 1);
                    break;
                case StepWeek:
                    calendarWeek.add(Calendar.DATE, 7);
                    break;

                case StepMonth:
                    calendarMonth.add(Calendar.MONTH, 1);
                    break;

                case StepYear:
                    calendarYear.add(Calendar.YEAR, 1);
                    break;

                case CaloriesHr:
                    calendarToday.add(Calendar.DATE, 1);
                    break;

                case CaloriesMonth:
                    calendarMonth.add(Calendar.MONTH, 1);
                    break;

                case CaloriesYear:
                    calendarYear.add(Calendar.YEAR, 1);
                    break;

                case CaloriesWeek:
                    calendarWeek.add(Calendar.DATE, 7);
                    break;


                case SleepHr:
                    DownloadServerData.Companion.setOldDataCallBack(this);
                    DownloadServerData.Companion.getBandSleepData(mActivity, new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendarToday.getTime()), 1);
                    break;
                case SleepMonth:
                    calendarMonth.add(Calendar.MONTH, 1);
                    break;
                case SleepYear:
                    calendarYear.add(Calendar.YEAR, 1);
                    break;

                case SleepWeek:
                    calendarWeek.add(Calendar.DATE, 7);
                    break;


                case WaterHr:
                    DownloadServerData.Companion.setOldDataCallBack(this);
                    DownloadServerData.Companion.getWaterData(mActivity, new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendarToday.getTime()), 1);
                    calendarMonth.add(Calendar.MONTH, 1);
                    break;
                case WaterWeek:
                    calendarWeek.add(Calendar.DATE, 7);
                    break;
                case SkipWeek:
                    calendarWeek.add(Calendar.DATE, 7);
                    break;

                case WaterMonth:
                    calendarMonth.add(Calendar.MONTH, 1);
                    break;
                case SkipMonth:
                    calendarMonth.add(Calendar.MONTH, 1);
                    break;

                case WaterYear:
                    calendarYear.add(Calendar.YEAR, 1);
                    break;
                case SkipYear:
                    calendarYear.add(Calendar.YEAR, 1);
                    break;
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * This steps the selected view back one period, refreshes the label and arrows, and reloads
     * the chart. StepSixHr, CaloriesSixHr and SkipHr have no case, so for them only the back-arrow
     * check runs, using the dateTypes left by the previous load.
     */
    public final void loadPrevData() {
        try {
            CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadPrevData ");
            // This is the day-level pattern. The day and week cases use it as is, while the month
            // and year cases replace sdf with their own pattern before formatting.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            switch (selectedGraphType) {
                case WaterHr:
                    dateTypes = 0;
                    calendarToday.add(Calendar.DATE, -1);
                    // Labels are formatted in English and upper-cased before being passed to
                    // getLocalizedString.
                    String strDate = sdf.format(calendarToday.getTime()).toUpperCase();

                    txtDate.setText(CommonMethods.getLocalizedString(context, strDate));
                    // This is called after the date text is set, so that when the shown day is
                    // yesterday the yesterday label replaces the formatted date.
                    UpdateYesterdayDate(calendarToday);
                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);
                    loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, GraphType.WaterHr, Color.parseColor("#58ACFA"));
                    break;


                case StepHr:
                    dateTypes = 0;
                    calendarToday.add(Calendar.DATE, -1);
                    strDate = sdf.format(calendarToday.getTime()).toUpperCase();

                    txtDate.setText(CommonMethods.getLocalizedString(context, strDate));
                    String todayDate = sdf.format(calendarToday.getTime()).toUpperCase();
                    UpdateYesterdayDate(calendarToday);
                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);

                    if (!CommonMethods.isPhoneSensorConnected(getActivity()) && !CommonMethods.isInxFitTracker(getActivity()) && CommonMethods.isVitalBand(getActivity())) {
                        // STEP_HR_SUBCOLUMN is static, so this value is shared by every instance.
                        // The CaloriesHr and WaterHr cases also pass it, so they use 6 or 4 from
                        // whichever StepHr load ran last.
                        STEP_HR_SUBCOLUMN = 6;
                    } else
                        STEP_HR_SUBCOLUMN = 4;

                    loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, GraphType.StepHr, Color.parseColor("#FFA500"));
                    break;


                case StepWeek:
                    dateTypes = 1;
                    calendarWeek.add(Calendar.DATE, -7);
                    strDate = sdf.format(calendarWeek.getTime()).toUpperCase();
                    // A clone is advanced so that calendarWeek itself stays on the week start. The
                    // start plus 6 days gives an inclusive seven-day label, so a week starting on
                    // day 3 ends on day 9.
                    Calendar c = (Calendar) calendarWeek.clone();
                    c.add(Calendar.DATE, 6);

                    String endDate = sdf.format(c.getTime()).toUpperCase();
                    txtDate.setText(CommonMethods.getLocalizedString(context, strDate + " - " + endDate));

                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);

                    loadChart(calendarWeek.getTime(), 1, 7, GraphType.StepWeek, Color.parseColor("#FFA500"));
                    break;

                case StepMonth:
                    dateTypes = 2;
                    sdf = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
                    calendarMonth.add(Calendar.MONTH, -1);
                    String todayDateMonth = sdf.format(calendarMonth.getTime()).toUpperCase();

                    txtDate.setText(CommonMethods.getLocalizedString(context, todayDateMonth));
                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);
                    loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, GraphType.StepMonth, Color.parseColor("#FFA500"));
                    break;

                case StepYear:
                    dateTypes = 3;
                    sdf = new SimpleDateFormat("yyyy", Locale.ENGLISH);
                    calendarYear.add(Calendar.YEAR, -1);
                    String todayDateYear = sdf.format(calendarYear.getTime()).toUpperCase();

                    txtDate.setText(CommonMethods.getLocalizedString(context, todayDateYear));
                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);
                    loadChart(calendarYear.getTime(), 1, 12, GraphType.StepYear, Color.parseColor("#FFA500"));
                    break;


                case CaloriesHr:
                    dateTypes = 0;
                    calendarToday.add(Calendar.DATE, -1);
                    strDate = sdf.format(calendarToday.getTime()).toUpperCase();

                    txtDate.setText(CommonMethods.getLocalizedString(context, strDate));

                    UpdateYesterdayDate(calendarToday);
                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);
                    loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, GraphType.CaloriesHr, Color.parseColor("#DF0101"));
                    break;

                case CaloriesWeek:
                    dateTypes = 1;
                    calendarWeek.add(Calendar.DATE, -7);
                    strDate = sdf.format(calendarWeek.getTime()).toUpperCase();
                    c = (Calendar) calendarWeek.clone();
                    c.add(Calendar.DATE, 6);

                    endDate = sdf.format(c.getTime()).toUpperCase();
                    txtDate.setText(CommonMethods.getLocalizedString(context, strDate + " - " + endDate));

                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);
                    loadChart(calendarWeek.getTime(), 1, 7, GraphType.CaloriesWeek, Color.parseColor("#DF0101"));
                    break;

                case CaloriesMonth:
                    dateTypes = 2;
                    sdf = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
                    calendarMonth.add(Calendar.MONTH, -1);
                    todayDateMonth = sdf.format(calendarMonth.getTime()).toUpperCase();

                    txtDate.setText(CommonMethods.getLocalizedString(context, todayDateMonth));
                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);
                    loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, GraphType.CaloriesMonth, Color.parseColor("#DF0101"));
                    break;

                case CaloriesYear:
                    dateTypes = 3;
                    sdf = new SimpleDateFormat("yyyy", Locale.ENGLISH);
                    calendarYear.add(Calendar.YEAR, -1);
                    todayDateYear = sdf.format(calendarYear.getTime()).toUpperCase();

                    txtDate.setText(CommonMethods.getLocalizedString(context, todayDateYear));
                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);
                    loadChart(calendarYear.getTime(), 1, 12, GraphType.CaloriesYear, Color.parseColor("#DF0101"));
                    break;


                case SleepHr:
                    dateTypes = 0;
                    calendarToday.add(Calendar.DATE, -1);
                    strDate = sdf.format(calendarToday.getTime()).toUpperCase();

                    txtDate.setText(CommonMethods.getLocalizedString(context, strDate));
                    UpdateYesterdayDate(calendarToday);
                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);
                    // The sleep hourly view passes 30 here rather than STEP_HR_SUBCOLUMN, so the
                    // device check in the StepHr case does not affect it.
                    loadChart(calendarToday.getTime(), 30, 24, GraphType.SleepHr, Color.parseColor("#01579B"));
                    break;
                case SleepMonth:
                    dateTypes = 2;
                    sdf = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
                    calendarMonth.add(Calendar.MONTH, -1);
                    todayDateMonth = sdf.format(calendarMonth.getTime()).toUpperCase();

                    txtDate.setText(CommonMethods.getLocalizedString(context, todayDateMonth));
                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);
                    // The sleep month view passes 3 and 5 here, where the other month views pass 1
                    // and STEP_MONTH_COLUMN.
                    loadChart(calendarMonth.getTime(), 3, 5, GraphType.SleepMonth, Color.parseColor("#01579B"));
                    break;
                case SleepYear:
                    dateTypes = 3;
                    sdf = new SimpleDateFormat("yyyy", Locale.ENGLISH);
                    calendarYear.add(Calendar.YEAR, -1);
                    todayDateYear = sdf.format(calendarYear.getTime()).toUpperCase();

                    txtDate.setText(CommonMethods.getLocalizedString(context, todayDateYear));
                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);
                    loadChart(calendarYear.getTime(), 3, 12, GraphType.SleepYear, Color.parseColor("#01579B"));
                    break;

                case SleepWeek:
                    dateTypes = 1;
                    calendarWeek.add(Calendar.DATE, -7);
                    strDate = sdf.format(calendarWeek.getTime()).toUpperCase();
                    c = (Calendar) calendarWeek.clone();
                    c.add(Calendar.DATE, 6);

                    endDate = sdf.format(c.getTime()).toUpperCase();
                    txtDate.setText(CommonMethods.getLocalizedString(context, strDate + " - " + endDate));

                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);
                    loadChart(calendarWeek.getTime(), 3, 7, GraphType.SleepWeek, Color.parseColor("#01579B"));
                    break;

                case WaterWeek:
                    dateTypes = 1;
                    calendarWeek.add(Calendar.DATE, -7);
                    strDate = sdf.format(calendarWeek.getTime()).toUpperCase();
                    c = (Calendar) calendarWeek.clone();
                    c.add(Calendar.DATE, 6);

                    endDate = sdf.format(c.getTime()).toUpperCase();
                    txtDate.setText(CommonMethods.getLocalizedString(context, strDate + " - " + endDate));

                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);
                    loadChart(calendarWeek.getTime(), 1, 7, GraphType.WaterWeek, Color.parseColor("#58ACFA"));
                    break;

                case SkipWeek:
                    dateTypes = 1;
                    calendarWeek.add(Calendar.DATE, -7);
                    strDate = sdf.format(calendarWeek.getTime()).toUpperCase();
                    c = (Calendar) calendarWeek.clone();
                    c.add(Calendar.DATE, 6);

                    endDate = sdf.format(c.getTime()).toUpperCase();
                    txtDate.setText(CommonMethods.getLocalizedString(context, strDate + " - " + endDate));

                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);
                    loadChart(calendarWeek.getTime(), 1, 7, GraphType.SkipWeek, Color.parseColor("#FFA500"));
                    break;

                case WaterMonth:
                    dateTypes = 2;
                    sdf = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
                    calendarMonth.add(Calendar.MONTH, -1);
                    todayDateMonth = sdf.format(calendarMonth.getTime()).toUpperCase();

                    txtDate.setText(CommonMethods.getLocalizedString(context, todayDateMonth));
                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);
                    loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, GraphType.WaterMonth, Color.parseColor("#58ACFA"));
                    break;

                case SkipMonth:
                    dateTypes = 2;
                    sdf = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
                    calendarMonth.add(Calendar.MONTH, -1);
                    todayDateMonth = sdf.format(calendarMonth.getTime()).toUpperCase();

                    txtDate.setText(CommonMethods.getLocalizedString(context, todayDateMonth));
                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);
                    loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, GraphType.SkipMonth, Color.parseColor("#FFA500"));
                    break;

                case WaterYear:
                    dateTypes = 3;
                    sdf = new SimpleDateFormat("yyyy", Locale.ENGLISH);
                    calendarYear.add(Calendar.YEAR, -1);
                    todayDateYear = sdf.format(calendarYear.getTime()).toUpperCase();

                    txtDate.setText(CommonMethods.getLocalizedString(context, todayDateYear));
                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);
                    loadChart(calendarYear.getTime(), 1, 12, GraphType.WaterYear, Color.parseColor("#58ACFA"));
                    break;

                case SkipYear:
                    dateTypes = 3;
                    sdf = new SimpleDateFormat("yyyy", Locale.ENGLISH);
                    calendarYear.add(Calendar.YEAR, -1);
                    todayDateYear = sdf.format(calendarYear.getTime()).toUpperCase();

                    txtDate.setText(CommonMethods.getLocalizedString(context, todayDateYear));
                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);
                    loadChart(calendarYear.getTime(), 1, 12, GraphType.SkipYear, Color.parseColor("#FFA500"));
                    break;
            }
            // This must run after the switch. Every case first makes the back arrow visible, and
            // this call may then hide it. Reversing the order would leave the arrow shown at the
            // join date.
            UpdateVisibilityPrevDate();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public final void UpdateVisibilityPrevDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        String rtn = (String) CommonMethods.getPreferences(context, "joinedSinceNew", 2);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        try {
            // If the stored join date cannot be parsed as yyyy-MM-dd, the exception is only logged
            // and c keeps the current moment, so the gap is then measured from now.
            c.setTime(dateFormat.parse(rtn));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        long days = 0;
        // Any dateTypes value outside 0 to 3 leaves days at 0, which hides the back arrow.
        if (dateTypes == 0) {
            // The millisecond gap is divided by 86,400,000 in long arithmetic and truncated toward
            // zero, so only a full day after the join moment counts. For example, 36 hours after
            // it gives 1 and keeps the back arrow, while 20 hours gives 0 and hides it.
            days = (calendarToday.getTimeInMillis() - c.getTimeInMillis()) / (1000 * 60 * 60 * 24);
        } else if (dateTypes == 1) {
            days = (calendarWeek.getTimeInMillis() - c.getTimeInMillis()) / (1000 * 60 * 60 * 24);
        } else if (dateTypes == 2) {
            days = (calendarMonth.getTimeInMillis() - c.getTimeInMillis()) / (1000 * 60 * 60 * 24);
        } else if (dateTypes == 3) {
            days = (calendarYear.getTimeInMillis() - c.getTimeInMillis()) / (1000 * 60 * 60 * 24);
        }

        // no going back before the join date
        if (days <= 0)
            imgPrevious.setVisibility(View.INVISIBLE);
    }

    public final void UpdateYesterdayDate(Calendar calendar) {
        // Both dates go through generateReqDates with the same pattern, and only their first
        // entries are compared.
        ArrayList list1 = generateReqDates(calendar.getTime(), "dd MMM yyyy");
        // Yesterday is taken from the current clock at each call, not from the calendar passed in.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.add(Calendar.DATE, -1);
        ArrayList list2 = generateReqDates(calendar1.getTime(), "dd MMM yyyy");

        String myDate = (String) list2.get(0);
        if (myDate.equals(list1.get(0))) {
            txtDate.setText(getString(R.string.yester));
            imgNext.setVisibility(View.VISIBLE);
            imgPrevious.setVisibility(View.VISIBLE);
        }
    }

    public final void loadDefaultData() {
        try {
            Date currentDate = calendarToday.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            String strDate = sdf.format(currentDate).toUpperCase();
            CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadDefaultData " + strDate);
            txtDate.setText(CommonMethods.getLocalizedString(context, strDate));

            ArrayList list = generateReqDates(currentDate, "dd MMM yyyy");


            imgPrevious.setVisibility(View.VISIBLE);
            // The forward arrow is hidden when the first two entries from generateReqDates match
            // and is shown otherwise. Nothing in this method hides the back arrow.
            if (((String) list.get(0)).equals(list.get(1)))
                imgNext.setVisibility(View.INVISIBLE);
            else
                imgNext.setVisibility(View.VISIBLE);
            Calendar currentDateCalendar = Calendar.getInstance();
            Date dt1 = currentDateCalendar.getTime();

            ArrayList list1 = generateReqDates(dt1, "dd MMM yyyy");
            // The today label replaces the date when the shown day's first entry matches the
            // current date's.
            if (((String) list1.get(0)).equals(list.get(0))) {
                txtDate.setText(getString(R.string.label_today));
            }
            // As in loadPrevData, the yesterday check runs after the today check, so its label
            // replaces the date text whenever it matches.
            UpdateYesterdayDate(calendarToday);


            // btnToday's tag decides the final label. The this-week tag aligns calendarWeek and
            // then shows the tag text. Any tag other than today is shown directly. The today tag
            // keeps the label set above. A null tag throws here and is only logged below.
            if (btnToday.getTag().equals(getString(R.string.label_this_week))) {
                // This moves calendarWeek to weekday result and makes that weekday the first day
                // of the week for later week arithmetic.
                calendarWeek.set(Calendar.DAY_OF_WEEK, result);
                calendarWeek.setFirstDayOfWeek(result);
                strDate = sdf.format(calendarWeek.getTime()).toUpperCase();
                Calendar c = (Calendar) calendarWeek.clone();
                // If moving to weekday result lands after the current time, calendarWeek is
                // stepped back seven days.
                if (calendarWeek.getTime().getTime() > System.currentTimeMillis()) {
                    calendarWeek.add(Calendar.DATE, -7);
                }
                c.add(Calendar.DATE, 6);

                String endDate = sdf.format(c.getTime()).toUpperCase();
                txtDate.setText(CommonMethods.getLocalizedString(context, btnToday.getTag().toString()));
            } else if (!btnToday.getTag().equals(getString(R.string.label_today))) {
                txtDate.setText(CommonMethods.getLocalizedString(context, btnToday.getTag() + ""));
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

}
