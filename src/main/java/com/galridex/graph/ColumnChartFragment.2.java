/*
 * Binds and sets up a habit detail screen held in a fragment. initControls looks up each widget in
 * the inflated root view, stores it in a public field, and makes this fragment the click and check
 * listener before handing off to initCalendar. initCalendar turns the habit's start and end times
 * from seconds into dates and lets showView decide whether the chart area appears. It then builds
 * a month calendar capped at the end of the current month, with the first weekday taken from a
 * stored preference. The view, context and mHabit fields are read during this setup, so they must
 * be set before initControls runs, while bundle may be null. The remaining methods track the day
 * or night sleep toggle and turn a date-time string into a 12-hour clock time.
 */
package com.galridex.graph;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R$array;
import com.branoza.GalriDex.R$id;
import com.branoza.GalriDex.R$string;
import com.galridex.adapters.BlocksOptionsAdapter;
import com.galridex.adapters.HabitFollowerAdapter;
import com.galridex.buildingblocks.OldDataDownloadInterface;
import com.galridex.constants.CommonMethods;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.interfaces.GalriDexCheckChangeListener;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.utils.UnitDateTime;
import com.galridex.widgets.CircularProgressBar;
import com.galridex.widgets.GalriDexRadioGroupGraph;
import com.highsoft.highcharts.core.HIChartView;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Every widget field stays null until initControls assigns it. Because the class implements the
 * listener interfaces itself, the same instance is passed to setOnClickListener,
 * addCheckedChangeListener and the calendar's month listener.
 */
public class ColumnChartFragment extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener, BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener, OldDataDownloadInterface {

    public TableLayout lnlSegment;
    public LinearLayout lnlHeader, tableRow2, tableRow3, tableRow4, tableRow5, tableRow6, tableRow7, tableRow8, rating_section, customButtonSection;
    public LinearLayout sleepDetailSection, layBlockHeartRate, layBlockTemp, layBlockSpo2, layStats, llStats;
    public RelativeLayout layGraph;
    public TextView tvLabelGraph, txtDate, lblSummary1, lblSummary2, lblSummary3, lblSummary4, lblSummary5;
    public TextView lblSummary6, lblSummary7, lblSummary8;
    public TextView txtSummary1, txtSummary2, txtSummary3, txtSummary4, txtSummary5;
    public TextView txtSummary6, txtSummary7, txtSummary8, sleepDate, sleepTime;
    public TextView mTvStartDate, mTvEndDate, isItCorrect, lineMonthly, lineDaily, lineYearly, lineWeekly;
    public HIChartView hiChartView;
    public RelativeLayout graphParentLayout;
    public MaterialCalendarView mCalendarView;
    public View divider1, divider2, divider3, divider4, divider5, divider6, divider7;
    public View dividerSleep1, dividerSleep2, dividerSleep3, dividerSleep4, dividerSleep5;
    public ImageView imgPrevious, imgNext, imgDownload, imvInfo, imvShare, ivRating1, ivRating2, ivRating3, ivRating4, ivRating5;
    public LinearLayout llRating1, llRating2, llRating3, llRating4, llRating5;
    public TextView tvRating1, tvRating2, tvRating3, tvRating4, tvRating5, tvHelp;
    public NestedScrollView nestedScrollView;
    public TextView note;
    public TextView mTvFollowed, mTvTotalDays, mTvCurrentStreak, mTvLongestStreak;
    public CircularProgressBar mProgressBar;
    public RecyclerView rvHabitFollowers;
    public TextView tvTotalHabitFollowers;
    public TextView tvHabitFollowerLabel;
    public LinearLayout llHabitFollower;

    /**
     * Root layout that every findViewById call in initControls and initCalendar searches, so it
     * must be inflated and assigned before either method runs.
     */
    public View view, layoutLegends;
    public Button btnToday, btnWeek, btnMonth, btnYear, checkCustomButton, closeCustomButton;
    /*Sleep Summary*/
    public TextView lblSleepSummary1, lblSleepSummary2, lblSleepSummary3, lblSleepSummary4, lblSleepSummary5;
    public TextView lblSleepSummary6, lblSleepSummary7, lblSleepSummary8, lblSleepSummary9, lblSleepSummary10;
    public TextView txtSleepSummary1, txtSleepSummary2, txtSleepSummary3, txtSleepSummary4, txtSleepSummary5;
    public TextView txtSleepSummary6, txtSleepSummary7, txtSleepSummary8, txtSleepSummary9, txtSleepSummary10;
    public TextView tvInsightDeep, tvInsightLight, tvInsightRestless;
    public LinearLayout laySummary1, laySummary2, laySummary3, laySummary4, laySummary5;
    /**
     * initControls registers this fragment with the group, so each change to its options arrives
     * in onCheckedChanged.
     */
    public GalriDexRadioGroupGraph rgTypeSleep;
    /**
     * Set to 0 when the "Night Sleep" option is checked and to 1 when "Day Sleep" is checked. Any
     * other name, or an uncheck, keeps the previous value, which starts at the int default of 0.
     */
    public int selectionType;
    public View products_layout;
    public TextView relatedProductsTitle;
    /**
     * initCalendar reads this to load the weekday letters for the calendar header, so it must be
     * non-null by then.
     */
    public Context context;
    /* for habit data*/
    public Bundle bundle;
    /**
     * Read by initCalendar and showView. The start and end dates must be numeric strings holding
     * seconds, and the habit type must be non-null, or the parse or the type check throws.
     */
    public Habits.Data.Habit mHabit;
    public RelativeLayout laySleepData;
    public LinearLayout layBlockRestingHR;

    /**
     * Binds every widget field from view and attaches this fragment as the listener. It finishes
     * with initCalendar, which depends on fields bound earlier in this method, so that call must
     * stay after the lookups.
     */
    public final void initControls() {
        layoutLegends = view.findViewById(R$id.layout_legends);
        llStats = view.findViewById(R$id.llStats);
        lnlHeader = view.findViewById(R$id.lnlHeader);
        lnlSegment = view.findViewById(R$id.lnlSegment);
        tvLabelGraph = view.findViewById(R$id.tvLabelGraph);
        divider1 = view.findViewById(R$id.divider1);
        divider2 = view.findViewById(R$id.divider2);
        divider3 = view.findViewById(R$id.divider3);
        divider4 = view.findViewById(R$id.divider4);
        divider5 = view.findViewById(R$id.divider5);
        divider6 = view.findViewById(R$id.divider6);
        divider7 = view.findViewById(R$id.divider7);
        dividerSleep1 = view.findViewById(R$id.dividerSleep1);
        dividerSleep2 = view.findViewById(R$id.dividerSleep2);
        dividerSleep3 = view.findViewById(R$id.dividerSleep3);
        dividerSleep4 = view.findViewById(R$id.dividerSleep4);
        dividerSleep5 = view.findViewById(R$id.dividerSleep5);
        mTvStartDate = view.findViewById(R$id.tv_start_date);
        mTvEndDate = view.findViewById(R$id.tv_end_date);
        imgPrevious = view.findViewById(R$id.imgPrevious);
        imvShare = view.findViewById(R$id.imvShare);
        imvInfo = view.findViewById(R$id.imvInfo);
        // Navigation, share and info icons all route their clicks to this fragment's onClick,
        // which tells them apart by the clicked view.
        imgPrevious.setOnClickListener(this);
        imvShare.setOnClickListener(this);
        imvInfo.setOnClickListener(this);
        imgNext = view.findViewById(R$id.imgNext);
        imgNext.setOnClickListener(this);
        imgDownload = view.findViewById(R$id.imgDownload);
        imgDownload.setOnClickListener(this);

        txtDate = view.findViewById(R$id.txtDate);
        txtDate.setOnClickListener(this);
        nestedScrollView = view.findViewById(R$id.nestedScrollView);
        btnToday = view.findViewById(R$id.btnToday);
        // Replaces whatever label the layout gives the first period button with the "daily" string
        // resource.
        btnToday.setText(getString(R$string.daily));
        btnToday.setOnClickListener(this);
        btnWeek = view.findViewById(R$id.btnWeek);
        btnWeek.setOnClickListener(this);
        btnMonth = view.findViewById(R$id.btnMonth);
        btnMonth.setOnClickListener(this);
        btnYear = view.findViewById(R$id.btnYear);
        btnYear.setOnClickListener(this);
        sleepDate = view.findViewById(R$id.tv_date);
        sleepTime = view.findViewById(R$id.tv_sleepTime);
        checkCustomButton = view.findViewById(R$id.customCheckButton);
        checkCustomButton.setOnClickListener(this);
        closeCustomButton = view.findViewById(R$id.customCloseButton);
        closeCustomButton.setOnClickListener(this);
        sleepDetailSection = view.findViewById(R$id.sleepTrackDetail);
        rating_section = view.findViewById(R$id.rating_section);
        customButtonSection = view.findViewById(R$id.customButtonSection);
        isItCorrect = view.findViewById(R$id.tv_isItCorrect);
        tvHelp = view.findViewById(R$id.tv_help);

        llRating1 = view.findViewById(R$id.llRating1);
        llRating2 = view.findViewById(R$id.llRating2);
        llRating3 = view.findViewById(R$id.llRating3);
        llRating4 = view.findViewById(R$id.llRating4);
        llRating5 = view.findViewById(R$id.llRating5);

        tvRating1 = view.findViewById(R$id.tvRating1);
        tvRating2 = view.findViewById(R$id.tvRating2);
        tvRating3 = view.findViewById(R$id.tvRating3);
        tvRating4 = view.findViewById(R$id.tvRating4);
        tvRating5 = view.findViewById(R$id.tvRating5);

        ivRating1 = view.findViewById(R$id.ivRating1);
        ivRating2 = view.findViewById(R$id.ivRating2);
        ivRating3 = view.findViewById(R$id.ivRating3);
        ivRating4 = view.findViewById(R$id.ivRating4);
        ivRating5 = view.findViewById(R$id.ivRating5);


        // The five rating rows are clickable as whole rows, not only through their icons or texts.
        llRating1.setOnClickListener(this);
        llRating2.setOnClickListener(this);
        llRating3.setOnClickListener(this);
        llRating4.setOnClickListener(this);
        llRating5.setOnClickListener(this);

        tableRow2 = view.findViewById(R$id.tableRow2);
        tableRow3 = view.findViewById(R$id.tableRow3);
        tableRow4 = view.findViewById(R$id.tableRow4);
        tableRow5 = view.findViewById(R$id.tableRow5);
        tableRow6 = view.findViewById(R$id.tableRow6);
        tableRow7 = view.findViewById(R$id.tableRow7);
        tableRow8 = view.findViewById(R$id.tableRow8);

        lblSummary1 = view.findViewById(R$id.lblSummary1);
        lblSummary2 = view.findViewById(R$id.lblSummary2);
        lblSummary3 = view.findViewById(R$id.lblSummary3);
        lblSummary4 = view.findViewById(R$id.lblSummary4);
        lblSummary5 = view.findViewById(R$id.lblSummary5);
        lblSummary6 = view.findViewById(R$id.lblSummary6);
        lblSummary7 = view.findViewById(R$id.lblSummary7);
        lblSummary8 = view.findViewById(R$id.lblSummary8);

        txtSummary1 = view.findViewById(R$id.txtSummary1);
        txtSummary2 = view.findViewById(R$id.txtSummary2);
        txtSummary3 = view.findViewById(R$id.txtSummary3);
        txtSummary4 = view.findViewById(R$id.txtSummary4);
        txtSummary5 = view.findViewById(R$id.txtSummary5);
        txtSummary6 = view.findViewById(R$id.txtSummary6);
        txtSummary7 = view.findViewById(R$id.txtSummary7);
        txtSummary8 = view.findViewById(R$id.txtSummary8);

        layStats = view.findViewById(R$id.layStats);
        laySleepData = view.findViewById(R$id.laySleepData);
        laySummary1 = view.findViewById(R$id.laySummary1);
        laySummary2 = view.findViewById(R$id.laySummary2);
        laySummary3 = view.findViewById(R$id.laySummary3);
        laySummary4 = view.findViewById(R$id.laySummary4);
        laySummary5 = view.findViewById(R$id.laySummary5);

        layBlockHeartRate = view.findViewById(R$id.layBlockHeartRate);
        layBlockTemp = view.findViewById(R$id.layBlockTemp);
        layBlockSpo2 = view.findViewById(R$id.layBlockSpo2);
        layBlockRestingHR = view.findViewById(R$id.layBlockRestingHR);

        lblSleepSummary1 = view.findViewById(R$id.lblSleepSummary1);
        lblSleepSummary2 = view.findViewById(R$id.lblSleepSummary2);
        lblSleepSummary3 = view.findViewById(R$id.lblSleepSummary3);
        lblSleepSummary4 = view.findViewById(R$id.lblSleepSummary4);
        lblSleepSummary5 = view.findViewById(R$id.lblSleepSummary5);
        lblSleepSummary6 = view.findViewById(R$id.lblSleepSummary6);
        lblSleepSummary7 = view.findViewById(R$id.lblSleepSummary7);
        lblSleepSummary8 = view.findViewById(R$id.lblSleepSummary8);
        lblSleepSummary9 = view.findViewById(R$id.lblSleepSummary9);
        lblSleepSummary10 = view.findViewById(R$id.lblSleepSummary10);

        txtSleepSummary1 = view.findViewById(R$id.txtSleepSummary1);
        txtSleepSummary2 = view.findViewById(R$id.txtSleepSummary2);
        txtSleepSummary3 = view.findViewById(R$id.txtSleepSummary3);
        txtSleepSummary4 = view.findViewById(R$id.txtSleepSummary4);
        txtSleepSummary5 = view.findViewById(R$id.txtSleepSummary5);
        txtSleepSummary6 = view.findViewById(R$id.txtSleepSummary6);
        txtSleepSummary7 = view.findViewById(R$id.txtSleepSummary7);
        txtSleepSummary8 = view.findViewById(R$id.txtSleepSummary8);
        txtSleepSummary9 = view.findViewById(R$id.txtSleepSummary9);
        txtSleepSummary10 = view.findViewById(R$id.txtSleepSummary10);
        tvInsightDeep = view.findViewById(R$id.tvInsightDeep);
        tvInsightLight = view.findViewById(R$id.tvInsightLight);
        tvInsightRestless = view.findViewById(R$id.tvInsightRestless);
        note = view.findViewById(R$id.note);
        lineDaily = view.findViewById(R$id.lineDaily);
        lineWeekly = view.findViewById(R$id.lineWeekly);
        lineMonthly = view.findViewById(R$id.lineMonthly);
        lineYearly = view.findViewById(R$id.lineYearly);

        mTvFollowed = view.findViewById(R$id.tv_followed);
        mTvTotalDays = view.findViewById(R$id.tv_total_days);
        mTvCurrentStreak = view.findViewById(R$id.tv_current_streak);
        mTvLongestStreak = view.findViewById(R$id.tv_longest_streak);
        mProgressBar = view.findViewById(R$id.pb_progress);
        rvHabitFollowers = view.findViewById(R$id.rvHabitFollowers);
        tvTotalHabitFollowers = view.findViewById(R$id.tvTotalHabitFollowers);
        tvHabitFollowerLabel = view.findViewById(R$id.tvHabitFollowerLabel);
        llHabitFollower = view.findViewById(R$id.llHabitFollower);

        products_layout = view.findViewById(R$id.products_layout);
        relatedProductsTitle = view.findViewById(R$id.relatedProductsTitle);

        // Must come after the lookups above. showView, reached through initCalendar, changes the
        // visibility of llStats, lnlHeader, lnlSegment, tvLabelGraph and the date texts, which
        // would still be null if this ran first.
        initCalendar();
        rgTypeSleep.addCheckedChangeListener(this);

        // The info icon is only ever made visible here. When isVitalBand returns false, the icon
        // keeps the visibility set in the layout.
        if (CommonMethods.isVitalBand(getActivity()))
            imvInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the habit calendar. It computes the habit date range, shows it, caps the calendar at
     * the last day of the current month and applies an initial selection. It then clears that
     * selection after a short delay and applies the preferred first weekday.
     */
    public final void initCalendar() {
        mCalendarView = view.findViewById(R$id.cal_month);
        // cal becomes the calendar's maximum date. calendarSelected is a separate copy that starts
        // at the current moment, so changing one does not move the other.
        Calendar cal = Calendar.getInstance();
        Calendar calendarSelected = (Calendar) cal.clone();
        Date startDate = new Date();
        // Stored values are whole seconds and Date expects milliseconds. For example, "90" becomes
        // 90000 ms. A non-numeric or null string makes Long.parseLong throw NumberFormatException.
        startDate.setTime(Long.parseLong(mHabit.getStartDate()) * 1000);
        Date endDate = new Date();
        endDate.setTime(Long.parseLong(mHabit.getEndDate()) * 1000);
        // Runs before the calendar is configured, so the date labels and section visibility are
        // set even if a later step fails.
        showView(startDate, endDate);
        // The selection is overridden only when the bundle exists and holds a non-null "todayDate"
        // string. Otherwise the current moment stays selected.
        if (bundle != null && bundle.containsKey("todayDate") && bundle.getString("todayDate") != null) {
            try {
                String dateString = bundle.getString("todayDate");
                // Expects the text in the app's day-month-year format. Any parse error drops to
                // the catch block below.
                Date d = CustomDateFormat.getDateDdMmmYyyy().parse(dateString);
                calendarSelected.setTime(d);
            } catch (Exception e) {
                // The stack trace is printed and calendarSelected keeps the current moment, so a
                // bad string never stops the calendar setup.
                CommonMethods.printStackTrace(e);
            }
        }
        // getActualMaximum follows the real month length, so the day becomes 31 in a 31-day month
        // and 28 or 29 in February. This lets the whole current month stay reachable.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));

        mCalendarView.setTileSizeDp(45);
        mCalendarView.setTopbarVisible(true);
        // Swiping between months is turned off, and month changes are reported to this fragment
        // through onMonthChanged.
        mCalendarView.setPagingEnabled(false);
        mCalendarView.setOnMonthChangedListener(this);
        mCalendarView.setWeekDayLabels(context.getResources().getStringArray(R$array.week_letters));
        // The edit must be committed for the maximum date and month display mode to take effect.
        // Months after the current one cannot be shown.
        mCalendarView.state().edit().setMaximumDate(cal).setCalendarDisplayMode(CalendarMode.MONTHS).commit();
        // The date is selected first and then cleared 50 ms later on the view's message queue, so
        // no day stays highlighted once the calendar has settled.
        mCalendarView.setSelectedDate(calendarSelected);
        mCalendarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCalendarView.clearSelection();
            }
        }, 50);
        // Called last so the first-weekday change is applied after the state edit above has been
        // committed.
        setWeekStartDay();
    }
    /**
     * Reads the stored week-start preference and commits the matching first day of the week to the
     * calendar.
     */
    public final void setWeekStartDay() {
        // The preference stored under "Monday" defaults to 1. Values 1 to 7 map in order from
        // Sunday to Saturday, and any other value falls back to Sunday, the same as 1.
        switch ((int) CommonMethods.getPreferences(getActivity(), "Monday", 1)) {
            case 1:
                mCalendarView.state().edit().setFirstDayOfWeek(Calendar.SUNDAY).commit();
                break;
            case 2:
                mCalendarView.state().edit().setFirstDayOfWeek(Calendar.MONDAY).commit();
                break;
            case 3:
                mCalendarView.state().edit().setFirstDayOfWeek(Calendar.TUESDAY).commit();
                break;
            case 4:
                mCalendarView.state().edit().setFirstDayOfWeek(Calendar.WEDNESDAY).commit();
                break;
            case 5:
                mCalendarView.state().edit().setFirstDayOfWeek(Calendar.THURSDAY).commit();
                break;
            case 6:
                mCalendarView.state().edit().setFirstDayOfWeek(Calendar.FRIDAY).commit();
                break;
            case 7:
                mCalendarView.state().edit().setFirstDayOfWeek(Calendar.SATURDAY).commit();
                break;
            default:
                mCalendarView.state().edit().setFirstDayOfWeek(Calendar.SUNDAY).commit();
                break;
        }
    }
    /**
     * Builds a two-line styled text block: the key in grey on the first line and the value in
     * larger dark text below it. Both strings are inserted into the HTML as given.
     */
    public final Spanned getVariableStyleText(String key, String value) {
        return Html.fromHtml("<p><font color='#808080'>" + key + "</font><br /><font color='#333333'><big><big>" + value + "</big></big></font></p>");
    }

    /**
     * Always shows the start date. The habit type then picks one of two layouts: either the chart
     * area is hidden and the real end date is shown, or the chart area is shown with a placeholder
     * end date.
     */
    public final void showView(Date startDate, Date endDate) {
        mTvStartDate.setText(getVariableStyleText(getString(R$string.strt_dat), UnitDateTime.getDisplayDate(startDate)));
        // A habit type of "0", compared case-insensitively, hides every chart-related section. Any
        // other value takes the else branch, and a null type throws here.
        if(mHabit.getHabitType().equalsIgnoreCase("0")) {
            llStats.setVisibility(View.GONE);
            layGraph.setVisibility(View.GONE);
            layoutLegends.setVisibility(View.GONE);
            lnlHeader.setVisibility(View.GONE);
            layGraph.setVisibility(View.GONE);
            lnlSegment.setVisibility(View.GONE);
            tvLabelGraph.setVisibility(View.GONE);
            graphParentLayout.setVisibility(View.GONE);
            hiChartView.setVisibility(View.GONE);
            // Only this branch shows the real end date passed in from initCalendar.
            mTvEndDate.setText(getVariableStyleText(getString(R$string.end_dte), UnitDateTime.getDisplayDate(endDate)));
        }
        else {
            graphParentLayout.setVisibility(View.VISIBLE);
            llStats.setVisibility(View.VISIBLE);
            layGraph.setVisibility(View.VISIBLE);
            layoutLegends.setVisibility(View.VISIBLE);
            lnlHeader.setVisibility(View.VISIBLE);
            lnlSegment.setVisibility(View.VISIBLE);
            tvLabelGraph.setVisibility(View.VISIBLE);
            // The end date label here is a literal English string with " - " as its value, not the
            // formatted end date.
            mTvEndDate.setText(getVariableStyleText("END DATE", " - "));
        }
    }
    /**
     * Updates selectionType from the checked option name, then redraws the sleep chart.
     */
    @Override public void onCheckedChanged(CompoundButton buttonView, String name, boolean isChecked) {
        if(isChecked && name.equalsIgnoreCase("Night Sleep")) selectionType = 0;
        else if(isChecked && name.equalsIgnoreCase("Day Sleep")) selectionType = 1;
        // The redraw runs on every change, including unchecks and names that leave selectionType
        // unchanged, so it always uses the latest stored selection.
        callSleepGarph(false);
    }

    /**
     * Takes a date-time string and returns only its time of day on a 12-hour clock. For example,
     * an input whose time part is 14:05 yields "02:05 PM" when the default locale is English.
     */
    public final String dateconvert(String str) {
        try {
            // Writes the raw input to standard output before parsing, so it shows up even when
            // parsing then fails.
            System.out.println("Given date is " + str);
            // The input must match year-month-day followed by 24-hour hours and minutes. Both
            // formatters use the default locale and time zone, so the clock time comes out
            // unchanged.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            // parse(String) does not need to consume the whole string, so any text after the
            // minutes, such as seconds, is ignored. Text that does not match the pattern throws,
            // and the catch block handles it.
            Date date1 = sdf1.parse(str);

            // 12-hour time with AM/PM marker
            return new SimpleDateFormat("hh:mm a").format(date1);
        } catch (Throwable thrown) {
            // parse failures are rethrown unchecked
            throw rethrow$(thrown);
        }
    }
}
