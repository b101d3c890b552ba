package com.galridex.graph;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.activities.HabitDetailActivity;
import com.galridex.adapters.BlocksOptionsAdapter;
import com.galridex.adapters.HabitFollowerAdapter;
import com.galridex.adapters.SleepGraphBlocksAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.buildingblocks.OldDataDownloadInterface;
import com.galridex.constants.CommonMethods;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.interfaces.GalriDexCheckChangeListener;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.models.ProfileData;
import com.galridex.widgets.CircularProgressBar;
import com.galridex.widgets.GalriDexRadioGroupGraph;
import com.highsoft.highcharts.core.HIChartView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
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
import com.galridex.graph.hChartUtils.HChartGraphsHelper;
import com.galridex.utils.UnitDistance;
import com.galridex.utils.UnitDuration;
import com.galridex.utils.UnitWaterLog;
import com.highsoft.highcharts.common.hichartsclasses.HIOptions;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import com.galridex.graph.graphsModels.DataPointModel;
import com.galridex.utils.UnitNumbers;
import com.google.gson.Gson;
import com.galridex.utils.DateTimeUtils;
import com.highsoft.highcharts.common.HIColor;
import android.content.Intent;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.generic.GenericUIActivity;
import com.galridex.models.HeartRateModel;
import com.galridex.models.SleepStatsModel;
import com.galridex.models.SleepVitalGraphModel;
import com.galridex.temprature.models.SpO2Model;
import com.galridex.temprature.models.TempratureModel;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import com.galridex.buildingblocks.DownloadServerData;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import com.galridex.activities.FriendsLongestStreakActivity;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.adapters.MyFoodItemRecyclerViewAdapter;
import com.galridex.goalsHabits.models.HabitFollowersResponse;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.models.healthstore.StoreFetchRecommendationResponse;
import com.galridex.widgets.CalendarDecorators.DefaultTransparentCalendarDecorator;
import com.galridex.widgets.CalendarDecorators.OneDayProgressDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import java.util.Map;
import java.util.StringTokenizer;
import retrofit2.Response;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.view.Display;
import android.view.Gravity;
import com.galridex.constants.CommonEnviornment;
import com.galridex.ecg.ECGReportActivity;
import com.galridex.logsleep.LogSleepActivity;
import com.galridex.models.AddSleepData;
import com.galridex.models.AddSleepResponse;

//region - ColumnChartFragment
/**
 * Scrolling loads recommended products, charts reload through the OldDataDownloadInterface
 * callbacks, and the check, option, month and follower listeners are all served by this one class.
 *
 * Fragment for a single habit: start and end dates, a month calendar, and, for habit types other
 * than "0", a graph block. The fragment itself is the listener for its own clicks, radio changes
 * and calendar month changes.
 *
 * Fragment that draws one column chart for steps, calories, water, sleep or skip data over an
 * hour, week, month or year range. It also fills the summary rows under the chart. loadChart is
 * the single entry point; every branch writes the same shared views, so each branch must set
 * visibility for every row it relies on.
 *
 * This fragment contains code for Column graph loading.
 *
 * Column charts.
 *
 * Fragment that draws step, skip, water and sleep graphs into hiChartView, using Highcharts
 * options built by HChartGraphsHelper.
 *
 * Fragment that charts a metric per hour, week, month or year. Each granularity moves its own
 * calendar, so switching views keeps each view's position. dateTypes records which calendar
 * UpdateVisibilityPrevDate compares against the join date.
 *
 * Fragment for one habit's detail. It shows streak counts and the followed percentage, a monthly
 * calendar of followed days, a followers card, content cards from the feature page, and a paged
 * row of recommended products.
 *
 * Sleep chart screen: records the user's sleep rating, opens sleep editing, builds the two-column
 * stats grid and routes the graph option clicks.
 */
public class ColumnChartFragment extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener, BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener, OldDataDownloadInterface {
    /**
     * The single Highcharts view that every chart path writes to. Each builder sets a fresh
     * HIOptions and then calls reload, so whichever load runs last decides what the user sees;
     * graphParentLayout is a separate container that error paths empty.
     */
    public HIChartView hiChartView; //first day of the week
    /**
     * Metric being charted. It is assigned in loadDefaultDataToday from the bundle's graph number
     * or kept from the previous value, and is null until that first assignment. UpdateVisibility,
     * setSleep, setUserVisibleHint, the week, month and year loaders and generateSubcolumnsData
     * all branch on it; generateSubcolumnsData uses the water unit conversion only when it is
     * Water.
     */
    public GraphMode selectedGraphMode;
    /**
     * Stored in onAttach and cast to HabitDetailActivity in setUserVisibleHint and onCreateView,
     * so the host activity must be of that type. Also used to build charts and read preferences.
     */
    public Context context;
    /**
     * Day shown by the hourly views (StepHr, WaterHr, SleepHr, CaloriesHr). loadNextData and
     * loadPrevData add or subtract one day, the daily button and the week, month and year loaders
     * reset it to now, and setSleep looks up the sleep record for its date.
     */
    public Calendar calendarToday = Calendar.getInstance();
    /**
     * Position of the week views. calculateStartEndDateWeek and calculateStartEndDateWeekForSleep
     * replace it with the first day of the shown week, so the ±7 day steps in the arrow handlers
     * always move from one week start to the next.
     */
    public Calendar calendarWeek = Calendar.getInstance();
    /**
     * Position of the month views, stepped by one month. The month branches of loadChart reassign
     * it to a new Calendar on the first day of the shown month, so after any month load it points
     * at day 1.
     */
    public Calendar calendarMonth = Calendar.getInstance();
    /**
     * Position of the year views, stepped by one year in loadNextData and loadPrevData and reset
     * to now by the year button and the default loaders.
     */
    public Calendar calendarYear = Calendar.getInstance();

    /**
     * Legend row under the chart. showView shows it for graph habits, most loadChart branches hide
     * it, and the sleep week, month and year branches show it again after showSleepData has hidden
     * it.
     */
    public View layoutLegends;
    /**
     * Static, so one fragment's loading state blocks scroll paging in every other instance.
     *
     * Static, so this loading flag is shared by every instance of this fragment.
     */
    public static boolean isLoading;
    /**
     * Analytics screen name read from preferences by setAnalyticsData when the content cards
     * response arrives.
     */
    public String mScreen;
    /**
     * Analytics prefix read from preferences together with mScreen in setAnalyticsData.
     */
    public String analyticsPrefix;
    /**
     * Replaced by each draw*Graph call that posts a delayed adapter update, so only the most
     * recent handler is held here; earlier posts still run.
     */
    public Handler handler;
    /**
     * Layout manager of the products list, created in initRecyclerView. mScrollListener reads it,
     * and that listener is attached only after initRecyclerView has assigned it.
     */
    public LinearLayoutManager linearLayoutManager;
    /**
     * Outer scroll view of the screen, looked up in initControls.
     */
    public NestedScrollView nestedScrollView;

    // Loads the next page of recommended products once the list is scrolled to its end
    public final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        // Runs on each scroll of the products list. It compares the last visible position with the
        // item count: with 5 rows laid out, the first visible at 15 and 20 items, 15 + 5 >= 20 so
        // the next page is requested. Nothing happens while isLoading is set.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (isLoading) {
                return;
            }
            // getChildCount counts only the rows currently laid out, not the whole list;
            // getItemCount below gives the full size, including separator and loader items.
            int visibleItemCount = linearLayoutManager.getChildCount();
            int totalItemCount = linearLayoutManager.getItemCount();
            if (linearLayoutManager.findFirstVisibleItemPosition() + visibleItemCount >= totalItemCount) {
                // Set before the request so that scroll events arriving before a callback return
                // early.
                isLoading = true;
                // pageId is the page number sent to the products request; it starts at 1 and only
                // this listener increases it.
                pageId++;
                fetchRecommendedProducts(false);
            }
        }
    };

    /**
     * Callback from DownloadServerData after a water download started in downloadDataFromServer.
     * It redraws the hourly water chart for calendarToday. The unit passed is whatever
     * STEP_HR_SUBCOLUMN holds, but generateSubcolumnsData overrides it to 4 for WaterHr.
     */
    @Override
    public void waterDataFetched() {
        CommonMethods.printLog("e", "OldDataDownloadInterface", "waterDataFetched");
        loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, STEP_HR_COLUMN, GraphType.WaterHr, Color.parseColor(WATER_BAR_COLOR));
    }
    /**
     * Callback after a server sleep download. It redraws calendarToday's daily sleep chart with 30
     * sub-columns over 24 columns, the same numbers callSleepGarph passes.
     */
    @Override
    public void sleepDataFetched() {
        CommonMethods.printLog("e", "OldDataDownloadInterface", "sleepDataFetched");
        loadChart(calendarToday.getTime(), SLEEP_HR_SUBCOLUMN, SLEEP_HR_COLUMN, GraphType.SleepHr, Color.parseColor(SLEEP_DG_BAR_COLOR));

    }
    /**
     * Callback after a server steps download. Because STEP_HR_SUBCOLUMN is static and may have
     * been written by another instance or another path, it is recomputed from the connected device
     * before the hourly steps chart is redrawn.
     */
    @Override
    public void stepsDataFetched() {
        CommonMethods.printLog("e", "OldDataDownloadInterface", "sleepDataFetched");
        // 4 sub-columns when a phone sensor is connected, when isInxFitTracker is true, or when
        // the device is not a vital band; 6 only for a vital band with neither of the first two.
        if (CommonMethods.isPhoneSensorConnected(getActivity()) || CommonMethods.isInxFitTracker(getActivity()) || !CommonMethods.isVitalBand(getActivity())) {
            STEP_HR_SUBCOLUMN = 4;
        } else {
            STEP_HR_SUBCOLUMN = 6;
        }
        loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, STEP_HR_COLUMN, GraphType.StepHr, Color.parseColor(STEP_BAR_COLOR));

    }

    /**
     * Metric of the page. Each load method picks its GraphType from this value, and
     * UpdateVisibility uses it to decide which summary rows exist.
     */
    public enum GraphMode {Steps, Calories, Water, Sleep, Skip}

    //Hour
    //Week
    //Month
    /**
     * Names combine a metric and a range. loadChart matches on the substrings "Year" and "Step",
     * so new constants must follow the same naming pattern to get that handling.
     *
     * The Hr, Week, Month or Year suffix decides which calendar loadNextData moves and by how
     * much. SixHr types and SkipHr are not handled there.
     */
    public enum GraphType {
        /**
         * Hour-level types. Of these, only StepHr, CaloriesHr, WaterHr and SleepHr are ever chosen
         * by the load methods; StepSixHr is only the initial value of selectedGraphType.
         */
        StepSixHr, StepHr, CaloriesSixHr,CaloriesHr,SkipHr,
        /**
         * Week types, drawn as 7 daily columns; steps, calories, water and skips use one
         * sub-column, SleepWeek uses three.
         */
        StepWeek,CaloriesWeek,SkipWeek,
        StepMonth,CaloriesMonth,SkipMonth,
        /**
         * Water, sleep and year types. Every switch and comparison in this class goes by constant,
         * so their position in the enum has no effect.
         */
        WaterHr,SleepHr,WaterMonth,SleepMonth,WaterWeek,SleepWeek,StepYear,CaloriesYear,SkipYear,WaterYear,SleepYear
    }

    public final String TAG = "ColumnChartActivityV2";

    /**
     * Static and reassigned in stepsDataFetched, so the value last set there applies to all
     * instances and to the water chart as well.
     *
     * Static, so the value is shared by every instance and keeps the last value written. Water and
     * Calories reuse whatever the last Steps load chose.
     *
     * This field is static, so every instance of the fragment shares it. WaterHr and CaloriesHr
     * read it without setting it, so they get whatever was last written. It is 4 until something
     * changes it.
     *
     * Static, so every instance shares it. loadPrevData resets it to 4 or 6 from the connected
     * device before drawing StepHr, and later hour charts reuse whatever value was last set.
     */
    public static int STEP_HR_SUBCOLUMN = 4;
    /**
     * Columns of the hourly charts, one per hour of the day.
     */
    public final int STEP_HR_COLUMN = 24;
    /**
     * Week views: one value per column.
     */
    public final int STEP_WEEK_SUBCOLUMN = 1;
    /**
     * Week views: seven columns, one per day.
     */
    public final int STEP_WEEK_COLUMN = 7;
    /**
     * Month views: one value per week column.
     */
    public final int STEP_MONTH_SUBCOLUMN = 1;
    //tells which graph we are seeing, based on week, month, year and mode
    public int STEP_MONTH_COLUMN = 5;

    /**
     * Year views: one value per column.
     */
    public final int STEP_YEAR_SUBCOLUMN = 1;
    /**
     * Year views: twelve columns, one per month.
     */
    public final int STEP_YEAR_COLUMN = 12;
    /**
     * Sleep year chart: three sub-columns per month in the caller's arguments.
     */
    public final int SLEEP_YEAR_SUBCOLUMN = 3;
    public final int SLEEP_YEAR_COLUMN = 12;
    /**
     * Sleep month chart: three sub-columns per column.
     */
    public final int SLEEP_MONTH_SUBCOLUMN = 3;
    /**
     * Sleep month chart: five columns, matching the literal 5 the month sleep loaders pass.
     */
    public final int SLEEP_MONTH_COLUMN = 5;
    /**
     * Sleep week chart: three sub-columns per day.
     */
    public final int SLEEP_WEEK_SUBCOLUMN = 3;
    public final int SLEEP_WEEK_COLUMN = 7;
    /**
     * Daily sleep chart: 30 sub-columns per hour, the value callSleepGarph and sleepDataFetched
     * pass as unit.
     */
    public final int SLEEP_HR_SUBCOLUMN = 30;
    /**
     * Daily sleep chart: 24 hourly columns.
     */
    public final int SLEEP_HR_COLUMN = 24;

    //the graph mode currently shown
    public GraphType selectedGraphType = GraphType.StepSixHr;

    /**
     * Bar colours as hex text. The load methods pass the same hex values to loadChart through
     * Color.parseColor, in its last argument.
     */
    public final String STEP_BAR_COLOR = "#FFA500";
    public final String WATER_BAR_COLOR = "#58ACFA";
    public final String CALORIES_BAR_COLOR = "#DF0101";
    public final String SLEEP_LG_BAR_COLOR = "#4FC3F7";
    public final String SLEEP_DG_BAR_COLOR = "#01579B";
    public final String SLEEP_RED_BAR_COLOR = "#F8BBD0";
    public final String SLEEP_PURPLE_BAR_COLOR = "#8d32a8";



    /**
     * Range tab colours: green marks the active button and underline, gray the inactive button
     * text, and the light line the inactive underlines. The loaders use the same hex values as
     * literals.
     */
    public final String COLOR_GREEN = "#27b63c";
    public final String COLOR_GRAY = "#a7a7a7";
    public final String COLOR_GRAY_LINE = "#f6f6f6";


    /**
     * Sleep stage colours already parsed to ints; static, so they can be read without an instance.
     */
    public final static int SLEEP_LG_BAR_COLORV2 = Color.parseColor("#4FC3F7");
    public final static int SLEEP_DG_BAR_COLORV2 = Color.parseColor("#01579B");
    public final static int SLEEP_RED_BAR_COLORV2 = Color.parseColor("#F8BBD0");

    /**
     * Summary table rows. UpdateVisibility and the loadChart branches toggle them per mode; row 6
     * is the fit-steps row and row 7 the most-active-hour row.
     */
    public LinearLayout tableRow2, tableRow5, tableRow6, tableRow7, tableRow8, tableRow4;
    /**
     * Raw list of SleepStatsModel tiles for the sleep grid. loadChart clears it at the start;
     * loadDynamicSleepStats, setBedRiseTime and setSleepAvg append to it, and loadDynamicStats
     * draws it, so tiles appear in the order they were appended.
     */
    public ArrayList statsList = new ArrayList<>();
    /**
     * Range tab buttons; the one whose range is shown gets the green text.
     */
    public Button btnWeek, btnMonth, btnYear;
    public Button closeCustomButton, checkCustomButton;
    /**
     * Buttons of the sleep check card; checkSleepTrack hides them and shows the rating row
     * instead.
     */
    public LinearLayout customButtonSection;
    /**
     * Title above the chart. The navigation methods set it to Today, Yesterday, a date, a date
     * range or a this week, month or year label.
     */
    public TextView txtDate;
    /**
     * Range tab container, hidden by showView for habit type "0".
     */
    public TableLayout lnlSegment;
    /**
     * Adapter of the vitals block list, recreated by loadBlocks and loadBedAndRiseGraph. The
     * draw*Graph lambdas read this field when their 200 ms delay ends, so they post into whichever
     * adapter is current then.
     */
    public SleepGraphBlocksAdapter adapter;
    /**
     * Set by the daily button so that loadDefaultDataToday resets calendarToday to now; that
     * method clears it after use.
     */
    public Boolean selectedToday = false;
    /**
     * Assigned in setSleep. hanldeRatingClick and editSleepOnServerTask use it, so they depend on
     * setSleep having run first, which onCreateView does.
     */
    public DatabaseHandler databaseHandler;
    /**
     * Read as the target DAY_OF_WEEK when month views compute the day offset passed to the month
     * queries.
     *
     * Used as the first day of the week, as a Calendar day constant, when weeks are computed.
     */
    public int result = 2;
    /**
     * Rating from 1 to 5 set by the last tapped rating row; 0 until a rating is chosen.
     */
    public int userGivenRating = 0;
    /**
     * Page number of the recommended products request. It starts at 1 and only the scroll listener
     * increases it.
     */
    public int pageId=1;
    /**
     * Inflated root layout. initControls and initCalendar look up every child view from it, so
     * onCreateView assigns it first.
     */
    public View view;
    /**
     * Help text of the sleep check card, hidden once the user moves to the rating row.
     */
    public TextView tvHelp;
    /* for habit data*/
    public Bundle bundle;

    /**
     * Chart container. Error paths and the daily sleep builders empty it with removeAllViews, and
     * showView hides it for habit type "0".
     */
    public RelativeLayout graphParentLayout;
    /**
     * Horizontal row of recommended products, filled by initRecyclerView.
     */
    public RecyclerView productsRecyclerView;
    /**
     * Products list owned by this fragment and shared with the products adapter.
     * fetchRecommendedProducts appends each page, an optional separator item and a trailing loader
     * card, and removes that loader card before the next page is added.
     */
    public final ArrayList listSellerRecommended = new ArrayList<>();
    /**
     * Products section, made visible once a page with products arrives.
     */
    public View products_layout;
    /**
     * Section title, replaced by the page title from the products response when it is not empty.
     */
    public TextView relatedProductsTitle;
    /**
     * Sleep summary blocks. laySummary3 holds bed and rise times, laySummary4 the vitals averages.
     */
    public LinearLayout laySummary1, laySummary2, laySummary3, laySummary4, laySummary5;
    /**
     * Whole sleep data block. The range buttons hide it and show it again 300 ms later, and
     * takeScreenShot captures it for sharing.
     */
    public RelativeLayout laySleepData;
    /**
     * Dividers between sleep summary blocks, toggled together with the blocks they separate.
     */
    public View dividerSleep1, dividerSleep2, dividerSleep4, dividerSleep5;
    /**
     * Dividers of the fit-steps row and the next row; onCreateView hides divider6 when the
     * fit-connection flag is off.
     */
    public View divider6, divider7;
    /**
     * Latest phone-tracked sleep record for calendarToday, loaded by setSleep. The rating and edit
     * handlers read its ids and times from it and need it to be non-null.
     */
    public JSONObject sleepDataLAstRecord = null;
    /**
     * Summary values of the step, calorie, water and skip views, one per table row.
     */
    public TextView txtSummary1, txtSummary2, txtSummary3, txtSummary4, txtSummary5, txtSummary6, txtSummary7, txtSummary8;
    /**
     * Labels for the summary values, set by each loadChart branch.
     */
    public TextView lblSummary1, lblSummary2, lblSummary3, lblSummary4, lblSummary5, lblSummary6, lblSummary7, lblSummary8;
    /**
     * Fixed sleep summary values. showSleepData, setSleepAvg and setBedRiseTime fill them as well
     * as the dynamic grid.
     */
    public TextView txtSleepSummary1, txtSleepSummary2, txtSleepSummary3, txtSleepSummary4, txtSleepSummary5, txtSleepSummary6, txtSleepSummary7, txtSleepSummary8, txtSleepSummary9, txtSleepSummary10;

    //sleep stats
    public GridLayout layDynamicSleepStats;
    /**
     * Labels for the first five fixed sleep summary values.
     */
    public TextView lblSleepSummary1, lblSleepSummary2, lblSleepSummary3, lblSleepSummary4, lblSleepSummary5;
    /**
     * Labels for the vitals and REM sleep summary values.
     */
    public TextView lblSleepSummary6, lblSleepSummary7, lblSleepSummary8, lblSleepSummary9, lblSleepSummary10;
    public final ArrayList list = new ArrayList();
    /**
     * Backing list given to each new SleepGraphBlocksAdapter; cleared before every rebuild of the
     * vitals list.
     */
    public final ArrayList graphList = new ArrayList();
    /**
     * Rating labels; hanldeRatingClick colours the chosen one black.
     */
    public TextView tvRating1, tvRating2, tvRating3, tvRating4, tvRating5;
    /**
     * Five rating rows; a tap on row n sets the rating to n.
     */
    public LinearLayout llRating1, llRating2, llRating3, llRating4, llRating5;
    /**
     * Rating row shown by checkSleepTrack.
     */
    public LinearLayout rating_section;
    /**
     * Date and time range of the sleep check card, filled by setSleep.
     */
    public TextView sleepDate,sleepTime;
    /**
     * Rating icons, switched between default and selected drawables.
     */
    public ImageView ivRating1, ivRating2, ivRating3, ivRating4, ivRating5;
    /**
     * Vertical list of vitals blocks under the sleep chart. hideBlocksLay hides it on each range
     * change and at start.
     */
    public RecyclerView rvBlocks;
    /**
     * Night and Day sleep toggle, shown only in the SleepHr branch of loadChart; its changes
     * arrive in onCheckedChanged.
     */
    public GalriDexRadioGroupGraph rgTypeSleep;
    //the number of columns for the month graph
    public int dateTypes =0;
    /**
     * Header above the chart, hidden by showView for habit type "0".
     */
    public LinearLayout lnlHeader;
    /**
     * Underline bars under the range buttons; the one of the active range is coloured green.
     */
    public TextView lineDaily, lineWeekly, lineMonthly,lineYearly;
    /**
     * Content cards whose card position is neither 0 nor 1.
     */
    public RecyclerView rvBlogs;
    /**
     * Content cards at card position 1, shown only when there are any.
     */
    public RecyclerView rvBlogsMiddle;
    /**
     * Content cards at card position 0, shown only when there are any.
     */
    public RecyclerView rvBlogsTop;

    /**
     * SpO2 and temperature blocks. setSleepAvg places the temperature average in the SpO2 block
     * when that block is still hidden.
     */
    public LinearLayout layBlockSpo2, layBlockTemp;

    /**
     * Note shown on the no-data chart when a device MAC id is stored.
     */
    public TextView note;
    /**
     * Graph label, hidden by showView for habit type "0".
     */
    public TextView tvLabelGraph;
    /**
     * Sleep insight sentences, filled by showSleepData with the stage durations.
     */
    public TextView tvInsightLight, tvInsightDeep, tvInsightRestless;

    /*
     ************************************ Properties of Habits *****************************
     */
    public Context mActivity;
    /**
     * Used by the habit detail tasks on a background thread.
     */
    public DatabaseHandler mDbHandler;

    /**
     * Followers card; its tap opens the longest-streak list.
     */
    public LinearLayout llHabitFollower;
    /**
     * Horizontal follower avatars; touches on it are consumed so it cannot be scrolled.
     */
    public RecyclerView rvHabitFollowers;
    /**
     * Follower count text, taken from the habit.
     */
    public TextView tvTotalHabitFollowers;

    /**
     * Habit read from the "habit" argument. setHabitInitialDetails, initCalendar and showView read
     * it without null checks, so the arguments must carry it.
     */
    public Habits.Data.Habit mHabit;
    /**
     * 0 charts the rows of mCursor; any other value charts dynamicMCursor.
     *
     * Passed to the daily sleep summary query in the SleepHr case.
     */
    public int selectionType = 0;
    /**
     * Adapter of the follower row; notifyList refreshes it.
     */
    public HabitFollowerAdapter adapterHabitFollower;
    /**
     * Followers shown in the row; notifyList keeps at most six.
     */
    public ArrayList listHabitFollower;
    /**
     * Follower label, given a trailing S for counts other than "1".
     */
    public TextView tvHabitFollowerLabel;

    /**
     * Host activity, told of every date change by the day navigation paths; set to null in
     * onDetach.
     */
    public HabitDetailActivity onHomeScreenChangesListener;

    /**
     * Month grid of followed days. Paging is off and the grid has a maximum date; month changes
     * still reach onMonthChanged.
     */
    public MaterialCalendarView mCalendarView;
    /**
     * End date text: the habit's end date for type "0", a dash otherwise.
     */
    public TextView mTvEndDate;
    /**
     * Start date text, styled by getVariableStyleText.
     */
    public TextView mTvStartDate;
    /**
     * Graph area; showView hides it for habit type "0" and loadChart repaints its background.
     */
    public RelativeLayout layGraph;

    /**
     * Streak numbers, or dashes when the habit's data status is "new".
     */
    public TextView mTvTotalDays, mTvCurrentStreak, mTvLongestStreak;


    /**
     * Ring showing followed days as a percentage of total days, with the percentage text inside.
     */
    public CircularProgressBar mProgressBar;

    /**
     * Called by the pager when this page's visibility changes. The host's log button is shown only
     * when the page becomes visible in Water or Sleep mode and is hidden in every other case; with
     * no context yet nothing happens.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onAttach the context is null and the host cannot be reached, so the call is
        // skipped.
        if(context!=null) {

            boolean showWaterLog = false;
            if (isVisibleToUser) {
                if (selectedGraphMode == GraphMode.Water || selectedGraphMode == GraphMode.Sleep) {
                    showWaterLog = true;
                }
            }
            ((HabitDetailActivity) context).showHideWaterLogButton(showWaterLog, selectedGraphMode);


        }
    }

    /**
     * The given bundle becomes the arguments as it is. It must hold "habit" and may hold
     * graphType, selectedDateTime and todayDate, which the setup code reads.
     */
    public static ColumnChartFragment newInstance(Bundle bundle) {
        ColumnChartFragment fragment = new ColumnChartFragment();
        Bundle args = bundle;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the context in both context fields and casts the activity to HabitDetailActivity; a
     * failed cast is only logged, which leaves the listener null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        mActivity = context;

        try {
            onHomeScreenChangesListener = ((HabitDetailActivity) getActivity());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

/**
 * Builds the screen in a fixed order: the habit is read from the arguments before initControls,
 * whose initCalendar reads its dates; the week start is read before loadDefaultDataToday, which
 * uses result; and UpdateVisibility runs after that load has set the mode. The view is returned
 * even when setup fails.
 */
@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_column_chart_activity_v2, container, false);

        bundle = getArguments();
        if (bundle != null)
        {
            mHabit = bundle.getParcelable("habit");
        }

        // A single try covers all setup, so a failure at any step skips the steps after it;
        // setSleep and the rows below still run outside it.
        try {

            graphParentLayout = view.findViewById(R.id.chart);
            productsRecyclerView = view.findViewById(R.id.products_recyc);
            rvBlogs = view.findViewById(R.id.rvBlogs);
            rvBlogsMiddle = view.findViewById(R.id.rvBlogsMiddle);
            rvBlogsTop = view.findViewById(R.id.rvBlogsTop);

            mDbHandler = DatabaseHandler.getInstance(context);
            hiChartView = view.findViewById(R.id.area);
            rgTypeSleep = view.findViewById(R.id.rgType_sleep);
            layGraph = view.findViewById(R.id.layGraph);
            rvBlocks = view.findViewById(R.id.rv_blocks);
            layDynamicSleepStats = view.findViewById(R.id.layDynamicSleepStats);
            // Vitals blocks start hidden; only the daily sleep builders show them.
            hideBlocksLay();
            initControls();
            setHabitInitialDetails();
            // Followers and content cards are skipped for the two user types ProfileData checks
            // here.
            if (!ProfileData.isAllianzUser(getActivity()) && !ProfileData.isPfizerUser(getActivity()))
            fetchHabitFollowers();

            // Week start preference, stored as 1..7. When the stored value is an Integer,
            // getStartWeek converts it into result; otherwise result keeps its default 2.
            Object object = CommonMethods.getPreferences(context, "Monday", 1);
            if (object instanceof Integer) {
                result = (int) object;
                result = CommonMethods.getStartWeek(result);
            }
            // false, false: take the date and the graph number from the arguments instead of from
            // the current mode.
            loadDefaultDataToday(false,false);



            CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 Enter Page " +selectedGraphMode);
            UpdateVisibility();
            // Shows the host's log button for Water and Sleep right away, as setUserVisibleHint
            // does when the page becomes visible.
            if (selectedGraphMode == GraphMode.Water || selectedGraphMode == GraphMode.Sleep)
                ((HabitDetailActivity) context).showHideWaterLogButton(true, selectedGraphMode);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        // Outside the try, so the sleep check card is set up even when earlier steps failed.
        setSleep();
        // The page visit event is sent only when the habit has a title.
        if (mHabit!=null&&mHabit.getTitle()!=null)
        {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("HabitDetail_StatsTab",mHabit.getTitle(), "Habit"));
        }

        // The fit-steps row and its divider stay hidden unless the stored fit-connection flag is
        // true. This runs after the first loadChart, so it overrides what that load set.
        if(!(Boolean) CommonMethods.getPreferences(getActivity(),"google_fit_connected",0))
        {
            tableRow6.setVisibility(View.GONE);
            divider6.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Fills the sleep check card in Sleep mode from the latest phone-tracked record for
     * calendarToday. The card is hidden outside Sleep mode, when no record is held, or when the
     * record's times cannot be read. An empty query result leaves any record loaded earlier in
     * sleepDataLAstRecord.
     */
    public final void setSleep() {
        SimpleDateFormat mFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Sets the shared handler that hanldeRatingClick and editSleepOnServerTask use as well.
        databaseHandler=DatabaseHandler.getInstance(getActivity());

        if (selectedGraphMode == GraphMode.Sleep) {
            try {
                // The query returns JSON text for the day; only the first element is kept.
                JSONArray data = new JSONArray(databaseHandler.getSleepLastRecord(mFormat1.format(calendarToday.getTime()),"phoneTracking","0"));
                if(data.length()>0)
                    sleepDataLAstRecord = data.getJSONObject(0);
            } catch (JSONException e) {
                CommonMethods.printStackTrace(e);
            }
            // A record from an earlier call also passes this check.
            if (sleepDataLAstRecord!=null) {

                try {
                    // dateconvert turns "yyyy-MM-dd HH:mm" text into hh:mm a, so a time of 23:15
                    // becomes 11:15 PM and the card shows a bed to rise range.
                    String sleepTimex=dateconvert(sleepDataLAstRecord.getString("sleptTime"));
                    String awakeTimex=dateconvert(sleepDataLAstRecord.getString("awakeTime"));
                    sleepDetailSection.setVisibility(View.VISIBLE);
                    // The label is fixed; the record was looked up for calendarToday's date.
                    sleepDate.setText("Today");
                    sleepTime.setText(sleepTimex + " - "+awakeTimex);
                } catch (JSONException | ParseException e) {
                    CommonMethods.printStackTrace(e);
                    sleepDetailSection.setVisibility(View.GONE);
                }

            } else {
                sleepDetailSection.setVisibility(View.GONE);
            }


        }
        else {
            sleepDetailSection.setVisibility(View.GONE);
        }

    }

    /**
     * Wires the followers card and the progress ring, then loads the streak numbers for the day in
     * the todayDate argument, or for today when that argument is missing or cannot be parsed.
     */
    public final void setHabitInitialDetails()
    {
        // A tap on the card opens the longest-streak list.
        llHabitFollower.setOnClickListener(this);

        mProgressBar.setColor(ContextCompat.getColor(getActivity(), R.color.mango),getActivity());

        listHabitFollower = new ArrayList<>();
        adapterHabitFollower = new HabitFollowerAdapter(getActivity(),listHabitFollower,this);
        rvHabitFollowers.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvHabitFollowers.setAdapter(adapterHabitFollower);
        // Returns true for every touch, so the follower row does not scroll or take taps; taps go
        // to the card through its own listener.
        rvHabitFollowers.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        if (!mHabit.getHabitType().equalsIgnoreCase("3") && !mHabit.getHabitType().equalsIgnoreCase("1")) {
            mHabit.getHabitType().equalsIgnoreCase("2");
        }

        // Local calendar that hides the field of the same name; calendarToday the field is not
        // changed here.
        Calendar calendarToday = Calendar.getInstance();
        Calendar date = (Calendar) calendarToday.clone();

        // todayDate is parsed with CustomDateFormat.getDateDdMmmYyyy; a failure is logged and date
        // stays at today.
        if (bundle!=null&&bundle.containsKey("todayDate")&&bundle.getString("todayDate") != null)
        {
            try
            {
                String todayDate = bundle.getString("todayDate");
                SimpleDateFormat sdf = CustomDateFormat.getDateDdMmmYyyy();
                date.setTime(sdf.parse(todayDate));
            }
            catch (Exception ignored)
            {
                CommonMethods.printStackTrace(ignored);
            }
        }
        calendarToday.set(Calendar.DAY_OF_MONTH,calendarToday.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Runs ShowHabitDetailTasks on the thread pool; the streak views are updated only if the
        // fragment is still attached and resumed when it finishes.
        showHabitDetail(date);
    }

    /**
     * Clears the host reference so the detached activity is not held by this fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        onHomeScreenChangesListener = null;
    }
    @Override
    public void onStop() {

        super.onStop();
    }
    /**
     * Resting heart rate block, shown by showSleepData when the sleep total is above zero.
     */
    public LinearLayout layBlockRestingHR;

    /**
     * Looks up every view from the inflated root and registers this fragment as the click listener
     * for the arrows, share, info, download, range buttons, rating rows and sleep check buttons.
     * It ends with initCalendar, which needs mHabit, and with the sleep toggle listener.
     */
    public final void initControls() {
        layoutLegends = view.findViewById(R.id.layout_legends);
        llStats = view.findViewById(R.id.llStats);
        lnlHeader = view.findViewById(R.id.lnlHeader);
        lnlSegment = view.findViewById(R.id.lnlSegment);
        tvLabelGraph = view.findViewById(R.id.tvLabelGraph);
        divider1 = view.findViewById(R.id.divider1);
        divider2 = view.findViewById(R.id.divider2);
        divider3 = view.findViewById(R.id.divider3);
        divider4 = view.findViewById(R.id.divider4);
        divider5 = view.findViewById(R.id.divider5);
        divider6 = view.findViewById(R.id.divider6);
        divider7 = view.findViewById(R.id.divider7);
        dividerSleep1 = view.findViewById(R.id.dividerSleep1);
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
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        // The first range button is relabelled Daily; its tag later carries the selected range's
        // label, which loadDefaultData reads.
        btnToday = view.findViewById(R.id.btnToday);
        btnToday.setText(getString(R.string.daily));
        btnToday.setOnClickListener(this);
        btnWeek = view.findViewById(R.id.btnWeek);
        btnWeek.setOnClickListener(this);
        btnMonth = view.findViewById(R.id.btnMonth);
        btnMonth.setOnClickListener(this);
        btnYear = view.findViewById(R.id.btnYear);
        btnYear.setOnClickListener(this);
        sleepDate = view.findViewById(R.id.tv_date);
        sleepTime = view.findViewById(R.id.tv_sleepTime);
        checkCustomButton = view.findViewById(R.id.customCheckButton);
        checkCustomButton.setOnClickListener(this);
        closeCustomButton = view.findViewById(R.id.customCloseButton);
        closeCustomButton.setOnClickListener(this);
        sleepDetailSection = view.findViewById(R.id.sleepTrackDetail);
        rating_section = view.findViewById(R.id.rating_section);
        customButtonSection = view.findViewById(R.id.customButtonSection);
        isItCorrect = view.findViewById(R.id.tv_isItCorrect);
        tvHelp = view.findViewById(R.id.tv_help);

        llRating1 = view.findViewById(R.id.llRating1);
        llRating2 = view.findViewById(R.id.llRating2);
        llRating3 = view.findViewById(R.id.llRating3);
        llRating4 = view.findViewById(R.id.llRating4);
        llRating5 = view.findViewById(R.id.llRating5);

        tvRating1 = view.findViewById(R.id.tvRating1);
        tvRating2 = view.findViewById(R.id.tvRating2);
        tvRating3 = view.findViewById(R.id.tvRating3);
        tvRating4 = view.findViewById(R.id.tvRating4);
        tvRating5 = view.findViewById(R.id.tvRating5);

        ivRating1 = view.findViewById(R.id.ivRating1);
        ivRating2 = view.findViewById(R.id.ivRating2);
        ivRating3 = view.findViewById(R.id.ivRating3);
        ivRating4 = view.findViewById(R.id.ivRating4);
        ivRating5 = view.findViewById(R.id.ivRating5);


        llRating1.setOnClickListener(this);
        llRating2.setOnClickListener(this);
        llRating3.setOnClickListener(this);
        llRating4.setOnClickListener(this);
        llRating5.setOnClickListener(this);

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

        mTvFollowed = view.findViewById(R.id.tv_followed);
        mTvTotalDays = view.findViewById(R.id.tv_total_days);
        mTvCurrentStreak = view.findViewById(R.id.tv_current_streak);
        mTvLongestStreak = view.findViewById(R.id.tv_longest_streak);
        mProgressBar = view.findViewById(R.id.pb_progress);
        rvHabitFollowers = view.findViewById(R.id.rvHabitFollowers);
        tvTotalHabitFollowers = view.findViewById(R.id.tvTotalHabitFollowers);
        tvHabitFollowerLabel = view.findViewById(R.id.tvHabitFollowerLabel);
        llHabitFollower = view.findViewById(R.id.llHabitFollower);

        products_layout = view.findViewById(R.id.products_layout);
        relatedProductsTitle = view.findViewById(R.id.relatedProductsTitle);

        // showView inside initCalendar uses graphParentLayout and hiChartView, which onCreateView
        // looks up before calling initControls, and llStats and the header views found above.
        initCalendar();
        rgTypeSleep.setCheckChangeListener(this);

        // The info icon, which opens generic page 70, is shown only for vital bands.
        if (CommonMethods.isVitalBand(getActivity()))
            imvInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the start and end labels from the habit's dates and configures the month grid: 45 dp
     * tiles, top bar shown, paging off, month changes reported to this fragment, and a maximum
     * date on the last day of the current month.
     */
    public final void initCalendar() {
        mCalendarView = view.findViewById(R.id.cal_month);
        Calendar cal = Calendar.getInstance();
        Calendar calendarSelected = (Calendar) cal.clone();
        Date startDate = new Date();
        // Start and end dates are stored as epoch seconds; × 1000 gives milliseconds, so
        // 1600000000 becomes 1600000000000. Text that is not a number throws here and stops
        // onCreateView's setup.
        startDate.setTime(Long.parseLong(mHabit.getStartDate()) * 1000);
        Date endDate = new Date();
        endDate.setTime(Long.parseLong(mHabit.getEndDate()) * 1000);
        showView(startDate, endDate);
        if (bundle != null && bundle.containsKey("todayDate") && bundle.getString("todayDate") != null) {
            try {
                String dateString = bundle.getString("todayDate");
                Date d = CustomDateFormat.getDateDdMmmYyyy().parse(dateString);
                calendarSelected.setTime(d);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
        // Moved to the last day of the current month, for example day 30 of a 30-day month, so
        // every day of this month stays inside the grid's range.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));

        mCalendarView.setTileSizeDp(45);
        mCalendarView.setTopbarVisible(true);
        mCalendarView.setPagingEnabled(false);
        mCalendarView.setOnMonthChangedListener(this);
        mCalendarView.setWeekDayLabels(context.getResources().getStringArray(R.array.week_letters));
        mCalendarView.state().edit().setMaximumDate(cal).setCalendarDisplayMode(CalendarMode.MONTHS).commit();
        // Selecting the date makes the grid show its month; the selection is cleared 50 ms later
        // so that no day stays highlighted.
        mCalendarView.setSelectedDate(calendarSelected);
        mCalendarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCalendarView.clearSelection();
            }
        }, 50);
        setWeekStartDay();
    }
    /**
     * Maps the stored week start 1..7 to Sunday through Saturday; any other number falls back to
     * Sunday.
     */
    public final void setWeekStartDay() {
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
     * Two-line HTML: the key in gray, then the value in dark text enlarged by two big tags.
     */
    public final Spanned getVariableStyleText(String key, String value) {
        return Html.fromHtml("<p><font color='#808080'>" + key + "</font><br /><font color='#333333'><big><big>" + value + "</big></big></font></p>");
    }

    /**
     * Habit type "0" hides the whole graph area and shows the real end date; any other type shows
     * the graph area and a dash as end date.
     */
    public final void showView(Date startDate, Date endDate) {
        mTvStartDate.setText(getVariableStyleText(getString(R.string.strt_dat), UnitDateTime.getDisplayDate(startDate)));
        // The comparison ignores case, so only the string "0" selects the no-graph layout.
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
            mTvEndDate.setText(getVariableStyleText(getString(R.string.end_dte), UnitDateTime.getDisplayDate(endDate)));
        }
        else {
            graphParentLayout.setVisibility(View.VISIBLE);
            llStats.setVisibility(View.VISIBLE);
            layGraph.setVisibility(View.VISIBLE);
            layoutLegends.setVisibility(View.VISIBLE);
            lnlHeader.setVisibility(View.VISIBLE);
            lnlSegment.setVisibility(View.VISIBLE);
            tvLabelGraph.setVisibility(View.VISIBLE);
            mTvEndDate.setText(getVariableStyleText("END DATE", " - "));
        }
    }
    /**
     * Night Sleep selects 0 and Day Sleep selects 1. An unchecked event or any other name keeps
     * the current selection, and the daily sleep chart is redrawn in every case.
     */
    @Override public void onCheckedChanged(CompoundButton buttonView, String name, boolean isChecked) {
        if(isChecked && name.equalsIgnoreCase("Night Sleep")) selectionType = 0;
        else if(isChecked && name.equalsIgnoreCase("Day Sleep")) selectionType = 1;
        callSleepGarph(false);
    }

    /**
     * Parses with the default locale and formats as hh:mm a, so 06:05 and 18:05 become 06:05 AM
     * and 06:05 PM. A ParseException reaches the caller unchanged through rethrow$, which matches
     * the throws clause.
     */
    public final String dateconvert(String dateText) throws ParseException {
        try {
            System.out.println("Given date is " + dateText);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            Date date1 = sdf1.parse(dateText);

            // 12-hour time with AM/PM marker
            return new SimpleDateFormat("hh:mm a").format(date1);
        } catch (Throwable thrown) {
            // parse failures are rethrown unchecked
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without wrapping it, as an unchecked throw.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
    /**
     * Summary row hidden by UpdateVisibility in every mode except Sleep, where it is left as it
     * was.
     */
    public LinearLayout tableRow3;//0-day,1-week,2-month,3-year
	/**
	 * Previous-range arrow. loadChart, UpdateVisibilityPrevDate and the navigation handlers all
	 * set it, and the last one to run decides.
	 */
	public ImageView imgPrevious;
    /**
     * Server download icon. loadChart hides it first and shows it only for StepHr, WaterHr and
     * SleepHr, the three types downloadDataFromServer fetches.
     */
    public ImageView imgDownload;

    /**
     * Share icon of the sleep view, shown only when the sleep total is above zero.
     */
    public ImageView imvShare;

    /**
     * Sets summary row and divider visibility per mode after a load. Steps and Sleep set a subset
     * of rows and leave the rest as loadChart left them; every other mode hides rows 2 to 6 and
     * dividers 1 to 5. The navigation handlers call it after loadChart, so its choices override
     * the branch's.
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
            // Sleep mode reuses the fifth row for total sleep and blanks the sixth label while
            // keeping it visible.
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
     * Draws one chart for graphType around date. It first checks date against the stored join date
     * and shows a no-data chart for years before it. Otherwise the matching branch reads
     * DatabaseHandler, fills the summary rows and leaves its data in stepsData or sleepData, and a
     * final dispatch hands that data to the right generate method. unit is sub-columns per column
     * and intervals the column count; the month and year branches overwrite intervals, and any
     * exception is logged, leaving the screen partly updated.
     */
    public final void loadChart(final Date date, final int unit, int intervals, final GraphType graphType, final int columnCount) {
        // Hidden first; only the hourly steps, water and sleep branches show it again.
        imgDownload.setVisibility(View.GONE);
        try {
            // Sleep tiles are rebuilt from empty on every load.
            statsList.clear();

            CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart");
            DateFormat dateformatMonth = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
            SimpleDateFormat sdfdate1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // Join date stored as yyyy-MM-dd text. A missing or malformed value makes the parse
            // below throw, and the catch at the end skips the whole chart.
            String joinedSinceNew = (String) CommonMethods.getPreferences(getActivity(), "joinedSinceNew", 2);
            // Formatting and parsing again drops the time of day, so a date at 15:30 compares as
            // midnight of that day.
            Date joinedSince = sdfdate1.parse(sdfdate1.format(date));
            Date compareDate = sdfdate1.parse(joinedSinceNew);
            Calendar calUser = Calendar.getInstance();
            calUser.setTime(compareDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(joinedSince);
            int yearJoined = cal.get(Calendar.YEAR);
            int yearUserJoined = calUser.get(Calendar.YEAR);

            String graphTypeName = graphType.toString();
            // The no-data chart is shown only when date's year is before the join year; an earlier
            // day inside the join year still charts. getYear counts from 1900 on both sides, so
            // the comparison is of real years.
            if (joinedSince.getYear() < compareDate.getYear() && !joinedSince.after(compareDate)) {
                // No-data options come from HChartGraphsHelper with the subtitle replaced.
                HChartGraphsHelper graphOptions = new HChartGraphsHelper(bundle, "nodataavailable", context, null);
                HIOptions options = graphOptions.initData();
                options.getSubtitle().setText("No data available");
                if (!TextUtils.isEmpty(ProfileData.getKeyMacId(mActivity))) {
                    note.setVisibility(View.VISIBLE);
                }
                hiChartView.setOptions(options);
                hiChartView.reload();
                // Empties the chart container and hides sharing for the no-data chart.
                graphParentLayout.removeAllViews();
                imvShare.setVisibility(View.GONE);
            } else {
                // Year views in the join year hide the previous arrow, since one step back would
                // reach a year before joining.
                if ((yearJoined - yearUserJoined == 0) && graphTypeName.contains("Year")) {
                    imgPrevious.setVisibility(View.INVISIBLE);
                } else {
                    imgPrevious.setVisibility(View.VISIBLE);
                }

                Calendar today = Calendar.getInstance();
                // Replaces the result above for every graph type: the arrow is hidden whenever
                // CommonMethods.getDaysDiff for today returns 0 or less.
                long dateDiff = CommonMethods.getDaysDiff(requireContext(), today);
                if (dateDiff <= 0) {
                    imgPrevious.setVisibility(View.INVISIBLE);
                } else {
                    imgPrevious.setVisibility(View.VISIBLE);
                }

                CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart");
                Date endDate = null;
                DatabaseHandler dbh = DatabaseHandler.getInstance(this.context);
                String startMonth = null, endMonth = null;
                ArrayList stepsData = null;
                JSONArray sleepData = null;

                // Reset to invisible so each branch shows only the rows it fills; the sleep
                // branches fill none of these.
                lblSummary1.setVisibility(View.INVISIBLE);
                lblSummary2.setVisibility(View.INVISIBLE);
                lblSummary3.setVisibility(View.INVISIBLE);
                lblSummary4.setVisibility(View.INVISIBLE);
                txtSummary1.setVisibility(View.INVISIBLE);
                txtSummary2.setVisibility(View.INVISIBLE);
                txtSummary3.setVisibility(View.INVISIBLE);


                // Every type starts with a transparent graph background; the SleepHr branch paints
                // it dark below.
                layGraph.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                // The Night and Day toggle is shown only by the SleepHr branch.
                rgTypeSleep.setVisibility(View.GONE);

                switch (graphType) {
                    // Hourly steps for one day: stepsData from getDeviceActivity and the totals
                    // from getSummary with the today label.
                    case StepHr:
                        imgDownload.setVisibility(View.VISIBLE);

                        layoutLegends.setVisibility(View.GONE);
                        stepsData = dbh.getDeviceActivity(getActivity().getApplicationContext(), sdfdate1.format(date));
                        HashMap<String, Integer> hmap = dbh.getSummary(getActivity().getApplicationContext(), sdfdate1.format(date), sdfdate1.format(date), getString(R.string.label_today));

                        // Only the steps, calories and distance keys are given 0 when missing; the
                        // time keys read below must be present in the map.
                        checkNullValuesforGraph(hmap);

                        lblSummary1.setText(getString(R.string.actv_time));
                        int att = hmap.get("SUM(totalActiveTime)");
                        txtSummary1.setVisibility(View.VISIBLE);
                        lblSummary1.setVisibility(View.VISIBLE);
                        divider1.setVisibility(View.VISIBLE);
                        // getDualStyledText shrinks the unit words of the duration text.
                        txtSummary1.setText(getDualStyledText(UnitDuration.getDisplayDuration(att) + ""));

                        lblSummary2.setText(R.string.acitvty_tme);
                        lblSummary2.setVisibility(View.VISIBLE);
                        String durCal = UnitDuration.getDisplayDuration(hmap.get("SUM(duration)")) + "";
                        txtSummary2.setText(getDualStyledText(durCal));
                        txtSummary2.setVisibility(View.VISIBLE);
                        divider2.setVisibility(View.VISIBLE);

                        lblSummary3.setText(R.string.ttl_actv_time);
                        // The total row is hidden when active time plus activity time is 0; 600 +
                        // 300 shows a total of 900.
                        if (hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)") == 0) {
                            txtSummary3.setVisibility(View.GONE);
                            lblSummary3.setVisibility(View.GONE);
                            divider3.setVisibility(View.GONE);
                        } else {
                            txtSummary3.setVisibility(View.VISIBLE);
                            lblSummary3.setVisibility(View.VISIBLE);
                            divider3.setVisibility(View.VISIBLE);
                            txtSummary3.setText(getDualStyledText(UnitDuration.getDisplayDuration(hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + ""));
                        }

                        lblSummary4.setText(R.string.ttl_dis);
                        lblSummary4.setVisibility(View.VISIBLE);
                        if (hmap.get("SUM(distance)") != 0) {
                            // Distance is derived from the step count through UnitDistance; the
                            // stored distance sum is only used to pick the branch.
                            txtSummary4.setText(getDualStyledText(UnitDistance.getDisplayDistance(this.context, UnitDistance.getDistance(this.context, hmap.get("SUM(steps)"))) + ""));
                        } else {
                            txtSummary4.setText(getDualStyledText(UnitDistance.getDisplayDistance(this.context, UnitDistance.getDistance(this.context, hmap.get("SUM(steps)"))) + ""));
                        }

                        txtSummary4.setVisibility(View.VISIBLE);
                        divider4.setVisibility(View.VISIBLE);

                        lblSummary5.setText(R.string.ttl_steps);
                        lblSummary5.setVisibility(View.VISIBLE);
                        divider5.setVisibility(View.VISIBLE);

                        lblSummary7.setText(getResources().getString(R.string.most_act_hour));
                        try {
                            // The result is text of the form "<steps> <hour>". Exactly two tokens
                            // are required; any other shape hides the row.
                            String mHour = dbh.getMostHourStepsFromDB(sdfdate1.format(date));
                            String[] mHourArr = mHour.split(" ");
                            if (mHourArr.length == 2) {
                                int hr = Integer.parseInt(mHourArr[1]);
                                // Hour 0 shows 12-1 AM and 12 shows 12-1 PM; 9 shows 9-10 AM and
                                // 15 shows 3-4 PM, so a result "5230 15" reads 3-4 PM (5230 steps
                                // ).
                                if (hr == 0) {
                                    mHour = "12-1 AM";
                                } else if (hr == 12) {
                                    mHour = "12-1 PM";
                                } else if (hr < 12) {
                                    mHour = hr + "-" + (hr + 1) + " AM";
                                } else {
                                    mHour = (hr - 12) + "-" + (hr - 11) + " PM";
                                }
                                tableRow7.setVisibility(View.VISIBLE);
                                lblSummary7.setVisibility(View.VISIBLE);
                                txtSummary7.setText(getDualStyledText(mHour + " (" + mHourArr[0] + " steps )"));
                            } else {
                                txtSummary7.setText("");
                                txtSummary7.setVisibility(View.GONE);
                                lblSummary7.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }

                        lblSummary6.setText(R.string.google_fi_steps);
                        // The fit-steps row starts hidden and is shown only for a non-zero
                        // fitSteps sum; a missing key also skips setFitSteps.
                        tableRow6.setVisibility(View.GONE);
                        divider6.setVisibility(View.GONE);
                        String stepsDataString = hmap.get("SUM(steps)") + "";
                        String fitSteps = "0";
                        if (hmap.get("SUM(fitSteps)") != null) {
                            if (hmap.get("SUM(fitSteps)") != 0) {
                                fitSteps = hmap.get("SUM(fitSteps)") + "";
                                tableRow6.setVisibility(View.VISIBLE);
                                divider6.setVisibility(View.VISIBLE);
                            } else {
                                tableRow6.setVisibility(View.GONE);
                                divider6.setVisibility(View.GONE);
                            }
                            setFitSteps(fitSteps);
                        }
                        setSteps(stepsDataString);
                        String sleepDataString = (hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + (hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + "";
                        if (GraphMode.Sleep.equals(selectedGraphMode)) {
                            txtSummary5.setText("0h 0m");
                            txtSummary5.setVisibility(View.VISIBLE);
                            setSleepData(sleepDataString);
                        }
                        break;


                    // Week of daily steps. calculateStartEndDateWeek moves calendarWeek to the
                    // first day of the week and returns the start and end dates, with the end
                    // capped at today.
                    case StepWeek:
                        tableRow7.setVisibility(View.GONE);
                        calendarWeek.setTime(date);
                        ArrayList range = calculateStartEndDateWeek(sdfdate1, calendarWeek);
                        // Only the start date goes to the week query, with the type name choosing
                        // the column.
                        stepsData = dbh.getDeviceActivityFromTo((String) range.get(0), "StepWeek");

                        setWeekTitle(range);
                        hmap = dbh.getSummary(getActivity().getApplicationContext(), (String) range.get(0), (String) range.get(1), "");

                        checkNullValuesforGraph(hmap);

                        lblSummary1.setText(getString(R.string.actv_time));
                        lblSummary1.setVisibility(View.VISIBLE);
                        txtSummary1.setText(getDualStyledText(UnitDuration.getDisplayDuration(hmap.get("SUM(totalActiveTime)")) + ""));
                        txtSummary1.setVisibility(View.VISIBLE);
                        divider1.setVisibility(View.VISIBLE);

                        lblSummary2.setText(R.string.acitvty_tme);
                        lblSummary2.setVisibility(View.VISIBLE);
                        txtSummary2.setText(getDualStyledText(UnitDuration.getDisplayDuration(hmap.get("SUM(duration)")) + ""));
                        txtSummary2.setVisibility(View.VISIBLE);
                        divider2.setVisibility(View.VISIBLE);

                        lblSummary3.setText(R.string.ttl_actv_time);
                        lblSummary3.setVisibility(View.VISIBLE);
                        txtSummary3.setText(getDualStyledText(UnitDuration.getDisplayDuration(hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + ""));
                        txtSummary3.setVisibility(View.VISIBLE);
                        divider3.setVisibility(View.VISIBLE);

                        lblSummary4.setText(R.string.ttl_dis);
                        lblSummary4.setVisibility(View.VISIBLE);
                        txtSummary4.setText(getDualStyledText(UnitDistance.getDisplayDistance(this.context, UnitDistance.getDistance(this.context, hmap.get("SUM(steps)"))) + ""));
                        txtSummary4.setVisibility(View.VISIBLE);
                        divider4.setVisibility(View.VISIBLE);

                        lblSummary5.setText(R.string.ttl_steps);
                        lblSummary5.setVisibility(View.VISIBLE);
                        divider5.setVisibility(View.VISIBLE);

                        lblSummary6.setText(R.string.google_fi_steps);
                        tableRow6.setVisibility(View.GONE);
                        divider6.setVisibility(View.GONE);
                        // Total steps come from summing the chart values, not from the summary
                        // map, so the row agrees with the bars.
                        float sSteps = 0;
                        if (stepsData != null) {
                            for (int iStep = 0; iStep < stepsData.size(); iStep++) {
                                sSteps += (Float) stepsData.get(iStep);
                            }
                        }
                        // The float sum is truncated to an int, so 1200.0 + 850.5 shows 2050.
                        stepsDataString = (int) sSteps + "";
                        fitSteps = "0";
                        if (hmap.get("SUM(fitSteps)") != null) {
                            if (hmap.get("SUM(fitSteps)") != 0) {
                                fitSteps = hmap.get("SUM(fitSteps)") + "";
                                tableRow6.setVisibility(View.VISIBLE);
                                divider6.setVisibility(View.VISIBLE);
                            } else {
                                tableRow6.setVisibility(View.GONE);
                                divider6.setVisibility(View.GONE);
                            }
                            setFitSteps(fitSteps);
                        }
                        setSteps(stepsDataString);
                        sleepDataString = (hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + (hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + "";
                        if (GraphMode.Sleep.equals(selectedGraphMode)) {
                            txtSummary5.setText("0h 0m");
                            txtSummary5.setVisibility(View.VISIBLE);
                            setSleepData(sleepDataString);
                        }
                        layoutLegends.setVisibility(View.GONE);
                        break;

                    // Month in week columns. totalColumns is the number of weeks the month touches
                    // and date_val the number of days from the 1st to the next configured
                    // week-start day; calendarMonth ends on the 1st of the month.
                    case StepMonth:
                        tableRow7.setVisibility(View.GONE);
                        calendarMonth.setTime(date);
                        final int month = calendarMonth.get(Calendar.MONTH);
                        final int year = calendarMonth.get(Calendar.YEAR);
                        // Count of calendar weeks in the month, typically 5 or 6, by the
                        // Calendar's own week rules.
                        final int totalColumns = calendarMonth.getActualMaximum(Calendar.WEEK_OF_MONTH);//No of weeks
                        Calendar calendarStartDate = new GregorianCalendar(year, month, 1);
                        Date currentDate = new Date(calendarStartDate.getTime().getTime());
                        startMonth = sdfdate1.format(currentDate);
                        calendarMonth = Calendar.getInstance();
                        calendarMonth.setTime(currentDate);
                        final int c = calendarMonth.get(Calendar.DAY_OF_WEEK);
                        // Days from the 1st to the week-start day: with result 2 (Monday) and the
                        // 1st on a Wednesday (4), (2 + 7 - 4) % 7 = 5; if the 1st is itself a
                        // Monday, the offset is 0.
                        final int date_val = (this.result + 7 - c) % 7;
                        // One month forward and one day back lands on the month's last day, such
                        // as the 30th of a 30-day month.
                        calendarMonth.add(Calendar.MONTH, 1);
                        calendarMonth.add(Calendar.DATE, -1);
                        long lastDayOfMonth = calendarMonth.getTimeInMillis();
                        Date endDate1 = new Date(lastDayOfMonth);
                        endMonth = sdfdate1.format(endDate1);
                        STEP_MONTH_COLUMN = totalColumns;
                        CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart StepMonth " + dateformatMonth.format(currentDate));
                        calendarMonth = Calendar.getInstance();
                        calendarMonth.setTime(currentDate);
                        Calendar calendarStartDates = Calendar.getInstance();

                        calendarStartDates.setTime(currentDate);
                        Calendar calendarEndDate = Calendar.getInstance();
                        calendarEndDate.setTime(endDate1);
                        stepsData = dbh.getDeviceActivityFromTo(startMonth, totalColumns, "StepMonth", date_val);
                        // A sixth week column holding exactly 0 is removed, leaving five bars.
                        if (stepsData != null && stepsData.size() == 6) {
                            if (Float.compare(((Float) stepsData.get(5)).floatValue(), 0) == 0) {
                                stepsData.remove(5);
                            }
                        }
                        // With no rows at all, one zero bar per week is added so the chart still
                        // has its columns.
                        if (stepsData.isEmpty()) {
                            for (int i = 0; i < STEP_MONTH_COLUMN; i++) {
                                stepsData.add(0f);
                            }
                        }
                        // The column count and intervals now follow the data actually kept, so
                        // generateSubcolumnsData reads exactly stepsData.size() values.
                        this.STEP_MONTH_COLUMN = stepsData.size();
                        intervals = this.STEP_MONTH_COLUMN;
                        hmap = dbh.getSummary(getActivity(), startMonth, endMonth, "");

                        checkNullValuesforGraph(hmap);

                        lblSummary1.setText(getString(R.string.actv_time));
                        lblSummary1.setVisibility(View.VISIBLE);
                        txtSummary1.setText(getDualStyledText(UnitDuration.getDisplayDuration(hmap.get("SUM(totalActiveTime)")) + ""));
                        txtSummary1.setVisibility(View.VISIBLE);
                        divider1.setVisibility(View.VISIBLE);

                        lblSummary2.setText(R.string.acitvty_tme);
                        lblSummary2.setVisibility(View.VISIBLE);
                        txtSummary2.setText(getDualStyledText(UnitDuration.getDisplayDuration(hmap.get("SUM(duration)")) + ""));
                        txtSummary2.setVisibility(View.VISIBLE);
                        divider2.setVisibility(View.VISIBLE);

                        lblSummary3.setText(R.string.ttl_actv_time);
                        lblSummary3.setVisibility(View.VISIBLE);
                        txtSummary3.setText(getDualStyledText(UnitDuration.getDisplayDuration(hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + ""));
                        txtSummary3.setVisibility(View.VISIBLE);
                        divider3.setVisibility(View.VISIBLE);

                        lblSummary4.setText(R.string.ttl_dis);
                        lblSummary4.setVisibility(View.VISIBLE);
                        // Month and year views show distance without decimals.
                        txtSummary4.setText(getDualStyledText(UnitDistance.getDisplayDistanceWithoutFloating(this.context, (int) UnitDistance.getDistance(this.context, hmap.get("SUM(steps)"))) + ""));
                        txtSummary4.setVisibility(View.VISIBLE);
                        divider4.setVisibility(View.VISIBLE);

                        lblSummary5.setText(R.string.ttl_steps);
                        lblSummary5.setVisibility(View.VISIBLE);
                        divider5.setVisibility(View.VISIBLE);

                        lblSummary6.setText(R.string.google_fi_steps);
                        tableRow6.setVisibility(View.GONE);
                        divider6.setVisibility(View.GONE);
                        sSteps = 0;
                        for (int iStep = 0; iStep < stepsData.size(); iStep++) {
                            sSteps += (Float) stepsData.get(iStep);
                        }
                        stepsDataString = (int) sSteps + "";
                        fitSteps = "0";
                        if (hmap.get("SUM(fitSteps)") != null) {
                            if (hmap.get("SUM(fitSteps)") != 0) {
                                fitSteps = hmap.get("SUM(fitSteps)") + "";
                                tableRow6.setVisibility(View.VISIBLE);
                                divider6.setVisibility(View.VISIBLE);
                            } else {
                                tableRow6.setVisibility(View.GONE);
                                divider6.setVisibility(View.GONE);
                            }
                            setFitSteps(fitSteps);
                        }
                        setSteps(stepsDataString);
                        sleepDataString = (hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + (hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + "";
                        if (GraphMode.Sleep.equals(selectedGraphMode)) {
                            txtSummary5.setText("0h 0m");
                            txtSummary5.setVisibility(View.VISIBLE);
                            setSleepData(sleepDataString);
                        }
                        layoutLegends.setVisibility(View.GONE);
                        break;

                    // Twelve monthly values; the query takes the year number and that year's 12-31
                    // end date.
                    case StepYear:
                        tableRow7.setVisibility(View.GONE);
                        calendarYear.setTime(date);
                        final int yearY = calendarYear.get(Calendar.YEAR);
                        stepsData = dbh.getDeviceActivityFromToByYear(yearY, (yearY + "-12-31"), 12, "StepYear");
                        if (stepsData.isEmpty()) {
                            for (int i = 0; i < 12; i++) {
                                stepsData.add(0f);
                            }
                        }
                        hmap = dbh.getSummary(getActivity(), yearY + "-01-01", yearY + "-12-31", "");
                        checkNullValuesforGraph(hmap);

                        lblSummary1.setText(getString(R.string.actv_time));
                        lblSummary1.setVisibility(View.VISIBLE);
                        txtSummary1.setText(getDualStyledText(UnitDuration.getDisplayDuration(hmap.get("SUM(totalActiveTime)")) + ""));
                        txtSummary1.setVisibility(View.VISIBLE);
                        divider1.setVisibility(View.VISIBLE);

                        lblSummary2.setText(R.string.acitvty_tme);
                        lblSummary2.setVisibility(View.VISIBLE);
                        txtSummary2.setText(getDualStyledText(UnitDuration.getDisplayDuration(hmap.get("SUM(duration)")) + ""));
                        txtSummary2.setVisibility(View.VISIBLE);
                        divider2.setVisibility(View.VISIBLE);

                        lblSummary3.setText(R.string.ttl_actv_time);
                        lblSummary3.setVisibility(View.VISIBLE);
                        txtSummary3.setText(getDualStyledText(UnitDuration.getDisplayDuration(hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + ""));
                        txtSummary3.setVisibility(View.VISIBLE);
                        divider3.setVisibility(View.VISIBLE);

                        lblSummary4.setText(R.string.ttl_dis);
                        lblSummary4.setVisibility(View.VISIBLE);
                        txtSummary4.setText(getDualStyledText(UnitDistance.getDisplayDistanceWithoutFloating(this.context, (int) UnitDistance.getDistance(this.context, hmap.get("SUM(steps)"))) + ""));
                        txtSummary4.setVisibility(View.VISIBLE);
                        divider4.setVisibility(View.VISIBLE);

                        lblSummary5.setText(R.string.ttl_steps);
                        lblSummary5.setVisibility(View.VISIBLE);
                        divider5.setVisibility(View.VISIBLE);

                        lblSummary6.setText(R.string.google_fi_steps);
                        tableRow6.setVisibility(View.GONE);
                        divider6.setVisibility(View.GONE);
                        sSteps = 0;
                        for (int iStep = 0; iStep < stepsData.size(); iStep++) {
                            sSteps += (Float) stepsData.get(iStep);
                        }
                        stepsDataString = (int) sSteps + "";
                        fitSteps = "0";
                        if (hmap.get("SUM(fitSteps)") != null) {
                            if (hmap.get("SUM(fitSteps)") != 0) {
                                fitSteps = hmap.get("SUM(fitSteps)") + "";
                                tableRow6.setVisibility(View.VISIBLE);
                                divider6.setVisibility(View.VISIBLE);
                            } else {
                                tableRow6.setVisibility(View.GONE);
                                divider6.setVisibility(View.GONE);
                            }
                            setFitSteps(fitSteps);
                        }
                        setSteps(stepsDataString);
                        sleepDataString = (hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + (hmap.get("SUM(totalActiveTime)") + hmap.get("SUM(duration)")) + "";
                        if (GraphMode.Sleep.equals(selectedGraphMode)) {
                            txtSummary5.setText("0h 0m");
                            txtSummary5.setVisibility(View.VISIBLE);
                            setSleepData(sleepDataString);
                        }
                        layoutLegends.setVisibility(View.GONE);
                        // Year charts always use 12 columns, whatever the caller passed.
                        intervals = 12;
                        break;

                    // Calories week: rows show the calories and caloriesBurnt sums with the cal
                    // suffix, and their total, so 300 and 150 show 450.
                    case CaloriesWeek:
                        calendarWeek.setTime(date);
                        ArrayList ranges = calculateStartEndDateWeek(sdfdate1, calendarWeek);
                        stepsData = dbh.getDeviceActivityFromTo((String) ranges.get(0), "CaloriesWeek");
                        setWeekTitle(ranges);
                        hmap = dbh.getSummary(getActivity(), (String) ranges.get(0), (String) ranges.get(1), "");

                        checkNullValuesforGraph(hmap);

                        lblSummary1.setText(R.string.activit_cal_burn);
                        lblSummary1.setVisibility(View.VISIBLE);
                        txtSummary1.setText(hmap.get("SUM(calories)") + getString(R.string.cal_str));
                        txtSummary1.setVisibility(View.VISIBLE);
                        divider1.setVisibility(View.VISIBLE);

                        lblSummary2.setText(R.string.activity_cal_brun);
                        lblSummary2.setVisibility(View.VISIBLE);
                        txtSummary2.setText(hmap.get("SUM(caloriesBurnt)") + getString(R.string.cal_str));
                        txtSummary2.setVisibility(View.VISIBLE);
                        divider2.setVisibility(View.VISIBLE);

                        lblSummary3.setText(R.string.tl_cl_brun);
                        lblSummary3.setVisibility(View.VISIBLE);
                        txtSummary3.setText((hmap.get("SUM(calories)") + hmap.get("SUM(caloriesBurnt)")) + getString(R.string.cal_str));
                        txtSummary3.setVisibility(View.VISIBLE);
                        layoutLegends.setVisibility(View.GONE);
                        break;
                    // Water week: only the first summary row is used, and every other row, label
                    // and divider is hidden.
                    case WaterWeek:
                        calendarWeek.setTime(date);
                        ArrayList rangeWater = calculateStartEndDateWeek(sdfdate1, calendarWeek);
                        stepsData = dbh.getDeviceActivityFromTo((String) rangeWater.get(0), "WaterWeek");
                        setWeekTitle(rangeWater);
                        hmap = dbh.getSummary(getActivity(), (String) rangeWater.get(0), (String) rangeWater.get(1), "");
                        lblSummary1.setText(R.string.tl_wt_consdm);
                        lblSummary1.setVisibility(View.VISIBLE);
                        // The amount is formatted by UnitWaterLog in the user's unit.
                        txtSummary1.setText(getDualStyledText(UnitWaterLog.getDisplayWater(this.context, hmap.get("SUM(amount)"), true) + ""));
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
                    // Same month arithmetic as StepMonth, but intervals is set to the week count
                    // before the query and is not narrowed to the data size, and no sixth column
                    // is removed.
                    case CaloriesMonth:
                        calendarMonth.setTime(date);
                        final int monthNumberCalarioes = calendarMonth.get(Calendar.MONTH);
                        final int yearNumberCalorie = calendarMonth.get(Calendar.YEAR);
                        final int totalNUmberOfColumns = calendarMonth.getActualMaximum(Calendar.WEEK_OF_MONTH);
                        // The chart reads this many week columns from stepsData.
                        intervals = totalNUmberOfColumns;
                        Calendar startCalendar = new GregorianCalendar(yearNumberCalorie, monthNumberCalarioes, 1);
                        currentDate = new Date(startCalendar.getTime().getTime());
                        startMonth = sdfdate1.format(currentDate);
                        calendarMonth = Calendar.getInstance();
                        calendarMonth.setTime(currentDate);
                        final int day = calendarMonth.get(Calendar.DAY_OF_WEEK);
                        final int datea = (this.result + 7 - day) % 7;
                        calendarMonth.add(Calendar.MONTH, 1);
                        calendarMonth.add(Calendar.DATE, -1);
                        long lastDayOfMonths = calendarMonth.getTimeInMillis();
                        endDate = new Date(lastDayOfMonths);
                        endMonth = sdfdate1.format(endDate);
                        STEP_MONTH_COLUMN = totalNUmberOfColumns;
                        calendarMonth = Calendar.getInstance();
                        calendarMonth.setTime(currentDate);
                        CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart CaloriesMonth " + dateformatMonth.format(currentDate));
                        calendarStartDate = Calendar.getInstance();
                        calendarStartDate.setTime(currentDate);
                        calendarEndDate = Calendar.getInstance();
                        calendarEndDate.setTime(endDate);
                        stepsData = dbh.getDeviceActivityFromTo(startMonth, totalNUmberOfColumns, "CaloriesMonth", datea);
                        if (stepsData.isEmpty()) {
                            for (int i = 0; i < STEP_MONTH_COLUMN; i++) {
                                stepsData.add(0f);
                            }
                        }

                        hmap = dbh.getSummary(getActivity(), startMonth, endMonth, "");
                        checkNullValuesforGraph(hmap);

                        lblSummary1.setText(R.string.activit_cal_burn);
                        lblSummary1.setVisibility(View.VISIBLE);
                        txtSummary1.setText(hmap.get("SUM(calories)") + getString(R.string.cal_str));
                        txtSummary1.setVisibility(View.VISIBLE);
                        divider1.setVisibility(View.VISIBLE);

                        lblSummary2.setText(R.string.activity_cal_brun);
                        lblSummary2.setVisibility(View.VISIBLE);
                        txtSummary2.setText(hmap.get("SUM(caloriesBurnt)") + getString(R.string.cal_str));
                        txtSummary2.setVisibility(View.VISIBLE);
                        divider2.setVisibility(View.VISIBLE);

                        lblSummary3.setText(R.string.tl_cl_brun);
                        lblSummary3.setVisibility(View.VISIBLE);
                        txtSummary3.setText((hmap.get("SUM(calories)") + hmap.get("SUM(caloriesBurnt)")) + getString(R.string.cal_str));
                        txtSummary3.setVisibility(View.VISIBLE);
                        layoutLegends.setVisibility(View.GONE);
                        break;
                    // Calories by month over one year; empty data becomes twelve zero bars.
                    case CaloriesYear:
                        calendarYear.setTime(date);
                        final int yearNymber = calendarYear.get(Calendar.YEAR);
                        CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart CaloriesYear " + calendarYear.get(Calendar.YEAR));
                        stepsData = dbh.getDeviceActivityFromToByYear(yearNymber, (yearNymber + "-12-31"), 12, "CaloriesYear");
                        if (stepsData.isEmpty()) {
                            for (int i = 0; i < 12; i++) {
                                stepsData.add(0f);
                            }
                        }
                        hmap = dbh.getSummary(getActivity(), yearNymber + "-01-01", yearNymber + "-12-31", "");
                        checkNullValuesforGraph(hmap);

                        lblSummary1.setText(R.string.activit_cal_burn);
                        lblSummary1.setVisibility(View.VISIBLE);
                        txtSummary1.setText(hmap.get("SUM(calories)") + getString(R.string.cal_str));
                        txtSummary1.setVisibility(View.VISIBLE);
                        divider1.setVisibility(View.VISIBLE);

                        lblSummary2.setText(R.string.activity_cal_brun);
                        lblSummary2.setVisibility(View.VISIBLE);
                        txtSummary2.setText(hmap.get("SUM(caloriesBurnt)") + getString(R.string.cal_str));
                        txtSummary2.setVisibility(View.VISIBLE);
                        divider2.setVisibility(View.VISIBLE);

                        lblSummary3.setText(R.string.tl_cl_brun);
                        lblSummary3.setVisibility(View.VISIBLE);
                        txtSummary3.setText((hmap.get("SUM(calories)") + hmap.get("SUM(caloriesBurnt)")) + getString(R.string.cal_str));
                        txtSummary3.setVisibility(View.VISIBLE);
                        layoutLegends.setVisibility(View.GONE);
                        intervals = 12;
                        break;
                    // Water by week over one month, with the same week-offset arithmetic as
                    // StepMonth.
                    case WaterMonth:
                        calendarMonth.setTime(date);
                        final int monthNumberWater = calendarMonth.get(Calendar.MONTH);
                        final int yearNumberWater = calendarMonth.get(Calendar.YEAR);
                        // The week count goes straight into intervals and, below, into
                        // STEP_MONTH_COLUMN.
                        intervals = calendarMonth.getActualMaximum(Calendar.WEEK_OF_MONTH);
                        Calendar startCalendarWater = new GregorianCalendar(yearNumberWater, monthNumberWater, 1);
                        currentDate = new Date(startCalendarWater.getTime().getTime());
                        startMonth = sdfdate1.format(currentDate);
                        calendarMonth = Calendar.getInstance();
                        calendarMonth.setTime(currentDate);
                        final int dayWater = calendarMonth.get(Calendar.DAY_OF_WEEK);
                        final int dateWater = (this.result + 7 - dayWater) % 7;
                        calendarMonth.add(Calendar.MONTH, 1);
                        calendarMonth.add(Calendar.DATE, -1);
                        endDate = new Date(calendarMonth.getTimeInMillis());
                        endMonth = sdfdate1.format(endDate);
                        STEP_MONTH_COLUMN = intervals;
                        calendarMonth = Calendar.getInstance();
                        calendarMonth.setTime(currentDate);
                        CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart WaterMonth " + dateformatMonth.format(currentDate));
                        calendarStartDate = Calendar.getInstance();
                        calendarStartDate.setTime(currentDate);
                        calendarEndDate = Calendar.getInstance();
                        calendarEndDate.setTime(endDate);
                        stepsData = dbh.getDeviceActivityFromTo(startMonth, intervals, "WaterMonth", dateWater);
                        if (stepsData.isEmpty()) {
                            for (int i = 0; i < STEP_MONTH_COLUMN; i++) {
                                stepsData.add(0f);
                            }
                        }
                        hmap = dbh.getSummary(getActivity(), startMonth, endMonth, "WaterMonth");
                        lblSummary1.setText(R.string.tl_wt_consdm);
                        lblSummary1.setVisibility(View.VISIBLE);
                        txtSummary1.setText(getDualStyledText(UnitWaterLog.getDisplayWater(this.context, hmap.get("SUM(amount)"), true) + ""));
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
                    // Water by month over one year; empty data becomes twelve zero bars.
                    case WaterYear:
                        calendarYear.setTime(date);
                        final int yearNumberWaterY = calendarYear.get(Calendar.YEAR);
                        CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart WaterYear " + calendarYear.get(Calendar.YEAR));
                        stepsData = dbh.getDeviceActivityFromToByYear(yearNumberWaterY, (yearNumberWaterY + "-12-31"), 12, "WaterYear");
                        if (stepsData.isEmpty()) {
                            for (int i = 0; i < 12; i++) {
                                stepsData.add(0f);
                            }
                        }
                        hmap = dbh.getSummary(getActivity(), yearNumberWaterY + "-01-01", yearNumberWaterY + "-12-31", "WaterYear");
                        lblSummary1.setText(R.string.tl_wt_consdm);
                        lblSummary1.setVisibility(View.VISIBLE);
                        txtSummary1.setText(getDualStyledText(UnitWaterLog.getDisplayWater(this.context, hmap.get("SUM(amount)"), true) + ""));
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
                        intervals = 12;
                        break;
                    // Water over one day: a 96-slot list, 24 hours of four quarter-hour slots,
                    // starts at 0 and each logged amount is placed by comparing its time with the
                    // arrTimeIntervals resource.
                    case WaterHr:
                        imgDownload.setVisibility(View.VISIBLE);

                        stepsData = new ArrayList();
                        List myList = null;
                        ArrayList albumName = null;
                        try {
                            myList = Arrays.asList(getResources().getStringArray(R.array.arrTimeIntervals));
                            albumName = new ArrayList<String>(myList);
                            if (stepsData.isEmpty()) {
                                // stepsData is new and empty here, so the 96 zeros are always
                                // added.
                                for (int i = 0; i < 96; i++) {
                                    stepsData.add(0f);
                                }
                            }
                            // Rows of water logged on this day.
                            Cursor cur = dbh.getWaterActivity(sdfdate1.format(date));
                            if (cur.moveToFirst()) {
                                do {
                                    // Column 3 holds the amount and column 6 the date and time
                                    // text; only the time after the space is used.
                                    String amount = cur.getString(3);
                                    Log.d("amount", amount);
                                    String time = cur.getString(6);
                                    // Splits "yyyy-MM-dd HH:mm" text on the space; times[1] is the
                                    // HH:mm part parsed below.
                                    String[] times = time.split(" ");
                                    Calendar calendarTimeToCheck = Calendar.getInstance();
                                    Calendar between1 = Calendar.getInstance();
                                    Calendar between2 = Calendar.getInstance();
                                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                                    Date date1 = sdf.parse(times[1]);
                                    calendarTimeToCheck.setTime(date1);
                                    // Intervals are scanned in order and the first one whose
                                    // listed time is at or after the log time takes the amount, so
                                    // a log at 08:10 goes to the slot listed as 08:15 when the
                                    // list holds that time.
                                    for (int i = 0; i < albumName.size(); i++) {
                                        Date date2 = sdf.parse((String) albumName.get(i));
                                        between1.setTime(date2);
                                        date2 = sdf.parse((String) albumName.get(i + 1));
                                        between2.setTime(date2);

                                        if (calendarTimeToCheck.getTimeInMillis() <= between1.getTimeInMillis() && calendarTimeToCheck.getTimeInMillis() <= between2.getTimeInMillis()) {
                                            stepsData.add(i, Float.valueOf(amount));
                                            stepsData.set(i, Float.valueOf(amount));
                                            break;
                                        }
                                    }
                                } while (cur.moveToNext());
                            }
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                        // Daily totals for the summary row, queried with the today label like
                        // StepHr.
                        hmap = dbh.getSummary(getActivity(), sdfdate1.format(date), sdfdate1.format(date), getString(R.string.label_today));
                        checkNullValuesforGraph(hmap);
                        lblSummary1.setText(R.string.tl_wt_consdm);
                        lblSummary1.setVisibility(View.VISIBLE);
                        txtSummary1.setText(getDualStyledText(UnitWaterLog.getDisplayWater(this.context, hmap.get("SUM(amount)"), true) + ""));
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
                    // Daily sleep: dark graph background, Night and Day toggle, and the summary
                    // for the selected night or day sleep; the chart itself is built after the
                    // switch.
                    case SleepHr:
                        imgDownload.setVisibility(View.VISIBLE);

                        layGraph.setBackgroundColor(Color.parseColor("#14101c"));
                        rgTypeSleep.setVisibility(View.VISIBLE);
                        // selectionType chooses night (0) or day (1) sleep for the summary.
                        HashMap hashMapSleepSum = dbh.getDailySleepSummary(getActivity(), sdfdate1.format(date), selectionType);
                        showSleepData(hashMapSleepSum, "SleepHr");
                        break;
                    // Sleep stages by week over one month: data from getDeviceSleepFromTo,
                    // averaged by getAvgWeeklySleep over the records between the month's first and
                    // last day.
                    case SleepMonth:
                        calendarMonth.setTime(date);
                        final int monthNumbers = calendarMonth.get(Calendar.MONTH);
                        final int yearNumber = calendarMonth.get(Calendar.YEAR);
                        final int nCloumns = calendarMonth.getActualMaximum(Calendar.WEEK_OF_MONTH);
                        intervals = nCloumns;
                        Calendar calendarStart = new GregorianCalendar(yearNumber, monthNumbers, 1);
                        currentDate = new Date(calendarStart.getTime().getTime());
                        startMonth = sdfdate1.format(currentDate);
                        calendarMonth = Calendar.getInstance();
                        calendarMonth.setTime(currentDate);
                        calendarMonth.add(Calendar.MONTH, 1);
                        calendarMonth.add(Calendar.DATE, -1);
                        long lastDayMnth = calendarMonth.getTimeInMillis();
                        endDate = new Date(lastDayMnth);
                        endMonth = sdfdate1.format(endDate);
                        STEP_MONTH_COLUMN = nCloumns;
                        CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart SleepMonth " + dateformatMonth.format(currentDate));
                        calendarMonth = Calendar.getInstance();
                        calendarMonth.setTime(currentDate);
                        sleepData = dbh.getDeviceSleepFromTo(getActivity().getApplicationContext(), startMonth, nCloumns, "SleepMonth");
                        dbh.getSummary(getActivity(), startMonth, endMonth, "");
                        // For months the averages divide by getTotalRecordsInTwoDates.
                        HashMap map = getAvgWeeklySleep(sleepData, startMonth, endMonth, "month");
                        showSleepData(map, "SleepMonth");
                        // Shown after showSleepData, which hides the legend first.
                        layoutLegends.setVisibility(View.VISIBLE);
                        break;
                    // Sleep stages by month over one year, averaged over the year's records.
                    case SleepYear:
                        calendarYear.setTime(date);
                        final int yearNumberSleep = calendarYear.get(Calendar.YEAR);
                        sleepData = dbh.getDeviceSleepColorFromToYearly(yearNumberSleep, yearNumberSleep + "-12-31", 12, "SleepYear");
                        dbh.getSummary(getActivity(), yearNumberSleep + "-01-01", yearNumberSleep + "-12-31", "");
                        showSleepData(getAvgWeeklySleep(sleepData, yearNumberSleep + "-01-01", yearNumberSleep + "-12-31", "year"), "SleepYear");
                        layoutLegends.setVisibility(View.VISIBLE);
                        intervals = 12;
                        break;
                    // Sleep week. calculateStartEndDateWeekForSleep returns the dates and two
                    // evening timestamps; only the two dates are used here.
                    case SleepWeek:
                        calendarWeek.setTime(date);
                        ArrayList rangeSleep = calculateStartEndDateWeekForSleep(sdfdate1, calendarWeek);
                        sleepData = dbh.getDeviceSleepFromTo(getActivity().getApplicationContext(), (String) rangeSleep.get(0), (String) rangeSleep.get(1), "SleepWeek");
                        setWeekTitle(rangeSleep);
                        dbh.getSummary(getActivity(), (String) rangeSleep.get(0), (String) rangeSleep.get(1), "");
                        showSleepData(getAvgWeeklySleep(sleepData, (String) rangeSleep.get(0), (String) rangeSleep.get(1), "week"), "SleepWeek");
                        ArrayList bedRiseData = new ArrayList<>();
                        // Bed and rise times are queried only for vital bands; otherwise an empty
                        // list reaches loadBedAndRiseGraph, which hides the heart rate block and
                        // posts no chart.
                        if (CommonMethods.isVitalBand(getActivity())) {
                            bedRiseData = DatabaseHandler.getInstance(getActivity()).getWeeklySleepRiseTimeAndBedTime((String) rangeSleep.get(0));
                        } else {
                            sleepData = dbh.getDeviceSleepFromTo(getActivity().getApplicationContext(), (String) rangeSleep.get(0), (String) rangeSleep.get(1), "SleepWeek");
                        }
                        loadBedAndRiseGraph(bedRiseData);
                        layoutLegends.setVisibility(View.VISIBLE);
                        break;
                    // Skip week: summary rows come from showSummuryDetailsForSkip.
                    case SkipWeek:
                        tableRow7.setVisibility(View.GONE);
                        calendarWeek.setTime(date);
                        ArrayList rangesSkip = calculateStartEndDateWeek(sdfdate1, calendarWeek);
                        stepsData = dbh.getDeviceActivityFromTo((String) rangesSkip.get(0), "SkipWeek");
                        setWeekTitle(rangesSkip);
                        HashMap<String, Integer> hmapsmapSkip = dbh.getSummary(getActivity().getApplicationContext(), (String) rangesSkip.get(0), (String) rangesSkip.get(1), "");
                        checkNullValuesforGraph(hmapsmapSkip);
                        showSummuryDetailsForSkip(hmapsmapSkip, stepsData);
                        break;
                    // Skip month, with the same week arithmetic and sixth-column removal as
                    // StepMonth.
                    case SkipMonth:
                        tableRow7.setVisibility(View.GONE);
                        calendarMonth.setTime(date);
                        final int monthNumberSkip = calendarMonth.get(Calendar.MONTH);
                        final int yearNumberSkip = calendarMonth.get(Calendar.YEAR);
                        final int totalColumnsSkip = calendarMonth.getActualMaximum(Calendar.WEEK_OF_MONTH);//No of weeks
                        Calendar calendarStartSkip = new GregorianCalendar(yearNumberSkip, monthNumberSkip, 1);
                        currentDate = new Date(calendarStartSkip.getTime().getTime());
                        startMonth = sdfdate1.format(currentDate);
                        calendarMonth = Calendar.getInstance();
                        calendarMonth.setTime(currentDate);
                        final int cs = calendarMonth.get(Calendar.DAY_OF_WEEK);
                        final int date_vals = (this.result + 7 - cs) % 7;
                        calendarMonth.add(Calendar.MONTH, 1);
                        calendarMonth.add(Calendar.DATE, -1);
                        long lastDayOfMonthSkip = calendarMonth.getTimeInMillis();
                        endDate = new Date(lastDayOfMonthSkip);
                        endMonth = sdfdate1.format(endDate);
                        STEP_MONTH_COLUMN = totalColumnsSkip;
                        CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart StepMonth " + dateformatMonth.format(currentDate));
                        calendarMonth = Calendar.getInstance();
                        calendarMonth.setTime(currentDate);
                        calendarStartDates = Calendar.getInstance();
                        calendarStartDates.setTime(currentDate);
                        calendarEndDate = Calendar.getInstance();
                        calendarEndDate.setTime(endDate);
                        stepsData = dbh.getDeviceActivityFromTo(startMonth, totalColumnsSkip, "SkipMonth", date_vals);
                        if (stepsData != null && stepsData.size() == 6) {
                            if (Float.compare(((Float) stepsData.get(5)).floatValue(), 0) == 0) {
                                stepsData.remove(5);
                            }
                        }
                        if (stepsData.isEmpty()) {
                            for (int i = 0; i < STEP_MONTH_COLUMN; i++) {
                                stepsData.add(0f);
                            }
                        }
                        this.STEP_MONTH_COLUMN = stepsData.size();
                        intervals = this.STEP_MONTH_COLUMN;
                        HashMap<String, Integer> hmapSkip = dbh.getSummary(getActivity(), startMonth, endMonth, "");
                        checkNullValuesforGraph(hmapSkip);
                        showSummuryDetailsForSkip(hmapSkip, stepsData);
                        break;
                    // Skip by month over one year; empty data becomes twelve zero bars.
                    case SkipYear:
                        tableRow7.setVisibility(View.GONE);
                        calendarYear.setTime(date);
                        final int yearNumberSkipY = calendarYear.get(Calendar.YEAR);
                        stepsData = dbh.getDeviceActivityFromToByYear(yearNumberSkipY, (yearNumberSkipY + "-12-31"), 12, "SkipYear");
                        if (stepsData.isEmpty()) {
                            for (int i = 0; i < 12; i++) {
                                stepsData.add(0f);
                            }
                        }
                        HashMap<String, Integer> hmapsSkip = dbh.getSummary(getActivity(), yearNumberSkipY + "-01-01", yearNumberSkipY + "-12-31", "");
                        checkNullValuesforGraph(hmapsSkip);
                        showSummuryDetailsForSkip(hmapsSkip, stepsData);
                        intervals = 12;
                        break;
                    default:
                        break;
                }
                // Sleep week, month and year draw stacked stage columns and the stats grid; bed
                // and rise times are hidden because they belong to a single night.
                if (graphType == GraphType.SleepYear || graphType == GraphType.SleepMonth || graphType == GraphType.SleepWeek) {
                    setBedRiseTimeViewGone();
                    generateSubcolumnsData(graphType, unit, intervals, sleepData);
                    loadDynamicStats(statsList);
                } else if (graphType == GraphType.SleepHr) {
                    // Vital bands for which isInxFitTracker is false try the colour table first
                    // and fall back to the plain sleep rows; every other device tries the plain
                    // rows first and falls back to the colour table. The colour path is always
                    // called with isMobileLog true.
                    if (CommonMethods.isVitalBand(getActivity()) && !CommonMethods.isInxFitTracker(getActivity())) {
                        Cursor curNight1 = dbh.getHourlySleepForColorActivityNight(sdfdate1.format(date));
                        Cursor curDay1 = dbh.getHourlySleepForColorActivityDay(sdfdate1.format(date));
                        // moveToFirst on either cursor tells whether that source has rows for the
                        // date.
                        if ((curNight1 != null && curNight1.moveToFirst()) || (curDay1 != null && curDay1.moveToFirst())) {
                            generateSubcolumnDataSleepHrV2DayNight(curNight1, curDay1, 5, true);
                        } else {
                            Cursor curNight = dbh.getHourlySleepActivityNight(sdfdate1.format(date));
                            Cursor curDay = dbh.getHourlySleepActivityDay(sdfdate1.format(date));
                            generateSubcolumnDataSleepHrDayNight(curNight, curDay, 5, false, sdfdate1.format(date));
                        }
                    } else {
                        Cursor curNight = dbh.getHourlySleepActivityNight(sdfdate1.format(date));
                        Cursor curDay = dbh.getHourlySleepActivityDay(sdfdate1.format(date));
                        if ((curNight != null && curNight.moveToFirst()) || (curDay != null && curDay.moveToFirst())) {
                            generateSubcolumnDataSleepHrDayNight(curNight, curDay, 5, false, sdfdate1.format(date));
                        } else {
                            Cursor curNight1 = dbh.getHourlySleepForColorActivityNight(sdfdate1.format(date));
                            Cursor curDay1 = dbh.getHourlySleepForColorActivityDay(sdfdate1.format(date));
                            generateSubcolumnDataSleepHrV2DayNight(curNight1, curDay1, 5, true);
                        }
                    }
                } else {
                    // Other types pass unit as values per column and intervals as columns; the
                    // colour int arrives as the last argument.
                    generateSubcolumnsData(unit, intervals, stepsData, graphType, columnCount);
                }

                // isInxFitTracker devices hide the active time row and two dividers for every Step
                // type, after the branch has shown them.
                if (CommonMethods.isInxFitTracker(this.context) && graphType.toString().contains("Step")) {
                    txtSummary1.setVisibility(View.GONE);
                    lblSummary1.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

  /**
   * Dividers under summary rows 1 to 5; each loadChart branch sets the ones it uses.
   */
  public View divider1;
  public View divider2;
  public View divider3;
  public View divider4;
  public View divider5;
  /**
   * Stats panel, hidden by showView for habit type "0" and by showSleepData when the sleep total
   * is 0.
   */
  public LinearLayout llStats;

  /**
   * Sums deep, light, almost-awake and REM values over rows with any non-zero stage and divides
   * each by a record count: for weeks the number of such rows, for months and years
   * getTotalRecordsInTwoDates. Deep values 120 and 60 over 2 records give 90. Results are
   * truncated ints under the keys showSleepData reads, and a count of 0 gives 0 for every stage.
   */
  public final HashMap getAvgWeeklySleep(JSONArray jsarray, String startDate, String endDate, String graphType) {
    int jsonDataCnt;
    // "week" is compared ignoring case; "month", "year" or anything else uses the database count.
    if (graphType.equalsIgnoreCase("week")) {
      jsonDataCnt = getJsonCount(jsarray);
    } else {
      jsonDataCnt = DatabaseHandler.getInstance(getActivity()).getTotalRecordsInTwoDates(startDate, endDate);

    }

    HashMap avgDetails = new HashMap();

    float deepsleep = 0;
    float lightsleep = 0;
    float remsleep = 0;
    float awake = 0;
    for (int j = 0; j < jsarray.length(); j++) {
      try {
        JSONObject jobj = jsarray.getJSONObject(j);
        String deepSleep = jobj.getString("deepSleep");
        String lightSleep = jobj.getString("lightSleep");
        String watch = jobj.getString("almostAwake");
        String subDate = jobj.getString("remSleep");


        // Rows whose four stages are all "0" add nothing; a row with a missing key throws and is
        // skipped through the catch.
        if (!deepSleep.equalsIgnoreCase("0") || !lightSleep.equalsIgnoreCase("0") || !watch.equalsIgnoreCase("0") || !subDate.equalsIgnoreCase("0")) {


          deepsleep += Float.parseFloat(deepSleep);
          lightsleep += Float.parseFloat(lightSleep);
          awake += Float.parseFloat(watch);
          remsleep += Float.parseFloat(subDate);
        }

      } catch (Exception e) {
        CommonMethods.printStackTrace(e);
        continue;
      }

    }
    // Guards the division: with no records every stage is 0.
    if (jsonDataCnt > 0) {
      avgDetails.put("SUM(deepSleep)", (int) (deepsleep / jsonDataCnt));
      avgDetails.put("SUM(lightSleep)", (int) (lightsleep / jsonDataCnt));
      avgDetails.put("SUM(almostAwake)", (int) (awake / jsonDataCnt));
      avgDetails.put("remSleep", (int) (remsleep / jsonDataCnt));
    } else {
      avgDetails.put("SUM(deepSleep)", 0);
      avgDetails.put("SUM(lightSleep)", 0);
      avgDetails.put("SUM(almostAwake)", 0);
      avgDetails.put("remSleep", 0);
    }
    return avgDetails;
  }

  /**
   * Counts rows with at least one stage not equal to "0", the same test getAvgWeeklySleep applies,
   * so week averages divide by the rows they summed. A row that fails to read is not counted.
   */
  public final int getJsonCount(JSONArray jsarray) {
    int jsonDataCnt = 0;

    for (int j = 0; j < jsarray.length(); j++) {
      try {
        JSONObject jobj = jsarray.getJSONObject(j);


        // Stage values are compared as text, so "0.0" counts as non-zero.
        if (!jobj.getString("deepSleep").equalsIgnoreCase("0") || !jobj.getString("lightSleep").equalsIgnoreCase("0")
            || !jobj.getString("almostAwake").equalsIgnoreCase("0") || !jobj.getString("remSleep").equalsIgnoreCase("0")) {
          jsonDataCnt++;

        }

      } catch (Exception e) {
        CommonMethods.printStackTrace(e);
        continue;
      }
    }
    return jsonDataCnt;
  }

  /**
   * Show the sleep summary details and insights
   */
  public final void showSleepData(HashMap hashMap, String graphType) {
    // Total of the four stages, for example 30 + 90 + 200 + 60 = 380. A missing key throws here,
    // before any view is changed.
    String totalSleep = String.valueOf((Integer) hashMap.get("SUM(almostAwake)") + (Integer) hashMap.get("SUM(deepSleep)") +
        (Integer) hashMap.get("SUM(lightSleep)") + (Integer) hashMap.get("remSleep"));
    layoutLegends.setVisibility(View.GONE);
    // A zero total hides the grid, share icon and stats panel. The resting heart rate block is
    // shown for a positive total and not hidden for zero.
    if (Integer.parseInt(totalSleep) > 0) {
      layDynamicSleepStats.setVisibility(View.VISIBLE);
      imvShare.setVisibility(View.VISIBLE);
      llStats.setVisibility(View.VISIBLE);
      layBlockRestingHR.setVisibility(View.VISIBLE);
    } else {
      layDynamicSleepStats.setVisibility(View.GONE);
      imvShare.setVisibility(View.GONE);
      llStats.setVisibility(View.GONE);
    }
    // String.valueOf drops the spans, so these hold plain text for the insight sentences, and the
    // summary views get the same plain text.
    String deepSleep = String.valueOf(getDualStyledText("  " + (UnitDuration.getDisplayDuration((Integer) hashMap.get("SUM(deepSleep)")))));
    String lightSleep = String.valueOf(getDualStyledText("  " + (UnitDuration.getDisplayDuration((Integer) hashMap.get("SUM(lightSleep)")))));
    String remSleep = String.valueOf(getDualStyledText("  " + (UnitDuration.getDisplayDuration((Integer) hashMap.get("remSleep")))));
    String awakeTime = String.valueOf(getDualStyledText("  " + (UnitDuration.getDisplayDuration((Integer) hashMap.get("SUM(almostAwake)")))));
    txtSleepSummary1.setText(deepSleep);
    txtSleepSummary2.setText(lightSleep);
    txtSleepSummary3.setText(awakeTime);
    txtSleepSummary10.setText(remSleep);
    txtSleepSummary4.setText(getDualStyledText("  " + (UnitDuration.getDisplayDuration(Integer.parseInt(totalSleep)))));
    // Each insight template is filled through String.format with the duration text and rendered as
    // HTML.
    tvInsightDeep.setText(Html.fromHtml(String.format(getString(R.string.deep_sleep_insight), deepSleep)));
    tvInsightLight.setText(Html.fromHtml(String.format(getString(R.string.light_sleep_insight), lightSleep)));
    tvInsightRestless.setText(Html.fromHtml(String.format(getString(R.string.restless_sleep_insight), awakeTime)));
    // Appends the five stage tiles to statsList; loadDynamicStats draws them later.
    loadDynamicSleepStats(hashMap, graphType);
    // Daily charts label exact values and show the bed and rise row; other ranges label averages
    // and hide it.
    if ("SleepHr".equalsIgnoreCase(graphType)) {
      lblSleepSummary1.setText(R.string.deep_slep);
      lblSleepSummary2.setText(R.string.light_slep);
      lblSleepSummary3.setText(R.string.almst_slep);
      lblSleepSummary10.setText("REM");
      lblSleepSummary4.setText(R.string.total_sleep);
      laySummary3.setVisibility(View.VISIBLE);
      laySummary4.setVisibility(View.VISIBLE);
      laySummary5.setVisibility(View.VISIBLE);
      dividerSleep4.setVisibility(View.VISIBLE);
      dividerSleep3.setVisibility(View.VISIBLE);
    } else {
      lblSleepSummary1.setText(R.string.avg_deep_sleep);
      lblSleepSummary2.setText(R.string.avg_light_sleep);
      lblSleepSummary3.setText(R.string.avg_restless);
      lblSleepSummary4.setText(R.string.avg_total_sleep);
      lblSleepSummary10.setText("REM");
      laySummary3.setVisibility(View.GONE);
      laySummary4.setVisibility(View.GONE);
      laySummary5.setVisibility(View.GONE);
      dividerSleep5.setVisibility(View.GONE);
      dividerSleep4.setVisibility(View.GONE);
      dividerSleep3.setVisibility(View.GONE);
    }
  }


  /**
   * Show summary for skip points
   */
  public final void showSummuryDetailsForSkip(HashMap hashMap, ArrayList<DataPointModel> list) {

    // Reads totalSkip, totalActivityTime, totalSpeed and totalCalories from the summary map; a
    // missing key prints as "null" because the value is joined with an empty string.
    lblSummary1.setText(getString(R.string.lbl_skips));
    lblSummary1.setVisibility(View.VISIBLE);
    txtSummary1.setText(hashMap.get("totalSkip") + "");
    txtSummary1.setVisibility(View.VISIBLE);
    divider1.setVisibility(View.VISIBLE);

    lblSummary2.setText(R.string.acitvty_tme);
    lblSummary2.setVisibility(View.VISIBLE);
    txtSummary2.setText(hashMap.get("totalActivityTime") + "");
    txtSummary2.setVisibility(View.VISIBLE);
    divider2.setVisibility(View.VISIBLE);
    lblSummary3.setText(R.string.ttl_actv_time);
    lblSummary3.setVisibility(View.VISIBLE);
    txtSummary3.setText(hashMap.get("totalSpeed") + "");
    txtSummary3.setVisibility(View.VISIBLE);
    divider3.setVisibility(View.VISIBLE);

    lblSummary4.setText(R.string.tl_cl_brun);
    lblSummary4.setVisibility(View.VISIBLE);
    txtSummary4.setText(hashMap.get("totalCalories") + "");
    txtSummary4.setVisibility(View.VISIBLE);
    divider4.setVisibility(View.VISIBLE);
    lblSummary5.setText(R.string.ttl_steps);
    lblSummary5.setVisibility(View.VISIBLE);
    divider5.setVisibility(View.VISIBLE);
    // The fit-steps label is hidden for skip data.
    lblSummary6.setText(R.string.google_fi_steps);
    lblSummary6.setVisibility(View.GONE);
    layoutLegends.setVisibility(View.GONE);

  }

  /**
   * Show the step count in the fifth summary slot
   */

  public final void setSteps(String obj) {

    // Formats the step count with UnitNumbers and shows it in the fifth row.
    txtSummary5.setText(getDualStyledText(UnitNumbers.getDisplayNumbers(getActivity(), obj)));
    txtSummary5.setVisibility(View.VISIBLE);

  }

  public final void setFitSteps(String obj) {


    // Sets the sixth row's text only; the caller decides whether that row is visible.
    txtSummary6.setText(getDualStyledText(UnitNumbers.getDisplayNumbers(getActivity(), obj)));
  }

  public final void setSleepData(String obj) {

    // obj must be an integer string; parseInt throws on anything else.
    txtSummary5.setText(getDualStyledText(UnitDuration.getDisplayDuration(Integer.parseInt(obj))));
    txtSummary5.setVisibility(View.VISIBLE);

  }


  /**
   * Check Null values in our hashmaps and changes the value to zero otherwise
   * we will leads to crash in case null encounters
   */

  public final void checkNullValuesforGraph(HashMap hashMap) {
    // Only these three keys are given 0 when missing; a key that already holds a value is left as
    // it is.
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
   * Generate sub columns data for the step, calorie, skip and water graphs
   */
  public final void generateSubcolumnsData(int interval, int numOfColumns, ArrayList stepsList, ColumnChartFragment.GraphType type, int subcolumns) {
    // Flattens stepsList into DataPointModel bars: numOfColumns groups of interval values read in
    // order. Non-water values are truncated to ints, water values are converted to litres or
    // ounces. If every value is 0 the list is emptied so no bars are drawn, then
    // hChartdisplayStepGraph draws the type. A stepsList shorter than interval × numOfColumns
    // throws, and the catch empties the chart container.
    try {
      // Null or empty data draws nothing and leaves the previous chart in place.
      if (stepsList == null || stepsList.size() <= 0) {
        return;
      }
      ArrayList<DataPointModel> list = new ArrayList<DataPointModel>();
      if (type == GraphType.WaterHr) {
        // Water days read 4 values per hour: 24 × 4 = 96, the size the WaterHr branch builds.
        interval = 4;
      }
      int x = 0;
      int flag = 0;
      for (int i = 0; i < numOfColumns; i++) {
        int totalCount = 0;
        for (int j = 0; j < interval; j++) {
          float value = 0;
          if (selectedGraphMode != GraphMode.Water) {
            // Values arrive as Float and are truncated, so 12.7 steps becomes 12.
            value = (int) (float) stepsList.get(x);
            if (value > 0)
              flag = 1;
            totalCount = totalCount + (int) value;
            // Hourly steps with 96 quarter-hour values from an isInxFitTracker device or a device
            // with no MAC id collapse each hour into one bar: totalCount starts at 0 for each
            // column and is added only when j reaches 3, so 10 + 20 + 0 + 5 gives one bar of 35.
            if (type == GraphType.StepHr
                && stepsList.size() == 96 && (CommonMethods.isInxFitTracker(context) || !CommonMethods.isMacIdAvailable(context)) && interval == 4) {
              if (j == 3) {
                list.add(new DataPointModel(totalCount, String.valueOf(totalCount), Color.parseColor("#ffff8800")));
              }
            } else
              list.add(new DataPointModel((int) value, String.valueOf((int) value), Color.parseColor("#ffff8800")));

          } else {


            // Any unit other than oz divides the stored amount by 1000, so 500 gives 0.5; oz
            // multiplies by 0.033814, so 500 gives about 16.9.
            if (!((String) CommonMethods.getPreferences(context, "waterUnit", 2)).equalsIgnoreCase("oz")) {
              value = (float) stepsList.get(x) / 1000;
              value = value * 1f;
            } else {
              value = (float) stepsList.get(x);
              value = value * 0.033814f;
            }

            if (value > 0) {
              flag = 1;
            }
            // The bar value is rounded to 2 places while the label keeps the unrounded float.
            DataPointModel dataPointModel = new DataPointModel(CommonMethods.round(value, 2), String.valueOf(value), Color.parseColor("#ffff8800"));
            list.add(dataPointModel);

          }
          x++;
        }
      }
      // All-zero data becomes an empty list, so the chart draws no zero bars.
      if (flag == 0) {
        list = new ArrayList<DataPointModel>();
      }
      if (type == GraphType.StepHr || type == GraphType.CaloriesHr || type == GraphType.WaterHr) {
        hChartdisplayStepGraph(list, type);
      } else if (type == GraphType.StepWeek || type == GraphType.CaloriesWeek || type == GraphType.WaterWeek || type == GraphType.SkipWeek)
        hChartdisplayStepGraph(list, type);
      else if (type == GraphType.StepMonth || type == GraphType.CaloriesMonth || type == GraphType.WaterMonth || type == GraphType.SkipMonth)
        hChartdisplayStepGraph(list, type);
      else if (type == GraphType.StepYear || type == GraphType.CaloriesYear || type == GraphType.WaterYear || type == GraphType.SkipYear)
        hChartdisplayStepGraph(list, type);

    } catch (Exception e) {
      graphParentLayout.removeAllViews();
    }
  }


  /**
   * Each JSON row adds four stacked points in a fixed order: almost awake (pink), REM (purple),
   * light (light blue) and deep (dark blue). Sub-type 2, 3 or 4 selects the week, month or year
   * layout in HChartGraphsHelper. A row that fails to parse stops the build and leaves the
   * previous chart.
   */
  public final void generateSubcolumnsData(GraphType type, int subcolumns, int numOfColumns, JSONArray jsarray) {
    try {
      ArrayList<DataPointModel> list = new ArrayList<DataPointModel>();
      // An empty array still draws, with no points.
      if (jsarray.length() > 0) {
        float deepSleep, lightSleep, watch, remSleep;
        for (int j = 0; j < jsarray.length(); j++) {

          JSONObject jobj = jsarray.getJSONObject(j);
          deepSleep = Float.parseFloat(jobj.getString("deepSleep"));
          lightSleep = Float.parseFloat(jobj.getString("lightSleep"));
          watch = Float.parseFloat(jobj.getString("almostAwake"));
          remSleep = Float.parseFloat(jobj.getString("remSleep"));
          // Values are truncated to ints and carry no label.
          list.add(new DataPointModel((int) watch, "", Color.parseColor("#F8BBD0")));
          list.add(new DataPointModel((int) remSleep, "", Color.parseColor("#8d32a8")));
          list.add(new DataPointModel((int) lightSleep, "", Color.parseColor("#4FC3F7")));
          list.add(new DataPointModel((int) deepSleep, "", Color.parseColor("#01579B")));
        }
      }
      // Types other than SleepWeek, SleepMonth and SleepYear build the list but draw nothing.
      if (type == GraphType.SleepWeek) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep", list);
        bundle.putString("key_graph_type", "key_graph_type_sleep");
        bundle.putInt("key_graph_sub_type", 2);
        HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_sleep", context, null);
        hiChartView.setOptions(hChartGraphsHelper.initData());
        hiChartView.reload();
      } else if (type == GraphType.SleepMonth) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep", list);
        bundle.putString("key_graph_type", "key_graph_type_sleep");
        bundle.putInt("key_graph_sub_type", 3);
        HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_sleep", context, null);
        hiChartView.setOptions(hChartGraphsHelper.initData());
        hiChartView.reload();
      } else if (type == GraphType.SleepYear) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep", list);
        bundle.putString("key_graph_type", "key_graph_type_sleep");
        bundle.putInt("key_graph_sub_type", 4);
        HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_sleep", context, null);
        hiChartView.setOptions(hChartGraphsHelper.initData());
        hiChartView.reload();
      }

    } catch (Exception e) {
      CommonMethods.printStackTrace(e);
    }
  }

    /**
     * Builds the daily sleep chart from rows that each hold eight stage codes s1 to s8. Which
     * cursor is read depends on selectionType. Each code becomes points at offsets 0, 7, 15 … 105
     * passed to getHChartTimeSleepDailyValue, coloured by getHChartSleepSubColValueForIntensityV2
     * and sized by getHChartSleepColumnValueForIntensity. Trailing transparent points are dropped,
     * the first and last labels become the bed and rise times, and the vitals blocks and stats
     * grid follow.
     */
    public final void generateSubcolumnDataSleepHrV2DayNight(Cursor mCursor, Cursor dynamicMCursor,int skipIndex,boolean isMobileLog) {
        
        try {
            
            ArrayList<DataPointModel> dataSleepHrList = new ArrayList<>();
            ArrayList<DataPointModel> mDynamicDataSleepHrList = new ArrayList<>();

            // The first cursor's size is read whatever the selection, so it must not be null.
            int cursorSize = mCursor.getCount();
            int cursorSizeValueIncrement = 1;

            // Mobile logs: one row per block; otherwise rows are grouped by skipIndex
            if (isMobileLog) {
                skipIndex = cursorSize;
                cursorSizeValueIncrement = 1;
            } else {
                // Rows per group. With 11 rows and skipIndex 5 the group size is 2; with 3 rows it
                // is 0, so the first four groups read nothing and the last group reads all rows.
                cursorSizeValueIncrement = cursorSize / skipIndex;
            }

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

            SimpleDateFormat amPmFormatter = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            String startDateValue = null;
            String endDateValue = null;
            boolean isChartValid = true;
            // Passed to the chart helper as skip: 8 for the first path, 16 once the other path has
            // read rows.
            int skip = 8;

            switch (selectionType) {
                case 0:

                    int previousSize = 0;

                    skip = 8;

                    if (cursorSize > 0) {

                        for (int i = 0; i < skipIndex; i++) {
                            // Repositions at the next unread row, so each group continues where
                            // the last one stopped.
                            mCursor.moveToFirst();
                            mCursor.moveToPosition(previousSize);
                            // The last group keeps reading until the final row whatever the group
                            // size, so rows left over by the division still count. With 11 rows
                            // and skipIndex 5, groups of 2 read rows 0 to 7 and the last group
                            // reads rows 8 to 10.
                            for (int k = 0; k < cursorSizeValueIncrement || i == skipIndex - 1; k++) {
                                String startTime;
                                if (isMobileLog) {
                                    startTime = mCursor.getString(mCursor.getColumnIndex("logDateTime"));
                                    // The first row's start time becomes the bed time.
                                    if (previousSize == 0) {
                                        startDateValue = startTime;
                                    }
                                } else {
                                    startTime = mCursor.getString(mCursor.getColumnIndex("startTime"));
                                    if (previousSize == 0) {
                                        startDateValue = startTime;

                                    }
                                }

                                int s1 = mCursor.getInt(mCursor.getColumnIndex("s1"));
                                // In the first group a code 6 at s1 is drawn as 4, changing it
                                // from purple at height 160 to sky blue at height 90.
                                if (i == 0 && s1 == 6) {
                                    s1 = 4;
                                }
                                // s1 gives one point and s2 to s8 two each, so every row adds 15
                                // points.
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1), CommonMethods.getHChartTimeSleepDailyValue(startTime, 0),getHChartSleepSubColValueForIntensityV2(s1),CommonMethods.getHChartTimeSleepDailyValue(startTime,0 )));


                                int s2 = mCursor.getInt(mCursor.getColumnIndex("s2"));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s2), CommonMethods.getHChartTimeSleepDailyValue(startTime, 7),getHChartSleepSubColValueForIntensityV2(s2),CommonMethods.getHChartTimeSleepDailyValue(startTime,7 )));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s2), CommonMethods.getHChartTimeSleepDailyValue(startTime, 15),getHChartSleepSubColValueForIntensityV2(s2),CommonMethods.getHChartTimeSleepDailyValue(startTime,15 )));


                                int s3 = mCursor.getInt(mCursor.getColumnIndex("s3"));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s3), CommonMethods.getHChartTimeSleepDailyValue(startTime, 22),getHChartSleepSubColValueForIntensityV2(s3),CommonMethods.getHChartTimeSleepDailyValue(startTime,22 )));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s3), CommonMethods.getHChartTimeSleepDailyValue(startTime, 30),getHChartSleepSubColValueForIntensityV2(s3),CommonMethods.getHChartTimeSleepDailyValue(startTime,30 )));


                                int s4 = mCursor.getInt(mCursor.getColumnIndex("s4"));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s4), CommonMethods.getHChartTimeSleepDailyValue(startTime, 37),getHChartSleepSubColValueForIntensityV2(s4),CommonMethods.getHChartTimeSleepDailyValue(startTime,37 )));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s4), CommonMethods.getHChartTimeSleepDailyValue(startTime, 45),getHChartSleepSubColValueForIntensityV2(s4),CommonMethods.getHChartTimeSleepDailyValue(startTime,45 )));


                                int s5 = mCursor.getInt(mCursor.getColumnIndex("s5"));

                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s5), CommonMethods.getHChartTimeSleepDailyValue(startTime, 52),getHChartSleepSubColValueForIntensityV2(s5),CommonMethods.getHChartTimeSleepDailyValue(startTime,52 )));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s5), CommonMethods.getHChartTimeSleepDailyValue(startTime, 60),getHChartSleepSubColValueForIntensityV2(s5),CommonMethods.getHChartTimeSleepDailyValue(startTime,60 )));


                                int s6 = mCursor.getInt(mCursor.getColumnIndex("s6"));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s6), CommonMethods.getHChartTimeSleepDailyValue(startTime, 67),getHChartSleepSubColValueForIntensityV2(s6),CommonMethods.getHChartTimeSleepDailyValue(startTime,67 )));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s6), CommonMethods.getHChartTimeSleepDailyValue(startTime, 75),getHChartSleepSubColValueForIntensityV2(s6),CommonMethods.getHChartTimeSleepDailyValue(startTime,75 )));


                                int s7 = mCursor.getInt(mCursor.getColumnIndex("s7"));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s7), CommonMethods.getHChartTimeSleepDailyValue(startTime, 82),getHChartSleepSubColValueForIntensityV2(s7),CommonMethods.getHChartTimeSleepDailyValue(startTime,82 )));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s7), CommonMethods.getHChartTimeSleepDailyValue(startTime, 90),getHChartSleepSubColValueForIntensityV2(s7),CommonMethods.getHChartTimeSleepDailyValue(startTime,90 )));


                                int s8 = mCursor.getInt(mCursor.getColumnIndex("s8"));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s8), CommonMethods.getHChartTimeSleepDailyValue(startTime, 97),getHChartSleepSubColValueForIntensityV2(s8),CommonMethods.getHChartTimeSleepDailyValue(startTime,97 )));
                                dataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s8), CommonMethods.getHChartTimeSleepDailyValue(startTime, 105),getHChartSleepSubColValueForIntensityV2(s8),CommonMethods.getHChartTimeSleepDailyValue(startTime,105 )));


                                // Reaching the last row records the end time and leaves the loop;
                                // otherwise the cursor and the counter advance together.
                                if (previousSize == cursorSize - 1) {
                                    // Only the non-mobile end time is moved back by 15 minutes
                                    if (isMobileLog) {

                                        endDateValue = DateTimeUtils.millisToDateFormat(DateTimeUtils.dateFormatToMillis(mCursor.getString(mCursor.getColumnIndex("logEndTime")), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");

                                    } else {
                                        // An endTime of 07:00:00 is shown as 06:45:00.
                                        endDateValue = DateTimeUtils.millisToDateFormat((DateTimeUtils.dateFormatToMillis(mCursor.getString(mCursor.getColumnIndex("endTime")), "yyyy-MM-dd HH:mm:ss") - 15 * 60 * 1000), "yyyy-MM-dd HH:mm:ss");
                                    }
                                    break;
                                } else {
                                    mCursor.moveToNext();
                                    previousSize++;
                                }
                            }
                        }
                        // Drop trailing transparent points
                        for (int i = dataSleepHrList.size() - 1; i > 0; i--) {
                            // The loop stops at index 1, so the first point is kept even when it
                            // is transparent.
                            if (dataSleepHrList.get(i).getRgbColor().equalsIgnoreCase("rgba(255,255,255,0)")) {
                                dataSleepHrList.remove(i);

                            } else {
                                break;
                            }
                        }


                        // Relabels the first and last points with 12-hour times and shows them as
                        // bed and rise time; without both times the bed and rise row is hidden.
                        if (startDateValue != null && endDateValue != null) {
                            Date localStartDate = formatter.parse(startDateValue);
                            Date localEndDate = formatter.parse(endDateValue);
                            // The list is not empty here because cursorSize > 0 added points, so
                            // get(0) is valid.
                            dataSleepHrList.get(0).setTime(amPmFormatter.format(localStartDate));
                            dataSleepHrList.get(dataSleepHrList.size() - 1).setTime(amPmFormatter.format(localEndDate));
                            setBedRiseTime(dataSleepHrList.get(0).getTime(), dataSleepHrList.get(dataSleepHrList.size() - 1).getTime());
                        } else {
                            setBedRiseTimeViewGone();
                        }
                        isChartValid =true;
                    }

                    break;
                // Other selections read dynamicMCursor; its points carry an empty label and only
                // the time field set.
                default:
                    //Generate Dynamic Array
                    int cursorDynamicSize = dynamicMCursor.getCount();
                    int DynamicpreviousSize = 0;
                    int dynamicSizeValueIncrement = 1;
                    if (isMobileLog) {
                        dynamicSizeValueIncrement = 1;
                    } else {
                        dynamicSizeValueIncrement = cursorDynamicSize / skipIndex;
                    }

                    // With no rows nothing is added and skip stays 8.
                    if (cursorDynamicSize > 0) {

                        for (int k = 0; k < cursorDynamicSize; k++) {
                            dynamicMCursor.moveToFirst();
                            dynamicMCursor.moveToPosition(DynamicpreviousSize);

                            for (int m = 0; m < dynamicSizeValueIncrement || k == cursorDynamicSize - 1; m++) {
                                String startTime;
                                if (isMobileLog) {
                                    startTime = dynamicMCursor.getString(dynamicMCursor.getColumnIndex("logDateTime"));
                                    if (DynamicpreviousSize == 0) {
                                        startDateValue = startTime;
                                    }
                                } else {
                                    startTime = dynamicMCursor.getString(dynamicMCursor.getColumnIndex("startTime"));
                                    if (DynamicpreviousSize == 0) {
                                        startDateValue = startTime;
                                    }

                                }


                                int s1 = dynamicMCursor.getInt(dynamicMCursor.getColumnIndex("s1"));
                                // Same stage-to-point mapping as the first path, without the
                                // 6-to-4 change for s1.
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1), "",getHChartSleepSubColValueForIntensityV2(s1),CommonMethods.getHChartTimeSleepDailyValue(startTime,0)));


                                int s2 = dynamicMCursor.getInt(dynamicMCursor.getColumnIndex("s2"));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s2), "",getHChartSleepSubColValueForIntensityV2(s2),CommonMethods.getHChartTimeSleepDailyValue(startTime,7)));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s2), "",getHChartSleepSubColValueForIntensityV2(s2),CommonMethods.getHChartTimeSleepDailyValue(startTime,15)));


                                int s3 = dynamicMCursor.getInt(dynamicMCursor.getColumnIndex("s3"));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s3), "",getHChartSleepSubColValueForIntensityV2(s3),CommonMethods.getHChartTimeSleepDailyValue(startTime,22)));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s3), "",getHChartSleepSubColValueForIntensityV2(s3),CommonMethods.getHChartTimeSleepDailyValue(startTime,30)));


                                int s4 = dynamicMCursor.getInt(dynamicMCursor.getColumnIndex("s4"));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s4), "",getHChartSleepSubColValueForIntensityV2(s4),CommonMethods.getHChartTimeSleepDailyValue(startTime,37)));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s4), "",getHChartSleepSubColValueForIntensityV2(s4),CommonMethods.getHChartTimeSleepDailyValue(startTime,45)));


                                int s5 = dynamicMCursor.getInt(dynamicMCursor.getColumnIndex("s5"));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s5), "",getHChartSleepSubColValueForIntensityV2(s5),CommonMethods.getHChartTimeSleepDailyValue(startTime,52)));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s5), "",getHChartSleepSubColValueForIntensityV2(s5),CommonMethods.getHChartTimeSleepDailyValue(startTime,60)));


                                int s6 = dynamicMCursor.getInt(dynamicMCursor.getColumnIndex("s6"));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s6), "",getHChartSleepSubColValueForIntensityV2(s6),CommonMethods.getHChartTimeSleepDailyValue(startTime,67)));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s6), "",getHChartSleepSubColValueForIntensityV2(s6),CommonMethods.getHChartTimeSleepDailyValue(startTime,75)));


                                int s7 = dynamicMCursor.getInt(dynamicMCursor.getColumnIndex("s7"));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s7), "",getHChartSleepSubColValueForIntensityV2(s7),CommonMethods.getHChartTimeSleepDailyValue(startTime,82)));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s7), "",getHChartSleepSubColValueForIntensityV2(s7),CommonMethods.getHChartTimeSleepDailyValue(startTime,90)));


                                int s8 = dynamicMCursor.getInt(dynamicMCursor.getColumnIndex("s8"));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s8), "",getHChartSleepSubColValueForIntensityV2(s8),CommonMethods.getHChartTimeSleepDailyValue(startTime,97)));
                                mDynamicDataSleepHrList.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s8), "",getHChartSleepSubColValueForIntensityV2(s8),CommonMethods.getHChartTimeSleepDailyValue(startTime,105)));


                                if (DynamicpreviousSize == cursorDynamicSize - 1) {
                                    // Only the non-mobile end time is moved back by 15 minutes
                                    if (isMobileLog) {
                                        endDateValue = DateTimeUtils.millisToDateFormat(DateTimeUtils.dateFormatToMillis(dynamicMCursor.getString(dynamicMCursor.getColumnIndex("logEndTime")), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                                    } else {
                                        endDateValue = DateTimeUtils.millisToDateFormat((DateTimeUtils.dateFormatToMillis(dynamicMCursor.getString(dynamicMCursor.getColumnIndex("endTime")), "yyyy-MM-dd HH:mm:ss") - 15 * 60 * 1000), "yyyy-MM-dd HH:mm:ss");
                                    }
                                    break;
                                } else {
                                    dynamicMCursor.moveToNext();
                                    DynamicpreviousSize++;
                                }
                            }
                        }
                        // Marks that this path produced rows.
                        skip = 16;
                    }
                    // Drop trailing transparent points
                    for (int i = mDynamicDataSleepHrList.size() - 1; i > 0; i--) {
                        if (mDynamicDataSleepHrList.get(i).getRgbColor().equalsIgnoreCase("rgba(255,255,255,0)")) {
                            mDynamicDataSleepHrList.remove(i);

                        } else {
                            break;
                        }
                    }
                    if (startDateValue != null && endDateValue != null) {
                        Date utcStartDate = formatter.parse(startDateValue);
                        mDynamicDataSleepHrList.get(0).setTime(amPmFormatter.format(utcStartDate));

                        Date utcEndDate = formatter.parse(endDateValue);
                        mDynamicDataSleepHrList.get(mDynamicDataSleepHrList.size() - 1).setTime(amPmFormatter.format(utcEndDate));
                        // Valid only when the sleep spans at least an hour
                        long dif = (utcEndDate.getTime() - utcStartDate.getTime()) / 1000 / 60;
                        // From 23:30 to 00:15 is 45 minutes, so the chart is marked invalid and
                        // gets a 20 px left margin instead of 60.
                        isChartValid = dif >= 60;
                        setBedRiseTime(mDynamicDataSleepHrList.get(0).getTime(), mDynamicDataSleepHrList.get(mDynamicDataSleepHrList.size() - 1).getTime());
                    } else {
                        isChartValid = true;
                    }
                    break;
            }
            // Only one switch branch runs, so at most one list holds points and this keeps
            // whichever was filled.
            dataSleepHrList.addAll(mDynamicDataSleepHrList);

            // Any points load the vitals blocks and the stats grid; no points hide the bed and
            // rise row and the blocks.
            if (dataSleepHrList.size() > 0) {
                loadBlocks(startDateValue, endDateValue);
                loadDynamicStats(statsList);
            }else{
                setBedRiseTimeViewGone();
                hideBlocksLay();
            }
            graphParentLayout.removeAllViews();

            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_sleep", dataSleepHrList);
            bundle.putString("key_graph_type", "key_graph_type_sleep");
            bundle.putInt("key_graph_sub_type", 1);
            // Sub-type 1 selects the daily layout; isValidData and skip travel to
            // HChartGraphsHelper with the points.
            bundle.putBoolean("isValidData", isChartValid);
            bundle.putInt("skip", skip);

            HIOptions options = new HChartGraphsHelper(bundle, "key_graph_type_sleep", context, null).initData();

            CommonMethods.printLog("e", "Json:", new Gson().toJson(options));
            // The dark background matches the #14101c layGraph colour set for SleepHr, as 20, 16,
            // 28 are its three channels.
            if (options.getChart() != null) {
                options.getChart().setBackgroundColor(HIColor.initWithRGB(20, 16, 28));
                options.getChart().setRenderTo("container");
            }
            // Valid data leaves room for the axis with a 60 px margin, invalid data uses 20 px.
            if (isChartValid) {
                options.getChart().setMarginLeft(60);
            } else {
                options.getChart().setMarginLeft(20);

            }

            hiChartView.setOptions(options);
            hiChartView.reload();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            graphParentLayout.removeAllViews();
        }
    }

    /**
     * Hides the vitals block list.
     */
    public final void hideBlocksLay() {
        rvBlocks.setVisibility(View.GONE);
    }

    /**
     * Wraps the points in a Bundle under a metric key and asks HChartGraphsHelper for options:
     * sub-type 1 hour, 2 week, 3 month, 4 year. Skip types store their points under the steps key
     * while naming the skips graph. A type with no branch here leaves the chart as it was.
     */
    public final void hChartdisplayStepGraph(ArrayList dataPointModelArrayList, GraphType graphType) {

        if (graphType == GraphType.StepHr) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps", dataPointModelArrayList);
            bundle.putString("key_graph_type", "key_graph_type_steps");
            bundle.putInt("key_graph_sub_type", 1);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_steps", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            hiChartView.setOptions(options);
            hiChartView.reload();
        } else if (graphType == GraphType.WaterHr) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_water", dataPointModelArrayList);
            bundle.putString("key_graph_type", "key_graph_type_water");
            bundle.putInt("key_graph_sub_type", 1);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_water", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            hiChartView.setOptions(options);
            hiChartView.reload();
        } else if (graphType == GraphType.StepWeek) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps", dataPointModelArrayList);
            bundle.putString("key_graph_type", "key_graph_type_steps");
            bundle.putInt("key_graph_sub_type", 2);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_steps", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            hiChartView.setOptions(options);
            hiChartView.reload();
        } else if (graphType == GraphType.SkipWeek) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps", dataPointModelArrayList);
            bundle.putString("key_graph_type", "key_graph_type_skips");
            bundle.putInt("key_graph_sub_type", 2);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_skips", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            hiChartView.setOptions(options);
            hiChartView.reload();
        } else if (graphType == GraphType.SkipMonth) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps", dataPointModelArrayList);
            bundle.putString("key_graph_type", "key_graph_type_skips");
            bundle.putInt("key_graph_sub_type", 3);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_skips", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            hiChartView.setOptions(options);
            hiChartView.reload();
        } else if (graphType == GraphType.SkipYear) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps", dataPointModelArrayList);
            bundle.putString("key_graph_type", "key_graph_type_skips");
            bundle.putInt("key_graph_sub_type", 4);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_skips", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            hiChartView.setOptions(options);
            hiChartView.reload();
        } else if (graphType == GraphType.StepMonth) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps", dataPointModelArrayList);
            bundle.putString("key_graph_type", "key_graph_type_steps");
            bundle.putInt("key_graph_sub_type", 3);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_steps", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            hiChartView.setOptions(options);
            hiChartView.reload();
        } else if (graphType == GraphType.StepYear) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_steps", dataPointModelArrayList);
            bundle.putString("key_graph_type", "key_graph_type_steps");
            bundle.putInt("key_graph_sub_type", 4);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_steps", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            hiChartView.setOptions(options);
            hiChartView.reload();
        } else if (graphType == GraphType.WaterWeek) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_water", dataPointModelArrayList);
            bundle.putString("key_graph_type", "key_graph_type_water");
            bundle.putInt("key_graph_sub_type", 2);

            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_water", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            hiChartView.setOptions(options);
            hiChartView.reload();
        } else if (graphType == GraphType.WaterMonth) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_water", dataPointModelArrayList);
            bundle.putString("key_graph_type", "key_graph_type_water");
            bundle.putInt("key_graph_sub_type", 3);
            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_water", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            hiChartView.setOptions(options);
            hiChartView.reload();
        } else if (graphType == GraphType.WaterYear) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_water", dataPointModelArrayList);
            bundle.putString("key_graph_type", "key_graph_type_water");
            bundle.putInt("key_graph_sub_type", 4);
            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_water", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            hiChartView.setOptions(options);
            hiChartView.reload();
        }

    }

    /**
     * Maps a sleep intensity to the colour of its sub-column; transparent when none matches.
     */
    public final String getHChartSleepSubColValueForIntensityV2(int s1) {
        // Codes 1, 4 and 6 and anything above 6 have colours; 0, 2, 3, 5 and negatives stay
        // transparent, and the callers trim transparent trailing points.
        String colorCode = "rgba(255,255,255,0)";
        if (s1 == 1) {
            colorCode = getResources().getString(R.string.sleep_blue_graph);
        } else if (s1 == 4) {
            colorCode = getResources().getString(R.string.sleep_skyblue_graph);
        } else if (s1 == 6) {
            colorCode = getResources().getString(R.string.sleep_purple_graph);
        } else if (s1 > 6) {
            colorCode = getResources().getString(R.string.sleep_pink_graph);
        }
        return colorCode;
    }

    /**
     * load Highcharts for Sleep single data set
     */
    public final void generateSubcolumnDataSleepHrDayNight(Cursor sleepDayCursor, Cursor sleepNightCursor, int sleepHrStart, boolean sleepHrEnd, String date) {
        // The callers pass the night cursor first, so selection 0 reads it through sleepDayCursor
        // and any other selection reads the day cursor through sleepNightCursor. The first row
        // adds one point at its start; every later row adds a point at its end and one at its
        // start plus 7, with the last row's end taken from getEndTime. The labels are then reset
        // to bed and rise times and the chart is drawn with skip 8.
        try {

            ArrayList<DataPointModel> sleepDatasetFinal = new ArrayList<>();
            ArrayList<DataPointModel> mioThreeHourDataPoint = new ArrayList<>();
            String sleepStartTime = null;
            String sleepEndTime = null;

            // The first cursor's size is read before the selection is checked, so it must not be
            // null.
            int dayCursorCount = sleepDayCursor.getCount();
            if (selectionType == 0) {
                if (dayCursorCount > 0) {
                    sleepDayCursor.moveToFirst();
                    for (int i = 0; i < dayCursorCount; i++) {
                        String startTime = sleepDayCursor.getString(sleepDayCursor.getColumnIndex("startTime"));
                        int s1 = sleepDayCursor.getInt(sleepDayCursor.getColumnIndex("s1"));


                        // The first row gives a single point at its start, kept as bed time.
                        if (i == 0) {
                            sleepStartTime = startTime;
                            sleepDatasetFinal.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(startTime, 0),
                                    getHChartSleepSubColValueForIntensityV2(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(startTime, 0)));

                        } else if (i == dayCursorCount - 1) {
                            // The last row takes its end time from the database for this date and
                            // selection instead of from the row.
                            sleepEndTime = DatabaseHandler.getInstance(getActivity()).getEndTime(date, selectionType);
                            sleepDatasetFinal.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(sleepEndTime, 0),
                                    getHChartSleepSubColValueForIntensityV2(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(sleepEndTime, 0)));

                            sleepDatasetFinal.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(startTime, 7),
                                    getHChartSleepSubColValueForIntensityV2(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(sleepEndTime, 7)));

                        } else {

                            String endTime = sleepDayCursor.getString(sleepDayCursor.getColumnIndex("endTime"));
                            sleepEndTime = endTime;
                            sleepDatasetFinal.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(endTime, 0),
                                    getHChartSleepSubColValueForIntensityV2(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(endTime, 0)));

                            sleepDatasetFinal.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(startTime, 7),
                                    getHChartSleepSubColValueForIntensityV2(s1),
                                    CommonMethods.getHChartTimeSleepDailyValue(endTime, 7)));

                        }

                        sleepDayCursor.moveToNext();
                    }

                    // drop trailing transparent points
                    for (int i = sleepDatasetFinal.size() - 1; i > 0; i--) {
                        if (sleepDatasetFinal.get(i).getRgbColor().equalsIgnoreCase("rgba(255,255,255,0)")) {
                            sleepDatasetFinal.remove(i);
                        } else
                            break;
                    }

                    // At least two points are needed to relabel bed and rise times.
                    if (sleepDatasetFinal.size() > 1) {
                        if (sleepStartTime != null && sleepEndTime != null) {
                            String bedTime = CommonMethods.getHChartTimeSleepDailyValue(sleepStartTime, 0);
                            String riseTime = CommonMethods.getHChartTimeSleepDailyValue(sleepEndTime, 0);

                            sleepDatasetFinal.get(0).setTime(bedTime);
                            sleepDatasetFinal.get(sleepDatasetFinal.size() - 1).setTime(riseTime);
                            setBedRiseTime(bedTime, riseTime);
                        } else {
                            setBedRiseTimeViewGone();
                        }
                    }
                } else {
                    sleepStartTime = null;
                    sleepEndTime = null;
                }
            } else {

                // Any other selection reads the second cursor with the same per-row rules.
                int nightCursorCount = sleepNightCursor.getCount();
                if (nightCursorCount > 0) {
                    try {
                        sleepNightCursor.moveToFirst();
                        for (int i = 0; i < nightCursorCount; i++) {
                            String startTime = sleepNightCursor.getString(sleepNightCursor.getColumnIndex("startTime"));
                            int s1 = sleepNightCursor.getInt(sleepNightCursor.getColumnIndex("s1"));
                            String endTime;

                            if (i == 0) {
                                sleepStartTime = startTime;
                                sleepDatasetFinal.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(startTime, 0),
                                        getHChartSleepSubColValueForIntensityV2(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(startTime, 0)));

                            } else if (i == nightCursorCount - 1) {

                                sleepEndTime = DatabaseHandler.getInstance(getActivity()).getEndTime(date, selectionType);

                                endTime = sleepEndTime;
                                sleepDatasetFinal.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(endTime, 0),
                                        getHChartSleepSubColValueForIntensityV2(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(sleepEndTime, 0)));

                                sleepDatasetFinal.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(startTime, 7),
                                        getHChartSleepSubColValueForIntensityV2(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(endTime, 7)));


                            } else {
                                endTime = sleepNightCursor.getString(sleepNightCursor.getColumnIndex("endTime"));
                                sleepEndTime = endTime;
                                sleepDatasetFinal.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(endTime, 0),
                                        getHChartSleepSubColValueForIntensityV2(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(endTime, 0)));

                                sleepDatasetFinal.add(new DataPointModel(getHChartSleepColumnValueForIntensity(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(startTime, 7),
                                        getHChartSleepSubColValueForIntensityV2(s1),
                                        CommonMethods.getHChartTimeSleepDailyValue(endTime, 7)));

                            }

                            sleepNightCursor.moveToNext();
                        }

                        // drop trailing transparent points
                        for (int i = sleepDatasetFinal.size() - 1; i > 0; i--) {
                            if (sleepDatasetFinal.get(i).getRgbColor().equalsIgnoreCase("rgba(255,255,255,0)")) {
                                sleepDatasetFinal.remove(i);
                            } else
                                break;
                        }

                        if (sleepDatasetFinal.size() > 1) {
                            if (sleepStartTime != null && sleepEndTime != null) {
                                String bedTime = CommonMethods.getHChartTimeSleepDailyValue(sleepStartTime, 0);
                                String riseTime = CommonMethods.getHChartTimeSleepDailyValue(sleepEndTime, 0);

                                sleepDatasetFinal.get(0).setTime(bedTime);
                                sleepDatasetFinal.get(sleepDatasetFinal.size() - 1).setTime(riseTime);
                                setBedRiseTime(bedTime, riseTime);
                            } else {
                                setBedRiseTimeViewGone();
                            }
                        }


                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }

                } else {
                    sleepStartTime = null;
                    sleepEndTime = null;
                }
            }


            sleepDatasetFinal.addAll(mioThreeHourDataPoint);

            // Overwrites the first and last labels again in hh:mm a from the raw start and end
            // text, then loads the vitals blocks and the stats grid.
            if (sleepDatasetFinal.size() > 0) {
                sleepDatasetFinal.get(0).setTime(DateTimeUtils.convertToSpecificFormat(sleepStartTime, "hh:mm a", "yyyy-MM-dd HH:mm:ss"));
                sleepDatasetFinal.get(sleepDatasetFinal.size() - 1).setTime(DateTimeUtils.convertToSpecificFormat(sleepEndTime, "hh:mm a", "yyyy-MM-dd HH:mm:ss"));
                loadBlocks(sleepStartTime, sleepEndTime);
                loadDynamicStats(statsList);
            } else {
                setBedRiseTimeViewGone();
                hideBlocksLay();
            }

            graphParentLayout.removeAllViews();
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_graph_type_sleep", sleepDatasetFinal);
            bundle.putString("key_graph_type", "key_graph_type_sleep");
            bundle.putInt("key_graph_sub_type", 1);
            // Fixed skip of 8 and a 60 px margin; no isValidData is sent on this path.
            bundle.putInt("skip", 8);
            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_sleep", context, null);
            HIOptions options = hChartGraphsHelper.initData();
            if (options.getChart() != null) {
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
     * Heart rate block; hidden when there is no heart rate average or no bed and rise data.
     */
    public LinearLayout layBlockHeartRate;

    /**
     * Prompt of the sleep check card, replaced by the rating prompt in checkSleepTrack.
     */
    public TextView isItCorrect;
    /**
     * Sleep check card. setSleep decides whether it is shown, and the rating and edit handlers
     * hide it.
     */
    public LinearLayout sleepDetailSection;
    /**
     * Fixed stats layout, hidden when a sleep graph is chosen in favour of the dynamic grid.
     */
    public LinearLayout layStats;
    /**
     * Info icon, shown only for vital bands.
     */
    public ImageView imvInfo;

    /**
     * Single click handler for every registered view, switched on view id. Range buttons hide the
     * sleep block, load the range, send an analytics event and show the block again 300 ms later;
     * the arrows move through ranges; the remaining ids handle sharing, downloads, ratings,
     * followers and the sleep check card.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llRating1:
            case R.id.llRating2:
            case R.id.llRating3:
            case R.id.llRating4:
            case R.id.llRating5:

                hanldeRatingClick(view, view.getId());
                break;

            case R.id.imgNext:
                // Next always reveals the previous arrow first; loadNextData may hide the next
                // arrow.
                imgPrevious.setVisibility(View.VISIBLE);
                loadNextData();
                UpdateVisibility();

                break;

            case R.id.imgDownload:
                downloadDataFromServer();
                imgDownload.setVisibility(View.VISIBLE);
                break;

            case R.id.imvShare:
                takeScreenShot();
                break;

            case R.id.imvInfo:
                moveToGenericPage("70");
                break;

            case R.id.imgPrevious:

                loadPrevData();
                laySleepData.setFocusable(true);
                UpdateVisibility();
                break;

            case R.id.btnToday:

                laySleepData.setVisibility(View.INVISIBLE);
                // Makes loadDefaultDataToday reset calendarToday to now and the title to Today.
                selectedToday = true;
                calendarToday = Calendar.getInstance();
                btnToday.setTag(getString(R.string.label_today));
                // true: the graph is chosen from the current mode instead of from the arguments,
                // and no week view follows.
                loadDefaultDataToday(false, true);
                if (selectedGraphMode == GraphMode.Steps) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Steps", "Daily"));

                } else if (selectedGraphMode == GraphMode.Water) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Water", "Daily"));

                } else if (selectedGraphMode == GraphMode.Sleep) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Daily"));

                } else if (selectedGraphMode == GraphMode.Calories) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories", "Daily"));

                }

                // Shows the sleep block again after 300 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        laySleepData.setVisibility(View.VISIBLE);
                    }
                }, 300);


                break;
            case R.id.btnWeek:

                laySleepData.setVisibility(View.INVISIBLE);
                btnToday.setTag(getString(R.string.label_this_week));
                loadDefaultDataWeek();
                if (selectedGraphMode == GraphMode.Steps) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Steps", "Weekly"));

                } else if (selectedGraphMode == GraphMode.Water) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Water", "Weekly"));

                } else if (selectedGraphMode == GraphMode.Sleep) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Weekly"));

                } else if (selectedGraphMode == GraphMode.Calories) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories", "Weekly"));

                } else if (selectedGraphMode == GraphMode.Skip) {
                    // Skip sends the Calories label to analytics and reapplies row visibility.
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories", "Weekly"));
                    UpdateVisibility();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        laySleepData.setVisibility(View.VISIBLE);
                    }
                }, 300);
                break;
            case R.id.btnMonth:

                laySleepData.setVisibility(View.INVISIBLE);
                // Month and year buttons reset their calendar before loading; their loaders then
                // reset all four calendars as well.
                calendarMonth = Calendar.getInstance();
                btnToday.setTag(getString(R.string.label_this_month));
                loadDefaultDataMonth();
                if (selectedGraphMode == GraphMode.Steps) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Steps", "Monthly"));

                } else if (selectedGraphMode == GraphMode.Water) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Water", "Monthly"));

                } else if (selectedGraphMode == GraphMode.Sleep) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Monthly"));

                } else if (selectedGraphMode == GraphMode.Calories) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories", "Monthly"));

                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        laySleepData.setVisibility(View.VISIBLE);
                    }
                }, 300);
                break;
            case R.id.btnYear:
                laySleepData.setVisibility(View.INVISIBLE);
                calendarYear = Calendar.getInstance();
                btnToday.setTag(getString(R.string.this_year));
                loadDefaultDataYear();
                if (selectedGraphMode == GraphMode.Steps) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Steps", "Yearly"));

                } else if (selectedGraphMode == GraphMode.Water) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Water", "Yearly"));

                } else if (selectedGraphMode == GraphMode.Sleep) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Yearly"));

                } else if (selectedGraphMode == GraphMode.Calories) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories", "Yearly"));

                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        laySleepData.setVisibility(View.VISIBLE);
                    }
                }, 300);
                break;
            // Taps on the back id and the date title do nothing.
            case R.id.imgBackBtn:

            case R.id.txtDate:
                break;

            case R.id.llHabitFollower:
                openFriendsLongestStreakActivity();
                break;

            case R.id.customCheckButton:
                checkSleepTrack();
                break;

            case R.id.customCloseButton:
                // Opens the sleep editor for the current record, then hides the check card.
                callSleepLogWithEdit();
                sleepDetailSection.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Always sends the Sleep/Info analytics event, then opens GenericUIActivity with the given
     * page id.
     */
    public final void moveToGenericPage(String pageId) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Info"));
        Intent intent = new Intent(getActivity(), GenericUIActivity.class);
        intent.putExtra("pageId", pageId);
        startActivity(intent);
    }

    /**
     * Yes on the sleep check card swaps the help text and buttons for the five-choice rating row.
     */
    public final void checkSleepTrack() {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.SleepAccuracy, "Check"));

        isItCorrect.setText("Rate your sleep quality");
        tvHelp.setVisibility(View.GONE);
        customButtonSection.setVisibility(View.GONE);
        rating_section.setVisibility(View.VISIBLE);


    }


    /**
     * Entry point for the daily view. isCall true skips the arguments and the mode selection;
     * isCall false reads selectedDateTime, and the graph number from the arguments when
     * isFromButton is false or from the current mode when true. The tabs are then restyled and the
     * daily chart drawn; for Steps, Water and Calories a load that did not come from the button
     * then switches on to the week view.
     */
    public final void loadDefaultDataToday(boolean isCall, boolean isFromButton) {
        try {
            long selectedDateInMilis = 0;
            int whichGraph = -1;
            if (!isCall) {
                // 0 when absent, and the switch below then sets calendarToday to that value unless
                // the selectedToday block has replaced it.
                selectedDateInMilis = getArguments().getLong("selectedDateTime", 0);
                if (!isFromButton) {
                    // -1 when absent matches no case, so selectedGraphMode keeps its earlier
                    // value, null on the first load.
                    whichGraph = getArguments().getInt("graphType", -1);
                } else {

                    // Calories falls back to the steps graph
                    switch (selectedGraphMode) {
                        case Steps:
                            whichGraph = 0;
                            break;
                        case Calories:
                            whichGraph = 0;
                            break;
                        case Water:
                            whichGraph = 1;
                            break;
                        case Sleep:
                            whichGraph = 2;
                            break;

                        case Skip:
                            whichGraph = 4;
                            break;


                    }
                }
                // Daily button path: resets the day to now, clears the flag, titles it Today and
                // reports the new date to the host.
                if (selectedToday) {
                    SimpleDateFormat sdfDate = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                    dateTypes = 0;
                    calendarToday = Calendar.getInstance();
                    selectedDateInMilis = calendarToday.getTimeInMillis();
                    selectedToday = false;
                    txtDate.setText(getString(R.string.label_today));
                    String date = sdfDate.format(calendarToday.getTime()).toUpperCase();
                    onHomeScreenChangesListener.onDateChange(date, calendarToday.getTime());
                }
                // 0 Steps, 1 Water, 2 Sleep, 3 Calories, 4 Skip. Skip has no daily view, so it
                // hides the daily tab and starts on SkipWeek.
                switch (whichGraph) {
                    case 0:
                        selectedGraphMode = GraphMode.Steps;
                        selectedGraphType = GraphType.StepHr;
                        calendarToday.setTimeInMillis(selectedDateInMilis);
                        break;
                    case 1:
                        selectedGraphMode = GraphMode.Water;
                        selectedGraphType = GraphType.WaterHr;
                        calendarToday.setTimeInMillis(selectedDateInMilis);
                        break;

                    case 2:
                        // Sleep shows the dynamic stats grid instead of the fixed stats layout.
                        layDynamicSleepStats.setVisibility(View.VISIBLE);
                        layStats.setVisibility(View.GONE);
                        selectedGraphMode = GraphMode.Sleep;
                        selectedGraphType = GraphType.SleepHr;
                        calendarToday.setTimeInMillis(selectedDateInMilis);
                        break;
                    case 3:
                        selectedGraphMode = GraphMode.Calories;
                        selectedGraphType = GraphType.CaloriesHr;
                        calendarToday.setTimeInMillis(selectedDateInMilis);
                        break;
                    case 4:
                        btnToday.setVisibility(View.GONE);
                        lineDaily.setVisibility(View.GONE);
                        selectedGraphMode = GraphMode.Skip;
                        selectedGraphType = GraphType.SkipWeek;
                        calendarToday.setTimeInMillis(selectedDateInMilis);
                        break;


                }
            }

            // Applies the week start from preferences before any week arithmetic runs.
            calendarWeek.setFirstDayOfWeek(result);
            calendarToday.setFirstDayOfWeek(result);
            // Daily tab green, the other tabs gray.
            btnToday.setTextColor(Color.parseColor("#27b63c"));
            btnWeek.setTextColor(Color.parseColor("#a7a7a7"));
            btnMonth.setTextColor(Color.parseColor("#a7a7a7"));
            btnYear.setTextColor(Color.parseColor("#a7a7a7"));
            lineDaily.setBackgroundColor(Color.parseColor("#27b63c"));
            lineWeekly.setBackgroundColor(Color.parseColor("#f6f6f6"));
            lineMonthly.setBackgroundColor(Color.parseColor("#f6f6f6"));
            lineYearly.setBackgroundColor(Color.parseColor("#f6f6f6"));
            // Sets the title and arrows from calendarToday before the chart is drawn;
            // UpdateVisibilityPrevDate may then hide the previous arrow.
            loadDefaultData();
            UpdateVisibilityPrevDate();
            if (selectedGraphMode == GraphMode.Steps) {
                selectedGraphType = GraphType.StepHr;
                // Vital bands without phone sensor or InxFit tracker use 6 sub-columns per hour
                if(CommonMethods.isPhoneSensorConnected(getActivity()) || CommonMethods.isInxFitTracker(getActivity()) || !CommonMethods.isVitalBand(getActivity()) )
                    STEP_HR_SUBCOLUMN = 4;                                                                    else STEP_HR_SUBCOLUMN = 6;

                // Hourly steps: STEP_HR_SUBCOLUMN values per hour over 24 hours.
                loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, selectedGraphType, Color.parseColor("#FFA500"));
                if (!isFromButton) {
                    btnToday.setTag(getString(R.string.label_this_week));
                    loadDefaultDataWeek();
                    UpdateVisibility();
                }
            } else if (selectedGraphMode == GraphMode.Water) {
                selectedGraphType = GraphType.WaterHr;
                loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, selectedGraphType, Color.parseColor("#58ACFA"));
                if (!isFromButton) {
                    btnToday.setTag(getString(R.string.label_this_week));
                    loadDefaultDataWeek();
                    UpdateVisibility();
                }

            } else if (selectedGraphMode == GraphMode.Calories) {
                selectedGraphType = GraphType.CaloriesHr;
                loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, selectedGraphType, Color.parseColor("#DF0101"));
                if (!isFromButton) {
                    btnToday.setTag(getString(R.string.label_this_week));
                    loadDefaultDataWeek();
                    UpdateVisibility();
                }

            } else if (selectedGraphMode == GraphMode.Sleep) {
                // Sleep always draws the daily chart; a load not from the button only refreshes
                // the title afterwards.
                callSleepGarph(true);
                if (!isFromButton) {
                    btnToday.setTag(getString(R.string.today));
                    loadDefaultData();
                    UpdateVisibility();
                }
            } else if (selectedGraphMode == GraphMode.Skip) {
                // Skip starts directly at the week view.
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
     * Forces the SleepHr type and redraws calendarToday's sleep chart with 30 sub-columns over 24
     * hours.
     */
    public final void callSleepGarph(boolean isCall) {
        String date;
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        date = sdfDate.format(calendarToday.getTime());
        selectedGraphType = GraphType.SleepHr;
        loadChart(calendarToday.getTime(), 30, 24, selectedGraphType, Color.parseColor("#01579B"));
    }


    /**
     * Rebuilds the vitals list with a fresh adapter over the cleared graphList, then plots heart
     * rate, SpO2 and temperature for the sleep window; each plot posts its block 200 ms later only
     * if it has points.
     */
    public final void loadBlocks(String start, String end) {

        rvBlocks.setVisibility(View.VISIBLE);
        graphList.clear();
        CommonMethods.printLog("e", "graphSize:", "" + graphList.size());
        adapter = new SleepGraphBlocksAdapter(graphList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvBlocks.setLayoutManager(layoutManager);
        rvBlocks.setAdapter(adapter);

        plotSleepHrGraph(start, end);
        plotSleepSpo2Graph(start, end);
        plotSleepTempGraph(start, end);
    }

    /**
     * Rebuilds the vitals list for the week view and plots the bed and rise times chart into it.
     */
    public final void loadBedAndRiseGraph(ArrayList data) {
        rvBlocks.setVisibility(View.VISIBLE);
        graphList.clear();
        adapter = new SleepGraphBlocksAdapter(graphList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvBlocks.setLayoutManager(layoutManager);
        rvBlocks.setAdapter(adapter);

        plotSleepBedAndRiseGraph(data);
    }

    /**
     * Reads heart rate samples for the sleep window, relabels the first and last samples with the
     * window's start and end, converts times to hh:mm a and averages the readings. A positive
     * average adds the Avg Heart Rate tile; zero hides the block.
     */
    public final void plotSleepHrGraph(String start, String end) {

        try {
            JSONObject hrObject;
            JSONArray hrArray;

            ArrayList hrGraphList = new ArrayList();
            ArrayList arraySteps = new ArrayList();

            // Step availability over the window is passed to getSleepHR.
            arraySteps = DatabaseHandler.getInstance(getActivity()).isStepsAvailable(start, end);
            String hr = DatabaseHandler.getInstance(getActivity()).getSleepHR(start, end, arraySteps);
            hrArray = new JSONArray(hr);
            int avg = 0;

            for (int i = 0; i < hrArray.length(); i++) {
                hrObject = hrArray.getJSONObject(i);
                HeartRateModel hrModel = CommonMethods.getHeartRateModelByJsonObject(getActivity(), hrObject);
                if (hrModel != null) {
                    String createdDateTime = hrModel.getCreatedTime();

                    if (i == 0)
                        createdDateTime = start;

                    if (i == hrArray.length() - 1)
                        createdDateTime = end;

                    createdDateTime = DateTimeUtils.convertToSpecificFormat(createdDateTime, "hh:mm a", "yyyy-MM-dd HH:mm:ss");
                    hrModel.setCreatedTime(createdDateTime);
                    hrGraphList.add(hrModel);
                    avg += hrModel.getHeartRate();
                }
            }

            // Integer division, so 60 + 64 + 67 over 3 readings gives 63.
            if (hrArray.length() > 0)
                avg = avg / hrArray.length();

            // A positive average shows the heart rate block before drawHRGraph posts its chart.
            if (avg > 0)
                setSleepAvg(avg, "Hr");
            else
                layBlockHeartRate.setVisibility(View.GONE);

            drawHRGraph(avg, hrGraphList);
            CommonMethods.printLog("e", "drawHRGraph:", "" + graphList.size());

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Hides the heart rate block when there are no bed and rise rows, then draws the week chart.
     */
    public final void plotSleepBedAndRiseGraph(ArrayList data) {
        try {
            if (data.size() == 0)
                layBlockHeartRate.setVisibility(View.GONE);

            drawWeeklySleepGraph(data);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }



    /**
     * Writes one average into its summary view and appends the matching tile to statsList. Heart
     * rate and SpO2 are shown as ints; temperature keeps its decimal and goes into the SpO2 slot
     * when that block is hidden, otherwise into its own block.
     */
    public final void setSleepAvg(float avg, String type) {
        if (type.equalsIgnoreCase("Hr")) {
            laySummary4.setVisibility(View.VISIBLE);
            layBlockHeartRate.setVisibility(View.VISIBLE);
            int intAvg = (int) avg;
            lblSleepSummary7.setText("Avg Heart Rate");
            txtSleepSummary7.setText(getDualStyledText("  " + intAvg + " bpm"));
            SleepStatsModel sleepStatsModel = new SleepStatsModel();
            sleepStatsModel.setTxtLabel("Avg Heart Rate");
            sleepStatsModel.setTxtValue(getDualStyledText("  " + intAvg + " bpm"));
            statsList.add(sleepStatsModel);

        } else if (type.equalsIgnoreCase("spo2")) {
            lblSleepSummary8.setText("Avg SpO2");
            layBlockSpo2.setVisibility(View.VISIBLE);
            laySummary4.setVisibility(View.VISIBLE);
            int intAvg = (int) avg;
            txtSleepSummary8.setText(getDualStyledText("  " + intAvg + "%"));
            SleepStatsModel sleepStatsModel = new SleepStatsModel();
            sleepStatsModel.setTxtLabel("Avg SpO2");
            sleepStatsModel.setTxtValue(getDualStyledText("  " + intAvg + "%"));
            statsList.add(sleepStatsModel);
        } else if (type.equalsIgnoreCase("temperature")) {
            String unit = " \u00baC";
            // unit preference: 0 is Fahrenheit, anything else Celsius
            int value = (int) CommonMethods.getPreferences(getActivity(), "key_temperature_unit", 1);
            if (value == 0) {
                unit = " \u00baF";
            }
            // plotSleepSpo2Graph runs before plotSleepTempGraph in loadBlocks, so this check sees
            // whether SpO2 has filled its block.
            if (layBlockSpo2.getVisibility() == View.GONE) {
                laySummary4.setVisibility(View.VISIBLE);
                layBlockSpo2.setVisibility(View.VISIBLE);
                dividerSleep4.setVisibility(View.VISIBLE);
                dividerSleep5.setVisibility(View.GONE);
                layBlockTemp.setVisibility(View.GONE);
                lblSleepSummary8.setText("Avg Temperature");
                txtSleepSummary8.setText(getDualStyledText("  " + avg + unit));
            } else {
                txtSleepSummary9.setText(getDualStyledText("  " + avg + unit));
                lblSleepSummary9.setText("Avg Temperature");
                dividerSleep5.setVisibility(View.GONE);
                layBlockTemp.setVisibility(View.VISIBLE);
            }
            SleepStatsModel sleepStatsModel = new SleepStatsModel();
            sleepStatsModel.setTxtLabel("Avg Temperature");
            sleepStatsModel.setTxtValue(getDualStyledText("  " + avg + unit));
            statsList.add(sleepStatsModel);

        }
    }
    //sleep graph
    public final void drawWeeklySleepGraph(ArrayList arrayList) {
        // Builds the weekly bed and rise chart options and posts them to the current adapter after
        // 200 ms; an empty list posts nothing.
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep_weekly_bed_rise", arrayList);
        bundle.putString("key_graph_type", "key_graph_type_sleep_weekly_bed_rise");
        HIOptions hiOptions = new HChartGraphsHelper(bundle, "key_graph_type_sleep_weekly_bed_rise", context, null).initData();

        SleepVitalGraphModel vitalGraphModel = new SleepVitalGraphModel();
        vitalGraphModel.setHiOptions(hiOptions);
        vitalGraphModel.setGraphType("Sleep Time");
        if (arrayList.size() > 0) {
            handler = new Handler();
            handler.postDelayed(() -> adapter.setList(vitalGraphModel), 200L);
        }
    }
    /**
     * Averages temperatures over the sleep window to one decimal, so 36.44 and 36.58 average 36.51
     * and show 36.5. A positive average adds the temperature tile; zero hides the temperature
     * block.
     */
    public final void plotSleepTempGraph(String start_time, String endTime) {
        try {
            ArrayList tempList = new ArrayList<>();
            String data = DatabaseHandler.getInstance(getActivity()).getSleepTemp(start_time, endTime);
            JSONArray array = new JSONArray(data);
            float total = 0;
            float avg = 0;
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                TempratureModel tempratureModel = CommonMethods.getTemperatureModelByJsonObject(object);
                // Rows that give no model add nothing to the list or the total.
                if (tempratureModel == null) continue;
                String time = object.optString("createdTime");
                if (i == 0) {
                    time = start_time;
                }
                if (i == array.length() - 1) {
                    time = endTime;
                }
                time = DateTimeUtils.convertToSpecificFormat(time, "hh:mm a", "yyyy-MM-dd HH:mm:ss");
                tempratureModel.setCreatedTime(time);
                tempList.add(tempratureModel);
                total = total + tempratureModel.getTemperature();
            }
            if (array.length() > 0) {
                avg = total / array.length();
                // Locale.US keeps a dot as separator, so parseFloat reads the text back in any
                // device locale.
                DecimalFormat format = new DecimalFormat("###.#", DecimalFormatSymbols.getInstance(Locale.US));
                avg = Float.parseFloat(format.format(avg));
            }
            if (avg > 0) {
                setSleepAvg(avg, "Temperature");
            } else {
                layBlockTemp.setVisibility(View.GONE);
                dividerSleep5.setVisibility(View.GONE);
            }
            drawTemperatureGraph(avg, tempList);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Wraps the temperature points and their average for the vitals chart and posts it to the
     * current adapter after 200 ms when there are points.
     */
    public final void drawTemperatureGraph(float average, ArrayList arrayList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep_vitals", arrayList);
        bundle.putString("key_graph_type", "key_graph_type_sleep_vitals");
        bundle.putString("key_graph_sub_type", "temperature");
        bundle.putFloat("key_avg_value", average);

        HIOptions hiOptions = new HChartGraphsHelper(bundle, "key_graph_type_sleep_vitals", context, null).initData();

        SleepVitalGraphModel vitalGraphModel = new SleepVitalGraphModel();
        vitalGraphModel.setHiOptions(hiOptions);
        vitalGraphModel.setGraphType("Temperature");
        if (arrayList.size() > 0) {
            handler = new Handler();
            handler.postDelayed(() -> adapter.setList(vitalGraphModel), 200L);
        }
    }

    /**
     * Heart rate version of drawTemperatureGraph; the average travels as an int.
     */
    public final void drawHRGraph(int average, ArrayList arrayList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep_vitals", arrayList);
        bundle.putString("key_graph_type", "key_graph_type_sleep_vitals");
        bundle.putString("key_graph_sub_type", "HR");
        bundle.putInt("key_avg_value", average);

        HIOptions hiOptions = new HChartGraphsHelper(bundle, "key_graph_type_sleep_vitals", context, null).initData();

        SleepVitalGraphModel vitalGraphModel = new SleepVitalGraphModel();
        vitalGraphModel.setHiOptions(hiOptions);
        vitalGraphModel.setGraphType("HeartRate");
        if (arrayList.size() > 0) {
            handler = new Handler();
            handler.postDelayed(() -> adapter.setList(vitalGraphModel), 200L);
        }

    }

    /**
     * SpO2 version of drawTemperatureGraph; the average travels as an int.
     */
    public final void drawSpO2Graph(int average, ArrayList arrayList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep_vitals", arrayList);
        bundle.putString("key_graph_type", "key_graph_type_sleep_vitals");
        bundle.putString("key_graph_sub_type", "spo2");
        bundle.putInt("key_avg_value", average);

        HIOptions hiOptions = new HChartGraphsHelper(bundle, "key_graph_type_sleep_vitals", context, null).initData();

        SleepVitalGraphModel vitalGraphModel = new SleepVitalGraphModel();
        vitalGraphModel.setHiOptions(hiOptions);
        vitalGraphModel.setGraphType("SpO2");
        if (arrayList.size() > 0) {
            handler = new Handler();
            handler.postDelayed(() -> adapter.setList(vitalGraphModel), 200L);
        }

    }


    /**
     * Same pattern as temperature but with integer values, so 97 + 95 + 96 over 3 gives 96; a zero
     * average hides the SpO2 block.
     */
    public final void plotSleepSpo2Graph(String start_time, String endTime) {
        try {
            ArrayList spo2List = new ArrayList<>();
            String data = DatabaseHandler.getInstance(getActivity()).getSleepSpo2(start_time, endTime);
            JSONArray array = new JSONArray(data);
            int total = 0;
            int avg = 0;
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                SpO2Model spo2Model = CommonMethods.getSpo2ModelByJsonObject(object);
                if (spo2Model == null) continue;
                String time = object.optString("createdTime");
                if (i == 0) {
                    time = start_time;
                }
                if (i == array.length() - 1) {
                    time = endTime;
                }
                time = DateTimeUtils.convertToSpecificFormat(time, "hh:mm a", "yyyy-MM-dd HH:mm:ss");
                spo2Model.setCreatedTime(time);
                spo2List.add(spo2Model);
                total = total + spo2Model.getSpO2Value();
            }
            // The division uses the full array length.
            if (array.length() > 0) {
                avg = total / array.length();
            }
            if (avg > 0) {
                setSleepAvg(avg, "spo2");
            } else {
                layBlockSpo2.setVisibility(View.GONE);
            }

            drawSpO2Graph(avg, spo2List);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Resets all four calendars to now so the view starts on the current week, styles the week
     * tab, sets the title through loadDefaultData and draws the mode's week chart with 7 columns,
     * 3 values per column for sleep.
     */
    public final void loadDefaultDataWeek() {
        hideBlocksLay();
        dateTypes = 1;
        calendarToday = Calendar.getInstance();
        calendarMonth = Calendar.getInstance();
        calendarWeek = Calendar.getInstance();
        calendarYear = Calendar.getInstance();
        // The week start must be set before loadDefaultData moves calendarWeek onto it.
        calendarWeek.setFirstDayOfWeek(result);

        //change selection
        btnToday.setTextColor(Color.parseColor("#a7a7a7"));
        btnWeek.setTextColor(Color.parseColor("#27b63c"));
        btnMonth.setTextColor(Color.parseColor("#a7a7a7"));
        btnYear.setTextColor(Color.parseColor("#a7a7a7"));

        lineDaily.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineWeekly.setBackgroundColor(Color.parseColor("#27b63c"));
        lineMonthly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineYearly.setBackgroundColor(Color.parseColor("#f6f6f6"));

        // Relies on btnToday's tag, set by the caller, to choose the title.
        loadDefaultData();
        //set graph type and graph color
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
            loadChart(calendarWeek.getTime(), 3, 7, selectedGraphType, Color.parseColor("#01579B"));
        } else if (selectedGraphMode == GraphMode.Skip) {
            selectedGraphType = GraphType.SkipWeek;
            loadChart(calendarWeek.getTime(), 1, 7, selectedGraphType, Color.parseColor("#FFA500"));
            UpdateVisibility();
        }
    }

    /**
     * Month view for the current month. The columns passed come from STEP_MONTH_COLUMN as the last
     * month load left them, and loadChart works out the real count again; sleep always passes 5.
     */
    public final void loadDefaultDataMonth() {
        hideBlocksLay();
        dateTypes = 2;
        calendarToday = Calendar.getInstance();
        calendarMonth = Calendar.getInstance();
        calendarWeek = Calendar.getInstance();
        calendarYear = Calendar.getInstance();
        calendarWeek.setFirstDayOfWeek(result);

        //change selection
        btnToday.setTextColor(Color.parseColor("#a7a7a7"));
        btnWeek.setTextColor(Color.parseColor("#a7a7a7"));
        btnMonth.setTextColor(Color.parseColor("#27b63c"));
        btnYear.setTextColor(Color.parseColor("#a7a7a7"));

        lineDaily.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineWeekly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineMonthly.setBackgroundColor(Color.parseColor("#27b63c"));
        lineYearly.setBackgroundColor(Color.parseColor("#f6f6f6"));

        loadDefaultData(); //load default data
        //set graph type and graph color
        if (selectedGraphMode == GraphMode.Steps) {
            selectedGraphType = GraphType.StepMonth;
            loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, selectedGraphType, Color.parseColor("#FFA500"));
        } else if (selectedGraphMode == GraphMode.Water) {
            selectedGraphType = GraphType.WaterMonth;
            loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, selectedGraphType, Color.parseColor("#58ACFA"));
        } else if (selectedGraphMode == GraphMode.Calories) {
            selectedGraphType = GraphType.CaloriesMonth;
            loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, selectedGraphType, Color.parseColor("#DF0101"));
        } else if (selectedGraphMode == GraphMode.Sleep) {
            selectedGraphType = GraphType.SleepMonth;
            // Sleep months use 3 values per column and 5 columns as arguments, and loadChart
            // replaces the column count with the month's weeks.
            loadChart(calendarMonth.getTime(), 3, 5, selectedGraphType, Color.parseColor("#01579B"));
        } else if (selectedGraphMode == GraphMode.Skip) {
            selectedGraphType = GraphType.SkipMonth;
            loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, selectedGraphType, Color.parseColor("#FFA500"));
            UpdateVisibility();
        }
    }

    /**
     * Year view for the current year, twelve columns for every mode.
     */
    public final void loadDefaultDataYear() {
        hideBlocksLay();
        dateTypes = 3;
        calendarToday = Calendar.getInstance();
        calendarMonth = Calendar.getInstance();
        calendarWeek = Calendar.getInstance();
        calendarYear = Calendar.getInstance();
        calendarWeek.setFirstDayOfWeek(result);

        //change selection
        btnToday.setTextColor(Color.parseColor("#a7a7a7"));
        btnWeek.setTextColor(Color.parseColor("#a7a7a7"));
        btnMonth.setTextColor(Color.parseColor("#a7a7a7"));
        btnYear.setTextColor(Color.parseColor("#27b63c"));

        lineDaily.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineWeekly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineMonthly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineYearly.setBackgroundColor(Color.parseColor("#27b63c"));

        loadDefaultData(); //load default data
        //set graph type and graph color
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
            loadChart(calendarYear.getTime(), 3, 12, selectedGraphType, Color.parseColor("#01579B"));
        } else if (selectedGraphMode == GraphMode.Skip) {
            selectedGraphType = GraphType.SkipYear;
            loadChart(calendarYear.getTime(), 1, 12, selectedGraphType, Color.parseColor("#FFA500"));
            UpdateVisibility();
        }
    }

    /**
     * Moves the active type's calendar one step forward, updates the title and arrows, and
     * redraws. When the new position is the current period the title becomes its Today, this week,
     * this month or this year label and the next arrow is hidden; day steps also report the new
     * date to the host.
     */
    public final void loadNextData() {
        try {

            CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadNextData ");

            DateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            switch (selectedGraphType) {
                case StepHr:
                    calendarToday.add(Calendar.DATE, 1);
                    // generateReqDates returns [given date, today] in the pattern, so index 0 of
                    // each list is compared.
                    ArrayList<String> listDatesStepHr = generateReqDates(calendarToday.getTime(), "dd MMM yyyy");
                    ArrayList<String> listDatesStepHr2 = generateReqDates(Calendar.getInstance().getTime(), "dd MMM yyyy");

                    String curentDate = sdf.format(calendarToday.getTime()).toUpperCase();
                    onHomeScreenChangesListener.onDateChange(curentDate, calendarToday.getTime());

                    // Reaching today hides the next arrow.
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

                    // Same sub-column rule as stepsDataFetched, written as nested checks.
                    if (!CommonMethods.isPhoneSensorConnected(getActivity()) && !CommonMethods.isInxFitTracker(getActivity())) {

                        if (CommonMethods.isVitalBand(getActivity())) {
                            STEP_HR_SUBCOLUMN = 6;
                        } else {
                            STEP_HR_SUBCOLUMN = 4;
                        }

                    } else {
                        STEP_HR_SUBCOLUMN = 4;
                    }
                    loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, GraphType.StepHr, Color.parseColor("#FFA500"));
                    break;
                case StepWeek:

                    calendarWeek.add(Calendar.DATE, 7);

                    generateReqDates(calendarWeek.getTime(), "dd MMM yyyy");
                    // Whole days from the new week start to now, rounded: 3.4 days gives 3, which
                    // is under 7 so it counts as this week; 7.6 gives 8.
                    long difference = Calendar.getInstance().getTimeInMillis() - calendarWeek.getTimeInMillis();
                    long days = Math.round((double) difference / 86400000L);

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
                    loadChart(calendarWeek.getTime(), 1, 7, GraphType.StepWeek, Color.parseColor("#FFA500"));

                    break;
                case StepMonth:

                    calendarMonth.add(Calendar.MONTH, 1);
                    ArrayList<String> listDatesStepMonth = generateReqDates(calendarMonth.getTime(), "MMM yyyy");
                    // Month and year tokens of the shown month and of today must both match for
                    // the view to count as this month.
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

                    loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN, GraphType.StepMonth, Color.parseColor("#FFA500"));
                    break;
                case StepYear:
                    calendarYear.add(Calendar.YEAR, 1);
                    ArrayList<String> listDatesYear = generateReqDates(calendarYear.getTime(), "yyyy");
                    String[] dateyear1Monthly = listDatesYear.get(0).split(" ");
                    String[] dateyear2Monthly = listDatesYear.get(1).split(" ");

                    // Year views compare only the year token.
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

                    // Sleep compares parsed dates with >=, so any day not before today is titled
                    // Today.
                    if (sdf.parse(listDatesWaterHr.get(0)).compareTo(sdf.parse(listDatesWaterHr3.get(0))) >= 0) {
                        txtDate.setText(getString(R.string.label_today));
                        imgNext.setVisibility(View.INVISIBLE);
                    } else {
                        txtDate.setText(CommonMethods.getLocalizedString(context, listDatesWaterHr.get(0)));
                        imgNext.setVisibility(View.VISIBLE);
                    }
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
                default:
                    break;
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }
	public ImageView imgNext;
	public Button btnToday;

	/**
	 * Starts a server download for the shown day of hourly steps, water or sleep;
	 * DownloadServerData then calls back into this fragment's *DataFetched methods. Every other
	 * type only moves its calendar one step forward, without a redraw.
	 */
	public final void downloadDataFromServer() {
		try {
			CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 downloadDataFromServer ");


			switch (selectedGraphType) {
				case StepHr:
					DownloadServerData.Companion.setOldDataCallBack(ColumnChartFragment.this);
					SimpleDateFormat formatDateLine = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
					DownloadServerData.Companion.getFetchBandStepsData(mActivity, formatDateLine.format(calendarToday.getTime()), 1);
					break;
				case WaterHr:
					DownloadServerData.Companion.setOldDataCallBack(ColumnChartFragment.this);
					SimpleDateFormat formatDateLineDayLog = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
					DownloadServerData.Companion.getWaterData(mActivity, formatDateLineDayLog.format(calendarToday.getTime()), 1);
					calendarMonth.add(Calendar.MONTH, 1);
					break;
				case SleepHr:
					DownloadServerData.Companion.setOldDataCallBack(ColumnChartFragment.this);
					SimpleDateFormat formatDateLineOnly = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
					DownloadServerData.Companion.getBandSleepData(mActivity, formatDateLineOnly.format(calendarToday.getTime()), 1);

					break;
				// No download for hourly calories; only the day moves forward.
				case CaloriesHr:
					calendarToday.add(Calendar.DATE, 1);

					break;
				case SkipHr:

					break;
				case StepWeek:
					calendarWeek.add(Calendar.DATE, 7);
					break;
				case CaloriesWeek:
					calendarWeek.add(Calendar.DATE, 7);

					break;
				case SkipWeek:
					calendarWeek.add(Calendar.DATE, 7);

					break;
				case WaterWeek:
					calendarWeek.add(Calendar.DATE, 7);

					break;
				case SleepWeek:

					calendarWeek.add(Calendar.DATE, 7);

					break;
				case StepMonth:
					calendarMonth.add(Calendar.MONTH, 1);

					break;
				case CaloriesMonth:
					calendarMonth.add(Calendar.MONTH, 1);

					break;
				case SkipMonth:
					calendarMonth.add(Calendar.MONTH, 1);

					break;

				case WaterMonth:
					calendarMonth.add(Calendar.MONTH, 1);

					break;
				case SleepMonth:
					calendarMonth.add(Calendar.MONTH, 1);
					break;


				case StepYear:
					calendarYear.add(Calendar.YEAR, 1);
					break;
				case CaloriesYear:
					calendarYear.add(Calendar.YEAR, 1);
					break;
				case SkipYear:
					calendarYear.add(Calendar.YEAR, 1);
					break;

				case WaterYear:
					calendarYear.add(Calendar.YEAR, 1);
					break;

				case SleepYear:
					calendarYear.add(Calendar.YEAR, 1);
					break;
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}

	}

	/**
	 * Steps back one period for the active type, records dateTypes, always shows both arrows and
	 * redraws; UpdateVisibilityPrevDate then hides the previous arrow once the join date is
	 * reached.
	 */
	public final void loadPrevData() {
		try {
			CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadPrevData ");
			String durationPrev;
			String durationPrev2;
			SimpleDateFormat format1;
			SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
			switch (selectedGraphType) {
				case StepHr:
					dateTypes = 0;
					calendarToday.add(Calendar.DATE, -1);

					durationPrev = format.format(calendarToday.getTime()).toUpperCase();
					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					String dateLine = format.format(calendarToday.getTime()).toUpperCase();
					onHomeScreenChangesListener.onDateChange(dateLine, calendarToday.getTime());
					UpdateYesterdayDate(calendarToday);
					imgNext.setVisibility(View.VISIBLE);

					imgPrevious.setVisibility(View.VISIBLE);
					if (CommonMethods.isPhoneSensorConnected(getActivity()) || CommonMethods.isInxFitTracker(getActivity()) || !CommonMethods.isVitalBand(getActivity())) {
						STEP_HR_SUBCOLUMN = 4;
					} else {
						STEP_HR_SUBCOLUMN = 6;
					}
					loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, GraphType.StepHr, Color.parseColor("#FFA500"));
					break;
				case CaloriesHr:
					dateTypes = 0;
					calendarToday.add(Calendar.DATE, -1);

					durationPrev = format.format(calendarToday.getTime()).toUpperCase();
					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					String dateLine1 = format.format(calendarToday.getTime()).toUpperCase();
					onHomeScreenChangesListener.onDateChange(dateLine1, calendarToday.getTime());
					UpdateYesterdayDate(calendarToday);
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, GraphType.CaloriesHr, Color.parseColor("#DF0101"));

					break;
				case SkipHr:

					break;
				case StepWeek:
					dateTypes = 1;
					calendarWeek.add(Calendar.DATE, -7);
					// The title spans the week start and six days later, so a week starting on the
					// 3rd shows the 3rd to the 9th.
					durationPrev = format.format(calendarWeek.getTime()).toUpperCase();
					Calendar mydynamicglobalDayTemp = (Calendar) calendarWeek.clone();
					mydynamicglobalDayTemp.add(Calendar.DATE, 6);
					durationPrev2 = format.format(mydynamicglobalDayTemp.getTime()).toUpperCase();


					txtDate.setText(CommonMethods.getLocalizedString(context,(durationPrev + " - " + durationPrev2)));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarWeek.getTime(), 1, 7, GraphType.StepWeek, Color.parseColor("#FFA500"));
					break;
				case CaloriesWeek:
					dateTypes = 1;
					calendarWeek.add(Calendar.DATE, -7);
					durationPrev = format.format(calendarWeek.getTime()).toUpperCase();
					Calendar mydynamicglobalDayTemp1 = (Calendar) calendarWeek.clone();
					mydynamicglobalDayTemp1.add(Calendar.DATE, 6);
					durationPrev2 = format.format(mydynamicglobalDayTemp1.getTime()).toUpperCase();


					txtDate.setText(CommonMethods.getLocalizedString(context,(durationPrev + " - " + durationPrev2)));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarWeek.getTime(), 1, 7, GraphType.CaloriesWeek, Color.parseColor("#DF0101"));

					break;
				case SkipWeek:
					dateTypes = 1;
					calendarWeek.add(Calendar.DATE, -7);
					durationPrev = format.format(calendarWeek.getTime()).toUpperCase();
					Calendar mydynamicglobalDayTemp4 = (Calendar) calendarWeek.clone();
					mydynamicglobalDayTemp4.add(Calendar.DATE, 6);
					durationPrev2 = format.format(mydynamicglobalDayTemp4.getTime()).toUpperCase();

					txtDate.setText(CommonMethods.getLocalizedString(context,(durationPrev + " - " + durationPrev2)));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarWeek.getTime(), 1, 7, GraphType.SkipWeek, Color.parseColor("#FFA500"));
					break;
				case WaterWeek:
					dateTypes = 1;
					calendarWeek.add(Calendar.DATE, -7);
					durationPrev = format.format(calendarWeek.getTime()).toUpperCase();
					Calendar mydynamicglobalDayTemp2 = (Calendar) calendarWeek.clone();
					mydynamicglobalDayTemp2.add(Calendar.DATE, 6);
					durationPrev2 = format.format(mydynamicglobalDayTemp2.getTime()).toUpperCase();

					txtDate.setText(CommonMethods.getLocalizedString(context,(durationPrev + " - " + durationPrev2)));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarWeek.getTime(), 1, 7, GraphType.WaterWeek, Color.parseColor("#58ACFA"));
					break;


				case SleepWeek:
					dateTypes = 1;
					calendarWeek.add(Calendar.DATE, -7);
					durationPrev = format.format(calendarWeek.getTime()).toUpperCase();
					Calendar mydynamicglobalDayTemp3 = (Calendar) calendarWeek.clone();
					mydynamicglobalDayTemp3.add(Calendar.DATE, 6);
					durationPrev2 = format.format(mydynamicglobalDayTemp3.getTime()).toUpperCase();

					txtDate.setText(CommonMethods.getLocalizedString(context,(durationPrev + " - " + durationPrev2)));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarWeek.getTime(), 3, 7, GraphType.SleepWeek, Color.parseColor("#01579B"));
					break;
				case StepMonth:
					dateTypes = 2;
					// Month and year titles use MMM yyyy and yyyy, in upper case.
					format1 = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
					calendarMonth.add(Calendar.MONTH, -1);
					durationPrev = format1.format(calendarMonth.getTime()).toUpperCase();
					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN,
							GraphType.StepMonth, Color.parseColor("#FFA500"));
					break;
				case CaloriesMonth:
					dateTypes = 2;
					format1 = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
					calendarMonth.add(Calendar.MONTH, -1);
					durationPrev = format1.format(calendarMonth.getTime()).toUpperCase();

					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN,
							GraphType.CaloriesMonth, Color.parseColor("#DF0101"));
					break;
				case SkipMonth:
					dateTypes = 2;
					format1 = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
					calendarMonth.add(Calendar.MONTH, -1);
					durationPrev = format1.format(calendarMonth.getTime()).toUpperCase();
					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN,
							GraphType.SkipMonth, Color.parseColor("#FFA500"));
					break;


				case WaterMonth:
					dateTypes = 2;
					format1 = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
					calendarMonth.add(Calendar.MONTH, -1);
					durationPrev = format1.format(calendarMonth.getTime()).toUpperCase();
					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN,
							GraphType.WaterMonth, Color.parseColor("#58ACFA"));


					break;
				case WaterYear:
					dateTypes = 3;
					format1 = new SimpleDateFormat("yyyy", Locale.ENGLISH);
					calendarYear.add(Calendar.YEAR, -1);
					durationPrev = format1.format(calendarYear.getTime()).toUpperCase();
					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarYear.getTime(), 1, 12, GraphType.WaterYear, Color.parseColor("#58ACFA"));
					break;


				case SleepMonth:
					dateTypes = 2;
					format1 = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
					calendarMonth.add(Calendar.MONTH, -1);
					durationPrev = format1.format(calendarMonth.getTime()).toUpperCase();
					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarMonth.getTime(), 3, 5, GraphType.SleepMonth, Color.parseColor("#01579B"));


					break;

				case WaterHr:
					dateTypes = 0;
					calendarToday.add(Calendar.DATE, -1);

					durationPrev = format.format(calendarToday.getTime()).toUpperCase();
					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					onHomeScreenChangesListener.onDateChange(durationPrev, calendarToday.getTime());
					UpdateYesterdayDate(calendarToday);
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, GraphType.WaterHr, Color.parseColor("#58ACFA"));

					break;

				case SleepHr:
					dateTypes = 0;
					calendarToday.add(Calendar.DATE, -1);

					durationPrev = format.format(calendarToday.getTime()).toUpperCase();
					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					String dateLine3 = format.format(calendarToday.getTime()).toUpperCase();
					onHomeScreenChangesListener.onDateChange(dateLine3, calendarToday.getTime());
					UpdateYesterdayDate(calendarToday);
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarToday.getTime(), 30, 24, GraphType.SleepHr, Color.parseColor("#01579B"));

					break;

				case StepYear:
					dateTypes = 3;
					format1 = new SimpleDateFormat("yyyy", Locale.ENGLISH);
					calendarYear.add(Calendar.YEAR, -1);
					durationPrev = format1.format(calendarYear.getTime()).toUpperCase();
					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarYear.getTime(), 1, 12,
							GraphType.StepYear, Color.parseColor("#FFA500"));
					break;
				case CaloriesYear:
					dateTypes = 3;
					format1 = new SimpleDateFormat("yyyy", Locale.ENGLISH);
					calendarYear.add(Calendar.YEAR, -1);
					durationPrev = format1.format(calendarYear.getTime()).toUpperCase();

					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarYear.getTime(), 1, 12,
							GraphType.CaloriesYear, Color.parseColor("#DF0101"));
					break;
				case SkipYear:
					dateTypes = 3;
					format1 = new SimpleDateFormat("yyyy", Locale.ENGLISH);
					calendarYear.add(Calendar.YEAR, -1);
					durationPrev = format1.format(calendarYear.getTime()).toUpperCase();
					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarYear.getTime(), 1, 12,
							GraphType.SkipYear, Color.parseColor("#FFA500"));

					break;

				case SleepYear:
					dateTypes = 3;
					format1 = new SimpleDateFormat("yyyy", Locale.ENGLISH);
					calendarYear.add(Calendar.YEAR, -1);
					durationPrev = format1.format(calendarYear.getTime()).toUpperCase();

					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarYear.getTime(), 3, 12,
							GraphType.SleepYear, Color.parseColor("#01579B"));

					break;
			}

			// Runs after every case, so the join-date check decides last about the previous arrow.
			UpdateVisibilityPrevDate();

		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}

	}

	/**
	 * Hides the previous arrow when the active calendar is less than one whole day past the join
	 * date: 36 hours after gives 1 and keeps the arrow, 20 hours gives 0 and hides it. It never
	 * shows the arrow.
	 */
	public final void UpdateVisibilityPrevDate() {
		long diff = 0;
		long diffDays = 0;
		new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		String dateLines;
		dateLines = (String) CommonMethods.getPreferences(context, "joinedSinceNew", 2);
		SimpleDateFormat formatDateLine = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		Calendar calendarDateline = Calendar.getInstance();
		try {
			// A missing or bad join date is logged and leaves calendarDateline at now.
			calendarDateline.setTime(formatDateLine.parse(dateLines));

		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}

		// 0 day, 1 week, 2 month, 3 year; any other value leaves diffDays at 0, which hides the
		// arrow.
		if (dateTypes == 0) {
			diff = calendarToday.getTimeInMillis() - calendarDateline.getTimeInMillis();
			diffDays = diff / (24 * 60 * 60 * 1000);

		} else if (dateTypes == 1) {
			diff = calendarWeek.getTimeInMillis() - calendarDateline.getTimeInMillis();
			diffDays = diff / (24 * 60 * 60 * 1000);

		} else if (dateTypes == 2) {
			diff = calendarMonth.getTimeInMillis() - calendarDateline.getTimeInMillis();
			diffDays = diff / (24 * 60 * 60 * 1000);

		} else if (dateTypes == 3) {
			diff = calendarYear.getTimeInMillis() - calendarDateline.getTimeInMillis();
			diffDays = diff / (24 * 60 * 60 * 1000);
		}

		// Division truncates toward zero, so a calendar up to a day before the join date also
		// gives 0.
		if (diffDays <= 0) {
			imgPrevious.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Retitles the view Yesterday when the given day equals today minus one in dd MMM yyyy form
	 * and shows both arrows; otherwise nothing changes.
	 */
	public final void UpdateYesterdayDate(Calendar calendarToday) {
		ArrayList dateList = generateReqDates(calendarToday.getTime(), "dd MMM yyyy");
		// get yesterday date
		Calendar calendarY = Calendar.getInstance();
		calendarY.add(Calendar.DATE, -1);
		ArrayList yesterDate = generateReqDates(calendarY.getTime(), "dd MMM yyyy");
		// check yesterday date

		boolean isTodayData = yesterDate.get(0).equals(dateList.get(0));

		// Both arrows are shown, since yesterday has a next day.
		if (isTodayData) {
			txtDate.setText(getString(R.string.yester));
			imgNext.setVisibility(View.VISIBLE);
			imgPrevious.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the title and arrows for calendarToday and reports the date to the host; then, if
	 * btnToday's tag is the this-week label, moves calendarWeek to the week start and uses the tag
	 * as title, and any other tag except today becomes the title. A null tag throws at
	 * getTag().equals, which the catch logs after the day title has been set.
	 */
	public final void loadDefaultData() {
		try {
			SimpleDateFormat formatDateOnly = new SimpleDateFormat("dd MMM yyyy",
					Locale.ENGLISH);
			Date dateTemp = calendarToday.getTime();

			// set day text
			String dateLine = formatDateOnly.format(dateTemp).toUpperCase();
			CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadDefaultData " +
					dateLine);
			txtDate.setText(CommonMethods.getLocalizedString(context,dateLine));
			onHomeScreenChangesListener.onDateChange(dateLine, dateTemp);
			ArrayList calendarcurrentRes = generateReqDates(dateTemp, "dd MMM yyyy");

			imgPrevious.setVisibility(View.VISIBLE);
			// Index 0 is the given date and index 1 today; when they are equal the next arrow is
			// hidden.
			boolean isTodayData = calendarcurrentRes.get(0).equals(calendarcurrentRes.get(1));
			if (isTodayData) {
				imgNext.setVisibility(View.INVISIBLE);

			} else {
				imgNext.setVisibility(View.VISIBLE);

			}
			Calendar calendarNow = Calendar.getInstance();
			Date dateCal = calendarNow.getTime();
			ArrayList calendarcurrentRes1 = generateReqDates(dateCal, "dd MMM yyyy");
			// Shown day equal to today becomes Today.
			isTodayData = calendarcurrentRes1.get(0).equals(calendarcurrentRes.get(0));

			if (isTodayData) {
				txtDate.setText(getString(R.string.label_today));
			}
			UpdateYesterdayDate(calendarToday);

			// set week text
			if (btnToday.getTag().equals(getString(R.string.label_this_week))) {

				// Sets the weekday within calendarWeek's current week.
				calendarWeek.set(Calendar.DAY_OF_WEEK, result);
				calendarWeek.setFirstDayOfWeek(result);

				formatDateOnly.format(calendarWeek.getTime()).toUpperCase();

				Calendar mydynamicglobalDayTemp = (Calendar) calendarWeek.clone();

				// A week start that falls after now is pulled back seven days so the current week
				// is shown.
				if (calendarWeek.getTime().getTime() > System.currentTimeMillis()) {
					calendarWeek.add(Calendar.DATE, -7);
				}
				mydynamicglobalDayTemp.add(Calendar.DATE, 6);

				formatDateOnly.format(mydynamicglobalDayTemp.getTime()).toUpperCase();

				txtDate.setText(CommonMethods.getLocalizedString(context,btnToday.getTag().toString()));
			} else if (!btnToday.getTag().equals(getString(R.string.label_today))) {
				txtDate.setText(CommonMethods.getLocalizedString(context,btnToday.getTag() + ""));
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	/**
	 * Returns two upper-case strings in the given pattern: the given date first and today second.
	 * The dateFormat parameter is reused to hold today's text.
	 */
	public final ArrayList generateReqDates(Date givenDate, String dateFormat) {
		ArrayList result = new ArrayList();
		// formatter for the requested pattern
		SimpleDateFormat formatDateOnly = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
		// get given date in requested format
		String requestedDate = formatDateOnly.format(givenDate).toUpperCase();
		// get current date in requested format
		dateFormat = formatDateOnly.format(Calendar.getInstance().getTime()).toUpperCase();
		result.add(requestedDate);
		result.add(dateFormat);
		return result;
	}

	/**
	 * Moves to the first day of the week containing calendarWeekTemp, using result as the week
	 * start, stores that day in calendarWeek and returns [start, end] as text, with the end capped
	 * at today. With result 2 (Monday) on a Thursday (5), 2 - 5 = -3 days gives that week's
	 * Monday, and the end is Monday + 6, or today if that comes sooner.
	 */
	public final ArrayList calculateStartEndDateWeek(SimpleDateFormat formatDateOnly, Calendar calendarWeekTemp) {
		ArrayList result = new ArrayList();
		// Sets year, month and day to their own values; the time of day is kept.
		calendarWeekTemp.set(calendarWeekTemp.get(Calendar.YEAR), calendarWeekTemp.get(Calendar.MONTH),
				calendarWeekTemp.get(Calendar.DATE));
		formatDateOnly.format(calendarWeekTemp.getTime());

		Calendar calendar = (Calendar) calendarWeekTemp.clone();
		calendar.setFirstDayOfWeek(this.result);
		calendar.getFirstDayOfWeek();
		calendar.get(Calendar.DAY_OF_WEEK);

		// Adds the difference between the first day of week and the current weekday to land on the
		// week start.
		calendar.add(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek() - calendar.get(Calendar.DAY_OF_WEEK));

		Calendar mydynamicglobalDayTemp2 = (Calendar) calendar.clone();
		mydynamicglobalDayTemp2.add(Calendar.DAY_OF_YEAR, 6);

		new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		formatDateOnly.format(calendar.getTime());
		formatDateOnly.format(mydynamicglobalDayTemp2.getTime());

		calendarWeek = Calendar.getInstance();

		calendarWeek.setTime(calendar.getTime());

		String startDate = formatDateOnly.format(calendar.getTime());
		String endDate;
		// A week end after now is replaced by today's date.
		if (mydynamicglobalDayTemp2.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
			endDate = formatDateOnly.format(Calendar.getInstance().getTime());
		} else {
			endDate = formatDateOnly.format(mydynamicglobalDayTemp2.getTime());
		}
		result.add(startDate);
		result.add(endDate);
		return result;
	}
    public TextView mTvFollowed;


    /**
     * Same week start and capped end as calculateStartEndDateWeek, plus two timestamps at indexes
     * 2 and 3: 20:00:00 on the day before the week start and 19:59:00 on the sixth day after it.
     */
    public final ArrayList calculateStartEndDateWeekForSleep(SimpleDateFormat sdf, Calendar calendar) {
        ArrayList arrayList = new ArrayList();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        Calendar calendar1 = (Calendar) calendar.clone();
        calendar1.setFirstDayOfWeek(result);
        calendar1.add(Calendar.DAY_OF_WEEK, calendar1.getFirstDayOfWeek() - calendar1.get(Calendar.DAY_OF_WEEK));

        Calendar calendar2 = (Calendar) calendar1.clone();
        calendar2.add(Calendar.DAY_OF_YEAR, 6);

        SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        calendarWeek = Calendar.getInstance();
        calendarWeek.setTime(calendar1.getTime());

        String startDate = sdf.format(calendar1.getTime());
        String endDate;
        if (calendar2.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
            endDate = sdf.format(Calendar.getInstance().getTime());
        } else {
            endDate = sdf.format(calendar2.getTime());
        }

        // The start timestamp moves one day back to the evening before the week starts.
        calendar1.add(Calendar.DAY_OF_YEAR, -1);
        calendar1.set(Calendar.HOUR_OF_DAY, 20);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);

        String startTimestamp = sdfFormat.format(calendar1.getTime());

        // The end timestamp closes one minute before 20:00 on the last day.
        calendar2.set(Calendar.HOUR_OF_DAY, 19);
        calendar2.set(Calendar.MINUTE, 59);
        calendar2.set(Calendar.SECOND, 0);

        String endTimestamp = sdfFormat.format(calendar2.getTime());

        arrayList.add(startDate);
        arrayList.add(endDate);
        arrayList.add(startTimestamp);
        arrayList.add(endTimestamp);
        return arrayList;
    }

    /**
     * Splits the yyyy-MM-dd start and end and logs their day numbers with a MMM yy label; no view
     * is changed.
     */
    public final void setWeekTitle(ArrayList calanderListWeek) {
        String weekStartDate = (String) calanderListWeek.get(0);
        String weekEndDate = (String) calanderListWeek.get(1);
        String[] stSDate = weekStartDate.split("-");
        String[] stEDate = weekEndDate.split("-");
        String strSDate = stSDate[2];
        String strEDate = stEDate[2];

        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.valueOf(stSDate[0]), Integer.valueOf(stSDate[1]) - 1, Integer.valueOf(stSDate[2]));
        SimpleDateFormat sdf = new SimpleDateFormat("MMM yy", Locale.ENGLISH);
        String[] valueMonth = sdf.format(calendar.getTime()).split(" ");
        CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 setWeekTitle " + strSDate + "-" + strEDate + " " + valueMonth[0] + "'" + valueMonth[1]);
    }

    /**
     * Shrinks every odd-numbered word after the first to half size, so in "7 h 30 m" the words h
     * and m are smaller. A span goes at the first occurrence of its word in the text. Text of one
     * word is returned unstyled.
     */
    public final SpannableString getDualStyledText(String text) {
        StringTokenizer tokenizer = new StringTokenizer(text.trim(), " ");
        int loop = tokenizer.countTokens() - 1;
        SpannableString ss = new SpannableString(text);
        // loop is the number of words after the first.
        if (loop > 0) {
            String[] strings = text.trim().split(" ");
            for (int i = 1; i <= loop; i++) {
                if (i % 2 != 0)
                    ss.setSpan(new RelativeSizeSpan(.5f), text.indexOf(strings[i]), text.indexOf(strings[i]) + strings[i].length(), 0); // set size
            }
        }
        return ss;
    }

    /**
     * Reloads the followed days whenever the calendar shows another month.
     */
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        showHabitDetail(date);
    }

    /**
     * Loads that month's habit row on the thread pool; ShowHabitDetailTask then decorates the
     * calendar.
     */
    public final void showHabitDetail(CalendarDay date) {
        new ShowHabitDetailTask(date).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Splits days 1 to 31 into followed and not followed from monthlyProgress, e.g. 6 has bits 1
     * and 2 set, so days 1 and 2 get the progress decorator and the rest the transparent one.
     * month is 1-based on entry.
     */
    public final void setMonthlyProgress(long monthlyProgress, int month, int selectedYear) {
        ArrayList<String> mDatesArray = new ArrayList<>();
        ArrayList<String> defaultDatesArray = new ArrayList<>();

        // bit i of monthlyProgress marks day i of the month as followed
        for (int i = 1; i < 32; i++) {
            if ((monthlyProgress & (1 << i)) != 0) {
                Calendar cal = Calendar.getInstance();
                // month - 1 converts back to Calendar's 0-based month.
                cal.set(selectedYear, month - 1, i);
                String currentDate = DateTimeUtils.millisToDateFormat(cal.getTimeInMillis(), "yyyy-MM-dd");
                mDatesArray.add(currentDate);
            } else {
                Calendar cal = Calendar.getInstance();
                cal.set(selectedYear, month - 1, i);
                String currentDate = DateTimeUtils.millisToDateFormat(cal.getTimeInMillis(), "yyyy-MM-dd");
                defaultDatesArray.add(currentDate);
            }
        }

        mCalendarView.addDecorators(new OneDayProgressDecorator(context, mDatesArray), new DefaultTransparentCalendarDecorator(context, defaultDatesArray));
        // Clicks and the touch listener are turned off after decorating.
        mCalendarView.setClickable(false);
        mCalendarView.setOnTouchListener(null);
    }


    /**
     * Shows the followers card when the habit asks for it: count and label first, cached followers
     * next, then a network refresh that caches and redraws them. Content cards are fetched at the
     * end in every case.
     */
    public final void fetchHabitFollowers() {
        if (mHabit != null && mHabit.isShowFollowersCard()) {
            llHabitFollower.setVisibility(View.VISIBLE);
            tvTotalHabitFollowers.setText("" + mHabit.getFollowerCount());
            if (mHabit != null && !TextUtils.isEmpty(mHabit.getFollowerCount()) && !mHabit.getFollowerCount().equalsIgnoreCase("1")) {
                // Any count other than empty or "1" appends S to the label.
                tvHabitFollowerLabel.setText(mActivity.getResources().getString(R.string.lbl_follower) + "S");
            }
            REQUEST requestId = REQUEST.FETCH_HABIT_FOLLOWERS;
            // Cache keyed by request and relation id gives a list at once, before the network
            // reply.
            String cachedResponse = CacheUtil.retrieve(requestId, mHabit.getRelId());
            if (!TextUtils.isEmpty(cachedResponse)) {
                HabitFollowersResponse responseFollowers = CacheUtil.getGson().fromJson(cachedResponse, HabitFollowersResponse.class);
                ArrayList<HabitFollowersResponse.Follower> followerList = responseFollowers.getData().getFollowers();
                notifyList(followerList);
            }

            // Without a network only the cached list is shown.
            if (CommonMethods.isNetworkAvailable(mActivity)) {
                Map<String, Object> requestMap = NetworkManager.getInstance().getRequestQueryMap();
                requestMap.put("userHabitRelId", mHabit.getRelId());
                NetworkManager.getInstance().request(
                        mActivity.getApplicationContext(),
                        requestMap,
                        requestId,
                        new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST requestId, Response response) {
                                try {
                                    HabitFollowersResponse habitFollowersResponse = (HabitFollowersResponse) response.body();
                                    if (habitFollowersResponse != null && habitFollowersResponse.getCode() == 200) {
                                        if (habitFollowersResponse.getData() != null) {
                                            CacheUtil.cache(new CacheAPI(requestId, mHabit.getRelId(), CacheUtil.TYPE.DYNAMIC, habitFollowersResponse));
                                            ArrayList<HabitFollowersResponse.Follower> followerList = habitFollowersResponse.getData().getFollowers();
                                            notifyList(followerList);
                                        }
                                    }
                                } catch (Exception e) {
                                    CommonMethods.printStackTrace(e);
                                }
                            }

                            @Override
                            public void onFailure(REQUEST requestId, Response response) {

                            }
                        });
            }
        } else {
            llHabitFollower.setVisibility(View.GONE);
        }
        // Runs whether or not the followers card is shown.
        fetchBlogs(mHabit.getHabitIdApi());
    }

    /**
     * Requests the feature page for this habit (type habit, page 1) and splits its cards by card
     * position into top, middle and bottom lists. The bottom list is always set, even when empty;
     * the top and middle lists are shown only when not empty.
     */
    public final void fetchBlogs(String habitId) {
        try {
            if (CommonMethods.isNetworkAvailable(getActivity())) {
                Map<String, Object> requestMap = NetworkManager.getInstance().getRequestQueryMap();
                JSONObject object = new JSONObject();
                object.put("type", "habit");
                object.put("id", habitId);

                requestMap.put("fai", object.toString());
                requestMap.put("pageId", 1);

                String sub_url = CommonMethods.getPlayEndpoint(getActivity(), "key_fetch_page_byfeatures");
                NetworkManager.getInstance().request(getActivity().getApplicationContext(),
                        sub_url, requestMap, REQUEST.FETCH_PAGE_BY_FEATURES, new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request_id, Response response) {
                                // Skipped once the fragment is no longer attached.
                                if (getActivity() != null) {
                                    FetchHealthStoreComponentsResponse fetchHealthStoreComponentsResponse = (FetchHealthStoreComponentsResponse) response.body();
                                    if (fetchHealthStoreComponentsResponse.getCode() == 200) {
                                        List<Card> cardsObjects = fetchHealthStoreComponentsResponse.getData().getCards();
                                        ArrayList<Card> cardList = (ArrayList<Card>) cardsObjects;
                                        ArrayList<Card> cardListTop = new ArrayList<>();
                                        ArrayList<Card> cardListMiddle = new ArrayList<>();
                                        ArrayList<Card> cardListBottom = new ArrayList<>();
                                        for (int i = 0; i < cardList.size(); i++) {
                                            // Position 0 goes to the top list, 1 to the middle
                                            // list, anything else to the bottom list.
                                            if(cardList.get(i).getCardMetadata().getCardPosition() == 0){
                                                cardListTop.add(cardList.get(i));
                                            }else if(cardList.get(i).getCardMetadata().getCardPosition() == 1){
                                                cardListMiddle.add(cardList.get(i));
                                            }else{
                                                cardListBottom.add(cardList.get(i));
                                            }
                                        }
                                        setAnalyticsData();
                                        setData(cardListBottom, request_id);
                                        if(cardListTop.size()>0){
                                            rvBlogsTop.setVisibility(View.VISIBLE);
                                            setDataTop(cardListTop, request_id);
                                        }
                                        if(cardListMiddle.size()>0){
                                            rvBlogsMiddle.setVisibility(View.VISIBLE);
                                            setDataMiddle(cardListMiddle, request_id);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(REQUEST request_id, Response throwable) {

                            }
                        });
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Reads the analytics screen name and prefix from preferences.
     */
    public final void setAnalyticsData() {
        mScreen = (String) CommonMethods.getPreferences(getActivity(), "analyticsScreenChatBookmark", 2);
        analyticsPrefix = (String) CommonMethods.getPreferences(getActivity(), "analyticsPrefixChatBookmark", 2);
    }

    /**
     * Vertical list of bottom cards with nested scrolling off, so the outer scroll view moves
     * them.
     */
    public final void setData(ArrayList<Card> cardListBottom, REQUEST requestId) {
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity());
        rvBlogs.setLayoutManager(horizontalLayoutManager);
        GenericFoodStoreCardAdapter genericStoreCardAdapter = new GenericFoodStoreCardAdapter(getActivity(), cardListBottom, "Graphs", null, getChildFragmentManager(), requestId, "opensans_regular", "Graphs", false, "");
        rvBlogs.setAdapter(genericStoreCardAdapter);
        rvBlogs.setNestedScrollingEnabled(false);
        rvBlogs.setFocusable(false);
    }
    public final void setDataMiddle(ArrayList<Card> cardListMiddle, REQUEST requestId) {
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity());
        rvBlogsMiddle.setLayoutManager(horizontalLayoutManager);
        GenericFoodStoreCardAdapter genericStoreCardAdapter = new GenericFoodStoreCardAdapter(getActivity(), cardListMiddle, "Graphs", null, getChildFragmentManager(), requestId, "opensans_regular", "Graphs", false, "");
        rvBlogsMiddle.setAdapter(genericStoreCardAdapter);
        rvBlogsMiddle.setNestedScrollingEnabled(false);
        rvBlogsMiddle.setFocusable(false);
    }
    public final void setDataTop(ArrayList<Card> cardListTop, REQUEST requestId) {
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity());
        rvBlogsTop.setLayoutManager(horizontalLayoutManager);
        GenericFoodStoreCardAdapter genericStoreCardAdapter = new GenericFoodStoreCardAdapter(getActivity(), cardListTop, "Graphs", null, getChildFragmentManager(), requestId, "opensans_regular", "Graphs", false, "");
        rvBlogsTop.setAdapter(genericStoreCardAdapter);
        rvBlogsTop.setNestedScrollingEnabled(false);
        rvBlogsTop.setFocusable(false);
    }

    /**
     * Keeps the first six followers, so 10 followers show entries 0 to 5. A null or empty list
     * leaves the current entries.
     */
    public final void notifyList(ArrayList<HabitFollowersResponse.Follower> followerList) {
        if (followerList != null && followerList.size() > 0) {
            listHabitFollower.clear();
            // subList(0, 6) takes indexes 0 to 5.
            if (followerList.size() >= 6) {
                listHabitFollower.addAll(followerList.subList(0, 6));
            } else {
                listHabitFollower.addAll(followerList);
            }
            adapterHabitFollower.notifyDataSetChanged();
        }
    }

    /**
     * An avatar tap opens the same longest-streak list as the card.
     */
    @Override
    public void onProfileClick() {
        openFriendsLongestStreakActivity();
    }

    /**
     * Passes the habit title and relation id to the longest-streak screen.
     */
    public final void openFriendsLongestStreakActivity() {
        Intent intent = new Intent(getActivity(), FriendsLongestStreakActivity.class);
        intent.putExtra("TITLE", mHabit.getTitle());
        intent.putExtra("HABIT_REL_ID", mHabit.getRelId());
        startActivity(intent);
    }

    /**
     * Shows the streak numbers unless dataStatus is "new", which shows dashes, and sets the ring
     * to followed over total days rounded, so 7 of 30 gives 23%. A habit with a description stores
     * true under habit_<relId> in preferences.
     */
    public final void showHabitDetails(Habits.Data.Habit mHabit) {
        if (mHabit.getDescription() != null && !mHabit.getDescription().equalsIgnoreCase("")) {
            CommonMethods.saveBooleanPreferences(getActivity(), "habit_" + mHabit.getRelId(), true);
        }
        // dataStatus must not be null, as equalsIgnoreCase is called on it.
        if (!mHabit.getDataStatus().equalsIgnoreCase("new")) {
            mTvFollowed.setText(getDisplayNumbersInKFormat(mHabit.getFollowedDays()));
            mTvTotalDays.setText(getDisplayNumbersInKFormat(mHabit.getTotalDays()));
            mTvCurrentStreak.setText(getDisplayNumbersInKFormat(mHabit.getCurrentStreak()));
            mTvLongestStreak.setText(getDisplayNumbersInKFormat(mHabit.getLongestStreak()));
        } else {
            mTvFollowed.setText("- -");
            mTvTotalDays.setText("- -");
            mTvCurrentStreak.setText("- -");
            mTvLongestStreak.setText("- -");
        }
        int progress = 0;
        try {
            // Zero total days skips the division and leaves the ring text at 0%.
            if (mHabit.getTotalDays() != 0) {
                int round = Math.round(mHabit.getFollowedDays() * 100f / mHabit.getTotalDays());
                mProgressBar.setProgressWithAnimation(round);
                progress = round;
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            mProgressBar.setProgress(0);
        }
        mProgressBar.setText(Html.fromHtml("<p><br /><br /><font color='#333333'><big><big><big><big>" + progress + "%</big></big></big></big></font><br /><font color='#808080'>" + getString(R.string.flwwed) + "</font></p>"));
    }

    /**
     * Returns the plain decimal text, so 1500 stays "1500".
     */
    public final String getDisplayNumbersInKFormat(long numbers) {
        return String.valueOf(numbers);
    }

    /**
     * Loads the streak data for one day on the thread pool.
     */
    public final void showHabitDetail(Calendar date) {
        new ShowHabitDetailTasks(date).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Creates the horizontal products list and attaches the paging scroll listener;
     * linearLayoutManager is set here for that listener.
     */
    public final void initRecyclerView(ArrayList listSellerRecommended) {
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        productsRecyclerView.setLayoutManager(linearLayoutManager);
        MyFoodItemRecyclerViewAdapter mMyFoodItemRecyclerViewAdapter = new MyFoodItemRecyclerViewAdapter(getActivity(), listSellerRecommended, false, "HabitDetail_HabitDescription", 1, "", "Store", 0, "", -1, null, null, 1);
        productsRecyclerView.setAdapter(mMyFoodItemRecyclerViewAdapter);
        productsRecyclerView.addOnScrollListener(mScrollListener);
    }

    /**
     * Requests one page of products for this habit. On a reply it removes a trailing loader card,
     * appends the products, an optional separator item and a new loader card, then creates the
     * list for the first page or refreshes it. isLoading is cleared in both callbacks.
     */
    public final void fetchRecommendedProducts(boolean isFirst) {
        try {
            if (CommonMethods.isNetworkAvailable(getActivity())) {
                Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
                params.put("typeId", mHabit.getHabitIdApi());
                params.put("type", "habit");
                params.put("pageId", pageId);

                NetworkManager.getInstance().request(getActivity().getApplicationContext(),
                        params,
                        REQUEST.FETCH_RELATED_PRODUCT, new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request_id, Response response) {
                                try {
                                    if (response.body() instanceof StoreFetchRecommendationResponse) {
                                        if (listSellerRecommended.size() > 0) {
                                            // drop the trailing loader card before appending the new page
                                            int lastPosition = listSellerRecommended.size() - 1;
                                            // Only the last item is checked, so at most one loader
                                            // card is removed per page.
                                            if (((HealthProduct) listSellerRecommended.get(lastPosition)).isLoaderCard()) {
                                                listSellerRecommended.remove(lastPosition);
                                                if (productsRecyclerView.getAdapter() != null) {
                                                    productsRecyclerView.getAdapter().notifyItemRemoved(lastPosition);
                                                }
                                            }
                                        }
                                        StoreFetchRecommendationResponse fetchRecommendationResponse = (StoreFetchRecommendationResponse) response.body();
                                        if (fetchRecommendationResponse != null && fetchRecommendationResponse.getCode() == 200) {
                                            if (fetchRecommendationResponse.getData() != null) {
                                                if (fetchRecommendationResponse.getData().getProducts() != null && fetchRecommendationResponse.getData().getProducts().size() > 0) {
                                                    listSellerRecommended.addAll(fetchRecommendationResponse.getData().getProducts());
                                                    if(fetchRecommendationResponse.getData().isShowSeparator()){
                                                        // Separator item built from the separator text when
                                                        // the page asks for one.
                                                        listSellerRecommended.add(new HealthProduct(true, fetchRecommendationResponse.getData().getSeparatorText()));
                                                    }

                                                    // The loader card at the end marks that more pages
                                                    // can follow.
                                                    HealthProduct mLoaderObject = new HealthProduct();
                                                    mLoaderObject.setLoaderCard(true);
                                                    listSellerRecommended.add(mLoaderObject);
                                                    if (isFirst)
                                                        initRecyclerView(listSellerRecommended);
                                                    else if (productsRecyclerView.getAdapter() != null)
                                                        productsRecyclerView.getAdapter().notifyDataSetChanged();

                                                    if (!TextUtils.isEmpty(fetchRecommendationResponse.getData().getPageTitle()))
                                                        relatedProductsTitle.setText(fetchRecommendationResponse.getData().getPageTitle());

                                                    products_layout.setVisibility(View.VISIBLE);

                                                    boolean objectStatus = false;
                                                    int defaultObjectPosition = 0;
                                                    // Starts at the last index, so only the loader card
                                                    // just added is examined.
                                                    for (int i = listSellerRecommended.size() - 1; i < listSellerRecommended.size(); i++) {
                                                        HealthProduct object = (HealthProduct) listSellerRecommended.get(i);
                                                        if (object.isShowSeparator()) {
                                                            objectStatus = true;
                                                            defaultObjectPosition = i;
                                                        }
                                                        if (objectStatus) {
                                                            defaultObjectPosition++;
                                                            listSellerRecommended.add(defaultObjectPosition, new HealthProduct());
                                                        }
                                                    }
                                                    if (isFirst)
                                                        initRecyclerView(listSellerRecommended);
                                                    else
                                                        productsRecyclerView.getAdapter().notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    CommonMethods.printStackTrace(e);
                                }
                                // Cleared after every reply, even when the body could not be read.
                                isLoading = false;
                            }

                            @Override
                            public void onFailure(REQUEST request_id, Response throwable) {
                                isLoading = false;
                                if (throwable != null && throwable.message() != null)
                                    CommonMethods.printLog("", "onFailure", throwable.message());
                            }
                        });
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        isLoading = false;
    }
    public View dividerSleep3;

	/**
	 * Returns all five choices to their default icon and text colour before one is highlighted.
	 */
	public final void resetAllRatingButtons() {
		tvRating1.setTextColor(getResources().getColor(R.color.title_fontColor_one));
		ivRating1.setImageResource(R.drawable.default_rating1);

		tvRating2.setTextColor(getResources().getColor(R.color.title_fontColor_one));
		ivRating2.setImageResource(R.drawable.default_rating2);

		tvRating3.setTextColor(getResources().getColor(R.color.title_fontColor_one));
		ivRating3.setImageResource(R.drawable.default_rating3);

		tvRating4.setTextColor(getResources().getColor(R.color.title_fontColor_one));
		ivRating4.setImageResource(R.drawable.default_rating4);

		tvRating5.setTextColor(getResources().getColor(R.color.title_fontColor_one));
		ivRating5.setImageResource(R.drawable.default_rating5);
	}

    /**
     * Highlights the chosen rating, saves it on the local sleep record, hides the check card and,
     * when online, sends the rating with the server and local ids to the replace-sleep request. A
     * record without its ids logs the error and saves nothing.
     */
    public final void hanldeRatingClick(View v, int id) {
		resetAllRatingButtons();
		int drawableResource = -1;
		ImageView imageView = null;
		TextView textView = null;
		if (id == R.id.llRating1) {
			userGivenRating = 1;
			drawableResource = R.drawable.selected_rating1;
			// Looks inside the tapped row for its own icon and label.
			imageView = (ImageView) v.findViewById(R.id.ivRating1);
			textView = (TextView) v.findViewById(R.id.tvRating1);
		} else if (id == R.id.llRating2) {
			userGivenRating = 2;
			drawableResource = R.drawable.selected_rating2;
			imageView = (ImageView) v.findViewById(R.id.ivRating2);
			textView = (TextView) v.findViewById(R.id.tvRating2);
		} else if (id == R.id.llRating3) {
			userGivenRating = 3;
			drawableResource = R.drawable.selected_rating3;
			imageView = (ImageView) v.findViewById(R.id.ivRating3);
			textView = (TextView) v.findViewById(R.id.tvRating3);
		} else if (id == R.id.llRating4) {
			userGivenRating = 4;
			drawableResource = R.drawable.selected_rating4;
			imageView = (ImageView) v.findViewById(R.id.ivRating4);
			textView = (TextView) v.findViewById(R.id.tvRating4);
		} else if (id == R.id.llRating5) {
			userGivenRating = 5;
			drawableResource = R.drawable.selected_rating5;
			imageView = (ImageView) v.findViewById(R.id.ivRating5);
			textView = (TextView) v.findViewById(R.id.tvRating5);
		}



		// Chosen icon gets its selected drawable and its label turns black.
		imageView.setImageResource(drawableResource);
		textView.setTextColor(Color.BLACK);
		CommonMethods.timeToast(getActivity(), "Thank you for your feedback");

        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.SleepQuality, "Rating", Integer.toString(userGivenRating)));

		// Local update keyed by the record's local sleep id.
		ContentValues values = new ContentValues();
		values.put("userId", ProfileData.getUserId(getActivity()));
		values.put("rating", userGivenRating);
		try {
			String localSleepId = sleepDataLAstRecord.getString("l_sleepLogId");
			String sleepId = sleepDataLAstRecord.getString("sleepLogId");
			databaseHandler.updateLoggedSleep(getActivity(), values, localSleepId);

            sleepDetailSection.setVisibility(View.GONE);
            // Stores the closed flag under CLOSE_FORE_SERVICE after the rating is saved locally.
            CommonMethods.saveStringPreferences(context, CommonEnviornment.CLOSE_FORE_SERVICE,"closed");
			// Offline, the rating stays only in the local database.
			if (CommonMethods.isNetworkAvailable(getActivity())) {
				JSONArray dataArray = new JSONArray();
				JSONObject locDataObj = new JSONObject();
				try {
					locDataObj.put("rating", userGivenRating);
					locDataObj.put("serverSleepId", sleepId);
					locDataObj.put("localSleepId", localSleepId);
					dataArray.put(locDataObj);
					editSleepOnServerTask(dataArray.toString());
				} catch (JSONException e) {
					CommonMethods.printStackTrace(e);
				}
			}
		} catch (JSONException e) {
			CommonMethods.printStackTrace(e);
		}

	}

	/**
	 * Opens LogSleepActivity for result 800 with the record's local id, server id, bed and rise
	 * times and the shown date as edit1, edit2, edit3, edit4 and edit8.
	 */
	public final void callSleepLogWithEdit() {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.SleepAccuracy, "Uncheck"));
		try {
			String bedTime = sleepDataLAstRecord.getString("sleptTime");
			String riseTime = sleepDataLAstRecord.getString("awakeTime");
			String localSleepId = sleepDataLAstRecord.getString("l_sleepLogId");
			String sleepId = sleepDataLAstRecord.getString("sleepLogId");
			Intent intent = new Intent(getActivity(), LogSleepActivity.class);
			intent.putExtra("edit1", localSleepId);
			intent.putExtra("edit2",sleepId);

			intent.putExtra("edit3",bedTime);
			intent.putExtra("edit4",riseTime);
			intent.putExtra("edit8", CustomDateFormat.getDateDdMmmYyyy().format(calendarToday.getTime()));
			// Request code 800 identifies this editor result.
			startActivityForResult(intent, 800);
		} catch (JSONException e) {
			CommonMethods.printStackTrace(e);
		}
	}

	/**
	 * Shows a progress dialog, sends the data JSON and, on code 200, marks each returned local
	 * record as old with its server id. The dialog is dismissed on success and on failure.
	 */
	public final void editSleepOnServerTask(String data) {
		final ProgressDialog mDialog = new ProgressDialog(context);
		mDialog.setMessage(getString(R.string.progressMessage));
		mDialog.show();
		CommonMethods.printLog("d", "ColumnChartActivityV2", "replaceSleep request: " + data);
		Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
		queryMap.put("data", data);
		NetworkManager.getInstance().request(getActivity(), queryMap, REQUEST.REPLACE_SLEEP, new NetworkManager.RequestCallback() {
			@Override
			public void onSuccess(REQUEST request, Response response) {
				try {
					AddSleepResponse sleepResponse = (AddSleepResponse) response.body();
					if (sleepResponse.getCode() == Integer.parseInt("200")) {
						// One local update per record returned by the server.
						for (AddSleepData sData : sleepResponse.getData()) {

							ContentValues values = new ContentValues();
							values.put("status", "old");
							values.put("sleepLogId", sData.getServerSleepId());
							int val = databaseHandler.updateLoggedSleep(context, values, sData.getLocalSleepId());
							CommonMethods.printLog("d", "ColumnChartActivityV2", "" + val + " record(s) updated with sleep id = " + sData.getLocalSleepId());
						}
					}
				} catch (Exception e) {
					CommonMethods.printStackTrace(e);
				}
				// Dismissed after the updates, whether or not they succeeded.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onFailure(REQUEST request, Response response) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Displays the bed and rise Time
	 *
	 * @param sleepTime Bed Time value
	 * @param awakeTime Rise Time value
	 */
    public final void setBedRiseTime(String sleepTime, String awakeTime) {
        // Shows the bed and rise row and appends two tiles to statsList, after the five stage
        // tiles showSleepData added, so the grid shows stages, then bed and rise, then the vitals
        // averages.
        laySummary3.setVisibility(View.VISIBLE);
        dividerSleep3.setVisibility(View.VISIBLE);
        lblSleepSummary5.setText("Bed Time  ");
        lblSleepSummary6.setText("Rise Time  ");
        txtSleepSummary5.setText(getDualStyledText(sleepTime));
        txtSleepSummary6.setText(getDualStyledText(awakeTime));
        SleepStatsModel bedTime = new SleepStatsModel();
        bedTime.setTxtLabel("Bed Time  ");
        bedTime.setTxtValue(getDualStyledText(sleepTime));
        statsList.add(bedTime);
        SleepStatsModel riseTime = new SleepStatsModel();
        riseTime.setTxtLabel("Rise Time  ");
        riseTime.setTxtValue(getDualStyledText(awakeTime));
        statsList.add(riseTime);
    }

    /**
     * Hides the row only; tiles already appended stay in statsList.
     */
    public final void setBedRiseTimeViewGone() {
        laySummary3.setVisibility(View.GONE);
        dividerSleep3.setVisibility(View.GONE);
    }

	/**
	 * Block option numbers: 1 steps and 5 sleep open their habit graphs by stored habit id, 2 HR,
	 * 3 BP, 6 temperature and 7 SpO2 open other graphs, and 4 opens the ECG report for result
	 * 1002; any other number does nothing.
	 */
	@Override
	public void onOptionClick(int option) {
		switch (option) {
			case 1:
				int  stepsHabitID = (int) CommonMethods.getPreferences(getActivity(), "steps_habit_id", 1);
				CommonMethods.moveToGraphDetail(getActivity(), String.valueOf(stepsHabitID));
				break;
			case 5:
				int  sleepHabitID = (int) CommonMethods.getPreferences(getActivity(), "sleep_habit_id", 1);
				CommonMethods.moveToGraphDetail(getActivity(), String.valueOf(sleepHabitID));
				break;
			case 2:
				CommonMethods.moveToOtherGraph(getActivity(), "HR");
				break;
			case 3:
				CommonMethods.moveToOtherGraph(getActivity(), "BP");
				break;
			case 4:
				Intent intent = new Intent(getActivity(), ECGReportActivity.class);
				startActivityForResult(intent, 1002);
				break;
			case 6:
				CommonMethods.moveToOtherGraph(getActivity(), "Temperature");
				break;
			case 7:
				CommonMethods.moveToOtherGraph(getActivity(), "Spo2");
				break;
		}
	}

	/**
	 * Sends the Sleep/Share analytics event and captures the sleep block at its current size for
	 * sharing.
	 */
	public void takeScreenShot() {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Share"));
        CommonMethods.takeSleepScreenShot(getActivity(), laySleepData, laySleepData.getHeight(), laySleepData.getWidth(), getActivity(), "Sleep");
    }

	/**
	 * Lays out statsList two tiles per row, each half the screen width; 7 tiles declare 7 / 2 + 1
	 * = 4 rows. The grid is emptied first, so a later call after more tiles are appended redraws
	 * all of them.
	 */
	public void loadDynamicStats(ArrayList objArraySleepStat) {
		layDynamicSleepStats.removeAllViews();
		int totalElementIntoAL = objArraySleepStat.size();
		// Integer division, so an odd tile count still fits through the + 1 row.
		int countRowLimit = totalElementIntoAL / 2;
		layDynamicSleepStats.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
		layDynamicSleepStats.setColumnCount(2);
		layDynamicSleepStats.setRowCount(countRowLimit + 1);
		Display display = this.getActivity().getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		display.getHeight();
		// Calculating Dynamic Rows and Columns , adding elements to GridLayout
		for (int i = 0, c = 0, r = 0; i < totalElementIntoAL; i++, c++) {
			// c and r track the column and row; c wraps to 0 after 2 and the row moves on.
			if (c == 2) {
				c = 0;
				r++;
			}
			LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View parentLayout = inflater.inflate(R.layout.item_layout_sleep_stats, layDynamicSleepStats, false);
			LinearLayout childLayout = (LinearLayout) parentLayout.findViewById(R.id.layStatsChild);

			TextView lblSleepType = (TextView) parentLayout.findViewById(R.id.lblSleepType);
			TextView txtSleepType = (TextView) parentLayout.findViewById(R.id.txtSleepType);

			SleepStatsModel sleepStats = (SleepStatsModel) objArraySleepStat.get(i);
			lblSleepType.setText(sleepStats.getTxtLabel());
			txtSleepType.setText(sleepStats.getTxtValue());
			// Uses the display width, not the grid's own width.
			childLayout.getLayoutParams().width = width / 2;
			childLayout.requestLayout();
			layDynamicSleepStats.addView(parentLayout);

			GridLayout.LayoutParams param = new GridLayout.LayoutParams();
			param.height = GridLayout.LayoutParams.WRAP_CONTENT;
			param.width = GridLayout.LayoutParams.WRAP_CONTENT;
			param.setGravity(Gravity.CENTER);
			param.columnSpec = GridLayout.spec(c);
			param.rowSpec = GridLayout.spec(r);
		}
	}
	//load SleepStats
	public final void loadDynamicSleepStats(HashMap map,String sleepGraphType) {
		// Appends five tiles in the order deep, light, REM, restless and total; the SleepHr type
		// uses per-night labels, any other type average labels. All four keys must hold Integers.
		int total = (Integer) map.get("SUM(almostAwake)") +
				(Integer) map.get("SUM(deepSleep)")
				+ (Integer) map.get("SUM(lightSleep)")
				+ (Integer) map.get("remSleep");
		String totalSleep = String.valueOf(total);
		SleepStatsModel deepSleep = new SleepStatsModel();
		if("SleepHr".equalsIgnoreCase(sleepGraphType)) {
			deepSleep.setTxtLabel(getActivity().getResources().getString(R.string.deep_slep));
		}else{
			deepSleep.setTxtLabel(getActivity().getResources().getString(R.string.avg_deep_sleep));
		}
		deepSleep.setTxtValue(getDualStyledText("  " + UnitDuration.getDisplayDuration(((Integer) map.get("SUM(deepSleep)")))));
		statsList.add(deepSleep);
		SleepStatsModel lightSleep = new SleepStatsModel();
		if("SleepHr".equalsIgnoreCase(sleepGraphType)) {
			lightSleep.setTxtLabel(getActivity().getResources().getString(R.string.light_slep));
		}else{
			lightSleep.setTxtLabel(getActivity().getResources().getString(R.string.avg_light_sleep));

		}
		lightSleep.setTxtValue(getDualStyledText("  " + UnitDuration.getDisplayDuration(((Integer) map.get("SUM(lightSleep)")))));
		statsList.add(lightSleep);
		SleepStatsModel remSleep = new SleepStatsModel();
		if("SleepHr".equalsIgnoreCase(sleepGraphType)) {
			remSleep.setTxtLabel(getActivity().getResources().getString(R.string.rem));
		}else{
			remSleep.setTxtLabel(getActivity().getResources().getString(R.string.avg_rem));
		}
		remSleep.setTxtValue(getDualStyledText("  " + UnitDuration.getDisplayDuration(((Integer) map.get("remSleep")))));
		statsList.add(remSleep);
		SleepStatsModel awakeSleep = new SleepStatsModel();
		if("SleepHr".equalsIgnoreCase(sleepGraphType)) {
			awakeSleep.setTxtLabel(getActivity().getResources().getString(R.string.almst_slep));
		}else{
			awakeSleep.setTxtLabel(getActivity().getResources().getString(R.string.avg_restless));
		}
		awakeSleep.setTxtValue(getDualStyledText("  " + UnitDuration.getDisplayDuration(((Integer) map.get("SUM(almostAwake)")))));
		statsList.add(awakeSleep);
		SleepStatsModel totalSl = new SleepStatsModel();
		if("SleepHr".equalsIgnoreCase(sleepGraphType)) {
			totalSl.setTxtLabel(getActivity().getResources().getString(R.string.total_sleep));
		}else{
			totalSl.setTxtLabel(getActivity().getResources().getString(R.string.avg_total_sleep));
		}
		totalSl.setTxtValue(getDualStyledText("  " + UnitDuration.getDisplayDuration(Integer.parseInt(totalSleep))));
		statsList.add(totalSl);
	}

	/**
	 * Bar height for a stage code: 1 gives 20, 4 gives 90, 6 gives 160, above 6 gives 240,
	 * anything else 0. It follows the same code ranges as the colour mapping, so a code's height
	 * and colour match.
	 */
	public final int getHChartSleepColumnValueForIntensity(int intensity) {
		int val = 0;
		if (intensity == 1) {
			val = 20;
		} else if (intensity == 4) {
			val = 90;
		} else if (intensity == 6) {
			val = 160;
		} else if (intensity > 6) {
			val = 240;
		}
		return val;
	}

    /**
     * Loads the habit row for the month shown, then marks followed days; with no row it still
     * decorates, marking every day as not followed. The +1 on the month is undone by
     * setMonthlyProgress, which passes month - 1 to Calendar.set.
     */
    public class ShowHabitDetailTask extends AsyncTask<Void, Void, Habits.Data.Habit> {

		public final CalendarDay date;

		public ShowHabitDetailTask(CalendarDay date) {
			this.date = date;
		}

		@Override
		public Habits.Data.Habit doInBackground(Void... params) {
			// Background query by relation id and the calendar of the shown month.
			return mDbHandler.getHabitDetail(getActivity(), mHabit.getRelId(), date.getCalendar());
		}

		@Override
		public void onPostExecute(Habits.Data.Habit habit) {
			super.onPostExecute(habit);
			if (null == habit) {
				// Zero marks every day as not followed.
				setMonthlyProgress(0, date.getMonth()+1, date.getYear());
			} else {
				setMonthlyProgress(habit.getCurrMonthCumuCheckins(), date.getMonth() + 1, date.getYear());
			}
		}
	}

    /**
     * Background load of the streak stats for one day; results are dropped unless the fragment is
     * still attached and resumed.
     */
    public class ShowHabitDetailTasks extends AsyncTask<Void, Void, Habits.Data.Habit> {

		public final Calendar date;

		public ShowHabitDetailTasks(Calendar date) {
			this.date = date;
		}

		@Override
		public Habits.Data.Habit doInBackground(Void... params) {
			return mDbHandler.getHabitDetail(getActivity(), mHabit.getRelId(), this.date);
		}

		@Override
		public void onPostExecute(Habits.Data.Habit habit) {
			super.onPostExecute(habit);
			// Avoids touching views after the fragment has left the screen.
			if (null != habit && null != getActivity() && isResumed()) {
				showHabitDetails(habit);
			}
		}
	}
}
//endregion
