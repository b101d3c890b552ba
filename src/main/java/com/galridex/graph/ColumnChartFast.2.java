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

import com.branoza.GalriDex.R;
import com.galridex.adapters.BlocksOptionsAdapter;
import com.galridex.adapters.HabitFollowerAdapter;
import com.galridex.buildingblocks.OldDataDownloadInterface;
import com.galridex.constants.CommonMethods;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.interfaces.GalriDexCheckChangeListener;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.utils.UnitDateTime;
import com.highsoft.highcharts.core.HIChartView;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import java.util.Calendar;
import java.util.Date;

/**
 * This fragment shows a habit's calendar, chart and summary rows. It acts as the listener for its
 * own buttons, sleep switches, option and follower lists, month changes and old-data downloads.
 */
public class ColumnChartFast extends Fragment implements View.OnClickListener,GalriDexCheckChangeListener, BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener, OldDataDownloadInterface {
    public GraphMode selectedGraphMode;
    /**
     * This is set by onCheckedChanged and read when the sleep chart is redrawn.
     */
    public int selectionType = 0; // 0 means night and 1 means day
    public Context context;
    public Bundle bundle;
    public View view,layoutLegends;
    public TextView lineDaily, lineWeekly, lineMonthly, lineYearly;
    public View divider1, divider2, divider3, divider4, divider5, divider6, dividerSleep2, dividerSleep3, dividerSleep4, dividerSleep5;
    public TextView tvHelp;
    public ImageView imgDownload, imgPrevious, imgNext, imvShare, imvInfo;
    public Button btnToday, btnWeek, btnMonth, btnYear;

    public LinearLayout tableRow2, tableRow3, tableRow4, tableRow5, tableRow6, tableRow7, tableRow8;
    public TextView lblSummary1, lblSummary2, lblSummary3, lblSummary4, lblSummary5, lblSummary6, lblSummary7, lblSummary8;
    public TextView txtSummary1, txtSummary2, txtSummary3, txtSummary4, txtSummary5, txtSummary6, txtSummary7, txtSummary8;
    public LinearLayout layStats, laySummary1, laySummary2, laySummary3, laySummary4,laySummary5,layBlockHeartRate,layBlockTemp,layBlockSpo2,layBlockRestingHR;
    public RelativeLayout laySleepData;
    public TextView lblSleepSummary1, lblSleepSummary2, lblSleepSummary3, lblSleepSummary4, lblSleepSummary5, lblSleepSummary6, lblSleepSummary7, lblSleepSummary8,lblSleepSummary9,lblSleepSummary10;
    public TextView txtSleepSummary1, txtSleepSummary2, txtSleepSummary3, txtSleepSummary4, txtSleepSummary5, txtSleepSummary6, txtSleepSummary7, txtSleepSummary8,txtSleepSummary9,txtSleepSummary10;
    public TextView tvInsightDeep, tvInsightLight, tvInsightRestless, note;
    public TextView txtDate;
    public TextView mTvStartDate, mTvEndDate;
    public MaterialCalendarView mCalendarView;
    public Habits.Data.Habit mHabit;
    public RelativeLayout graphParentLayout;
    public LinearLayout llStats;
    public LinearLayout lnlHeader;
    public TableLayout lnlSegment;
    public RelativeLayout layGraph;

    public HIChartView hiChartView;
    public NestedScrollView nestedScrollView;
    //related products
    public View products_layout;
    public TextView relatedProductsTitle;
    public enum GraphMode {
        Steps,
        Calories,
        Water,
        Sleep,
        Skip
    }


    /**
     * This expects view, mHabit and context to be set first, because initCalendar reads the habit
     * dates and the week-letter resources.
     */
    public final void initControls() {
        layoutLegends = view.findViewById(R.id.layout_legends);
        llStats = view.findViewById(R.id.llStats);
        lnlHeader = view.findViewById(R.id.lnlHeader);
        lnlSegment = view.findViewById(R.id.lnlSegment);
        divider1 = view.findViewById(R.id.divider1);
        divider2 = view.findViewById(R.id.divider2);
        divider3 = view.findViewById(R.id.divider3);
        divider4 = view.findViewById(R.id.divider4);
        divider5 = view.findViewById(R.id.divider5);
        divider6 = view.findViewById(R.id.divider6);
        dividerSleep2 = view.findViewById(R.id.dividerSleep2);
        dividerSleep3 = view.findViewById(R.id.dividerSleep3);
        dividerSleep4 = view.findViewById(R.id.dividerSleep4);
        dividerSleep5 = view.findViewById(R.id.dividerSleep5);

        mTvStartDate = view.findViewById(R.id.tv_start_date);
        mTvEndDate = view.findViewById(R.id.tv_end_date);
        imgPrevious = view.findViewById(R.id.imgPrevious);
        imvShare = view.findViewById(R.id.imvShare);
        imvInfo = view.findViewById(R.id.imvInfo);
        imgPrevious.setOnClickListener(this);

        imvShare.setOnClickListener(this);
        imvInfo.setOnClickListener(this);

        imgNext = view.findViewById(R.id.imgNext);
        imgNext.setOnClickListener(this);
        imgDownload = view.findViewById(R.id.imgDownload);
        imgDownload.setOnClickListener(this);

        txtDate = view.findViewById(R.id.txtDate);
        txtDate.setOnClickListener(this);
        nestedScrollView=view.findViewById(R.id.nestedScrollView);
        btnToday = view.findViewById(R.id.btnToday);
        // The first segment button is relabelled with the daily string rather than keeping its
        // layout text.
        btnToday.setText(getString(R.string.daily));
        btnToday.setOnClickListener(this);
        btnWeek = view.findViewById(R.id.btnWeek);
        btnWeek.setOnClickListener(this);
        btnMonth = view.findViewById(R.id.btnMonth);
        btnMonth.setOnClickListener(this);
        btnYear = view.findViewById(R.id.btnYear);
        btnYear.setOnClickListener(this);

        tvHelp = view.findViewById(R.id.tv_help);

        tableRow2 = view.findViewById(R.id.tableRow2);
        tableRow3 = view.findViewById(R.id.tableRow3);
        tableRow4 = view.findViewById(R.id.tableRow4);
        tableRow5 = view.findViewById(R.id.tableRow5);
        tableRow6 = view.findViewById(R.id.tableRow6);
        tableRow7 = view.findViewById(R.id.tableRow7);
        tableRow8 = view.findViewById(R.id.tableRow8);
        lblSummary1 = view.findViewById(R.id.lblSummary1);
        lblSummary2 = view.findViewById(R.id.lblSummary2);
        lblSummary3 = view.findViewById(R.id.lblSummary3);
        lblSummary4 = view.findViewById(R.id.lblSummary4);
        lblSummary5 = view.findViewById(R.id.lblSummary5);
        lblSummary6 = view.findViewById(R.id.lblSummary6);
        lblSummary7 = view.findViewById(R.id.lblSummary7);
        lblSummary8 = view.findViewById(R.id.lblSummary8);
        txtSummary1 = view.findViewById(R.id.txtSummary1);
        txtSummary2 = view.findViewById(R.id.txtSummary2);
        txtSummary3 = view.findViewById(R.id.txtSummary3);
        txtSummary4 = view.findViewById(R.id.txtSummary4);
        txtSummary5 = view.findViewById(R.id.txtSummary5);
        txtSummary6 = view.findViewById(R.id.txtSummary6);
        txtSummary7 = view.findViewById(R.id.txtSummary7);
        txtSummary8 = view.findViewById(R.id.txtSummary8);
        layStats = view.findViewById(R.id.layStats);
        laySleepData = view.findViewById(R.id.laySleepData);
        laySummary1 = view.findViewById(R.id.laySummary1);
        laySummary2 = view.findViewById(R.id.laySummary2);
        laySummary3 = view.findViewById(R.id.laySummary3);
        laySummary4 = view.findViewById(R.id.laySummary4);
        laySummary5 = view.findViewById(R.id.laySummary5);

        layBlockHeartRate = view.findViewById(R.id.layBlockHeartRate);
        layBlockTemp = view.findViewById(R.id.layBlockTemp);
        layBlockSpo2 = view.findViewById(R.id.layBlockSpo2);
        layBlockRestingHR = view.findViewById(R.id.layBlockRestingHR);
        lblSleepSummary1 = view.findViewById(R.id.lblSleepSummary1);
        lblSleepSummary2 = view.findViewById(R.id.lblSleepSummary2);
        lblSleepSummary3 = view.findViewById(R.id.lblSleepSummary3);
        lblSleepSummary4 = view.findViewById(R.id.lblSleepSummary4);
        lblSleepSummary5 = view.findViewById(R.id.lblSleepSummary5);
        lblSleepSummary6 = view.findViewById(R.id.lblSleepSummary6);
        lblSleepSummary7 = view.findViewById(R.id.lblSleepSummary7);
        lblSleepSummary8 = view.findViewById(R.id.lblSleepSummary8);
        lblSleepSummary9 = view.findViewById(R.id.lblSleepSummary9);
        lblSleepSummary10 = view.findViewById(R.id.lblSleepSummary10);

        txtSleepSummary1 = view.findViewById(R.id.txtSleepSummary1);
        txtSleepSummary2 = view.findViewById(R.id.txtSleepSummary2);
        txtSleepSummary3 = view.findViewById(R.id.txtSleepSummary3);
        txtSleepSummary4 = view.findViewById(R.id.txtSleepSummary4);
        txtSleepSummary5 = view.findViewById(R.id.txtSleepSummary5);
        txtSleepSummary6 = view.findViewById(R.id.txtSleepSummary6);
        txtSleepSummary7 = view.findViewById(R.id.txtSleepSummary7);
        txtSleepSummary8 = view.findViewById(R.id.txtSleepSummary8);
        txtSleepSummary9 = view.findViewById(R.id.txtSleepSummary9);
        txtSleepSummary10 = view.findViewById(R.id.txtSleepSummary10);
        tvInsightDeep = view.findViewById(R.id.tvInsightDeep);
        tvInsightLight = view.findViewById(R.id.tvInsightLight);
        tvInsightRestless = view.findViewById(R.id.tvInsightRestless);
        note = view.findViewById(R.id.note);
        lineDaily = view.findViewById(R.id.lineDaily);
        lineWeekly = view.findViewById(R.id.lineWeekly);
        lineMonthly = view.findViewById(R.id.lineMonthly);
        lineYearly = view.findViewById(R.id.lineYearly);


        //related products
        products_layout = view.findViewById(R.id.products_layout);
        relatedProductsTitle = view.findViewById(R.id.relatedProductsTitle);

        initCalendar();
        // The info icon is only ever made visible here. For other bands it keeps the visibility
        // set in the layout.
        if (CommonMethods.isVitalBand(getActivity())) {
            imvInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, String title, boolean state) {
        // Only a checked switch with a matching title changes selectionType: 0 is night and 1 is
        // day. An unchecked switch or any other title keeps the previous value but still redraws.
        // A checked switch with a null title throws, since state is tested first.
        if (state && title.equalsIgnoreCase("Night Sleep")) {
            selectionType = 0;
        } else if (state && title.equalsIgnoreCase("Day Sleep")) {
            selectionType = 1;
        }

        callSleepGarph();
    }

    public final void showView(Date startDateT, Date endDateT) {
        mTvStartDate.setText(getVariableStyleText(getString(R.string.strt_dat), UnitDateTime.getDisplayDate(startDateT)));

        // Habit type "0" hides the whole graph area and shows the real end date. Every other type
        // shows the graph and puts " - " in place of the end date.
        if (mHabit.getHabitType().equalsIgnoreCase("0")) {
            llStats.setVisibility(View.GONE);
            layGraph.setVisibility(View.GONE);
            layoutLegends.setVisibility(View.GONE);
            lnlHeader.setVisibility(View.GONE);
            layGraph.setVisibility(View.GONE);
            lnlSegment.setVisibility(View.GONE);
            graphParentLayout.setVisibility(View.GONE);
            hiChartView.setVisibility(View.GONE);

            mTvEndDate.setText(getVariableStyleText(getString(R.string.end_dte), UnitDateTime.getDisplayDate(endDateT)));
        } else {
            graphParentLayout.setVisibility(View.VISIBLE);
            llStats.setVisibility(View.VISIBLE);
            layGraph.setVisibility(View.VISIBLE);
            layoutLegends.setVisibility(View.VISIBLE);
            lnlHeader.setVisibility(View.VISIBLE);
            lnlSegment.setVisibility(View.VISIBLE);
            mTvEndDate.setText(getVariableStyleText("END DATE", " - "));
        }
    }

    public final void initCalendar() {
        mCalendarView = view.findViewById(R.id.cal_month);
        Calendar selectCalDay = Calendar.getInstance();
        final Calendar preselectCalDay = (Calendar) selectCalDay.clone();

        Date startDateT = new Date();
        // Start and end are epoch seconds held as strings, so they are scaled to milliseconds. The
        // 1000L keeps the product in long, for example "86400" becomes 86,400,000 ms. A null or
        // non-numeric value throws here, because the parse sits outside the try below.
        startDateT.setTime(Long.parseLong(mHabit.getStartDate()) * 1000L);
        Date endDateT = new Date();
        endDateT.setTime(Long.parseLong(mHabit.getEndDate()) * 1000L);

        // This must run after initControls has bound mTvStartDate, mTvEndDate and the layout
        // views, because showView writes to them.
        showView(startDateT, endDateT);

        // The "todayDate" extra only changes which day is preselected. If it fails to parse, the
        // exception is logged and the preselection stays at the current time.
        if (bundle != null && bundle.containsKey("todayDate") && bundle.getString("todayDate") != null) {
            String dateInString = "";
            try {
                dateInString = bundle.getString("todayDate");
                preselectCalDay.setTime(CustomDateFormat.getDateDdMmmYyyy().parse(dateInString));

            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
        // The clone above is taken before this line, so the preselected day keeps today's date.
        // Only the maximum moves to the last day of the current month. For example, on the 10th of
        // a 30-day month the maximum is the 30th, so the whole current month stays selectable.
        selectCalDay.set(Calendar.DATE, selectCalDay.getActualMaximum(Calendar.DAY_OF_MONTH));

        mCalendarView.setTileSizeDp(45);
        mCalendarView.setTopbarVisible(true);
        // Paging is off, so the shown month changes only through the calendar's top bar, which is
        // made visible above.
        mCalendarView.setPagingEnabled(false);
        mCalendarView.setOnMonthChangedListener(this);
        mCalendarView.setWeekDayLabels(context.getResources().getStringArray(R.array.week_letters));
        mCalendarView.state().edit().setMaximumDate(selectCalDay).setCalendarDisplayMode(CalendarMode.MONTHS).commit();
        // The date is selected and then cleared 50 ms later, so no day stays highlighted after
        // setup.
        mCalendarView.setSelectedDate(preselectCalDay);
        mCalendarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCalendarView.clearSelection();
            }
        }, 50);

        // This runs after the maximum date and display mode are committed. Each commit applies its
        // own state edit.
        setWeekStartDay();
    }

    /**
     * The title is shown in grey, and the value is shown darker at two steps of big. Both strings
     * are placed into the markup as given.
     */
    public final Spanned getVariableStyleText(String title, String values) {
        return Html.fromHtml("<p><font color='#808080'>"
                + title + "</font><br /><font color='#333333'><big><big>"
                + values + "</big></big></font></p>");
    }


    public final void setWeekStartDay() {
        // The stored value follows the Calendar constants, 1 = SUNDAY through 7 = SATURDAY, so 2
        // selects Monday. Any value outside 1..7 falls back to Sunday, the same as the default of
        // 1.
        int weekDay = (int) CommonMethods.getPreferences(getActivity(), "Monday",1);
        switch (weekDay) {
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
     * Each branch sets only some rows and dividers, and the ones it skips keep whatever an earlier
     * call left. For example, after the fallback branch hides tableRow2 and tableRow5, the Steps
     * branch does not show them again.
     */
    public final void UpdateVisibility() {
        if (GraphMode.Steps.equals(selectedGraphMode)) {
            tableRow3.setVisibility(View.GONE);
            tableRow4.setVisibility(View.VISIBLE);
            tableRow6.setVisibility(View.VISIBLE);
            tableRow7.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            divider3.setVisibility(View.GONE);
            divider4.setVisibility(View.VISIBLE);
            divider5.setVisibility(View.VISIBLE);
            divider6.setVisibility(View.VISIBLE);
        } else if (GraphMode.Sleep.equals(selectedGraphMode)) {
            lblSummary5.setText(getString(R.string.total_sleep));
            lblSummary5.setVisibility(View.VISIBLE);
            // The label is emptied but left visible, so it still takes up its space in the row.
            lblSummary6.setText("");
            lblSummary6.setVisibility(View.VISIBLE);
            tableRow5.setVisibility(View.VISIBLE);
            tableRow4.setVisibility(View.GONE);
            tableRow6.setVisibility(View.GONE);
            divider5.setVisibility(View.GONE);
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            divider3.setVisibility(View.VISIBLE);
            divider4.setVisibility(View.GONE);
        } else {
            tableRow2.setVisibility(View.GONE);
            tableRow3.setVisibility(View.GONE);
            tableRow4.setVisibility(View.GONE);
            tableRow5.setVisibility(View.GONE);
            tableRow6.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
            divider4.setVisibility(View.GONE);
            divider5.setVisibility(View.GONE);
        }
    }

}
