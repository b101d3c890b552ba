/*
 * Draws a habit's stats screen: a month calendar that marks check-in days, and Highcharts column
 * charts of steps, calories, water, sleep or skip data for a day, week, month or year.
 * onCreateView reads the habit and the "graphType" and "selectedDateTime" arguments, binds the
 * views, and calls loadDefaultDataToday, which sets selectedGraphMode and selectedGraphType and
 * calls loadChart. loadChart reads the database for the period, fills the summary labels and hands
 * the values to one of the point builders. Each builder wraps its DataPointModel list in a Bundle
 * for HChartGraphsHelper and pushes the resulting HIOptions into hiChartView. The period buttons
 * and the arrows move one of four per-period calendars and reload the chart, with dateTypes
 * recording which calendar is checked against the join date. Sleep day charts also plot heart
 * rate, SpO2 and temperature blocks through loadBlocks, and collect averages and bed and rise
 * times in statsList, which loadDynamicStats lays out two per row.
 */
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
import android.text.Html;
import android.text.Spanned;
import android.widget.CompoundButton;
import com.galridex.utils.UnitDateTime;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import java.util.Date;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import com.galridex.graph.graphsModels.DataPointModel;
import com.galridex.graph.hChartUtils.HChartGraphsHelper;
import com.galridex.models.ProfileData;
import com.galridex.utils.UnitWaterLog;
import com.highsoft.highcharts.common.hichartsclasses.HIOptions;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import com.google.gson.Gson;
import com.galridex.utils.DateTimeUtils;
import com.highsoft.highcharts.common.HIColor;
import org.json.JSONArray;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.galridex.generic.GenericUIActivity;
import com.galridex.models.HeartRateModel;
import com.galridex.models.SleepStatsModel;
import com.galridex.models.SleepVitalGraphModel;
import com.galridex.temprature.models.SpO2Model;
import com.galridex.temprature.models.TempratureModel;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.DateFormat;
import static com.galridex.constants.CommonMethods.getLocalizedString;
import static com.galridex.constants.CommonMethods.isInxFitTracker;
import static com.galridex.constants.CommonMethods.isPhoneSensorConnected;
import static com.galridex.constants.CommonMethods.isVitalBand;
import static com.galridex.constants.CommonMethods.printStackTrace;
import com.galridex.buildingblocks.DownloadServerData;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Display;
import android.view.Gravity;
import com.galridex.activities.FriendsLongestStreakActivity;
import com.galridex.ecg.ECGReportActivity;
import com.galridex.widgets.CalendarDecorators.DefaultTransparentCalendarDecorator;
import com.galridex.widgets.CalendarDecorators.OneDayProgressDecorator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import java.util.StringTokenizer;

/**
 * Fragment that draws the stats charts for a habit, passed in the "habit" argument; it also
 * receives the OldDataDownloadInterface callbacks.
 *
 * This fragment shows a habit's calendar, chart and summary rows. It acts as the listener for its
 * own buttons, sleep switches, option and follower lists, month changes and old-data downloads.
 *
 * Fragment that draws column charts for a day, week, month or year into hiChartView and fills the
 * summary labels beneath it.
 *
 * Fragment that draws sleep charts with Highcharts. Both methods pass their points to
 * HChartGraphsHelper under the bundle key "key_graph_type_sleep", then push the resulting options
 * into hiChartView and reload it.
 *
 * Fragment that draws activity, water and sleep charts into a HIChartView, either from prepared
 * data lists or from database cursors.
 *
 * Fragment that shows the daily, weekly, monthly and yearly column charts for
 * steps, calories, water, sleep and skipping.
 *
 * Fragment that charts steps, calories, water, sleep and skip data by period, and fills the sleep
 * vitals summary and graphs.
 *
 * This fragment is used to display column based charts
 *
 * This fragment draws column charts for steps, calories, skip, water and sleep, and moves them
 * back and forth by day, week, month or year without going before the join date.
 */
@SuppressWarnings("ALL")
public class ColumnChartFast extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener, BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener, OldDataDownloadInterface {
 // 0 means night and 1 means day
    public Context context;

    /**
     * The measure being charted. loadDefaultDataToday maps the argument codes 0 to 4 to Steps,
     * Water, Sleep, Calories and Skip, and every load and navigation branch chooses its colour,
     * column counts and graph type by this value.
     */
    public enum GraphMode {
        Steps,
        Calories,
        Water,
        /**
         * Sleep is the only mode whose day view goes through callSleepGarph and the day/night
         * sleep builders rather than generateSubcolumnsData, and the only one that uses the
         * dynamic stats grid.
         */
        Sleep,
        /**
         * Skip has no day view. loadDefaultDataToday hides btnToday and its underline for it and
         * goes straight to the week chart.
         */
        Skip
    }
    /**
     * Each constant pairs a metric with a period: SixHr, Hr, Week, Month or Year.
     *
     * Types are grouped by period. The loaders here only pick the Week, Month and Year members,
     * chosen from selectedGraphMode.
     *
     * The suffix names the period shown: Hr is one day split by hour, then Week, Month and Year.
     * loadNextData has no case for the SixHr types or for SkipHr.
     *
     * Each name joins a measure with a period. The period decides which calendar, label pattern
     * and dateTypes value the navigation methods use.
     */
    public enum GraphType {
        /**
         * StepSixHr is the starting value of selectedGraphType and is replaced as soon as a mode
         * is chosen. loadPrevData has no case for any SixHr member either, and no code in this
         * class assigns SkipHr.
         */
        StepSixHr,StepHr,CaloriesSixHr, CaloriesHr, SkipHr,
        StepWeek,CaloriesWeek,SkipWeek,
        StepMonth, CaloriesMonth, SkipMonth,WaterHr,SleepHr,
        /**
         * loadChart tests graphType.toString().contains("Year") when it decides the back arrow.
         * Every yearly member must keep "Year" in its name, and no other member may contain it.
         */
        WaterMonth,SleepMonth,WaterWeek,SleepWeek,StepYear,CaloriesYear,SkipYear,WaterYear,SleepYear
    }

    /**
     * Hours across the day view. The three data-fetched callbacks pass this field, while the other
     * day loaders pass a literal 24, so the two must be changed together.
     */
    public final int STEP_HR_COLUMN = 24;
    /**
     * Static and not final, so stepsDataFetched sets it for every instance and for later hourly
     * step loads.
     *
     * This is static, so it is shared by every instance. loadDefaultDataToday rewrites it for
     * steps, and the water and calories daily charts reuse whatever value steps last set.
     *
     * Default is 4 sub-columns per hour. StepHr may switch it to 6 depending on the connected
     * device.
     */
    public static int STEP_HR_SUBCOLUMN = 4; //6*4=24 Hours
    public final int STEP_WEEK_SUBCOLUMN = 1;
    public final int STEP_WEEK_COLUMN = 7;
    public final int STEP_MONTH_SUBCOLUMN = 1;
    //Date Types as per type 1 for week 2 for month 3 for Year
    /**
     * Not final, unlike the other column counts, so it can be reassigned at run time.
     *
     * Column count passed to the month charts for Step, Calories, Skip and Water.
     *
     * This holds 0 until assigned. The step, calories, water and skip month charts pass it as
     * their column count.
     */
    public int STEP_MONTH_COLUMN = 5;
    public final int STEP_YEAR_SUBCOLUMN = 1;
    public final int STEP_YEAR_COLUMN = 12;
    public final int SLEEP_YEAR_SUBCOLUMN = 3;
    public final int SLEEP_YEAR_COLUMN = 12;
    public final int SLEEP_MONTH_SUBCOLUMN = 3;
    public final int SLEEP_MONTH_COLUMN = 5;
    public final int SLEEP_WEEK_SUBCOLUMN = 3;
    public final int SLEEP_WEEK_COLUMN = 7;
    /**
     * The same 30 that callSleepGarph and the sleep arrows pass for the day chart. loadChart's
     * SleepHr path does not read it and always passes 5 subcolumns to the sleep builders.
     */
    public final int SLEEP_HR_SUBCOLUMN = 30;
    public final int SLEEP_HR_COLUMN = 24;

    /**
     * Legend row under the chart. showView shows it for habits not of type "0", and each water
     * branch of loadChart hides it again.
     */
    public View layoutLegends;

    /**
     * All four calendars are set when the fragment object is built, not when its view is created.
     *
     * Each period keeps its own calendar, so switching tabs preserves each position. The Today,
     * Month and Year buttons reset their own calendar to now, while Week keeps calendarWeek.
     *
     * Each period keeps its own calendar, so stepping in one view leaves the position of the
     * others untouched. The hour views also compare against a fresh Calendar.getInstance(), never
     * against calendarToday.
     *
     * Each period keeps its own calendar, so moving through weeks does not change the day, month
     * or year position.
     */
    public Calendar calendarToday = Calendar.getInstance(); //Date: Initialize clean calendar
    public Calendar calendarWeek = Calendar.getInstance();    //Date: Initialize calendar for week
    public Calendar calendarMonth = Calendar.getInstance();   //Date: Initialize calendar for month
    /**
     * The water and sleep year branches of loadChart read only the YEAR field of this calendar to
     * build a January to December range. Its day and time are irrelevant there.
     */
    public Calendar calendarYear = Calendar.getInstance();

    /**
     * This decides which switch case runs in loadNextData, and so which of the four calendars
     * advances.
     */
    //get data according to selected graph type
    public GraphType selectedGraphType = GraphType.StepSixHr;
    /**
     * Null until loadDefaultDataToday maps an argument code to a mode. On the first load, a code
     * outside 0 to 4, including the -1 default, leaves it null, and then none of the mode branches
     * draws a chart.
     */
    public GraphMode selectedGraphMode;

    //bar colors for steps for various time stamp
    public final String STEP_BAR_COLOR = "#FFA500";

    //bar colors for water for various time stamp
    public final String WATER_BAR_COLOR = "#58ACFA";

    //bar color for calories for various time stamp
    public final String CALORIES_BAR_COLOR = "#DF0101";

    //bar color for sleep
    public final String SLEEP_LG_BAR_COLOR = "#4FC3F7";
    /**
     * Passed by sleepDataFetched as the colour argument. The sleep builders ignore it and colour
     * each bar from getHChartSleepSubColValueForIntensityV2 or from their own inline values.
     */
    public final String SLEEP_DG_BAR_COLOR = "#01579B";
    /**
     * The period sleep builder writes these values inline: this one for almostAwake, the purple
     * one for remSleep, SLEEP_LG_BAR_COLOR for lightSleep and SLEEP_DG_BAR_COLOR for deepSleep.
     * Changing a field here does not recolour those bars.
     */
    public final String SLEEP_RED_BAR_COLOR = "#F8BBD0";
    public final String SLEEP_PURPLE_BAR_COLOR = "#8d32a8";
    /**
     * The load*Data methods write the same three hex values inline. Green marks the active period
     * button and underline, COLOR_GRAY the inactive button text and COLOR_GRAY_LINE the inactive
     * underlines.
     */
    public final String COLOR_GREEN = "#27b63c";
    public final String COLOR_GRAY = "#a7a7a7";
    public final String COLOR_GRAY_LINE = "#f6f6f6";

    /**
     * Value and label pairs of the activity summary grid. Each loadChart branch hides the pairs it
     * does not use, and UpdateVisibility then toggles the rows that contain them, so the final
     * state depends on which of the two ran last.
     */
    public TextView txtSummary1, txtSummary2, txtSummary3, txtSummary4, txtSummary5, txtSummary6, txtSummary7, txtSummary8;
    public TextView lblSummary1, lblSummary2, lblSummary3, lblSummary4, lblSummary5, lblSummary6, lblSummary7, lblSummary8;
    public View divider1, divider2, divider3, divider4, divider5, divider6;
    public LinearLayout laySummary1, laySummary2, laySummary4, laySummary5;
    /**
     * Rows that UpdateVisibility shows or hides per graph mode. Steps and Sleep keep different row
     * sets, and any other mode hides rows 2 to 6.
     */
    public LinearLayout tableRow2, tableRow3, tableRow4, tableRow5, tableRow6, tableRow7, tableRow8;
    /**
     * Sleep summary values. setBedRiseTime writes slots 5 and 6 and setSleepAvg writes slots 7 to
     * 9, and each write also adds an entry to statsList for the dynamic grid.
     */
    public TextView txtSleepSummary1, txtSleepSummary2, txtSleepSummary3, txtSleepSummary4, txtSleepSummary5, txtSleepSummary6, txtSleepSummary7, txtSleepSummary8, txtSleepSummary9, txtSleepSummary10;
    public TextView lblSleepSummary1, lblSleepSummary2, lblSleepSummary3, lblSleepSummary4, lblSleepSummary5, lblSleepSummary6, lblSleepSummary7, lblSleepSummary8, lblSleepSummary9, lblSleepSummary10;
    /**
     * Container that the period buttons hide before reloading and show again after 300 ms. It is
     * also the area that takeScreenShot captures, using its current width and height.
     */
    public RelativeLayout laySleepData;
    public View dividerSleep2, dividerSleep4, dividerSleep5;
    /**
     * Raw list of SleepStatsModel entries. loadChart clears it at the start of every call,
     * setBedRiseTime and setSleepAvg append to it, and loadDynamicStats renders it, so within one
     * load the entries appear in the order they were added.
     */
    public ArrayList statsList = new ArrayList();

    /**
     * The single chart surface. Every builder replaces its whole options and calls reload, so
     * whichever builder runs last decides what is shown.
     */
    public HIChartView hiChartView;
    /**
     * Its child views are removed after the no-data chart, before each sleep day chart is drawn,
     * and whenever a builder throws.
     */
    public RelativeLayout graphParentLayout;
    /**
     * Each draw*Graph call reassigns this field to a new Handler for its delayed post. Inside
     * loadChart, a local DatabaseHandler named handler hides this field.
     */
    public Handler handler;
    public TableLayout lnlSegment; // layout variables
 /**
  * Underlines of the four period buttons. The load*Data methods give the active one the green
  * value and the others the light gray line value.
  */
 public TextView lineDaily, lineWeekly, lineMonthly, lineYearly;
    //related products
    public View products_layout;
    public TextView relatedProductsTitle;
    public RecyclerView productsRecyclerView;
    /**
     * Root inflated in onCreateView. initControls and initCalendar look up every child from it, so
     * they can only run after inflation.
     */
    public View view;
    public RecyclerView rvBlogs;
    /**
     * Monthly check-in calendar. initCalendar configures it, and setMonthlyProgress decorates it
     * each time a month is shown.
     */
    public MaterialCalendarView mCalendarView;
    /**
     * Set by the Today button. The next loadDefaultDataToday then resets calendarToday to now,
     * sets the header to the today label and clears this flag again.
     */
    public Boolean selectedToday = Boolean.FALSE;
    public RelativeLayout layGraph;
    /**
     * List of the heart rate, SpO2 and temperature graphs of a sleep day. Every period load hides
     * it, and only loadBlocks shows it.
     */
    public RecyclerView rvBlocks;
    /**
     * Recreated by every loadBlocks call. The draw*Graph methods read this field when their
     * delayed runnable fires, not when they are called.
     */
    public SleepGraphBlocksAdapter adapter;
    public LinearLayout layBlockHeartRate, layBlockSpo2, layBlockTemp, layBlockRestingHR;
    /**
     * Two-column grid that loadDynamicStats fills. Only the sleep code 2 in loadDefaultDataToday
     * makes it visible, hiding layStats in its place.
     */
    public GridLayout layDynamicSleepStats;
    public int userGivenRating = 0, pageId = 1;
    public final ArrayList listSellerRecommended = new ArrayList();
    public JSONObject sleepDataLAstRecord = null;
    public Button btnWeek, btnMonth, btnYear;
    /**
     * imvInfo is shown only for a vital band and opens the info page. imgDownload is hidden at the
     * start of every loadChart and shown after a download request.
     */
    public ImageView imvInfo, imvShare, imgDownload;
    /**
     * Read from the "habit" argument. setHabitInitialDetails, initCalendar and showView use it
     * without a null check, so without that argument they throw and the catch in onCreateView
     * skips the rest of the setup.
     */
    public Habits.Data.Habit mHabit;

    /**
     * Used by ShowHabitDetailTask from a background thread. loadChart gets its own instance
     * through DatabaseHandler.getInstance instead.
     */
    public DatabaseHandler mDbHandler;
    /**
     * The fragment's arguments. They are kept for the optional "todayDate" key and passed to
     * HChartGraphsHelper for the no-data chart, while the chart builders create fresh local
     * Bundles of the same name.
     */
    public Bundle bundle;
    /**
     * Activity stats block. It is hidden for the sleep code, where layDynamicSleepStats takes its
     * place.
     */
    public LinearLayout layStats;
    public TextView tvInsightLight, tvInsightDeep, tvInsightRestless, mTvStartDate, mTvEndDate;
    public TextView tvHelp;
    /**
     * The same object as context, set in onAttach. The download calls and the MAC id check in
     * loadChart use this name.
     */
    public Context mActivity;

    /**
     * Static flag, true from onCreateView until onDestroy. It is shared by every instance, so
     * destroying any one of them clears it for all.
     */
    public static boolean isFast = false;
    public ArrayList listHabitFollower;
    public final ArrayList list = new ArrayList();
    //Date: Initialize calendar for year
    public int dateTypes = 0;

    /**
     * Built in setHabitInitialDetails over listHabitFollower, with this fragment as listener.
     * onProfileClick reaches the fragment through it.
     */
    public HabitFollowerAdapter adapterHabitFollower;
    public NestedScrollView nestedScrollView;
    /**
     * Backing list given to each new SleepGraphBlocksAdapter. loadBlocks clears it before creating
     * the adapter, so graphs from the previous day never remain.
     */
    public final ArrayList graphList = new ArrayList();
    /**
     * This is set by onCheckedChanged and read when the sleep chart is redrawn.
     *
     * 0 selects the night branch of generateSubcolumnDataSleepHrV2DayNight, which reads the awake
     * cursor. Any other value selects the day-sleep branch.
     */
    public int selectionType = 0;

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment. Use
     * newInstance to attach the arguments.
     */
    public ColumnChartFast() {
    }

    /**
     * Called by DownloadServerData after the WaterHr download that downloadDataFromServer started.
     * It redraws the water day chart for calendarToday with the shared sub-column count.
     */
    @Override
    public void waterDataFetched() {
        CommonMethods.printLog("e", "OldDataDownloadInterface", "waterDataFetched");
        loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, STEP_HR_COLUMN, GraphType.WaterHr, Color.parseColor(WATER_BAR_COLOR));
    }

    /**
     * Redraws the sleep day chart once old sleep data has arrived. loadChart chooses the night or
     * day rows itself from selectionType and the connected device.
     */
    @Override
    public void sleepDataFetched() {
        CommonMethods.printLog("e", "OldDataDownloadInterface", "sleepDataFetched");
        loadChart(calendarToday.getTime(), SLEEP_HR_SUBCOLUMN, SLEEP_HR_COLUMN, GraphType.SleepHr, Color.parseColor(SLEEP_DG_BAR_COLOR));
    }

    /**
     * Recomputes STEP_HR_SUBCOLUMN before redrawing. A phone sensor or an InxFit tracker gives 4
     * even when a vital band is also reported, a vital band alone gives 6, and anything else gives
     * 4.
     */
    @Override
    public void stepsDataFetched() {
        CommonMethods.printLog("e", "OldDataDownloadInterface", "sleepDataFetched");
        if (CommonMethods.isPhoneSensorConnected(getActivity()) || CommonMethods.isInxFitTracker(getActivity())) {
            STEP_HR_SUBCOLUMN = 4;
        } else if (CommonMethods.isVitalBand(getActivity()))
            STEP_HR_SUBCOLUMN = 6;
        else
            STEP_HR_SUBCOLUMN = 4;
        // Uses calendarToday as navigation left it, so the redraw shows the day the download was
        // started for, unless the user has moved since.
        loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, STEP_HR_COLUMN, GraphType.StepHr, Color.parseColor(STEP_BAR_COLOR));

    }


    /**
     * Stores the context before onCreateView runs. context and mActivity both refer to it for the
     * rest of the fragment's life.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
        mActivity = activity;
    }

    /**
     * Builds the whole screen on each view creation, then records an analytics page visit. Setup
     * failures are logged and the partly initialised view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_column_chart_fast, container, false);
        // Arguments are null when the fragment is created without newInstance. mHabit then stays
        // null, and the setup below fails inside the try.
        bundle = getArguments();
        if (bundle != null) {
            mHabit = bundle.getParcelable("habit");
        }
        // One catch covers every step from here on. A failure in any step silently skips the
        // remaining ones, apart from the logged stack trace.
        try {
            isFast = true;
            graphParentLayout = (RelativeLayout) view.findViewById(R.id.chart);
            productsRecyclerView = (RecyclerView) view.findViewById(R.id.products_recyc);
            rvBlogs = (RecyclerView) view.findViewById(R.id.rvBlogs);
            mDbHandler = DatabaseHandler.getInstance(context);
            hiChartView = (HIChartView) view.findViewById(R.id.area);
            layGraph = (RelativeLayout) view.findViewById(R.id.layGraph);
            rvBlocks = (RecyclerView) view.findViewById(R.id.rv_blocks);
            layDynamicSleepStats = (GridLayout) view.findViewById(R.id.layDynamicSleepStats);
            // The vitals list stays hidden until a sleep day chart with points calls loadBlocks.
            hideBlocksLay();
            // Must run before setHabitInitialDetails and loadDefaultDataToday, because they use
            // the views bound here. Its last step, initCalendar, already needs mHabit.
            initControls();
            setHabitInitialDetails();

            // The week-start preference is read under the key "Monday" with type code 1. When it
            // is an Integer, CommonMethods.getStartWeek converts it, and the result replaces the
            // default 2 in result.
            Object response = CommonMethods.getPreferences(context, "Monday", 1);
            if (response instanceof Integer) {
                result = ((Integer) response);
                result = CommonMethods.getStartWeek(result);
            }

            // Draws the first chart from the arguments. It must come after result is set, because
            // it applies result as the first day of the week of calendarWeek and calendarToday.
            loadDefaultDataToday(false, false);

            CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 Enter Page " + selectedGraphMode);

            // Runs after the first load so that selectedGraphMode is known when the summary rows
            // are toggled.
            UpdateVisibility();
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }

        // The visit is recorded only when the habit and its title are present.
        if (mHabit != null && mHabit.getTitle() != null)
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("HabitDetail_StatsTab", mHabit.getTitle(), "Habit"));
        return view;
    }

    /**
     * Creates the follower adapter and parses "todayDate" into a local calendar. The local
     * calendarMonth and calendarToday hide the fields, so no field changes here.
     */
    public final void setHabitInitialDetails() {
        listHabitFollower = new ArrayList();
        adapterHabitFollower = new HabitFollowerAdapter(getActivity(), listHabitFollower, this);

        if (mHabit.getHabitType().equalsIgnoreCase("3")) {

        } else if (mHabit.getHabitType().equalsIgnoreCase("1")) {

        } else if (mHabit.getHabitType().equalsIgnoreCase("2")) {
        }
        // Local calendars with the same names as the fields. Nothing computed here reaches the
        // fields or the charts.
        Calendar calendarMonth = Calendar.getInstance();
        Calendar calendarToday = (Calendar) calendarMonth.clone();
        if (bundle != null && bundle.containsKey("todayDate") && bundle.getString("todayDate") != null) {
            try {
                String todayDate = bundle.getString("todayDate");
                // A string the parser rejects is only logged, and the local calendar keeps the
                // current time.
                calendarToday.setTime(CustomDateFormat.getDateDdMmmYyyy().parse(todayDate));

            } catch (Exception ex) {
                CommonMethods.printStackTrace(ex);
            }
        }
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
     * Factory that stores the Bundle as arguments. onCreateView and loadDefaultDataToday read
     * "habit", "todayDate", "graphType" and "selectedDateTime" from it.
     */
    public static ColumnChartFast newInstance(Bundle bundle) {
        ColumnChartFast fragment = new ColumnChartFast();
        fragment.setArguments(bundle);
        return fragment;
    }
    public TextView txtDate;
    public LinearLayout llStats;
    public LinearLayout lnlHeader;


    /**
     * Binds every view that later methods use and sets this fragment as the click listener. It
     * ends with initCalendar, which also needs mHabit.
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
        // The text is replaced with the daily label. The tag, set by the period buttons, is what
        // loadDefaultData reads to choose the header text.
        btnToday = view.findViewById(R.id.btnToday);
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

        // Runs last, after every view is bound, because it calls showView, which touches many of
        // them.
        initCalendar();
        // The info icon stays hidden unless a vital band is connected.
        if (CommonMethods.isVitalBand(getActivity())) {
            imvInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callback from the Night and Day sleep switches. Only a switch turned on changes
     * selectionType, matched by its title without case, and the day chart is redrawn in either
     * case.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, String title, boolean state) {
        // Titles other than "Night Sleep" and "Day Sleep", or any switch turned off, leave
        // selectionType unchanged.
        if (state && title.equalsIgnoreCase("Night Sleep")) {
            selectionType = 0;
        } else if (state && title.equalsIgnoreCase("Day Sleep")) {
            selectionType = 1;
        }

        // Redraws for calendarToday, so the choice applies to the day currently shown.
        callSleepGarph();
    }

    /**
     * Writes the habit's start date, then either hides the whole chart area and writes the real
     * end date (habit type "0"), or shows the chart area with a dash in place of the end date.
     */
    public final void showView(Date startDateT, Date endDateT) {
        mTvStartDate.setText(getVariableStyleText(getString(R.string.strt_dat), UnitDateTime.getDisplayDate(startDateT)));

        // Type "0" hides the graph, legends, header and segment together. Any other type shows
        // them, including hiChartView's parent.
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
            // The end label uses a fixed English title instead of the string resource used for the
            // type "0" case.
            mTvEndDate.setText(getVariableStyleText("END DATE", " - "));
        }
    }

    /**
     * Sets up the monthly check-in calendar. It converts the habit's start and end for showView,
     * caps navigation at the last day of the current month, follows the week-start preference, and
     * selects the preselected day, which is today or the optional "todayDate".
     */
    public final void initCalendar() {
        mCalendarView = view.findViewById(R.id.cal_month);
        Calendar selectCalDay = Calendar.getInstance();
        final Calendar preselectCalDay = (Calendar) selectCalDay.clone();

        Date startDateT = new Date();
        // getStartDate holds seconds since the epoch as text. Multiplying by 1000L gives
        // milliseconds as a long, for example "1000" becomes 1000000 ms. Text that is not a number
        // throws NumberFormatException.
        startDateT.setTime(Long.parseLong(mHabit.getStartDate()) * 1000L);
        Date endDateT = new Date();
        endDateT.setTime(Long.parseLong(mHabit.getEndDate()) * 1000L);

        showView(startDateT, endDateT);

        // An unparseable "todayDate" is only logged, and the preselected day stays today.
        if (bundle != null && bundle.containsKey("todayDate") && bundle.getString("todayDate") != null) {
            String dateInString = "";
            try {
                dateInString = bundle.getString("todayDate");
                preselectCalDay.setTime(CustomDateFormat.getDateDdMmmYyyy().parse(dateInString));

            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
        // The maximum date is the last day of the current month, so the calendar cannot move past
        // this month.
        selectCalDay.set(Calendar.DATE, selectCalDay.getActualMaximum(Calendar.DAY_OF_MONTH));

        mCalendarView.setTileSizeDp(45);
        mCalendarView.setTopbarVisible(true);
        // Paging is off, so month changes come only from the top bar. Each change reaches
        // onMonthChanged through the listener set next.
        mCalendarView.setPagingEnabled(false);
        mCalendarView.setOnMonthChangedListener(this);
        mCalendarView.setWeekDayLabels(context.getResources().getStringArray(R.array.week_letters));
        // The maximum date and the month display mode are committed together in one state edit.
        mCalendarView.state().edit().setMaximumDate(selectCalDay).setCalendarDisplayMode(CalendarMode.MONTHS).commit();
        mCalendarView.setSelectedDate(preselectCalDay);
        // The selection set just above is cleared 50 ms later, so no day stays highlighted. Only
        // the check-in decorators mark days.
        mCalendarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCalendarView.clearSelection();
            }
        }, 50);

        // Applied after the first commit so that it changes only the first day of the week.
        setWeekStartDay();
    }

    /**
     * Builds a two-line HTML snippet: a gray title, a line break, then the value in a darker
     * colour, enlarged twice by nested big tags.
     */
    public final Spanned getVariableStyleText(String title, String values) {
        return Html.fromHtml("<p><font color='#808080'>"
                + title + "</font><br /><font color='#333333'><big><big>"
                + values + "</big></big></font></p>");
    }


    /**
     * Maps the raw "Monday" preference to Calendar.SUNDAY through SATURDAY, whose constants are
     * also 1 to 7, and falls back to Sunday for any other value. Unlike onCreateView, it does not
     * pass the value through getStartWeek.
     */
    public final void setWeekStartDay() {
        // The cast assumes getPreferences returns an Integer for type code 1. Any other object
        // throws ClassCastException to the caller.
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
     * Toggles summary rows and dividers by mode. It is called after each arrow step and some
     * period loads, so it can override visibility that loadChart has just set.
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
            // Sleep relabels row 5 as total sleep, with an empty second label, and hides rows 4
            // and 6.
            lblSummary5.setText(getString(R.string.total_sleep));
            lblSummary5.setVisibility(View.VISIBLE);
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
            // Water, Calories, Skip and a null mode all land here and hide rows 2 to 6 and
            // dividers 1 to 5, because Steps.equals(null) and Sleep.equals(null) are both false.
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
    /**
     * First day of the week, used as a Calendar day-of-week value by setFirstDayOfWeek, by
     * calculateStartEndDateWeek and by the water month fill index. It is 2 until onCreateView
     * reads the preference.
     */
    public int result = 2;
    /**
     * Note that appears with the no-data chart when a MAC id is stored.
     */
    public TextView note;

    /**
     * Central loader. It compares the selected date with the join date, reads the database for the
     * period of graphType, fills the summary labels, and routes the values to a point builder.
     * StartIndex is the number of sub-columns per column and STEP_COLUMNS the number of columns.
     * The water month and year branches replace the column count. A failure in the first stage
     * ends the call, while later stages log and continue.
     */
    public final void loadChart(Date selectedDate, int StartIndex, int STEP_COLUMNS, GraphType graphType, int fitnessDeviceType) {

        // Hidden on every load. Only the download click in onClick shows it again.
        imgDownload.setVisibility(View.GONE);
        ArrayList arrAmounts = null;
        JSONArray sleepData = null;
        SimpleDateFormat df;
        DatabaseHandler handler;
        try {
            // Cleared first, so stats from the previous period never mix with this load.
            statsList.clear();
            CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart");
            // Database keys here use yyyy-MM-dd. Parsing the formatted selectedDate drops its time
            // of day, so the comparisons below are by calendar day.
            df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // The join date preference must be yyyy-MM-dd text. If it is missing or malformed,
            // parse throws and the method returns through the catch before anything is drawn.
            String joinedDateString = (String) CommonMethods.getPreferences(getActivity(), "joinedSinceNew", 2);
            Date today = df.parse(df.format(selectedDate));
            Date joinedDate = df.parse(joinedDateString);
            Calendar joinedDateCal = Calendar.getInstance();
            joinedDateCal.setTime(joinedDate);

            Calendar todayCal = Calendar.getInstance();
            todayCal.setTime(today);
            int itoday = todayCal.get(Calendar.YEAR);
            int ijoinedDateCal = joinedDateCal.get(Calendar.YEAR);
            // The no-data chart appears only when the selected date lies in an earlier calendar
            // year than the join date. A date earlier in the join year itself falls through to the
            // normal load. For example, a selection in year Y-1 with a join date in year Y shows
            // no data.
            if (today.getYear() < joinedDate.getYear() && !today.after(joinedDate)) {
                // The "nodataavailable" key asks the helper for an empty chart, and its subtitle
                // is then set to the no-data text.
                HChartGraphsHelper chartGraphs = new HChartGraphsHelper(bundle, "nodataavailable", context, null);
                HIOptions options = chartGraphs.initData();
                options.getSubtitle().setText("No data available");

                // The note is shown only when a MAC id is stored for the current profile.
                if (!TextUtils.isEmpty(ProfileData.getKeyMacId(mActivity)))
                    note.setVisibility(View.VISIBLE);
                hiChartView.setOptions(options);
                hiChartView.reload();
                // The chart is reloaded and the parent's children are removed, then the method
                // returns without touching the summary labels.
                graphParentLayout.removeAllViews();
                imvShare.setVisibility(View.GONE);
                return;
            }
            // In a year view whose year equals the join year, the back arrow is hidden. For other
            // views and years it is shown.
            String graphType1 = graphType.toString();
            if (itoday - ijoinedDateCal == 0 && graphType1.contains("Year")) {
                /*if first activity year is equal to currentyear*/
                imgPrevious.setVisibility(View.INVISIBLE);
            } else {
                //there is any activity for past years
                imgPrevious.setVisibility(View.VISIBLE);
            }

            /*If Already calendar set to join date then back arrow has been hide*/
            Calendar cal = Calendar.getInstance();
            // The arrow is set again here from CommonMethods.getDaysDiff for the current time,
            // replacing the year result above. A count of zero or less hides it.
            long date = CommonMethods.getDaysDiff(requireContext(), cal);
            if (date <= 0) {
                imgPrevious.setVisibility(View.INVISIBLE);
            } else {
                //there is any activity for past years
                imgPrevious.setVisibility(View.VISIBLE);

            }
            CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart");
            SimpleDateFormat sdfMon = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
            // A fresh DatabaseHandler local, which hides the Handler field of the same name until
            // the end of the method.
            handler = DatabaseHandler.getInstance(context);
            // hide summary labels and values
            lblSummary1.setVisibility(View.INVISIBLE);
            lblSummary2.setVisibility(View.INVISIBLE);
            lblSummary3.setVisibility(View.INVISIBLE);
            lblSummary4.setVisibility(View.INVISIBLE);
            txtSummary1.setVisibility(View.INVISIBLE);
            txtSummary2.setVisibility(View.INVISIBLE);
            txtSummary3.setVisibility(View.INVISIBLE);
            // The graph background is reset to transparent before any branch draws.
            layGraph.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
            switch (graphType) {
                // calculateStartEndDateWeek moves calendarWeek to the configured week start and
                // returns the start and end as yyyy-MM-dd, with the end capped at today.
                case WaterWeek:
                    calendarWeek.setTime(selectedDate);
                    ArrayList arrList = calculateStartEndDateWeek(df, calendarWeek);
                    // Only the week's start date and the "FastWeek" key are sent. The database
                    // method decides the values returned, and generateSubcolumnsData reads 7 of
                    // them, one per day.
                    arrAmounts = handler.getDeviceActivityFromTo((String) arrList.get(0), "FastWeek");
                    // setWeekTitle only formats and logs the range. The header text comes from
                    // loadDefaultData and the arrow handlers.
                    setWeekTitle(arrList);

                    // Summary over the week's start and end, with an empty key.
                    HashMap<String, Integer> hashMapWater = handler.getSummary(getActivity(), (String) arrList.get(0), (String) arrList.get(1), "");
                    lblSummary1.setText(R.string.tl_wt_consdm);
                    // The week total is computed and written, but its label and value stay hidden,
                    // unlike the month and year branches.
                    lblSummary1.setVisibility(View.GONE);
                    txtSummary1.setText(getDualStyledText("" + UnitWaterLog.getDisplayWater(context, hashMapWater.get("SUM(amount)"), true)));
                    txtSummary1.setVisibility(View.GONE);
                    txtSummary2.setVisibility(View.GONE);
                    txtSummary3.setVisibility(View.GONE);
                    txtSummary4.setVisibility(View.GONE);
                    txtSummary5.setVisibility(View.GONE);
                    txtSummary6.setVisibility(View.GONE);

                    lblSummary2.setVisibility(View.GONE);
                    lblSummary3.setVisibility(View.GONE);
                    lblSummary4.setVisibility(View.GONE);
                    lblSummary5.setVisibility(View.GONE);
                    lblSummary6.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                    divider4.setVisibility(View.GONE);
                    divider5.setVisibility(View.GONE);
                    layoutLegends.setVisibility(View.GONE);
                    break;
                // Nothing happens here. The day water data is built after the switch, from the
                // fasts of the selected day.
                case WaterHr:
                    break;
                case WaterMonth:
                    // calendarMonth takes the selected date only long enough to read its month and
                    // year and count its weeks. It is then rebuilt below.
                    calendarMonth.setTime(selectedDate);
                    int month = calendarMonth.get(Calendar.MONTH);
                    int year = calendarMonth.get(Calendar.YEAR);
                    // Number of calendar weeks the month touches, used as the column count. For
                    // example, a 31-day month starting on a Saturday spans 6 weeks when the
                    // calendar's first day of week is Sunday.
                    STEP_COLUMNS = calendarMonth.getActualMaximum(Calendar.WEEK_OF_MONTH);
                    Calendar calw = new GregorianCalendar(year, month, 1);
                    Date today1 = new Date(calw.getTime().getTime());
                    String startDay = df.format(today1);
                    calendarMonth = Calendar.getInstance();
                    calendarMonth.setTime(today1);
                    // Weekday of day 1, which feeds the fill index on the next line.
                    int startIndex = calendarMonth.get(Calendar.DAY_OF_WEEK); // 1 for Sunday, 2 for Monday, …, 7 = Saturday
                    // Traced with numbers: result 2 and a month starting on a Wednesday (4) give
                    // (2 + 7 - 4) % 7 = 5, and a month starting on the week-start day gives 0. The
                    // value is passed to the database query as fillIndex.
                    int fillIndex = (result + 7 - startIndex) % 7; // no. of columns to be kept blank

                    // Last day of the month: one month forward from day 1, then one day back. For
                    // example, day 1 of a 30-day month goes to day 1 of the next month and back to
                    // day 30.
                    calendarMonth.add(Calendar.MONTH, 1);
                    calendarMonth.add(Calendar.DATE, -1);
                    Date lastDay = new Date(calendarMonth.getTimeInMillis());
                    String endDay = df.format(lastDay);
                    // Stores the week count in the field, so every later month load in any mode
                    // passes this value until the next water month recomputes it.
                    STEP_MONTH_COLUMN = STEP_COLUMNS;
                    // calendarMonth ends on day 1 of the month. Later one-month steps from the
                    // arrows therefore never clamp at the end of a short month.
                    calendarMonth = Calendar.getInstance();
                    calendarMonth.setTime(today1);
                    CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart WaterMonth " + sdfMon.format(today1));
                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.setTime(today1);
                    Calendar endC = Calendar.getInstance();
                    endC.setTime(lastDay);

                    // The query gets the first day, the column count, the "WaterMonth" key and the
                    // fill index.
                    arrAmounts = handler.getDeviceActivityFromTo(startDay, STEP_COLUMNS, "WaterMonth", fillIndex);
                    // An empty result is padded with one zero per column, so the builder still
                    // receives a list. An all-zero list later becomes an empty point list and
                    // therefore an empty chart.
                    if (arrAmounts.isEmpty()) {
                        for (int i = 0; i < STEP_MONTH_COLUMN; i++) {
                            arrAmounts.add(0f);
                        }
                    }

                    // The month total covers the first to the last day, and its label and value
                    // are shown, unlike the week branch.
                    HashMap<String, Integer> hashMapW = handler.getSummary(getActivity(), startDay, endDay, "WaterMonth");
                    lblSummary1.setText(R.string.tl_wt_consdm);
                    lblSummary1.setVisibility(View.VISIBLE);
                    txtSummary1.setText(getDualStyledText("" + UnitWaterLog.getDisplayWater(context, hashMapW.get("SUM(amount)"), true)));
                    txtSummary1.setVisibility(View.VISIBLE);
                    txtSummary2.setVisibility(View.GONE);
                    txtSummary3.setVisibility(View.GONE);
                    txtSummary4.setVisibility(View.GONE);
                    txtSummary5.setVisibility(View.GONE);
                    txtSummary6.setVisibility(View.GONE);

                    lblSummary2.setVisibility(View.GONE);
                    lblSummary3.setVisibility(View.GONE);
                    lblSummary4.setVisibility(View.GONE);
                    lblSummary5.setVisibility(View.GONE);
                    lblSummary6.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                    divider4.setVisibility(View.GONE);
                    divider5.setVisibility(View.GONE);
                    layoutLegends.setVisibility(View.GONE);
                    break;
                case WaterYear:
                    // calendarYear is moved to the selected date. Only its year is used for the
                    // query and the summary.
                    calendarYear.setTime(selectedDate);
                    int currentYear = calendarYear.get(Calendar.YEAR);
                    CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart WaterYear " + calendarYear.get(Calendar.YEAR));
                    // Asks for 12 monthly values, passing the year number and December 31 of that
                    // year as text.
                    arrAmounts = handler.getDeviceActivityFromToByYear(currentYear, currentYear + "-12-31", 12, "WaterYear");
                    // An empty result is padded with 12 zeros, one per month.
                    if (arrAmounts.isEmpty()) {
                        for (int i = 0; i < 12; i++) {
                            arrAmounts.add(0f);
                        }
                    }
                    HashMap<String, Integer> hashMapY = handler.getSummary(getActivity(), currentYear + "-01-01", currentYear + "-12-31", "WaterYear");
                    lblSummary1.setText(R.string.tl_wt_consdm);
                    lblSummary1.setVisibility(View.VISIBLE);
                    txtSummary1.setText(getDualStyledText("" + UnitWaterLog.getDisplayWater(context, hashMapY.get("SUM(amount)"), true)));
                    txtSummary1.setVisibility(View.VISIBLE);
                    txtSummary2.setVisibility(View.GONE);
                    txtSummary3.setVisibility(View.GONE);
                    txtSummary4.setVisibility(View.GONE);
                    txtSummary5.setVisibility(View.GONE);
                    txtSummary6.setVisibility(View.GONE);

                    lblSummary2.setVisibility(View.GONE);
                    lblSummary3.setVisibility(View.GONE);
                    lblSummary4.setVisibility(View.GONE);
                    lblSummary5.setVisibility(View.GONE);
                    lblSummary6.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                    divider4.setVisibility(View.GONE);
                    divider5.setVisibility(View.GONE);
                    layoutLegends.setVisibility(View.GONE);
                    // The column count is forced to 12, whatever the caller passed.
                    STEP_COLUMNS = 12;
                    break;
                // Sleep week data comes back as a JSONArray of per-day objects. The same week
                // helper moves calendarWeek to the week start first.
                case SleepWeek:
                    calendarWeek.setTime(selectedDate);
                    ArrayList rangeSleep = calculateStartEndDateWeek(df, calendarWeek);
                    // The range is the week start to its capped end, with the "SleepWeek" key.
                    sleepData = handler.getDeviceSleepFromTo(context, (String) rangeSleep.get(0), (String) rangeSleep.get(1), "SleepWeek");
                    setWeekTitle(rangeSleep);
                    break;
                case SleepMonth:
                    calendarMonth.setTime(selectedDate);
                    // Day 1 of the selected month, passed to the query as yyyy-MM-dd.
                    Calendar firstSleepDay = new GregorianCalendar(calendarMonth.get(Calendar.YEAR), calendarMonth.get(Calendar.MONTH), 1);
                    // The second argument is the number of weeks the month spans, as in the water
                    // month branch. STEP_MONTH_COLUMN is left as it is.
                    sleepData = handler.getDeviceSleepFromTo(context, df.format(firstSleepDay.getTime()), calendarMonth.getActualMaximum(Calendar.WEEK_OF_MONTH), "SleepMonth");
                    break;
                case SleepYear:
                    calendarYear.setTime(selectedDate);
                    int sleepYear = calendarYear.get(Calendar.YEAR);
                    // Yearly sleep comes from a separate colour query with 12 months.
                    sleepData = handler.getDeviceSleepColorFromToYearly(sleepYear, sleepYear + "-12-31", 12, "SleepYear");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any failure above, such as a date parse, logs and ends the call, so no later stage
            // runs.
            CommonMethods.printStackTrace(e);
            return;
        }
        // the hourly view is filled from the fasts of the selected day
        if (graphType == GraphType.WaterHr) {
            // Runs for WaterHr after the switch and outside its try, so a failure here is logged
            // and the day summary below is still updated.
            try {

                // A new list is created, so the earlier null from the switch does not matter, and
                // the emptiness check below always passes.
                arrAmounts = new ArrayList<Float>();
                // Time labels from a resource array. Each label is parsed as HH:mm, and
                // consecutive labels bound one slot.
                String[] arrayString = getResources().getStringArray(R.array.arrTimeIntervals);
                ArrayList timeIntervals = new ArrayList<>(Arrays.asList(arrayString));
                // 96 zeros, one per quarter hour of the day (24 × 4), which matches the 4
                // sub-columns that generateSubcolumnsData forces for WaterHr.
                if (arrAmounts.isEmpty()) {
                    for (int i = 0; i < 96; i++) {
                        arrAmounts.add(0f);
                    }
                }

                // The selected day as yyyy-MM-dd, which is the key for the day's fasts.
                String selDate = df.format(selectedDate);
                // Each row is one fast of the selected day. Its actualFastHours value is placed in
                // the slot where the fast started.
                Cursor cursor = handler.getFastForDate(selDate);
                if (cursor.moveToFirst()) {
                    do {
                        // Hours are read as an int and turned into text, then parsed back to a
                        // Float when stored.
                        int acutlfastHrs = cursor.getInt(cursor.getColumnIndex("actualFastHours"));
                        String amount = String.valueOf(acutlfastHrs);
                        Log.d("amount", amount);
                        // The start is read as text and only its time part is used.
                        String startTime = cursor.getString(cursor.getColumnIndex("startDate"));
                        // The time of startDate ("yyyy-MM-dd HH:mm:ss"), its last space-separated
                        // token, parsed as HH:mm.
                        String[] parts = startTime.split(" ");
                        // The last space-separated token is the time, so a value without a space
                        // is taken whole.
                        String part1 = parts[parts.length - 1];
                        Calendar StartTime = Calendar.getInstance();
                        Calendar endDate = Calendar.getInstance();
                        Calendar rangeEndDate = Calendar.getInstance();

                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

                        // Only hour and minute are parsed, so StartTime and the interval calendars
                        // share the same base date and compare by time of day alone.
                        StartTime.setTime(sdf.parse(part1));

                        int i = 0;
                        int nextIndex = 0;
                        // Walks the labels and takes the first slot i whose label is at or after
                        // the fast's start. For example, with quarter-hour labels a fast starting
                        // at 07:10 lands in the 07:15 slot.
                        while (i < timeIntervals.size()) {
                            endDate.setTime(sdf.parse((String) timeIntervals.get(i)));
                            nextIndex = i + 1;
                            rangeEndDate.setTime(sdf.parse((String) timeIntervals.get(nextIndex)));

                            // Because the labels ascend, the second test holds whenever the first
                            // does, so the first test decides the slot.
                            if (StartTime.getTimeInMillis() <= endDate.getTimeInMillis() && StartTime.getTimeInMillis() <= rangeEndDate.getTimeInMillis()) {
                                arrAmounts.add(i, Float.valueOf((amount)));
                                arrAmounts.set(i, Float.valueOf((amount)));
                                break;
                            }
                            i = nextIndex;
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // Parse or index failures inside the fast loop are only logged. The summary below
                // still runs.
                CommonMethods.printStackTrace(e);

            }
            try {
                // The summary for the selected day uses the localized today label as its key.
                HashMap<String, Integer> hashMapWater = handler.getSummary(getActivity(), df.format(selectedDate), df.format(selectedDate), getString(R.string.label_today));
                // Missing steps, calories and distance sums are replaced with 0 before the labels
                // are built.
                checkNullValuesforGraph(hashMapWater);
                lblSummary1.setText(R.string.tl_wt_consdm);
                lblSummary1.setVisibility(View.GONE);
                txtSummary1.setText(getDualStyledText(""
                        + UnitWaterLog.getDisplayWater(context, hashMapWater.get("SUM(amount)"), true)));
                txtSummary1.setVisibility(View.GONE);
                txtSummary2.setVisibility(View.GONE);
                txtSummary3.setVisibility(View.GONE);
                txtSummary4.setVisibility(View.GONE);
                txtSummary5.setVisibility(View.GONE);
                txtSummary6.setVisibility(View.GONE);

                lblSummary2.setVisibility(View.GONE);
                lblSummary3.setVisibility(View.GONE);
                lblSummary4.setVisibility(View.GONE);
                lblSummary5.setVisibility(View.GONE);
                lblSummary6.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                divider3.setVisibility(View.GONE);
                divider4.setVisibility(View.GONE);
                divider5.setVisibility(View.GONE);
                layoutLegends.setVisibility(View.GONE);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
                return;
            }
        }
        try {
            // Period sleep charts hide the bed and rise row, build four bars per day or month from
            // the JSON, and show whatever statsList holds, which is empty here after the clear at
            // the start.
            if (graphType == GraphType.SleepYear || graphType == GraphType.SleepMonth || graphType == GraphType.SleepWeek) {
                setBedRiseTimeViewGone();
                generateSubcolumnsData(graphType, StartIndex, STEP_COLUMNS, sleepData);
                loadDynamicStats(statsList);
            } else if (graphType == GraphType.SleepHr) {
                // A vital band that is not an InxFit tracker tries the colour tables first and
                // falls back to the plain tables. Every other device tries the plain tables first
                // and falls back to the colour tables. The V2 builder always gets isTrackOwner
                // true, the plain builder false.
                if (CommonMethods.isVitalBand(getActivity()) && !CommonMethods.isInxFitTracker(getActivity())) {
                    Cursor data = handler.getHourlySleepForColorActivityNight(df.format(selectedDate));
                    Cursor dataDay = handler.getHourlySleepForColorActivityDay(df.format(selectedDate));
                    // moveToFirst both tests a cursor for rows and positions it. With && binding
                    // tighter than ||, a row in either the night or the day cursor is enough.
                    if (data != null && data.moveToFirst() || dataDay != null && dataDay.moveToFirst()) {
                        generateSubcolumnDataSleepHrV2DayNight(data, dataDay, 5, true);
                    } else {
                        Cursor dataNotSleep = handler.getHourlySleepActivityNight(df.format(selectedDate));
                        Cursor dataNotSleepDay = handler.getHourlySleepActivityDay(df.format(selectedDate));
                        generateSubcolumnDataSleepHrDayNight(dataNotSleep, dataNotSleepDay, 5, false, df.format(selectedDate));
                    }
                } else {
                    // Plain-table path for every other device, with the same night and day pair
                    // and the same either-cursor test.
                    Cursor data = handler.getHourlySleepActivityNight(df.format(selectedDate));
                    Cursor dataDay = handler.getHourlySleepActivityDay(df.format(selectedDate));
                    if (data != null && data.moveToFirst() || dataDay != null && dataDay.moveToFirst()) {
                        generateSubcolumnDataSleepHrDayNight(data, dataDay, 5, false, df.format(selectedDate));
                    } else {
                        Cursor data1 = handler.getHourlySleepForColorActivityNight(df.format(selectedDate));
                        Cursor data2 = handler.getHourlySleepForColorActivityDay(df.format(selectedDate));
                        generateSubcolumnDataSleepHrV2DayNight(data1, data2, 5, true);
                    }
                }
            } else {
                // Every non-sleep type goes to the list builder with the columns, sub-columns and
                // colour received.
                generateSubcolumnsData(StartIndex, STEP_COLUMNS, arrAmounts, graphType, fitnessDeviceType);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    // Replace missing sums with 0
    public final void checkNullValuesforGraph(HashMap hashMap) {

        // Writes 0 for each of the three sums when its key is missing or maps to null, so later
        // reads of these keys get 0. Other keys, such as SUM(amount), are left as they are.
        if (hashMap.get("SUM(steps)") == null) {
            hashMap.put("SUM(steps)", 0);
        }
        if (hashMap.get("SUM(calories)") == null) {
            hashMap.put("SUM(calories)", 0);
        }
        if (hashMap.get("SUM(distance)") == null) {
            hashMap.put("SUM(distance)", 0);
        }
    }

    /**
     * Turns arrData into DataPointModel bars read in order: for each of STEP_COLUMNS columns it
     * reads startIndex values. Water values keep one decimal, and other values are cut to int.
     * When no value is above zero the list is replaced by an empty one, so the chart shows no
     * bars. Any exception, including reading past the end of the list, clears graphParentLayout.
     */
    public final void generateSubcolumnsData(int startIndex, int STEP_COLUMNS, ArrayList arrData, GraphType graphType, int fitnessDeviceType) {
        try {
            if (arrData != null && arrData.size() > 0) {
                ArrayList dataPoints = new ArrayList();
                // The caller passes STEP_HR_SUBCOLUMN, which may be 6. Forcing 4 keeps the reads
                // at 24 × 4 = 96, the size of the list loadChart built for the water day.
                if (graphType == GraphType.WaterHr)
                    startIndex = 4;

                // Running index into arrData, advanced once per inner step. arrData needs at least
                // STEP_COLUMNS × startIndex entries, for example 7 × 1 = 7 for a week and 24 × 4 =
                // 96 for a step day with 4 per hour.
                int k = 0;
                boolean isDataAvailable = false;
                int mTotalForSixhr = 0;


                // The running total is reset for each column, so it sums only the values of one
                // hour.
                for (int i = 0; i < STEP_COLUMNS; i++) {
                    mTotalForSixhr = 0;
                    for (int j = 0; j < startIndex; j++) {
                        int mCount = 0;
                        // selectedGraphMode, not graphType, decides between integer and decimal
                        // handling, so the mode must match the type being drawn.
                        if (selectedGraphMode != GraphMode.Water) {
                            // Values must be Float objects. The cast to int drops the fraction, so
                            // 12.9 becomes 12.
                            mCount = (int) ((Float) arrData.get(k)).floatValue();
                            if (mCount > 0) {
                                isDataAvailable = true;
                            }
                            mTotalForSixhr += mCount;
                            // For a 96-value step day from an InxFit tracker, or when
                            // isMacIdAvailable is false, the four quarter-hour values of each hour
                            // are summed and one point is added at j == 3. For example, 10, 0, 5
                            // and 20 in one hour give one bar of 35. Otherwise each value becomes
                            // its own point.
                            if (graphType==GraphType.StepHr && arrData.size() == 96 && (CommonMethods.isInxFitTracker(context) || !CommonMethods.isMacIdAvailable(context)) && startIndex == 4) {
                                if (j == 3) {
                                    dataPoints.add(new DataPointModel(mTotalForSixhr, String.valueOf(mTotalForSixhr), Color.parseColor("#ffff8800")));
                                }
                            } else {
                                dataPoints.add(new DataPointModel(mCount, String.valueOf(mCount), Color.parseColor("#ffff8800")));
                            }

                        } else {
                            // Water values stay as floats. Any value above zero marks the data as
                            // available.
                            float mCount1 = (Float) arrData.get(k);
                            if (mCount1 > 0f) {
                                isDataAvailable = true;
                            }
                            // The bar height is rounded to one decimal, while the text label keeps
                            // the unrounded value.
                            dataPoints.add(new DataPointModel(CommonMethods.round(mCount1, 1), String.valueOf(mCount1), Color.parseColor("#ffff8800")));
                        }
                        k++;
                    }
                }
                // With nothing above zero the points are discarded, so the chart helper gets an
                // empty list and draws no bars.
                if (!isDataAvailable) {
                    dataPoints = new ArrayList();
                }

                // Each listed type is passed to hChartdisplayStepGraph, which picks the bundle
                // keys. A type not listed here builds points but draws nothing.
                switch (graphType) {
                    case StepHr:
                    case CaloriesHr:
                    case WaterHr:
                        hChartdisplayStepGraph(dataPoints, graphType);
                        break;
                    case StepWeek:
                    case CaloriesWeek:
                    case WaterWeek:
                    case SkipWeek:
                        hChartdisplayStepGraph(dataPoints, graphType);
                        break;
                    case StepMonth:
                    case CaloriesMonth:
                    case WaterMonth:
                    case SkipMonth:
                        hChartdisplayStepGraph(dataPoints, graphType);
                        break;
                    case StepYear:
                    case CaloriesYear:
                    case WaterYear:
                    case SkipYear:
                        hChartdisplayStepGraph(dataPoints, graphType);
                        break;
                }
            }
        } catch (Exception e) {
            // Any failure clears the chart's parent layout instead of logging.
            graphParentLayout.removeAllViews();
        }

    }

    /**
     * Turns the period sleep JSON into four bars per entry, in the fixed order almostAwake,
     * remSleep, lightSleep and deepSleep, each with its own colour and its value cut to int. The
     * chart is then built with sub type 2, 3 or 4 for week, month or year. Each object must carry
     * all four keys as numeric text, and one bad entry ends the whole chart in the catch.
     */
    public final void generateSubcolumnsData(GraphType graphType, int totalColumns, int subColumnsCount, JSONArray jsonArray) {

        try {


            ArrayList<DataPointModel> barList = new ArrayList<>();

            GraphMode graphMode = GraphMode.Steps;


            // A null array throws here. The catch only logs, so the chart keeps its previous
            // options.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    float deep = Float.parseFloat(object.getString("deepSleep"));
                    float light = Float.parseFloat(object.getString("lightSleep"));
                    float awake = Float.parseFloat(object.getString("almostAwake"));
                    float rem = Float.parseFloat(object.getString("remSleep"));

                    // The list is flat, with four points per JSON entry in this order. The chart
                    // helper receives only this sequence.
                    barList.add(new DataPointModel((int) awake, "", Color.parseColor("#F8BBD0")));
                    barList.add(new DataPointModel((int) rem, "", Color.parseColor("#8d32a8")));
                    barList.add(new DataPointModel((int) light, "", Color.parseColor("#4FC3F7")));
                    barList.add(new DataPointModel((int) deep, "", Color.parseColor("#01579B")));
                }
            }

            if (graphType == GraphType.SleepWeek) {

                Bundle bundle = new Bundle();

                bundle.putSerializable("key_graph_type_sleep", barList);
                bundle.putString("key_graph_type", "key_graph_type_sleep");
                // Sub types 1 to 4 tell HChartGraphsHelper the period (day, week, month, year),
                // the same codes that hChartdisplayStepGraph uses.
                bundle.putInt("key_graph_sub_type", 2);

                // The helper is built with the same "key_graph_type_sleep" key that holds the
                // points in the Bundle.
                HChartGraphsHelper graphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_sleep", context, null);
                HIOptions options = graphsHelper.initData();


                // Replacing the options and calling reload makes the new chart show at once.
                hiChartView.setOptions(options);
                hiChartView.reload();
            } else if (graphType == GraphType.SleepMonth) {

                Bundle bundle = new Bundle();

                bundle.putSerializable("key_graph_type_sleep", barList);
                bundle.putString("key_graph_type", "key_graph_type_sleep");
                bundle.putInt("key_graph_sub_type", 3);

                HChartGraphsHelper graphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_sleep", context, null);
                HIOptions options = graphsHelper.initData();


                hiChartView.setOptions(options);
                hiChartView.reload();
            } else if (graphType == GraphType.SleepYear) {

                Bundle bundle = new Bundle();

                bundle.putSerializable("key_graph_type_sleep", barList);
                bundle.putString("key_graph_type", "key_graph_type_sleep");
                bundle.putInt("key_graph_sub_type", 4);

                HChartGraphsHelper graphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_sleep", context, null);
                HIOptions options = graphsHelper.initData();


                hiChartView.setOptions(options);
                hiChartView.reload();
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Builds the sleep day chart from rows that hold a time and eight intensity codes, s1 to s8.
     * Night mode (selectionType 0) reads the first cursor, and day mode reads the second. Each row
     * gives 15 points: s1 once, and s2 to s8 twice each, at minute offsets 0, 7, 15 and so on up
     * to 105. Trailing transparent points are dropped, the end points get the bed and rise times,
     * the vitals and stats are refreshed, and the chart is drawn with sub type 1.
     */
    public final void generateSubcolumnDataSleepHrV2DayNight(Cursor sleepGraphAwakeCallCursor, Cursor sleepGraphDaySleepCursor, int subcolumns, boolean isTrackOwner) {

        try {
            ArrayList<DataPointModel> barDataSleep = new ArrayList<>();
            ArrayList<DataPointModel> barList = new ArrayList<>();

            int column = 0;
            String startTime = null, endTime = null;
            // Counted from the first cursor before the mode is checked, so that cursor must be
            // non-null in day mode too.
            int totalColumnSleep = sleepGraphAwakeCallCursor.getCount();

            // a track owner gets one column per row
            if (isTrackOwner) {
                // With isTrackOwner every row is its own column, so the number of groups equals
                // the number of rows.
                subcolumns = totalColumnSleep;
            }
            // Otherwise rows are split evenly over the groups. For example, 23 rows and 5 groups
            // give 4 rows per group, and the last group runs on to row 23.
            int hIntervalsNight = isTrackOwner ? 1 : (totalColumnSleep / subcolumns);


            // Source pattern of the stored times, and the hh:mm a pattern used for the bed and
            // rise labels.
            SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat sdfTo = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            // Stays true in night mode. Only the day branch can set it to false, from the length
            // of the sleep.
            boolean isValidData = true;
            // Passed to the chart helper as "skip": 8 for night, raised to 16 when day rows exist.
            int skip = 8;


            // 0 reads the night cursor, and any other value reads the day cursor. The two lists
            // are joined later, so only one of them gets points.
            if (selectionType == 0) {
                // Night Awake
                if (totalColumnSleep > 0) {
                    // One pass per group. Each pass seeks the cursor back to the next unread row.
                    for (int dynamic = 0; dynamic < subcolumns; dynamic++) {

                        // moveToFirst followed by moveToPosition(column) places the cursor at the
                        // next unread row, whatever the inner loop left behind.
                        sleepGraphAwakeCallCursor.moveToFirst();
                        sleepGraphAwakeCallCursor.moveToPosition(column);

                        // The || keeps the last group reading beyond hIntervalsNight until the
                        // break at the final row.
                        for (int dynamicChild = 0; dynamicChild < hIntervalsNight || dynamic == (subcolumns - 1); dynamicChild++) {

                            // Colour-table rows carry logDateTime and logEndTime, and plain rows
                            // carry startTime and endTime. The chart's start is taken from the row
                            // read while column is still 0.
                            String rowTime;
                            if (isTrackOwner) {
                                rowTime = sleepGraphAwakeCallCursor.getString(sleepGraphAwakeCallCursor.getColumnIndex("logDateTime"));

                                if (column == 0) {
                                    startTime = rowTime;
                                }
                            } else {
                                rowTime = sleepGraphAwakeCallCursor.getString(sleepGraphAwakeCallCursor.getColumnIndex("startTime"));

                                if (column == 0) {
                                    startTime = rowTime;
                                }
                            }

                            // Each code becomes a bar height from
                            // getHChartSleepColumnValueForIntensity and a colour from
                            // getHChartSleepSubColValueForIntensityV2. Both labels come from
                            // rowTime with the minute offset shown.
                            int s1 = sleepGraphAwakeCallCursor.getInt(sleepGraphAwakeCallCursor.getColumnIndex("s1"));
                            // In the first group only, a leading s1 of 6 is drawn with the height
                            // and colour of code 4.
                            if (dynamic == 0 && s1 == 6) {
                                s1 = 4;
                            }
                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 0),
                                    getHChartSleepSubColValueForIntensityV2(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 0)));


                            // s2 to s8 each add two points, at offsets 7 and 15, 22 and 30, and so
                            // on up to 97 and 105, so every row covers the span from 0 to 105.
                            int s2 = sleepGraphAwakeCallCursor.getInt(sleepGraphAwakeCallCursor.getColumnIndex("s2"));
                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s2),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 7),
                                    getHChartSleepSubColValueForIntensityV2(s2),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 7)));


                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s2),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 15),
                                    getHChartSleepSubColValueForIntensityV2(s2),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 15)));

                            int s3 = sleepGraphAwakeCallCursor.getInt(sleepGraphAwakeCallCursor.getColumnIndex("s3"));
                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s3),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 22),
                                    getHChartSleepSubColValueForIntensityV2(s3),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 22)));

                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s3),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 30),
                                    getHChartSleepSubColValueForIntensityV2(s3),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 30)));

                            int s4 = sleepGraphAwakeCallCursor.getInt(sleepGraphAwakeCallCursor.getColumnIndex("s4"));
                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s4),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 37),
                                    getHChartSleepSubColValueForIntensityV2(s4),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 37)));

                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s4),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 45),
                                    getHChartSleepSubColValueForIntensityV2(s4),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 45)));


                            int s5 = sleepGraphAwakeCallCursor.getInt(sleepGraphAwakeCallCursor.getColumnIndex("s5"));
                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s5),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 52),
                                    getHChartSleepSubColValueForIntensityV2(s5),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 52)));


                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s5),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 60),
                                    getHChartSleepSubColValueForIntensityV2(s5),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 60)));


                            int s6 = sleepGraphAwakeCallCursor.getInt(sleepGraphAwakeCallCursor.getColumnIndex("s6"));
                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s6),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 67),
                                    getHChartSleepSubColValueForIntensityV2(s6),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 67)));


                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s6),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 75),
                                    getHChartSleepSubColValueForIntensityV2(s6),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 75)));

                            int s7 = sleepGraphAwakeCallCursor.getInt(sleepGraphAwakeCallCursor.getColumnIndex("s7"));
                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s7),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 82),
                                    getHChartSleepSubColValueForIntensityV2(s7),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 82)));


                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s7),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 90),
                                    getHChartSleepSubColValueForIntensityV2(s7),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 90)));

                            int s8 = sleepGraphAwakeCallCursor.getInt(sleepGraphAwakeCallCursor.getColumnIndex("s8"));
                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s8),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 97),
                                    getHChartSleepSubColValueForIntensityV2(s8),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 97)));


                            barList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s8),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 105),
                                    getHChartSleepSubColValueForIntensityV2(s8),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 105)));


                            // At the last row the end time is read. Plain rows lose 15 minutes
                            // (900000 ms), so an endTime of 06:45:00 becomes 06:30:00.
                            // Colour-table rows keep logEndTime as it is, and the conversion
                            // through milliseconds normalises the text to yyyy-MM-dd HH:mm:ss.
                            if (column == (totalColumnSleep - 1)) {
                                if (isTrackOwner) {
                                    endTime = sleepGraphAwakeCallCursor.getString(sleepGraphAwakeCallCursor.getColumnIndex("logEndTime"));
                                    long endTimeMilli = DateTimeUtils.dateFormatToMillis(endTime, "yyyy-MM-dd HH:mm:ss");
                                    endTime = DateTimeUtils.millisToDateFormat(endTimeMilli, "yyyy-MM-dd HH:mm:ss");
                                } else {
                                    endTime = sleepGraphAwakeCallCursor.getString(sleepGraphAwakeCallCursor.getColumnIndex("endTime"));
                                    long endTimeMilli = DateTimeUtils.dateFormatToMillis(endTime, "yyyy-MM-dd HH:mm:ss") - (15 * 60 * 1000);
                                    endTime = DateTimeUtils.millisToDateFormat(endTimeMilli, "yyyy-MM-dd HH:mm:ss");
                                }
                                // Leaves the inner loop without advancing the cursor or the
                                // column.
                                break;
                            }
                            sleepGraphAwakeCallCursor.moveToNext();
                            column++;
                        }
                    }

                    // drop trailing transparent points
                    for (int index = barList.size() - 1; index > 0; index--) {
                        // Walks back from the end and removes transparent points until a coloured
                        // one is found. It stops at index 1, so the first point always stays for
                        // the bed time.
                        DataPointModel sleep1 = barList.get(index);
                        if (sleep1.getRgbColor().equalsIgnoreCase("rgba(255,255,255,0)")) {
                            barList.remove(index);
                        } else {
                            break;
                        }
                    }

                    // Both ends must be known, otherwise the bed and rise row is hidden. The first
                    // and last points get hh:mm a labels, so 23:05:00 becomes 11:05 PM.
                    if (startTime != null && endTime != null) {
                        Date dateFrom = sdfFrom.parse(startTime);
                        Date dateTo = sdfFrom.parse(endTime);

                        barList.get(0).setTime(sdfTo.format(dateFrom));

                        barList.get(barList.size() - 1).setTime(sdfTo.format(dateTo));
                        setBedRiseTime(barList.get(0).getTime(), barList.get(barList.size() - 1).getTime());
                    } else {
                        setBedRiseTimeViewGone();
                    }
                }

            } else {
                // Day mode counts its rows from the second cursor, which must then be non-null.
                int totalColumnAwake = sleepGraphDaySleepCursor.getCount();

                // With isTrackOwner each pass reads one row. Otherwise the day rows are grouped by
                // the integer quotient over subcolumns.
                int hIntervalsDay = isTrackOwner ? 1 : (totalColumnAwake / subcolumns);
                if (isTrackOwner && hIntervalsDay == 0) {
                    hIntervalsDay = 1;
                }
                // With no day rows the branch adds nothing, and skip keeps 8.
                if (totalColumnAwake > 0) {
                    skip = 16;
                    //Day Sleep
                    for (int spl = 0; spl < totalColumnAwake; spl++) {

                        // The outer loop runs once per day row. It seeks to the next unread row in
                        // the same way as the night loop.
                        sleepGraphDaySleepCursor.moveToFirst();
                        sleepGraphDaySleepCursor.moveToPosition(column);

                        // As at night, the pass for the last row keeps reading until the break at
                        // the final row.
                        for (int splNight = 0; splNight < hIntervalsDay || spl == (totalColumnAwake - 1); splNight++) {

                            String rowTime;
                            if (isTrackOwner) {
                                rowTime = sleepGraphDaySleepCursor.getString(sleepGraphDaySleepCursor.getColumnIndex("logDateTime"));

                                if (column == 0) {
                                    startTime = rowTime;
                                }
                            } else {
                                rowTime = sleepGraphDaySleepCursor.getString(sleepGraphDaySleepCursor.getColumnIndex("startTime"));

                                if (column == 0) {
                                    startTime = rowTime;
                                }
                            }

                            int s1 = sleepGraphDaySleepCursor.getInt(sleepGraphDaySleepCursor.getColumnIndex("s1"));
                            // Day points carry an empty first label, while night points repeat the
                            // time there. The time strings use the same offsets as at night.
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 0)));

                            int s2 = sleepGraphDaySleepCursor.getInt(sleepGraphDaySleepCursor.getColumnIndex("s2"));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s2),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s2),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 7)));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s2),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s2),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 15)));

                            int s3 = sleepGraphDaySleepCursor.getInt(sleepGraphDaySleepCursor.getColumnIndex("s3"));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s3),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s3),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 22)));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s3),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s3),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 30)));

                            int s4 = sleepGraphDaySleepCursor.getInt(sleepGraphDaySleepCursor.getColumnIndex("s4"));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s4),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s4),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 37)));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s4),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s4),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 45)));

                            int s5 = sleepGraphDaySleepCursor.getInt(sleepGraphDaySleepCursor.getColumnIndex("s5"));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s5),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s5),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 52)));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s5),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s5),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 60)));

                            int s6 = sleepGraphDaySleepCursor.getInt(sleepGraphDaySleepCursor.getColumnIndex("s6"));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s6),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s6),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 67)));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s6),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s6),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 75)));


                            int s7 = sleepGraphDaySleepCursor.getInt(sleepGraphDaySleepCursor.getColumnIndex("s7"));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s7),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s7),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 82)));

                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s7),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s7),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 90)));

                            int s8 = sleepGraphDaySleepCursor.getInt(sleepGraphDaySleepCursor.getColumnIndex("s8"));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s8),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s8),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 97)));
                            barDataSleep.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s8),
                                    "",
                                    getHChartSleepSubColValueForIntensityV2(s8),
                                    CommonMethods.getHChartTimeSleepDailyValue(rowTime, 105)));

                            // End-time handling is the same as at night: the plain endTime loses
                            // 15 minutes, and logEndTime is kept.
                            if (column == (totalColumnAwake - 1)) {
                                if (isTrackOwner) {
                                    endTime = sleepGraphDaySleepCursor.getString(sleepGraphDaySleepCursor.getColumnIndex("logEndTime"));
                                    long endTimeMilli = DateTimeUtils.dateFormatToMillis(endTime, "yyyy-MM-dd HH:mm:ss");
                                    endTime = DateTimeUtils.millisToDateFormat(endTimeMilli, "yyyy-MM-dd HH:mm:ss");
                                } else {
                                    endTime = sleepGraphDaySleepCursor.getString(sleepGraphDaySleepCursor.getColumnIndex("endTime"));
                                    long endTimeMilli = DateTimeUtils.dateFormatToMillis(endTime, "yyyy-MM-dd HH:mm:ss") - (15 * 60 * 1000);
                                    endTime = DateTimeUtils.millisToDateFormat(endTimeMilli, "yyyy-MM-dd HH:mm:ss");
                                }
                                break;
                            }
                            sleepGraphDaySleepCursor.moveToNext();
                            column++;
                        }
                    }
                }

                // drop trailing transparent points
                for (int index = barDataSleep.size() - 1; index > 0; index--) {
                    // The same trimming of trailing transparent points as at night, keeping at
                    // least the first point.
                    DataPointModel sleep1 = barDataSleep.get(index);
                    if (sleep1.getRgbColor().equalsIgnoreCase("rgba(255,255,255,0)")) {
                        barDataSleep.remove(index);
                    } else {
                        break;
                    }
                }


                // Labels and the bed and rise row are set only when both ends are known. Unlike
                // the night branch, the row is not hidden otherwise.
                if (startTime != null && endTime != null) {
                    Date dateFrom = sdfFrom.parse(startTime);

                    barDataSleep.get(0).setTime(sdfTo.format(dateFrom));
                    Date dateTo;
                    dateTo = sdfFrom.parse(endTime);
                    barDataSleep.get(barDataSleep.size() - 1).setTime(sdfTo.format(dateTo));


                    // Whole minutes between start and end. For example, bed 13:00 and rise 13:45
                    // give 45, which is below 60, so isValidData turns false and the chart gets
                    // the narrower left margin.
                    long minutesDifference = ((dateTo.getTime() - dateFrom.getTime()) / 1000) / 60;

                    isValidData = minutesDifference >= 60;


                    setBedRiseTime(barDataSleep.get(0).getTime(), barDataSleep.get(barDataSleep.size() - 1).getTime());
                }

            }


            // barList is empty in day mode and barDataSleep is empty in night mode, so this joins
            // at most one non-empty list.
            barList.addAll(barDataSleep);

            // Vitals and stats appear only when there are points. Otherwise the bed and rise row
            // and the vitals list are hidden, and an empty chart is still drawn below.
            if (barList.size() > 0) {
                loadBlocks(startTime, endTime);
                loadDynamicStats(statsList);
            } else {
                setBedRiseTimeViewGone();
                hideBlocksLay();
            }


            // The parent's children are cleared before the new options go into hiChartView.
            graphParentLayout.removeAllViews();

            // The flag and the skip step go into the Bundle together with the points and sub type
            // 1.
            Bundle bundle = new Bundle();

            bundle.putSerializable("key_graph_type_sleep", barList);
            bundle.putString("key_graph_type", "key_graph_type_sleep");
            bundle.putInt("key_graph_sub_type", 1);
            bundle.putBoolean("isValidData", isValidData);  // for day sleep data to be >= 60 min to be valid
            bundle.putInt("skip", skip);

            HChartGraphsHelper graphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_sleep", context, null);

            HIOptions options = graphsHelper.initData();


            // The options are serialised with Gson only for the log line below.
            String jsonOptions= new Gson().toJson(options);

            CommonMethods.printLog("e","Json:",jsonOptions);



            // A dark background, RGB 20, 16, 28, and the render target "container" are set when
            // the helper returned a chart object.
            if(options.getChart()!=null) {
                options.getChart().setBackgroundColor(HIColor.initWithRGB(20, 16, 28));
                options.getChart().setRenderTo("container");
            }

            // A left margin of 60 for valid data, and 20 for day sleep shorter than an hour.
            if(isValidData){
                options.getChart().setMarginLeft(60);
            }
            else{
                options.getChart().setMarginLeft(20);
            }

            hiChartView.setOptions(options);
            hiChartView.reload();


        } catch (Exception e) {
            // Failures are logged and the chart's parent is cleared. statsList and the labels keep
            // whatever was already written.
            CommonMethods.printStackTrace(e);
            graphParentLayout.removeAllViews();
        }
    }

    /**
     * Hides the vitals graph list. loadBlocks shows it again.
     */
    public final void hideBlocksLay() {
        rvBlocks.setVisibility(View.GONE);
    }

    /**
     * Maps an intensity code to a colour string. Codes 1, 4 and 6 each get their own string
     * resource, anything above 6 gets a fourth one, and every other code (0, 2, 3, 5 or negative)
     * gets transparent white, which the trimming loops treat as no data.
     */
    public final String getHChartSleepSubColValueForIntensityV2(int s1) {
        String sleepIntensity;
        if(s1 == 1) {
            sleepIntensity = getResources().getString(R.string.sleep_blue_graph);
        }else if(s1 == 4) {
            sleepIntensity = getResources().getString(R.string.sleep_skyblue_graph);
        }else if(s1 == 6) {
            sleepIntensity = getResources().getString(R.string.sleep_purple_graph);
        }else if(s1 > 6) {
            sleepIntensity = getResources().getString(R.string.sleep_pink_graph);
        }else{
            sleepIntensity = "rgba(255,255,255,0)";
        }
        return sleepIntensity;
    }

    /**
     * Builds the sleep day chart from plain rows with one intensity code, s1, per row. The first
     * row adds a point at its start, each middle row adds two points built from its endTime and
     * its startTime plus 7 minutes, and the last row uses the day's end time from
     * DatabaseHandler.getEndTime. The chart is then drawn with sub type 1 and a skip of 8.
     */
    public final void generateSubcolumnDataSleepHrDayNight(Cursor cursor, Cursor nightCursor, int type, boolean isDataDownloadedOnline, String from) {
        try {
            String sleepIntensity;

            String startTime,endTime,startTimeTemp = null,endTimeTemp = null;
            int s1;

            ArrayList<DataPointModel> hChartSleepData = new ArrayList<>();
            ArrayList<DataPointModel> hChartDataNight = new ArrayList<>();

            // Counted from the first cursor before the mode is checked, so that cursor must be
            // non-null in both modes.
            int count =  cursor.getCount();

            // 0 reads the first cursor, which loadChart fills from the night query. Any other
            // value reads the second cursor, named nightCursor, which loadChart fills from the day
            // query.
            if(selectionType == 0) {
                if(count > 0){
                    // Positions the first cursor on its first row. Each pass then reads one row
                    // and moves to the next.
                    cursor.moveToFirst();
                    for(int i = 0; i < count; i++) {

                        startTime = cursor.getString(cursor.getColumnIndex("startTime"));
                        s1 = cursor.getInt(cursor.getColumnIndex("s1"));

                        sleepIntensity = getHChartSleepSubColValueForIntensityV2(s1);

                        // With a single row only this branch runs, so endTimeTemp stays null and
                        // the bed and rise labels below are skipped.
                        if(i == 0) {
                            hChartSleepData.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(startTime, 0), sleepIntensity, CommonMethods.getHChartTimeSleepDailyValue(startTime, 0)));
                            startTimeTemp = startTime;
                        }else if( i == count - 1){
                            // The end time for the last row comes from the database for the date
                            // in from and the current selectionType, not from the row.
                            endTimeTemp = DatabaseHandler.getInstance(getActivity()).getEndTime(from,selectionType);
                            hChartSleepData.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(endTimeTemp, 0), sleepIntensity, CommonMethods.getHChartTimeSleepDailyValue(endTimeTemp, 0)));
                            hChartSleepData.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(startTime, 7), sleepIntensity, CommonMethods.getHChartTimeSleepDailyValue(endTimeTemp, 7)));
                        }else{
                            // Middle rows use their own endTime, and endTimeTemp tracks the latest
                            // one in case the last row is never reached.
                            endTime = cursor.getString(cursor.getColumnIndex("endTime"));
                            hChartSleepData.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                CommonMethods.getHChartTimeSleepDailyValue(endTime, 0), sleepIntensity, CommonMethods.getHChartTimeSleepDailyValue(endTime, 0)));
                            hChartSleepData.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                CommonMethods.getHChartTimeSleepDailyValue(startTime, 7), sleepIntensity, CommonMethods.getHChartTimeSleepDailyValue(endTime, 7)));
                            endTimeTemp = endTime;
                        }
                        cursor.moveToNext();
                    }

                    // drop trailing transparent points, keeping at least the first one
                    for (int i = hChartSleepData.size()-1; i >0; i--) {
                        // Removes trailing transparent points, always keeping the first point.
                        if (hChartSleepData.get(i).getRgbColor().equalsIgnoreCase("rgba(255,255,255,0)")) {
                            hChartSleepData.remove(i);
                        } else {
                            break;
                        }
                    }

                    // Bed and rise labels are written only when more than one point survives and
                    // both raw times are known.
                    if(hChartSleepData.size() > 1) {
                        if(startTimeTemp != null && endTimeTemp != null) {
                            startTime = CommonMethods.getHChartTimeSleepDailyValue(startTimeTemp, 0);
                            endTime = CommonMethods.getHChartTimeSleepDailyValue(endTimeTemp, 0);

                            hChartSleepData.get(0).setTime(startTime);
                            hChartSleepData.get(hChartSleepData.size()-1).setTime(endTime);

                            setBedRiseTime(startTime, endTime);
                        }else {
                            setBedRiseTimeViewGone();
                        }
                    }
                }
            }else{
                // Day mode repeats the night logic on the second cursor, inside its own try, so a
                // failure there is only logged.
                int count2 =  nightCursor.getCount();
                if(count2 >0) {
                    try {
                        nightCursor.moveToFirst();
                        for (int i = 0; i < count2; i++) {
                            startTime = nightCursor.getString(nightCursor.getColumnIndex("startTime"));
                            s1 = nightCursor.getInt(nightCursor.getColumnIndex("s1"));

                            sleepIntensity = getHChartSleepSubColValueForIntensityV2(s1);

                            if (i == 0) {
                                startTimeTemp = startTime;
                                hChartSleepData.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(startTime, 0), sleepIntensity, CommonMethods.getHChartTimeSleepDailyValue(startTime, 0)));
                            } else if (i == count2 - 1) {
                                // The same end-time lookup as in night mode, for the last day row.
                                endTimeTemp = DatabaseHandler.getInstance(getActivity()).getEndTime(from,selectionType);
                                hChartSleepData.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(endTimeTemp, 0), sleepIntensity, CommonMethods.getHChartTimeSleepDailyValue(endTimeTemp, 0)));
                                hChartSleepData.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(startTime, 7), sleepIntensity, CommonMethods.getHChartTimeSleepDailyValue(endTimeTemp, 7)));
                            } else {
                                endTime = nightCursor.getString(nightCursor.getColumnIndex("endTime"));
                                endTimeTemp = endTime;
                                hChartSleepData.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(endTime, 0), sleepIntensity, CommonMethods.getHChartTimeSleepDailyValue(endTime, 0)));
                                hChartSleepData.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(startTime, 7), sleepIntensity, CommonMethods.getHChartTimeSleepDailyValue(endTime, 7)));
                            }
                            nightCursor.moveToNext();
                        }

                        // drop trailing transparent points, keeping at least the first one
                        for (int i = hChartSleepData.size()-1; i >0; i--) {
                            if (hChartSleepData.get(i).getRgbColor().equalsIgnoreCase("rgba(255,255,255,0)")) {
                                hChartSleepData.remove(i);
                            } else {
                                break;
                            }
                        }

                        if(hChartSleepData.size() > 1) {
                            if(startTimeTemp != null && endTimeTemp != null) {
                                startTime = CommonMethods.getHChartTimeSleepDailyValue(startTimeTemp, 0);
                                endTime = CommonMethods.getHChartTimeSleepDailyValue(endTimeTemp, 0);

                                hChartSleepData.get(0).setTime(startTime);
                                hChartSleepData.get(hChartSleepData.size()-1).setTime(endTime);

                                setBedRiseTime(startTime, endTime);
                            }else {
                                setBedRiseTimeViewGone();
                            }
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
            }
            // The second list gets no points in this method, so this adds nothing to the chart
            // data.
            hChartSleepData.addAll(hChartDataNight);

            String from1,to1;
            // With any points, the first and last labels are written again from the raw start and
            // end strings through DateTimeUtils.convertToSpecificFormat. This replaces the labels
            // set in the branches above.
            if(hChartSleepData.size() > 0) {
                // Takes the raw yyyy-MM-dd HH:mm:ss strings and the hh:mm a label pattern, so a
                // null start or end reaches the converter unchanged.
                from1 = DateTimeUtils.convertToSpecificFormat(startTimeTemp, "hh:mm a", "yyyy-MM-dd HH:mm:ss");
                to1 = DateTimeUtils.convertToSpecificFormat(endTimeTemp, "hh:mm a", "yyyy-MM-dd HH:mm:ss");

                hChartSleepData.get(0).setTime(from1);
                hChartSleepData.get(hChartSleepData.size() - 1).setTime(to1);

                // The vitals are plotted for the raw start and end strings, before statsList is
                // rendered.
                loadBlocks(startTimeTemp, endTimeTemp);

                loadDynamicStats(statsList);
                } else {
                    setBedRiseTimeViewGone();

                    hideBlocksLay();
            }

            // The parent's children are cleared before the chart options are replaced.
            graphParentLayout.removeAllViews();

            Bundle bundle = new Bundle();

            bundle.putSerializable("key_graph_type_sleep", hChartSleepData);
            bundle.putString("key_graph_type","key_graph_type_sleep");
            bundle.putInt("key_graph_sub_type", 1);
            // The skip step is always 8 here, whatever the mode.
            bundle.putInt("skip",8);
            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_sleep",context,null);
            HIOptions options = hChartGraphsHelper.initData();
            // Background, margin and render target are applied only when the helper returned a
            // chart object.
            if(options.getChart() != null) {
                options.getChart().setBackgroundColor(HIColor.initWithRGB(20, 16, 28));
                options.getChart().setMarginLeft(60);
                options.getChart().setRenderTo("container");
            }
            hiChartView.setOptions(options);
            hiChartView.reload();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            graphParentLayout.removeAllViews();
        }
    }

    /**
     * Wraps the points in a Bundle. The data key and "key_graph_type" name the measure (steps,
     * water or skips), and "key_graph_sub_type" names the period: 1 day, 2 week, 3 month, 4 year.
     * Skip charts store their points under the steps data key but name themselves skips. A type
     * that matches no branch leaves hiChartView as it was.
     */
    public final void hChartdisplayStepGraph(ArrayList dataList, GraphType graphType) {
        if(graphType == GraphType.StepHr){
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps",dataList);
            bundle.putString("key_graph_type","key_graph_type_steps");
            // Sub type 1 asks the helper for the hourly layout of the step points.
            bundle.putInt("key_graph_sub_type", 1);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_steps",context,null);
            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();

        }else if(graphType == GraphType.WaterHr){

            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_water",dataList);
            bundle.putString("key_graph_type","key_graph_type_water");
            bundle.putInt("key_graph_sub_type", 1);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_water",context,null);

            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();
        }  else if(graphType == GraphType.StepWeek){

            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps",dataList);
            bundle.putString("key_graph_type","key_graph_type_steps");
            bundle.putInt("key_graph_sub_type", 2);


            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_steps",context,null);
            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();
        } else if(graphType == GraphType.SkipWeek){
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps",dataList);
            // The points stay under the steps data key, but the graph type and the helper key say
            // skips.
            bundle.putString("key_graph_type","key_graph_type_skips");
            bundle.putInt("key_graph_sub_type", 2);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_skips",context,null);
            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();

        } else if(graphType == GraphType.StepMonth){

            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps",dataList);
            bundle.putString("key_graph_type","key_graph_type_steps");
            bundle.putInt("key_graph_sub_type", 3);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_steps",context,null);
            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();
        } else if(graphType == GraphType.SkipMonth){
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps",dataList);
            bundle.putString("key_graph_type","key_graph_type_skips");
            bundle.putInt("key_graph_sub_type", 3);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_skips",context,null);
            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();

        } else if(graphType == GraphType.SkipYear){
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps",dataList);
            bundle.putString("key_graph_type","key_graph_type_skips");
            bundle.putInt("key_graph_sub_type", 4);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_skips",context,null);
            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();

        } else if(graphType == GraphType.StepYear){
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps",dataList);
            bundle.putString("key_graph_type","key_graph_type_steps");
            bundle.putInt("key_graph_sub_type", 4);


            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_steps",context,null);
            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();

        } else if(graphType == GraphType.WaterWeek){
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_water",dataList);
            bundle.putString("key_graph_type","key_graph_type_water");
            bundle.putInt("key_graph_sub_type", 2);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_water",context,null);
            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();
        } else if(graphType == GraphType.WaterMonth){
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_water",dataList);
            bundle.putString("key_graph_type","key_graph_type_water");
            bundle.putInt("key_graph_sub_type", 3);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_water",context,null);
            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();
        } else if(graphType == GraphType.WaterYear){
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_water",dataList);
            bundle.putString("key_graph_type","key_graph_type_water");
            bundle.putInt("key_graph_sub_type", 4);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle,"key_graph_type_water",context,null);
            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();
        }
    }

    /**
     * Handles clicks from the arrows, period buttons and icons. The arrows move the active
     * period's calendar and reload. The period buttons reset calendars, tag btnToday with their
     * period label for loadDefaultData, send an analytics event, and show laySleepData again after
     * 300 ms.
     */
    @Override
    public void onClick(View v) {

        // Branches on resource ids, so the views must have been registered with this listener in
        // initControls.
        switch (v.getId()) {
            case R.id.imgNext:
                // The back arrow is made visible before moving forward. loadChart may hide it
                // again.
                imgPrevious.setVisibility(View.VISIBLE);
                loadNextData();
                UpdateVisibility();
                break;
            case R.id.imgDownload:
                // The download starts only for the three day types. Its callback redraws the chart
                // later.
                downloadDataFromServer();
                imgDownload.setVisibility(View.VISIBLE);
                break;
            // Shares a screenshot of the sleep data area.
            case R.id.imvShare:
                takeScreenShot();
                break;
            // Opens the info page with page id "70".
            case R.id.imvInfo:
                moveToGenericPage("70");
                break;
            // Moves back one step and then refreshes the summary rows for the mode.
            case R.id.imgPrevious:
                loadPrevData();
                // laySleepData becomes focusable after moving back.
                laySleepData.setFocusable(true);
                UpdateVisibility();
                break;
            case R.id.btnToday:
                // The sleep area stays hidden until the delayed runnable below shows it again.
                laySleepData.setVisibility(View.INVISIBLE);
                // Makes loadDefaultDataToday reset calendarToday to now and label the header as
                // today.
                selectedToday = true;
                calendarToday = Calendar.getInstance();
                btnToday.setTag(getString(R.string.label_today));
                // checkGraphMode true keeps the current mode instead of reading the argument code
                // again.
                loadDefaultDataToday(false, true);
                if (selectedGraphMode == GraphMode.Steps) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Steps", "Daily"));
                } else if (selectedGraphMode == GraphMode.Water) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Water", "Daily"));

                } else if (selectedGraphMode == GraphMode.Sleep) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Daily"));
                } else if (selectedGraphMode == GraphMode.Calories) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories", "Daily"));
                }
                // Shows the sleep area again after 300 ms, once the new chart has been requested.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        laySleepData.setVisibility(View.VISIBLE);
                    }
                }, 300);
                break;
            case R.id.btnWeek:
                // The week button does not reset calendarWeek here, because loadDefaultDataWeek
                // resets every calendar itself.
                laySleepData.setVisibility(View.INVISIBLE);
                btnToday.setTag(getString(R.string.label_this_week));
                // Called after the tag is set, because loadDefaultData reads the tag to decide the
                // header.
                loadDefaultDataWeek();
                if (selectedGraphMode == GraphMode.Steps) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Steps", "Weekly"));
                } else if (selectedGraphMode == GraphMode.Water) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Water", "Weekly"));

                } else if (selectedGraphMode == GraphMode.Sleep) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Weekly"));
                } else if (selectedGraphMode == GraphMode.Calories) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories", "Weekly"));
                } else if (selectedGraphMode == GraphMode.Skip) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories", "Weekly"));
                    UpdateVisibility();

                }

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        laySleepData.setVisibility(View.VISIBLE);
                    }
                }, 300);
                break;
            case R.id.btnMonth:
                laySleepData.setVisibility(View.INVISIBLE);
                // calendarMonth is reset to now before loadDefaultDataMonth, which resets it
                // again.
                calendarMonth = Calendar.getInstance();
                btnToday.setTag(getString(R.string.label_this_month));
                loadDefaultDataMonth();

                if (selectedGraphMode == GraphMode.Steps) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Steps", "Monthly"));
                } else if (selectedGraphMode == GraphMode.Water) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Water", "Monthly"));

                } else if (selectedGraphMode == GraphMode.Sleep) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Monthly"));
                } else if (selectedGraphMode == GraphMode.Calories) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories", "Monthly"));
                }
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        laySleepData.setVisibility(View.VISIBLE);
                    }
                }, 300);
                break;


            case R.id.btnYear:
                laySleepData.setVisibility(View.INVISIBLE);
                // calendarYear is reset to now before loadDefaultDataYear, which resets it again.
                calendarYear = Calendar.getInstance();
                btnToday.setTag(getString(R.string.this_year));
                loadDefaultDataYear();

                if (selectedGraphMode == GraphMode.Steps) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Steps", "Yearly"));
                } else if (selectedGraphMode == GraphMode.Water) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Water", "Yearly"));

                } else if (selectedGraphMode == GraphMode.Sleep) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Yearly"));
                } else if (selectedGraphMode == GraphMode.Calories) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                            "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories", "Yearly"));
                }
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        laySleepData.setVisibility(View.VISIBLE);
                    }
                }, 300);
                break;
            // The back button and the date label are registered as click targets, but their cases
            // do nothing.
            case R.id.imgBackBtn:

                break;
            case R.id.txtDate:

                break;
            // The follower row opens the same streak screen as a follower profile click.
            case R.id.llHabitFollower:
                openFriendsLongestStreakActivity();
                break;
            default:
                break;

        }

    }

    /**
     * Opens GenericUIActivity with the page id as an extra. The analytics event sent first is the
     * sleep info event for any page id.
     */
    public final void moveToGenericPage(String pageId) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0,
                "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Info"));

        // The intent uses getActivity(), so it needs the fragment to be attached.
        Intent intent = new Intent(getActivity(), GenericUIActivity.class);
        intent.putExtra("pageId", pageId);
        startActivity(intent);
    }

    /**
     * Loads the day view. Unless isLoadViewOnly, it takes a graph code from the "graphType"
     * argument (checkGraphMode false, default -1) or from the current mode (checkGraphMode true),
     * maps it to a mode and an hour type, and moves calendarToday to "selectedDateTime". It then
     * styles the daily button, sets the header and back arrow, and draws the chart. Skip has no
     * day chart and goes to the week view.
     */
    public final void loadDefaultDataToday(boolean isLoadViewOnly, boolean checkGraphMode) {
        try {
            int graphType = 0;
            long selectedTime = 0;
            // With isLoadViewOnly true, the mode and calendar are left as they are, and only the
            // styling and chart below run.
            if (!isLoadViewOnly) {
                // When "selectedDateTime" is absent and selectedToday is false, selectedTime stays
                // 0, and each mode case below sets calendarToday to 0 ms, the epoch.
                selectedTime = getArguments().getLong("selectedDateTime", 0);
                // The first load reads the code passed in the arguments. Later calls with
                // checkGraphMode true derive it from the mode the user is already viewing.
                if (!checkGraphMode)
                    graphType = getArguments().getInt("graphType", -1);
                else {
                    // Map the current mode to the graph type code used in the arguments
                    switch (selectedGraphMode) {
                        // The mode is mapped back to the same codes that the arguments use, with
                        // Steps as the default.
                        case Water:
                            graphType = 1;
                            break;
                        case Sleep:
                            graphType = 2;
                            break;
                        case Calories:
                            graphType = 3;
                            break;
                        case Skip:
                            graphType = 4;
                            break;
                        default:
                            graphType = 0;
                            break;
                    }
                }
                // After a Today click, the date is now and the header says today. The flag is
                // cleared so a later load reads the arguments again.
                if (selectedToday) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                    dateTypes = 0;
                    // Replaces calendarToday with a new instance, so any earlier first-day-of-week
                    // setting is reapplied below.
                    calendarToday = Calendar.getInstance();
                    selectedTime = calendarToday.getTimeInMillis();
                    selectedToday = false;
                    StringBuilder builder = new StringBuilder();
                    builder.append(getString(R.string.label_today));
                    txtDate.setText(builder.toString());

                    simpleDateFormat.format(calendarToday.getTime()).toUpperCase();
                }

                // Codes 0 to 4 set the mode, the hour type and calendarToday. Any other code
                // changes nothing.
                switch (graphType) {
                    case 0:
                        selectedGraphMode = GraphMode.Steps;
                        selectedGraphType = GraphType.StepHr;
                        // The day shown is the one from "selectedDateTime", or now after a Today
                        // click.
                        calendarToday.setTimeInMillis(selectedTime);
                        break;
                    case 1:
                        selectedGraphMode = GraphMode.Water;
                        selectedGraphType = GraphType.WaterHr;
                        calendarToday.setTimeInMillis(selectedTime);
                        break;
                    case 2:
                        // Sleep swaps the activity stats block for the dynamic stats grid.
                        layDynamicSleepStats.setVisibility(View.VISIBLE);
                        layStats.setVisibility(View.GONE);
                        selectedGraphMode = GraphMode.Sleep;
                        selectedGraphType = GraphType.SleepHr;
                        calendarToday.setTimeInMillis(selectedTime);
                        break;
                    case 3:
                        selectedGraphMode = GraphMode.Calories;
                        selectedGraphType = GraphType.CaloriesHr;
                        calendarToday.setTimeInMillis(selectedTime);
                        break;
                    case 4:
                        // Skip hides the daily button and its underline, since it has no day
                        // chart.
                        btnToday.setVisibility(View.GONE);
                        lineDaily.setVisibility(View.GONE);
                        selectedGraphMode = GraphMode.Skip;
                        selectedGraphType = GraphType.SkipWeek;
                        calendarToday.setTimeInMillis(selectedTime);
                        break;
                }

            }
            // Applied on every call, because the calendars may have been replaced with new
            // instances since the last load.
            calendarWeek.setFirstDayOfWeek(result);
            calendarToday.setFirstDayOfWeek(result);


            // Marks the daily button and underline as active, and the other three as inactive.
            btnToday.setTextColor(Color.parseColor("#27b63c"));
            btnWeek.setTextColor(Color.parseColor("#a7a7a7"));
            btnMonth.setTextColor(Color.parseColor("#a7a7a7"));
            btnYear.setTextColor(Color.parseColor("#a7a7a7"));

            lineDaily.setBackgroundColor(Color.parseColor("#27b63c"));
            lineWeekly.setBackgroundColor(Color.parseColor("#f6f6f6"));
            lineMonthly.setBackgroundColor(Color.parseColor("#f6f6f6"));
            lineYearly.setBackgroundColor(Color.parseColor("#f6f6f6"));

            // Sets the header and the arrows for calendarToday before any chart is drawn.
            loadDefaultData();
            // Uses the dateTypes left by the last period load. The first load starts at 0, which
            // compares calendarToday with the join date.
            UpdateVisibilityPrevDate();
            int height;
            int color;
            // Each mode passes its colour and 24 columns, and Steps also refreshes the shared
            // sub-column count.
            if (selectedGraphMode == GraphMode.Steps) {
                selectedGraphType = GraphType.StepHr;
                // The same device rule as stepsDataFetched. It also decides the count that water
                // and calories reuse below.
                if (CommonMethods.isPhoneSensorConnected(getActivity()) || CommonMethods.isInxFitTracker(getActivity())) {
                    STEP_HR_SUBCOLUMN = 4;
                } else if (CommonMethods.isVitalBand(getActivity())) {
                    STEP_HR_SUBCOLUMN = 6;
                } else {
                    STEP_HR_SUBCOLUMN = 4;
                }
                height = STEP_HR_SUBCOLUMN;
                color = Color.parseColor("#FFA500");
                loadChart(calendarToday.getTime(), height, 24, selectedGraphType, color);
            } else if (selectedGraphMode == GraphMode.Water) {
                selectedGraphType = GraphType.WaterHr;
                // Water reuses the shared count, and generateSubcolumnsData forces 4 anyway for
                // WaterHr.
                height = STEP_HR_SUBCOLUMN;
                color = Color.parseColor("#58ACFA");
                loadChart(calendarToday.getTime(), height, 24, selectedGraphType, color);
            } else if (selectedGraphMode == GraphMode.Calories) {
                selectedGraphType = GraphType.CaloriesHr;
                color = Color.parseColor("#DF0101");
                height = STEP_HR_SUBCOLUMN;
                loadChart(calendarToday.getTime(), height, 24, selectedGraphType, color);
            } else if (selectedGraphMode == GraphMode.Sleep) {
                // Sleep goes through callSleepGarph, which sets SleepHr and draws for
                // calendarToday.
                callSleepGarph();
            } else if (selectedGraphMode == GraphMode.Skip) {
                // Skip is redirected to the week view, with the week label as tag so
                // loadDefaultData writes the right header.
                selectedGraphType = GraphType.SkipWeek;
                btnToday.setTag(getString(R.string.label_this_week));
                loadDefaultDataWeek();
                UpdateVisibility();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Draws the sleep day chart for calendarToday. loadChart chooses the night or day rows from
     * selectionType and the connected device.
     */
    public final void callSleepGarph() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // The formatted date is computed here, but loadChart works from calendarToday directly.
        String curDate = simpleDateFormat.format(calendarToday.getTime());
        selectedGraphType = GraphType.SleepHr;
        int height = 30;
        int color = Color.parseColor("#01579B");

        // Height 30 and 24 columns match the other SleepHr calls. The SleepHr path does not read
        // them.
        loadChart(calendarToday.getTime(), height, 24, selectedGraphType, color);
    }

    /**
     * Shows the vitals list with a new adapter, then plots heart rate, SpO2 and temperature for
     * the sleep window. Each plot posts its graph to the adapter 200 ms later, so the adapter has
     * to exist before they run.
     */
    public final void loadBlocks(String sStartTime, String sEndTime) {


        // Shown here, and hidden again by every period load and by empty sleep days.
        rvBlocks.setVisibility(View.VISIBLE);
        graphList.clear();

        CommonMethods.printLog("e","graphSize:",""+graphList.size());


        // A fresh adapter over the cleared list, so graphs from the previous day do not remain.
        adapter = new SleepGraphBlocksAdapter(graphList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvBlocks.setLayoutManager(layoutManager);
        rvBlocks.setAdapter(adapter);

        // The temperature average checks whether the SpO2 block is visible, so SpO2 must be
        // plotted before temperature.
        plotSleepHrGraph(sStartTime, sEndTime);
        plotSleepSpo2Graph(sStartTime, sEndTime);
        plotSleepTempGraph(sStartTime, sEndTime);

    }


    /**
     * Loads heart-rate readings between the sleep start and end and relabels the first and last
     * readings with those bounds. It averages by integer division over all JSON entries, including
     * ones that fail to convert, and shows the average block only when the average is above zero.
     */
    public final void plotSleepHrGraph(String startTime, String endTime){
        try {
            int totalValue;
            ArrayList<HeartRateModel> graphData = new ArrayList<>();
            int avg = 0;

            ArrayList list = new ArrayList<>();
            // The list from isStepsAvailable for the same window is handed to getSleepHR along
            // with the bounds.
            list = DatabaseHandler.getInstance(getActivity()).isStepsAvailable(startTime,endTime);
            String data = DatabaseHandler.getInstance(getActivity()).getSleepHR(startTime, endTime, list);

            JSONArray jsonArray = new JSONArray(data);

            // Integer sum of the heart rates of every converted reading.
            totalValue = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                HeartRateModel heartRateModel = CommonMethods.getHeartRateModelByJsonObject(getActivity(), jsonObject);
                if (heartRateModel != null) {
                    String createdTime = heartRateModel.getCreatedTime();
                    // With a single reading both conditions hold, so the end time wins.
                    if (i == 0) {
                        createdTime = startTime;
                    }
                    // The last reading is labelled with the sleep end, so the graph spans the
                    // whole window.
                    if (i == jsonArray.length() - 1)
                        createdTime = endTime;

                    // Labels are converted to hh:mm a for the chart's x-axis.
                    heartRateModel.setCreatedTime(DateTimeUtils.convertToSpecificFormat(createdTime, "hh:mm a", "yyyy-MM-dd HH:mm:ss"));

                    graphData.add(heartRateModel);
                    totalValue += heartRateModel.getHeartRate();
                }
            }

            // Entries that failed to convert still count in the divisor. For example, readings 60,
            // 61 and 62 give 183 / 3 = 61, and 60 and 61 give 121 / 2 = 60.
            if (jsonArray.length() > 0) {
                avg = totalValue / jsonArray.length();
            }


            // A zero average, which includes no readings at all, hides the heart-rate block
            // instead of showing 0 bpm.
            if (avg > 0)
                setSleepAvg(avg, "Hr");
            else
                layBlockHeartRate.setVisibility(View.GONE);

            // The graph is requested even without data. drawHRGraph posts it only when the list
            // has entries.
            drawHRGraph(avg, graphData);

            CommonMethods.printLog("e","drawHRGraph:",""+graphList.size());


        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * This method is used to show the average heart rate, SpO2 or temperature in the sleep summary
     *
     * @param avrSteps average value to show
     * @param type     "Hr", "spo2" or "temperature"
     */
    public final void setSleepAvg(float avrSteps, String type) {
        // Heart rate and SpO2 are shown cut to int, so 97.8 shows as 97. Temperature uses avrSteps
        // with its decimal.
        int avg = (int) avrSteps;
        // Type names are matched without case, so "Temperature" from plotSleepTempGraph matches
        // the temperature branch.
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
            // SpO2 uses slot 8 and shows its block and the summary row.
            lblSleepSummary8.setText("Avg SpO2");
            layBlockSpo2.setVisibility(View.VISIBLE);
            laySummary4.setVisibility(View.VISIBLE);
            txtSleepSummary8.setText(getDualStyledText("  " + avg + "%"));
            SleepStatsModel s = new SleepStatsModel();
            s.setTxtLabel("Avg SpO2");
            s.setTxtValue(getDualStyledText("  " + avg + "%"));
            statsList.add(s);
        } else if (type.equalsIgnoreCase("temperature")) {
            // The unit suffix comes from the temperature preference: 0 gives Fahrenheit, and any
            // other value gives Celsius.
            String text = "";
            // The cast assumes the preference is stored as an Integer.
            int tempUnit = (Integer) CommonMethods.getPreferences(ColumnChartFast.this.getActivity(), "key_temperature_unit", 1);
            if (tempUnit == 0)
                text = " \u00baF";
            else
                text = " \u00baC";
            // When SpO2 is hidden, temperature takes slot 8 and the SpO2 block, and hides its own
            // block. Otherwise it writes slot 9 and shows its own block.
            if (layBlockSpo2.getVisibility() == View.GONE) {
                laySummary4.setVisibility(View.VISIBLE);
                layBlockSpo2.setVisibility(View.VISIBLE);
                dividerSleep4.setVisibility(View.VISIBLE);
                dividerSleep5.setVisibility(View.GONE);
                layBlockTemp.setVisibility(View.GONE);
                lblSleepSummary8.setText("Avg Temperature");
                txtSleepSummary8.setText(getDualStyledText("  " + avrSteps + text));
            } else {
                // The second slot is used when SpO2 already occupies slot 8.
                txtSleepSummary9.setText(getDualStyledText("  " + avrSteps + text));
                lblSleepSummary9.setText("Avg Temperature");
                dividerSleep5.setVisibility(View.GONE);
                layBlockTemp.setVisibility(View.VISIBLE);
            }
            // Every branch also adds a stats entry, so the dynamic grid lists the same value as
            // the fixed slots.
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
        // The vitals Bundle uses a text sub type ("spo2"), unlike the integer sub types of the
        // column charts.
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep_vitals", spo2List);
        bundle.putString("key_graph_type", "key_graph_type_sleep_vitals");
        // The sub type is stored as text, and the average as an int under key_avg_value.
        bundle.putString("key_graph_sub_type", "spo2");
        bundle.putInt("key_avg_value", avrSteps);

        HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_sleep_vitals", context, null);
        HIOptions options = hChartGraphsHelper.initData();
        SleepVitalGraphModel s = new SleepVitalGraphModel();
        s.setHiOptions(options);
        s.setGraphType("SpO2");
        // An empty list posts nothing, so no SpO2 graph is added to the adapter.
        if (spo2List.size() > 0) {
            // Each call replaces the handler field. Runnables already posted stay queued, because
            // replacing the field does not cancel them.
            handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    // adapter is read when the runnable runs, so if loadBlocks runs again within
                    // those 200 ms, the graph goes to the newer adapter.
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
        // Same pattern as SpO2, with sub type "HR" and graph type "HeartRate".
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
        // Posted only when there are readings, after 200 ms, to the adapter current at that
        // moment.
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
        // Same pattern, with sub type "temperature". The average is stored as a float, not an int.
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep_vitals", temperatureList);
        bundle.putString("key_graph_type", "key_graph_type_sleep_vitals");
        bundle.putString("key_graph_sub_type", "temperature");
        // putFloat keeps the rounded decimal, for example 36.7, for the chart helper.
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
     * Same steps as the heart-rate plot: readings in the window, first and last relabelled with
     * the bounds, an integer average over all entries, and the block hidden when the average is 0.
     */
    public final void plotSleepSpo2Graph(String start, String end) {

        try {
            ArrayList<SpO2Model> spo2ModelArrayList = new ArrayList<>();
            // The local result hides the week-start field of the same name inside this method.
            String result = DatabaseHandler.getInstance(getActivity()).getSleepSpo2(start, end);
            JSONArray jsonArray = new JSONArray(result);
            SpO2Model spo2Model = null;
            // Integer sum and average. For example, 97, 98 and 96 give 291 / 3 = 97.
            int avrSleepSpo2 = 0, sumSpo2 = 0, noDays = 0;
            String createdTime = "";
            JSONObject eventObj = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                eventObj = jsonArray.getJSONObject(i);
                spo2Model = CommonMethods.getSpo2ModelByJsonObject(eventObj);
                if (spo2Model != null) {
                    createdTime = eventObj.optString("createdTime");
                    // The first reading takes the start bound and the last the end bound, and with
                    // a single reading the end wins.
                    if (i == 0)
                        createdTime = start;

                    if (i == jsonArray.length() - 1)
                        createdTime = end;

                    spo2Model.setCreatedTime(DateTimeUtils.convertToSpecificFormat(createdTime, "hh:mm a", "yyyy-MM-dd HH:mm:ss"));
                    spo2ModelArrayList.add(spo2Model);
                    sumSpo2 = sumSpo2 + spo2Model.getSpO2Value();

                }
            }

            // The divisor counts every JSON entry, including ones that did not convert to a model.
            noDays = jsonArray.length();

            // Guards the division, so an empty result keeps the average at 0.
            if (noDays > 0)
                avrSleepSpo2 = (sumSpo2 / (noDays));

            // A zero average hides the SpO2 block, which then lets temperature take slot 8.
            if (avrSleepSpo2 > 0)
                setSleepAvg(avrSleepSpo2, "spo2");
            else
                layBlockSpo2.setVisibility(View.GONE);


            // Requested even when empty, and drawSpO2Graph posts only when there are readings.
            drawSpO2Graph(avrSleepSpo2, spo2ModelArrayList);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }


    }

    /**
     * Same steps as the SpO2 plot, but with a float average rounded to one decimal before display.
     */
    public final void plotSleepTempGraph(String start, String end) {

        try {

            ArrayList<TempratureModel> tempratureModelArrayList = new ArrayList<>();
            String result = DatabaseHandler.getInstance(getActivity()).getSleepTemp(start, end);
            JSONArray jsonArray = new JSONArray(result);
            TempratureModel tempModel = null;
            // Float sum and average, so 36.5 and 36.8 give 73.3 / 2 = 36.65.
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

            // The divisor counts every JSON entry, as in the other vitals plots.
            int noDays = jsonArray.length();

            if (noDays > 0)
                avrTemperature = (sumTemperature / (noDays));

            // Fixed symbols so the rounded text can always be parsed back
            DecimalFormat df = new DecimalFormat("###.#", DecimalFormatSymbols.getInstance(Locale.US));
            // Rounds to one decimal through text: 36.66 formats as "36.7", and 36.04 formats as
            // "36" and parses back to 36.0.
            avrTemperature = Float.parseFloat(df.format(avrTemperature));
            // The type is passed as "Temperature", which setSleepAvg matches without case.
            if (avrTemperature > 0)
                setSleepAvg(avrTemperature, "Temperature");
            else {
                layBlockTemp.setVisibility(View.GONE);
                dividerSleep5.setVisibility(View.GONE);
            }


            // Requested even when empty, and drawTemperatureGraph posts only when there are
            // readings.
            drawTemperatureGraph(avrTemperature, tempratureModelArrayList);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }


    }

    /**
     * This method is responsible for loading default data or graph to user for 'week' duration.
     */

    public final void loadDefaultDataWeek() {
        // The vitals list is hidden, because the vitals belong to the sleep day view only.
        hideBlocksLay();
        // Tells UpdateVisibilityPrevDate to compare calendarWeek with the join date.
        dateTypes = 1;
        // Every period calendar is reset to now, so returning to the week view always starts at
        // the current week.
        calendarToday = Calendar.getInstance();
        calendarMonth = Calendar.getInstance();    //Date: Initialize calendar for month
        calendarWeek = Calendar.getInstance();    //Date: Initialize calendar for week
        calendarYear = Calendar.getInstance();
        // The new calendarWeek gets the configured first day of the week before
        // calculateStartEndDateWeek snaps it.
        calendarWeek.setFirstDayOfWeek(result);

        // Marks the weekly button and underline as active.
        btnToday.setTextColor(Color.parseColor("#a7a7a7"));
        btnWeek.setTextColor(Color.parseColor("#27b63c"));
        btnMonth.setTextColor(Color.parseColor("#a7a7a7"));
        btnYear.setTextColor(Color.parseColor("#a7a7a7"));

        lineDaily.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineWeekly.setBackgroundColor(Color.parseColor("#27b63c"));
        lineMonthly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineYearly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        // Runs after the calendars are reset and reads the btnToday tag that the caller set, to
        // write the header.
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
            // Sleep weeks pass 3 sub-columns and 7 columns, and the colour goes unused on the
            // sleep path.
            loadChart(calendarWeek.getTime(), 3, 7, selectedGraphType, Color.parseColor("#01579B"));
        } else if (selectedGraphMode == GraphMode.Skip) {
            selectedGraphType = GraphType.SkipWeek;
            loadChart(calendarWeek.getTime(), 1, 7, selectedGraphType, Color.parseColor("#FFA500"));
            UpdateVisibility();

        }

    }

    /**
     * This method is responsible for loading default data or graph to user for 'month' duration.
     */
    public final void loadDefaultDataMonth() {
        // Same reset as the week view. dateTypes 2 selects calendarMonth for the join-date check.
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
            // STEP_MONTH_COLUMN is 5 until a water month load stores its week count there, and
            // every month type then passes that value.
            loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, selectedGraphType, Color.parseColor("#FFA500"));
        } else if (selectedGraphMode == GraphMode.Water) {
            selectedGraphType = GraphType.WaterMonth;
            loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, selectedGraphType, Color.parseColor("#58ACFA"));
        } else if (selectedGraphMode == GraphMode.Calories) {
            selectedGraphType = GraphType.CaloriesMonth;
            loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, selectedGraphType, Color.parseColor("#DF0101"));
        } else if (selectedGraphMode == GraphMode.Sleep) {
            selectedGraphType = GraphType.SleepMonth;
            // Sleep months pass a literal 5 columns, and the SleepMonth query counts weeks itself.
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
        // Same reset as the week view. dateTypes 3 selects calendarYear for the join-date check.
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
            // Twelve columns, one per month, for every mode.
            loadChart(calendarYear.getTime(), 3, 12, selectedGraphType, Color.parseColor("#01579B"));
        } else if (selectedGraphMode == GraphMode.Skip) {
            selectedGraphType = GraphType.SkipYear;
            loadChart(calendarYear.getTime(), 1, 12, selectedGraphType, Color.parseColor("#FFA500"));
            UpdateVisibility();

        }


    }
    /**
     * The back arrow. loadChart, UpdateVisibilityPrevDate and the arrow handlers all change its
     * visibility, and the last of them to run wins.
     */
    public ImageView imgPrevious;
    /**
     * The forward arrow, hidden when the shown period contains the current moment.
     */
    public ImageView imgNext;

    /**
     * Load Next data depending on the calendar date object
     */
    public final void loadNextData() {
        // Advances the calendar of the active period by one step and redraws. Day types compare
        // the new day with today to show the today label and hide the forward arrow. Week types
        // treat a week that starts fewer than 7 rounded days ago as this week. Month and year
        // types compare the labels from generateReqDates.
        try {

            CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadNextData ");

            // English dd MMM yyyy for the day and week labels, upper-cased before display.
            DateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            // selectedGraphType decides which calendar moves. Types without a case here do
            // nothing.
            switch (selectedGraphType) {

                // Step day: one day forward, the header and arrows updated, then the device rule
                // for sub-columns.
                case StepHr:
                    calendarToday.add(Calendar.DATE, 1); // number of days to add

                    // generateReqDates returns the shown date and the current time, both formatted
                    // dd MMM yyyy, so the comparison is by calendar day.
                    ArrayList yesterdaySelected = generateReqDates(calendarToday.getTime(), "dd MMM yyyy");
                    ArrayList yesterdayCurrent = generateReqDates(Calendar.getInstance().getTime(), "dd MMM yyyy");

                    String dateString = df.format(calendarToday.getTime()).toUpperCase();
                    // When the new day is today, the forward arrow hides, so navigation cannot go
                    // into the future.
                    if (yesterdayCurrent.get(0).equals(yesterdaySelected.get(0))) {
                        txtDate.setText(getString(R.string.label_today));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(getLocalizedString(context, (String) yesterdaySelected.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    // Runs after the label above and may replace it with the yesterday label.
                    UpdateYesterdayDate(calendarToday);

                    // A vital band without phone sensor or InxFit tracker uses 6 sub-columns per hour, otherwise 4.
                    if (!isPhoneSensorConnected(getActivity()) && !isInxFitTracker(getActivity()) && isVitalBand(getActivity()))
                        STEP_HR_SUBCOLUMN = 6;
                    else STEP_HR_SUBCOLUMN = 4;

                    loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, GraphType.StepHr, Color.parseColor("#FFA500"));
                    break;

                case StepWeek:
                    // One week forward. calendarWeek already sits on the week start from
                    // calculateStartEndDateWeek.
                    calendarWeek.add(Calendar.DATE, 7); // number of days to add
                    generateReqDates(calendarWeek.getTime(), "dd MMM yyyy");

                    // Milliseconds from the week start to now.
                    long difference = Calendar.getInstance().getTimeInMillis() - calendarWeek.getTimeInMillis();
                    // Rounded to whole days. For example, 6.6 days rounds to 7, which is not below
                    // 7, so the range label is shown, while 6.4 rounds to 6 and counts as this
                    // week.
                    long elapsedDays = (Math.round((double) difference / (24 * 60 * 60 * 1000)));
                    if (elapsedDays < 7) {
                        txtDate.setText(getString(R.string.label_this_week));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        // The range label runs from the week start to six days later, whether or
                        // not those days have passed.
                        String fromDate = df.format(calendarWeek.getTime()).toUpperCase();
                        Calendar calendar2 = (Calendar) calendarWeek.clone();
                        // Six days after the start gives the last day of a seven-day week.
                        calendar2.add(Calendar.DATE, 6);
                        String toDate = df.format(calendar2.getTime()).toUpperCase();
                        txtDate.setText(getLocalizedString(context, fromDate + " - " + toDate));

                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    loadChart(calendarWeek.getTime(), 1, 7, GraphType.StepWeek, Color.parseColor("#FFA500"));
                    break;

                case StepMonth:
                    // One month forward. calendarMonth sits on day 1 after loadChart's water month
                    // branch.
                    calendarMonth.add(Calendar.MONTH, 1);

                    // Index 0 is the shown month and index 1 the current month, both as English
                    // MMM yyyy.
                    ArrayList monthselected = generateReqDates(calendarMonth.getTime(), "MMM yyyy");

                    // Splitting on the space gives the month and year tokens, and both must match
                    // to count as this month.
                    String[] selectedMonth = ((String) monthselected.get(0)).split(" ");
                    String[] currentMonth = ((String) monthselected.get(1)).split(" ");

                    // When both tokens match, the header shows the this-month label and the
                    // forward arrow hides.
                    if (selectedMonth[0].equals(currentMonth[0]) && selectedMonth[1].equals(currentMonth[1])) {
                        txtDate.setText(getString(R.string.this_month));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(getLocalizedString(context, (String) monthselected.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, GraphType.StepMonth, Color.parseColor("#FFA500"));
                    break;

                case StepYear:
                    // One year forward. The labels compare yyyy values, so splitting yields a
                    // single token.
                    calendarYear.add(Calendar.YEAR, 1);

                    ArrayList yearselected = generateReqDates(calendarYear.getTime(), "yyyy");

                    // A yyyy label has no space, so index 0 is the whole year.
                    String[] yearselectedString = ((String) yearselected.get(0)).split(" ");
                    String[] yearcurrentString = ((String) yearselected.get(1)).split(" ");

                    // The same year as now hides the forward arrow and shows the this-year label.
                    if (yearselectedString[0].equals(yearcurrentString[0])) {
                        txtDate.setText(getString(R.string.this_year));
                        imgNext.setVisibility(View.INVISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        txtDate.setText(getLocalizedString(context, (String) yearselected.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                    loadChart(calendarYear.getTime(), 1, 12, GraphType.StepYear, Color.parseColor("#FFA500"));
                    break;

                // Calories day: the same steps as the step day, but it keeps the shared sub-column
                // count as it is.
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
                    // Passes STEP_HR_SUBCOLUMN as last set by a steps load or callback.
                    loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, GraphType.CaloriesHr, Color.parseColor("#DF0101"));
                    break;

                // Calories week: the same rounding rule as the step week.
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

                // Calories year: the same single-token comparison as the step year.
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


                // Sleep day moves calendarToday, the same calendar the night/day switch redraws
                // from.
                case SleepHr:
                    calendarToday.add(Calendar.DATE, 1); // number of days to add
                    ArrayList sleepSelected = generateReqDates(calendarToday.getTime(), "dd MMM yyyy");
                    ArrayList sleepCurrent = generateReqDates(Calendar.getInstance().getTime(), "dd MMM yyyy");
                    String sleepDate = df.format(calendarToday.getTime()).toUpperCase();
                    // Sleep compares parsed dates with >=, so any day at or after today counts as
                    // today and hides the forward arrow.
                    if (df.parse((String) sleepSelected.get(0)).compareTo(df.parse((String) sleepCurrent.get(0))) >= 0) {
                        txtDate.setText(getString(R.string.label_today));
                        imgNext.setVisibility(View.INVISIBLE);
                    } else {
                        txtDate.setText(getLocalizedString(context, (String) sleepSelected.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                    }
                    // The back arrow is always shown after a forward step in the sleep day view.
                    imgPrevious.setVisibility(View.VISIBLE);
                    UpdateYesterdayDate(calendarToday);
                    // Height 30 and 24 columns as in callSleepGarph. The SleepHr path chooses its
                    // data from the cursors.
                    loadChart(calendarToday.getTime(), 30, 24, GraphType.SleepHr, Color.parseColor("#01579B"));

                    break;

                // Sleep week: the same rule as the other weeks, with 3 sub-columns.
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
                    // loadChart snaps calendarWeek back to the week start again through
                    // calculateStartEndDateWeek.
                    loadChart(calendarWeek.getTime(), 3, 7, GraphType.SleepWeek, Color.parseColor("#01579B"));

                    break;

                // Sleep month: the same token comparison, with a literal 5 columns and 3
                // sub-columns.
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
                    // The sleep month query counts the month's weeks itself, so the 5 here does
                    // not limit it.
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

                // Skip week: the same rounding rule, with the steps colour.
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

                // Water day: the same steps as the step day, with the water colour.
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
                    // The 4 sub-columns are forced inside generateSubcolumnsData, whatever
                    // STEP_HR_SUBCOLUMN holds.
                    loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, GraphType.WaterHr, Color.parseColor("#58ACFA"));
                    break;

                // Water month: loadChart recomputes the column count from the new month and stores
                // it in STEP_MONTH_COLUMN.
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

                // Water year: the same single-token comparison, with 12 columns.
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

                // Water week: the same rounding rule as the other weeks.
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
    /**
     * The daily button. Its tag carries the current period label that loadDefaultData reads.
     */
    public Button btnToday;

    /**
     * Only StepHr, SleepHr and WaterHr start a download, for the day in calendarToday, and
     * register this fragment so the matching *DataFetched callback redraws. The other cases only
     * move their period's calendar one step forward and do not redraw.
     */
    public final void downloadDataFromServer() {
        try {
            CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 downloadDataFromServer ");
            // Switches on selectedGraphType, so the download follows the view currently shown.
            switch (selectedGraphType) {
                case StepHr:
                    // The callback is registered before the request, so the fetched method can
                    // reach this fragment when data arrives.
                    DownloadServerData.Companion.setOldDataCallBack(this);
                    // The day is sent as yyyy-MM-dd, and the trailing 1 is passed through
                    // unchanged.
                    DownloadServerData.Companion.getFetchBandStepsData(mActivity, new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendarToday.getTime()), 1);
                    break;
                // Non-day types only step their calendar. The chart is not redrawn until the user
                // navigates.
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


                // Water day starts the water download, whose callback is waterDataFetched.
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
     * Moves the active period's calendar one step back, writes the header label and redraws. Each
     * case sets dateTypes so that the join-date check at the end compares the right calendar, and
     * that check hides the back arrow once the join date is reached.
     */
    public final void loadPrevData() {
        try {
            CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadPrevData ");
            // sdf starts as dd MMM yyyy for day and week labels, and month and year cases replace
            // it. Because all cases share the switch's scope, strDate, c and endDate declared in
            // earlier cases are reused later.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            switch (selectedGraphType) {
                // Water day: one day back, the label set, then replaced with the yesterday label
                // when it applies.
                case WaterHr:
                    // 0 makes UpdateVisibilityPrevDate compare calendarToday with the join date.
                    dateTypes = 0;
                    calendarToday.add(Calendar.DATE, -1);
                    String strDate = sdf.format(calendarToday.getTime()).toUpperCase();

                    txtDate.setText(CommonMethods.getLocalizedString(context, strDate));
                    UpdateYesterdayDate(calendarToday);
                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);
                    loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, GraphType.WaterHr, Color.parseColor("#58ACFA"));
                    break;


                // Step day: one day back, then the device rule for sub-columns before drawing.
                case StepHr:
                    dateTypes = 0;
                    calendarToday.add(Calendar.DATE, -1);
                    strDate = sdf.format(calendarToday.getTime()).toUpperCase();

                    txtDate.setText(CommonMethods.getLocalizedString(context, strDate));
                    String todayDate = sdf.format(calendarToday.getTime()).toUpperCase();
                    UpdateYesterdayDate(calendarToday);
                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);

                    // A vital band counts only when no phone sensor is connected and the device is
                    // not an InxFit tracker. That gives 6 sub-columns, and everything else gives
                    // 4.
                    if (!CommonMethods.isPhoneSensorConnected(getActivity()) && !CommonMethods.isInxFitTracker(getActivity()) && CommonMethods.isVitalBand(getActivity())) {
                        STEP_HR_SUBCOLUMN = 6;
                    } else
                        STEP_HR_SUBCOLUMN = 4;

                    loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, GraphType.StepHr, Color.parseColor("#FFA500"));
                    break;


                // Step week: seven days back, with a label from the start to six days later.
                case StepWeek:
                    dateTypes = 1;
                    calendarWeek.add(Calendar.DATE, -7);
                    strDate = sdf.format(calendarWeek.getTime()).toUpperCase();
                    // The end label is a copy moved six days on, so calendarWeek itself stays on
                    // the week start.
                    Calendar c = (Calendar) calendarWeek.clone();
                    c.add(Calendar.DATE, 6);

                    String endDate = sdf.format(c.getTime()).toUpperCase();
                    txtDate.setText(CommonMethods.getLocalizedString(context, strDate + " - " + endDate));

                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);

                    loadChart(calendarWeek.getTime(), 1, 7, GraphType.StepWeek, Color.parseColor("#FFA500"));
                    break;

                // Step month: the pattern switches to MMM yyyy before the calendar moves back a
                // month.
                case StepMonth:
                    dateTypes = 2;
                    // Replacing sdf here also affects any later case that reuses it in the same
                    // call, although each call runs only one case.
                    sdf = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
                    calendarMonth.add(Calendar.MONTH, -1);
                    String todayDateMonth = sdf.format(calendarMonth.getTime()).toUpperCase();

                    txtDate.setText(CommonMethods.getLocalizedString(context, todayDateMonth));
                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);
                    loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, GraphType.StepMonth, Color.parseColor("#FFA500"));
                    break;

                // Step year: the pattern switches to yyyy and the calendar moves back a year.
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


                // Sleep day: one day back, then the yesterday check, then the sleep chart for the
                // new day.
                case SleepHr:
                    dateTypes = 0;
                    calendarToday.add(Calendar.DATE, -1);
                    strDate = sdf.format(calendarToday.getTime()).toUpperCase();

                    txtDate.setText(CommonMethods.getLocalizedString(context, strDate));
                    UpdateYesterdayDate(calendarToday);
                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);
                    // The same 30 and 24 as the other SleepHr calls.
                    loadChart(calendarToday.getTime(), 30, 24, GraphType.SleepHr, Color.parseColor("#01579B"));
                    break;
                // Sleep month: the same month label and a literal 5 columns.
                case SleepMonth:
                    dateTypes = 2;
                    sdf = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
                    calendarMonth.add(Calendar.MONTH, -1);
                    todayDateMonth = sdf.format(calendarMonth.getTime()).toUpperCase();

                    txtDate.setText(CommonMethods.getLocalizedString(context, todayDateMonth));
                    imgNext.setVisibility(View.VISIBLE);
                    imgPrevious.setVisibility(View.VISIBLE);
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

                // Water week: the same week step and label as the step week, in the water colour.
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
            // Runs after every case, so the back arrow hides as soon as the new calendar reaches
            // the join date.
            UpdateVisibilityPrevDate();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Counts whole days between the calendar chosen by dateTypes and the join date, by integer
     * division of milliseconds. For example, 36 hours after the join date gives 1 day and keeps
     * the arrow, and 20 hours gives 0 and hides it. It only hides the arrow and never shows it.
     */
    public final void UpdateVisibilityPrevDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        // The join date preference in yyyy-MM-dd, the same key loadChart reads.
        String rtn = (String) CommonMethods.getPreferences(context, "joinedSinceNew", 2);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        try {
            // If parsing fails, c keeps the current time, so any calendar at or before now hides
            // the arrow.
            c.setTime(dateFormat.parse(rtn));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        // A dateTypes value outside 0 to 3 leaves days at 0, which hides the arrow.
        long days = 0;
        // dateTypes decides which calendar is compared: 0 today, 1 week, 2 month, 3 year.
        if (dateTypes == 0) {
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

    /**
     * Labels the header with the yesterday text and shows both arrows when the calendar's day
     * equals the day before now. Otherwise it changes nothing.
     */
    public final void UpdateYesterdayDate(Calendar calendar) {
        ArrayList list1 = generateReqDates(calendar.getTime(), "dd MMM yyyy");
        Calendar calendar1 = Calendar.getInstance();
        // One day before the current moment, formatted like the shown day for a text comparison.
        calendar1.add(Calendar.DATE, -1);
        ArrayList list2 = generateReqDates(calendar1.getTime(), "dd MMM yyyy");

        String myDate = (String) list2.get(0);
        // Only the first string of each list matters: the shown day against yesterday.
        if (myDate.equals(list1.get(0))) {
            txtDate.setText(getString(R.string.yester));
            imgNext.setVisibility(View.VISIBLE);
            imgPrevious.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the header and arrows for calendarToday: its date, or the today label on the current
     * day, and then the yesterday label through UpdateYesterdayDate. The forward arrow hides on
     * the current day. Finally the btnToday tag replaces the header, as described at the tag check
     * below.
     */
    public final void loadDefaultData() {
        try {
            // The header starts from calendarToday, even when a week, month or year is loading.
            Date currentDate = calendarToday.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            String strDate = sdf.format(currentDate).toUpperCase();
            CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadDefaultData " + strDate);
            txtDate.setText(CommonMethods.getLocalizedString(context, strDate));

            // Index 0 is the shown day and index 1 today, compared as dd MMM yyyy text.
            ArrayList list = generateReqDates(currentDate, "dd MMM yyyy");


            imgPrevious.setVisibility(View.VISIBLE);
            // The forward arrow hides only when the shown day is today.
            if (((String) list.get(0)).equals(list.get(1)))
                imgNext.setVisibility(View.INVISIBLE);
            else
                imgNext.setVisibility(View.VISIBLE);
            Calendar currentDateCalendar = Calendar.getInstance();
            Date dt1 = currentDateCalendar.getTime();

            ArrayList list1 = generateReqDates(dt1, "dd MMM yyyy");
            // A second comparison with a fresh current time, which sets the today label.
            if (((String) list1.get(0)).equals(list.get(0))) {
                txtDate.setText(getString(R.string.label_today));
            }
            // May replace the label with the yesterday text when calendarToday is the previous
            // day.
            UpdateYesterdayDate(calendarToday);


            // btnToday has no tag until a period button sets one. Until then getTag() returns
            // null, this call throws, and the catch leaves the header as written above.
            if (btnToday.getTag().equals(getString(R.string.label_this_week))) {
                // Moves calendarWeek to the day result within its week. If that lands after the
                // current moment, it steps back 7 days, so the week never starts in the future.
                calendarWeek.set(Calendar.DAY_OF_WEEK, result);
                calendarWeek.setFirstDayOfWeek(result);
                strDate = sdf.format(calendarWeek.getTime()).toUpperCase();
                Calendar c = (Calendar) calendarWeek.clone();
                // Checked after the move to the week-start day, so only a future start is pulled
                // back one week.
                if (calendarWeek.getTime().getTime() > System.currentTimeMillis()) {
                    calendarWeek.add(Calendar.DATE, -7);
                }
                c.add(Calendar.DATE, 6);

                String endDate = sdf.format(c.getTime()).toUpperCase();
                txtDate.setText(CommonMethods.getLocalizedString(context, btnToday.getTag().toString()));
            } else if (!btnToday.getTag().equals(getString(R.string.label_today))) {
                // Any tag other than the week and today labels, such as the month or year label,
                // is shown as the header.
                txtDate.setText(CommonMethods.getLocalizedString(context, btnToday.getTag() + ""));
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Bed and rise row. setBedRiseTime shows it, and setBedRiseTimeViewGone hides it together with
     * dividerSleep3.
     */
    public LinearLayout laySummary3;
    public View dividerSleep3;


    /**
     * Returns two upper-cased strings in the given pattern: the date passed in and the current
     * time. Callers compare them to detect the current day, month or year, for example pattern
     * "yyyy" gives two four-digit years.
     */
    public final ArrayList generateReqDates(Date fromDate , String CurrentFormat)
    {
        ArrayList dateList = new ArrayList();
        String sdate = "";
        String edate = "";

        SimpleDateFormat fromUser = new SimpleDateFormat(CurrentFormat,Locale.ENGLISH);

        // Upper-casing keeps month abbreviations comparable with the labels built elsewhere.
        sdate = (fromUser.format(fromDate)).toUpperCase();
        Calendar cc = Calendar.getInstance();
        // Always the current moment, not the start of the period.
        edate = fromUser.format(cc.getTime());
        edate = edate.toUpperCase();
        dateList.add(sdate);
        dateList.add(edate);

        return dateList;
    }

    /**
     * Moves back to the first day of the week (per result) and returns yyyy-MM-dd strings for that
     * start and six days later, with the end capped at today. It also replaces calendarWeek with a
     * new calendar at the start day, so the arrows later step from the week start.
     */
    public final ArrayList calculateStartEndDateWeek(SimpleDateFormat format, Calendar dateToSet){

        ArrayList dateList = new ArrayList();
        // startDate is the same object as dateToSet, not a copy. The set call rewrites the date
        // fields with their own values and keeps the time of day.
        Calendar startDate = dateToSet;
        dateToSet.set(dateToSet.get(Calendar.YEAR), dateToSet.get(Calendar.MONTH), dateToSet.get(Calendar.DAY_OF_MONTH));


        String weekStart = format.format(startDate.getTime());

        // The shift is done on a clone, so the caller's calendar is not moved by it.
        Calendar monday = (Calendar) startDate.clone();
        monday.setFirstDayOfWeek(result);
        int IntCurrrr= monday.getFirstDayOfWeek();
        int IntDddd= monday.get(Calendar.DAY_OF_WEEK);
        // Move back to the first day of the week configured in "result"
        monday.add(Calendar.DAY_OF_WEEK, monday.getFirstDayOfWeek()- monday.get(Calendar.DAY_OF_WEEK));

        // The week end is a copy of the start moved six days on.
        Calendar sunday = (Calendar) monday.clone();
        // Six days after the start, so a Monday start ends on Sunday.
        sunday.add(Calendar.DAY_OF_YEAR, 6);

        String sdate = "";
        String edate = "";

        SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        sdate = format.format(monday.getTime());
        edate = format.format(sunday.getTime());

        // calendarWeek becomes a new instance on the start day. Its first day of week is the
        // default again until a load sets it.
        calendarWeek = Calendar.getInstance();
        calendarWeek.setTime(monday.getTime());

        sdate = format.format(monday.getTime());

        // The week end never goes past today
        if(sunday.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()){

            // When the week is still running, the end becomes today. The start is never capped.
            edate = format.format(Calendar.getInstance().getTime());
        }
        else {
            edate = format.format(sunday.getTime());
        }

        // Index 0 is the start and index 1 the end, as loadChart and setWeekTitle expect.
        dateList.add(sdate);
        dateList.add(edate);

        return  dateList;
    }

    /**
     * Splits the yyyy-MM-dd strings into a day range and a "MMM yy" label, but only writes them to
     * the log.
     */
    public final void setWeekTitle(final ArrayList dateList) {
        String sdate = (String) dateList.get(0);
        String edate = (String) dateList.get(1);

        // Assumes three dash-separated parts. A string without them throws
        // ArrayIndexOutOfBoundsException to the caller.
        String[] sdateArr = sdate.split("-");
        String[] edateArr = edate.split("-");

        sdate = sdateArr[2];
        edate = edateArr[2];

        // The month is one-based in the text and zero-based in Calendar, hence the minus one.
        Calendar calendarNew = Calendar.getInstance();
        calendarNew.set(Integer.valueOf(sdateArr[0]), Integer.valueOf(sdateArr[1]) - 1, Integer.valueOf(sdateArr[2]));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM yy", Locale.ENGLISH);

        String calMonth = simpleDateFormat.format(calendarNew.getTime());

        // Splitting "MMM yy" on the space gives the month and the two-digit year for the log line.
        String[] yy = calMonth.split(" ");
        CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 setWeekTitle " + sdate + "-" + edate + " " + yy[0] + "'" + yy[1]);

    }

    /*
        Shrinks every second word of the text to half size using spans
     */
    public final SpannableString getDualStyledText(String txt){
        // Counts the words after the first and halves the size of words 1, 3, 5 and so on, counted
        // from zero. For example, "8 hr 30 min" shrinks "hr" and "min", and "72 bpm" shrinks
        // "bpm". A single word gets no span.
        int totalWords = new StringTokenizer(txt.trim(), " ").countTokens() - 1;
        int i;

        // The span wraps the untrimmed text, so leading spaces stay in the displayed value.
        SpannableString spanStart = new SpannableString(txt);

        // With zero or one word there is nothing after the first word, so the text is returned
        // unstyled.
        if(totalWords > 0){
            String[] arrChar = txt.trim().split(" ");

            // Word positions come from the trimmed text, and span positions from the untrimmed
            // text.
            for(i=1; i<=totalWords;i++){
                if(i % 2 != 0){
                    // indexOf finds the first occurrence, so a repeated word is shrunk where it
                    // first appears. Leading spaces, as in "  72 bpm", do not shift the span.
                    spanStart.setSpan(new RelativeSizeSpan(0.50f), txt.indexOf(arrChar[i]), txt.indexOf(arrChar[i]) + arrChar[i].length(), 0); // set size
                }
            }
        }


        return spanStart;

    }

    /**
     * Reloads the check-in marks whenever the calendar shows another month.
     */
    @Override
    public void onMonthChanged(MaterialCalendarView materialCalendarView, CalendarDay calendarDay) {

        // The day passed in identifies the month that is now shown.
        showHabitDetail(calendarDay);
    }

    /**
     * Starts the background read for that month's check-ins.
     */
    public final void showHabitDetail(CalendarDay day) {
        // Runs on the shared thread pool, so the database read stays off the UI thread. The result
        // comes back in onPostExecute.
        new ShowHabitDetailTask(day).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    // Each bit of "progress" marks a checked-in day of the month
    public final void setMonthlyProgress(long progress, int month, int year) {
        // Bit i marks day i, so bit 0 is never read. For example, progress 6 (bits 1 and 2) marks
        // days 1 and 2 as checked, and every other day from 1 to 31 as unchecked. month is
        // one-based here and reduced by one for Calendar.set.
        ArrayList<String> dates = new ArrayList<>();
        ArrayList<String> unCheckedDates = new ArrayList<>();
        // Days 1 to 31 are generated for every month, whatever its length.
        for (int i = 1; i < 32; i++) {
            // A set bit puts the day in the checked list, and a clear bit puts it in the unchecked
            // list.
            if ((progress & (1 << i)) != 0) {
                Calendar calendar = Calendar.getInstance();
                // Built from a fresh calendar, so the time of day is the current time and only the
                // date matters in the yyyy-MM-dd text.
                calendar.set(year, month - 1, i);
                dates.add(DateTimeUtils.millisToDateFormat(calendar.getTimeInMillis(), "yyyy-MM-dd"));
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, i);
                unCheckedDates.add(DateTimeUtils.millisToDateFormat(calendar.getTimeInMillis(), "yyyy-MM-dd"));
            }
        }
        // Each call adds two decorators, one for checked and one for unchecked days, in yyyy-MM-dd
        // form.
        mCalendarView.addDecorators(new OneDayProgressDecorator(context, dates), new DefaultTransparentCalendarDecorator(context, unCheckedDates));
        // The calendar is made non-clickable and its touch listener removed, so it only displays
        // progress.
        mCalendarView.setClickable(false);
        mCalendarView.setOnTouchListener(null);
    }
    /**
     * Reads the habit's detail for the shown month on a background thread and marks its check-in
     * days. A null result passes 0, so every day is drawn unchecked.
     */
    public class ShowHabitDetailTask extends AsyncTask<Void, Void, Habits.Data.Habit> {

        /**
         * The month being loaded. Both background and main-thread steps read it.
         */
        public final CalendarDay date;

        public ShowHabitDetailTask(CalendarDay date) {
            this.date = date;
        }

        /**
         * Runs off the main thread and uses only the database and the habit id.
         */
        @Override
        public Habits.Data.Habit doInBackground(Void... params) {
            // Reads by the habit's rel id and the calendar of the shown day.
            return mDbHandler.getHabitDetail(getActivity(), mHabit.getRelId(), date.getCalendar());
        }

        /**
         * Runs on the main thread, where the calendar decorators can be changed.
         */
        @Override
        public void onPostExecute(Habits.Data.Habit habit) {
            super.onPostExecute(habit);
            // With a null result the month is still redrawn, with every day unchecked.
            if (habit != null) {
                // The month goes through +1 here and −1 in setMonthlyProgress, so whatever base
                // getMonth uses reaches Calendar.set unchanged.
                setMonthlyProgress(habit.getCurrMonthCumuCheckins(), date.getMonth() + 1, date.getYear());
            } else {
                setMonthlyProgress(0L, date.getMonth() + 1, date.getYear());
            }
        }
    }

    /**
     * Called by the follower adapter when a profile is tapped.
     */
    @Override
    public void onProfileClick() {

        openFriendsLongestStreakActivity();

    }

    /**
     * Opens the streak screen with the habit's title and rel id, so mHabit must be set.
     */
    public final void openFriendsLongestStreakActivity() {
        Intent intent = new Intent(getActivity(), FriendsLongestStreakActivity.class);
        intent.putExtra("TITLE", mHabit.getTitle());
        intent.putExtra("HABIT_REL_ID", mHabit.getRelId());
        startActivity(intent);
    }

    /**
     * Shows the bed and rise row, writes both times with the small-suffix style (in "11:05 PM",
     * "PM" is shrunk), and adds two stats entries. Calling it twice in one load lists the times
     * twice.
     */
    public final void setBedRiseTime(String bedTime,String riseTime){
        laySummary3.setVisibility(View.VISIBLE);
        dividerSleep3.setVisibility(View.VISIBLE);

        lblSleepSummary5.setText("Bed Time  ");
        lblSleepSummary6.setText("Rise Time  ");

        txtSleepSummary5.setText(getDualStyledText(bedTime));
        txtSleepSummary6.setText(getDualStyledText(riseTime));

        // The stats entries use the same labels and styled values as the fixed row.
        SleepStatsModel bedTimeStats = new SleepStatsModel();
        bedTimeStats.setTxtLabel("Bed Time  ");
        bedTimeStats.setTxtValue(getDualStyledText(bedTime));
        statsList.add(bedTimeStats);

        SleepStatsModel riseTimeStats = new SleepStatsModel();
        riseTimeStats.setTxtLabel("Rise Time  ");
        riseTimeStats.setTxtValue(getDualStyledText(riseTime));
        statsList.add(riseTimeStats);

    }

    /**
     * Hides the bed and rise row. It does not remove stats entries already added.
     */
    public final void setBedRiseTimeViewGone(){
        laySummary3.setVisibility(View.GONE);
        dividerSleep3.setVisibility(View.GONE);
    }

    /**
     * Positions 1 and 5 open the graph detail for the stored steps or sleep habit id, 2, 3, 6 and
     * 7 open other graphs by name, and 4 opens the ECG report with request code 1002. Other
     * positions do nothing.
     */
    @Override
    public void onOptionClick(int position)
    {
        switch (position)
        {
            // The habit id preference is read with type code 1 and cast to Integer, then passed as
            // text.
            case 1:
                int habit_id = (Integer) CommonMethods.getPreferences(getActivity(), "steps_habit_id", 1);
                CommonMethods.moveToGraphDetail(getActivity(), String.valueOf(habit_id));
                break;

            case 2:
                CommonMethods.moveToOtherGraph(getActivity(),"HR");
                break;
            case 3:
                CommonMethods.moveToOtherGraph(getActivity(),"BP");
                break;

            // The request code is 1001 + 1, so onActivityResult would receive 1002.
            case 4:
                Intent ecgLIntent = new Intent(getActivity(),ECGReportActivity.class);
                startActivityForResult(ecgLIntent,1001+1);
                break;
            case 5:
                int habit_id2 = (Integer) CommonMethods.getPreferences(getActivity(), "sleep_habit_id", 1);
                CommonMethods.moveToGraphDetail(getActivity(), String.valueOf(habit_id2));
                break;
            case 6:
                CommonMethods.moveToOtherGraph(getActivity(), "Temperature");
                break;

            case 7:
                CommonMethods.moveToOtherGraph(getActivity(),"Spo2");
                break;
        }
    }

    /**
     * Sends the sleep share event, then captures laySleepData at its current size.
     */
    public void takeScreenShot() {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Share"));
        // Width and height are read at click time, so a hidden or unlaid-out area gives zero
        // sizes.
        CommonMethods.takeSleepScreenShot(getActivity(), laySleepData, laySleepData.getHeight(), laySleepData.getWidth(), getActivity(), "Sleep");
    }

    /**
     * Rebuilds the stats grid from scratch with two columns and a row count of size / 2 + 1, for
     * example 5 entries give 3 rows and 4 entries give 3. Each cell is half the display width.
     */
    public void loadDynamicStats(ArrayList<SleepStatsModel> list){
        layDynamicSleepStats.removeAllViews();

        int rows=0;
        int sizeArr= list.size();

        // Integer division, so an odd count rounds down before the extra row is added.
        rows = (sizeArr / 2);

        layDynamicSleepStats.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
        layDynamicSleepStats.setColumnCount(2);
        // One row more than the pairs, so an odd last entry still has a row.
        layDynamicSleepStats.setRowCount(rows+1);
        int i_row = 0, i_column = 0;
        // The default display size is read once and used for every cell's width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Two stats per row
        for(int k=0;k<sizeArr;k++){

            // After two cells the row counter moves on and the column returns to 0.
            if (i_column == 2) {
                i_row = i_row + 1;
                i_column = 0;
            }

            // Each cell is inflated from item_layout_sleep_stats without being attached, then
            // added to the grid below.
            View sleepStats = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_layout_sleep_stats, layDynamicSleepStats, false);
            final LinearLayout layStatsChild = (LinearLayout) sleepStats.findViewById(R.id.layStatsChild);
            final TextView lblSleepCommon = (TextView) sleepStats.findViewById(R.id.lblSleepType);
            final TextView txtSleepCommon = (TextView) sleepStats.findViewById(R.id.txtSleepType);

            final SleepStatsModel SleepStatsModelObj =list.get(k);

            lblSleepCommon.setText(SleepStatsModelObj.getTxtLabel());
            txtSleepCommon.setText(SleepStatsModelObj.getTxtValue());
            ViewGroup.LayoutParams params = layStatsChild.getLayoutParams();
            // Half the display width per cell, for example 540 px on a 1080 px screen.
            params.width = (width/2);
            layStatsChild.requestLayout();
            layDynamicSleepStats.addView(sleepStats);


            GridLayout.LayoutParams jparam = new GridLayout.LayoutParams();
            jparam.height = GridLayout.LayoutParams.WRAP_CONTENT;
            jparam.width = GridLayout.LayoutParams.WRAP_CONTENT;
            jparam.setGravity(Gravity.CENTER);
            jparam.columnSpec = GridLayout.spec(i_column);
            jparam.rowSpec = GridLayout.spec(i_row);
            i_column++;
        }
    }
    /**
     * Clears the static flag that onCreateView set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Static, so this clears it for every instance.
        isFast = false;
    }

    /**
     * Bar height for an intensity code: 1 gives 20, 4 gives 90, 6 gives 160, above 6 gives 240,
     * and 2, 3, 5 or any other code gives 0. The codes with height 0 are the same codes that
     * getHChartSleepSubColValueForIntensityV2 colours transparent.
     */
    public final int getHChartSleepColumnValueForIntensity(int intensity) {

        if(intensity==1)
        {
            return 20;
        }
        if(intensity==2)
        {
            return 0;
        }
        if(intensity==3)
        {
            return 0;
        }
        if(intensity==4)
        {
            return 90;
        }
        if(intensity==5)
        {
            return 0;
        }
        if(intensity==6)
        {
            return 160;
        }
        // Every code above 6 gives the same tallest height, just as it gets the same colour.
        if(intensity>6)
        {
            return 240;
        }

        return 0;
    }
}
