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

/**
 * Scrolling loads recommended products, charts reload through the OldDataDownloadInterface
 * callbacks, and the check, option, month and follower listeners are all served by this one class.
 */
public class ColumnChartFragment extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener, BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener, OldDataDownloadInterface {
    public HIChartView hiChartView;
    public GraphMode selectedGraphMode;
    public Context context;
    public Calendar calendarToday = Calendar.getInstance();
    public Calendar calendarWeek = Calendar.getInstance();
    public Calendar calendarMonth = Calendar.getInstance();
    public Calendar calendarYear = Calendar.getInstance();

    public View layoutLegends;
    /**
     * Static, so one fragment's loading state blocks scroll paging in every other instance.
     */
    public static boolean isLoading;
    public String mScreen;
    public String analyticsPrefix;
    public Handler handler;
    public LinearLayoutManager linearLayoutManager;
    public NestedScrollView nestedScrollView;

    // Loads the next page of recommended products once the list is scrolled to its end
    public final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (isLoading) {
                return;
            }
            int visibleItemCount = linearLayoutManager.getChildCount();
            int totalItemCount = linearLayoutManager.getItemCount();
            // True once the last item is on screen: first visible 8 plus 3 visible reaches a total
            // of 11. An empty list also passes, since 0 + 0 >= 0.
            if (linearLayoutManager.findFirstVisibleItemPosition() + visibleItemCount >= totalItemCount) {
                // Set before the fetch so later scroll callbacks return early until the flag is
                // cleared. The flag is static, so it is shared by every instance of this fragment.
                isLoading = true;
                // pageId starts at 1 and goes up before each next-page fetch, so the first page
                // fetched on scroll is 2.
                pageId++;
                fetchRecommendedProducts(false);
            }
        }
    };

    @Override
    public void waterDataFetched() {
        CommonMethods.printLog("e", "OldDataDownloadInterface", "waterDataFetched");
        // The water chart uses the step sub-column count, so it follows whatever stepsDataFetched
        // last set.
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
        // Phone sensor, InxFit tracker or any non-Vital band gives 4 sub-columns per column;
        // otherwise 6. With 24 columns that is 96 or 144 bars.
        if (CommonMethods.isPhoneSensorConnected(getActivity()) || CommonMethods.isInxFitTracker(getActivity()) || !CommonMethods.isVitalBand(getActivity())) {
            STEP_HR_SUBCOLUMN = 4;
        } else {
            STEP_HR_SUBCOLUMN = 6;
        }
        loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, STEP_HR_COLUMN, GraphType.StepHr, Color.parseColor(STEP_BAR_COLOR));

    }

    public enum GraphMode {Steps, Calories, Water, Sleep, Skip}

    public enum GraphType {
        StepSixHr, StepHr, CaloriesSixHr,CaloriesHr,SkipHr,
        StepWeek,CaloriesWeek,SkipWeek,
        StepMonth,CaloriesMonth,SkipMonth,
        WaterHr,SleepHr,WaterMonth,SleepMonth,WaterWeek,SleepWeek,StepYear,CaloriesYear,SkipYear,WaterYear,SleepYear
    }

    public final String TAG = "ColumnChartActivityV2";

    /**
     * Static and reassigned in stepsDataFetched, so the value last set there applies to all
     * instances and to the water chart as well.
     */
    public static int STEP_HR_SUBCOLUMN = 4;
    public final int STEP_HR_COLUMN = 24;
    public final int STEP_WEEK_SUBCOLUMN = 1;
    public final int STEP_WEEK_COLUMN = 7;
    public final int STEP_MONTH_SUBCOLUMN = 1;
    public int STEP_MONTH_COLUMN = 5;

    public final int STEP_YEAR_SUBCOLUMN = 1;
    public final int STEP_YEAR_COLUMN = 12;
    public final int SLEEP_YEAR_SUBCOLUMN = 3;
    public final int SLEEP_YEAR_COLUMN = 12;
    public final int SLEEP_MONTH_SUBCOLUMN = 3;
    public final int SLEEP_MONTH_COLUMN = 5;
    public final int SLEEP_WEEK_SUBCOLUMN = 3;
    public final int SLEEP_WEEK_COLUMN = 7;
    public final int SLEEP_HR_SUBCOLUMN = 30;
    public final int SLEEP_HR_COLUMN = 24;

    public GraphType selectedGraphType = GraphType.StepSixHr;

    public final String STEP_BAR_COLOR = "#FFA500";
    public final String WATER_BAR_COLOR = "#58ACFA";
    public final String CALORIES_BAR_COLOR = "#DF0101";
    public final String SLEEP_LG_BAR_COLOR = "#4FC3F7";
    public final String SLEEP_DG_BAR_COLOR = "#01579B";
    public final String SLEEP_RED_BAR_COLOR = "#F8BBD0";
    public final String SLEEP_PURPLE_BAR_COLOR = "#8d32a8";



    public final String COLOR_GREEN = "#27b63c";
    public final String COLOR_GRAY = "#a7a7a7";
    public final String COLOR_GRAY_LINE = "#f6f6f6";


    /**
     * Parsed once at class load; these match the SLEEP_*_BAR_COLOR strings for callers that need a
     * color int.
     */
    public final static int SLEEP_LG_BAR_COLORV2 = Color.parseColor("#4FC3F7");
    public final static int SLEEP_DG_BAR_COLORV2 = Color.parseColor("#01579B");
    public final static int SLEEP_RED_BAR_COLORV2 = Color.parseColor("#F8BBD0");

    public LinearLayout tableRow2, tableRow3, tableRow5, tableRow6, tableRow7, tableRow8, tableRow4;
    public ArrayList statsList = new ArrayList<>();
    public ImageView imgPrevious, imgNext,imgDownload;
    public Button btnToday, btnWeek, btnMonth, btnYear;
    public Button closeCustomButton, checkCustomButton;
    public LinearLayout customButtonSection;
    public TextView txtDate;
    public TableLayout lnlSegment;
    public SleepGraphBlocksAdapter adapter;
    public Boolean selectedToday = false;
    public DatabaseHandler databaseHandler;
    public int result = 2;
    public int userGivenRating = 0;
    public int pageId=1;
    public View view;
    public TextView tvHelp;
    public Bundle bundle;

    public RelativeLayout graphParentLayout;
    public RecyclerView productsRecyclerView;
    public final ArrayList listSellerRecommended = new ArrayList<>();
    public View products_layout;
    public TextView relatedProductsTitle;
    public LinearLayout laySummary1, laySummary2, laySummary3, laySummary4, laySummary5;
    public RelativeLayout laySleepData;
    public View dividerSleep1, dividerSleep2, dividerSleep3, dividerSleep4, dividerSleep5;
    public View divider1, divider2, divider3, divider4, divider5, divider6, divider7;
    public JSONObject sleepDataLAstRecord = null;
    public TextView txtSummary1, txtSummary2, txtSummary3, txtSummary4, txtSummary5, txtSummary6, txtSummary7, txtSummary8;
    public TextView lblSummary1, lblSummary2, lblSummary3, lblSummary4, lblSummary5, lblSummary6, lblSummary7, lblSummary8;
    public TextView txtSleepSummary1, txtSleepSummary2, txtSleepSummary3, txtSleepSummary4, txtSleepSummary5, txtSleepSummary6, txtSleepSummary7, txtSleepSummary8, txtSleepSummary9, txtSleepSummary10;
    public GridLayout layDynamicSleepStats;
    public TextView lblSleepSummary1, lblSleepSummary2, lblSleepSummary3, lblSleepSummary4, lblSleepSummary5;
    public TextView lblSleepSummary6, lblSleepSummary7, lblSleepSummary8, lblSleepSummary9, lblSleepSummary10;
    public final ArrayList list = new ArrayList();
    public final ArrayList graphList = new ArrayList();
    public TextView tvRating1, tvRating2, tvRating3, tvRating4, tvRating5;
    public LinearLayout llRating1, llRating2, llRating3, llRating4, llRating5,sleepDetailSection;
    public LinearLayout rating_section;
    public TextView sleepDate,sleepTime;
    public ImageView ivRating1, ivRating2, ivRating3, ivRating4, ivRating5;
    public RecyclerView rvBlocks;
    public GalriDexRadioGroupGraph rgTypeSleep;
    public int dateTypes =0;
    public LinearLayout lnlHeader;
    public TextView lineDaily, lineWeekly, lineMonthly,lineYearly;
    public RecyclerView rvBlogs;
    public RecyclerView rvBlogsMiddle;
    public RecyclerView rvBlogsTop;

    public LinearLayout layBlockHeartRate, layBlockRestingHR, layBlockSpo2, layBlockTemp;

    public TextView note;
    public TextView tvLabelGraph;


    public ImageView imvInfo, imvShare;
    public TextView tvInsightLight, tvInsightDeep, tvInsightRestless, isItCorrect;

    /*
     ************************************ Properties of Habits *****************************
     */
    public Context mActivity;
    public DatabaseHandler mDbHandler;

    public LinearLayout llHabitFollower;
    public RecyclerView rvHabitFollowers;
    public TextView tvTotalHabitFollowers;

    public Habits.Data.Habit mHabit;
    public int selectionType;
    public HabitFollowerAdapter adapterHabitFollower;
    public ArrayList listHabitFollower;
    public TextView tvHabitFollowerLabel;

    public HabitDetailActivity onHomeScreenChangesListener;

    public MaterialCalendarView mCalendarView;
    public TextView mTvEndDate;
    public TextView mTvStartDate;

    public LinearLayout layStats, llStats;
    public RelativeLayout layGraph;

    public TextView mTvFollowed,
            mTvTotalDays,
            mTvCurrentStreak,
            mTvLongestStreak;


    public CircularProgressBar mProgressBar;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // context is only set in onAttach, so visibility changes that arrive before attach are
        // ignored.
        if(context!=null) {

            boolean showWaterLog = false;
            // The log button is shown only while this page is visible and the mode is Water or
            // Sleep; every other case hides it.
            if (isVisibleToUser) {
                if (selectedGraphMode == GraphMode.Water || selectedGraphMode == GraphMode.Sleep) {
                    showWaterLog = true;
                }
            }
            ((HabitDetailActivity) context).showHideWaterLogButton(showWaterLog, selectedGraphMode);


        }
    }

    /**
     * The caller's bundle becomes the arguments, and it must hold a "habit" parcelable because
     * setHabitInitialDetails dereferences mHabit.
     */
    public static ColumnChartFragment newInstance(Bundle bundle) {
        ColumnChartFragment fragment = new ColumnChartFragment();
        Bundle args = bundle;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        mActivity = context;

        // The cast sits in a try so a host of another type only leaves the listener null instead
        // of failing attach.
        try {
            onHomeScreenChangesListener = ((HabitDetailActivity) getActivity());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_column_chart_activity_v2, container, false);

        bundle = getArguments();
        if (bundle != null)
        {
            mHabit = bundle.getParcelable("habit");
        }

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
            hideBlocksLay();
            initControls();
            // With no "habit" argument this throws, and the catch below skips every later setup
            // step, including the initial chart load.
            setHabitInitialDetails();
            // The follower list is not fetched for Allianz or Pfizer profiles.
            if (!ProfileData.isAllianzUser(getActivity()) && !ProfileData.isPfizerUser(getActivity()))
            fetchHabitFollowers();

            // The stored start-of-week value is used only if it is an Integer; otherwise result
            // keeps its default of 2.
            Object object = CommonMethods.getPreferences(context, "Monday", 1);
            if (object instanceof Integer) {
                result = (int) object;
                result = CommonMethods.getStartWeek(result);
            }
            loadDefaultDataToday(false,false);



            CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 Enter Page " +selectedGraphMode);
            UpdateVisibility();
            if (selectedGraphMode == GraphMode.Water || selectedGraphMode == GraphMode.Sleep)
                ((HabitDetailActivity) context).showHideWaterLogButton(true, selectedGraphMode);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        // Runs outside the try, so it executes even when the setup above threw part way.
        setSleep();
        if (mHabit!=null&&mHabit.getTitle()!=null)
        {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("HabitDetail_StatsTab",mHabit.getTitle(), "Habit"));
        }

        // Runs outside the try, so a failed setup that left these rows unset reaches this line.
        // The rows are hidden unless the google_fit_connected preference is true.
        if(!(Boolean) CommonMethods.getPreferences(getActivity(),"google_fit_connected",0))
        {
            tableRow6.setVisibility(View.GONE);
            divider6.setVisibility(View.GONE);
        }
        return view;
    }

    public final void setSleep() {
        // Locale.ENGLISH keeps the query date in ASCII digits whatever the device locale.
        SimpleDateFormat mFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        databaseHandler=DatabaseHandler.getInstance(getActivity());

        if (selectedGraphMode == GraphMode.Sleep) {
            try {
                // The field is not cleared first, so an empty result keeps the record from an
                // earlier call.
                JSONArray data = new JSONArray(databaseHandler.getSleepLastRecord(mFormat1.format(calendarToday.getTime()),"phoneTracking","0"));
                if(data.length()>0)
                    sleepDataLAstRecord = data.getJSONObject(0);
            } catch (JSONException e) {
                CommonMethods.printStackTrace(e);
            }
            if (sleepDataLAstRecord!=null) {

                try {
                    // A missing key or an unparsable time in either field hides the whole section.
                    String sleepTimex=dateconvert(sleepDataLAstRecord.getString("sleptTime"));
                    String awakeTimex=dateconvert(sleepDataLAstRecord.getString("awakeTime"));
                    sleepDetailSection.setVisibility(View.VISIBLE);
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

    public final void setHabitInitialDetails()
    {
        llHabitFollower.setOnClickListener(this);

        mProgressBar.setColor(ContextCompat.getColor(getActivity(), R.color.mango),getActivity());

        listHabitFollower = new ArrayList<>();
        adapterHabitFollower = new HabitFollowerAdapter(getActivity(),listHabitFollower,this);
        rvHabitFollowers.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvHabitFollowers.setAdapter(adapterHabitFollower);
        // Consumes every touch on the follower list, so it cannot be scrolled and its items
        // receive no touches.
        rvHabitFollowers.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        if (!mHabit.getHabitType().equalsIgnoreCase("3") && !mHabit.getHabitType().equalsIgnoreCase("1")) {
            mHabit.getHabitType().equalsIgnoreCase("2");
        }

        // This local shadows the calendarToday field; nothing in this method changes the field.
        Calendar calendarToday = Calendar.getInstance();
        Calendar date = (Calendar) calendarToday.clone();

        // If the date is absent or fails to parse, the detail opens on the current day.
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
        showHabitDetail(date);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the detached fragment does not hold it.
        onHomeScreenChangesListener = null;
    }
    @Override
    public void onStop() {

        super.onStop();
    }

}
