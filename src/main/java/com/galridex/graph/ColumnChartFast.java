package com.galridex.graph;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.adapters.BlocksOptionsAdapter;
import com.galridex.adapters.HabitFollowerAdapter;
import com.galridex.adapters.SleepGraphBlocksAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.buildingblocks.OldDataDownloadInterface;
import com.galridex.constants.CommonMethods;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.interfaces.GalriDexCheckChangeListener;
import com.galridex.logfood.CustomDateFormat;
import com.highsoft.highcharts.core.HIChartView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import java.util.ArrayList;
import java.util.Calendar;
import org.json.JSONObject;

/**
 * Fragment that draws the stats charts for a habit, passed in the "habit" argument; it also
 * receives the OldDataDownloadInterface callbacks.
 */
public class ColumnChartFast extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener, BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener, OldDataDownloadInterface {
    public Context context;

    public enum GraphMode {
        Steps,
        Calories,
        Water,
        Sleep,
        Skip
    }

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

    public final int STEP_HR_COLUMN = 24;
    /**
     * Static and not final, so stepsDataFetched sets it for every instance and for later hourly
     * step loads.
     */
    public static int STEP_HR_SUBCOLUMN = 4; //6*4=24 Hours
    public final int STEP_WEEK_SUBCOLUMN = 1;
    public final int STEP_WEEK_COLUMN = 7;
    public final int STEP_MONTH_SUBCOLUMN = 1;
    /**
     * Not final, unlike the other column counts, so it can be reassigned at run time.
     */
    public int STEP_MONTH_COLUMN = 5;
    public final int STEP_YEAR_SUBCOLUMN = 1;
    public final int STEP_YEAR_COLUMN = 12;
    /**
     * Sleep charts use three subcolumns per column at week, month and year scale, e.g. a week is 7
     * x 3 = 21 bars.
     */
    public final int SLEEP_YEAR_SUBCOLUMN = 3;
    public final int SLEEP_YEAR_COLUMN = 12;
    public final int SLEEP_MONTH_SUBCOLUMN = 3;
    public final int SLEEP_MONTH_COLUMN = 5;
    public final int SLEEP_WEEK_SUBCOLUMN = 3;
    public final int SLEEP_WEEK_COLUMN = 7;
    /**
     * Hourly sleep splits each of the 24 columns into 30 subcolumns, 720 slots in all.
     */
    public final int SLEEP_HR_SUBCOLUMN = 30;
    public final int SLEEP_HR_COLUMN = 24;

    public View layoutLegends;

    /**
     * All four calendars are set when the fragment object is built, not when its view is created.
     */
    public Calendar calendarToday = Calendar.getInstance();
    public Calendar calendarWeek = Calendar.getInstance();
    public Calendar calendarMonth = Calendar.getInstance();
    public Calendar calendarYear = Calendar.getInstance();

    //get data according to selected graph type
    public GraphType selectedGraphType = GraphType.StepSixHr;
    public GraphMode selectedGraphMode;

    //bar colors for steps for various time stamp
    public final String STEP_BAR_COLOR = "#FFA500";

    //bar colors for water for various time stamp
    public final String WATER_BAR_COLOR = "#58ACFA";

    //bar color for calories for various time stamp
    public final String CALORIES_BAR_COLOR = "#DF0101";

    //bar color for sleep
    public final String SLEEP_LG_BAR_COLOR = "#4FC3F7";
    public final String SLEEP_DG_BAR_COLOR = "#01579B";
    public final String SLEEP_RED_BAR_COLOR = "#F8BBD0";
    public final String SLEEP_PURPLE_BAR_COLOR = "#8d32a8";
    public final String COLOR_GREEN = "#27b63c";
    public final String COLOR_GRAY = "#a7a7a7";
    public final String COLOR_GRAY_LINE = "#f6f6f6";

    public TextView txtSummary1, txtSummary2, txtSummary3, txtSummary4, txtSummary5, txtSummary6, txtSummary7, txtSummary8;
    public TextView lblSummary1, lblSummary2, lblSummary3, lblSummary4, lblSummary5, lblSummary6, lblSummary7, lblSummary8;
    public View divider1, divider2, divider3, divider4, divider5, divider6;
    public LinearLayout laySummary1, laySummary2, laySummary3, laySummary4, laySummary5;
    public LinearLayout tableRow2, tableRow3, tableRow4, tableRow5, tableRow6, tableRow7, tableRow8;
    public TextView txtSleepSummary1, txtSleepSummary2, txtSleepSummary3, txtSleepSummary4, txtSleepSummary5, txtSleepSummary6, txtSleepSummary7, txtSleepSummary8, txtSleepSummary9, txtSleepSummary10;
    public TextView lblSleepSummary1, lblSleepSummary2, lblSleepSummary3, lblSleepSummary4, lblSleepSummary5, lblSleepSummary6, lblSleepSummary7, lblSleepSummary8, lblSleepSummary9, lblSleepSummary10;
    public RelativeLayout laySleepData;
    public View dividerSleep2, dividerSleep3, dividerSleep4, dividerSleep5;
    public ArrayList statsList = new ArrayList();

    public HIChartView hiChartView;
    public RelativeLayout graphParentLayout;
    public Handler handler;
    public TableLayout lnlSegment; // layout variables
    public TextView lineDaily, lineWeekly, lineMonthly, lineYearly, txtDate;

    public View products_layout;
    public TextView relatedProductsTitle;
    public RecyclerView productsRecyclerView;
    public View view;
    public RecyclerView rvBlogs;
    public MaterialCalendarView mCalendarView;
    public Boolean selectedToday = Boolean.FALSE;
    public RelativeLayout layGraph;
    public RecyclerView rvBlocks;
    public SleepGraphBlocksAdapter adapter;
    public LinearLayout llStats, layBlockHeartRate, layBlockSpo2, layBlockTemp, layBlockRestingHR;
    public GridLayout layDynamicSleepStats;
    public int result = 2, userGivenRating = 0, pageId = 1;
    public final ArrayList listSellerRecommended = new ArrayList();
    public JSONObject sleepDataLAstRecord = null;
    public Button btnWeek, btnMonth, btnYear, btnToday;
    public ImageView imvInfo, imgNext, imgPrevious, imvShare, imgDownload;
    public Habits.Data.Habit mHabit;

    public DatabaseHandler mDbHandler;
    public Bundle bundle;
    public LinearLayout lnlHeader, layStats;
    public TextView tvInsightLight, tvInsightDeep, tvInsightRestless, note, mTvStartDate, mTvEndDate;
    public TextView tvHelp;
    public Context mActivity;
    /**
     * Static, so it is shared by every instance; nothing in this class sets it back to false.
     */
    public static boolean isFast;
    public ArrayList listHabitFollower;
    public final ArrayList list = new ArrayList();
    public int dateTypes = 0;

    public HabitFollowerAdapter adapterHabitFollower;
    public NestedScrollView nestedScrollView;
    public final ArrayList graphList = new ArrayList();

    public int selectionType = 0;

    public ColumnChartFast() {
    }

    @Override
    public void waterDataFetched() {
        CommonMethods.printLog("e", "OldDataDownloadInterface", "waterDataFetched");
        // Each data-fetched callback redraws today's hourly chart for its own mode, whatever graph
        // type is selected.
        loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, STEP_HR_COLUMN, GraphType.WaterHr, Color.parseColor(WATER_BAR_COLOR));
    }

    @Override
    public void sleepDataFetched() {
        CommonMethods.printLog("e", "OldDataDownloadInterface", "sleepDataFetched");
        loadChart(calendarToday.getTime(), SLEEP_HR_SUBCOLUMN, SLEEP_HR_COLUMN, GraphType.SleepHr, Color.parseColor(SLEEP_DG_BAR_COLOR));
    }

    @Override
    public void stepsDataFetched() {
        CommonMethods.printLog("e", "OldDataDownloadInterface", "sleepDataFetched");
        // Phone sensor and InxFit trackers take precedence, so a device matching both checks gets
        // 4 subcolumns, not 6.
        if (CommonMethods.isPhoneSensorConnected(getActivity()) || CommonMethods.isInxFitTracker(getActivity())) {
            STEP_HR_SUBCOLUMN = 4;
        } else if (CommonMethods.isVitalBand(getActivity()))
            STEP_HR_SUBCOLUMN = 6;
        else
            STEP_HR_SUBCOLUMN = 4;
        loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, STEP_HR_COLUMN, GraphType.StepHr, Color.parseColor(STEP_BAR_COLOR));

    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Both fields hold the same context; onCreateView uses it for the database and
        // preferences, and onAttach runs before it.
        this.context = (Context) activity;
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_column_chart_fast, container, false);
        bundle = getArguments();
        if (bundle != null) {
            mHabit = bundle.getParcelable("habit");
        }
        try {
            isFast = true;
            // The views are looked up before hideBlocksLay and initControls run.
            graphParentLayout = (RelativeLayout) view.findViewById(R.id.chart);
            productsRecyclerView = (RecyclerView) view.findViewById(R.id.products_recyc);
            rvBlogs = (RecyclerView) view.findViewById(R.id.rvBlogs);
            mDbHandler = DatabaseHandler.getInstance(context);
            hiChartView = (HIChartView) view.findViewById(R.id.area);
            layGraph = (RelativeLayout) view.findViewById(R.id.layGraph);
            rvBlocks = (RecyclerView) view.findViewById(R.id.rv_blocks);
            layDynamicSleepStats = (GridLayout) view.findViewById(R.id.layDynamicSleepStats);
            // Any exception here or in the setup calls is only logged, and the view is still
            // returned.
            hideBlocksLay();
            initControls();
            setHabitInitialDetails();

            // The stored value only replaces the default of 2 when it is an Integer; it goes
            // through getStartWeek first, and is read before the default chart is loaded.
            Object response = CommonMethods.getPreferences(context, "Monday", 1);
            if (response instanceof Integer) {
                result = ((Integer) response);
                result = CommonMethods.getStartWeek(result);
            }

            loadDefaultDataToday(false, false);

            CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 Enter Page " + selectedGraphMode);

            UpdateVisibility();
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }

        // Sent after the try block, so the visit is recorded even if setup threw, but only when a
        // habit with a title was passed.
        if (mHabit != null && mHabit.getTitle() != null)
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("HabitDetail_StatsTab", mHabit.getTitle(), "Habit"));
        return view;
    }

    /**
     * Expects mHabit to be set; onCreateView calls it inside its try block.
     */
    public final void setHabitInitialDetails() {
        listHabitFollower = new ArrayList();
        adapterHabitFollower = new HabitFollowerAdapter(getActivity(), listHabitFollower, this);

        if (mHabit.getHabitType().equalsIgnoreCase("3")) {

        } else if (mHabit.getHabitType().equalsIgnoreCase("1")) {

        } else if (mHabit.getHabitType().equalsIgnoreCase("2")) {
        }
        Calendar calendarMonth = Calendar.getInstance();
        Calendar calendarToday = (Calendar) calendarMonth.clone();
        // The date comes from the "todayDate" argument and is parsed with getDateDdMmmYyyy; if it
        // fails to parse, the error is logged and the current date is kept.
        if (bundle != null && bundle.containsKey("todayDate") && bundle.getString("todayDate") != null) {
            try {
                String todayDate = bundle.getString("todayDate");
                calendarToday.setTime(CustomDateFormat.getDateDdMmmYyyy().parse(todayDate));

            } catch (Exception ex) {
                CommonMethods.printStackTrace(ex);
            }
        }
        // Moves the date to the last day of the current month, e.g. the 30th in a 30-day month.
        calendarMonth.set(Calendar.DATE, calendarMonth.getActualMaximum(Calendar.DATE));
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Arguments are given through setArguments so the "habit" and "todayDate" keys are still there
     * when the system recreates the fragment.
     */
    public static ColumnChartFast newInstance(Bundle bundle) {
        ColumnChartFast fragment = new ColumnChartFast();
        fragment.setArguments(bundle);
        return fragment;
    }
}
