package com.galridex.graph;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.galridex.activities.HabitDetailActivity;
import com.galridex.goalsHabits.models.HabitFollowersResponse;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.models.BlockModel;
import com.galridex.models.HeartRateModel;
import com.galridex.models.SleepStatsModel;
import com.galridex.models.SleepVitalGraphModel;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.widgets.CircularProgressBar;
import com.galridex.widgets.GalriDexRadioGroupGraph;
import com.highsoft.highcharts.common.HIColor;
import com.highsoft.highcharts.core.HIChartView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.galridex.graph.hChartUtils.HChartGraphsHelper;
import com.galridex.adapters.SleepGraphBlocksAdapter;
import com.galridex.adapters.MyFoodItemRecyclerViewAdapter;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.AppConstants;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.utils.DateTimeUtils;
import com.galridex.utils.UnitDateTime;
import com.galridex.utils.UnitDistance;
import com.galridex.utils.UnitDuration;
import com.galridex.utils.UnitNumbers;
import com.galridex.utils.UnitWaterLog;
import com.galridex.widgets.CalendarDecorators;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;
import com.branoza.GalriDex.database.DatabaseHandler;
import java.util.ArrayList;
import java.util.Calendar;
import org.json.JSONObject;
import com.branoza.GalriDex.R;
import java.text.SimpleDateFormat;
import java.util.Locale;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import com.galridex.generic.GenericUIActivity;
import com.galridex.models.AddSleepData;
import com.galridex.models.AddSleepResponse;
import com.galridex.models.WeekSleepData;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.galridex.temprature.models.SpO2Model;
import com.galridex.temprature.models.TempratureModel;
import java.util.Map;
import android.database.Cursor;
import android.text.TextUtils;
import com.galridex.activities.FriendsLongestStreakActivity;
import com.galridex.graph.graphsModels.DataPointModel;
import com.galridex.models.healthstore.StoreFetchRecommendationResponse;
import java.util.Date;
import org.json.JSONArray;
import com.google.gson.Gson;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import androidx.core.content.ContextCompat;
import com.highsoft.highcharts.common.hichartsclasses.HIOptions;
import java.text.ParseException;
import java.util.HashMap;
import java.util.StringTokenizer;
import org.json.JSONException;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.models.ProfileData;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import android.view.ViewGroup;
import com.galridex.ecg.ECGReportActivity;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import com.galridex.logsleep.LogSleepActivity;
import android.widget.CompoundButton;
import com.galridex.constants.AppUtils;
import com.network.NetworkManager;
import com.network.REQUEST;
import retrofit2.Response;
import com.galridex.interfaces.GalriDexCheckChangeListener;
import com.galridex.adapters.BlocksOptionsAdapter;
import com.galridex.adapters.HabitFollowerAdapter;

/**
 * Despite its name this is a Fragment. It acts as the click, data, calendar and adapter listener
 * for its own views.
 *
 * Fragment that draws one column chart per ChartRange and steps it forward one period at a time in
 * loadNextData. Day, week, month and year views each keep their own Calendar, so moving one view
 * never shifts another.
 *
 * A Fragment despite its name. It draws heart rate, SpO2 and sleep graphs and fills the habit
 * followers and related products cards.
 *
 * Fragment that renders habit and sleep charts and a month calendar. It listens for clicks, month
 * changes and async results.
 *
 * Fragment that binds and fills a chart screen. It also serves as the click, chart, adapter and
 * network callback target for the views it binds. The view fields are public and stay null until
 * bindViews() has run.
 *
 * Despite the name, this is a Fragment hosted by HabitDetailActivity. It shows one habit's chart
 * with day, week, month and year paging, sleep stats and a vitals list, and it handles the click
 * and callback interfaces for those views.
 *
 * Fragment showing one metric as a column chart for a chosen range, with summary cards above the
 * chart.
 *
 * Fragment showing a habit's chart for one metric over a day, week, month or year. It also handles
 * taps, data callbacks, options, calendar dates and pickers.
 */
public class ColumnChartActivityV2 extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener, BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener {

    /**
     * Sleep and Steps have their own layouts in updateSectionVisibility. The other metrics share
     * one layout.
     *
     * Selects the metric used for analytics labels and for the toolbar update in onCreateView.
     */
    public enum ChartMetric {
        /**
         * loadGraphData maps the graphType argument 0 to Steps, 1 to Water, 2 to Sleep, 3 to
         * Calories and 4 to Skip. Any other value leaves metric as it was, which is null on a
         * first load, and then none of the chart branches in loadGraphData runs.
         */
        Steps,
        Calories,
        Water,
        Sleep,
        Skip
    }

    /**
     * renderSleepGraph draws only SleepWeek, SleepMonth and SleepYear.
     *
     * showSleepStats tests its sleepType text against "SleepHr", the same spelling as the constant
     * here.
     *
     * The hourly, week, month and year variants of each metric. Several branches pass the same
     * names as string literals to the data source.
     */
    public enum ChartRange {StepSixHr, StepHr, CaloriesSixHr, CaloriesHr, SkipHr, StepWeek, CaloriesWeek, SkipWeek, StepMonth, CaloriesMonth, SkipMonth, WaterHr, SleepHr, WaterMonth, SleepMonth, WaterWeek, SleepWeek, StepYear, CaloriesYear, SkipYear, WaterYear, SleepYear}

    /**
     * Static, so the value is shared by every instance. StepHr reassigns it on each step, and
     * CaloriesHr and WaterHr pass whatever value was last set, starting at 4.
     *
     * Static, so the value chosen by the step day chart is shared by every instance and is reused
     * by the calories and water day charts, which never set it themselves.
     *
     * Static, so every instance shares it. loadGraphData sets 4 or 6 from the font, zoom and
     * screen checks.
     */
    public static int columnCount = 4;
    /**
     * Static, so it is shared by all instances of this fragment and outlives any one of them.
     * While it stays true, the products scroll listener never requests another page.
     *
     * Static, so every instance of this fragment shares one fetching flag.
     */
    public static boolean isFetchingProducts;
    public static final int chartColor1 = Color.parseColor("#4FC3F7");
    public static final int chartColor2 = Color.parseColor("#01579B");
    public static final int chartColor3 = Color.parseColor("#F8BBD0");
    public LinearLayout stepsLayout;
    public Context activityContext;
    public TextView stepsValueText;
    public LinearLayout caloriesLayout;
    public Bundle bundle;
    public TextView caloriesValueText;
    public LinearLayoutManager linearLayoutManager;
    public TextView distanceValueText;
    public Context context;
    public RecyclerView productsRecyclerView;
    public TextView waterValueText;
    public View rootView;
    public RecyclerView cardsRecyclerView;
    public TextView sleepValueText;
    public MaterialCalendarView calendarView;
    public TextView stepsLabel;
    public Habits.Data.Habit habit;
    public TextView caloriesLabel;
    public DatabaseHandler chartHelper;
    public View loadingView;
    public TextView distanceLabel;
    public TextView habitTitleText;
    public TextView statusText;
    public TextView waterLabel;
    public TextView habitDescriptionText;
    public RelativeLayout productsContainer;
    public TextView sleepLabel;
    public TableLayout tableLayout;
    public HabitDetailActivity habitDetailActivity;
    public TextView rangeText;
    public LinearLayout habitLayout;
    public HIChartView chartView;
    public TextView legendText;
    public LinearLayout streakLayout;
    public DatabaseHandler homeDataSource;
    public TextView insightTitleText;
    public TextView emptyText;
    public TextView insightText;
    public Button previousButton;
    public String trackerType;
    public ImageView nextButton;
    public String category;
    public TextView currentStreakText;
    public RecyclerView blocksRecyclerView;
    public Handler handler;
    public ChartMetric metric;
    public TextView longestStreakText;
    public GalriDexRadioGroupGraph mRadioGroup;
    public SleepGraphBlocksAdapter dataHelper;
    public Button stepsButton;
    public TextView totalDaysText;
    public int selectedRadioId;
    public GridLayout sleepStatsGrid;
    public Button caloriesButton;
    public TextView completionText;
    public RelativeLayout chartRootLayout;
    public LinearLayout sleepStatsLayout;
    public Button waterButton;
    public LinearLayout followersLayout;
    public LinearLayout emptyLayout;
    public LinearLayout deepSleepLayout;
    public Button sleepButton;
    public LinearLayout productsLayout;
    public LinearLayout legendLayout;
    public LinearLayout lightSleepLayout;
    public LinearLayout cardsLayout;
    public TextView deepSleepText;
    public LinearLayout remSleepLayout;
    public ImageView stepsIcon;
    public TextView lightSleepText;
    public LinearLayout awakeLayout;
    public ImageView caloriesIcon;
    public TextView remSleepText;
    public LinearLayout snoringLayout;
    public ImageView waterIcon;
    public TextView awakeText;
    public LinearLayout movementLayout;
    public ImageView sleepIcon;
    public TextView deepSleepLabel;
    public LinearLayout interruptionsLayout;
    public ImageView skipIcon;
    public TextView lightSleepLabel;
    public LinearLayout insightLayout;
    public LinearLayout heartRateSection;
    public TextView remSleepLabel;
    public NestedScrollView scrollView;
    public LinearLayout temperatureSection;
    public TextView awakeLabel;
    public LinearLayout spo2Section;
    public TextView sleepDurationText;
    public LinearLayout respirationSection;
    public TextView sleepQualityText;
    public LinearLayout hrvSection;
    public TextView bedTimeText;
    public View stepsDivider;
    public TextView averageText;
    public TextView wakeUpTimeText;
    public View caloriesDivider;
    public TextView totalText;
    public TextView sleepScoreText;
    public View waterDivider;
    public TextView goalText;
    public TextView sleepInsightText;
    public View sleepDivider;
    public TextView highestText;
    public TextView heartRateValueText;
    public View skipDivider;
    public TextView lowestText;
    public TextView heartRateLabel;
    public View dayIndicator;
    public TextView temperatureValueText;
    public View weekIndicator;
    public RecyclerView followersRecyclerView;
    public TextView temperatureLabel;
    public View monthIndicator;
    public HabitFollowerAdapter followersAdapter;
    public TextView spo2ValueText;
    public View yearIndicator;
    public ArrayList<HabitFollowersResponse.Follower> followers;
    public TextView spo2Label;
    public View habitDivider;
    public ImageView habitIcon;
    public TextView respirationValueText;
    public View followersDivider;
    public ImageView shareImage;
    public TextView respirationLabel;
    public View productsDivider;
    public TextView followersCountText;
    public TextView hrvValueText;
    public TextView dateText;
    public View cardsDivider;
    public TextView followersTitleText;
    public TextView hrvLabel;
    public LinearLayout progressLayout;
    public TextView snoringValueText;
    public LinearLayout calendarLayout;
    public CircularProgressBar dailyProgressBar;
    public TextView snoringLabel;
    public LinearLayout weekLayout;
    public TextView progressValueText;
    public TextView movementValueText;
    public LinearLayout monthLayout;
    public TextView progressLabelText;
    public TextView movementLabel;
    public ImageView prevImageView;
    public LinearLayout yearLayout;
    public TextView targetText;
    public TextView interruptionsValueText;
    public ImageView nextImageView;
    public LinearLayout dayLayout;
    public TextView remainingText;
    public TextView interruptionsLabel;
    /**
     * Each calendar starts at the time the fragment is constructed and is moved on its own for the
     * day, week, month and year views.
     *
     * The four calendars all start at the moment the fragment is created. Only the cases of
     * matching granularity advance each one.
     */
    public Calendar dayCalendar = Calendar.getInstance();
    /**
     * Week position. loadChart sets it to the requested date, and getWeekDateRange or getWeekRange
     * then replace it with a new Calendar at the week's first day, so after a week load it holds
     * the start of the shown week.
     */
    public Calendar weekCalendar = Calendar.getInstance();
    /**
     * Month position. The month branches of loadChart replace it with a Calendar on the first day
     * of the shown month, so loadNextData and loadPrevData step whole months from day one.
     */
    public Calendar monthCalendar = Calendar.getInstance();
    /**
     * Year position. The year branches of loadChart only set its time to the requested date;
     * loadNextData and loadPrevData add or subtract one year from it.
     */
    public Calendar yearCalendar = Calendar.getInstance();
    public final String tag = "ColumnChartActivityV2";
    public final int CHART_HOURS = 24;
    public final int FIRST_DAY = 1;
    public final int WEEK_DAYS = 7;
    public final int FIRST_WEEK = 1;
    public int weeksInMonth = 5;
    public final int FIRST_MONTH = 1;
    public final int TOTAL_MONTHS = 12;
    public final int MIN_YEAR_POINTS = 3;
    public final int MAX_YEAR_POINTS = 12;
    public final int MIN_MONTH_POINTS = 3;
    public final int MAX_MONTH_POINTS = 5;
    public final int MIN_WEEK_POINTS = 3;
    public final int MAX_WEEK_POINTS = 7;
    public final int TOTAL_DAYS = 30;
    public final int MAX_DATA_POINTS = 24;
    /**
     * The chart opens in the six-hour steps range until another range is picked.
     *
     * Picks the branch in loadNextData. A null value makes the enum switch throw
     * NullPointerException, which the catch only logs. StepSixHr and CaloriesSixHr have no case,
     * so a step in those modes does nothing.
     */
    public ChartRange chartMode = ChartRange.StepSixHr;
    public final String colorOrange = "#FFA500";
    public final String colorSkyBlue = "#58ACFA";
    public final String colorRed = "#DF0101";
    public final String colorColumn = "#4FC3F7";
    public final String colorConavas = "#01579B";
    public final String colorPink = "#F8BBD0";
    public final String colorPurple = "#8d32a8";
    public final String colorGreen = "#27b63c";
    public final String colorGrey = "#a7a7a7";
    public final String colorLightGrey = "#f6f6f6";
    public ArrayList<SleepStatsModel> sleepStatsModelArrayList = new ArrayList<>();
    public Boolean isChartLoaded = Boolean.FALSE;
    public int chartType = 2;
    public int selectedPosition = 0;
    /**
     * Page number that fetchRelatedProducts sends as pageId. It starts at 1, and the scroll
     * listener post-increments it before each further request, so the first request started by
     * scrolling asks for page 2.
     */
    public int productsPage = 1;
    /**
     * Backing list for the products adapter built in setupRelatedProducts. fetchRelatedProducts
     * appends each page to it, sometimes a separator item, and a trailing loader card that the
     * next reply removes first. healthProducts refers to this same list object.
     */
    public final ArrayList<HealthProduct> productsLst = new ArrayList<>();
    public JSONObject mObject = null;
    public final ArrayList<BlockModel> blockModels = new ArrayList<>();
    /**
     * Backing list of SleepGraphBlocksAdapter. sleepEntries names the same object, so clearing
     * sleepEntries in showSleepList or loadSleepVitals empties what the adapter shows.
     */
    public final ArrayList<SleepVitalGraphModel> sleepVitalGraphList = new ArrayList<>();
    public int scrollOffset = 0;

    // Loads the next page of products once the list is scrolled to its end.
    public final RecyclerView.OnScrollListener productsScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The flag is static, so a request started by any instance blocks this check. Scroll
            // events that arrive while a page is loading return here without queuing another
            // request.
            if (ColumnChartActivityV2.accessIsFetchingProducts()) {
                return;
            }
            // The visible child count and total item count come from linearLayoutManager, which
            // must be set on this fragment before scrolling starts.
            int visibleItemCount = ColumnChartActivityV2.accessLayoutManager(ColumnChartActivityV2.this).getChildCount();
            int totalItemCount = ColumnChartActivityV2.accessLayoutManager(ColumnChartActivityV2.this).getItemCount();
            // The end test fires when the first visible position plus the visible count reaches
            // the total. For example, first visible 5 with 3 children in a list of 8 gives 8 >= 8
            // and loads the next page.
            if (ColumnChartActivityV2.accessLayoutManager(ColumnChartActivityV2.this).findFirstVisibleItemPosition() + visibleItemCount >= totalItemCount) {
                // The flag is raised before the request is sent, so the scroll events that follow
                // are ignored. fetchRelatedProducts lowers it in both callbacks, when offline, and
                // when it catches an exception.
                ColumnChartActivityV2.accessSetFetchingProducts(true);
                // Post-increment: productsPage already holds the new page number when
                // fetchRelatedProducts reads it on the next step.
                ColumnChartActivityV2.accessNextProductsPage(ColumnChartActivityV2.this);
                // false asks fetchRelatedProducts to notify the adapter already attached instead
                // of building a new one through setupRelatedProducts.
                ColumnChartActivityV2.accessLoadProducts(ColumnChartActivityV2.this, false);
            }
        }
    };

    /**
     * The arguments set here are read later. setupCalendar takes the habit parcelable and an
     * optional todayDate string, initHabitViews also reads todayDate, and loadGraphData reads
     * graphType and selectedDateTime.
     */
    public static ColumnChartActivityV2 newInstance(Bundle args) {
        ColumnChartActivityV2 fragment = new ColumnChartActivityV2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These static access helpers give the anonymous network callbacks, the scroll listener and
     * the AsyncTask inner classes a named route to a given instance's fields and methods. Each one
     * reads, writes or forwards.
     */
    public static MaterialCalendarView accessCalendarView(ColumnChartActivityV2 fragment) {
        return fragment.calendarView;
    }

    public static Context accessContext(ColumnChartActivityV2 fragment) {
        return fragment.context;
    }

    public static void accessBindHabit(ColumnChartActivityV2 fragment, Habits.Data.Habit habit) {
        fragment.showHabitStats(habit);
    }

    /**
     * Reads the static field, so the answer is the same for every instance of this fragment.
     */
    public static boolean accessIsFetchingProducts() {
        return isFetchingProducts;
    }

    /**
     * Returns the value it stores, so a caller can use the assignment inline; true and false both
     * pass through unchanged.
     */
    public static boolean accessSetFetchingProducts(boolean value) {
        isFetchingProducts = value;
        return value;
    }

    public static LinearLayoutManager accessLayoutManager(ColumnChartActivityV2 fragment) {
        return fragment.linearLayoutManager;
    }

    /**
     * Returns the page number before incrementing it. The caller ignores the return value and
     * relies on the field having moved on.
     */
    public static int accessNextProductsPage(ColumnChartActivityV2 fragment) {
        return fragment.productsPage++;
    }

    /**
     * The boolean is fetchRelatedProducts' isHomeScreen flag: true rebuilds the products adapter
     * through setupRelatedProducts, false notifies the adapter already attached.
     */
    public static void accessLoadProducts(ColumnChartActivityV2 fragment, boolean value) {
        fragment.fetchRelatedProducts(value);
    }

    public static ArrayList accessProductsList(ColumnChartActivityV2 fragment) {
        return fragment.productsLst;
    }

    public static RecyclerView accessProductsRecyclerView(ColumnChartActivityV2 fragment) {
        return fragment.productsRecyclerView;
    }

    /**
     * Forwards to setupRelatedProducts, which sets a new layout manager and a new adapter on the
     * products list.
     */
    public static void accessShowProducts(ColumnChartActivityV2 fragment, ArrayList list) {
        fragment.setupRelatedProducts(list);
    }

    public static TextView accessStatusText(ColumnChartActivityV2 fragment) {
        return fragment.statusText;
    }

    /**
     * Runs 200 ms after showHeartRateGraph, on that method's Handler, and passes the heart-rate
     * chart model to dataHelper.setList. dataHelper must already exist, as created by
     * showSleepList or loadSleepVitals.
     */
    private void renderSleepVitalA(SleepVitalGraphModel model) {
        dataHelper.setList(model);
    }

    public static View accessLoadingView(ColumnChartActivityV2 fragment) {
        return fragment.loadingView;
    }

    public static Habits.Data.Habit accessHabit(ColumnChartActivityV2 fragment) {
        return fragment.habit;
    }

    /**
     * Posted by showSpo2Graph; passes the SpO2 chart model to dataHelper.setList in the same way
     * as the heart-rate variant.
     */
    private void renderSleepVitalB(SleepVitalGraphModel model) {
        dataHelper.setList(model);
    }

    public static DatabaseHandler accessChartHelper(ColumnChartActivityV2 fragment) {
        return fragment.chartHelper;
    }

    /**
     * Forwards a month's checkin bitmask, a 1-based month and a year to markHabitDays, which
     * decorates calendarView. DayHabitLoader calls it with the loaded habit's current-month
     * checkins, or with 0.
     */
    public static void accessLoadGraphData(ColumnChartActivityV2 fragment, long time, int first, int second) {
        fragment.markHabitDays(time, first, second);
    }

    /**
     * Posted by showTemperatureGraph with the temperature chart model.
     */
    private void renderSleepVitalC(SleepVitalGraphModel model) {
        dataHelper.setList(model);
    }

    /**
     * Forwards to updateFollowers, which replaces the followers shown with at most six entries
     * from the given list.
     */
    public static void accessShowFollowers(ColumnChartActivityV2 fragment, ArrayList list) {
        fragment.updateFollowers(list);
    }

    /**
     * Forwards the id to loadHabitCards, which requests content cards for that habit.
     */
    public static void accessUpdateStatus(ColumnChartActivityV2 fragment, String value) {
        fragment.loadHabitCards(value);
    }

    /**
     * Posted by showSleepWeekGraph with the bed and rise time chart model.
     */
    private void renderSleepVitalD(SleepVitalGraphModel model) {
        dataHelper.setList(model);
    }

    /**
     * Starts a CalendarHabitLoader for dayCalendar. The loader keeps a reference to that same
     * Calendar object, not a copy, and reads it on a background thread.
     */
    public static void accessRefreshHabit(ColumnChartActivityV2 fragment) {
        fragment.loadHabitForDate(fragment.dayCalendar);
    }

    /**
     * Forwards the cards and the request code to setupCards, which attaches a new card adapter to
     * blogsRecycler.
     */
    public static void accessShowCards(ColumnChartActivityV2 fragment, ArrayList list, REQUEST config) {
        fragment.setupCards(list, config);
    }

    public void showSleepStats(ArrayList<SleepStatsModel> list) {
        // Old cells are removed first, so each call redraws the grid from the given list instead
        // of appending to it.
        sleepStatsGrid.removeAllViews();
        int size = list.size();
        // rows is size / 2 and the grid gets rows + 1 rows. So 5 stats give 2 + 1 = 3 rows, with
        // room for the odd leftover cell, while an even count such as 4 leaves one spare row.
        int rows = size / 2;
        sleepStatsGrid.setAlignmentMode(0);
        sleepStatsGrid.setColumnCount(2);
        sleepStatsGrid.setRowCount(rows + 1);
        // The screen width comes from the default display. getActivity() must be non-null here, so
        // the fragment has to be attached when this runs.
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        defaultDisplay.getHeight();
        int index = 0;
        int column = 0;
        int row = 0;
        while (index < size) {
            // Two columns per row: column wraps to 0 and row increments after every second cell,
            // so indices 0, 1, 2 and 3 land at (0,0), (0,1), (1,0) and (1,1).
            if (column == 2) {
                row++;
                column = 0;
            }
            // Inflated with attachToRoot false, so the cell can be sized before it is added
            // explicitly below.
            View itemView = ((LayoutInflater) getActivity().getSystemService("layout_inflater"))
                    .inflate(com.branoza.GalriDex.R.layout.item_layout_sleep_stats, sleepStatsGrid, false);
            LinearLayout statsChild = (LinearLayout) itemView.findViewById(com.branoza.GalriDex.R.id.layStatsChild);
            TextView labelView = (TextView) itemView.findViewById(com.branoza.GalriDex.R.id.lblSleepType);
            TextView valueView = (TextView) itemView.findViewById(com.branoza.GalriDex.R.id.txtSleepType);
            SleepStatsModel model = list.get(index);
            labelView.setText(model.getTxtLabel());
            valueView.setText(model.getTxtValue());
            // Each cell's inner layout takes half the screen width; for example, 1080 px gives 540
            // px per column.
            statsChild.getLayoutParams().width = width / 2;
            statsChild.requestLayout();
            sleepStatsGrid.addView(itemView);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.setGravity(Gravity.CENTER);
            params.columnSpec = GridLayout.spec(column);
            params.rowSpec = GridLayout.spec(row);
            index++;
            column++;
        }
    }

    /**
     * Puts the heart-rate readings and their integer average under the bundle keys that
     * HChartGraphsHelper reads for sleep vitals with sub type HR, builds the options at once, and
     * posts them to the blocks adapter 200 ms later.
     */
    public final void showHeartRateGraph(int averageValue, ArrayList<HeartRateModel> list) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep_vitals", list);
        bundle.putString("key_graph_type", "key_graph_type_sleep_vitals");
        bundle.putString("key_graph_sub_type", "HR");
        bundle.putInt("key_avg_value", averageValue);
        // initData runs synchronously. The options are kept in a SleepVitalGraphModel tagged
        // HeartRate for the blocks adapter.
        HIOptions chartOptions = new HChartGraphsHelper(bundle, "key_graph_type_sleep_vitals", context, null).initData();
        SleepVitalGraphModel model = new SleepVitalGraphModel();
        model.setHiOptions(chartOptions);
        model.setGraphType("HeartRate");
        // With an empty list nothing is posted, so no heart-rate chart reaches the adapter even
        // though options were built.
        if (list.size() > 0) {
            (handler = new Handler()).postDelayed(() -> renderSleepVitalA(model), 200L);
        }
    }
    public static final int pinkColor = Color.parseColor("#F8BBD0");
    public TextView titleText;
    public Context context2;
    public TextView valueText;
    public LinearLayout chartLayout;
    public LinearLayout cardLayout;
    public TextView minText;
    public TextView maxText;
    public TextView summaryText;
    public TextView dateLabel;
    public TextView unitText;
    public ImageView prevButton;
    /**
     * The month branches of loadChart store the number of weeks in the shown month here, or the
     * length of the trimmed weekly series for step and skip months. loadNextData, loadPrevData and
     * showMonthView pass it back as the chart height. Before any month load it is 0.
     */
    public int daysInMonth;
    // 0 = day, 1 = week, 2 = month, 3 = year
    public int loadedCount;


    /**
     * Moves the calendar that matches chartMode forward one period, sets dateLabel and the arrow
     * visibility, and reloads the chart through loadChart with that range's width, height and
     * colour. Day ranges also report the new day to habitDetailActivity.onDateChange; week, month
     * and year ranges do not.
     */
    public final void loadNextData() {
        try {
            AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadNextData ");
            // The English locale keeps month abbreviations independent of the device language, so
            // the upper-cased strings compared below match those from formatDateRange.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            switch (chartMode) {
                case StepHr:
                    // Calendar.add normalises, so stepping past the end of a month or year rolls
                    // into the next one.
                    dayCalendar.add(Calendar.DATE, 1);
                    ArrayList<String> stepDateRange = formatDateRange(dayCalendar.getTime(), "dd MMM yyyy");
                    ArrayList<String> stepCurrentDateRange = formatDateRange(Calendar.getInstance().getTime(), "dd MMM yyyy");
                    String stepDateText = formatter.format(dayCalendar.getTime()).toUpperCase();
                    habitDetailActivity.onDateChange(stepDateText,dayCalendar.getTime());
                    // formatDateRange returns the given date and today, both formatted. Comparing
                    // index 0 of the two lists tests, as equal strings, whether the shown day is
                    // today.
                    if (stepCurrentDateRange.get(0).equals(stepDateRange.get(0))) {
                        dateLabel.setText(getString(R.string.label_today));
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        // Not today: the label is the formatted day passed through
                        // AppUtils.formatDateLabel, and both arrows are shown.
                        dateLabel.setText(AppUtils.formatDateLabel(context2, stepDateRange.get(0)));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    // Runs after the today test so that, when the shown day is yesterday, the
                    // yesterday label replaces the formatted date.
                    updateYesterdayLabel(dayCalendar);
                    // six columns only on large screens that match none of the other resolution checks
                    if (!AppUtils.isLowResolution(getActivity())&&!AppUtils.isMediumResolution(getActivity())&&!AppUtils.isHighResolution(getActivity())&&AppUtils.isLargeScreen(getActivity()))
                        columnCount= 6;
                    else
                        columnCount= 4;
                    // The colour argument arrives in loadChart's interval parameter and is
                    // forwarded to buildDataPoints. 24 is the height, read there as the number of
                    // groups.
                    loadChart(dayCalendar.getTime(), columnCount, 24, ChartRange.StepHr, Color.parseColor("#FFA500"));
                    break;
                case StepMonth:
                    // After a month load monthCalendar is on day one of the shown month, so adding
                    // one month lands on day one of the next month.
                    monthCalendar.add(Calendar.MONTH, 1);
                    ArrayList<String> monthRange1 = formatDateRange(monthCalendar.getTime(), "MMM yyyy");
                    String[] splitArrayForYear3 = monthRange1.get(0).split(" ");
                    String[] splitArrayForYear4 = monthRange1.get(1).split(" ");
                    // With the MMM yyyy pattern both strings split on the space into a month token
                    // and a year token. The month is current only when both tokens match today's.
                    if (splitArrayForYear3[0].equals(splitArrayForYear4[0]) && splitArrayForYear3[1].equals(splitArrayForYear4[1])) {
                        dateLabel.setText(getString(R.string.this_month));
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        dateLabel.setText(AppUtils.formatDateLabel(context2, monthRange1.get(0)));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    // Width 1 and daysInMonth as height; the StepMonth branch of loadChart
                    // recomputes the height from the new month.
                    loadChart(monthCalendar.getTime(), 1, daysInMonth, ChartRange.StepMonth, Color.parseColor("#FFA500"));

                    break;
                case CaloriesMonth:
                    monthCalendar.add(Calendar.MONTH, 1);
                    ArrayList<String> caloriesMonth = formatDateRange(monthCalendar.getTime(), "MMM yyyy");
                    String[] splitArrayForCT = caloriesMonth.get(0).split(" ");
                    String[] splitArrayForCT2 = caloriesMonth.get(1).split(" ");
                    // Logs the year tokens of the shown month and of today.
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
                    // Calories month uses the same label logic as the step month, with the
                    // calories colour forwarded to loadChart.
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
                    // Skip month uses the same label logic and reloads with the SkipMonth range.
                    loadChart(monthCalendar.getTime(), 1, daysInMonth, ChartRange.SkipMonth, Color.parseColor("#FFA500"));

                    break;
                case StepWeek:
                    // Seven days forward from the week start stored by the last week load.
                    weekCalendar.add(Calendar.DATE, 7);
                    formatDateRange(weekCalendar.getTime(), "dd MMM yyyy");
                    long week12 = Calendar.getInstance().getTimeInMillis();
                    long week1_2 = weekCalendar.getTimeInMillis();
                    double diff2 = (week12 - week1_2);
                    // 86400 * 1000 is the number of milliseconds in a day, 86,400,000, which fits
                    // in an int. Dividing the gap in milliseconds by it gives the gap in days as a
                    // double.
                    double dayCount2 = diff2 / (86400 * 1000);

                    // A rounded gap above six days means the shown week starts at least a week
                    // before now, so its start and end dates are shown. For example, a gap of 6.6
                    // days rounds to 7 and shows the range, while 6.4 rounds to 6 and shows this
                    // week. The other week ranges test < 7 with the branches swapped, which gives
                    // the same split.
                    if (Math.round(dayCount2) > 6) {
                        String weekDayStart = formatter.format(weekCalendar.getTime()).toUpperCase();
                        // The end date is built on a clone, so weekCalendar keeps the week start
                        // for the next step.
                        Calendar calendar = (Calendar) weekCalendar.clone();
                        calendar.add(Calendar.DATE, 6); // last day of the week
                        String weekDayEnd = formatter.format(calendar.getTime()).toUpperCase();

                        // The label is the start and end joined with a dash, both upper-case dd
                        // MMM yyyy, passed through AppUtils.formatDateLabel.
                        dateLabel.setText(AppUtils.formatDateLabel(context2, weekDayStart + " - " + weekDayEnd));
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);

                    } else {
                        dateLabel.setText(getString(R.string.label_this_week));
                        prevButton.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                    // Seven columns of width 1, one per day of the week.
                    loadChart(weekCalendar.getTime(), 1, 7, ChartRange.StepWeek, Color.parseColor("#FFA500"));
                    break;
                case CaloriesWeek:
                    weekCalendar.add(Calendar.DATE, 7);
                    formatDateRange(weekCalendar.getTime(), "dd MMM yyyy");
                    long week12C = Calendar.getInstance().getTimeInMillis();
                    long week1_2C = weekCalendar.getTimeInMillis();
                    double diff2C = (week12C - week1_2C);
                    double dayCount2C = diff2C / (86400 * 1000);


                    // Fewer than seven rounded days from now means the shown week is the current
                    // one.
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
                    double dayCount2w = diff2w / (86400 * 1000);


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
                    // Water week uses the same label rules and reloads with the WaterWeek range.
                    loadChart(weekCalendar.getTime(), 1, 7, ChartRange.WaterWeek, Color.parseColor("#58ACFA"));
                    break;
                case SleepWeek:
                    weekCalendar.add(Calendar.DATE, 7);
                    formatDateRange(weekCalendar.getTime(), "dd MMM yyyy");
                    long week12s = Calendar.getInstance().getTimeInMillis();
                    long week1_2s = weekCalendar.getTimeInMillis();
                    double diff2s = (week12s - week1_2s);
                    double dayCount2s = diff2s / (86400 * 1000);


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
                    loadChart(weekCalendar.getTime(), 3, 7, ChartRange.SleepWeek, Color.parseColor("#01579B"));
                    break;
                case SkipWeek:
                    weekCalendar.add(Calendar.DATE, 7);
                    formatDateRange(weekCalendar.getTime(), "dd MMM yyyy");
                    long week12S = Calendar.getInstance().getTimeInMillis();
                    long week1_2S = weekCalendar.getTimeInMillis();
                    double diffS = (week12S - week1_2S);
                    double dayCountS = diffS / (86400 * 1000);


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
                    habitDetailActivity.onDateChange(arrayStr1,dayCalendar.getTime());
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
                    loadChart(dayCalendar.getTime(), columnCount, 24, ChartRange.CaloriesHr, Color.parseColor("#DF0101"));
                    break;
                case SkipYear:
                    // One year forward from the year last shown.
                    yearCalendar.add(Calendar.YEAR, 1);
                    ArrayList<String> yearRangeS1 = formatDateRange(yearCalendar.getTime(), "yyyy");
                    String[] yearSplitterS1 = yearRangeS1.get(0).split(" ");
                    String[] yearSplitterS2 = yearRangeS1.get(1).split(" ");
                    // A yyyy string has no space, so each split gives a single token, and the test
                    // is simply whether the shown year is the current year.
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
                    // Sleep year passes width 3 and 12 monthly groups.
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
                    // Sleep month passes a fixed height of 5; the SleepMonth branch of loadChart
                    // replaces it with the actual number of weeks in the month.
                    loadChart(monthCalendar.getTime(), 3, 5, ChartRange.SleepMonth, Color.parseColor("#01579B"));
                    break;

                case WaterHr:

                    dayCalendar.add(Calendar.DATE, 1);
                    ArrayList<String> wdateRange = formatDateRange(dayCalendar.getTime(), "dd MMM yyyy");
                    ArrayList<String> wcurrentDateRange = formatDateRange(Calendar.getInstance().getTime(), "dd MMM yyyy");
                    String wStringArrayData = formatter.format(dayCalendar.getTime()).toUpperCase();
                    habitDetailActivity.onDateChange(wStringArrayData,dayCalendar.getTime());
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
                    // Water day uses a height of 24 groups, and buildDataPoints forces four values
                    // per group for WaterHr.
                    loadChart(dayCalendar.getTime(), columnCount, 24, ChartRange.WaterHr, Color.parseColor("#58ACFA"));

                    break;
                case SleepHr:

                    dayCalendar.add(Calendar.DATE, 1);
                    ArrayList<String> mdateRange = formatDateRange(dayCalendar.getTime(), "dd MMM yyyy");
                    ArrayList<String> mcurrentDateRange = formatDateRange(Calendar.getInstance().getTime(), "dd MMM yyyy");
                    String mStringArrayData = formatter.format(dayCalendar.getTime()).toUpperCase();
                    habitDetailActivity.onDateChange(mStringArrayData,dayCalendar.getTime());
                    // Sleep day compares parsed dates rather than strings, so any shown day on or
                    // after today gets the today label and the hidden arrow, not just an exact
                    // match.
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
                    // Width 30 for the sleep day; the SleepHr path in loadChart calls the sleep
                    // builders with 5 columns instead of this width.
                    loadChart(dayCalendar.getTime(), 30, 24, ChartRange.SleepHr, Color.parseColor("#01579B"));

                    break;


            }

        } catch (Exception ex) {
            // Any exception, including a null chartMode or a missing view, is only logged; by then
            // the calendar for that range may already have moved.
            AppUtils.logException(ex);
        }
    }
    public TextView labelTextMiddle;

    public TextView cardTitleText, cardSubtitleText, cardValueText, cardSummaryText;
    public DatabaseHandler dataManager;
    public HabitFollowerAdapter adapter;
    public LinearLayoutManager layoutManager;
    public ChartMetric chartMetric;
    public int currentPosition;
    public final ArrayList<HealthProduct> healthProducts = productsLst;

    /**
     * Moves the calendar that matches chartMode back one period, writes the new date or range to
     * dateText, shows both arrows and reloads the chart. It also sets loadedCount, so
     * updateCalendarVisibility, called at the end, compares the right calendar with the join date.
     */
    public final void loadPrevData() {
        try {
            AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadPrevData ");
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            switch (chartMode) {
                case StepHr:
                case CaloriesHr:
                case WaterHr:
                case SleepHr:
                    // Marks the day calendar for updateCalendarVisibility.
                    loadedCount = 0;
                    // DAY_OF_MONTH -1 crosses month and year boundaries because Calendar.add
                    // normalises.
                    dayCalendar.add(Calendar.DAY_OF_MONTH, -1);
                    String dateStr = dayFormat.format(dayCalendar.getTime()).toUpperCase();
                    // The previous-day label goes to dateText through AppUtils.localizeText, while
                    // loadNextData writes dateLabel.
                    dateText.setText(AppUtils.localizeText(context2, dateStr));

                    String finalDateStr = dayFormat.format(dayCalendar.getTime()).toUpperCase();
                    // Reports the new day to the host activity. This throws when
                    // habitDetailActivity is null after onDetach, and the catch below only logs
                    // it.
                    habitDetailActivity.onDateChange(finalDateStr, dayCalendar.getTime());
                    // When the new day is yesterday, this overrides dateLabel and shows both
                    // arrows.
                    updateYesterdayLabel(dayCalendar);
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    // only the step day chart picks its column count from the screen density
                    if (chartMode == ChartRange.StepHr) {
                        // Six columns only when the screen is xhdpi and none of the three lower
                        // density checks match. loadNextData and loadGraphData choose columnCount
                        // with other AppUtils checks.
                        if (!AppUtils.isLdpi(getActivity()) &&
                                !AppUtils.isMdpi(getActivity()) && !AppUtils.isHdpi(getActivity()) &&
                                AppUtils.isXhdpi(getActivity())) {
                            columnCount = 6;
                        } else {
                            columnCount = 4;
                        }
                    }
                    // Each day range reloads with its own colour. Calories and water reuse
                    // whatever the static columnCount holds, and sleep passes 30.
                    if (chartMode == ChartRange.StepHr) {
                        loadChart(dayCalendar.getTime(), columnCount, 24, ChartRange.StepHr, Color.parseColor("#FFA500"));
                    } else if (chartMode == ChartRange.CaloriesHr) {
                        loadChart(dayCalendar.getTime(), columnCount, 24, ChartRange.CaloriesHr, Color.parseColor("#DF0101"));
                    } else if (chartMode == ChartRange.WaterHr) {
                        loadChart(dayCalendar.getTime(), columnCount, 24, ChartRange.WaterHr, Color.parseColor("#58ACFA"));
                    } else if (chartMode == ChartRange.SleepHr) {
                        loadChart(dayCalendar.getTime(), 30, 24, ChartRange.SleepHr, Color.parseColor("#01579B"));
                    }
                    break;

                case StepWeek:
                case CaloriesWeek:
                case WaterWeek:
                case SkipWeek:
                case SleepWeek:
                    // Marks the week calendar for updateCalendarVisibility.
                    loadedCount = 1;
                    weekCalendar.add(Calendar.DAY_OF_MONTH, -7);
                    String weekStartStr = dayFormat.format(weekCalendar.getTime()).toUpperCase();
                    Calendar endWeek = (Calendar) weekCalendar.clone();
                    // The end date is built on a clone six days after the start, so weekCalendar
                    // itself keeps the week start.
                    endWeek.add(Calendar.DAY_OF_MONTH, 6);
                    String weekEndStr = dayFormat.format(endWeek.getTime()).toUpperCase();
                    // The week label is the start and end joined with a dash, localised through
                    // AppUtils.localizeText.
                    dateText.setText(AppUtils.localizeText(context2, weekStartStr + " - " + weekEndStr));
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    if (chartMode == ChartRange.StepWeek) {
                        loadChart(weekCalendar.getTime(), 1, 7, ChartRange.StepWeek, Color.parseColor("#FFA500"));
                    } else if (chartMode == ChartRange.CaloriesWeek) {
                        loadChart(weekCalendar.getTime(), 1, 7, ChartRange.CaloriesWeek, Color.parseColor("#DF0101"));
                    } else if (chartMode == ChartRange.WaterWeek) {
                        loadChart(weekCalendar.getTime(), 1, 7, ChartRange.WaterWeek, Color.parseColor("#58ACFA"));
                    } else if (chartMode == ChartRange.SkipWeek) {
                        loadChart(weekCalendar.getTime(), 1, 7, ChartRange.SkipWeek, Color.parseColor("#FFA500"));
                    } else if (chartMode == ChartRange.SleepWeek) {
                        loadChart(weekCalendar.getTime(), 3, 7, ChartRange.SleepWeek, Color.parseColor("#01579B"));
                    }
                    break;

                case StepMonth:
                case CaloriesMonth:
                case WaterMonth:
                case SkipMonth:
                case SleepMonth:
                    // Marks the month calendar for updateCalendarVisibility.
                    loadedCount = 2;
                    SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
                    // One month back from day one of the shown month.
                    monthCalendar.add(Calendar.MONTH, -1);
                    // The month label is upper-case MMM yyyy.
                    String monthStr = monthFormat.format(monthCalendar.getTime()).toUpperCase();
                    dateText.setText(AppUtils.localizeText(context2, monthStr));
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    if (chartMode == ChartRange.StepMonth) {
                        loadChart(monthCalendar.getTime(), 1, daysInMonth, ChartRange.StepMonth, Color.parseColor("#FFA500"));
                    } else if (chartMode == ChartRange.CaloriesMonth) {
                        loadChart(monthCalendar.getTime(), 1, daysInMonth, ChartRange.CaloriesMonth, Color.parseColor("#DF0101"));
                    } else if (chartMode == ChartRange.WaterMonth) {
                        loadChart(monthCalendar.getTime(), 1, daysInMonth, ChartRange.WaterMonth, Color.parseColor("#58ACFA"));
                    } else if (chartMode == ChartRange.SkipMonth) {
                        loadChart(monthCalendar.getTime(), 1, daysInMonth, ChartRange.SkipMonth, Color.parseColor("#FFA500"));
                    } else if (chartMode == ChartRange.SleepMonth) {
                        // Sleep month again passes a fixed height of 5, which loadChart replaces
                        // with the week count.
                        loadChart(monthCalendar.getTime(), 3, 5, ChartRange.SleepMonth, Color.parseColor("#01579B"));
                    }
                    break;

                case StepYear:
                case CaloriesYear:
                case WaterYear:
                case SkipYear:
                case SleepYear:
                    // Marks the year calendar for updateCalendarVisibility.
                    loadedCount = 3;
                    SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
                    // One year back; the label is the four-digit year.
                    yearCalendar.add(Calendar.YEAR, -1);
                    String yearStr = yearFormat.format(yearCalendar.getTime()).toUpperCase();
                    dateText.setText(AppUtils.localizeText(context2, yearStr));
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    if (chartMode == ChartRange.StepYear) {
                        loadChart(yearCalendar.getTime(), 1, 12, ChartRange.StepYear, Color.parseColor("#FFA500"));
                    } else if (chartMode == ChartRange.CaloriesYear) {
                        loadChart(yearCalendar.getTime(), 1, 12, ChartRange.CaloriesYear, Color.parseColor("#DF0101"));
                    } else if (chartMode == ChartRange.WaterYear) {
                        loadChart(yearCalendar.getTime(), 1, 12, ChartRange.WaterYear, Color.parseColor("#58ACFA"));
                    } else if (chartMode == ChartRange.SkipYear) {
                        loadChart(yearCalendar.getTime(), 1, 12, ChartRange.SkipYear, Color.parseColor("#FFA500"));
                    } else if (chartMode == ChartRange.SleepYear) {
                        loadChart(yearCalendar.getTime(), 3, 12, ChartRange.SleepYear, Color.parseColor("#01579B"));
                    }
                    break;

                // StepSixHr, CaloriesSixHr and any range without a case leave the calendars and
                // labels untouched, but updateCalendarVisibility still runs.
                default:
                    break;
            }
            // Can hide nextButton when the calendar selected by loadedCount is not at least one
            // day after the join date.
            updateCalendarVisibility();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Same flow as showHeartRateGraph for SpO2: the readings and their integer average go into the
     * sleep-vitals bundle with sub type spo2, and when there is data the model tagged SpO2 is
     * posted to the blocks adapter after 200 ms.
     */
    public final void showSpo2Graph(int value, ArrayList<SpO2Model> spo2Models) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep_vitals",
                spo2Models);
        bundle.putString("key_graph_type",
                "key_graph_type_sleep_vitals");
        bundle.putString("key_graph_sub_type",
                "spo2");
        bundle.putInt("key_avg_value",
                value);


        // Uses context2, which onAttach sets to the same Context as context.
        HChartGraphsHelper hiGraphPlotter = new HChartGraphsHelper(bundle,
                "key_graph_type_sleep_vitals", context2, null);
        HIOptions mLineRdr = hiGraphPlotter.initData();

        SleepVitalGraphModel m = new SleepVitalGraphModel();
        m.setHiOptions(mLineRdr);
        m.setGraphType("SpO2");

        if (spo2Models.size() > 0) {
            handler = new Handler();
            handler.postDelayed(() -> renderSleepVitalB(m), 200);
        }

    }

    /**
     * Temperature variant: the average is stored with putFloat because loadTemperatureData keeps
     * one decimal place, and the model is tagged Temperature.
     */
    public final void showTemperatureGraph(float value, ArrayList<TempratureModel> temperatureList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep_vitals",
                temperatureList);
        bundle.putString("key_graph_type",
                "key_graph_type_sleep_vitals");
        bundle.putString("key_graph_sub_type",
                "temperature");
        bundle.putFloat("key_avg_value",
                value);


        HChartGraphsHelper hiGraphPlotter = new HChartGraphsHelper(bundle,
                "key_graph_type_sleep_vitals", context2, null);
        HIOptions mLineRdr = hiGraphPlotter.initData();

        SleepVitalGraphModel m = new SleepVitalGraphModel();
        m.setHiOptions(mLineRdr);
        m.setGraphType("Temperature");

        // Empty temperature data posts nothing.
        if (temperatureList.size() > 0) {
            handler = new Handler();
            handler.postDelayed(() -> renderSleepVitalC(m), 200);
        }

    }

    /**
     * Sends a sleep info analytics event, then opens GenericUIActivity with the given value as its
     * pageId extra; onClick passes "70" for the info icon.
     */
    public final void openSleepPage(String deepLink) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context2, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Info"));
        Intent intent = new Intent(getActivity(), GenericUIActivity.class);
        intent.putExtra("pageId", deepLink);
        startActivity(intent);
    }

    /**
     * Builds the weekly bed and rise time chart from WeekSleepData rows under its own graph type
     * key. When the list is non-empty it posts the chart, tagged Sleep Time, to the blocks adapter
     * after 200 ms.
     */
    public final void showSleepWeekGraph(ArrayList<WeekSleepData> models) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep_weekly_bed_rise",
                models);
        bundle.putString("key_graph_type",
                "key_graph_type_sleep_weekly_bed_rise");

        HChartGraphsHelper hiGraphPlotter = new HChartGraphsHelper(bundle,
                "key_graph_type_sleep_weekly_bed_rise", context2, null);
        HIOptions mLineRdr = hiGraphPlotter.initData();

        SleepVitalGraphModel m = new SleepVitalGraphModel();
        m.setHiOptions(mLineRdr);
        m.setGraphType("Sleep Time");

        if (models.size() > 0) {
            handler = new Handler();
            handler.postDelayed(() -> renderSleepVitalD(m), 200);
        }

    }


    /**
     * Sends sleep-log rating updates to the server and, on a 200 reply, marks each returned local
     * row as synced. A modal progress dialog stays up until either callback runs.
     */
    public final void replaceSleep(String mJson) {
        // The dialog needs context2 from onAttach and is shown before the request, so the user
        // waits for the reply.
        ProgressDialog dialog = new ProgressDialog(context2);
        dialog.setMessage(getString(R.string.progressMessage));
        dialog.show();
        AppUtils.log("d", "ColumnChartActivityV2", "replaceSleep request: " + mJson);
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        // The JSON array built by submitRating is sent as the data field of the shared request
        // query map.
        map.put("data", mJson);

        // The request goes through NetworkManager with the REPLACE_SLEEP code; the callbacks below
        // capture the dialog so they can close it.
        NetworkManager.getInstance().request(getActivity(), map, REQUEST.REPLACE_SLEEP, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestCode, Response response) {
                try {
                    // A null body throws here and is caught below, so nothing is updated but the
                    // dialog is still dismissed.
                    AddSleepResponse responseData = (AddSleepResponse) response.body();
                    if (responseData.getCode() == 200) {
                        // The reply lists one entry per sleep log. Each local row, found by its
                        // local sleep id, gets status old and the server's sleep id.
                        for (AddSleepData datum : responseData.getData()) {
                            ContentValues cv = new ContentValues();
                            cv.put("status", "old");
                            cv.put("sleepLogId", datum.getServerSleepId());
                            int updateQueryResult = dataManager.updateLoggedSleep(ColumnChartActivityV2.accessContext(ColumnChartActivityV2.this), cv, datum.getLocalSleepId());
                            AppUtils.log("d", "ColumnChartActivityV2", updateQueryResult + " record(s) updated with sleep id = " + datum.getLocalSleepId());
                        }
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                // Dismissed after the try, so a parse or database failure cannot leave the dialog
                // on screen.
                if (dialog.isShowing()) dialog.dismiss();

            }

            @Override
            public void onFailure(REQUEST requestCode, Response response) {
                // Failure only closes the dialog; the local rating saved by submitRating stays as
                // written.
                if (dialog.isShowing()) dialog.dismiss();
            }
        });
    }

    /**
     * Shows at most six followers: null or empty input leaves the current list untouched, nine
     * followers keep the first six, and four keep all four. followers and adapter are created in
     * initHabitViews, which must have run first.
     */
    public final void updateFollowers(ArrayList<HabitFollowersResponse.Follower> followersList) {
        if (followersList != null && followersList.size() > 0) {
            followers.clear();
            // subList(0, 6) covers indices 0 to 5.
            if (followersList.size() >= 6) {
                followers.addAll(followersList.subList(0, 6));
            } else {
                followers.addAll(followersList);
            }
            // The adapter holds the same followers list, so a data-set notification is enough to
            // redraw it.
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Requests page-by-features content for this habit and, on a 200 reply, shows its cards
     * through setupCards. Nothing is requested when offline.
     */
    public final void loadHabitCards(String id) {
        try {
            if (AppUtils.isNetworkAvailable(getActivity())) {

                Map<String, Object> bodyMap = NetworkManager.getInstance().getRequestQueryMap();
                JSONObject jsonObject = new JSONObject();
                // The feature filter is a JSON string with type habit and the given id, sent as
                // fai together with pageId 1.
                jsonObject.put("type", "habit");
                jsonObject.put("id", id);
                bodyMap.put("fai", jsonObject.toString());
                bodyMap.put("pageId", 1);
                // The endpoint URL is looked up by key through AppUtils.getApiUrl.
                String pageId = AppUtils.getApiUrl(getActivity(), "key_fetch_page_byfeatures");

                NetworkManager.getInstance().request(getActivity().getApplicationContext(), pageId, bodyMap, REQUEST.FETCH_PAGE_BY_FEATURES, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST requestCode, Response response) {
                        // The reply can arrive after the fragment has left its activity; returning
                        // here keeps the card list from being built without an activity.
                        if (ColumnChartActivityV2.this.getActivity() == null) return;
                        FetchHealthStoreComponentsResponse objResponse = (FetchHealthStoreComponentsResponse) response.body();
                        if (objResponse.getCode() == 200) {
                            ArrayList<Card> cardsList = (ArrayList<Card>) objResponse.getData().getCards();
                            // The analytics preference strings are refreshed before the cards are
                            // shown.
                            ColumnChartActivityV2.this.loadAnalyticsPrefs();
                            ColumnChartActivityV2.accessShowCards(ColumnChartActivityV2.this, cardsList, requestCode);
                        }
                    }

                    @Override
                    public void onFailure(REQUEST requestCode, Response result) {
                    }
                });


            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }

    }
    public String analyticsScreen;

    public int heartRateSum;
    public int sleepMode;
    public int pageId;

    public View contentView;

    public Bundle argsBundle;
    public final RecyclerView.OnScrollListener scrollListener = productsScrollListener;
    public TextView remLabelText;
    public TextView averageText2;
    public TextView averageText3;

    public TextView headerText;
    public TextView subtitleText;
    public TextView followerCountText;
    public TextView followerLabelText;
    public TextView footerText;
    public ImageView cardIcon;
    public TextView caloriesText;
    public TextView activeTimeLabel;
    public ArrayList<SleepStatsModel> sleepStats = new ArrayList<>();
    public LinearLayout barLayout;
    public TextView sleepStatusText;
    public LinearLayout detailsLayout;
    public LinearLayout summaryCardLayout;
    public LinearLayout spo2CardLayout;
    public LinearLayout contentLayout;
    public LinearLayout followersCardLayout;
    public LinearLayout newSleepChartLiner;
    public RelativeLayout chartContainer;
    public RecyclerView blogsRecycler;

    public final ArrayList<SleepVitalGraphModel> sleepEntries = sleepVitalGraphList;
    public TextView avgTemperatureLabel;
    public TextView avgTemperatureValue;
    public TextView avgSpo2Value;
    public String analyticsSource;

    /**
     * Opens FriendsLongestStreakActivity with the habit title and relation id; habit must be
     * non-null.
     */
    public final void openLongestStreakScreen() {
        Intent intentLs = new Intent(getActivity(), FriendsLongestStreakActivity.class);
        intentLs.putExtra("TITLE", habit.getTitle());
        intentLs.putExtra("HABIT_REL_ID", habit.getRelId());
        startActivity(intentLs);

    }

    /**
     * For habits that allow it, shows the followers card, first from the cached followers reply
     * and then from the network. The network reply is also cached and triggers loadHabitCards.
     * Otherwise the card is hidden.
     */
    public final void updateFollowersCard() {
        if(habit!=null &&habit.isShowFollowersCard()) {
            followersCardLayout.setVisibility(View.VISIBLE);
            // The count is shown as the habit returns it, with an empty string in front to make it
            // text.
            followerCountText.setText("" + habit.getFollowerCount());

            if (habit != null && !TextUtils.isEmpty(habit.getFollowerCount())) {
                // Any count other than "1", including "0", gets the plural label, built by
                // appending S to lbl_follower.
                if (!habit.getFollowerCount().equalsIgnoreCase("1")) {
                    followerLabelText.setText(context.getResources().getString(com.branoza.GalriDex.R.string.lbl_follower) + "S");

                }
            }
            REQUEST apiContext = REQUEST.FETCH_HABIT_FOLLOWERS;
            // show the cached followers first, then refresh them from the server
            String cachedResponse = CacheUtil.retrieve(apiContext, habit.getRelId());

            // A cached reply, keyed by request type and habit relation id, is shown at once,
            // before any network reply.
            if (!TextUtils.isEmpty(cachedResponse)) {
                // The cached text is parsed back into HabitFollowersResponse with the cache
                // utility's Gson.
                HabitFollowersResponse apiResponse = CacheUtil.getGson().fromJson(cachedResponse, HabitFollowersResponse.class);

                updateFollowers(apiResponse.getData().getFollowers());
            }
            // Offline, only the cached followers are shown, and loadHabitCards is not called from
            // here.
            if (AppUtils.isNetworkAvailable(context)) {
                Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
                map.put("userHabitRelId", habit.getRelId());
                NetworkManager.getInstance().request(context.getApplicationContext(), map, apiContext, new NetworkManager.RequestCallback() {
                    @Override
                    public void onFailure(REQUEST apiName, Response response) {
                    }

                    @Override
                    public void onSuccess(REQUEST apiName, Response response) {
                        try {
                            HabitFollowersResponse dataMap = (HabitFollowersResponse) response.body();
                            // Only a non-null 200 reply with data is cached and shown; other
                            // replies leave the cached view in place.
                            if (dataMap != null && dataMap.getCode() == 200) {
                                if (dataMap.getData() != null) {
                                    // The new reply replaces the cache entry for this habit,
                                    // stored with the DYNAMIC type.
                                    CacheUtil.cache(new CacheAPI(apiName, accessHabit(ColumnChartActivityV2.this).getRelId(), CacheUtil.TYPE.DYNAMIC, dataMap));
                                    ArrayList<HabitFollowersResponse.Follower> followers = dataMap.getData().getFollowers();
                                    accessShowFollowers(ColumnChartActivityV2.this, followers);
                                    ColumnChartActivityV2 fragment = ColumnChartActivityV2.this;
                                    // Content cards are requested only after a successful
                                    // followers reply, using the habit's API id.
                                    accessUpdateStatus(fragment, accessHabit(fragment).getHabitIdApi());
                                }


                            }
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                    }
                });
            }
        }
        else
        {
            // Habits that do not show the card, and a null habit, hide it.
            followersCardLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Each call requests the page held in productsPage. isHomeScreen picks between redrawing the
     * whole product list and notifying the existing adapter.
     */
    public final void fetchRelatedProducts(boolean isHomeScreen) {
        // Any exception thrown before a request is sent clears the fetching flag in the catch
        // below, so later scrolls can start a load again.
        try {
            if (AppUtils.isNetworkAvailable(getActivity())) {

                Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
                // Products are filtered by this habit's API id with type habit; habit must be
                // non-null.
                map.put("typeId",habit.getHabitIdApi());
                map.put("type","habit");
                map.put("pageId",productsPage);

                NetworkManager.getInstance().request(getActivity().getApplicationContext(), map, REQUEST.FETCH_RELATED_PRODUCT, new NetworkManager.RequestCallback() {
                    @Override
                    public void onFailure(REQUEST apiName, Response response) {
                        // Failure clears the shared flag so a later scroll can start another
                        // request.
                        accessSetFetchingProducts(false);
                        if (response != null && response.message() != null) {
                            AppUtils.log("", "onFailure", response.message());
                        }
                    }

                    @Override
                    public void onSuccess(REQUEST apiName, Response response) {
                        try {
                            // Other body types are ignored, although the flag is still cleared
                            // after the try.
                            if (response.body() instanceof StoreFetchRecommendationResponse) {
                                //remove old loader card
                                int size = accessProductsList(ColumnChartActivityV2.this).size();
                                // The trailing loader card added by the previous reply is removed
                                // first, with a matching removal notification when an adapter is
                                // attached.
                                if (size > 0&&((HealthProduct) accessProductsList(ColumnChartActivityV2.this).get(size-1)).isLoaderCard()) {
                                    accessProductsList(ColumnChartActivityV2.this).remove(size - 1);
                                    if(accessProductsRecyclerView(ColumnChartActivityV2.this).getAdapter()!=null)
                                        accessProductsRecyclerView(ColumnChartActivityV2.this).getAdapter().notifyItemRemoved(size - 1);
                                }
                                StoreFetchRecommendationResponse dataMap = (StoreFetchRecommendationResponse) response.body();
                                // A reply is used only when the code is 200 and its data holds at
                                // least one product. Otherwise the list stays without the loader
                                // card just removed.
                                if (dataMap != null && dataMap.getCode() == 200 && dataMap.getData() != null &&
                                        dataMap.getData().getProducts() != null && dataMap.getData().getProducts().size() > 0) {

                                    // The new page is appended after the existing items, so
                                    // earlier pages stay in place.
                                    accessProductsList(ColumnChartActivityV2.this).addAll(dataMap.getData().getProducts());
                                    if (dataMap.getData().isShowSeparator()) {
                                        // When the reply asks for it, a separator item built from
                                        // the reply's separator text follows the page.
                                        accessProductsList(ColumnChartActivityV2.this).add(new HealthProduct(true, dataMap.getData().getSeparatorText()));
                                    }
                                    // A new loader card is appended after a used reply, so the
                                    // next reply finds it at the last index and removes it.
                                    HealthProduct loaderCard = new HealthProduct();
                                    loaderCard.setLoaderCard(true);
                                    accessProductsList(ColumnChartActivityV2.this).add(loaderCard);


                                    // isHomeScreen true builds a new adapter over the same list;
                                    // false notifies the attached adapter, if there is one.
                                    if (isHomeScreen) {
                                        ColumnChartActivityV2 fragment = ColumnChartActivityV2.this;
                                        accessShowProducts(fragment, accessProductsList(fragment));
                                    } else {
                                        if(accessProductsRecyclerView(ColumnChartActivityV2.this).getAdapter()!=null)
                                            accessProductsRecyclerView(ColumnChartActivityV2.this).getAdapter().notifyDataSetChanged();
                                    }

                                    // The page title, when present, replaces the text of
                                    // statusText.
                                    if(!TextUtils.isEmpty(dataMap.getData().getPageTitle())) {
                                        accessStatusText(ColumnChartActivityV2.this).setText(dataMap.getData().getPageTitle());
                                    }

                                    // loadingView is made visible once a page has been added.
                                    accessLoadingView(ColumnChartActivityV2.this).setVisibility(View.VISIBLE);
                                    int size1 = accessProductsList(ColumnChartActivityV2.this).size() - 1;
                                    boolean hasSeparator = false;
                                    int separatorIdx =0;

                                    // after a separator, insert an empty product behind it
                                    for (int i = size1; i < accessProductsList(ColumnChartActivityV2.this).size(); i++) {
                                        if (((HealthProduct) accessProductsList(ColumnChartActivityV2.this).get(i)).isShowSeparator()) {
                                            separatorIdx=i;
                                            hasSeparator = true;
                                        }
                                        if(hasSeparator) {
                                            separatorIdx++;
                                            accessProductsList(ColumnChartActivityV2.this).add(separatorIdx, new HealthProduct());
                                        }
                                    }
                                    // The list is shown or notified a second time after the
                                    // separator pass.
                                    if (isHomeScreen) {
                                        ColumnChartActivityV2 fragment = ColumnChartActivityV2.this;
                                        accessShowProducts(fragment, accessProductsList(fragment));
                                    } else {
                                        accessProductsRecyclerView(ColumnChartActivityV2.this).getAdapter().notifyDataSetChanged();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                        // Cleared after every success callback, whether or not the reply was used.
                        accessSetFetchingProducts(false);

                    }

                });
            } else {
                // No request was sent, so the flag is cleared here. Otherwise both callback paths
                // call accessSetFetchingProducts(false).
                isFetchingProducts=false;
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            isFetchingProducts=false;
        }
    }

    /**
     * Hides the summary card when there is no weekly data, then still passes the list to
     * showSleepWeekGraph, which posts a chart only when the list is non-empty.
     */
    public final void showWeekSleep(ArrayList<WeekSleepData> weekSleepList) {
        try {
            if (weekSleepList.size() == 0) {
                summaryCardLayout.setVisibility(View.GONE);
            }

            showSleepWeekGraph(weekSleepList);

        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Reads the sleep heart-rate rows for the date range from the database, averages them, either
     * adds the average as a summary stat or hides the summary card, and builds the heart-rate
     * chart.
     */
    public final void drawHeartRateGraph(String startDate, String endDate) {
        try {
            ArrayList<HeartRateModel> entries = new ArrayList<>();
            new ArrayList<>();
            // The list returned by isStepsAvailable for the range is passed on to getSleepHR with
            // the same dates.
            ArrayList<String> dayWeekList = DatabaseHandler.getInstance(getActivity()).isStepsAvailable(startDate, endDate);
            String key = DatabaseHandler.getInstance(getActivity()).getSleepHR(startDate, endDate, dayWeekList);
            JSONArray jsonArrayHeartRate = new JSONArray(key);
            int heartRateCounter = 0;
            int todayTotalHR = 0;

            for(int i = 0; i < jsonArrayHeartRate.length(); ++i) {
                JSONObject jsonObjectDetail = jsonArrayHeartRate.getJSONObject(i);
                // Rows that AppUtils.parseHeartRate cannot turn into a model are skipped.
                HeartRateModel heartInfoModel = AppUtils.parseHeartRate(this.getActivity(), jsonObjectDetail);
                if (heartInfoModel != null) {
                    // createdTime is rewritten from yyyy-MM-dd HH:mm:ss to hh:mm a for the chart
                    // labels.
                    heartInfoModel.setCreatedTime(DateTimeUtils.convertToSpecificFormat(heartInfoModel.getCreatedTime(), "hh:mm a", "yyyy-MM-dd HH:mm:ss"));
                    entries.add(heartInfoModel);
                    todayTotalHR += heartInfoModel.getHeartRate();
                }
            }

            if (jsonArrayHeartRate.length() > 0) {
                // Integer division by the number of rows: readings 60, 70 and 80 give 210 / 3 =
                // 70, and 61 and 62 give 123 / 2 = 61.
                heartRateCounter = todayTotalHR / jsonArrayHeartRate.length();
            }

            // An average of zero, including the empty case, hides summaryCardLayout instead of
            // adding a stat.
            if (heartRateCounter > 0) {
                addSummaryStat(heartRateCounter,"Hr");
            } else {
                summaryCardLayout.setVisibility(View.GONE);
            }

            // Called even with no readings; showHeartRateGraph then posts nothing.
            showHeartRateGraph(heartRateCounter, entries);
            AppUtils.log("e", "drawHRGraph:", "" + this.sleepEntries.size());
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }

    }

    /**
     * Returns a two-item list: the given date and the current date, both formatted with the
     * pattern in English and upper-cased. Callers compare the two items to tell whether a date is
     * today, this month or this year.
     */
    public final ArrayList<String> formatDateRange(Date date, String format) {
        ArrayList<String> startAndEndList = new ArrayList<>();
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.ENGLISH);
        startAndEndList.add(df.format(date).toUpperCase());
        startAndEndList.add(df.format(Calendar.getInstance().getTime()).toUpperCase());
        return startAndEndList;
    }

    /**
     * SpO2 counterpart of drawHeartRateGraph: averages the parsed readings, either shows Avg SpO2
     * or hides spo2CardLayout, and builds the SpO2 chart.
     */
    public final void drawSpO2Graph(String startDate, String endDate) {
        try {
            ArrayList<SpO2Model> temperatureSpo2Model = new ArrayList<>();
            // The readings come back as a JSON array string for the range.
            String spo2String = DatabaseHandler.getInstance(getActivity()).getSleepSpo2(startDate, endDate);

            JSONArray jsonSpo2Array = new JSONArray(spo2String);
            int todaySpo2Counter = 0;
            int averageSpo2Counter = 0;


            for(int j = 0; j < jsonSpo2Array.length(); ++j) {
                JSONObject jsonObjectTemp = jsonSpo2Array.getJSONObject(j);
                SpO2Model spO2Model = AppUtils.parseSpO2(jsonObjectTemp);
                if (spO2Model != null) {
                    // The label time is taken from the raw row's createdTime, not from the parsed
                    // model, and converted to hh:mm a.
                    spO2Model.setCreatedTime(DateTimeUtils.convertToSpecificFormat(jsonObjectTemp.optString("createdTime"), "hh:mm a", "yyyy-MM-dd HH:mm:ss"));
                    temperatureSpo2Model.add(spO2Model);
                    averageSpo2Counter += spO2Model.getSpO2Value();
                }
            }

            if (jsonSpo2Array.length() > 0) {
                // Integer average; for example, 95, 97 and 96 give 288 / 3 = 96.
                todaySpo2Counter = averageSpo2Counter / jsonSpo2Array.length();
            }

            if (todaySpo2Counter > 0) {
                addSummaryStat(todaySpo2Counter,"spo2");
            } else {
                spo2CardLayout.setVisibility(View.GONE);
            }
            showSpo2Graph(todaySpo2Counter, temperatureSpo2Model);
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }

    }

    /**
     * Builds sleep timeline points from the synced sleep cursors: night rows from dayCursor when
     * sleepMode is 0, day rows from weekCursor otherwise. Bar height and colour come from each
     * row's s1 value, the end points are relabelled with bed and rise times, and the options are
     * set on chartView.
     */
    public final void drawSleepGraph(Cursor dayCursor, Cursor weekCursor, int sleepVal, boolean show24HourGraph) {

        ArrayList dataPoints;
        ArrayList dataPoints2;

        int skipX;

        String startTime = null;
        String endTime = null;

        try {
            dataPoints = new ArrayList<>();
            dataPoints2 = new ArrayList<>();
            int dayCount = dayCursor.getCount();
            Locale locale = Locale.ENGLISH;
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
            new SimpleDateFormat("hh:mm a", locale);

            // sleepMode is set by onCheckedChanged: 0 for night sleep and 1 for day sleep.
            if (sleepMode == 0) {
                if (dayCount > 0) {
                    dayCursor.moveToFirst();
                    // totalSleep adds up the four stage minutes over every row read so far; for
                    // example, rows of 30+20+5+10 and 40+15+0+5 reach 125 at the second row.
                    int totalSleep = 0;

                    // Rows are read in cursor order, starting after moveToFirst.
                    for (int x = 0; x < dayCount; ++x) {
                        String rowStartTime = dayCursor.getString(dayCursor.getColumnIndex("startTime"));
                        int sleep = dayCursor.getInt(dayCursor.getColumnIndex("s1"));
                        totalSleep = totalSleep + dayCursor.getInt(dayCursor.getColumnIndex("lightSleep"))
                                + dayCursor.getInt(dayCursor.getColumnIndex("deepSleep"))
                                + dayCursor.getInt(dayCursor.getColumnIndex("almostAwake"))
                                + dayCursor.getInt(dayCursor.getColumnIndex("remSleep"));

                        // The first row is plotted at its start time, which is also kept as the
                        // bed time.
                        if (x == 0) {
                            dataPoints.add(new DataPointModel(getMaxBarHeight(sleep), AppUtils.getGraphTime(rowStartTime, 0), getSleepGraphColor(sleep), AppUtils.getGraphTime(rowStartTime, 0)));
                            startTime = rowStartTime;
                        } else if (x == dayCount - 1) {
                            // the last point ends at the first start time plus the total sleep minutes
                            endTime = DateTimeUtils.addMinutsInDate(startTime, totalSleep, "yyyy-MM-dd HH:mm:ss");
                            // The last row is placed at startTime plus the running total, for
                            // example 125 minutes after the first start, not at its own end time.
                            dataPoints.add(new DataPointModel(getMaxBarHeight(sleep), AppUtils.getGraphTime(endTime, 0), getSleepGraphColor(sleep), AppUtils.getGraphTime(endTime, 0)));
                        } else {
                            // Rows between the first and the last are placed at their own end
                            // times.
                            endTime = dayCursor.getString(dayCursor.getColumnIndex("endTime"));
                            dataPoints.add(new DataPointModel(getMaxBarHeight(sleep), AppUtils.getGraphTime(endTime, 0), getSleepGraphColor(sleep), AppUtils.getGraphTime(endTime, 0)));
                        }

                        dayCursor.moveToNext();
                    }

                    // drop trailing transparent points
                    for(int s = dataPoints.size() - 1; s > 0 && ((DataPointModel)dataPoints.get(s)).getRgbColor().equalsIgnoreCase("rgba(255,255,255,0)"); --s) {
                        dataPoints.remove(s);
                    }

                    // The bed and rise labels need at least two points and both times; otherwise
                    // the summary views are hidden.
                    if (dataPoints.size() > 1) {
                        if (startTime != null && endTime != null) {
                            String startTimeCalculated = AppUtils.getGraphTime(startTime, 0);
                            String endTimeCalculated = AppUtils.getGraphTime(endTime, 0);
                            ((DataPointModel)dataPoints.get(0)).setTime(startTimeCalculated);
                            ((DataPointModel)dataPoints.get(dataPoints.size() - 1)).setTime(endTimeCalculated);
                            showBedAndRiseTime(startTimeCalculated, endTimeCalculated);
                        } else {
                           hideSummaryViews();
                        }
                    }
                }
                // skip 8 goes to the chart helper for night sleep; the day path uses 16 when it
                // has rows.
                skipX = 8;
            } else {
                int weekCount = weekCursor.getCount();
                weekCursor.getCount();
                if (weekCount <= 0) {
                    skipX = 8;
                } else {
                    try {
                        weekCursor.moveToFirst();
                        String weekStartTime = null;

                        for (int x = 0; x < weekCount; ++x) {
                            weekStartTime = weekCursor.getString(weekCursor.getColumnIndex("startTime"));
                            int sv = weekCursor.getInt(weekCursor.getColumnIndex("s1"));
                            if (x == 0) {
                                // Day sleep: the first row sits at its start time and each later
                                // row at its end time.
                                dataPoints.add(new DataPointModel(getMaxBarHeight(sv), AppUtils.getGraphTime(weekStartTime, 0), getSleepGraphColor(sv), AppUtils.getGraphTime(weekStartTime, 0)));
                            } else {
                                endTime = weekCursor.getString(weekCursor.getColumnIndex("endTime"));
                                dataPoints.add(new DataPointModel(getMaxBarHeight(sv), AppUtils.getGraphTime(endTime, 0), getSleepGraphColor(sv), AppUtils.getGraphTime(endTime, 0)));
                            }

                            weekCursor.moveToNext();
                        }

                        for (int s = dataPoints2.size() - 1; s > 0 && ((DataPointModel)dataPoints2.get(s)).getRgbColor().equalsIgnoreCase("rgba(255,255,255,0)"); --s) {
                            dataPoints2.remove(s);
                        }

                        dataPoints2.size();
                        if (dataPoints2.size() > 1) {
                            String eTime = ((DataPointModel)dataPoints2.get(0)).getTime();
                            String endTime1 = ((DataPointModel)dataPoints2.get(dataPoints2.size() - 1)).getTime();
                            if (eTime != null && endTime1 != null) {
                                ((DataPointModel)dataPoints.get(0)).setTime(eTime);
                                ((DataPointModel)dataPoints.get(dataPoints.size() - 1)).setTime(endTime1);
                            }
                        }

                        // pad the graph with empty 15 minute points
                        int slotCount = AppUtils.getTimeSlotCount(endTime, null);
                        // slotCount from AppUtils.getTimeSlotCount decides how many zero-height
                        // points follow; for example, 3 adds points 15, 30 and 45 minutes after
                        // endTime.
                        if (slotCount > 0) {
                            for(int hour = 1; hour <= slotCount; ++hour) {
                                int minFactor = hour * 15;
                                // Padding uses value 0, which getMaxBarHeight maps to height 0 and
                                // getSleepGraphColor to the transparent colour.
                                dataPoints.add(new DataPointModel(getMaxBarHeight(0), AppUtils.getGraphTime(endTime, minFactor), getSleepGraphColor(0), AppUtils.getGraphTime(weekStartTime, minFactor)));
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                    skipX = 16;
                }
            }

            // dataPoints2 is appended after the main points before the end points are relabelled.
            dataPoints.addAll(dataPoints2);
            // The first and last point labels become hh:mm a forms of startTime and endTime, which
            // also drive the bed and rise cards and the stats grid.
            if (dataPoints.size() > 0) {
                ((DataPointModel)dataPoints.get(0)).setTime(DateTimeUtils.convertToSpecificFormat(startTime, "hh:mm a", "yyyy-MM-dd HH:mm:ss"));
                ((DataPointModel)dataPoints.get(dataPoints.size() - 1)).setTime(DateTimeUtils.convertToSpecificFormat(endTime, "hh:mm a", "yyyy-MM-dd HH:mm:ss"));
                showBedAndRiseTime(startTime, endTime);
                showSleepStats(sleepStats);
            }
            else
            {
                // With no points the summary and the blocks list are hidden, but empty options are
                // still sent to the chart below.
                hideSummaryViews();
                hideRecycler();

            }

            // Views inside chartContainer are removed before the new options are set on chartView.
            chartContainer.removeAllViews();
            Bundle argsLine2 = new Bundle();
            // The chart helper reads the points from key_graph_type_sleep, together with sub type
            // 1 and the skip value.
            argsLine2.putSerializable("key_graph_type_sleep", dataPoints);
            argsLine2.putString("key_graph_type", "key_graph_type_sleep");
            argsLine2.putInt("key_graph_sub_type", 1);
            argsLine2.putInt("skip", skipX);
            HChartGraphsHelper composerLine2 = new HChartGraphsHelper(argsLine2, "key_graph_type_sleep", context2, null);
            HIOptions options = composerLine2.initData();
            if (options.getChart() != null) {
                // RGB 20, 16, 28 is the same colour as the #14101c background that loadChart sets
                // for the sleep day view. The chart renders into the container named container,
                // with a left margin of 60.
                options.getChart().setBackgroundColor(HIColor.initWithRGB(20, 16, 28));
                options.getChart().setMarginLeft(60);
                options.getChart().setRenderTo("container");
            }

            chartView.setOptions(options);
            chartView.reload();
        } catch (Exception e) {
            AppUtils.logException(e);
            // On failure the chart container is emptied, so a half-built chart is not left on
            // screen.
            chartContainer.removeAllViews();
        }


    }
    public TextView avgSleepText;
    public TextView riseTimeText;
    public RecyclerView recyclerView;
    public TextView deepInsightText;
    public String analyticsPrefix;
    // 0 for night sleep, 1 for day sleep
    public RelativeLayout bottomLayout;
    public LinearLayout bedRiseLayout;
    public ImageView ratingIcon1;
    public ImageView ratingIcon2;
    public ImageView ratingIcon3;
    public LinearLayout temperatureLayout;
    public ImageView ratingIcon4;
    public ImageView ratingIcon5;
    public TextView ratingText1;
    public TextView ratingText2;
    public TextView ratingText3;
    public TextView ratingText4;
    public TextView ratingText5;
    public View bottomLine;
    public View temperatureDivider;
    public TextView bedTimeLabel;
    public TextView riseTimeLabel;
    public TextView summaryTitleText;
    public TextView summaryValueText;
    public final ArrayList<BlockModel> blocks = blockModels;

    /**
     * Averages the sleep temperature readings for the range to one decimal place, either shows Avg
     * Temperature or hides its layout and divider, and builds the temperature chart.
     */
    public final void loadTemperatureData(String start, String end) {
        try {
            float averageTemp = 0.0f;
            ArrayList<TempratureModel> temperatureList = new ArrayList<>();
            float averageTemperature = 0;
            // The database returns the readings as a JSON array string.
            String response = DatabaseHandler.getInstance(getActivity()).getSleepTemp(start, end);
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tempObj = jsonArray.getJSONObject(i);
                TempratureModel temperature = AppUtils.parseTemperature(tempObj);
                if (temperature != null) {
                    temperature.setCreatedTime(DateTimeUtils.convertToSpecificFormat(tempObj.optString("createdTime"), "hh:mm a", "yyyy-MM-dd HH:mm:ss"));
                    temperatureList.add(temperature);
                    averageTemperature += temperature.getTemperature();
                }
            }
            // The average is formatted with pattern ###.# and English symbols, so parseFloat sees
            // a dot; for example, 36.66 becomes 36.7. The divisor is the number of rows, and the
            // empty case keeps 0.
            if (jsonArray.length() > 0)
                averageTemp = Float.parseFloat(new DecimalFormat("###.#", new DecimalFormatSymbols(Locale.ENGLISH)).format(averageTemperature / jsonArray.length()));
            // A zero average hides the temperature layout and its divider.
            if (averageTemp > 0) {
                addSummaryStat(averageTemp, "Temperature");
            } else {
                temperatureLayout.setVisibility(View.GONE);
                temperatureDivider.setVisibility(View.GONE);
            }
            showTemperatureGraph(averageTemp, temperatureList);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Builds the sleep timeline from logged or synced stage slot rows: night rows from cursor when
     * sleepMode is 0, day rows from cursor2 otherwise. Each row becomes 15 points spread over the
     * following 105 minutes. Trailing transparent points are trimmed, the end points are
     * relabelled with bed and rise times, and the options go to chartView.
     */
    public final void buildSleepChart(Cursor cursor, Cursor cursor2, int mNumberOfColumns, boolean isLog) {
        try {

            boolean isValidData = true;
            int skip = 8;
            ArrayList<DataPointModel> listASleep = new ArrayList<>();
            ArrayList<DataPointModel> listBSleep = new ArrayList<>();

            int rowCount = cursor.getCount();
            int rowsPerColumn;
            // For logs each row is its own column, so mNumberOfColumns becomes the row count and
            // each column holds one row.
            if (isLog) {
                mNumberOfColumns = rowCount;
                rowsPerColumn = 1;
            } else {
                // Otherwise rows are split evenly by integer division. For example, 12 rows over 5
                // columns give 2 per column, with the last column taking the remaining 4, and 3
                // rows over 5 columns give 0, so only the last column reads rows.
                rowsPerColumn = rowCount / mNumberOfColumns;
            }

            String t1 = null;
            String t2 = null;
            SimpleDateFormat from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat to = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

            if (sleepMode == 0) {
                if (rowCount > 0) {
                    int index = 0;
                    String time;
                    for (int i = 0; i < mNumberOfColumns; i++) {

                        // Each column moves the cursor to the running index, so a column continues
                        // where the previous one stopped.
                        cursor.moveToFirst();
                        cursor.moveToPosition(index);

                        // the last column takes all remaining rows
                        for (int count = 0; count < rowsPerColumn || i == mNumberOfColumns - 1; count++) {
                            // Logged rows use logDateTime and synced rows use startTime; the very
                            // first row's time becomes the bed time t1.
                            if (isLog) {
                                time = cursor.getString(cursor.getColumnIndex("logDateTime"));
                                if (index == 0) {
                                    t1 = time;
                                }
                            } else {
                                time = cursor.getString(cursor.getColumnIndex("startTime"));
                                if (index == 0) {
                                    t1 = time;
                                }
                            }

                            // each row holds the sleep slots s1..s8, drawn at minute offsets
                            int val = cursor.getInt(cursor.getColumnIndex("s1"));
                            // Each point carries the bar height and colour for its slot value,
                            // with the slot time used both as label and as time.
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 0),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 0)));

                            val = cursor.getInt(cursor.getColumnIndex("s2"));
                            // s2 to s8 each add two points, 7 and 15 minutes after the previous
                            // quarter boundary, so one row yields 1 + 7 × 2 = 15 points.
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 7),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 7)));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 15),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 15)));

                            val = cursor.getInt(cursor.getColumnIndex("s3"));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 22),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 22)));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 30),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 30)));

                            val = cursor.getInt(cursor.getColumnIndex("s4"));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 37),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 37)));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 45),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 45)));

                            val = cursor.getInt(cursor.getColumnIndex("s5"));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 52),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 52)));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 60),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 60)));

                            val = cursor.getInt(cursor.getColumnIndex("s6"));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 67),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 67)));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 75),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 75)));

                            val = cursor.getInt(cursor.getColumnIndex("s7"));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 82),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 82)));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 90),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 90)));

                            val = cursor.getInt(cursor.getColumnIndex("s8"));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 97),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 97)));
                            listASleep.add(new DataPointModel(getMaxBarHeight(val), AppUtils.getTimeWithOffset(time, 105),
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 105)));

                            // On the last row the rise time t2 is computed and the inner loop
                            // exits, which also ends the last column.
                            if (index == rowCount - 1) {
                                // only the synced end time is moved back by one 15-minute slot
                                long a = isLog
                                        ? DateTimeUtils.dateFormatToMillis(cursor.getString(cursor.getColumnIndex("logEndTime")), "yyyy-MM-dd HH:mm:ss")
                                        : DateTimeUtils.dateFormatToMillis(cursor.getString(cursor.getColumnIndex("endTime")), "yyyy-MM-dd HH:mm:ss") - (1000 * 60 * 15);
                                // For example, a synced end of 07:30:00 becomes 07:15:00 before
                                // formatting, while a logged end is kept as it is.
                                t2 = DateTimeUtils.millisToDateFormat(a, "yyyy-MM-dd HH:mm:ss");
                                break;
                            }
                            cursor.moveToNext();
                            index++;
                        }
                    }

                    //Remove the transparent color from the last
                    for (int i = listASleep.size() - 1; i > 0; i--) {
                        if (listASleep.get(i).getRgbColor().equalsIgnoreCase("rgba(255,255,255,0)")) {
                            listASleep.remove(i);
                        } else {
                            break;
                        }
                    }
                    // Both times are parsed from yyyy-MM-dd HH:mm:ss and written as hh:mm a onto
                    // the first and last points. A time in another format throws, and the catch
                    // clears the chart.
                    if (t1 != null && t2 != null) {
                        Date date = from.parse(t1);
                        Date date2 = from.parse(t2);
                        listASleep.get(0).setTime(to.format(date));
                        listASleep.get(listASleep.size() - 1).setTime(to.format(date2));
                        String start = listASleep.get(0).getTime();
                        String end = listASleep.get(listASleep.size() - 1).getTime();

                        showBedAndRiseTime(start, end);

                    } else {
                        // Without both times the summary views are hidden, while the points are
                        // still drawn.
                        hideSummaryViews();
                    }

                }
            } else {
                int rowCount2 = cursor2.getCount();
                if (isLog) {
                    // For logs a per-column row count of zero is raised to 1.
                    rowsPerColumn = rowsPerColumn == 0 ? 1 : rowsPerColumn;
                } else {
                    rowsPerColumn = rowCount2 / mNumberOfColumns;
                }
                if (rowCount2 > 0) {
                    int index = 0;
                    String time;
                    // In the day branch the outer loop runs once per row of cursor2 rather than
                    // once per column.
                    for (int i = 0; i < rowCount2; i++) {
                        cursor2.moveToFirst();
                        cursor2.moveToPosition(index);
                        for (int count = 0; count < rowsPerColumn || i == rowCount2 - 1; count++) {
                            if (isLog) {
                                time = cursor2.getString(cursor2.getColumnIndex("logDateTime"));
                                if (index == 0) {
                                    t1 = time;
                                }
                            } else {
                                time = cursor2.getString(cursor2.getColumnIndex("startTime"));
                                if (index == 0) {
                                    t1 = time;
                                }
                            }
                            int val = cursor2.getInt(cursor2.getColumnIndex("s1"));
                            // Day points get an empty label; only the time argument carries the
                            // slot time.
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 0)));

                            val = cursor2.getInt(cursor2.getColumnIndex("s2"));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 7)));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 15)));

                            val = cursor2.getInt(cursor2.getColumnIndex("s3"));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 22)));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 30)));

                            val = cursor2.getInt(cursor2.getColumnIndex("s4"));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 37)));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 45)));

                            val = cursor2.getInt(cursor2.getColumnIndex("s5"));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 52)));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 60)));

                            val = cursor2.getInt(cursor2.getColumnIndex("s6"));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 67)));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 75)));

                            val = cursor2.getInt(cursor2.getColumnIndex("s7"));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 82)));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 90)));

                            val = cursor2.getInt(cursor2.getColumnIndex("s8"));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 97)));
                            listBSleep.add(new DataPointModel(getMaxBarHeight(val), "",
                                    getSleepGraphColor(val), AppUtils.getTimeWithOffset(time, 105)));

                            if (index == rowCount2 - 1) {
                                long a = isLog
                                        ? DateTimeUtils.dateFormatToMillis(cursor2.getString(cursor2.getColumnIndex("logEndTime")), "yyyy-MM-dd HH:mm:ss")
                                        : DateTimeUtils.dateFormatToMillis(cursor2.getString(cursor2.getColumnIndex("endTime")), "yyyy-MM-dd HH:mm:ss") - (1000 * 60 * 15);
                                t2 = DateTimeUtils.millisToDateFormat(a, "yyyy-MM-dd HH:mm:ss");
                                break;
                            }
                            cursor.moveToNext();
                            index++;
                        }

                    }

                    // Day sleep with rows uses skip 16; night sleep keeps 8.
                    skip = 16;
                }

                //Remove the transparent color from the last
                for (int i = listBSleep.size() - 1; i > 0; i--) {
                    if (listBSleep.get(i).getRgbColor().equalsIgnoreCase("rgba(255,255,255,0)")) {
                        listBSleep.remove(i);
                    } else {
                        break;
                    }
                }
                if (t1 != null && t2 != null) {
                    Date date = (from.parse(t1));
                    listBSleep.get(0).setTime(to.format(date));
                    Date date2 = from.parse(t2);
                    listBSleep.get(listBSleep.size() - 1).setTime(to.format(date2));
                    // A span shorter than an hour marks the data as not valid; for example, bed
                    // and rise 45 minutes apart give isValidData false and a left margin of 20
                    // instead of 60.
                    long diffInMinutes = (date2.getTime() - date.getTime()) / 1000 / 60;
                    isValidData = diffInMinutes >= 60;

                    String start = listBSleep.get(0).getTime();
                    String end = listBSleep.get(listBSleep.size() - 1).getTime();
                    showBedAndRiseTime(start, end);

                }
            }
            // Night and day points are merged; for a given sleepMode only one of the two lists is
            // filled.
            listASleep.addAll(listBSleep);
            if (listASleep.size() > 0) {
                // Called again with the raw t1 and t2 strings, so the bed and rise cards end with
                // these values. Each call also appends two more rows to sleepStats.
                showBedAndRiseTime(t1, t2);
                // Renders the stats grid from everything appended to sleepStats since loadChart
                // cleared it.
                showSleepStats(sleepStats);
            } else {
                hideSummaryViews();
                hideRecycler();
            }

            chartContainer.removeAllViews();
            Bundle args2 = new Bundle();
            args2.putSerializable("key_graph_type_sleep", listASleep);
            args2.putString("key_graph_type", "key_graph_type_sleep");
            args2.putInt("key_graph_sub_type", 1);
            // isValidData is passed to the chart helper and also chooses the margin below.
            args2.putBoolean("isValidData", isValidData);
            args2.putInt("skip", skip);
            HChartGraphsHelper t = new HChartGraphsHelper(args2, "key_graph_type_sleep", context2, null);
            HIOptions options = t.initData();
            // Logs the whole options object as JSON through Gson.
            AppUtils.log("e", "Json:", new Gson().toJson(options));

            if (options.getChart() != null) {
                options.getChart().setBackgroundColor(HIColor.initWithRGB(20, 16, 28));
                options.getChart().setRenderTo("container");
            }
            if (isValidData)
                options.getChart().setMarginLeft(60);
            else
                options.getChart().setMarginLeft(20);

            chartView.setOptions(options);
            chartView.reload();
        } catch (
                Exception e_g) {
            AppUtils.logException(e_g);
            chartContainer.removeAllViews();
        }
    }

    /**
     * Resets all five rating labels and icons to their default colour and images, so that
     * submitRating can highlight just the chosen one.
     */
    public final void resetRatingViews() {
        ratingText1.setTextColor(getResources().getColor(R.color.title_fontColor_one));
        ratingIcon1.setImageResource(R.drawable.default_rating1);
        ratingText2.setTextColor(getResources().getColor(R.color.title_fontColor_one));
        ratingIcon2.setImageResource(R.drawable.default_rating2);
        ratingText3.setTextColor(getResources().getColor(R.color.title_fontColor_one));
        ratingIcon3.setImageResource(R.drawable.default_rating3);
        ratingText4.setTextColor(getResources().getColor(R.color.title_fontColor_one));
        ratingIcon4.setImageResource(R.drawable.default_rating4);
        ratingText5.setTextColor(getResources().getColor(R.color.title_fontColor_one));
        ratingIcon5.setImageResource(R.drawable.default_rating5);
    }

    /**
     * Reads two string preferences used for analytics. Calls with 2 as the last argument are cast
     * to String, here and elsewhere; calls with 1 are cast to Integer.
     */
    public final void loadAnalyticsPrefs() {
        this.analyticsScreen = (String) AppUtils.getPreference(getActivity(), "analyticsScreenChatBookmark", 2);
        this.analyticsPrefix = (String) AppUtils.getPreference(getActivity(), "analyticsPrefixChatBookmark", 2);
    }

    /**
     * Turns a flat series into bar points. It reads size groups of startChartPos values in order,
     * so width × height values must be present. Steps, calories and skips are plotted as integers,
     * water is converted to the preferred unit, and an all-zero series becomes an empty list
     * before renderChart draws it.
     */
    public final void buildDataPoints(int startChartPos, int size, ArrayList<Float> graphSleepData, ChartRange r, int numOfEntries) {
        String strVal;
        String hoursSlept;
        try {
            if (graphSleepData != null && graphSleepData.size() > 0) {
                ArrayList<DataPointModel> data = new ArrayList<>();

                // Water day data has 96 slots, so the width is forced to 4, giving 24 × 4 = 96
                // reads.
                if (r == ChartRange.WaterHr)
                    startChartPos = 4;

                boolean inSurted = false;
                int m = 0;
                // m runs across all groups, so group i reads indices i × startChartPos through i ×
                // startChartPos + startChartPos - 1.
                for (int i = 0; i < size; i++) {
                    int tmpSum = 0;

                    for (int j = 0; j < startChartPos; j++, m++) {
                        if (metric != ChartMetric.Water) {
                            int step = graphSleepData.get(m).intValue();
                            // Any positive value marks the series as having data.
                            if (step > 0) inSurted = true;
                            tmpSum += step;
                            // quarter-hour steps are summed into one bar per hour
                            if (r == ChartRange.StepHr && graphSleepData.size() == 96 && (AppUtils.isHourlyStepDevice(context2) || AppUtils.isLegacyStepDevice(context2) || !AppUtils.hasQuarterHourSteps(context2)) && startChartPos == 4) {
                                // Only j == 3, the last of each group of four, adds a bar holding
                                // the group's sum. For example, 10, 0, 25 and 5 give one bar of
                                // 40, and 96 values give 24 bars.
                                if (j == 3) {
                                    strVal = String.valueOf(tmpSum).toString();
                                    data.add(new DataPointModel(tmpSum, strVal, Color.parseColor("#ffff8800")));
                                }

                            } else {
                                // In every other case each value becomes its own bar, so weeks
                                // give 7 bars and years 12.
                                hoursSlept = String.valueOf(step).toString();
                                data.add(new DataPointModel(step, hoursSlept, Color.parseColor("#ffff8800")));
                            }
                        } else {
                            float factor;
                            float water;
                            // The water unit preference is read again for each value.
                            String unit = (String) AppUtils.getPreference(context2, "waterUnit", 2);
                            // Any unit other than oz divides by 1000 and keeps factor 1; for
                            // example, 250 becomes 0.25.
                            if (!unit.equalsIgnoreCase("oz")) {
                                factor = 1.0f;
                                water = graphSleepData.get(m).floatValue() / 1000.0f;
                            } else {
                                // In oz the raw value is multiplied by 0.033814; for example, 500
                                // becomes 16.907.
                                factor = 0.033814f;
                                water = graphSleepData.get(m).floatValue();
                            }
                            water = water * factor;
                            if (water > 0) inSurted = true;
                            hoursSlept = String.valueOf(water).toString();
                            // The bar height is rounded to two decimals through AppUtils.roundTo,
                            // while the label keeps the unrounded text.
                            data.add(new DataPointModel(AppUtils.roundTo(water, 2), hoursSlept, Color.parseColor("#ffff8800")));
                        }
                    }
                }
                // An all-zero series becomes an empty list, so the chart shows no bars rather than
                // a row of zeros.
                if (!inSurted) {
                    data = new ArrayList<>();
                }

                // The range groups choose the renderChart call; each one passes the same points
                // and range.
                if (r == ChartRange.StepHr || r == ChartRange.CaloriesHr || r == ChartRange.WaterHr) {
                    renderChart(data, r);

                } else if (r == ChartRange.StepWeek || r == ChartRange.CaloriesWeek || r == ChartRange.WaterWeek || r == ChartRange.SkipWeek) {
                    renderChart(data, r);

                } else if (r == ChartRange.StepMonth || r == ChartRange.CaloriesMonth || r == ChartRange.WaterMonth || r == ChartRange.SkipMonth) {
                    renderChart(data, r);

                } else if (r == ChartRange.StepYear || r == ChartRange.CaloriesYear || r == ChartRange.WaterYear || r == ChartRange.SkipYear) {
                    renderChart(data, r);

                }

            }
        } catch (Exception e_g) {
            // A series that is too short throws IndexOutOfBoundsException in the loops above; the
            // chart container is then emptied without logging.
            chartContainer.removeAllViews();
        }
    }

    /**
     * Shows the bed and rise row with both times, units at half size, and appends two
     * SleepStatsModel rows for the grid. sleepStats is cleared only at the start of loadChart, so
     * every call adds two more rows.
     */
    public final void showBedAndRiseTime(String start, String end) {
        bedRiseLayout.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        bedTimeLabel.setText("Bed Time  ");
        riseTimeLabel.setText("Rise Time  ");
        bedTimeText.setText(formatWithSmallUnits(start));
        riseTimeText.setText(formatWithSmallUnits(end));

        SleepStatsModel sleepStatsModel = new SleepStatsModel();
        sleepStatsModel.setTxtLabel("Bed Time  ");
        sleepStatsModel.setTxtValue(formatWithSmallUnits(start));
        sleepStats.add(sleepStatsModel);

        sleepStatsModel = new SleepStatsModel();
        sleepStatsModel.setTxtLabel("Rise Time  ");
        sleepStatsModel.setTxtValue(formatWithSmallUnits(end));
        sleepStats.add(sleepStatsModel);
    }
    public LinearLayout layoutTopLeft;
    public TextView avgHeartRateLabel;
    public TextView avgHeartRateValue;
    public TextView avgSpo2Label;
    public Button actionButton;
    public RecyclerView statsRecycler;
    public RelativeLayout backgroundLayout;
    public LinearLayout closeLayout;
    public LinearLayout summaryLayout;
    public LinearLayout cardLayoutC;
    public LinearLayout cardLayoutE;
    public TextView activityTimeLabel;
    public LinearLayout cardLayoutF;
    public LinearLayout cardLayoutG;
    public LinearLayout cardLayoutH;
    public TextView cardTextE;
    public LinearLayout cardLayoutI;
    public TextView cardTextF;
    public LinearLayout bottomLayout2;
    public LinearLayout selectedTimeLayout;
    public TextView cardTextK;
    public TextView cardTextM;
    public View activeTimeDivider;
    public TextView cardTextO;
    public View divider2;
    public View divider3;
    public View distanceDivider;
    public View divider5;
    public View divider6;
    public RecyclerView followersRecycler;
    public View dividerL;
    public TextView cardTextQ;
    public TextView cardTextAc;
    public View dividerM;
    public LinearLayout cardLayoutP;
    public CircularProgressBar progressBar;
    public LinearLayout cardLayoutQ;
    public LinearLayout cardLayoutR;
    public TextView cardTextAd;
    public LinearLayout cardLayoutS;
    public LinearLayout cardLayoutT;
    public TextView infoText;
    public JSONObject responseJson;

    /**
     * Chooses the summary cards that fit metric. Steps show the top-left, R and T cards and most
     * dividers. Sleep relabels cardTextE as total sleep and shows S instead of R and T. Every
     * other metric hides P, Q, R, S and T along with their dividers.
     */
    public final void updateSectionVisibility() {
        if (ChartMetric.Steps.equals(metric)) {
            cardLayoutQ.setVisibility(View.GONE);
            cardLayoutR.setVisibility(View.VISIBLE);
            cardLayoutT.setVisibility(View.VISIBLE);
            layoutTopLeft.setVisibility(View.VISIBLE);
            activeTimeDivider.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            divider3.setVisibility(View.GONE);
            distanceDivider.setVisibility(View.VISIBLE);
            divider5.setVisibility(View.VISIBLE);
            divider6.setVisibility(View.VISIBLE);
        } else if (ChartMetric.Sleep.equals(metric)) {
            cardTextE.setText(getString(R.string.total_sleep));
            cardTextE.setVisibility(View.VISIBLE);
            cardTextF.setText("");
            cardTextF.setVisibility(View.VISIBLE);
            
            cardLayoutS.setVisibility(View.VISIBLE);
            cardLayoutR.setVisibility(View.GONE);
            cardLayoutT.setVisibility(View.GONE);
            divider5.setVisibility(View.GONE);
            
            activeTimeDivider.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            divider3.setVisibility(View.VISIBLE);
            distanceDivider.setVisibility(View.GONE);
        } else {
            cardLayoutP.setVisibility(View.GONE);
            cardLayoutQ.setVisibility(View.GONE);
            cardLayoutR.setVisibility(View.GONE);
            cardLayoutS.setVisibility(View.GONE);
            cardLayoutT.setVisibility(View.GONE);
            activeTimeDivider.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
            distanceDivider.setVisibility(View.GONE);
            divider5.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the cardLayoutC summary and the bottom line. showBedAndRiseTime shows bottomLine
     * again, and the SleepHr branch of showSleepStats shows both.
     */
    public final void hideSummaryViews() {
        cardLayoutC.setVisibility(View.GONE);
        bottomLine.setVisibility(View.GONE);
    }

    /**
     * Hides nextButton when the calendar chosen by loadedCount is not at least one whole day after
     * the join date. It never shows the arrow, so earlier code decides the visible case.
     */
    public final void updateCalendarVisibility() {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

        // The join date is a string preference in yyyy-MM-dd form. If it cannot be parsed, the
        // exception is logged and joinDateCal stays at the current time.
        String joinDate = (String) AppUtils.getPreference(context2, "joinedSinceNew", 2);
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar joinDateCal = Calendar.getInstance();
        try {
            joinDateCal.setTime(formatter2.parse(joinDate));
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        long diff = 0;
        // A loadedCount outside 0 to 3 leaves diff at 0, which hides the arrow.
        if (loadedCount == 0) {
            long endTime = dayCalendar.getTimeInMillis();
            long startTime = joinDateCal.getTimeInMillis();
            diff = endTime - startTime;
        } else if (loadedCount == 1) {
            long endTime = weekCalendar.getTimeInMillis();
            long startTime = joinDateCal.getTimeInMillis();
            diff = endTime - startTime;
        } else if (loadedCount == 2) {
            long endTime = monthCalendar.getTimeInMillis();
            long startTime = joinDateCal.getTimeInMillis();
            diff = endTime - startTime;
        } else if (loadedCount == 3) {
            long endTime = yearCalendar.getTimeInMillis();
            long startTime = joinDateCal.getTimeInMillis();
            diff = endTime - startTime;
        }

        // Whole days by truncating division: 36 hours give 1 day and keep the arrow, 20 hours give
        // 0 and hide it, and a calendar before the join date gives a negative count.
        long days = diff / (1000 * 60 * 60 * 24);
        if (days <= 0) {
            nextButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Draws sleep stage points for the week, month or year range. Each JSON entry adds four
     * points, awake, REM, light and deep, in that order and with fixed colours. Sub type 2, 3 or 4
     * tells the chart helper which period it is.
     */
    public final void renderSleepGraph(ChartRange chartRange, int steps, int calories, JSONArray jsArray) {
        try {
            ArrayList<DataPointModel> dataPoints = new ArrayList<>();
            if (jsArray.length() > 0) {
                for (int i = 0; i < jsArray.length(); i++) {
                    JSONObject jsObj = jsArray.getJSONObject(i);
                    // Stage values are strings, parsed to float and cut to int minutes. A missing
                    // key throws JSONException, which the catch logs, leaving the chart as it was.
                    float deepSleep = Float.parseFloat(jsObj.getString("deepSleep"));
                    float lightSleep = Float.parseFloat(jsObj.getString("lightSleep"));
                    float almostAwake = Float.parseFloat(jsObj.getString("almostAwake"));
                    float remSleep = Float.parseFloat(jsObj.getString("remSleep"));

                    //data point proportional to the type of sleep
                    dataPoints.add(new DataPointModel((int) almostAwake, "", Color.parseColor("#F8BBD0")));
                    dataPoints.add(new DataPointModel((int) remSleep, "", Color.parseColor("#8d32a8")));
                    dataPoints.add(new DataPointModel((int) lightSleep, "", Color.parseColor("#4FC3F7")));
                    dataPoints.add(new DataPointModel((int) deepSleep, "", Color.parseColor("#01579B")));
                }
            }

            // Other ranges build the points but set no options.
            if (chartRange == ChartRange.SleepWeek) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_graph_type_sleep", dataPoints);
                bundle.putString("key_graph_type", "key_graph_type_sleep");
                bundle.putInt("key_graph_sub_type", 2);
                HChartGraphsHelper hbGraph = new HChartGraphsHelper(bundle, "key_graph_type_sleep", context2, null);
                HIOptions options = hbGraph.initData();
                chartView.setOptions(options);
                chartView.reload();
            } else if (chartRange == ChartRange.SleepMonth) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_graph_type_sleep", dataPoints);
                bundle.putString("key_graph_type", "key_graph_type_sleep");
                bundle.putInt("key_graph_sub_type", 3);
                HChartGraphsHelper hbGraph = new HChartGraphsHelper(bundle, "key_graph_type_sleep", context2, null);
                HIOptions options = hbGraph.initData();
                chartView.setOptions(options);
                chartView.reload();
            } else if (chartRange == ChartRange.SleepYear) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_graph_type_sleep", dataPoints);
                bundle.putString("key_graph_type", "key_graph_type_sleep");
                bundle.putInt("key_graph_sub_type", 4);
                HChartGraphsHelper hbGraph = new HChartGraphsHelper(bundle, "key_graph_type_sleep", context2, null);
                HIOptions options = hbGraph.initData();
                chartView.setOptions(options);
                chartView.reload();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Maps a slot value to a colour string from resources. 1, 4 and 6 each have their own colour,
     * values above 6 share one, and 0, negatives, 2, 3 and 5 stay transparent. The trimming loops
     * compare against that transparent string.
     */
    public final String getSleepGraphColor(int val) {
        String swatchCls = "rgba(255,255,255,0)";
        if (val == 1) {
            swatchCls = getResources().getString(R.string.sleep_blue_graph);

        } else if (val == 4) {
            swatchCls = getResources().getString(R.string.sleep_skyblue_graph);

        } else if (val == 6) {
            swatchCls = getResources().getString(R.string.sleep_purple_graph);

        } else if (val > 6) {
            swatchCls = getResources().getString(R.string.sleep_pink_graph);
        }
        return swatchCls;
    }

    /**
     * Attaches a new vertical layout manager and a new card adapter, labelled Graphs, on each
     * call. Nested scrolling is off, so blogsRecycler scrolls with the outer scroll view rather
     * than by itself.
     */
    public final void setupCards(ArrayList<Card> cardList, REQUEST callback) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        blogsRecycler.setLayoutManager(linearLayoutManager);
        GenericFoodStoreCardAdapter adapter = new GenericFoodStoreCardAdapter(getActivity(), cardList, "Graphs", null, getChildFragmentManager(), callback, "opensans_regular", "Graphs", false, "");
        blogsRecycler.setAdapter(adapter);
        blogsRecycler.setNestedScrollingEnabled(false);
        blogsRecycler.setFocusable(false);
    }

    /**
     * Sets the yesterday label and shows both arrows when the calendar is on yesterday's date; for
     * any other date the label is left as the caller set it.
     */
    public final void updateYesterdayLabel(Calendar calendar) {
        ArrayList<String> date = formatDateRange(calendar.getTime(), "dd MMM yyyy");

        Calendar day = Calendar.getInstance();
        // Yesterday is computed from the current time on each call, so the check follows midnight.
        day.add(Calendar.DATE, -1);
        ArrayList<String> res = formatDateRange(day.getTime(), "dd MMM yyyy");
        if (res.get(0).equals(date.get(0))) {
            dateLabel.setText(getString(R.string.yester));
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Formats the value as display digits with half-size units into cardTextM.
     */
    public final void setHeaderText(String text) {
        SpannableString steps;
        steps = formatWithSmallUnits(UnitNumbers.getDisplayNumbers(getActivity(), text));
        cardTextM.setText(steps);
    }

    /**
     * Sets up the followers strip and the completion ring, then loads the habit for the selected
     * day. habit and argsBundle must already be set, which setupCalendar does.
     */
    public final void initHabitViews() {
        // A tap on the followers block goes to onClick, which opens the longest streak screen.
        followersLayout.setOnClickListener(this);
        progressBar.setColor(ContextCompat.getColor(getActivity(), R.color.mango), getActivity());
        // A new list and a new adapter are created here; updateFollowers later fills this same
        // list.
        followers = new ArrayList<>();
        adapter = new HabitFollowerAdapter(getActivity(), followers, this);
        followersRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        followersRecycler.setAdapter(adapter);
        // Consume all touches so the followers list cannot be scrolled or tapped
        followersRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        if (!habit.getHabitType().equalsIgnoreCase("3") && !habit.getHabitType().equalsIgnoreCase("1")) {
            habit.getHabitType().equalsIgnoreCase("2");
        }
        Calendar today = Calendar.getInstance();
        Calendar selectedDay = (Calendar) today.clone();
        Bundle bundle = argsBundle;
        // A todayDate argument in dd MMM yyyy format selects that day; a missing or unparsable
        // value keeps today.
        if (bundle != null && bundle.containsKey("todayDate") && argsBundle.getString("todayDate") != null) {
            try {
                String todayDate = argsBundle.getString("todayDate");
                selectedDay.setTime(CustomDateFormat.getDateDdMmmYyyy().parse(todayDate));
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
        today.set(Calendar.DATE, today.getActualMaximum(Calendar.DATE));
        // CalendarHabitLoader reads the habit's detail for that day off the main thread and shows
        // it through showHabitStats.
        loadHabitForDate(selectedDay);
    }

    /**
     * Same formatting as setHeaderText, written into cardTextK, which is also made visible.
     */
    public final void setSecondaryValue(String value) {
        SpannableString steps = formatWithSmallUnits(UnitNumbers.getDisplayNumbers(getActivity(), value));
        cardTextK.setText(steps);
        cardTextK.setVisibility(View.VISIBLE);
    }

    /**
     * Parses the value as the integer that UnitDuration.getDisplayDuration expects and shows the
     * formatted duration in cardTextK; a non-integer string throws NumberFormatException.
     */
    public final void setPrimaryValue(String val) {
        String text = UnitDuration.getDisplayDuration(Integer.parseInt(val));
        SpannableString steps;
        steps = formatWithSmallUnits(text);
        cardTextK.setText(steps);
        cardTextK.setVisibility(View.VISIBLE);
    }

    /**
     * Concatenation with an empty string turns the number into text; for example, 12 becomes "12".
     */
    public final String longToString(long val) {
        return "" + val;
    }

    // Bit n of daysMask marks day n of the month as done
    public final void markHabitDays(long daysMask, int month, int year) {
        // Dates are collected as yyyy-MM-dd strings into two lists, done and missed, for the
        // calendar decorators.
        ArrayList<String> doneDates = new ArrayList<>();
        ArrayList<String> missedDates = new ArrayList<>();
        for (int day = 1; day < 32; day++) {
            // Day n is done when bit n of the mask is set; bit 0 is not read. For example, a mask
            // of 6, binary 110, marks days 1 and 2 done and the other days missed.
            if ((1 << day & daysMask) != 0L) {
                Calendar calendar = Calendar.getInstance();
                // month arrives 1-based and Calendar months start at 0, hence month - 1.
                calendar.set(year, month - 1, day);
                doneDates.add(DateTimeUtils.millisToDateFormat(calendar.getTimeInMillis(), "yyyy-MM-dd"));
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, day);
                missedDates.add(DateTimeUtils.millisToDateFormat(calendar.getTimeInMillis(), "yyyy-MM-dd"));
            }
        }
        // Done days get the progress decorator and the others the transparent one; the calendar is
        // then made non-clickable and its touch listener is removed.
        calendarView.addDecorators(new CalendarDecorators.OneDayProgressDecorator(context2, doneDates), new CalendarDecorators.DefaultTransparentCalendarDecorator(context2, missedDates));
        calendarView.setClickable(false);
        calendarView.setOnTouchListener(null);
    }

    /**
     * Counts the entries in which at least one of the four stage values is not the string "0".
     * Entries that fail to parse are logged and skipped.
     */
    public final int countNonZeroSleepEntries(JSONArray jsonObject) {
        int totalDays = 0;
        for (int i = 0; i < jsonObject.length(); i++) {
            try {
                JSONObject jsObj = jsonObject.getJSONObject(i);
                String deepSleep = jsObj.getString("deepSleep");
                String lightSleep = jsObj.getString("lightSleep");
                String almostSleep = jsObj.getString("almostAwake");
                String remSleep = jsObj.getString("remSleep");
                if (!deepSleep.equalsIgnoreCase("0") || !lightSleep.equalsIgnoreCase("0") || !almostSleep.equalsIgnoreCase("0") || !remSleep.equalsIgnoreCase("0")) {
                    totalDays++;
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
        return totalDays;
    }

    /**
     * Averages each stage over a day count. For a week the count is the number of entries with any
     * non-zero stage; otherwise it is the database's record count between the two dates. The
     * result uses the summary keys that showSleepStats and addSleepStats read, with REM under
     * remSleep.
     */
    public final HashMap<String, Integer> computeSleepAverages(JSONArray jsArray, String fromDate, String toDate, String timePeriod) {
        int daysCount = 0;
        if (timePeriod.equalsIgnoreCase("week")) {
            daysCount = countNonZeroSleepEntries(jsArray);
        } else {
            daysCount = DatabaseHandler.getInstance(getActivity()).getTotalRecordsInTwoDates(fromDate, toDate);
        }
        float totalDeep = 0;
        float totalLight = 0;
        float totalAwake = 0;
        float totalRem = 0;
        HashMap<String, Integer> sleepMap = new HashMap<>();
        for (int i = 0; i < jsArray.length(); i++) {
            try {
                JSONObject jsObj = jsArray.getJSONObject(i);
                String deepSleep = jsObj.getString("deepSleep");
                String lightSleep = jsObj.getString("lightSleep");
                String awakeSleep = jsObj.getString("almostAwake");
                String remSleep = jsObj.getString("remSleep");
                // Only entries with some sleep add to the totals, following the same rule as the
                // week count.
                if (!deepSleep.equalsIgnoreCase("0") || !lightSleep.equalsIgnoreCase("0") || !awakeSleep.equalsIgnoreCase("0") || !remSleep.equalsIgnoreCase("0")) {
                    totalDeep = totalDeep + Float.parseFloat(deepSleep);
                    totalLight = totalLight + Float.parseFloat(lightSleep);
                    totalAwake = totalAwake + Float.parseFloat(awakeSleep);
                    totalRem = totalRem + Float.parseFloat(remSleep);
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }

        // Averages are cut to int: 300 deep minutes over 4 days give 75, and so do 301 over 4. A
        // count of 0 gives 0 for every stage.
        if (daysCount > 0) {
            sleepMap.put("SUM(deepSleep)", (int) (totalDeep / daysCount));
            sleepMap.put("SUM(lightSleep)", (int) (totalLight / daysCount));
            sleepMap.put("SUM(almostAwake)", (int) (totalAwake / daysCount));
            sleepMap.put("remSleep", (int) (totalRem / daysCount));
        } else {
            sleepMap.put("SUM(deepSleep)", 0);
            sleepMap.put("SUM(lightSleep)", 0);
            sleepMap.put("SUM(almostAwake)", 0);
            sleepMap.put("remSleep", 0);
        }
        return sleepMap;
    }

    /**
     * Shows one averaged vital in the summary cards and appends it to sleepStats. type is matched
     * case-insensitively against Hr, spo2 and temperature; any other type does nothing.
     */
    public final void addSummaryStat(float avgStat, String type) {
        if (type.equalsIgnoreCase("Hr")) {
            cardLayoutE.setVisibility(View.VISIBLE);
            cardLayoutI.setVisibility(View.VISIBLE);
            avgHeartRateLabel.setText("Avg Heart Rate");
            // The value is cut to int and followed by bpm, with the units at half size.
            avgHeartRateValue.setText(formatWithSmallUnits("  " + ((int) avgStat) + " bpm"));
            SleepStatsModel sleepStatsModel = new SleepStatsModel();
            sleepStatsModel.setTxtLabel("Avg Heart Rate");
            sleepStatsModel.setTxtValue(formatWithSmallUnits("  " + ((int) avgStat) + " bpm"));
            sleepStats.add(sleepStatsModel);
        } else if (type.equalsIgnoreCase("spo2")) {
            avgSpo2Label.setText("Avg SpO2");
            cardLayoutG.setVisibility(View.VISIBLE);
            cardLayoutE.setVisibility(View.VISIBLE);
            avgSpo2Value.setText(formatWithSmallUnits("  " + ((int) avgStat) + "%"));
            SleepStatsModel sleepStatsModel = new SleepStatsModel();
            sleepStatsModel.setTxtLabel("Avg SpO2");
            sleepStatsModel.setTxtValue(formatWithSmallUnits("  " + ((int) avgStat) + "%"));
            sleepStats.add(sleepStatsModel);
        } else if (type.equalsIgnoreCase("temperature")) {
            // Celsius unless the integer temperature unit preference is 0, which selects
            // Fahrenheit.
            String unitCls = " \u00baC";
            int val = (int) AppUtils.getPreference(getActivity(), "key_temperature_unit", 1);
            if (val == 0) {
                unitCls = " \u00baF";
            }

            // Temperature takes the SpO2 slot in cardLayoutG when that card is hidden and uses
            // cardLayoutH otherwise, so the order in which vitals are added changes where
            // temperature appears.
            if (cardLayoutG.getVisibility() == View.GONE) {
                cardLayoutE.setVisibility(View.VISIBLE);
                cardLayoutG.setVisibility(View.VISIBLE);
                dividerL.setVisibility(View.VISIBLE);
                dividerM.setVisibility(View.GONE);
                cardLayoutH.setVisibility(View.GONE);
                avgSpo2Label.setText("Avg Temperature");
                // The float is printed as Java renders it, for example 36.7, followed by the unit.
                avgSpo2Value.setText(formatWithSmallUnits("  " + avgStat + unitCls));
            } else {
                avgTemperatureValue.setText(formatWithSmallUnits("  " + avgStat + unitCls));
                avgTemperatureLabel.setText("Avg Temperature");
                dividerM.setVisibility(View.GONE);
                cardLayoutH.setVisibility(View.VISIBLE);
            }
            SleepStatsModel sleepStatsModel = new SleepStatsModel();
            sleepStatsModel.setTxtLabel("Avg Temperature");
            sleepStatsModel.setTxtValue(formatWithSmallUnits("  " + avgStat + unitCls));
            sleepStats.add(sleepStatsModel);
        }

    }

    /**
     * Halves the size of every second space-separated token, starting with the second, so units
     * that follow numbers shrink. For example, "7 h 30 m" keeps 7 and 30 and halves h and m, and "
     * 72 bpm" halves bpm.
     */
    public final SpannableString formatWithSmallUnits(String text) {
        // The token count comes from the trimmed text, so leading spaces add no tokens; countUnits
        // is the number of tokens after the first.
        int countUnits = new StringTokenizer(text.trim(), " ").countTokens() - 1;
        SpannableString spannableString = new SpannableString(text);
        if (countUnits > 0) {
            String[] arrayValues = text.trim().split(" ");
            for (int i = 1; i <= countUnits; i++) {
                // Spans are placed with indexOf on the untrimmed text, so a unit matches its first
                // occurrence in the string.
                if (i % 2 != 0)
                    spannableString.setSpan(new RelativeSizeSpan(0.5f), text.indexOf(arrayValues[i]), text.indexOf(arrayValues[i]) + arrayValues[i].length(), 0); // set size
            }
        }
        return spannableString;
    }

    /**
     * For the sleep metric, loads the last phone-tracked sleep record for dayCalendar and, when
     * one exists, shows the close layout with Today and the slept and awake times. Any other
     * metric, a missing record or a bad time hides that layout.
     */
    public final void loadSleepTimes() {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        dataManager = DatabaseHandler.getInstance(getActivity());
        if (metric == ChartMetric.Sleep) {
            try {
                // The record is read as a JSON array string, and only its first element is kept,
                // in responseJson, which submitRating and openSleepLog read later.
                String graphStr = dataManager.getSleepLastRecord(inputFormat.format(dayCalendar.getTime()), "phoneTracking", "0");
                JSONArray jsArray = new JSONArray(graphStr);
                if (jsArray.length() > 0) {
                    responseJson = jsArray.getJSONObject(0);
                }
            } catch (JSONException e) {
                AppUtils.logException(e);
            }

            if (responseJson != null) {
                try {
                    // sleptTime and awakeTime are reformatted from yyyy-MM-dd HH:mm to hh:mm a by
                    // formatSleepTime.
                    String sleepStart = formatSleepTime(responseJson.getString("sleptTime"));
                    String sleepEnd = formatSleepTime(responseJson.getString("awakeTime"));

                    closeLayout.setVisibility(View.VISIBLE);
                    dateText.setText("Today");
                    rangeText.setText(sleepStart + " - " + sleepEnd);
                } catch (JSONException | ParseException e) {
                    AppUtils.logException(e);
                    closeLayout.setVisibility(View.GONE);
                }
            } else {
                closeLayout.setVisibility(View.GONE);
            }
        } else {
            closeLayout.setVisibility(View.GONE);
        }
    }

    public static final int chartColor = Color.parseColor("#4FC3F7");
    public final int dayCount = 0;

    public TextView cardTextC, cardTextAf, cardTextAo, caloriesText2;
    public LinearLayout cardLayoutJ;
    public TextView legendTextC;
    public RecyclerView blocksRecycler;


    /**
     * Builds a two-line styled label from HTML: the label in grey, then the value in dark text
     * enlarged by two nested big tags.
     */
    public final Spanned buildStatHtml(String label, String value) {
        String htmlString = "<p><font color='#808080'>" + label +
                "</font><br /><font color='#333333'><big><big>" + value +
                "</big></big></font></p>";
        return Html.fromHtml(htmlString);
    }

    // First day of the week comes from the saved preference (1 = Sunday ... 7 = Saturday).
    public final void applyWeekStart() {
        // Reads the integer week-start preference; a null value throws NullPointerException when
        // the switch unboxes it.
        Integer start = (Integer) AppUtils.getPreference(getActivity(), "Monday", 1);
        // Values 1 to 7 go straight to setFirstDayOfWeek, and anything else falls back to 1.
        // onCreateView, by contrast, stores the value in firstDayOfWeek after passing it through
        // AppUtils.toCalendarDay.
        switch (start) {
            case 1:
                calendarView.state().edit().setFirstDayOfWeek(1).commit();
                break;
            case 2:
                calendarView.state().edit().setFirstDayOfWeek(2).commit();
                break;
            case 3:
                calendarView.state().edit().setFirstDayOfWeek(3).commit();
                break;
            case 4:
                calendarView.state().edit().setFirstDayOfWeek(4).commit();
                break;
            case 5:
                calendarView.state().edit().setFirstDayOfWeek(5).commit();
                break;
            case 6:
                calendarView.state().edit().setFirstDayOfWeek(6).commit();
                break;
            case 7:
                calendarView.state().edit().setFirstDayOfWeek(7).commit();
                break;
            default:
                calendarView.state().edit().setFirstDayOfWeek(1).commit();
                break;
        }
    }

    /**
     * Logs a week title built from two yyyy-MM-dd dates: the two day parts joined with a dash,
     * then the start month as MMM and the two-digit year after an apostrophe. It changes no view.
     */
    public final void logWeekTitle(ArrayList<String> dateRange) {
        String start = dateRange.get(0);
        String end = dateRange.get(1);
        String[] startParts = start.split("-");
        String[] endParts = end.split("-");
        String startDate = startParts[2];
        String endDate = endParts[2];
        Calendar cal = Calendar.getInstance();
        // The start date's year, month and day parts set the calendar, with the month made
        // zero-based.
        cal.set(Integer.valueOf(startParts[0]).intValue(),
                Integer.valueOf(startParts[1]).intValue() - 1,
                Integer.valueOf(startParts[2]).intValue());
        String monthDate = new SimpleDateFormat("MMM yy", Locale.ENGLISH)
                .format(cal.getTime());
        String[] monthParts = monthDate.split(" ");
        AppUtils.log("i", "ColumnChartActivityV2",
                "ColumnChartActivityV2 setWeekTitle " + startDate + "-" + endDate
                        + " " + monthParts[0] + "'" + monthParts[1]);
    }

    /**
     * Sets chartView options for one range. Each branch stores the points under a per-metric key
     * and graph type, with sub type 1 for day, 2 for week, 3 for month and 4 for year, then
     * reloads the view. Ranges without a branch leave the chart untouched.
     */
    public final void renderChart(ArrayList<DataPointModel> points, ChartRange rangeType) {
        if (rangeType == ChartRange.StepHr) {
            Bundle b = new Bundle();
            b.putSerializable("key_graph_type_steps", points);
            b.putString("key_graph_type", "key_graph_type_steps");
            b.putInt("key_graph_sub_type", 1);
            HChartGraphsHelper chart = new HChartGraphsHelper(b, "key_graph_type_steps", context2, null);
            chartView.setOptions(chart.initData());
            chartView.reload();
        } else if (rangeType == ChartRange.WaterHr) {
            Bundle b = new Bundle();
            b.putSerializable("key_graph_type_water", points);
            b.putString("key_graph_type", "key_graph_type_water");
            b.putInt("key_graph_sub_type", 1);
            HChartGraphsHelper chart = new HChartGraphsHelper(b, "key_graph_type_water", context2, null);
            chartView.setOptions(chart.initData());
            chartView.reload();
        } else if (rangeType == ChartRange.StepWeek) {
            Bundle b = new Bundle();
            b.putSerializable("key_graph_type_steps", points);
            b.putString("key_graph_type", "key_graph_type_steps");
            b.putInt("key_graph_sub_type", 2);
            HChartGraphsHelper chart = new HChartGraphsHelper(b, "key_graph_type_steps", context2, null);
            chartView.setOptions(chart.initData());
            chartView.reload();
        } else if (rangeType == ChartRange.SkipWeek) {
            Bundle b = new Bundle();
            b.putSerializable("key_graph_type_steps", points);
            // Skip ranges put the points under the steps key but ask for the skips graph type.
            b.putString("key_graph_type", "key_graph_type_skips");
            b.putInt("key_graph_sub_type", 2);
            HChartGraphsHelper chart = new HChartGraphsHelper(b, "key_graph_type_skips", context2, null);
            chartView.setOptions(chart.initData());
            chartView.reload();
        } else if (rangeType == ChartRange.SkipMonth) {
            Bundle b = new Bundle();
            b.putSerializable("key_graph_type_steps", points);
            b.putString("key_graph_type", "key_graph_type_skips");
            b.putInt("key_graph_sub_type", 3);
            HChartGraphsHelper chart = new HChartGraphsHelper(b, "key_graph_type_skips", context2, null);
            chartView.setOptions(chart.initData());
            chartView.reload();
        } else if (rangeType == ChartRange.SkipYear) {
            Bundle b = new Bundle();
            b.putSerializable("key_graph_type_steps", points);
            b.putString("key_graph_type", "key_graph_type_skips");
            b.putInt("key_graph_sub_type", 4);
            HChartGraphsHelper chart = new HChartGraphsHelper(b, "key_graph_type_skips", context2, null);
            chartView.setOptions(chart.initData());
            chartView.reload();
        } else if (rangeType == ChartRange.StepMonth) {
            Bundle b = new Bundle();
            b.putSerializable("key_graph_type_steps", points);
            b.putString("key_graph_type", "key_graph_type_steps");
            b.putInt("key_graph_sub_type", 3);
            HChartGraphsHelper chart = new HChartGraphsHelper(b, "key_graph_type_steps", context2, null);
            chartView.setOptions(chart.initData());
            chartView.reload();
        } else if (rangeType == ChartRange.StepYear) {
            Bundle b = new Bundle();
            b.putSerializable("key_graph_type_steps", points);
            b.putString("key_graph_type", "key_graph_type_steps");
            b.putInt("key_graph_sub_type", 4);
            HChartGraphsHelper chart = new HChartGraphsHelper(b, "key_graph_type_steps", context2, null);
            chartView.setOptions(chart.initData());
            chartView.reload();
        } else if (rangeType == ChartRange.WaterWeek) {
            Bundle b = new Bundle();
            b.putSerializable("key_graph_type_water", points);
            b.putString("key_graph_type", "key_graph_type_water");
            b.putInt("key_graph_sub_type", 2);
            HChartGraphsHelper chart = new HChartGraphsHelper(b, "key_graph_type_water", context2, null);
            chartView.setOptions(chart.initData());
            chartView.reload();
        } else if (rangeType == ChartRange.WaterMonth) {
            Bundle b = new Bundle();
            b.putSerializable("key_graph_type_water", points);
            b.putString("key_graph_type", "key_graph_type_water");
            b.putInt("key_graph_sub_type", 3);
            HChartGraphsHelper chart = new HChartGraphsHelper(b, "key_graph_type_water", context2, null);
            chartView.setOptions(chart.initData());
            chartView.reload();
        } else if (rangeType == ChartRange.WaterYear) {
            Bundle b = new Bundle();
            b.putSerializable("key_graph_type_water", points);
            b.putString("key_graph_type", "key_graph_type_water");
            b.putInt("key_graph_sub_type", 4);
            HChartGraphsHelper chart = new HChartGraphsHelper(b, "key_graph_type_water", context2, null);
            chartView.setOptions(chart.initData());
            chartView.reload();
        }
    }

    /**
     * Loads the habit detail for the month shown after a month change. The thread pool executor
     * lets several loads run in parallel instead of one after another.
     */
    public final void loadHabitForDay(CalendarDay day) {
        new DayHabitLoader(day).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Handles a tap on one of the five rating blocks: highlights it, thanks the user, sends an
     * analytics event, stores the rating on the local sleep log and, when online, sends it to the
     * server through replaceSleep. responseJson must have been loaded by loadSleepTimes.
     */
    public final void submitRating(View tappedView, int viewId) {
        resetRatingViews();
        int selectedDrawable = -1;
        ImageView labelView = null;
        TextView valueView = null;

        // The tapped block's id gives the rating, 1 to 5, kept in heartRateSum, and the icon and
        // label views inside that block; onClick passes only these five ids.
        switch (viewId) {
            case R.id.llRating1:
                heartRateSum = 1;
                selectedDrawable = R.drawable.selected_rating1;
                labelView = tappedView.findViewById(R.id.ivRating1);
                valueView = tappedView.findViewById(R.id.tvRating1);
                break;
            case R.id.llRating2:
                heartRateSum = 2;
                selectedDrawable = R.drawable.selected_rating2;
                labelView = tappedView.findViewById(R.id.ivRating2);
                valueView = tappedView.findViewById(R.id.tvRating2);
                break;
            case R.id.llRating3:
                heartRateSum = 3;
                selectedDrawable = R.drawable.selected_rating3;
                labelView = tappedView.findViewById(R.id.ivRating3);
                valueView = tappedView.findViewById(R.id.tvRating3);
                break;
            case R.id.llRating4:
                heartRateSum = 4;
                selectedDrawable = R.drawable.selected_rating4;
                labelView = tappedView.findViewById(R.id.ivRating4);
                valueView = tappedView.findViewById(R.id.tvRating4);
                break;
            case R.id.llRating5:
                heartRateSum = 5;
                selectedDrawable = R.drawable.selected_rating5;
                labelView = tappedView.findViewById(R.id.ivRating5);
                valueView = tappedView.findViewById(R.id.tvRating5);
                break;
        }

        labelView.setImageResource(selectedDrawable);
        valueView.setTextColor(Color.BLACK);

        AppUtils.showToast(getActivity(), "Thank you for your feedback");

        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context2, 0, "Popup",
                ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.SleepQuality,
                        "Rating",
                        Integer.toString(heartRateSum)
                )
        );

        // The local row is updated with the user id and the rating.
        ContentValues values = new ContentValues();
        values.put("userId", ProfileData.getUserId(getActivity()));
        values.put("rating", heartRateSum);

        try {
            String localSleepLogId = responseJson.getString("l_sleepLogId");
            String serverSleepLogId = responseJson.getString("sleepLogId");
            // The local sleep log is updated first, so the rating is kept even when the device is
            // offline.
            dataManager.updateLoggedSleep(getActivity(), values, localSleepLogId);
            closeLayout.setVisibility(View.GONE);
            AppUtils.saveStringPreference(context2, AppConstants.KEY_SLEEP_RATING_POPUP, "closed");

            if (AppUtils.isNetworkAvailable(getActivity())) {
                JSONArray arrayResponse = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("rating", heartRateSum);
                    jsonObject.put("serverSleepId", serverSleepLogId);
                    jsonObject.put("localSleepId", localSleepLogId);
                    arrayResponse.put(jsonObject);
                    // The server receives a one-item JSON array with the rating and both sleep
                    // ids.
                    replaceSleep(arrayResponse.toString());
                } catch (JSONException e) {
                    AppUtils.logException(e);
                }
            }
        } catch (JSONException e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Runs CalendarHabitLoader for the given day on the thread pool; its result goes to
     * showHabitStats if the fragment is still resumed.
     */
    public final void loadHabitForDate(Calendar day) {
        new CalendarHabitLoader(day).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Hides the blocks list; showSleepList and loadSleepVitals show it again.
     */
    public final void hideRecycler() {
        blocksRecycler.setVisibility(View.GONE);
    }

    /**
     * Fills the streak numbers and the completion ring from a habit. New habits show dashes, and
     * the ring shows followed days as a rounded percentage of total days.
     */
    public final void showHabitStats(Habits.Data.Habit habitData) {
        // A non-empty description sets a per-habit boolean preference keyed by habit_ plus the
        // relation id.
        if (habitData.getDescription() != null && !habitData.getDescription().equalsIgnoreCase("")) {
            AppUtils.saveBooleanPreference(getActivity(), "habit_" + habitData.getRelId(), true);
        }

        if (habitData.getDataStatus().equalsIgnoreCase("new")) {
            cardTextAh.setText("- -");
            totalDaysText.setText("- -");
            currentStreakText.setText("- -");
            longestStreakText.setText("- -");
        } else {
            cardTextAh.setText(longToString(habitData.getFollowedDays()));
            totalDaysText.setText(longToString(habitData.getTotalDays()));
            currentStreakText.setText(longToString(habitData.getCurrentStreak()));
            longestStreakText.setText(longToString(habitData.getLongestStreak()));
        }

        int percent = 0;
        try {
            // Zero total days skips the division, leaves the ring's progress unchanged and shows
            // 0%.
            if (habitData.getTotalDays() != 0) {
                // A float percentage rounded to the nearest int; for example, 7 of 9 days gives
                // 77.8 and shows 78.
                int rounded = Math.round((100f * habitData.getFollowedDays()) / habitData.getTotalDays());
                progressBar.setProgressWithAnimation(rounded);
                percent = rounded;
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            progressBar.setProgress(0);
        }

        // The ring text is HTML, with the percent enlarged by four big tags above the followed
        // label.
        String progressText = "<p><br /><br />"
                + "<font color='#333333'>"
                + "<big><big><big><big>" + percent + "%</big></big></big></big>"
                + "</font><br /><font color='#808080'>"
                + getString(R.string.flwwed)
                + "</font></p>";

        progressBar.setText(Html.fromHtml(progressText));
    }

    /**
     * Configures the month calendar and reads the habit from the arguments. The habit must be read
     * here before updateDateVisibility and anything else that uses it.
     */
    public final void setupCalendar() {
        calendarView = rootView.findViewById(R.id.cal_month);
        Calendar maxDate = Calendar.getInstance();
        Calendar today = (Calendar) maxDate.clone();

        // argsBundle keeps the arguments for initHabitViews and for loadChart's no-data chart.
        argsBundle = getArguments();
        habit = argsBundle.getParcelable("habit");
        Date start = new Date();
        // The habit start date is a string of seconds, scaled to milliseconds.
        start.setTime(Long.parseLong(habit.getStartDate()) * 1000L);
        Date end = new Date();
        // The end value has 60000 subtracted before the same seconds-to-milliseconds scaling.
        end.setTime((Long.parseLong(habit.getEndDate()) - 60000L) * 1000L);
        updateDateVisibility(start, end);

        // A todayDate argument moves the selected day; parse failures are logged and today is
        // kept.
        if (argsBundle != null && argsBundle.containsKey("todayDate") && argsBundle.getString("todayDate") != null) {
            try {
                String prescribeDate = argsBundle.getString("todayDate");
                Date selectedDate = CustomDateFormat.getDateDdMmmYyyy().parse(prescribeDate);
                today.setTime(selectedDate);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }

        // The last day of the current month is the latest date the calendar allows.
        maxDate.set(Calendar.DAY_OF_MONTH, maxDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendarView.setTileSizeDp(45);
        calendarView.setTopbarVisible(true);
        // Paging is off and the top bar is visible; month changes are reported to onMonthChanged.
        calendarView.setPagingEnabled(false);
        calendarView.setOnMonthChangedListener(this);
        calendarView.setWeekDayLabels(context2.getResources().getStringArray(R.array.week_letters));
        calendarView.state()
                .edit()
                .setMaximumDate(maxDate)
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();
        calendarView.setSelectedDate(today);
        // The selection set above is cleared 50 ms later, so no day stays selected.
        calendarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                accessCalendarView(ColumnChartActivityV2.this).clearSelection();
            }
        }, 50L);

        // The week-start preference is applied last, after the state commit above.
        applyWeekStart();
    }

    /**
     * Shows sleep stage durations from a summary map: totals, per-stage values, insight texts, and
     * labels that differ between the sleep day view and the averaged week, month and year views.
     * It also appends five rows to sleepStats through addSleepStats. The map must hold all four
     * stage keys, or unboxing throws.
     */
    public final void showSleepStats(HashMap<String, Integer> sleepStats, String sleepType) {
        // The total is the sum of awake, deep, light and REM minutes; for example, 20 + 90 + 200 +
        // 60 gives 370.
        String totalSleepPerSleep = String.valueOf(
                sleepStats.get("SUM(almostAwake)")
                        + sleepStats.get("SUM(deepSleep)")
                        + sleepStats.get("SUM(lightSleep)")
                        + sleepStats.get("remSleep"));
        dividerA.setVisibility(View.GONE);

        // A zero total hides the grid, the share icon and chartContainer2; a positive one shows
        // them and cardLayoutJ.
        if (Integer.parseInt(totalSleepPerSleep) <= 0) {
            sleepStatsGrid.setVisibility(View.GONE);
            shareImage.setVisibility(View.GONE);
            chartContainer2.setVisibility(View.GONE);
        } else {
            sleepStatsGrid.setVisibility(View.VISIBLE);
            shareImage.setVisibility(View.VISIBLE);
            chartContainer2.setVisibility(View.VISIBLE);
            cardLayoutJ.setVisibility(View.VISIBLE);
        }

        // String.valueOf drops the spans, so these strings are plain text ready for the insight
        // format strings.
        String deepSleep = String.valueOf(formatWithSmallUnits("  " +
                UnitDuration.getDisplayDuration(sleepStats.get("SUM(deepSleep)"))));
        String lightSleep = String.valueOf(formatWithSmallUnits("  " +
                UnitDuration.getDisplayDuration(sleepStats.get("SUM(lightSleep)"))));
        String restlessSleep = String.valueOf(formatWithSmallUnits("  " +
                UnitDuration.getDisplayDuration(sleepStats.get("remSleep"))));
        String interruptedSleep = String.valueOf(formatWithSmallUnits("  " +
                UnitDuration.getDisplayDuration(sleepStats.get("SUM(almostAwake)"))));

        // Deep and light go to their own cards, the awake value to cardTextAo and the REM value to
        // caloriesText.
        cardTextAk.setText(deepSleep);
        cardTextAm.setText(lightSleep);
        cardTextAo.setText(interruptedSleep);
        caloriesText.setText(restlessSleep);
        sleepStatusText.setText(formatWithSmallUnits("  " +
                UnitDuration.getDisplayDuration(Integer.parseInt(totalSleepPerSleep))));
        deepInsightText.setText(Html.fromHtml(
                String.format(getString(R.string.deep_sleep_insight),
                        deepSleep)));
        caloriesText2.setText(Html.fromHtml(
                String.format(getString(R.string.light_sleep_insight),
                        lightSleep)));
        legendTextC.setText(Html.fromHtml(
                String.format(getString(R.string.restless_sleep_insight),
                        interruptedSleep)));

        addSleepStats(sleepStats, sleepType);

        // The sleep day view shows per-night labels and its summary cards; any other type shows
        // averaged labels and hides those cards.
        if ("SleepHr".equalsIgnoreCase(sleepType)) {
            cardTextC.setText(R.string.deep_slep);
            cardTextAc.setText(R.string.light_slep);
            averageText4.setText(R.string.almst_slep);
            remLabelText.setText("REM");
            cardTextAf.setText(R.string.total_sleep);
            cardLayoutC.setVisibility(View.VISIBLE);
            cardLayoutE.setVisibility(View.VISIBLE);
            cardLayoutF.setVisibility(View.VISIBLE);
            dividerL.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            cardTextC.setText(R.string.avg_deep_sleep);
            cardTextAc.setText(R.string.avg_light_sleep);
            averageText4.setText(R.string.avg_restless);
            cardTextAf.setText(R.string.avg_total_sleep);
            remLabelText.setText("REM");
            cardLayoutC.setVisibility(View.GONE);
            cardLayoutE.setVisibility(View.GONE);
            cardLayoutF.setVisibility(View.GONE);
            dividerM.setVisibility(View.GONE);
            dividerL.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * Loads one habit's detail for a Calendar off the main thread through chartHelper, then shows
     * it through showHabitStats.
     */
    public class CalendarHabitLoader extends AsyncTask<Void, Void, Habits.Data.Habit> {
        public final Calendar calendar;

        public CalendarHabitLoader(Calendar calendar) {
            this.calendar = calendar;
        }

        @Override
        public Habits.Data.Habit doInBackground(Void... nothing) {
            // Runs on a pool thread; getActivity() and habit are read from there.
            return accessChartHelper(ColumnChartActivityV2.this)
                    .getHabitDetail(getActivity(), accessHabit(ColumnChartActivityV2.this).getRelId(), calendar);
        }

        @Override
        public void onPostExecute(Habits.Data.Habit result) {
            super.onPostExecute(result);
            // The result is dropped when it is null or when the fragment is no longer attached and
            // resumed, so a late load does not touch views that are gone.
            // The load finishes asynchronously, so the result is dropped if the fragment has since
            // been detached or paused.
            if (result != null && getActivity() != null && isResumed()) {
                accessBindHabit(ColumnChartActivityV2.this, result);
            }
        }
    }

    public LinearLayout rowLayout7;
    public TextView sleepValueD;
    public LinearLayout rowLayout8;
    public TextView sleepValueE;
    public TextView sleepValueF;
    public RecyclerView productsRecycler;
    public TextView sleepLabelG;
    public TextView sleepValueG;
    public TextView sleepValueH;
    public TextView sleepLabelH;
    public View relatedProductsContainer;
    public TextView sleepLabelI;
    public TextView startDateText;
    public TextView relatedProductsHeader;
    public TextView sleepLabelJ;
    public TextView endDateText;
    public TextView sleepValueI;
    public TableLayout segmentTable;
    public TextView sleepValueJ;
    public LinearLayout headerLayout;
    public TextView lightInsightText;
    public TextView descriptionLabel;
    public TextView restlessInsightText;
    public Button customCloseButton;
    public Button customCheckButton;
    public TextView sleepLabelText;
    public GalriDexRadioGroupGraph radioGroupGraph;
    public Button todayButton;
    public TextView isItCorrectText;
    public Button weekButton;
    public TextView ratingHelpText;
    public LinearLayout summaryLayoutA;
    public Button monthButton;
    public LinearLayout sleepDetailLayout;
    public RelativeLayout overallSleepContainer;
    public LinearLayout summaryLayoutB;
    public Button yearButton;
    public LinearLayout ratingContainer;
    public LinearLayout statsLayout;
    public LinearLayout summaryLayoutC;
    public LinearLayout customButtonContainer;
    public TextView summaryLabelA;
    public LinearLayout summaryLayoutD;
    public ImageView ratingImage1;
    public TextView summaryLabelB;
    public LinearLayout summaryLayoutE;
    public ImageView ratingImage2;
    public TextView summaryLabelC;
    public LinearLayout layoutBlockSpo2;
    public ImageView ratingImage3;
    public TextView summaryLabelD;
    public LinearLayout layoutBlockTemp;
    public ImageView ratingImage4;
    public TextView summaryLabelE;
    public LinearLayout layoutBlockHeartRate;
    public ImageView ratingImage5;
    public TextView summaryLabelF;
    public LinearLayout layoutBlockRestingHr;
    public LinearLayout ratingLayout1;
    public TextView summaryValueA;
    public LinearLayout ratingLayout2;
    public TextView summaryValueB;
    public LinearLayout ratingLayout3;
    public TextView summaryValueC;
    public LinearLayout ratingLayout4;
    public TextView summaryValueD;
    public LinearLayout ratingLayout5;
    public TextView summaryValueE;
    public TextView ratingLabel1;
    public TextView summaryValueF;
    public View divider1;
    public TextView ratingLabel2;
    public TextView lineDaily;
    public TextView ratingLabel3;
    public TextView lineWeekly;
    public TextView ratingLabel4;
    public TextView lineMonthly;
    public View divider4;
    public TextView ratingLabel5;
    public TextView noteText;
    public TextView lineYearly;
    public TextView summaryLabelG;
    public View divider7;
    public TextView summaryValueG;
    public View sleepDivider1;
    public TextView summaryValueH;
    public View sleepDivider2;
    public TextView summaryLabelH;
    public View sleepDivider3;
    public ImageView infoImage;
    public TextView sleepLabelA;
    public View sleepDivider4;
    public TextView totalFollowersText;
    public TextView sleepLabelB;
    public View sleepDivider5;
    public TextView followersLabel;
    public TextView sleepLabelC;
    public TextView sleepLabelD;
    public LinearLayout rowLayout2;
    public TextView sleepLabelE;
    public LinearLayout rowLayout3;
    public TextView followingLabel;
    public TextView sleepLabelF;
    public LinearLayout rowLayout4;
    public TextView sleepValueA;
    public LinearLayout rowLayout5;
    public TextView sleepValueB;
    public LinearLayout rowLayout6;
    public TextView sleepValueC;

    /**
     * rootView must already be inflated and the fragment attached, since getString() and
     * getActivity() are used below. radioGroup is never looked up here, so it must be
     * assigned before this call. Each cast throws ClassCastException if the layout declares a
     * different view type for that id. A missing id leaves the field null, and the
     * setOnClickListener calls then throw.
     */
    public final void bindViews() {
        bottomLayout = rootView.findViewById(R.id.layout_legends);

        cardLayout = (LinearLayout) rootView.findViewById(R.id.llStats);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.lnlHeader);
        segmentTable = (TableLayout) rootView.findViewById(R.id.lnlSegment);


        descriptionLabel = (TextView) rootView.findViewById(R.id.tvLabelGraph);
        divider1 = rootView.findViewById(R.id.divider1);
        divider2 = rootView.findViewById(R.id.divider2);
        divider3 = rootView.findViewById(R.id.divider3);
        divider4 = rootView.findViewById(R.id.divider4);
        divider5 = rootView.findViewById(R.id.divider5);
        divider6 = rootView.findViewById(R.id.divider6);
        divider7 = rootView.findViewById(R.id.divider7);
        sleepDivider1 = rootView.findViewById(R.id.dividerSleep1);
        sleepDivider2 = rootView.findViewById(R.id.dividerSleep2);
        sleepDivider3 = rootView.findViewById(R.id.dividerSleep3);
        sleepDivider4 = rootView.findViewById(R.id.dividerSleep4);
        sleepDivider5 = rootView.findViewById(R.id.dividerSleep5);


        startDateText = (TextView) rootView.findViewById(R.id.tv_start_date);
        endDateText = (TextView) rootView.findViewById(R.id.tv_end_date);

        prevButton = (ImageView) rootView.findViewById(R.id.imgPrevious);
        shareImage = (ImageView) rootView.findViewById(R.id.imvShare);
        infoImage = (ImageView) rootView.findViewById(R.id.imvInfo);

        // Clicks on all the bound views go to onClick, which switches on the view id.
        prevButton.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        infoImage.setOnClickListener(this);

        nextButton = (ImageView) rootView.findViewById(R.id.imgNext);
        nextButton.setOnClickListener(this);

        dateText = (TextView) rootView.findViewById(R.id.txtDate);
        dateText.setOnClickListener(this);


        scrollView = (NestedScrollView) rootView.findViewById(R.id.nestedScrollView);


        todayButton = (Button) rootView.findViewById(R.id.btnToday);
        // The day button's text comes from a string resource.
        todayButton.setText(getString(R.string.daily));
        todayButton.setOnClickListener(this);


        weekButton = (Button) rootView.findViewById(R.id.btnWeek);
        weekButton.setOnClickListener(this);
        monthButton = (Button) rootView.findViewById(R.id.btnMonth);
        monthButton.setOnClickListener(this);
        yearButton = (Button) rootView.findViewById(R.id.btnYear);
        yearButton.setOnClickListener(this);


        dateLabel = (TextView) rootView.findViewById(R.id.tv_date);
        sleepLabelText = (TextView) rootView.findViewById(R.id.tv_sleepTime);


        customCheckButton = (Button) rootView.findViewById(R.id.customCheckButton);
        customCheckButton.setOnClickListener(this);
        customCloseButton = (Button) rootView.findViewById(R.id.customCloseButton);
        customCloseButton.setOnClickListener(this);
        sleepDetailLayout = (LinearLayout) rootView.findViewById(R.id.sleepTrackDetail);
        ratingContainer = (LinearLayout) rootView.findViewById(R.id.rating_section);
        customButtonContainer = (LinearLayout) rootView.findViewById(R.id.customButtonSection);
        isItCorrectText = (TextView) rootView.findViewById(R.id.tv_isItCorrect);
        ratingHelpText = (TextView) rootView.findViewById(R.id.tv_help);
        ratingLayout1 = (LinearLayout) rootView.findViewById(R.id.llRating1);
        ratingLayout2 = (LinearLayout) rootView.findViewById(R.id.llRating2);
        ratingLayout3 = (LinearLayout) rootView.findViewById(R.id.llRating3);
        ratingLayout4 = (LinearLayout) rootView.findViewById(R.id.llRating4);
        ratingLayout5 = (LinearLayout) rootView.findViewById(R.id.llRating5);
        ratingLabel1 = (TextView) rootView.findViewById(R.id.tvRating1);
        ratingLabel2 = (TextView) rootView.findViewById(R.id.tvRating2);
        ratingLabel3 = (TextView) rootView.findViewById(R.id.tvRating3);
        ratingLabel4 = (TextView) rootView.findViewById(R.id.tvRating4);
        ratingLabel5 = (TextView) rootView.findViewById(R.id.tvRating5);
        ratingImage1 = (ImageView) rootView.findViewById(R.id.ivRating1);
        ratingImage2 = (ImageView) rootView.findViewById(R.id.ivRating2);
        ratingImage3 = (ImageView) rootView.findViewById(R.id.ivRating3);
        ratingImage4 = (ImageView) rootView.findViewById(R.id.ivRating4);
        ratingImage5 = (ImageView) rootView.findViewById(R.id.ivRating5);
        // Rating taps reach submitRating through onClick.
        ratingLayout1.setOnClickListener(this);
        ratingLayout2.setOnClickListener(this);
        ratingLayout3.setOnClickListener(this);
        ratingLayout4.setOnClickListener(this);
        ratingLayout5.setOnClickListener(this);


        rowLayout2 = (LinearLayout) rootView.findViewById(R.id.tableRow2);
        rowLayout3 = (LinearLayout) rootView.findViewById(R.id.tableRow3);
        rowLayout4 = (LinearLayout) rootView.findViewById(R.id.tableRow4);
        rowLayout5 = (LinearLayout) rootView.findViewById(R.id.tableRow5);
        rowLayout6 = (LinearLayout) rootView.findViewById(R.id.tableRow6);
        rowLayout7 = (LinearLayout) rootView.findViewById(R.id.tableRow7);
        rowLayout8 = (LinearLayout) rootView.findViewById(R.id.tableRow8);


        summaryLabelA = (TextView) rootView.findViewById(R.id.lblSummary1);
        summaryLabelB = (TextView) rootView.findViewById(R.id.lblSummary2);
        summaryLabelC = (TextView) rootView.findViewById(R.id.lblSummary3);
        summaryLabelD = (TextView) rootView.findViewById(R.id.lblSummary4);
        summaryLabelE = (TextView) rootView.findViewById(R.id.lblSummary5);
        summaryLabelF = (TextView) rootView.findViewById(R.id.lblSummary6);
        summaryLabelG = (TextView) rootView.findViewById(R.id.lblSummary7);
        summaryLabelH = (TextView) rootView.findViewById(R.id.lblSummary8);

        summaryValueA = (TextView) rootView.findViewById(R.id.txtSummary1);
        summaryValueB = (TextView) rootView.findViewById(R.id.txtSummary2);
        summaryValueC = (TextView) rootView.findViewById(R.id.txtSummary3);
        summaryValueD = (TextView) rootView.findViewById(R.id.txtSummary4);
        summaryValueE = (TextView) rootView.findViewById(R.id.txtSummary5);
        summaryValueF = (TextView) rootView.findViewById(R.id.txtSummary6);
        summaryValueG = (TextView) rootView.findViewById(R.id.txtSummary7);
        summaryValueH = (TextView) rootView.findViewById(R.id.txtSummary8);

        statsLayout = (LinearLayout) rootView.findViewById(R.id.layStats);
        overallSleepContainer = (RelativeLayout) rootView.findViewById(R.id.laySleepData);

        summaryLayoutA = (LinearLayout) rootView.findViewById(R.id.laySummary1);
        summaryLayoutB = (LinearLayout) rootView.findViewById(R.id.laySummary2);
        summaryLayoutC = (LinearLayout) rootView.findViewById(R.id.laySummary3);
        summaryLayoutD = (LinearLayout) rootView.findViewById(R.id.laySummary4);
        summaryLayoutE = (LinearLayout) rootView.findViewById(R.id.laySummary5);
        layoutBlockHeartRate = (LinearLayout) rootView.findViewById(R.id.layBlockHeartRate);
        layoutBlockTemp = (LinearLayout) rootView.findViewById(R.id.layBlockTemp);
        layoutBlockSpo2 = (LinearLayout) rootView.findViewById(R.id.layBlockSpo2);
        layoutBlockRestingHr = (LinearLayout) rootView.findViewById(R.id.layBlockRestingHR);

        sleepLabelA = (TextView) rootView.findViewById(R.id.lblSleepSummary1);
        sleepLabelB = (TextView) rootView.findViewById(R.id.lblSleepSummary2);
        sleepLabelC = (TextView) rootView.findViewById(R.id.lblSleepSummary3);
        sleepLabelD = (TextView) rootView.findViewById(R.id.lblSleepSummary4);
        sleepLabelE = (TextView) rootView.findViewById(R.id.lblSleepSummary5);
        sleepLabelF = (TextView) rootView.findViewById(R.id.lblSleepSummary6);
        sleepLabelG = (TextView) rootView.findViewById(R.id.lblSleepSummary7);
        sleepLabelH = (TextView) rootView.findViewById(R.id.lblSleepSummary8);
        sleepLabelI = (TextView) rootView.findViewById(R.id.lblSleepSummary9);
        sleepLabelJ = (TextView) rootView.findViewById(R.id.lblSleepSummary10);

        sleepValueA = (TextView) rootView.findViewById(R.id.txtSleepSummary1);
        sleepValueB = (TextView) rootView.findViewById(R.id.txtSleepSummary2);
        sleepValueC = (TextView) rootView.findViewById(R.id.txtSleepSummary3);
        sleepValueD = (TextView) rootView.findViewById(R.id.txtSleepSummary4);
        sleepValueE = (TextView) rootView.findViewById(R.id.txtSleepSummary5);
        sleepValueF = (TextView) rootView.findViewById(R.id.txtSleepSummary6);
        sleepValueG = (TextView) rootView.findViewById(R.id.txtSleepSummary7);
        sleepValueH = (TextView) rootView.findViewById(R.id.txtSleepSummary8);
        sleepValueI = (TextView) rootView.findViewById(R.id.txtSleepSummary9);
        sleepValueJ = (TextView) rootView.findViewById(R.id.txtSleepSummary10);

        deepInsightText = (TextView) rootView.findViewById(R.id.tvInsightDeep);
        lightInsightText = (TextView) rootView.findViewById(R.id.tvInsightLight);
        restlessInsightText = (TextView) rootView.findViewById(R.id.tvInsightRestless);
        noteText = (TextView) rootView.findViewById(R.id.note);


        lineDaily = (TextView) rootView.findViewById(R.id.lineDaily);
        lineWeekly = (TextView) rootView.findViewById(R.id.lineWeekly);
        lineMonthly = (TextView) rootView.findViewById(R.id.lineMonthly);
        lineYearly = (TextView) rootView.findViewById(R.id.lineYearly);

        followingLabel = (TextView) rootView.findViewById(R.id.tv_followed);
        totalDaysText = (TextView) rootView.findViewById(R.id.tv_total_days);
        currentStreakText = (TextView) rootView.findViewById(R.id.tv_current_streak);
        longestStreakText = (TextView) rootView.findViewById(R.id.tv_longest_streak);
        progressBar = (CircularProgressBar) rootView.findViewById(R.id.pb_progress);
        followersRecycler = (RecyclerView) rootView.findViewById(R.id.rvHabitFollowers);
        totalFollowersText = (TextView) rootView.findViewById(R.id.tvTotalHabitFollowers);
        followersLabel = (TextView) rootView.findViewById(R.id.tvHabitFollowerLabel);
        followersLayout = (LinearLayout) rootView.findViewById(R.id.llHabitFollower);

        relatedProductsContainer = rootView.findViewById(R.id.products_layout);
        relatedProductsHeader = (TextView) rootView.findViewById(R.id.relatedProductsTitle);

        // setupCalendar runs after startDateText and endDateText are bound, because
        // updateDateVisibility writes to both.
        setupCalendar();
        // The night and day sleep choices reach onCheckedChanged.
        radioGroup.setCheckChangeListener(this);


        // Show the info icon only when enabled for this user
        if (AppUtils.shouldShowInfo(getActivity())) {
            infoImage.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Fills the skip summary with skips, activity time, speed and calories from the map, plus a
     * label for total steps; the extra steps label and the legend layout are hidden.
     */
    public final void populateSummary(HashMap<String, Integer> values, ArrayList<Float> dataPoints) {


        summaryLabelA.setText(getString(R.string.lbl_skips));
        summaryLabelA.setVisibility(View.VISIBLE);
        // A missing key prints as the text null, because String.valueOf receives a null Integer;
        // ensureDefaultSums adds none of these four keys.
        summaryValueA.setText("" + String.valueOf(values.get("totalSkip")));
        summaryValueA.setVisibility(View.VISIBLE);

        divider1.setVisibility(View.VISIBLE);


        summaryLabelB.setText(R.string.acitvty_tme);
        summaryLabelB.setVisibility(View.VISIBLE);
        summaryValueB.setText("" + String.valueOf(values.get("totalActivityTime")));
        summaryValueB.setVisibility(View.VISIBLE);

        divider2.setVisibility(View.VISIBLE);

        summaryLabelC.setText(R.string.ttl_actv_time);
        summaryLabelC.setVisibility(View.VISIBLE);
        summaryValueC.setText("" + String.valueOf(values.get("totalSpeed")));
        summaryValueC.setVisibility(View.VISIBLE);

        divider3.setVisibility(View.VISIBLE);

        summaryLabelD.setText(R.string.tl_cl_brun);
        summaryLabelD.setVisibility(View.VISIBLE);
        summaryValueD.setText("" + String.valueOf(values.get("totalCalories")));
        summaryValueD.setVisibility(View.VISIBLE);

        divider4.setVisibility(View.VISIBLE);

        summaryLabelE.setText(R.string.ttl_steps);
        summaryLabelE.setVisibility(View.VISIBLE);

        divider5.setVisibility(View.VISIBLE);

        summaryLabelF.setText(R.string.google_fi_steps);

        summaryLabelF.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the products in a horizontal list with a new adapter, keeps the layout manager in
     * layoutManager, and attaches the shared scroll listener that requests further pages.
     */
    public final void setupRelatedProducts(ArrayList<HealthProduct> products) {
        LinearLayoutManager manager = layoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        productsRecycler.setLayoutManager(manager);
        productsRecycler.setAdapter(new MyFoodItemRecyclerViewAdapter(getActivity(), products, false, "HabitDetail_HabitDescription",
                1, "", "Store", 0, "", -1,
                null, null, 1));

        productsRecycler.addOnScrollListener(scrollListener);
    }
	public Context hostContext;
	public GalriDexRadioGroupGraph radioGroup;
	public View dividerA;
	public View footerView;
	public int firstDayOfWeek;
	public Boolean hasPendingLoad;
	public TextView graphLabel;
	public LinearLayout chartContainer2;
	public LinearLayout ratingLayout, insightsLayout, sleepTimesLayout;
	public TextView journeyText;
	public TextView totalSleepText;
	public TextView rankText;
	public TextView wakeTimeText;
	public TextView sleepStartText;
	public TextView sleepEndText;
	public TextView followersText;

	/**
	 * Shows the habit start date and adapts the view to the habit type. Type 0 hides the chart
	 * area and shows the real end date; any other type shows the chart area and a placeholder end
	 * date.
	 */
	public final void updateDateVisibility(Date date, Date endDate) {

		startDateText.setText(buildStatHtml(getString(R.string.strt_dat), UnitDateTime.getDisplayDate(date)));
		if (habit.getHabitType().equalsIgnoreCase("0")) {
			chartContainer2.setVisibility(View.GONE);
			backgroundLayout.setVisibility(View.GONE);
			dividerA.setVisibility(View.GONE);
			headerLayout.setVisibility(View.GONE);
			backgroundLayout.setVisibility(View.GONE);
			segmentTable.setVisibility(View.GONE);
			graphLabel.setVisibility(View.GONE);
			chartContainer.setVisibility(View.GONE);
			chartView.setVisibility(View.GONE);
			endDateText.setText(buildStatHtml(getString(R.string.end_dte), UnitDateTime.getDisplayDate(endDate)));
		} else {
			chartContainer.setVisibility(View.VISIBLE);
			chartContainer2.setVisibility(View.VISIBLE);
			backgroundLayout.setVisibility(View.VISIBLE);
			dividerA.setVisibility(View.VISIBLE);
			headerLayout.setVisibility(View.VISIBLE);
			segmentTable.setVisibility(View.VISIBLE);
			graphLabel.setVisibility(View.VISIBLE);
			endDateText.setText(buildStatHtml("END DATE", " - "));
		}
	}

	/**
	 * Sends a share analytics event and shares a screenshot of bottomLayout at its current size,
	 * which is 0 × 0 before layout.
	 */
	public void shareSleepGraph() {
		ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context2,0,"Graph",ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep","Share"));
		AppUtils.shareScreenshot(getActivity(), bottomLayout, bottomLayout.getHeight(), bottomLayout.getWidth(), getActivity(), "Sleep");
	}

	/**
	 * Adapter callback for a follower tap; it opens the same screen as a tap on the followers
	 * block.
	 */
	@Override
	public void onProfileClick() {
		openLongestStreakScreen();
	}

	/**
	 * Opens another graph for the tapped option. 1 and 5 use the stored step and sleep habit ids,
	 * 2, 3, 6 and 7 open vital graphs, and 4 opens the ECG report with request code 1002. Other
	 * positions do nothing.
	 */
	@Override
	public void onOptionClick(int position) {
		switch (position){
			case 1:
				// Habit ids are stored as integer preferences and passed on as strings.
				int stepId = (Integer) AppUtils.getPreference(getActivity(), "steps_habit_id", 1);
				AppUtils.openHabitGraph(getActivity(), String.valueOf(stepId));
				break;
			case 2:
				AppUtils.openVitalGraph(getActivity(), "HR");
				break;
			case 3:
				AppUtils.openVitalGraph(getActivity(), "BP");
				break;
			case 4:
				startActivityForResult(new Intent(getActivity(), ECGReportActivity.class), 1002);
				break;
			case 5:
				int sleepId = (Integer) AppUtils.getPreference(getActivity(), "sleep_habit_id", 1);
				AppUtils.openHabitGraph(getActivity(), String.valueOf(sleepId));
				break;
			case 6:
				AppUtils.openVitalGraph(getActivity(), "Temperature");
				break;
			case 7:
				AppUtils.openVitalGraph(getActivity(), "Spo2");
				break;
		}
	}

	/**
	 * Keeps the attaching Context in three fields used by different methods and casts the host to
	 * HabitDetailActivity; a different host is logged and leaves habitDetailActivity null.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		this.context2 = context;
		this.context = context;
		this.hostContext = context;

		try {
			habitDetailActivity = ((HabitDetailActivity)getActivity());
		} catch (Exception e) {
			AppUtils.logException(e);

		}
	}

	/**
	 * Routes taps by view id. The four period buttons reload the chart and send an analytics event
	 * per metric, the arrows page through periods, and the rest handle ratings, the sleep popup,
	 * info, share and followers.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnToday:

                // hasPendingLoad tells loadGraphData to reset to today and report the date to the
                // host activity.
                hasPendingLoad = true;
				dayCalendar = Calendar.getInstance();
				// The tag on buttonSteps carries the selected period's label; loadDefaultData
				// reads it to choose dateLabel.
				buttonSteps.setTag(getString(R.string.label_today));
                loadGraphData(false, true);
                if(metric == ChartMetric.Steps) {
                	  ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context2,0,"Graph",ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Steps","Daily"));
				}else if(metric == ChartMetric.Water) {
					 ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context2,0,"Graph",ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Water","Daily"));
				}else if(metric == ChartMetric.Sleep) {
					 ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context2,0,"Graph",ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep","Daily"));
				}else if(metric == ChartMetric.Calories) {
					 ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context2,0,"Graph",ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories","Daily"));
				}
				break;
			case R.id.btnWeek:
				// The week tag is set before showWeekView, so loadDefaultData picks the week
				// label.
				buttonSteps.setTag(getString(R.string.label_this_week));
				showWeekView();
				if(metric == ChartMetric.Steps) {
					  ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context2,0,"Graph",ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Steps","Weekly"));
				}else if(metric == ChartMetric.Water) {
					 	ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context2,0,"Graph",ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Water","Weekly"));
				}else if(metric == ChartMetric.Sleep) {
					 	ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context2,0,"Graph",ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep","Weekly"));
				}else if(metric == ChartMetric.Calories) {
					 	ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context2,0,"Graph",ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories","Weekly"));
				}else if(metric == ChartMetric.Skip) {
					 	ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context2,0,"Graph",ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories","Weekly"));
				}
				break;
			case R.id.btnMonth:
				// The month calendar is reset here and again inside showMonthView.
				monthCalendar = Calendar.getInstance();
				buttonSteps.setTag(getString(R.string.label_this_month));
				showMonthView();
				if(metric == ChartMetric.Steps) {
					 ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context2,0,"Graph",ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Steps","Monthly"));
				}else if(metric == ChartMetric.Water) {
					 ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context2,0,"Graph",ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Water","Monthly"));
				}else if(metric == ChartMetric.Sleep) {
					 ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context2,0,"Graph",ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep","Monthly"));
				}else if(metric == ChartMetric.Calories) {
					 ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context2,0,"Graph",ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories","Monthly"));
				}
				break;
			case R.id.btnYear:
				yearCalendar = Calendar.getInstance();
				buttonSteps.setTag(getString(R.string.this_year));
				showYearView();
				if(metric == ChartMetric.Steps) {
					 ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context2,0,"Graph",ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Steps","Yearly"));
				}else if(metric == ChartMetric.Water) {
					 	ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context2,0,"Graph",ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Water","Yearly"));
				}else if(metric == ChartMetric.Sleep) {
					 	ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context2,0,"Graph",ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep","Yearly"));
				}else if(metric == ChartMetric.Calories) {
						ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context2,0,"Graph",ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Calories","Yearly"));
				}
				break;
			case R.id.imgNext:
				// The arrow is shown first; loadChart may hide it again for the new period.
				nextButton.setVisibility(View.VISIBLE);
				loadNextData();
				break;
			case R.id.imgPrevious:
				loadPrevData();
				// After moving back, bottomLayout is made focusable.
				bottomLayout.setFocusable(true);
				break;
			case R.id.llRating1:
			case R.id.llRating2:
			case R.id.llRating3:
			case R.id.llRating4:
			case R.id.llRating5:
				submitRating(v, v.getId());
				break;
			case R.id.customCloseButton:
				// Opens LogSleepActivity for the last sleep record, then hides the popup.
				openSleepLog();
				closeLayout.setVisibility(View.GONE);
				break;
			case R.id.imvInfo:
                // Opens the sleep info page with page id 70.
                openSleepPage("70");
				break;
			case R.id.imvShare:
				shareSleepGraph();
				break;
			case R.id.llHabitFollower:
				openLongestStreakScreen();
				break;

			case R.id.customCheckButton:
				// Switches the popup to the rating question.
				showSleepRating();
				break;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
			savedInstanceState) {
		// Inflated without attaching; the returned view is the fragment's root.
		rootView = inflater.inflate(R.layout.fragment_column_chart_activity_v2,
				container, false);
		try{

			chartContainer = rootView.findViewById(R.id.chart);

			recyclerView = rootView.findViewById(R.id.products_recyc);
			blogsRecycler = rootView.findViewById(R.id.rvBlogs);
			// DatabaseHandler is obtained with context2, which onAttach set before this runs.
			chartHelper = DatabaseHandler.getInstance(context2);
			chartView = rootView.findViewById(R.id.area);
			// radioGroup is found before bindViews because bindViews registers this fragment as
			// its listener.
			radioGroup = (GalriDexRadioGroupGraph) rootView.findViewById(R.id.rgType_sleep);
			backgroundLayout = rootView.findViewById(R.id.layGraph);
			blocksRecycler = rootView.findViewById(R.id.rv_blocks);
			sleepStatsGrid = rootView.findViewById(R.id.layDynamicSleepStats);
			hideRecycler();
			bindViews();
			bindViews();


			if (!ProfileData.isAllianzUser(getActivity())) {
				updateFollowersCard();

			}

			Object ofdw = AppUtils.getPreference(context2, "Monday", 1);
			if (ofdw instanceof Integer) {
				firstDayOfWeek = (Integer) ofdw;
				firstDayOfWeek = AppUtils.toCalendarDay(firstDayOfWeek);
			}

			loadGraphData(false, false);

			AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 Enter Page " + metric);
			updateSectionVisibility();
			if (metric == ChartMetric.Water || metric == ChartMetric.Sleep)
				((HabitDetailActivity) context2).updateGraphToolbar(true,metric);
		}catch (Exception e){
			AppUtils.logException(e);
		}

		loadSleepTimes();
		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		habitDetailActivity = null;
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	public final void showSleepList(ArrayList<WeekSleepData> weekSleepData) {
		blocksRecycler.setVisibility(View.VISIBLE);
		sleepEntries.clear();
		dataHelper = new SleepGraphBlocksAdapter(sleepEntries);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
				RecyclerView.VERTICAL, false);
		blocksRecycler.setLayoutManager(layoutManager);

		blocksRecycler.setAdapter(dataHelper);
		showWeekSleep(weekSleepData);

	}

	/** Returns the start and end dates of the week containing {@code calendar}; the end is capped at today. */
	public final ArrayList<String> getWeekDateRange(SimpleDateFormat format, Calendar calendar) {
		ArrayList<String> range = new ArrayList<>();
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		format.format(calendar.getTime());
		Calendar weekStart = (Calendar) calendar.clone();
		weekStart.setFirstDayOfWeek(firstDayOfWeek);
		weekStart.getFirstDayOfWeek();
		weekStart.get(Calendar.DAY_OF_WEEK);
		int offset = weekStart.getFirstDayOfWeek() - weekStart.get(Calendar.DAY_OF_WEEK);
		if (offset > 0) {
			offset -= 7;
		}
		weekStart.add(Calendar.DAY_OF_WEEK, offset);
		Calendar weekEnd = (Calendar) weekStart.clone();
		weekEnd.add(Calendar.DAY_OF_YEAR, 6);
		new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		format.format(weekStart.getTime());
		format.format(weekEnd.getTime());
		weekCalendar = Calendar.getInstance();
		weekCalendar.setTime(weekStart.getTime());
		String startDate = format.format(weekStart.getTime());
		String endDate = weekEnd.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()
				? format.format(Calendar.getInstance().getTime()) : format.format(weekEnd.getTime());
		range.add(startDate);
		range.add(endDate);
		return range;
	}

	public final void loadSleepVitals(String startDate, String endDate) {
		blocksRecycler.setVisibility(View.VISIBLE);
		sleepEntries.clear();
		AppUtils.log("e", "graphSize:", "" + sleepEntries.size());
		dataHelper = new SleepGraphBlocksAdapter(sleepEntries);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
				RecyclerView.VERTICAL, false);
		blocksRecycler.setLayoutManager(layoutManager);

		blocksRecycler.setAdapter(dataHelper);
		drawHeartRateGraph(startDate, endDate);
		drawSpO2Graph(startDate, endDate);
		loadTemperatureData(startDate, endDate);
	}
    public TextView cardTextY;
    public TextView cardTextD;
    public TextView cardTextH;
    public TextView cardTextI;
    public TextView cardTextJ;
    public TextView cardTextAa;
    public TextView cardTextW;
    public TextView cardTextX;
    public TextView sleepSleepScoreLabel;
    public TextView sleepSleepLengthLabel;
    public TextView sleepRemSleepLabel;
    public TextView sleepDeepSleeplabel;
    public TextView sleepSleepEfficiencyLabel;

    public final void loadChart(Date date, int width, int height, final ChartRange rangeType, int interval) {
        try {
            // Cleared first so that stats from the previous load are not shown again.
            // showSleepStats reads this list at the end of the sleep branches.
            sleepStats.clear();
            AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            final String joinedDate = (String) AppUtils.getPreference(getActivity(), "joinedSinceNew", 2);
            Date currentDate = sdf2.parse(sdf2.format(date));
            Date joinedDateParsed = sdf2.parse(joinedDate);
            Calendar joinedCal = Calendar.getInstance();
            joinedCal.setTime(joinedDateParsed);
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTime(currentDate);

            int currentYear = currentCal.get(Calendar.YEAR);
            int joinedYear = joinedCal.get(Calendar.YEAR);

            // Nothing to show for dates before the user joined
            if (currentDate.getYear() < joinedDateParsed.getYear() && !currentDate.after(joinedDateParsed)) {
                HIOptions options = new HChartGraphsHelper(this.argsBundle, "nodataavailable", this.context2, null).initData();
                options.getTitle().setText("No Sleep Recorded");
                this.chartView.setOptions(options);
                chartView.reload();
                chartContainer.removeAllViews();
                shareImage.setVisibility(View.GONE);
                return;
            }

            final String range = rangeType.toString();

            if (currentYear - joinedYear == 0 && range.contains("Year")) {
                this.nextButton.setVisibility(View.INVISIBLE);
            } else {
                this.nextButton.setVisibility(View.VISIBLE);
            }

            Calendar today = Calendar.getInstance();
            if(AppUtils.getDayOffset(this.requireContext(), today) <= 0L)
            {
                this.nextButton.setVisibility(View.INVISIBLE);
            }
            else
            {
                this.nextButton.setVisibility(View.VISIBLE);
            }

            AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart");
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
            DatabaseHandler dataManager = DatabaseHandler.getInstance(context2);

            this.activeTimeLabel.setVisibility(View.INVISIBLE);
            this.activityTimeLabel.setVisibility(View.INVISIBLE);
            this.cardTextY.setVisibility(View.INVISIBLE);
            this.cardTextD.setVisibility(View.INVISIBLE);
            this.emptyText.setVisibility(View.INVISIBLE);
            this.cardTextH.setVisibility(View.INVISIBLE);
            this.cardTextI.setVisibility(View.INVISIBLE);
            this.backgroundLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
            this.radioGroup.setVisibility(View.GONE);

            ArrayList yData;
            JSONArray array;
            switch (rangeType) {
            case StepHr:
            {
                this.dividerA.setVisibility(View.GONE);
                yData = dataManager.getDeviceActivity(this.getActivity().getApplicationContext(), sdf2.format(date));
                HashMap<String, Integer> wordp = dataManager.getSummary(getActivity().getApplicationContext(), sdf2.format(date), sdf2.format(date), getString(R.string.label_today));
                ensureDefaultSums(wordp);
                this.cardTextK.setVisibility(View.VISIBLE);
                this.activeTimeLabel.setText(getString(R.string.actv_time));
                int totalCount = wordp.get("SUM(totalActiveTime)");
                if (totalCount == 0) {
                    this.emptyText.setVisibility(View.GONE);
                    this.activeTimeLabel.setVisibility(View.GONE);
                    this.activeTimeDivider.setVisibility(View.GONE);
                } else {
                    this.emptyText.setVisibility(View.VISIBLE);
                    this.activeTimeLabel.setVisibility(View.VISIBLE);
                    this.activeTimeDivider.setVisibility(View.VISIBLE);
                    this.emptyText.setText(formatWithSmallUnits("" + UnitDuration.getDisplayDuration(totalCount)));
                }

                this.activityTimeLabel.setText(R.string.acitvty_tme);
                this.activityTimeLabel.setVisibility(View.VISIBLE);

                this.cardTextH.setText(formatWithSmallUnits("" + UnitDuration.getDisplayDuration(wordp.get("SUM(duration)"))));
                this.cardTextH.setVisibility(View.VISIBLE);
                this.divider2.setVisibility(View.VISIBLE);
                this.cardTextY.setText(R.string.ttl_actv_time);

                int combinedValue = wordp.get("SUM(totalActiveTime)") + wordp.get("SUM(duration)");

                if (combinedValue == 0) {
                    this.cardTextI.setVisibility(View.GONE);
                    this.cardTextY.setVisibility(View.GONE);
                    this.divider3.setVisibility(View.GONE);
                } else {
                    this.cardTextI.setVisibility(View.VISIBLE);
                    this.cardTextY.setVisibility(View.VISIBLE);
                    this.divider3.setVisibility(View.VISIBLE);
                    this.cardTextI.setText(formatWithSmallUnits("" + UnitDuration.getDisplayDuration(combinedValue)));
                }
                this.cardTextD.setText(R.string.ttl_dis);
                this.cardTextD.setVisibility(View.VISIBLE);
                if (wordp.get("SUM(distance)") != 0) {
                    float totalDistance = wordp.get("SUM(distance)") / 1000.0F;
                    this.cardTextJ.setText("" + UnitDistance.getDisplayDistance(context2, totalDistance));
                } else {
                    this.cardTextJ.setText(formatWithSmallUnits("" + UnitDistance.getDisplayDistance(context2, UnitDistance.getDistance(context2, wordp.get("SUM(steps)")))));
                }

                this.cardTextJ.setVisibility(View.VISIBLE);
                this.distanceDivider.setVisibility(View.VISIBLE);
                this.cardTextE.setText(R.string.ttl_steps);
                this.cardTextE.setVisibility(View.VISIBLE);
                this.divider5.setVisibility(View.VISIBLE);
                this.cardTextW.setText(this.getResources().getString(R.string.most_act_hour));
                try {
                    String[] arrRes = dataManager.getMostHourStepsFromDB(sdf2.format(date)).split(" ");
                    if (arrRes.length == 2) {
                        String timetxt;
                        int mahrInt = Integer.parseInt(arrRes[1]);
                        if (mahrInt == 0) {
                            timetxt = "12-1 AM";
                        } else if (mahrInt == 12) {
                            timetxt = "12-1 PM";
                        } else if (mahrInt < 12) {
                            timetxt = mahrInt + "-" + (mahrInt + 1) + " AM";
                        } else {
                            mahrInt = mahrInt - 12;
                            timetxt = mahrInt + "-" + (mahrInt + 1) + " PM";
                        }

                        this.layoutTopLeft.setVisibility(View.VISIBLE);
                        this.cardTextW.setVisibility(View.VISIBLE);
                        this.cardTextX.setText(formatWithSmallUnits(timetxt + " (" + arrRes[0] + " steps )"));
                    } else {
                        this.cardTextX.setText("");
                        this.cardTextX.setVisibility(View.GONE);
                        this.cardTextW.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                this.cardTextF.setText(R.string.google_fi_steps);
                this.cardLayoutT.setVisibility(View.GONE);
                this.divider6.setVisibility(View.GONE);
                String dataText = "" + wordp.get("SUM(steps)");
                String stepsText = "0";
                if (wordp.get("SUM(fitSteps)") != null) {
                    if (wordp.get("SUM(fitSteps)") != 0) {
                        stepsText = "" + wordp.get("SUM(fitSteps)");
                        this.cardLayoutT.setVisibility(View.VISIBLE);
                        this.divider6.setVisibility(View.VISIBLE);
                    } else {
                        this.cardLayoutT.setVisibility(View.GONE);
                        this.divider6.setVisibility(View.GONE);
                    }
                    this.setHeaderText(stepsText);
                }
                this.setSecondaryValue(dataText);

                String sleepValue = "" + (wordp.get("SUM(totalActiveTime)") + wordp.get("SUM(duration)") + (wordp.get("SUM(totalActiveTime)") + wordp.get("SUM(duration)")));
                if (ChartMetric.Sleep.equals(this.metric))
                {
                    this.cardTextAa.setText("0h 0m");
                    this.cardTextAa.setVisibility(View.VISIBLE);
                    this.setPrimaryValue(sleepValue);
                }
                array = null;
            }
            break;
            case StepWeek:
            {
                this.layoutTopLeft.setVisibility(View.GONE);
                this.cardTextK.setVisibility(View.GONE);
                this.weekCalendar.setTime(date);
                ArrayList<String> weekRange = getWeekDateRange(sdf2, this.weekCalendar);
                yData = dataManager.getDeviceActivityFromTo(weekRange.get(0), "StepWeek");

                logWeekTitle(weekRange);
                HashMap<String, Integer> weekInfo = dataManager.getSummary(this.getActivity().getApplicationContext(), weekRange.get(0), weekRange.get(1), "");
                ensureDefaultSums(weekInfo);
                this.activeTimeLabel.setText(this.getString(R.string.actv_time));
                this.activeTimeLabel.setVisibility(View.VISIBLE);
                this.emptyText.setText(this.formatWithSmallUnits("" + UnitDuration.getDisplayDuration(weekInfo.get("SUM(totalActiveTime)"))));
                this.emptyText.setVisibility(View.VISIBLE);
                this.activeTimeDivider.setVisibility(View.VISIBLE);
                this.activityTimeLabel.setText(R.string.acitvty_tme);
                this.activityTimeLabel.setVisibility(View.VISIBLE);

                this.cardTextH.setText(this.formatWithSmallUnits("" + UnitDuration.getDisplayDuration(weekInfo.get("SUM(duration)"))));
                this.cardTextH.setVisibility(View.VISIBLE);
                this.divider2.setVisibility(View.VISIBLE);

                this.cardTextY.setText(R.string.ttl_actv_time);
                this.cardTextY.setVisibility(View.VISIBLE);

                this.cardTextI.setText(this.formatWithSmallUnits("" + UnitDuration.getDisplayDuration(weekInfo.get("SUM(totalActiveTime)") + weekInfo.get("SUM(duration)"))));
                this.cardTextI.setVisibility(View.VISIBLE);
                this.divider3.setVisibility(View.VISIBLE);

                this.cardTextD.setText(R.string.ttl_dis);
                this.cardTextD.setVisibility(View.VISIBLE);
                this.cardTextJ.setText(this.formatWithSmallUnits("" + UnitDistance.getDisplayDistance(context2, UnitDistance.getDistance(context2, weekInfo.get("SUM(steps)")))));
                this.cardTextJ.setVisibility(View.VISIBLE);
                this.distanceDivider.setVisibility(View.VISIBLE);
                this.cardTextE.setText(R.string.ttl_steps);
                this.cardTextE.setVisibility(View.VISIBLE);
                this.divider5.setVisibility(View.VISIBLE);

                this.cardTextF.setText(R.string.google_fi_steps);
                this.cardLayoutT.setVisibility(View.GONE);
                this.divider6.setVisibility(View.GONE);
                float weekStepTotal = 0.0F;
                if (yData != null) {
                    for (int l2 = 0; l2 < yData.size(); ++l2) {
                        weekStepTotal += (Float) yData.get(l2);
                    }
                }
                String dataText = "" + (int) weekStepTotal;
                String stepsText = "0";
                if (weekInfo.get("SUM(fitSteps)") != null) {
                    if (weekInfo.get("SUM(fitSteps)") != 0) {
                        stepsText = "" + weekInfo.get("SUM(fitSteps)");
                        this.cardLayoutT.setVisibility(View.VISIBLE);
                        this.divider6.setVisibility(View.VISIBLE);
                    } else {
                        this.cardLayoutT.setVisibility(View.GONE);
                        this.divider6.setVisibility(View.GONE);
                    }
                    this.setHeaderText(stepsText);
                }
                this.setSecondaryValue(dataText);

                String sleepValue = "" + (weekInfo.get("SUM(totalActiveTime)") + weekInfo.get("SUM(duration)") + (weekInfo.get("SUM(totalActiveTime)") + weekInfo.get("SUM(duration)")));
                if (ChartMetric.Sleep.equals(this.metric))
                {
                    this.cardTextAa.setText("0h 0m");
                    this.cardTextAa.setVisibility(View.VISIBLE);
                    this.setPrimaryValue(sleepValue);
                }
                this.dividerA.setVisibility(View.GONE);
                array = null;
            }
            break;
            case StepMonth:
            {
                this.layoutTopLeft.setVisibility(View.GONE);
                this.cardTextK.setVisibility(View.GONE);
                this.monthCalendar.setTime(date);
                int month = this.monthCalendar.get(Calendar.MONTH);
                int year = this.monthCalendar.get(Calendar.YEAR);
                // The month chart has one point per calendar week
                final int weeksInMonth = this.monthCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
                final GregorianCalendar firstDay = new GregorianCalendar(year, month, 1);
                final Date minDate = new Date(firstDay.getTime().getTime());
                final String mindateStr = sdf2.format(minDate);
                this.monthCalendar = Calendar.getInstance();
                this.monthCalendar.setTime(minDate);
                int dayOfWeekAtMin = this.monthCalendar.get(Calendar.DAY_OF_WEEK);
                final int monthStartOffset = (this.firstDayOfWeek + 7 - dayOfWeekAtMin) % 7;
                this.monthCalendar.add(Calendar.MONTH, 1);
                this.monthCalendar.add(Calendar.DATE, -1);
                final Date maxDate = new Date(this.monthCalendar.getTimeInMillis());
                final String maxdateStr = sdf2.format(maxDate);

                this.daysInMonth = weeksInMonth;
                AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart StepMonth " + monthFormat.format(minDate));
                this.monthCalendar = Calendar.getInstance();
                this.monthCalendar.setTime(minDate);
                final Calendar mincal = Calendar.getInstance();
                mincal.setTime(minDate);
                final Calendar maxcal = Calendar.getInstance();
                maxcal.setTime(maxDate);
                yData = dataManager.getDeviceActivityFromTo(mindateStr, weeksInMonth, "StepMonth", monthStartOffset);
                if (yData != null && yData.size() == 6 && Float.compare((Float) yData.get(5), 0.0F) == 0)
                    yData.remove(5);
                if (yData.isEmpty()) {
                    for (int dayIndex = 0; dayIndex < this.daysInMonth; dayIndex++) {
                        yData.add(0.0f);
                    }
                }
                height = this.daysInMonth = yData.size();
                HashMap<String, Integer> firstMonth = dataManager.getSummary(getActivity(), mindateStr, maxdateStr, "");
                ensureDefaultSums(firstMonth);
                this.activeTimeLabel.setText(this.getString(R.string.actv_time));
                this.activeTimeLabel.setVisibility(View.VISIBLE);

                this.emptyText.setText(formatWithSmallUnits("" + UnitDuration.getDisplayDuration(firstMonth.get("SUM(totalActiveTime)"))));
                this.emptyText.setVisibility(View.VISIBLE);
                this.activeTimeDivider.setVisibility(View.VISIBLE);

                this.activityTimeLabel.setText(R.string.acitvty_tme);
                this.activityTimeLabel.setVisibility(View.VISIBLE);

                this.cardTextH.setText(formatWithSmallUnits("" + UnitDuration.getDisplayDuration(firstMonth.get("SUM(duration)"))));
                this.cardTextH.setVisibility(View.VISIBLE);
                this.divider2.setVisibility(View.VISIBLE);

                this.cardTextY.setText(R.string.ttl_actv_time);
                this.cardTextY.setVisibility(View.VISIBLE);

                this.cardTextI.setText(formatWithSmallUnits("" + UnitDuration.getDisplayDuration(firstMonth.get("SUM(totalActiveTime)") + firstMonth.get("SUM(duration)"))));
                this.cardTextI.setVisibility(View.VISIBLE);
                this.divider3.setVisibility(View.VISIBLE);

                this.cardTextD.setText(R.string.ttl_dis);

                this.cardTextD.setVisibility(View.VISIBLE);
                this.cardTextJ.setText(formatWithSmallUnits("" + UnitDistance.getDisplayDistanceWithoutFloating(context2, (int) UnitDistance.getDistance(context2, firstMonth.get("SUM(steps)")))));
                this.cardTextJ.setVisibility(View.VISIBLE);
                this.distanceDivider.setVisibility(View.VISIBLE);
                this.cardTextE.setText(R.string.ttl_steps);
                this.cardTextE.setVisibility(View.VISIBLE);
                this.divider5.setVisibility(View.VISIBLE);

                this.cardTextF.setText(R.string.google_fi_steps);
                this.cardLayoutT.setVisibility(View.GONE);
                this.divider6.setVisibility(View.GONE);
                float monthStepTotal = 0.0F;
                for (int l3 = 0; l3 < yData.size(); ++l3) {
                    monthStepTotal += (Float) yData.get(l3);
                }
                String dataText = "" + (int) monthStepTotal;
                String stepsText = "0";
                if (firstMonth.get("SUM(fitSteps)") != null) {
                    if (firstMonth.get("SUM(fitSteps)") != 0) {
                        stepsText = "" + firstMonth.get("SUM(fitSteps)");
                        this.cardLayoutT.setVisibility(View.VISIBLE);
                        this.divider6.setVisibility(View.VISIBLE);
                    } else {
                        this.cardLayoutT.setVisibility(View.GONE);
                        this.divider6.setVisibility(View.GONE);
                    }
                    this.setHeaderText(stepsText);
                }
                this.setSecondaryValue(dataText);

                String sleepValue = "" + (firstMonth.get("SUM(totalActiveTime)") + firstMonth.get("SUM(duration)") + (firstMonth.get("SUM(totalActiveTime)") + firstMonth.get("SUM(duration)")));
                if (ChartMetric.Sleep.equals(this.metric))
                {
                    this.cardTextAa.setText("0h 0m");
                    this.cardTextAa.setVisibility(View.VISIBLE);
                    this.setPrimaryValue(sleepValue);
                }

                this.dividerA.setVisibility(View.GONE);
                array = null;
            }
            break;
            case StepYear:
            {
                this.layoutTopLeft.setVisibility(View.GONE);
                this.cardTextK.setVisibility(View.GONE);
                this.yearCalendar.setTime(date);
                final int stepYearInt = this.yearCalendar.get(Calendar.YEAR);
                yData = dataManager.getDeviceActivityFromToByYear(stepYearInt, stepYearInt + "-12-31", 12, "StepYear");
                if (yData.isEmpty()) {
                    for (int rangeEnd = 0; rangeEnd < 12; rangeEnd++) {
                        yData.add(0.0f);
                    }
                }

                HashMap<String, Integer> info = dataManager.getSummary(getActivity(), stepYearInt + "-01-01", stepYearInt + "-12-31", "");
                ensureDefaultSums(info);
                this.activeTimeLabel.setText(this.getString(R.string.actv_time));
                this.activeTimeLabel.setVisibility(View.VISIBLE);

                this.emptyText.setText(this.formatWithSmallUnits("" + UnitDuration.getDisplayDuration(info.get("SUM(totalActiveTime)"))));
                this.emptyText.setVisibility(View.VISIBLE);
                this.activeTimeDivider.setVisibility(View.VISIBLE);

                this.activityTimeLabel.setText(R.string.acitvty_tme);
                this.activityTimeLabel.setVisibility(View.VISIBLE);

                this.cardTextH.setText(this.formatWithSmallUnits("" + UnitDuration.getDisplayDuration(info.get("SUM(duration)"))));
                this.cardTextH.setVisibility(View.VISIBLE);
                this.divider2.setVisibility(View.VISIBLE);

                this.cardTextY.setText(R.string.ttl_actv_time);
                this.cardTextY.setVisibility(View.VISIBLE);

                this.cardTextI.setText(this.formatWithSmallUnits("" + UnitDuration.getDisplayDuration(info.get("SUM(totalActiveTime)") + info.get("SUM(duration)"))));

                this.cardTextI.setVisibility(View.VISIBLE);
                this.divider3.setVisibility(View.VISIBLE);
                this.cardTextD.setText(R.string.ttl_dis);
                this.cardTextD.setVisibility(View.VISIBLE);
                this.cardTextJ.setText(this.formatWithSmallUnits("" + UnitDistance.getDisplayDistanceWithoutFloating(context2, (int) UnitDistance.getDistance(context2, info.get("SUM(steps)")))));
                this.cardTextJ.setVisibility(View.VISIBLE);
                this.distanceDivider.setVisibility(View.VISIBLE);
                this.cardTextE.setText(R.string.ttl_steps);
                this.cardTextE.setVisibility(View.VISIBLE);
                this.divider5.setVisibility(View.VISIBLE);
                this.cardTextF.setText(R.string.google_fi_steps);
                this.cardLayoutT.setVisibility(View.GONE);
                this.divider6.setVisibility(View.GONE);

                float yearStepTotal = 0.0F;
                for (int m4 = 0; m4 < yData.size(); ++m4) {
                    yearStepTotal += (Float) yData.get(m4);
                }
                String dataText = "" + (int) yearStepTotal;
                String stepsText = "0";
                if (info.get("SUM(fitSteps)") != null) {
                    if (info.get("SUM(fitSteps)") != 0) {
                        stepsText = "" + info.get("SUM(fitSteps)");
                        this.cardLayoutT.setVisibility(View.VISIBLE);
                        this.divider6.setVisibility(View.VISIBLE);
                    } else {
                        this.cardLayoutT.setVisibility(View.GONE);
                        this.divider6.setVisibility(View.GONE);
                    }
                    this.setHeaderText(stepsText);
                }
                this.setSecondaryValue(dataText);

                String sleepValue = "" + (info.get("SUM(totalActiveTime)") + info.get("SUM(duration)") + (info.get("SUM(totalActiveTime)") + info.get("SUM(duration)")));
                if (ChartMetric.Sleep.equals(this.metric))
                {
                    this.cardTextAa.setText("0h 0m");
                    this.cardTextAa.setVisibility(View.VISIBLE);
                    this.setPrimaryValue(sleepValue);
                }

                this.dividerA.setVisibility(View.GONE);
                array = null;
                height = 12;
            }
            break;
            case CaloriesMonth:
            {
                monthCalendar.setTime(date);
                int month = monthCalendar.get(Calendar.MONTH);
                int year = monthCalendar.get(Calendar.YEAR);
                height = monthCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
                final GregorianCalendar firstDay = new GregorianCalendar(year, month, 1);
                final Date minDate = new Date(firstDay.getTime().getTime());
                final String mindateStr = sdf2.format(minDate);
                monthCalendar = Calendar.getInstance();
                monthCalendar.setTime(minDate);
                int dayOfWeekAtMin = monthCalendar.get(Calendar.DAY_OF_WEEK);
                final int monthStartOffset = (firstDayOfWeek + 7 - dayOfWeekAtMin) % 7;
                monthCalendar.add(Calendar.MONTH, 1);
                monthCalendar.add(Calendar.DATE, -1);
                final Date maxDate = new Date(monthCalendar.getTimeInMillis());
                final String maxdateStr = sdf2.format(maxDate);
                daysInMonth = height;
                monthCalendar = Calendar.getInstance();
                monthCalendar.setTime(minDate);
                AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart CaloriesMonth " + monthFormat.format(minDate));
                final Calendar mincal = Calendar.getInstance();
                mincal.setTime(minDate);
                final Calendar maxcal = Calendar.getInstance();
                maxcal.setTime(maxDate);
                yData = dataManager.getDeviceActivityFromTo(mindateStr, height, "CaloriesMonth", monthStartOffset);
                if (yData.isEmpty()) {
                    int dayIndex = 0;
                    while (dayIndex < daysInMonth) {
                        yData.add(0.0f);
                        dayIndex++;
                    }
                }
                final HashMap<String, Integer> monthInfo = dataManager.getSummary(getActivity(), mindateStr, maxdateStr, "");
                ensureDefaultSums(monthInfo);
                this.activeTimeLabel.setText(R.string.activit_cal_burn);
                this.activeTimeLabel.setVisibility(View.VISIBLE);
                this.emptyText.setText(monthInfo.get("SUM(calories)") + getString(R.string.cal_str));
                this.emptyText.setVisibility(View.VISIBLE);
                this.activeTimeDivider.setVisibility(View.VISIBLE);
                this.activityTimeLabel.setText(R.string.activity_cal_brun);
                this.activityTimeLabel.setVisibility(View.VISIBLE);
                this.cardTextH.setText(monthInfo.get("SUM(caloriesBurnt)") + getString(R.string.cal_str));
                this.cardTextH.setVisibility(View.VISIBLE);
                this.divider2.setVisibility(View.VISIBLE);

                this.cardTextY.setText(R.string.tl_cl_brun);
                this.cardTextY.setVisibility(View.VISIBLE);
                this.cardTextI.setText((monthInfo.get("SUM(calories)") + monthInfo.get("SUM(caloriesBurnt)")) + getString(R.string.cal_str));
                this.cardTextI.setVisibility(View.VISIBLE);
                this.dividerA.setVisibility(View.GONE);
                array = null;
            }
            break;
            case CaloriesYear:
            {
                this.yearCalendar.setTime(date);
                int caloriesYearOnly = this.yearCalendar.get(Calendar.YEAR);
                AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart CaloriesYear " + this.yearCalendar.get(Calendar.YEAR));
                yData = dataManager.getDeviceActivityFromToByYear(caloriesYearOnly, caloriesYearOnly + "-12-31", 12, "CaloriesYear");
                if (yData.isEmpty()) {
                    for (int rangeEnd = 0; rangeEnd < 12; rangeEnd++) {
                        yData.add(0.0f);
                    }
                }
                HashMap<String, Integer> yearInfo = dataManager.getSummary(getActivity(), caloriesYearOnly + "-01-01", caloriesYearOnly + "-12-31", "");
                ensureDefaultSums(yearInfo);
                this.activeTimeLabel.setText(R.string.activit_cal_burn);
                this.activeTimeLabel.setVisibility(View.VISIBLE);
                this.emptyText.setText(yearInfo.get("SUM(calories)") + getString(R.string.cal_str));
                this.emptyText.setVisibility(View.VISIBLE);
                this.activeTimeDivider.setVisibility(View.VISIBLE);

                this.activityTimeLabel.setText(R.string.activity_cal_brun);
                this.activityTimeLabel.setVisibility(View.VISIBLE);
                this.cardTextH.setText(yearInfo.get("SUM(caloriesBurnt)") + getString(R.string.cal_str));
                this.cardTextH.setVisibility(View.VISIBLE);
                this.divider2.setVisibility(View.VISIBLE);
                this.cardTextY.setText(R.string.tl_cl_brun);
                this.cardTextY.setVisibility(View.VISIBLE);

                this.cardTextI.setText((yearInfo.get("SUM(calories)") + yearInfo.get("SUM(caloriesBurnt)")) + getString(R.string.cal_str));
                this.cardTextI.setVisibility(View.VISIBLE);

                this.dividerA.setVisibility(View.GONE);
                height = 12;
                array = null;
            }
            break;
            case CaloriesWeek:
            {
                this.weekCalendar.setTime(date);
                ArrayList<String> range2 = getWeekDateRange(sdf2, this.weekCalendar);
                yData = dataManager.getDeviceActivityFromTo(range2.get(0), "CaloriesWeek");

                logWeekTitle(range2);
                HashMap<String, Integer> weekestWeek = dataManager.getSummary(getActivity(), range2.get(0), range2.get(1), "");
                ensureDefaultSums(weekestWeek);

                activeTimeLabel.setText(R.string.activit_cal_burn);
                activeTimeLabel.setVisibility(View.VISIBLE);
                emptyText.setText(weekestWeek.get("SUM(calories)") + getString(R.string.cal_str));
                emptyText.setVisibility(View.VISIBLE);
                activeTimeDivider.setVisibility(View.VISIBLE);

                activityTimeLabel.setText(R.string.activity_cal_brun);
                activityTimeLabel.setVisibility(View.VISIBLE);
                cardTextH.setText(weekestWeek.get("SUM(caloriesBurnt)") + getString(R.string.cal_str));
                cardTextH.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);

                cardTextY.setText(R.string.tl_cl_brun);
                cardTextY.setVisibility(View.VISIBLE);
                cardTextI.setText((weekestWeek.get("SUM(calories)") + weekestWeek.get("SUM(caloriesBurnt)")) + getString(R.string.cal_str));
                cardTextI.setVisibility(View.VISIBLE);

                dividerA.setVisibility(View.GONE);
                array = null;
            }
            break;
            case WaterWeek:
            {
                this.weekCalendar.setTime(date);
                ArrayList<String> range2 = getWeekDateRange(sdf2, this.weekCalendar);
                yData = dataManager.getDeviceActivityFromTo(range2.get(0), "WaterWeek");

                logWeekTitle(range2);
                final HashMap<String, Integer> week = dataManager.getSummary(this.getActivity(), range2.get(0), range2.get(1), "");
                this.activeTimeLabel.setText(R.string.tl_wt_consdm);
                this.activeTimeLabel.setVisibility(View.VISIBLE);

                this.emptyText.setText(formatWithSmallUnits("" + UnitWaterLog.getDisplayWater(context2, week.get("SUM(amount)"), true)));
                this.emptyText.setVisibility(View.VISIBLE);
                this.cardTextH.setVisibility(View.GONE);
                this.cardTextI.setVisibility(View.GONE);
                this.cardTextJ.setVisibility(View.GONE);
                this.cardTextAa.setVisibility(View.GONE);
                this.cardTextM.setVisibility(View.GONE);
                this.activityTimeLabel.setVisibility(View.GONE);
                this.cardTextY.setVisibility(View.GONE);
                this.cardTextD.setVisibility(View.GONE);
                this.cardTextE.setVisibility(View.GONE);
                this.cardTextF.setVisibility(View.GONE);
                this.activeTimeDivider.setVisibility(View.GONE);
                this.divider2.setVisibility(View.GONE);
                this.divider3.setVisibility(View.GONE);
                this.distanceDivider.setVisibility(View.GONE);
                this.divider5.setVisibility(View.GONE);
                this.dividerA.setVisibility(View.GONE);
                array = null;
            }
            break;
            case WaterMonth:
            {
                this.monthCalendar.setTime(date);
                int month = this.monthCalendar.get(Calendar.MONTH);
                int year = this.monthCalendar.get(Calendar.YEAR);
                height = this.monthCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
                final GregorianCalendar firstDay = new GregorianCalendar(year, month, 1);
                final Date minDate = new Date(firstDay.getTime().getTime());
                final String mindateStr = sdf2.format(minDate);
                this.monthCalendar = Calendar.getInstance();
                this.monthCalendar.setTime(minDate);
                int dayOfWeekAtMin = this.monthCalendar.get(Calendar.DAY_OF_WEEK);
                final int monthStartOffset = (this.firstDayOfWeek + 7 - dayOfWeekAtMin) % 7;
                this.monthCalendar.add(Calendar.MONTH, 1);
                this.monthCalendar.add(Calendar.DATE, -1);
                final Date maxDate = new Date(this.monthCalendar.getTimeInMillis());
                final String maxdateStr = sdf2.format(maxDate);

                this.daysInMonth = height;
                this.monthCalendar = Calendar.getInstance();
                this.monthCalendar.setTime(minDate);
                AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart WaterMonth " + monthFormat.format(minDate));
                final Calendar mincal = Calendar.getInstance();
                mincal.setTime(minDate);
                final Calendar maxcal = Calendar.getInstance();
                maxcal.setTime(maxDate);
                yData = dataManager.getDeviceActivityFromTo(mindateStr, height, "WaterMonth", monthStartOffset);
                if (yData.isEmpty()) {
                    for (int dayIndex = 0; dayIndex < daysInMonth; dayIndex++) {
                        yData.add(0.0f);
                    }
                }
                final HashMap<String, Integer> month1 = dataManager.getSummary(getActivity(), mindateStr, maxdateStr, "WaterMonth");
                this.activeTimeLabel.setText(R.string.tl_wt_consdm);
                this.activeTimeLabel.setVisibility(View.VISIBLE);
                this.emptyText.setText(formatWithSmallUnits("" + UnitWaterLog.getDisplayWater(context2, month1.get("SUM(amount)"), true)));
                this.emptyText.setVisibility(View.VISIBLE);
                this.cardTextH.setVisibility(View.GONE);
                this.cardTextI.setVisibility(View.GONE);
                this.cardTextJ.setVisibility(View.GONE);
                this.cardTextAa.setVisibility(View.GONE);
                this.cardTextM.setVisibility(View.GONE);
                this.activityTimeLabel.setVisibility(View.GONE);
                this.cardTextY.setVisibility(View.GONE);
                this.cardTextD.setVisibility(View.GONE);
                this.cardTextE.setVisibility(View.GONE);
                this.cardTextF.setVisibility(View.GONE);
                this.activeTimeDivider.setVisibility(View.GONE);
                this.divider2.setVisibility(View.GONE);
                this.divider3.setVisibility(View.GONE);
                this.distanceDivider.setVisibility(View.GONE);
                this.divider5.setVisibility(View.GONE);
                this.dividerA.setVisibility(View.GONE);
                array = null;
            }
            break;
            case WaterYear:
            {
                this.yearCalendar.setTime(date);
                int k3 = this.yearCalendar.get(Calendar.YEAR);
                AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart WaterYear " + this.yearCalendar.get(Calendar.YEAR));
                yData = dataManager.getDeviceActivityFromToByYear(k3, k3 + "-12-31", 12, "WaterYear");
                if (yData.isEmpty()) {
                    for (int monthSlot = 0; monthSlot < 12; monthSlot++) {
                        yData.add(0.0f);
                    }
                }
                final HashMap<String, Integer> year1 = dataManager.getSummary(getActivity(), k3 + "-01-01", k3 + "-12-31", "WaterYear");
                this.activeTimeLabel.setText(R.string.tl_wt_consdm);
                this.activeTimeLabel.setVisibility(View.VISIBLE);
                this.emptyText.setText(formatWithSmallUnits("" + UnitWaterLog.getDisplayWater(context2, year1.get("SUM(amount)"), true)));
                this.emptyText.setVisibility(View.VISIBLE);
                this.cardTextH.setVisibility(View.GONE);
                this.cardTextI.setVisibility(View.GONE);
                this.cardTextJ.setVisibility(View.GONE);
                this.cardTextAa.setVisibility(View.GONE);
                this.cardTextM.setVisibility(View.GONE);
                this.activityTimeLabel.setVisibility(View.GONE);
                this.cardTextY.setVisibility(View.GONE);
                this.cardTextD.setVisibility(View.GONE);
                this.cardTextE.setVisibility(View.GONE);
                this.cardTextF.setVisibility(View.GONE);
                this.activeTimeDivider.setVisibility(View.GONE);
                this.divider2.setVisibility(View.GONE);
                this.divider3.setVisibility(View.GONE);
                this.distanceDivider.setVisibility(View.GONE);
                this.divider5.setVisibility(View.GONE);
                this.dividerA.setVisibility(View.GONE);
                height = 12;
                array = null;
            }
            break;
            case SleepMonth:
            {
                this.monthCalendar.setTime(date);
                int month = this.monthCalendar.get(Calendar.MONTH);
                int year = this.monthCalendar.get(Calendar.YEAR);
                height = this.monthCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
                final GregorianCalendar firstDay = new GregorianCalendar(year, month, 1);
                final Date minDate = new Date(firstDay.getTime().getTime());
                final String mindateStr = sdf2.format(minDate);
                this.monthCalendar = Calendar.getInstance();
                this.monthCalendar.setTime(minDate);
                this.monthCalendar.add(Calendar.MONTH, 1);
                this.monthCalendar.add(Calendar.DATE, -1);
                final String maxdateStr = sdf2.format(new Date(this.monthCalendar.getTimeInMillis()));
                this.daysInMonth = height;
                AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart SleepMonth " + monthFormat.format(minDate));
                this.monthCalendar = Calendar.getInstance();
                this.monthCalendar.setTime(minDate);
                array = dataManager.getDeviceSleepFromTo(this.getActivity().getApplicationContext(), mindateStr, height, "SleepMonth");
                dataManager.getSummary(getActivity(), mindateStr, maxdateStr, "");
                showSleepStats(this.computeSleepAverages(array, mindateStr, maxdateStr, "month"), "SleepMonth");
                this.dividerA.setVisibility(View.VISIBLE);
                yData = null;
            }
            break;
            case SleepYear:
            {
                this.yearCalendar.setTime(date);
                int k3 = this.yearCalendar.get(Calendar.YEAR);
                array = dataManager.getDeviceSleepColorFromToYearly(k3, k3 + "-12-31", 12, "SleepYear");
                dataManager.getSummary(getActivity(), k3 + "-01-01", k3 + "-12-31", "");
                showSleepStats(this.computeSleepAverages(array, k3 + "-01-01", k3 + "-12-31", "year"), "SleepYear");
                this.dividerA.setVisibility(View.VISIBLE);
                yData = null;
                height = 12;
            }
            break;
            case SleepWeek:
            {
                this.weekCalendar.setTime(date);
                // Sleep week uses getWeekRange, a different helper from the getWeekDateRange used by
                // the step, calorie, water and skip week views. Index 0 is the start date and
                // index 1 the end date.
                final ArrayList<String> range3 = getWeekRange(sdf2, this.weekCalendar);
                array = dataManager.getDeviceSleepFromTo(this.getActivity().getApplicationContext(), range3.get(0), range3.get(1), "SleepWeek");

                logWeekTitle(range3);
                dataManager.getSummary(getActivity(), range3.get(0), range3.get(1), "");
                showSleepStats(this.computeSleepAverages(array, range3.get(0), range3.get(1), "week"), "SleepWeek");
                ArrayList<WeekSleepData> weekSleepData = new ArrayList<>();
                if(AppUtils.usesNewSleepData(getActivity()))
                {
                    weekSleepData = DatabaseHandler.getInstance(getActivity()).getWeeklySleepRiseTimeAndBedTime(range3.get(0));
                }
                else
                {
                    array = dataManager.getDeviceSleepFromTo(this.getActivity().getApplicationContext(), range3.get(0), range3.get(1), "SleepWeek");
                }
                showSleepList(weekSleepData);
                this.dividerA.setVisibility(View.VISIBLE);
                yData = null;
            }
            break;
            case WaterHr:
            {
                yData = new ArrayList<>();
                try {
                    final List<String> intervalList = Arrays.asList(this.getResources().getStringArray(R.array.arrTimeIntervals));
                    ArrayList<String> timeIntervals = new ArrayList<>(intervalList);
                    if (yData.isEmpty()) {
                        for (int slot = 0; slot < 96; ++slot) {
                            yData.add(0.0f);
                        }
                    }
                    // Put each water log of the day into its time slot
                    final Cursor data = dataManager.getWaterActivity(sdf2.format(date));
                    if (data.moveToFirst()) {
                        do {
                            final String value = data.getString(3);
                            final String logTime = data.getString(6).split(" ")[1];
                            final Calendar current = Calendar.getInstance();
                            final Calendar start = Calendar.getInstance();
                            final Calendar end = Calendar.getInstance();
                            final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                            current.setTime(simpleDateFormat2.parse(logTime));
                            for (int count = 0; count < timeIntervals.size(); ++count) {
                                start.setTime(simpleDateFormat2.parse(timeIntervals.get(count)));
                                end.setTime(simpleDateFormat2.parse(timeIntervals.get(count + 1)));
                                if (current.getTimeInMillis() <= start.getTimeInMillis() && current.getTimeInMillis() <= end.getTimeInMillis()) {
                                    yData.set(count, Float.valueOf(value));
                                    break;
                                }
                            }
                        } while (data.moveToNext());
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                final HashMap<String, Integer> wordp = dataManager.getSummary(getActivity(), sdf2.format(date), sdf2.format(date), getString(R.string.label_today));
                ensureDefaultSums(wordp);
                this.activeTimeLabel.setText(R.string.tl_wt_consdm);
                this.activeTimeLabel.setVisibility(View.VISIBLE);
                this.emptyText.setText(formatWithSmallUnits("" + UnitWaterLog.getDisplayWater(context2, wordp.get("SUM(amount)"), true)));
                this.emptyText.setVisibility(View.VISIBLE);
                this.cardTextH.setVisibility(View.GONE);
                this.cardTextI.setVisibility(View.GONE);
                this.cardTextJ.setVisibility(View.GONE);
                this.cardTextAa.setVisibility(View.GONE);
                this.cardTextM.setVisibility(View.GONE);
                this.activityTimeLabel.setVisibility(View.GONE);
                this.cardTextY.setVisibility(View.GONE);
                this.cardTextD.setVisibility(View.GONE);
                this.cardTextE.setVisibility(View.GONE);
                this.cardTextF.setVisibility(View.GONE);
                this.activeTimeDivider.setVisibility(View.GONE);
                this.divider2.setVisibility(View.GONE);
                this.divider3.setVisibility(View.GONE);
                this.distanceDivider.setVisibility(View.GONE);
                this.divider5.setVisibility(View.GONE);
                this.dividerA.setVisibility(View.GONE);
                array = null;
            }
            break;
            case SleepHr:
                this.backgroundLayout.setBackgroundColor(Color.parseColor("#14101c"));
                this.radioGroup.setVisibility(View.VISIBLE);
                showSleepStats(dataManager.getDailySleepSummary(getActivity(), sdf2.format(date), this.sleepMode), "SleepHr");
                // falls through
            default:
                yData = null;
                array = null;
                break;
            case SkipWeek:
            {
                this.layoutTopLeft.setVisibility(View.GONE);
                this.cardTextK.setVisibility(View.GONE);
                this.weekCalendar.setTime(date);
                ArrayList<String> weekRange = getWeekDateRange(sdf2, this.weekCalendar);
                yData = dataManager.getDeviceActivityFromTo(weekRange.get(0), "SkipWeek");
                logWeekTitle(weekRange);

                HashMap<String, Integer> weekSkipInfo = dataManager.getSummary(this.getActivity().getApplicationContext(), weekRange.get(0), weekRange.get(1), "");
                ensureDefaultSums(weekSkipInfo);
                populateSummary(weekSkipInfo, yData);
                array = null;
            }
            break;
            case SkipMonth:
            {
                this.layoutTopLeft.setVisibility(View.GONE);
                this.cardTextK.setVisibility(View.GONE);
                this.monthCalendar.setTime(date);
                int month = this.monthCalendar.get(Calendar.MONTH);
                int year = this.monthCalendar.get(Calendar.YEAR);
                final int skipWeeks = this.monthCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
                final GregorianCalendar skipFirstDay = new GregorianCalendar(year, month, 1);
                final Date skipMinDate = new Date(skipFirstDay.getTime().getTime());
                final String minSkipDate = sdf2.format(skipMinDate);
                this.monthCalendar = Calendar.getInstance();
                this.monthCalendar.setTime(skipMinDate);
                int dayOfWeekSkipMin = this.monthCalendar.get(Calendar.DAY_OF_WEEK);
                final int skipMonthOffset = (this.firstDayOfWeek + 7 - dayOfWeekSkipMin) % 7;
                this.monthCalendar.add(Calendar.MONTH, 1);
                this.monthCalendar.add(Calendar.DATE, -1);
                final Date skipMaxDate = new Date(this.monthCalendar.getTimeInMillis());
                final String maxSkipDateStr = sdf2.format(skipMaxDate);
                this.daysInMonth = skipWeeks;
                AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadChart StepMonth " + monthFormat.format(skipMinDate));
                this.monthCalendar = Calendar.getInstance();
                this.monthCalendar.setTime(skipMinDate);
                final Calendar mincal = Calendar.getInstance();
                mincal.setTime(skipMinDate);
                final Calendar maxcal = Calendar.getInstance();
                maxcal.setTime(skipMaxDate);
                yData = dataManager.getDeviceActivityFromTo(minSkipDate, skipWeeks, "SkipMonth", skipMonthOffset);
                if (yData != null && yData.size() == 6 && Float.compare((Float) yData.get(5), 0.0F) == 0)
                    yData.remove(5);

                if (yData.isEmpty()) {
                    for (int daySlot = 0; daySlot < this.daysInMonth; daySlot++) {
                        yData.add(0.0f);
                    }
                }
                height = this.daysInMonth = yData.size();
                HashMap<String, Integer> monthSkipInfo = dataManager.getSummary(this.getActivity(), minSkipDate, maxSkipDateStr, "");
                ensureDefaultSums(monthSkipInfo);
                populateSummary(monthSkipInfo, yData);
                array = null;
            }
            break;
            case SkipYear:
            {
                this.layoutTopLeft.setVisibility(View.GONE);
                this.cardTextK.setVisibility(View.GONE);
                this.yearCalendar.setTime(date);
                int skipYear = this.yearCalendar.get(Calendar.YEAR);
                yData = dataManager.getDeviceActivityFromToByYear(skipYear, skipYear + "-12-31", 12, "SkipYear");
                if (yData.isEmpty()) {
                    for (int monthSlot = 0; monthSlot < 12; monthSlot++) {
                        yData.add(0.0f);
                    }
                }
                HashMap<String, Integer> yearSkipInfo = dataManager.getSummary(this.getActivity(), skipYear + "-01-01", skipYear + "-12-31", "");
                ensureDefaultSums(yearSkipInfo);
                populateSummary(yearSkipInfo, yData);
                height = 12;
                array = null;
            }
            break;
            }

            if (rangeType != ChartRange.SleepYear && rangeType != ChartRange.SleepMonth && rangeType != ChartRange.SleepWeek) {
                if (rangeType == ChartRange.SleepHr) {
                    if (AppUtils.usesNewSleepData(getActivity())) {
                        Cursor hrSleep1 = dataManager.getHourlySleepForColorActivityNight(sdf2.format(date));
                        Cursor hrSleep2 = dataManager.getHourlySleepForColorActivityDay(sdf2.format(date));
                        if ((hrSleep1 == null || !hrSleep1.moveToFirst()) && (hrSleep2 == null || !hrSleep2.moveToFirst())) {
                            Cursor hrSleeeByte1 = dataManager.getHourlySleepActivityNight(sdf2.format(date));
                            Cursor hrSleepByte2 = dataManager.getHourlySleepActivityDay(sdf2.format(date));
                            this.drawSleepGraph(hrSleeeByte1, hrSleepByte2, 5, false);
                        } else {
                            this.buildSleepChart(hrSleep1, hrSleep2, 5, true);
                        }
                    } else {
                        Cursor hrSleeeByte1 = dataManager.getHourlySleepActivityNight(sdf2.format(date));
                        Cursor hrSleepByte2 = dataManager.getHourlySleepActivityDay(sdf2.format(date));
                        if ((hrSleeeByte1 == null || !hrSleeeByte1.moveToFirst()) && (hrSleepByte2 == null || !hrSleepByte2.moveToFirst())) {
                            Cursor hrSleep1 = dataManager.getHourlySleepForColorActivityNight(sdf2.format(date));
                            Cursor hrSleep2 = dataManager.getHourlySleepForColorActivityDay(sdf2.format(date));
                            this.buildSleepChart(hrSleep1, hrSleep2, 5, true);
                        } else if (hrSleeeByte1.moveToFirst()) {
                            this.drawSleepGraph(hrSleeeByte1, hrSleepByte2, 5, false);
                        }
                    }
                } else {
                    buildDataPoints(width, height, yData, rangeType, interval);
                }
            } else {
                hideSummaryViews();
                this.renderSleepGraph(rangeType, width, height, array);
                this.showSleepStats(sleepStats);
            }
        } catch (final Exception err) {
            AppUtils.logException(err);
        }
    }
    public Button buttonSteps;
    public Button buttonCalories;
    public TextView detailTextA;
    public Button buttonWater;
    public Button buttonSleep;
    public LinearLayout cardLayoutA;
    public LinearLayout cardLayoutD;
    public TextView cardTextS;
    public TextView detailText;
    public TextView cardTextV;
    public TextView averageText4;
    public TextView cardTextAb;
    public TextView cardTextAh;
    public TextView cardTextAi;
    public TextView cardTextAk;
    public TextView cardTextAm;

    /**
     * Week graph
     *
     * @param s           UI format date
     * @param calendar5   current week date
     */
    public final ArrayList<String> getWeekRange(SimpleDateFormat s, Calendar calendar5) {

        ArrayList<String> weekDateRange = new ArrayList<>();
        int year = calendar5.get(Calendar.YEAR);
        int month = calendar5.get(Calendar.MONTH);
        int day = calendar5.get(Calendar.DATE);

        calendar5.set(year, month, day);

        Calendar lastDayOfWeek = (Calendar) calendar5.clone();
        lastDayOfWeek.setFirstDayOfWeek(firstDayOfWeek);
        lastDayOfWeek.add(Calendar.DAY_OF_WEEK, lastDayOfWeek.getFirstDayOfWeek() - lastDayOfWeek.get(Calendar.DAY_OF_WEEK));
        Calendar EndDateOfWeek = (Calendar) lastDayOfWeek.clone();
        EndDateOfWeek.add(Calendar.DAY_OF_YEAR, 6);

        SimpleDateFormat week_s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        weekCalendar = Calendar.getInstance();
        weekCalendar.setTime(lastDayOfWeek.getTime());

        String startD = s.format(lastDayOfWeek.getTime());
        String endD;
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
        try {
            Date d = dayCalendar.getTime();

            SimpleDateFormat s = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            String formattedDate = s.format(d).toUpperCase();
            AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadDefaultData " + formattedDate);

            dateLabel.setText(AppUtils.getLocalizedText(context2, formattedDate)); //set current date in label
            habitDetailActivity.onDateChange(formattedDate, d);

            ArrayList<String> daterange = formatDateRange(d, "dd MMM yyyy");
            nextButton.setVisibility(View.VISIBLE);
            if (daterange.get(0).equals(daterange.get(1))) {
                prevButton.setVisibility(View.INVISIBLE);
            } else {
                prevButton.setVisibility(View.VISIBLE);
            }

            ArrayList<String> calanderDay = formatDateRange(Calendar.getInstance().getTime(), "dd MMM yyyy");
            String todaysDate = calanderDay.get(0);

            if (todaysDate.equals(daterange.get(0))) {

                dateLabel.setText(getString(R.string.label_today));

            }

            updateYesterdayLabel(dayCalendar);

            if (this.buttonSteps.getTag().equals(getString(R.string.label_this_week))) {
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
        if (context2 != null) {
            ((HabitDetailActivity) context2).updateLogOptions(isVisibleToUser && (this.metric == ChartMetric.Water || this.metric == ChartMetric.Sleep), this.metric);
        }
        if (isVisibleToUser && habit != null) {
            if (habit != null && habit.getTitle() != null && getActivity() != null)
                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("HabitDetail_StatsTab", habit.getTitle(), "Habit"));
        }
    }

    @Override
    public void onMonthChanged(MaterialCalendarView materialCalendarView, CalendarDay calendarDay) {
        loadHabitForDay(calendarDay);
    }

    public final void showMonthView() {
        hideRecycler();
        loadedCount = 2;
        dayCalendar = Calendar.getInstance();
        monthCalendar = Calendar.getInstance();
        weekCalendar = Calendar.getInstance();
        yearCalendar = Calendar.getInstance();

        weekCalendar.setFirstDayOfWeek(firstDayOfWeek);

        buttonSteps.setTextColor(Color.parseColor("#a7a7a7"));
        buttonCalories.setTextColor(Color.parseColor("#a7a7a7"));
        buttonWater.setTextColor(Color.parseColor("#27b63c"));
        buttonSleep.setTextColor(Color.parseColor("#a7a7a7"));

        cardTextO.setBackgroundColor(Color.parseColor("#f6f6f6"));
        cardTextQ.setBackgroundColor(Color.parseColor("#f6f6f6"));
        cardTextS.setBackgroundColor(Color.parseColor("#27b63c"));
        cardTextV.setBackgroundColor(Color.parseColor("#f6f6f6"));

        loadDefaultData();
        if (metric == ChartMetric.Steps) {
            chartMode = ChartRange.StepMonth;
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
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context2, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.SleepAccuracy, "Uncheck"));
            String sTime = responseJson.getString("sleptTime");
            String aTime = responseJson.getString("awakeTime");
            String l_id = responseJson.getString("l_sleepLogId");
            String sl_id = responseJson.getString("sleepLogId");

            Intent i = new Intent(getActivity(), LogSleepActivity.class);
            i.putExtra("edit1", l_id);
            i.putExtra("edit2", sl_id);
            i.putExtra("edit3", sTime);
            i.putExtra("edit4", aTime);
            i.putExtra("edit8", CustomDateFormat.getDateDdMmmYyyy().format(dayCalendar.getTime()));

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
                long timestamp = getArguments().getLong("selectedDateTime", 0);

                int graphType;
                if (!goToToday) {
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

                // hasPendingLoad is a Boolean. A null value counts as no pending load.
                if (Boolean.TRUE.equals(hasPendingLoad)) {
                    SimpleDateFormat s = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                    loadedCount = 0;
                    dayCalendar = Calendar.getInstance();

                    timestamp = dayCalendar.getTimeInMillis();
                    hasPendingLoad = false;

                    dateLabel.setText(getString(R.string.label_today));
                    String formattedDate = s.format(dayCalendar.getTime()).toUpperCase();
                    habitDetailActivity.onDateChange(formattedDate, dayCalendar.getTime());
                }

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
                        barLayout.setVisibility(View.GONE);

                        metric = ChartMetric.Sleep;
                        chartMode = ChartRange.SleepHr;
                        dayCalendar.setTimeInMillis(timestamp);
                        break;
                    case 4:
                        buttonSteps.setVisibility(View.GONE);
                        cardTextO.setVisibility(View.GONE);
                        metric = ChartMetric.Skip;
                        chartMode = ChartRange.SkipWeek;
                        dayCalendar.setTimeInMillis(timestamp);
                        break;
                }

            }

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
                buttonSteps.setTag(getString(R.string.label_this_week));
                showWeekView();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }


    public final void ensureDefaultSums(HashMap<String, Integer> map) {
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
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context2, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.SleepAccuracy, "Check"));
        isItCorrectText.setText("Rate your sleep quality");
        detailTextA.setVisibility(View.GONE);
        cardLayoutD.setVisibility(View.GONE);
        cardLayoutA.setVisibility(View.VISIBLE);
    }

    public final void showYearView() {
        hideRecycler();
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

    public final String formatSleepTime(String timeToFormat) throws ParseException {
        System.out.println("Given date is " + timeToFormat);

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = inputFormat.parse(timeToFormat);

        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");

        return outputFormat.format(date);
    }
    public TextView cardText;
    public class DayHabitLoader extends AsyncTask<Void, Void, Habits.Data.Habit> {
        public final CalendarDay day;

        public DayHabitLoader(CalendarDay day) {
            this.day = day;
        }

        @Override
        public Habits.Data.Habit doInBackground(Void... voids) {
            return accessChartHelper(ColumnChartActivityV2.this).getHabitDetail(getActivity(),
                    accessHabit(ColumnChartActivityV2.this).getRelId(), day.getCalendar());
        }

        @Override
        public void onPostExecute(Habits.Data.Habit habit) {
            super.onPostExecute(habit);
            if (habit != null) {
                accessLoadGraphData(ColumnChartActivityV2.this, habit.getCurrMonthCumuCheckins(),
                        day.getMonth() + 1, day.getYear());
            } else {
                accessLoadGraphData(ColumnChartActivityV2.this, 0L, day.getMonth() + 1, day.getYear());
            }
        }
    }



    public final void addSleepStats(HashMap<String ,Integer> sleepStatsValues, String callFrom){

        String totalSleep = String.valueOf((sleepStatsValues.get("SUM(deepSleep)")
                + sleepStatsValues.get("SUM(lightSleep)") + sleepStatsValues.get("remSleep")
                + sleepStatsValues.get("SUM(almostAwake)")));


        SleepStatsModel sleepStatsModel_1 = new SleepStatsModel();
        if ("SleepHr".equalsIgnoreCase(callFrom))
            sleepStatsModel_1.setTxtLabel(getActivity().getResources().getString(R.string.deep_slep));
        else
            sleepStatsModel_1.setTxtLabel(getActivity().getResources().getString(R.string.avg_deep_sleep));

        sleepStatsModel_1.setTxtValue(formatWithSmallUnits("  "+UnitDuration.getDisplayDuration(sleepStatsValues.get("SUM(deepSleep)"))));
        sleepStats.add(sleepStatsModel_1);

        SleepStatsModel sleepStatsModel_2 = new SleepStatsModel();
        if ("SleepHr".equalsIgnoreCase(callFrom))
            sleepStatsModel_2.setTxtLabel(getActivity().getResources().getString(R.string.light_slep));
        else
            sleepStatsModel_2.setTxtLabel(getActivity().getResources().getString(R.string.avg_light_sleep));

        sleepStatsModel_2.setTxtValue(formatWithSmallUnits("  " +UnitDuration.getDisplayDuration(sleepStatsValues.get("SUM(lightSleep)"))));
        sleepStats.add(sleepStatsModel_2);

        SleepStatsModel sleepStatsModel_3 = new SleepStatsModel();
        if ("SleepHr".equalsIgnoreCase(callFrom))
            sleepStatsModel_3.setTxtLabel(getActivity().getResources().getString(R.string.rem));
        else
            sleepStatsModel_3.setTxtLabel(getActivity().getResources().getString(R.string.avg_rem));

        sleepStatsModel_3.setTxtValue(formatWithSmallUnits("  " + UnitDuration.getDisplayDuration(sleepStatsValues.get("remSleep"))));
        sleepStats.add(sleepStatsModel_3);

        SleepStatsModel sleepStatsModel_4 = new SleepStatsModel();
        if ("SleepHr".equalsIgnoreCase(callFrom))
            sleepStatsModel_4.setTxtLabel(getActivity().getResources().getString(R.string.almst_slep));
        else
            sleepStatsModel_4.setTxtLabel(getActivity().getResources().getString(R.string.avg_restless));

        sleepStatsModel_4.setTxtValue(formatWithSmallUnits("  " +UnitDuration.getDisplayDuration(sleepStatsValues.get("SUM(almostAwake)"))));
        sleepStats.add(sleepStatsModel_4);

        SleepStatsModel sleepStatsModel_5 = new SleepStatsModel();
        if ("SleepHr".equalsIgnoreCase(callFrom))
            sleepStatsModel_5.setTxtLabel(getActivity().getResources().getString(R.string.total_sleep));
        else
            sleepStatsModel_5.setTxtLabel(getActivity().getResources().getString(R.string.avg_total_sleep));

        sleepStatsModel_5.setTxtValue(formatWithSmallUnits("  " +UnitDuration.getDisplayDuration(Integer.parseInt(totalSleep))));
        sleepStats.add(sleepStatsModel_5);



    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, String name, boolean isChecked) {

        if (isChecked && name.equalsIgnoreCase("Night Sleep")) {
            sleepMode = 0;
        } else if (isChecked && name.equalsIgnoreCase("Day Sleep")) {
            sleepMode = 1;
        }
        loadSleepData();

    }

    public final int getMaxBarHeight(int range) {
        if (range == 1) {
            return 20;
        }
        if (range == 4) {
            return 90;
        }
        if (range == 6) {
            return 160;
        }
        return range > 6 ? 240 :0;
    }
}
