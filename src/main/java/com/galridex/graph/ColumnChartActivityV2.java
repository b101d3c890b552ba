package com.galridex.graph;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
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
import com.highsoft.highcharts.core.HIChartView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import app.cards.CardDisplayConfig;
import app.chart.api.core.options.ChartOptions;
import app.core.adapters.FollowersAdapter;
import app.core.adapters.ItemsAdapter;
import app.core.adapters.SleepVitalsAdapter;
import app.core.callbacks.DataListener;
import app.core.graphs.builder.GraphOptionsBuilder;
import app.home.data.source.HomeDataSource;
import app.widgets.listeners.CalendarListener;
import java.util.ArrayList;
import java.util.Calendar;
import org.json.JSONObject;

/**
 * Despite its name this is a Fragment. It acts as the click, data, calendar and adapter listener
 * for its own views.
 */
public class ColumnChartActivityV2 extends Fragment implements View.OnClickListener, DataListener, ItemsAdapter.ItemClickListener, CalendarListener, FollowersAdapter.Listener {

    public enum ChartMetric {
        Steps,
        Calories,
        Water,
        Sleep,
        Skip
    }

    public enum ChartRange {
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

    public static int columnCount = 4;
    /**
     * Static, so it is shared by all instances of this fragment and outlives any one of them.
     * While it stays true, the products scroll listener never requests another page.
     */
    public static boolean isFetchingProducts;
    /**
     * Parsed once when the class loads. These hold the same colours as colorColumn, colorConavas
     * and colorPink below, in int form.
     */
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
    public HomeDataSource chartHelper;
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
    public HomeDataSource homeDataSource;
    public TextView insightTitleText;
    public TextView emptyText;
    public TextView insightText;
    public Button previousButton;
    public String trackerType;
    public Button nextButton;
    public String category;
    public TextView currentStreakText;
    public RecyclerView blocksRecyclerView;
    public Handler handler;
    public ChartMetric metric;
    public TextView longestStreakText;
    public GalriDexRadioGroupGraph mRadioGroup;
    public SleepVitalsAdapter dataHelper;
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
    public RelativeLayout emptyLayout;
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
    public FollowersAdapter followersAdapter;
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
     */
    public Calendar dayCalendar = Calendar.getInstance();
    public Calendar weekCalendar = Calendar.getInstance();
    public Calendar monthCalendar = Calendar.getInstance();
    public Calendar yearCalendar = Calendar.getInstance();
    public final String tag = "ColumnChartActivityV2";
    public final int CHART_HOURS = 24;
    public final int FIRST_DAY = 1;
    public final int WEEK_DAYS = 7;
    public final int FIRST_WEEK = 1;
    /**
     * Unlike the neighbouring point limits this is not final, so the week count per month can be
     * changed at runtime.
     */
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
    public int productsPage = 1;
    public final ArrayList<HealthProduct> productsLst = new ArrayList<>();
    public JSONObject mObject = null;
    public final ArrayList<BlockModel> blockModels = new ArrayList<>();
    public final ArrayList<SleepVitalGraphModel> sleepVitalGraphList = new ArrayList<>();
    public int scrollOffset = 0;

    // Loads the next page of products once the list is scrolled to its end.
    public final RecyclerView.OnScrollListener productsScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Returns early while a page is being fetched, so repeated scroll callbacks cannot
            // start overlapping requests. The flag is static, so a fetch in one instance blocks
            // loading in every other instance until it is set back to false.
            if (ColumnChartActivityV2.accessIsFetchingProducts()) {
                return;
            }
            int visibleItemCount = ColumnChartActivityV2.accessLayoutManager(ColumnChartActivityV2.this).getChildCount();
            int totalItemCount = ColumnChartActivityV2.accessLayoutManager(ColumnChartActivityV2.this).getItemCount();
            // True once the last adapter item is on screen. For example, first visible 8 plus 4
            // visible children reaches a total of 12. An empty list also meets the test, because 0
            // + 0 >= 0.
            if (ColumnChartActivityV2.accessLayoutManager(ColumnChartActivityV2.this).findFirstVisibleItemPosition() + visibleItemCount >= totalItemCount) {
                // The flag is set before the load starts, so scroll events that arrive during the
                // request are ignored.
                ColumnChartActivityV2.accessSetFetchingProducts(true);
                // Increments productsPage before loadProducts runs. The returned value is the page
                // number from before the increment and is discarded here.
                ColumnChartActivityV2.accessNextProductsPage(ColumnChartActivityV2.this);
                ColumnChartActivityV2.accessLoadProducts(ColumnChartActivityV2.this, false);
            }
        }
    };

    /**
     * The bundle goes through setArguments, so the platform restores it when it recreates the
     * fragment. Passing it to a constructor would not survive recreation.
     */
    public static ColumnChartActivityV2 newInstance(Bundle args) {
        ColumnChartActivityV2 fragment = new ColumnChartActivityV2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The static access helpers below hand fields and methods to code outside this class, such as
     * the scroll listener and data callbacks, and take the instance as their first argument.
     */
    public static MaterialCalendarView accessCalendarView(ColumnChartActivityV2 fragment) {
        return fragment.calendarView;
    }

    public static Context accessContext(ColumnChartActivityV2 fragment) {
        return fragment.context;
    }

    public static void accessBindHabit(ColumnChartActivityV2 fragment, Habits.Data.Habit habit) {
        fragment.bindHabit(habit);
    }

    public static boolean accessIsFetchingProducts() {
        return isFetchingProducts;
    }

    /**
     * Returns the value it stores, so a call can be used as an expression.
     */
    public static boolean accessSetFetchingProducts(boolean value) {
        isFetchingProducts = value;
        return value;
    }

    public static LinearLayoutManager accessLayoutManager(ColumnChartActivityV2 fragment) {
        return fragment.linearLayoutManager;
    }

    public static int accessNextProductsPage(ColumnChartActivityV2 fragment) {
        return fragment.productsPage++;
    }

    public static void accessLoadProducts(ColumnChartActivityV2 fragment, boolean value) {
        fragment.loadProducts(value);
    }

    public static ArrayList accessProductsList(ColumnChartActivityV2 fragment) {
        return fragment.productsLst;
    }

    public static RecyclerView accessProductsRecyclerView(ColumnChartActivityV2 fragment) {
        return fragment.productsRecyclerView;
    }

    public static void accessShowProducts(ColumnChartActivityV2 fragment, ArrayList list) {
        fragment.showProducts(list);
    }

    public static TextView accessStatusText(ColumnChartActivityV2 fragment) {
        return fragment.statusText;
    }

    /**
     * Appends the model as another graph in the sleep vitals adapter. dataHelper must be set
     * before this runs.
     */
    private void renderSleepVitalA(SleepVitalGraphModel model) {
        dataHelper.addGraph(model);
    }

    public static View accessLoadingView(ColumnChartActivityV2 fragment) {
        return fragment.loadingView;
    }

    public static Habits.Data.Habit accessHabit(ColumnChartActivityV2 fragment) {
        return fragment.habit;
    }

    private void renderSleepVitalB(SleepVitalGraphModel model) {
        dataHelper.addGraph(model);
    }

    public static HomeDataSource accessChartHelper(ColumnChartActivityV2 fragment) {
        return fragment.chartHelper;
    }

    public static void accessLoadGraphData(ColumnChartActivityV2 fragment, long time, int first, int second) {
        fragment.loadGraphData(time, first, second);
    }

    private void renderSleepVitalC(SleepVitalGraphModel model) {
        dataHelper.addGraph(model);
    }

    public static void accessShowFollowers(ColumnChartActivityV2 fragment, ArrayList list) {
        fragment.showFollowers(list);
    }

    public static void accessUpdateStatus(ColumnChartActivityV2 fragment, String value) {
        fragment.updateStatus(value);
    }

    private void renderSleepVitalD(SleepVitalGraphModel model) {
        dataHelper.addGraph(model);
    }

    public static void accessRefreshHabit(ColumnChartActivityV2 fragment) {
        fragment.refreshHabit();
    }

    public static void accessShowCards(ColumnChartActivityV2 fragment, ArrayList list, CardDisplayConfig config) {
        fragment.showCards(list, config);
    }

    /**
     * Lays the stats out two per row, sized to half the screen width. The fragment must be
     * attached, because getActivity() supplies both the display and the inflater. An empty list
     * just clears the grid.
     */
    public void showSleepStats(ArrayList<SleepStatsModel> list) {
        sleepStatsGrid.removeAllViews();
        int size = list.size();
        // Integer division drops the odd item, so one extra row is added below. For 5 items, rows
        // is 2 and rowCount is 3, which is room for 6 cells. For 4 items a trailing empty row is
        // left.
        int rows = size / 2;
        sleepStatsGrid.setAlignmentMode(0);
        sleepStatsGrid.setColumnCount(2);
        sleepStatsGrid.setRowCount(rows + 1);
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        defaultDisplay.getHeight();
        int index = 0;
        int column = 0;
        int row = 0;
        while (index < size) {
            // Wraps to the next row after every second item, which matches the two-column count
            // set above.
            if (column == 2) {
                row++;
                column = 0;
            }
            View itemView = ((LayoutInflater) getActivity().getSystemService("layout_inflater"))
                    .inflate(com.branoza.GalriDex.R.layout.item_layout_sleep_stats, sleepStatsGrid, false);
            LinearLayout statsChild = (LinearLayout) itemView.findViewById(com.branoza.GalriDex.R.id.layStatsChild);
            TextView labelView = (TextView) itemView.findViewById(com.branoza.GalriDex.R.id.lblSleepType);
            TextView valueView = (TextView) itemView.findViewById(com.branoza.GalriDex.R.id.txtSleepType);
            SleepStatsModel model = list.get(index);
            labelView.setText(model.getTxtLabel());
            valueView.setText(model.getTxtValue());
            // Each cell takes half the display width, e.g. 540 px on a 1080 px wide screen, so two
            // cells fill a row.
            statsChild.getLayoutParams().width = width / 2;
            statsChild.requestLayout();
            sleepStatsGrid.addView(itemView);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.height = -2;
            params.width = -2;
            params.setGravity(17);
            params.columnSpec = GridLayout.spec(column);
            params.rowSpec = GridLayout.spec(row);
            index++;
            column++;
        }
    }

    /**
     * Builds Highcharts options for the heart-rate vitals graph from the list and its average. The
     * graph is queued for display only when the list has entries.
     */
    public final void showHeartRateGraph(int averageValue, ArrayList<HeartRateModel> list) {
        // The builder reads the graph type, the sub-type "HR", the data list and the average from
        // this bundle, so the keys must match what it expects.
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_graph_type_sleep_vitals", list);
        bundle.putString("key_graph_type", "key_graph_type_sleep_vitals");
        bundle.putString("key_graph_sub_type", "HR");
        bundle.putInt("key_avg_value", averageValue);
        ChartOptions chartOptions = new GraphOptionsBuilder(bundle, "key_graph_type_sleep_vitals", context, null).build();
        SleepVitalGraphModel model = new SleepVitalGraphModel();
        model.setHiOptions(chartOptions);
        model.setGraphType("HeartRate");
        // With an empty list the options are still built but the model is dropped, so no empty
        // heart-rate graph is added.
        if (list.size() > 0) {
            (handler = new Handler()).postDelayed(() -> renderSleepVitalA(model), 200L);
        }
    }
}
