/*
 * Charts and lists the user's logged weight and body-composition readings from the local database,
 * and pages other members' scale readings from the server. Tapping one of ten metric tiles sets
 * selectType and selectedTab, which every later query, adapter and chart bundle reads. Period
 * buttons and arrows set GRAPH_CURRENT and move defaultDateCalendar or weekCalender before
 * setUpWeightGraph redraws. A yearly waist chart and a history list, loaded page by page on a
 * background task, share the same database handle. Views must be bound before listeners and data,
 * and initData must create the lists, db and context before any graph, history or member request
 * runs.
 */
package com.galridex.logweight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEUtil;
import com.galridex.ToolbarActivityNew;
import com.galridex.adapters.WeightDetailAdapter;
import com.galridex.adapters.WeightScaleAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.generic.GenericUIActivity;
import com.galridex.graph.hChartUtils.HChartGraphsHelper;
import com.galridex.interfaces.GalriDexCheckChangeListener;
import com.galridex.models.BaseResponse;
import com.galridex.models.FetchWeightByRangeData;
import com.galridex.models.FetchWeightByRangeResponse;
import com.galridex.models.ProfileData;
import com.galridex.remindernew.CreateOrUpdateReminder;
import com.galridex.remindernew.Database;
import com.galridex.remindernew.Reminder;
import com.galridex.remindernew.ReminderUtil;
import com.galridex.remindernew.RemindersMain;
import com.galridex.social.models.FeedsModel;
import com.galridex.userprofile.NewPreferanceSetting;
import com.galridex.utils.CardUtility;
import com.galridex.utils.UnitDateTime;
import com.galridex.utils.UnitWaistOrHip;
import com.galridex.utils.UnitWeight;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexRadioGroup;
import com.highsoft.highcharts.core.HIChartView;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.ixrivio.GalriDexScaleSetupActivity;
import com.ixrivio.WeightGoalActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as the click listener for every view registered in initListeners, the long-click listener
 * for history rows, the toolbar navigation target and the callback for both list adapters; all of
 * these route back into the shared fields below.
 */
public class WeightWaistHipSummaryActivity extends ToolbarActivityNew implements View.OnLongClickListener, ToolbarActivityNew.OnToolbarNavigation, WeightDetailAdapter.AdapterListener, WeightScaleAdapter.AdapterListener{

    /**
     * Holds the strip of metric tiles built by loadScrollView; when the starting tile index is
     * above 3, it is scrolled fully to the right after the tiles are added.
     */
    public HorizontalScrollView hScroll;
    public LinearLayout layWeightItems,viewWeightHistory ;
    /**
     * Period kind of the metric graph last drawn: 1 day, 2 week, 3 month, 4 year. It is set at the
     * start of setUpWeightGraph and is 0 before the first draw. The arrow handlers, both
     * latest-period checks and updateWaistVisibilityPrevIcon switch on it.
     */
    public int GRAPH_CURRENT = 0;
    /**
     * Period kind of the waist chart. Only the yearly branch of setUpWaistGraph sets it, so it is
     * 0 until the first yearly waist draw; it is sent to the chart helper as key_graph_sub_type.
     */
    public int GRAPH_WAIST_CURRENT = 0;
    /**
     * Points for the metric chart, cleared and refilled on each setUpWeightGraph call; empty slots
     * in the day, week and year views are padded with FeedsModel entries whose weight is "0".
     */
    public ArrayList listWeightGraph;
    public GalriDexRadioGroup rgType;
    /**
     * listWaistGraph holds the waist chart's points. listWeightHistory holds the FeedsModel rows
     * of the history list, appended page by page. listLActivityId records each local activity id
     * already loaded, so a later page does not add the same entry twice.
     */
    public ArrayList listWaistGraph, listWeightHistory,listLActivityId;
    /**
     * Adapter for rvWeight; whenever the metric or the history list changes, it is replaced by a
     * new instance rather than notified.
     */
    public WeightDetailAdapter weightStatsAdapter ;
    /**
     * Adapter for the member list, built over memberList; every change to that list is followed by
     * notifyDataSetChanged.
     */
    public WeightScaleAdapter weightAdapter;
    public RecyclerView rvWeight,rvWeightList;
    public LinearLayout tableRow1,llStats;
    public DatabaseHandler db;
    public HIChartView hiChartView,hiChartView2;
    /**
     * isNavigationClick is true after an arrow press and false after a period button; the weekly
     * branch of setUpWeightGraph pulls a future week start back by seven days only when it is
     * false. isSaveOrUpdateDone becomes true after a successful log and makes onBackPressed return
     * RESULT_OK.
     */
    public boolean isNavigationClick = false, isSaveOrUpdateDone = false;
    public Context context;
    public TextView txtSummary1,lblSummary1;
    public Button btnToday, btnWeek, btnMonth, btnYear;
    public View historyLayout;
    public TextView tvDate,lineDaily,lineWeekly,lineMonthly,lineYearly;
    public ImageView ivPrevious, ivNext;
    /**
     * Metric key sent to the database queries, both adapters and the chart bundle. changeGraph
     * sets it together with selectedTab, the readable name used in the average texts and in
     * choosing between weight formatting and other-metric formatting.
     */
    public String selectType = "weight";
    public String selectedTab = "Weight";
    /**
     * A date inside the period shown by the metric chart. Period buttons move it to now and arrows
     * shift it by one period. The weekly and monthly branches of setUpWeightGraph replace it with
     * a new calendar at the week start or at the month's last day.
     */
    public Calendar defaultDateCalendar;
    public TextView tvGraphLabel,tvWeightGraphAverageText, tvWeightGraphAverageValue;
    /**
     * Date inside the period shown by the waist chart. Only the waist buttons and arrows change
     * it, apart from initData and changeGraph position 0, which reset it to now.
     */
    public Calendar defaultDateCalendarWaist;
    public Button btnWaistToday, btnWaistWeek, btnWaistMonth, btnWaistYear;
    public TextView tvWaistDate, lineWaistDaily,lineWaistWeekly,lineWaistMonthly,lineWaistYearly;
    /**
     * Optional extra from the launching intent, passed on unchanged to the log screen.
     */
    public String weightReward;
    /**
     * Label resource for each tile. A tile's position in this array is the value changeGraph and
     * setImage switch on, so the three must stay in the same order.
     */
    public int[] items = {R.string.weight_, R.string.body_fat, R.string.bmi, R.string.visceral, R.string.protein, R.string.body_water_percentage_sign, R.string.bmr, R.string.muscle, R.string.skeletal_muscle, R.string.bmc};
    /**
     * Tile opened first, read from the intent extra "index" with 0 as the default; loadScrollView
     * also scrolls the strip right when it is above 3.
     */
    public int index = 0;
    public View cardviewWeightHistory;
    /**
     * First weekday from the "Monday" preference, as converted by CommonMethods.getStartWeek. It
     * is used as a Calendar DAY_OF_WEEK value when the week and month ranges are computed, and
     * keeps its last value, or 0, if the preference is not an Integer.
     */
    public int prefFistDayOfWeek;
    /**
     * Source date for the weekly view: setUpWeightGraph snaps it to the preferred week start,
     * calculateStartEndDateWeek derives the range from it, and the arrows move it by seven days.
     */
    public Calendar weekCalender = Calendar.getInstance();
    public GalriDexButton llLogGalriDex,llLogGalriDexOther;
    public View cardviewTapToWaistLog;
    public ImageView ivWaistPrevious, ivWaistNext;
    public TextView tvMaleNormalWaistRange, tvFemaleNormalWaistRange, tvMaleAtRiskWaistRange, tvFemaleAtRiskWaistRange;
    public GalriDexButton btnLinkScale,llLogNewWeight;
    public NestedScrollView scrollView;
    /**
     * Other members' scale readings as FetchWeightByRangeData. getNewMemberData appends them page
     * by page; the list is cleared on reload, on delete-all and when a page number of 0 arrives.
     */
    public ArrayList memberList = new ArrayList<FetchWeightByRangeData>();
    /**
     * Page number sent with the next member request. A non-zero page value from the server
     * replaces it, and onResume sets it back to 0 for a full reload.
     */
    public int mPagination;
    /**
     * True while a member page request is in flight. The scroll listener checks it so that a burst
     * of scroll events starts only one request; both callbacks clear it.
     */
    public boolean isLoading;
    /**
     * Skips the member reload on the first onResume, since onCreate has just requested the first
     * page.
     */
    public boolean isFirstTime = true;

    /**
     * Shared by rvWeightList and its scroll listener, which reads the child count, item count and
     * first visible position from it to detect the end of the list.
     */
    public final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    public TextView tvWaistGraphAverageText, tvWaistGraphAverageValue;
    public View cardviewWaistGraphAndRange;
    public View mainLayoutMember;
    /**
     * True while the Self choice is shown and false for Others; onPrepareOptionsMenu adds the
     * delete-all item only when it is false.
     */
    public boolean isSelf = true;
    /**
     * Period kind reused when another tile is picked or a log is deleted. It starts at 2, so the
     * chart first opens on the weekly view; the four period buttons update it.
     */
    public int lastSelectedGraph = 2;
    /**
     * Latch for the bottom of scrollView, so that one arrival at the end starts one history load.
     */
    public boolean isScrollViewReachedBottom;

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    /**
     * Reads the optional extras, then binds views, wires listeners and loads data in that order,
     * since initListeners and initData both use the bound views. The member list is set up last
     * because its first request and its adapter callbacks need context, which initData sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.statusbar_gray));
        setContentView(R.layout.activity_weight_waist_hip_summary);
        if(getIntent().getStringExtra("weightReward")!= null){
            weightReward = getIntent().getStringExtra("weightReward");
        }
        // Without the extra, index is 0 and the weight tile opens.
        index = getIntent().getIntExtra("index",0);
        initViews();
        initListeners();
        initData();
        // An analytics failure is logged and ignored, so the screen still opens.
        try {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Feed_Weight_Summary", "", "Log"));
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }

        // The adapter must exist before getNewMemberData's success callback calls
        // notifyDataSetChanged on it.
        weightAdapter = new WeightScaleAdapter(this,memberList,selectType,this);


        rvWeightList.setHasFixedSize(true);
        rvWeightList.setLayoutManager(layoutManager);
        rvWeightList.setAdapter(weightAdapter);

        // for get scale member list
        getNewMemberData();

    }


    /**
     * Requests one page of member readings with the base query map plus "page". On a non-empty
     * page it adopts the server's page value, appends the readings and adds a scroll listener that
     * asks for the next page once the last item is on screen. isLoading is set before the request
     * and cleared in both callbacks.
     */
    public final void getNewMemberData() {
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        CommonMethods.printLog("e","mPaginationmPagination"," : "+mPagination);
        map.put("page", mPagination);
        isLoading = true;
        NetworkManager.getInstance().request(context.getApplicationContext(), map, REQUEST.fetch_member_by_range, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                isLoading = false;
                try {
                    FetchWeightByRangeResponse memberDataSet = (FetchWeightByRangeResponse) response.body();
                    // An empty page adds nothing and attaches no listener, which ends paging.
                    if (memberDataSet.getData().size()> 0) {
                        // A page value of 0 from the server keeps the page number that was sent.
                        if (memberDataSet.getPageData() != 0) {
                            mPagination = memberDataSet.getPageData();
                        }
                        CommonMethods.printLog("e","mPaginationmPagination","server : "+mPagination);
                        // While the page number is still 0, the list is emptied before appending,
                        // so a first page never adds to leftover entries.
                        if (mPagination == 0){
                            memberList.clear();
                        }
                        memberList.addAll(memberDataSet.getData());
                        weightAdapter.notifyDataSetChanged();
                        rvWeightList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                // Scroll events during a request are ignored, so only one request
                                // runs at a time.
                                if (!isLoading) {
                                    int visibleItemCount      = layoutManager.getChildCount();
                                    int totalItemCount        = layoutManager.getItemCount();
                                    int pastVisiblesItems  = layoutManager.findFirstVisibleItemPosition();

                                    // True once the last item is visible. Example: 4 visible rows
                                    // with the first at position 6 in a list of 10 gives 4 + 6 =
                                    // 10 ≥ 10, so the next page is requested.
                                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                        getNewMemberData();
                                    }
                                }
                            }

                        });

                    } else {
                        rvWeightList.removeOnScrollListener(null);
                    }

                } catch (Exception e) {
                    // Any exception while reading the page is logged; isLoading was already
                    // cleared before the read.
                    CommonMethods.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                isLoading = false;
            }
        });
    }


    /**
     * Asks the server to remove one member reading by its body log id. The response body is cast
     * but not used, and a failure only clears isLoading; deleteScaleRecord has already removed the
     * row locally.
     */
    public final void deleteWeight(String bodyLogId){
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("bodyLogId",bodyLogId);
        NetworkManager.getInstance().request(context.getApplicationContext(), map, REQUEST.remove_member_weight, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                try {
                    BaseResponse baseResponse = (BaseResponse) response.body();

                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                isLoading = false;
            }
        });
    }



    /**
     * Sends the base query map with no extra keys to remove all member readings. The menu handler
     * has already emptied memberList, and the reply does not change the list.
     */
    public final void deleteAllWeight(){
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();

        NetworkManager.getInstance().request(context.getApplicationContext(), map, REQUEST.remove_all_member_weight, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                try {
                    BaseResponse baseResponse = (BaseResponse) response.body();

                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                isLoading = false;
            }
        });
    }

    /**
     * Binds every view field used later and builds the tile strip. Nothing else in the activity
     * may run before it, since most methods write straight into these views.
     */
    public final void initViews() {
        scrollView = findViewById(R.id.scrollView);
        cardviewTapToWaistLog = findViewById(R.id.layout_root_swipable);
        viewWeightHistory = (LinearLayout) findViewById(R.id.viewWeightHistory);
        tvWeightGraphAverageText = (TextView) findViewById(R.id.tvWeightGraphAverageText);
        tvWeightGraphAverageValue = (TextView) findViewById(R.id.tvWeightGraphAverageValue);
        hiChartView = findViewById(R.id.area);


        hiChartView2 = findViewById(R.id.area2);
        llStats = (LinearLayout) findViewById(R.id.llStats);
        tableRow1 = (LinearLayout) findViewById(R.id.tableRow1);
        lblSummary1 = (TextView) findViewById(R.id.lblSummary1);
        txtSummary1 = (TextView) findViewById(R.id.txtSummary1);

        rvWeight = findViewById(R.id.rvWeight);
        rvWeightList = findViewById(R.id.rvWeightList);
        historyLayout = findViewById(R.id.historyLayout);
        // The Self/Others radio group; its listener below switches between the history section and
        // the member list.
        rgType = findViewById(R.id.blood_glucose_stats_rg_type);

        btnToday = (Button) findViewById(R.id.btnToday);
        btnWeek = (Button) findViewById(R.id.btnWeek);
        btnMonth = (Button) findViewById(R.id.btnMonth);
        btnYear = (Button) findViewById(R.id.btnYear);
        tvDate = (TextView) findViewById(R.id.tvDate);
        lineDaily = (TextView) findViewById(R.id.lineDaily);
        lineWeekly = (TextView) findViewById(R.id.lineWeekly);
        lineMonthly = (TextView) findViewById(R.id.lineMonthly);
        lineYearly = (TextView) findViewById(R.id.lineYearly);
        ivPrevious = (ImageView) findViewById(R.id.ivPrevious);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        llLogNewWeight = (GalriDexButton) findViewById(R.id.llLogNewWeight);

        cardviewWaistGraphAndRange = findViewById(R.id.cardviewWaistGraphAndRange);
        tvWaistGraphAverageText = (TextView) findViewById(R.id.tvWaistGraphAverageText);
        tvWaistGraphAverageValue = (TextView) findViewById(R.id.tvWaistGraphAverageValue);
        btnWaistToday = (Button) findViewById(R.id.btnWaistToday);
        btnWaistWeek = (Button) findViewById(R.id.btnWaistWeek);
        btnWaistMonth = (Button) findViewById(R.id.btnWaistMonth);
        btnWaistYear = (Button) findViewById(R.id.btnWaistYear);
        tvWaistDate = (TextView) findViewById(R.id.tvWaistDate);
        lineWaistDaily = (TextView) findViewById(R.id.lineWaistDaily);
        lineWaistWeekly = (TextView) findViewById(R.id.lineWaistWeekly);
        lineWaistMonthly = (TextView) findViewById(R.id.lineWaistMonthly);
        lineWaistYearly = (TextView) findViewById(R.id.lineWaistYearly);
        ivWaistPrevious = (ImageView) findViewById(R.id.ivWaistPrevious);
        ivWaistNext = (ImageView) findViewById(R.id.ivWaistNext);

        tvMaleNormalWaistRange = (TextView) findViewById(R.id.tvMaleNormalWaistRange);
        tvFemaleNormalWaistRange = (TextView) findViewById(R.id.tvFemaleNormalWaistRange);
        tvMaleAtRiskWaistRange = (TextView) findViewById(R.id.tvMaleAtRiskWaistRange);
        tvFemaleAtRiskWaistRange = (TextView) findViewById(R.id.tvFemaleAtRiskWaistRange);

        cardviewWeightHistory = findViewById(R.id.cardviewWeightHistory);
        tvGraphLabel = (TextView) findViewById(R.id.tvGraphLabel);
        hScroll = (HorizontalScrollView) findViewById(R.id.hscroll);
        layWeightItems = (LinearLayout) findViewById(R.id.lay_weight_items);
        llLogGalriDex = (GalriDexButton) findViewById(R.id.llLogGalriDex);
        llLogGalriDexOther = (GalriDexButton) findViewById(R.id.llLogGalriDexOther);
        mainLayoutMember = findViewById(R.id.mainLayoutMember);
        btnLinkScale = (GalriDexButton) findViewById(R.id.btnLinkScale);

        // The tiles' click handlers call changeGraph, which touches many of the views bound above,
        // so the strip is built only after them.
        loadScrollView();

        rgType.setCheckChangeListener(new GalriDexCheckChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, String text, boolean isChecked) {
                // Choices are matched by their text, ignoring case; unchecked events and other
                // texts change nothing.
                if (isChecked && text.equalsIgnoreCase("Self")){
                    isSelf = true;
                    mainLayoutMember.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                }else if (isChecked && text.equalsIgnoreCase("Others")){
                    mainLayoutMember.setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.GONE);
                    isSelf = false;
                }
            }
        });

    }

    /**
     * Inflates one tile per entry of items with its label and icon and tags it with the label
     * resource. Each tile's click calls changeGraph with the tile's position, which is also its
     * child index for highlightView.
     */
    public final void loadScrollView() {
        for (int i = 0; i < items.length; i++) {
            View v = getLayoutInflater().inflate(R.layout.weight_item, null);
            ImageView ivImage = (ImageView) v.findViewById(R.id.iv_item);
            TextView tvHeading = (TextView) v.findViewById(R.id.tv_item);
            tvHeading.setText(items[i]);
            setImage(i, ivImage);
            v.setTag(items[i]);

            // A final copy of i, so each click lambda keeps its own position; inside the loop it
            // hides the field index.
            final int index = i;
            v.setOnClickListener(v1 -> changeGraph(index));

            layWeightItems.addView(v);
        }

        // For a start tile beyond the fourth, the strip is scrolled fully right in a task posted
        // 100 ms later, after the tiles have been added.
        if (index > 3)
            hScroll.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hScroll.fullScroll(View.FOCUS_RIGHT);
                }
            }, 100L);
    }


    /**
     * Highlights the tile, resets both period calendars to now, sets selectType and selectedTab
     * for the position and redraws the metric chart with lastSelectedGraph. Position 0 also
     * repeats the setup in initData: new empty lists, the database handle, the waist chart, the
     * waist card and a fresh history load. Every position ends by filtering zero values from the
     * history and building a new history adapter.
     */
    public final void changeGraph(int pos) {
        highlightView(pos);

        // Each tile change starts from the current date and week, so a period reached with the
        // arrows is not kept.
        weekCalender = Calendar.getInstance();
        defaultDateCalendar = Calendar.getInstance();

        switch (pos)
        {
            case 0:

                setToolbar(NAVTYPE.BACK, getString(R.string.label_weight_log));
                setToolbarElevation(0);
                if (ProfileData.isAllianzUser(this)) {
                    setToolbarCentred(true);
                }
                setNavigationListener(this);
                context = WeightWaistHipSummaryActivity.this;
                btnToday.setText(getString(R.string.daily));
                defaultDateCalendar = Calendar.getInstance();
                defaultDateCalendarWaist = Calendar.getInstance();
                // New list objects replace the old ones, so loaded history and remembered activity
                // ids are dropped before the history load below refills them.
                listWeightHistory = new ArrayList();
                listWeightGraph = new ArrayList();
                listLActivityId = new ArrayList();
                listWaistGraph = new ArrayList();
                db = DatabaseHandler.getInstance(getApplicationContext());

                selectType = "weight";
                selectedTab = "Weight";
                defaultDateCalendar = Calendar.getInstance();
                // setUpWeightGraph clears listWeightGraph, so it needs the lists created just
                // above.
                setUpWeightGraph(lastSelectedGraph);
                updateList();

                weightStatsAdapter = new WeightDetailAdapter(WeightWaistHipSummaryActivity.this, listWeightHistory,selectType,this);
                rvWeight.setHasFixedSize(true);
                rvWeight.setLayoutManager(new LinearLayoutManager(WeightWaistHipSummaryActivity.this));
                rvWeight.setAdapter(weightStatsAdapter);

                // The waist chart always opens on the yearly view, kind 4, the only kind it fills.
                setUpWaistGraph(4);
                setUpWaistOrHipLogCard();
                // Starts a background load of the first history page into the new empty list.
                setUpWeightHistoryData();

                break;
            case 1:
                selectType = "bonefat";
                selectedTab ="Body Fat";
                defaultDateCalendar = Calendar.getInstance();
                setUpWeightGraph(lastSelectedGraph);
                break;

            case 2:
                selectType = "bmi";
                selectedTab ="BMI";
                defaultDateCalendar = Calendar.getInstance();
                setUpWeightGraph(lastSelectedGraph);
                break;
            case 3:
                selectType = "visceralfat";
                selectedTab ="Visceral Fat Level";
                defaultDateCalendar = Calendar.getInstance();
                setUpWeightGraph(lastSelectedGraph);
                break;

            case 4:
                selectType = "protien";
                selectedTab ="Protein";
                defaultDateCalendar = Calendar.getInstance();
                setUpWeightGraph(lastSelectedGraph);
                break;
            case 5:
                selectType = "moisture";
                selectedTab ="Body Water Percentage";
                defaultDateCalendar = Calendar.getInstance();
                setUpWeightGraph(lastSelectedGraph);
                break;

            case 6:
                selectType = "bmr";
                selectedTab ="BMR";
                defaultDateCalendar = Calendar.getInstance();
                setUpWeightGraph(lastSelectedGraph);
                break;
            case 7:
                selectType = "bonemuscle";
                selectedTab ="Muscle";
                defaultDateCalendar = Calendar.getInstance();
                setUpWeightGraph(lastSelectedGraph);
                break;

            case 8:
                selectType = "skeletalmuscle";
                selectedTab ="Skeletal Muscle";
                defaultDateCalendar = Calendar.getInstance();
                setUpWeightGraph(lastSelectedGraph);
                break;
            case 9:
                selectType = "bone";
                selectedTab ="Bone Mineral Content";
                defaultDateCalendar = Calendar.getInstance();
                setUpWeightGraph(lastSelectedGraph);
                break;

        }

        // Filters entries whose value for the new metric is "0" out of listWeightHistory, then
        // hands the filtered list and the new selectType to a fresh adapter. Removed entries stay
        // out of listWeightHistory until a position 0 change or initData rebuilds it.
        updateList();
        weightStatsAdapter = new WeightDetailAdapter(WeightWaistHipSummaryActivity.this, listWeightHistory,selectType,this);
        rvWeight.setHasFixedSize(true);
        rvWeight.setLayoutManager(new LinearLayoutManager(WeightWaistHipSummaryActivity.this));
        rvWeight.setAdapter(weightStatsAdapter);
    }

    // remove the history values which are zero for the selected metric
    public final void updateList() {
        // An empty list is skipped because checkValue reads the entry at its position before any
        // size check.
        if (listWeightHistory.size()>0) {
            checkValue(0);
        }
    }


    /**
     * Walks listWeightHistory recursively for the current selectType. An entry whose value for
     * that metric equals "0", ignoring case, is removed and the walk restarts at 0; otherwise the
     * walk moves to the next entry. It recurses only while position is below size - 1. Example for
     * 0, 5, 8: position 0 removes the 0 and restarts on 5, 8; position 0 keeps 5 and moves to 1; 1
     * is not below 1, so it stops.
     */
    public final void checkValue(int position) {
        switch (selectType){
            case "weight":
                if (((FeedsModel)listWeightHistory.get(position)).getWeight().equalsIgnoreCase("0")) {
                    listWeightHistory.remove(position);
                    position = 0;
                }else {
                    position++;
                }
                break;

            case "moisture":
                if (((FeedsModel)listWeightHistory.get(position)).getMoisture().equalsIgnoreCase("0")) {
                    listWeightHistory.remove(position);
                    position = 0;
                }else {
                    position++;
                }
                break;
            case "protien":
                if (((FeedsModel)listWeightHistory.get(position)).getProtien().equalsIgnoreCase("0")) {
                    listWeightHistory.remove(position);
                    position = 0;
                }else {
                    position++;
                }
                break;
            case "skeletalmuscle":
                if (((FeedsModel)listWeightHistory.get(position)).getSkeletalmuscle().equalsIgnoreCase("0")) {
                    listWeightHistory.remove(position);
                    position = 0;
                }else {
                    position++;
                }
                break;
            case "bmi":
                if (((FeedsModel)listWeightHistory.get(position)).getBmi().equalsIgnoreCase("0")) {
                    listWeightHistory.remove(position);
                    position = 0;
                }else {
                    position++;
                }
                break;
            case "bmr":
                if (((FeedsModel)listWeightHistory.get(position)).getBmr().equalsIgnoreCase("0")) {
                    listWeightHistory.remove(position);
                    position = 0;
                }else {
                    position++;
                }
                break;
            case "bone":
                if (((FeedsModel)listWeightHistory.get(position)).getBone().equalsIgnoreCase("0")) {
                    listWeightHistory.remove(position);
                    position = 0;
                }else {
                    position++;
                }
                break;
            case "bonefat":
                if (((FeedsModel)listWeightHistory.get(position)).getBoneFat().equalsIgnoreCase("0")) {
                    listWeightHistory.remove(position);
                    position = 0;
                }else {
                    position++;
                }
                break;
            case "bonemuscle":
                if (((FeedsModel)listWeightHistory.get(position)).getBonemuscle().equalsIgnoreCase("0")) {
                    listWeightHistory.remove(position);
                    position = 0;
                }else {
                    position++;
                }
                break;
            case "visceralfat":
                if (((FeedsModel)listWeightHistory.get(position)).getVisceralfat().equalsIgnoreCase("0")) {
                    listWeightHistory.remove(position);
                    position = 0;
                }else {
                    position++;
                }
                break;

            default:
                break;
        }

        if (position<listWeightHistory.size()-1)
        checkValue(position);
                }

    /**
     * Gives the tile at pos the selected background and every other tile the normal one; a pos
     * outside the strip leaves all tiles unselected.
     */
    public final void highlightView(int pos) {
        int count = layWeightItems.getChildCount();

        for (int i = 0; i < count; i++) {
            View v = layWeightItems.getChildAt(i);

            if (pos == i)
                v.setBackgroundColor(getResources().getColor(R.color.smoke));
            else
                v.setBackgroundColor(getResources().getColor(R.color.snow));
        }
    }


    /**
     * Sets the tile icon by position, in the order of items: weight, body fat, BMI and so on; a
     * position above 9 leaves the image unset.
     */
    public final void setImage(int pos, ImageView iv) {
        switch (pos) {
            case 0: // weight
                iv.setImageDrawable(getResources().getDrawable(R.drawable.weight_scale_circle));
                break;


            case 1://body fat
                iv.setImageDrawable(getResources().getDrawable(R.drawable.body_fat_percentage_circle));
                break;

            case 2:
                iv.setImageDrawable(getResources().getDrawable(R.drawable.bmi_circle));
                break;

            case 3:
                iv.setImageDrawable(getResources().getDrawable(R.drawable.visceral_fat_level_circle));
                break;

            case 4:
                iv.setImageDrawable(getResources().getDrawable(R.drawable.protein_circle));
                break;

            case 5: // water percent
                iv.setImageDrawable(getResources().getDrawable(R.drawable.body_water_percentage_circle));
                break;

            case 6:
                iv.setImageDrawable(getResources().getDrawable(R.drawable.basal_metabolic_rate));
                break;

            case 7:
                iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_muscle_mass));
                break;

            case 8:
                iv.setImageDrawable(getResources().getDrawable(R.drawable.skeletal_muscle));
                break;

            case 9:
                iv.setImageDrawable(getResources().getDrawable(R.drawable.bone_mineral_content_circle));
                break;

        }
    }

    /**
     * Registers the activity as the click listener for the period controls, arrows and logging
     * buttons, so onClick must handle each of these ids. It also adds a scroll-change watcher that
     * loads the next history page at the bottom of the screen.
     */
    public final void initListeners() {
        btnToday.setOnClickListener(this);
        btnWeek.setOnClickListener(this);
        btnMonth.setOnClickListener(this);
        btnYear.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        llLogNewWeight.setOnClickListener(this);
        llLogGalriDexOther.setOnClickListener(this);
        llLogGalriDex.setOnClickListener(this);
        btnLinkScale.setOnClickListener(this);

        // diff is the bottom of the content minus the bottom edge of the visible window, so diff
        // <= 0 means the end is on screen. Example: a content bottom of 2000, height 800 and
        // scrollY 1200 give 0, which starts a history load.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (scrollView != null) {
                    int diff = (scrollView.getChildAt(0).getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                    // The latch lets one event load. The next scroll event takes the else branch
                    // and clears it even if the view is still at the bottom, so a following event
                    // can load again.
                    if (!isScrollViewReachedBottom && diff <= 0) {
                        isScrollViewReachedBottom = true;
                        setUpWeightHistoryData();
                    } else {
                        isScrollViewReachedBottom = false;
                    }
                }

            }
        });
    }


    /**
     * Long press on a row built by updateWeightHistoryUi, whose tag is its index in
     * listWeightHistory. The menu opens only for entries with a non-empty local activity id and is
     * anchored on the row's difference text; child pos + 1 is used because child 0 of
     * viewWeightHistory is the header. Any error is logged, and true is returned so the press is
     * consumed either way.
     */
    @Override
    public boolean onLongClick(View v) {

        try {
            final FeedsModel model;

            int pos = (int) v.getTag();
            if (pos >= 0)
                model = (FeedsModel) listWeightHistory.get(pos);
            else
                model = null;
            if (model != null && model.getL_activityId() != null && model.getL_activityId().length() > 0) {
                showWeightHistoryContextMenu(this, viewWeightHistory.getChildAt(pos + 1).findViewById(R.id.tvMeasureDifference), model, pos);
            }

            } catch(Exception e){
                CommonMethods.printStackTrace(e);
            }

        return true;
    }

    /**
     * Long-press callback from WeightDetailAdapter rows; it opens the same context menu, anchored
     * on the view the adapter passes in.
     */
    @Override
    public void onLongClicked(FeedsModel feedsModel, View v, int position) {
        showWeightHistoryContextMenu(this, v, feedsModel, position);
    }

    /**
     * Copies the member reading at position into a FeedsModel field by field, with body fat going
     * into the boneFat field and the first name into name. It then opens WeightGoalActivity with
     * the model under extra_weight_model and from set to weightModel.
     */
    @Override
    public void openDetailScreen(int position) { // open our detail screen
        FeedsModel feedsModel = new FeedsModel();
        FetchWeightByRangeData fetchWeightByRangeData = (FetchWeightByRangeData) memberList.get(position);
        feedsModel.setWeight(fetchWeightByRangeData.getWeight());
        feedsModel.setName(fetchWeightByRangeData.getFirstName());
        feedsModel.setBoneFat(fetchWeightByRangeData.getBodyfat());
        feedsModel.setBmr(fetchWeightByRangeData.getBmr());
        feedsModel.setProtien(fetchWeightByRangeData.getProtien());
        feedsModel.setMoisture(fetchWeightByRangeData.getMoisture());
        feedsModel.setBmi(fetchWeightByRangeData.getBmi());
        feedsModel.setBonemuscle(fetchWeightByRangeData.getBonemuscle());
        feedsModel.setBone(fetchWeightByRangeData.getBone());
        feedsModel.setSkeletalmuscle(fetchWeightByRangeData.getSkeletalmuscle());
        feedsModel.setVisceralfat(fetchWeightByRangeData.getVisceralfat());
        Intent detailIntent = new Intent(this, WeightGoalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_weight_model", feedsModel);
        bundle.putString("from", "weightModel");
        detailIntent.putExtras(bundle);
        startActivity(detailIntent);
    }

    /**
     * After a yes in the dialog, sends the server delete and removes the row from memberList at
     * once; the request's outcome does not change the list.
     */
    @Override
    public void deleteScaleRecord(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to delete?");
        builder.setPositiveButton("YES", (dialog, which) -> {
            // The body log id is read before the row is removed, because removing shifts later
            // rows down one position.
            deleteWeight(((FetchWeightByRangeData)memberList.get(position)).getBodyLogId());
            memberList.remove(position);
            weightAdapter.notifyDataSetChanged();
            dialog.dismiss();
        });
        builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
        builder.show();
    }


    /**
     * Loads the next page of history from the local database off the main thread and hands it to
     * loadWeightList on the main thread.
     */
    public class SetWeightHistoryAsync extends AsyncTask<String, String, ArrayList> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public ArrayList doInBackground(String... params) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
            // Pages by date: an empty list starts from the current time in yyyy-MM-dd HH:mm:ss;
            // otherwise paging starts from the feed date of the last loaded entry. That date is
            // passed to the query with selectType.
            String lastFeedDate =  (listWeightHistory.size() == 0) ? sdf.format(Calendar.getInstance().getTime()) : ((FeedsModel) listWeightHistory.get(listWeightHistory.size() - 1)).getFeedDate();
            String weight = null;
            weight = db.getWeightLoggedHistory(lastFeedDate,selectType);

            FeedsModel item = null;
            ArrayList aryDataLoaded = new ArrayList();
            try {
                // The query result is parsed as a JSON array; a parse failure is logged and an
                // empty page is returned.
                JSONArray weightHistory = new JSONArray(weight);
                if (weightHistory.length() > 0) {
                    for (int i = 0; i < weightHistory.length(); i++) {
                        JSONObject jsonObject = weightHistory.getJSONObject(i);
                        // Each object is turned into a FeedsModel for the current metric.
                        item = CommonMethods.getWeightModelByJsonObject(WeightWaistHipSummaryActivity.this, jsonObject,selectType);
                        // Entries whose local activity id is already known are skipped, so rows
                        // repeated across pages are added once; the id list is also filled here
                        // for the next page.
                        if (!listLActivityId.contains(item.getL_activityId())) {
                            listLActivityId.add(item.getL_activityId());
                            aryDataLoaded.add(item);
                        }
                    }
                }
            } catch (JSONException e) {
                CommonMethods.printStackTrace(e);
            }
            return aryDataLoaded;
        }

        @Override
        public void onPostExecute(ArrayList aryDataLoaded) {
            super.onPostExecute(aryDataLoaded);
            // Only a non-empty page updates the list, but the history card's visibility is
            // refreshed after every load.
            if(aryDataLoaded!=null&&aryDataLoaded.size()>0) {
                loadWeightList(aryDataLoaded, "load");
            }
            handleWeightHistoryVisibility();
        }
    }

    /**
     * Appends a loaded page to listWeightHistory when scrollDir is "load", removes zero values for
     * the current metric through updateList and installs a new adapter over the list. When history
     * already exists, it first parses the last stored weight and the page's first weight, reading
     * null or empty strings as 0, and clears the old history rows from viewWeightHistory.
     */
    public final void loadWeightList(ArrayList aryDataLoaded, String scrollDir) {
        float aryLoadedLastItemWeight = 0;
        float lastItemWeight = 0;
        if(listWeightHistory.size() > 0){
            String aryLoadedLastWeight = ((FeedsModel)listWeightHistory.get(listWeightHistory.size() - 1)).getWeight();
            if (aryLoadedLastWeight == null || aryLoadedLastWeight.length() == 0) {
                aryLoadedLastWeight = "0";
            }
            lastItemWeight = Float.parseFloat(aryLoadedLastWeight);
            String aryDataLoadedFirstItemWeight = ((FeedsModel)aryDataLoaded.get(0)).getWeight();
            if (aryDataLoadedFirstItemWeight == null || aryDataLoadedFirstItemWeight.length() == 0) {
                aryDataLoadedFirstItemWeight = "0";
            }
            aryLoadedLastItemWeight = Float.parseFloat(aryDataLoadedFirstItemWeight);
            viewWeightHistory.removeAllViews();
            if(viewWeightHistory.getChildCount() > 1) {
                ImageView ivDifferenceIndicator = viewWeightHistory.getChildAt(listWeightHistory.size()).findViewById(R.id.ivDifferenceIndicator);
                TextView tvMeasureDifference = viewWeightHistory.getChildAt(listWeightHistory.size()).findViewById(R.id.tvMeasureDifference);
                ivDifferenceIndicator.setVisibility(View.VISIBLE);
                String diff;
                if (Float.compare(lastItemWeight,aryLoadedLastItemWeight) > 0) {
                    ivDifferenceIndicator.setRotation(180);
                    diff = UnitWeight.getDisplayWeight(this,lastItemWeight - aryLoadedLastItemWeight);
                } else if (Float.compare(lastItemWeight,aryLoadedLastItemWeight) < 0) {
                    diff = UnitWeight.getDisplayWeight(this,aryLoadedLastItemWeight - lastItemWeight);
                } else {
                    diff = "";
                    ivDifferenceIndicator.setImageResource(R.drawable.arrow_left_right);
                }
                tvMeasureDifference.setText(diff);
            }
        }
        if(scrollDir.equalsIgnoreCase("load")) {
            listWeightHistory.addAll(aryDataLoaded);
        }

        updateList();
        WeightDetailAdapter adapter = new WeightDetailAdapter(WeightWaistHipSummaryActivity.this, listWeightHistory,selectType,this);
        rvWeight.setHasFixedSize(true);
        rvWeight.setLayoutManager(new LinearLayoutManager(WeightWaistHipSummaryActivity.this));
        rvWeight.setAdapter(adapter);
    }

    /**
     * Shows the history card only when at least one entry is loaded; a null list also hides it.
     */
    public final void handleWeightHistoryVisibility() {
        if(listWeightHistory != null && listWeightHistory.size() > 0){
            cardviewWeightHistory.setVisibility(View.VISIBLE);
        }else{
            cardviewWeightHistory.setVisibility(View.GONE);
        }
    }


    /**
     * Resets the toolbar, context, both period calendars, all lists and the database handle. It
     * then opens the starting tile, draws the yearly waist chart, sets up the waist prompt card
     * and starts a history load. It runs from onCreate and again after a successful log save; any
     * exception is logged so the screen still shows.
     */
    public final void initData() {
        try {
                setToolbar(NAVTYPE.BACK, getString(R.string.label_weight_log));
                setToolbarElevation(0);
                // Profiles flagged by ProfileData get a centred toolbar title.
                if (ProfileData.isAllianzUser(this)) {
                    setToolbarCentred(true);
                }
                setNavigationListener(this);
                // context is read by getNewMemberData, the delete requests and the chart texts, so
                // it must be set before any of them run.
                context = WeightWaistHipSummaryActivity.this;
                btnToday.setText(getString(R.string.daily));
                defaultDateCalendar = Calendar.getInstance();
                defaultDateCalendarWaist = Calendar.getInstance();
                listWeightHistory = new ArrayList();
                listWeightGraph = new ArrayList();
                listLActivityId = new ArrayList();
                listWaistGraph = new ArrayList();
                db = DatabaseHandler.getInstance(getApplicationContext());
                // changeGraph with index 0 repeats the resets above; other positions rely on them
                // having been made here.
                changeGraph(index);
                setUpWaistGraph(4);
                setUpWaistOrHipLogCard();
                setUpWeightHistoryData();
                // When no weigh-in reminder is stored locally, the reminders are fetched through
                // ReminderUtil.
                if (Database.getReminderOfType(getApplicationContext(), "WEIGH IN") == null) {
                    ReminderUtil.fetchReminders(this);
                }
        }catch (Exception ex){
            CommonMethods.printStackTrace(ex);
        }
    }

    /**
     * Fills the shared feed card layout as a prompt to start waist logging. It resets the holder
     * first, then makes the header, icon, texts and second button visible. The button's clicks
     * reach onClick as tv_button2, which opens the log screen.
     */
    public final void setUpWaistOrHipLogCard() {
        CardUtility.FeedViewHolder feedViewHolder = new CardUtility.FeedViewHolder(cardviewTapToWaistLog);
        CardUtility.FeedViewHolder.resetViewsOfFeedViewHolder(feedViewHolder);
        feedViewHolder.rl_header.setVisibility(View.VISIBLE);
        feedViewHolder.iv_left.setVisibility(View.VISIBLE);
        feedViewHolder.tv_header.setVisibility(View.VISIBLE);
        feedViewHolder.tv_subHeader.setVisibility(View.VISIBLE);
        feedViewHolder.iv_left.setImageResource(R.drawable.waist_log);
        feedViewHolder.tv_header.setText(R.string.label_waist_to_hip_ratio);
        feedViewHolder.tv_subHeader.setText(R.string.label_start_logging_waist);
        feedViewHolder.rl_actions.setVisibility(View.VISIBLE);
        feedViewHolder.tv_button2.setVisibility(View.VISIBLE);
        feedViewHolder.tv_button2.setText(getString(R.string.label_tap_to_start_logging));
        feedViewHolder.tv_button2.setOnClickListener(this);
    }

    /**
     * Starts a new background task on each call; each task loads the page after the last entry
     * already in listWeightHistory.
     */
    public final void setUpWeightHistoryData() {
        SetWeightHistoryAsync weightHistoryAsync = new SetWeightHistoryAsync();
        weightHistoryAsync.execute();
    }


    /**
     * Chooses the logging buttons. Flagged profiles get no tile strip, scale log button or link
     * button; otherwise an empty weighing_mac shows the link button and a stored one shows the
     * scale log button. On every resume after the first, the member list is emptied and reloaded
     * from page 0.
     */
    @Override
    public void onResume() {

        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(WeightWaistHipSummaryActivity.this, "Feed_Weight_Summary", "Log");
        try {
            super.onResume();
            if (ProfileData.isAllianzUser(this)) {
                layWeightItems.setVisibility(View.GONE);
                llLogGalriDex.setVisibility(View.GONE);
                btnLinkScale.setVisibility(View.GONE);
            } else if(TextUtils.isEmpty((String)CommonMethods.getPreferences(this, "weighing_mac", 2))){
                llLogGalriDex.setVisibility(View.GONE);
                btnLinkScale.setVisibility(View.VISIBLE);
            }else {
                llLogGalriDex.setVisibility(View.VISIBLE);
                btnLinkScale.setVisibility(View.GONE);
            }
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
        // The first resume is skipped because onCreate already made this request.
        if (!isFirstTime) {
            memberList.clear();
            mPagination = 0;
            getNewMemberData();
        }

        // Cleared on each resume; onClick sets it just before opening scale setup in edit mode.
        CommonEnviornment.isFromNewMember = false;
        isFirstTime = false;
    }

    /**
     * Returns RESULT_OK to the caller only when a log was saved here, which onActivityResult
     * records for request 1000, and RESULT_CANCELED otherwise.
     */
    @Override
    public void onBackPressed() {
        BLEUtil.dateChanged(this);
        if(isSaveOrUpdateDone) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    /**
     * Dispatches every click registered with the activity by view id. Period buttons move the
     * metric date back to now, record the kind in lastSelectedGraph and redraw. Arrows shift the
     * viewed date by one unit of GRAPH_CURRENT and redraw in the same kind. The waist controls do
     * the same for the waist date.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        // tv_button2 is the waist prompt card's button; both open a new log with empty ids, an
        // empty feed date and index -1.
        if (id == R.id.tv_button2 || id == R.id.llLogNewWeight) {
            openLogWeightActivity("", "", "",-1);
        } else if (id == R.id.llLogGalriDex) {
            Intent detailIntent = new Intent(WeightWaistHipSummaryActivity.this, WeightGoalActivity.class);
            Bundle bundle = new Bundle();
            // A null model with from=weight opens WeightGoalActivity without an existing reading.
            bundle.putParcelable("extra_weight_model", null);
            bundle.putString("from","weight");
            detailIntent.putExtras(bundle);
            startActivity(detailIntent);
        } else if (id == R.id.llLogGalriDexOther) {
            Bundle args = new Bundle();
            // With a stored weighing_mac, scale setup opens in edit mode and isFromNewMember is
            // set; without one it opens with from=ScaleDetails.
            if(!TextUtils.isEmpty((String)CommonMethods.getPreferences(this,"weighing_mac",2))) {
                CommonEnviornment.isFromNewMember = true;
                Intent intent = new Intent(this, GalriDexScaleSetupActivity.class);
                intent.putExtra("from", "edit");
               startActivity(intent);
            } else {
                Intent intent = new Intent(this, GalriDexScaleSetupActivity.class);
                intent.putExtra("from", "ScaleDetails");
                startActivity(intent);
            }
        } else if (id == R.id.btnLinkScale) {
            // Opens scale setup with no extras.
            startActivity(new Intent(this, GalriDexScaleSetupActivity.class));
        } else if (id == R.id.btnToday) {
            isNavigationClick = false;
            // setTime moves the existing calendar to now rather than replacing it.
            defaultDateCalendar.setTime(Calendar.getInstance().getTime());
            lastSelectedGraph = 1;
            setUpWeightGraph(lastSelectedGraph);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Weight", "Daily"));
        } else if (id == R.id.btnWeek) {
            isNavigationClick = false;
            // Weekly navigation moves weekCalender separately, so it is also reset to now here.
            weekCalender = Calendar.getInstance();
            defaultDateCalendar.setTime(Calendar.getInstance().getTime());
            lastSelectedGraph = 2;
            setUpWeightGraph(lastSelectedGraph);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Weight", "Weekly"));
        } else if (id == R.id.btnMonth) {
            isNavigationClick = false;
            defaultDateCalendar.setTime(Calendar.getInstance().getTime());
            lastSelectedGraph = 3;
            setUpWeightGraph(lastSelectedGraph);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Weight", "Monthly"));
        } else if (id == R.id.btnYear) {
            isNavigationClick = false;
            defaultDateCalendar.setTime(Calendar.getInstance().getTime());
            lastSelectedGraph = 4;
            // Passes 4 directly, the same value just stored in lastSelectedGraph.
            setUpWeightGraph(4);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Weight", "Yearly"));
        } else if (id == R.id.ivPrevious) {
            // Marks the date as chosen by an arrow, so the weekly branch keeps a future week start
            // instead of pulling it back. Example in the weekly view: weekCalender and
            // defaultDateCalendar both move back 7 days, and the week range is then rebuilt from
            // weekCalender.
            isNavigationClick = true;
            switch (GRAPH_CURRENT) {
                case 1:
                    defaultDateCalendar.add(Calendar.DATE, -1);
                    break;
                case 2:
                    weekCalender.add(Calendar.DATE, -7);
                    defaultDateCalendar.add(Calendar.DATE, -7);
                    break;
                case 3:
                    defaultDateCalendar.add(Calendar.MONTH, -1);
                    break;
                case 4:
                    defaultDateCalendar.add(Calendar.YEAR, -1);
                    break;
            }
            setUpWeightGraph(GRAPH_CURRENT);
        } else if (id == R.id.ivNext) {
            // Next mirrors previous with the opposite sign; the chart code hides ivNext again once
            // the current period is reached.
            isNavigationClick = true;
            switch (GRAPH_CURRENT) {
                case 1:
                    defaultDateCalendar.add(Calendar.DATE, 1);
                    break;
                case 2:
                    weekCalender.add(Calendar.DATE, 7);
                    defaultDateCalendar.add(Calendar.DATE, 7);
                    break;
                case 3:
                    defaultDateCalendar.add(Calendar.MONTH, 1);
                    break;
                case 4:
                    defaultDateCalendar.add(Calendar.YEAR, 1);
                    break;
            }
            setUpWeightGraph(GRAPH_CURRENT);
        } else if (id == R.id.btnWaistToday) {
            defaultDateCalendarWaist.setTime(Calendar.getInstance().getTime());
            setUpWaistGraph(1);
        } else if (id == R.id.btnWaistWeek) {
            defaultDateCalendarWaist.setTime(Calendar.getInstance().getTime());
            setUpWaistGraph(2);
        } else if (id == R.id.btnWaistMonth) {
            defaultDateCalendarWaist.setTime(Calendar.getInstance().getTime());
            setUpWaistGraph(3);
        } else if (id == R.id.btnWaistYear) {
            defaultDateCalendarWaist.setTime(Calendar.getInstance().getTime());
            setUpWaistGraph(4);
        } else if (id == R.id.ivWaistPrevious) {
            // The previous-arrow check runs before the date moves, so it compares the date shown
            // before this step with the joining date.
            updateWaistVisibilityPrevIcon();
            // The step size follows GRAPH_CURRENT, the metric chart's kind, and the waist chart is
            // redrawn with that kind.
            switch (GRAPH_CURRENT) {
                case 1:
                    defaultDateCalendarWaist.add(Calendar.DATE, -1);
                    break;
                case 2:
                    defaultDateCalendarWaist.add(Calendar.DATE, -7);
                    break;
                case 3:
                    defaultDateCalendarWaist.add(Calendar.MONTH, -1);
                    break;
                case 4:
                    defaultDateCalendarWaist.add(Calendar.YEAR, -1);
                    break;
            }
            setUpWaistGraph(GRAPH_CURRENT);
        } else if (id == R.id.ivWaistNext) {
            switch (GRAPH_CURRENT) {
                case 1:
                    defaultDateCalendarWaist.add(Calendar.DATE, 1);
                    break;
                case 2:
                    defaultDateCalendarWaist.add(Calendar.DATE, 7);
                    break;
                case 3:
                    defaultDateCalendarWaist.add(Calendar.MONTH, 1);
                    break;
                case 4:
                    defaultDateCalendarWaist.add(Calendar.YEAR, 1);
                    break;
            }
            setUpWaistGraph(GRAPH_CURRENT);
        }
        }

    /**
     * Request 1000 is the log screen from openLogWeightActivity: a successful save sets
     * isSaveOrUpdateDone and, when result data is present, reruns initData to reload everything.
     * Request 2000 is the preference screen from openPreferenceSettingActivity. Other codes and
     * non-OK results change nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    isSaveOrUpdateDone = true;
                    if(data != null){
                        initData();
                    }
                    break;

                // this case is for preference option changes
                case 2000:
                    // After a preference change, the metric chart is redrawn as today's daily view
                    // and the waist chart as the yearly view, and the history rows are rebuilt.
                    defaultDateCalendar.setTime(Calendar.getInstance().getTime());
                    setUpWeightGraph(1);
                    setUpWaistGraph(4);
                    updateWeightHistoryUi();
                    break;
            }
        }

    }

    /**
     * After a 500 ms delay on the main thread, rebuilds viewWeightHistory from listWeightHistory.
     * A header row titled history comes first, then one row per entry. Each row shows weight,
     * source and waist on the first line, the feed date below, and the change to the next entry.
     * Each row's tag is its index in the list, which onLongClick reads back.
     */
    public final void updateWeightHistoryUi() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewWeightHistory.requestLayout();
                viewWeightHistory.removeAllViews();
                handleWeightHistoryVisibility();
                // The header reuses the row layout, with its sub header, arrow and difference
                // hidden.
                View headerView = getLayoutInflater().inflate(R.layout.row_weight_history, null);
                TextView tvTitle = (TextView) headerView.findViewById(R.id.tvHeader);
                TextView tvTitleSubHeader = (TextView) headerView.findViewById(R.id.tvSubHeader);
                ImageView ivTitleDifferenceIndicator = (ImageView) headerView.findViewById(R.id.ivDifferenceIndicator);
                TextView tvTitleMeasureDifference = (TextView) headerView.findViewById(R.id.tvMeasureDifference);
                tvTitleSubHeader.setVisibility(View.GONE);
                ivTitleDifferenceIndicator.setVisibility(View.GONE);
                tvTitleMeasureDifference.setVisibility(View.GONE);
                tvTitle.setText(getString(R.string.label_history));
                viewWeightHistory.addView(headerView);
                for (int i=0; i< listWeightHistory.size(); i++) {
                    final FeedsModel model = (FeedsModel) listWeightHistory.get(i);
                    View v = getLayoutInflater().inflate(R.layout.row_weight_history, null);
                    TextView tvHeader = (TextView) v.findViewById(R.id.tvHeader);
                    TextView tvSubHeader = (TextView) v.findViewById(R.id.tvSubHeader);
                    View viewHistoryDivider = v.findViewById(R.id.view_history_divider);
                    TextView tvMeasureDifference = (TextView) v.findViewById(R.id.tvMeasureDifference);
                    ImageView ivDifferenceIndicator = (ImageView) v.findViewById(R.id.ivDifferenceIndicator);
                    View llWeightRow = v.findViewById(R.id.llWeightRow);

                    // Null or empty weights read as 0, so parseFloat does not fail.
                    String weight = model.getWeight();
                    if (weight == null || weight.length() == 0) {
                        weight = "0";
                    }
                    float weightFloat = Float.parseFloat(weight);
                    String diff;

                    // Each row is compared with the entry after it. A larger value rotates the
                    // arrow 180 degrees, a smaller one leaves it as is, and the difference is
                    // always shown as a positive amount. Example: 72.5 followed by 71.0 gives a
                    // rotated arrow and 1.5 formatted by UnitWeight. Equal values show the
                    // left-right icon and no text.
                    if(listWeightHistory.size() - 1 > i) {
                        String nextWeight = ((FeedsModel) listWeightHistory.get(i + 1)).getWeight();
                        if (nextWeight == null || nextWeight.length() == 0) {
                            nextWeight = "0";
                        }
                        float nextWeightFloat = Float.parseFloat(nextWeight);
                        if (Float.compare(weightFloat, nextWeightFloat) > 0) {
                            ivDifferenceIndicator.setRotation(180);
                            diff = UnitWeight.getDisplayWeight(WeightWaistHipSummaryActivity.this, weightFloat - nextWeightFloat);
                        } else if (Float.compare(weightFloat, nextWeightFloat) < 0) {
                            diff = UnitWeight.getDisplayWeight(WeightWaistHipSummaryActivity.this, nextWeightFloat - weightFloat);
                        } else {
                            diff = "";
                            ivDifferenceIndicator.setVisibility(View.VISIBLE);
                            ivDifferenceIndicator.setImageResource(R.drawable.arrow_left_right);
                        }
                    } else {
                        // The last row has no next entry, so its arrow is hidden but keeps its
                        // space, and the text is "-".
                        ivDifferenceIndicator.setVisibility(View.INVISIBLE);
                        diff = "-";
                    }
                    tvMeasureDifference.setText(diff);

                    String waist = model.getWaist();
                    if (waist == null || waist.length() == 0) {
                        waist = "0";
                    }

                    float waistFloat = Float.parseFloat(waist);
                    String waistSeparator = "";

                    // The waist part is added only for a non-zero waist, so rows without one show
                    // weight and source alone.
                    if(Float.compare(waistFloat, 0) != 0) {
                        waistSeparator = " | " + UnitWaistOrHip.getDisplayWaistOrHip(WeightWaistHipSummaryActivity.this, waistFloat + "");
                    }

                    String source = "";
                    // A non-empty source is appended as " via ..." unless it matches, ignoring
                    // case, the source for which the context menu offers Edit; one scale source
                    // spelling is replaced by its display spelling.
                    if (model.getSource() != null && model.getSource().length() > 0) {
                        if (!model.getSource().equalsIgnoreCase("galridex")) {
                            source = " via " + (model.getSource().equalsIgnoreCase("Galridex Scale") ? "GalriDex Scale" : model.getSource());
                        }
                    }

                    tvHeader.setText(UnitWeight.getDisplayWeight(context, Float.parseFloat(weight)) + source + waistSeparator);

                    tvSubHeader.setText(UnitDateTime.getDisplayDateTime(context, model.getFeedDate()));
                    // The last row hides its divider but keeps the divider's space.
                    if(i == listWeightHistory.size() - 1){
                        viewHistoryDivider.setVisibility(View.INVISIBLE);
                    }
                    llWeightRow.setTag(i);
                    llWeightRow.setOnLongClickListener(WeightWaistHipSummaryActivity.this);
                    llWeightRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("galridex scale".equalsIgnoreCase(model.getSource())){
                                CommonMethods.printLog("e","fdgfd","Clicked");
                            }
                        }
                    });
                    viewWeightHistory.addView(v);
                }
                viewWeightHistory.invalidate();
            }
        }, 500);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onImageClick() {
    }

    @Override
    public void onTitleClick() {
    }

    /**
     * The toolbar arrow follows the system back path, so the result code is set either way.
     */
    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    /**
     * Opens LogWeightActivity with all of this screen's launch extras plus the entry's local and
     * server ids, feed date and list index; empty ids and -1 mean a new log. It starts for result
     * 1000, which onActivityResult handles.
     */
    public final void openLogWeightActivity(String localLogId, String logId, String feedDate, int pos) {
        Intent logWeight = new Intent(WeightWaistHipSummaryActivity.this, LogWeightActivity.class);
        logWeight.putExtras(getIntent());
        logWeight.putExtra("LOCAL_LOG_ID", localLogId);
        logWeight.putExtra("SERVER_LOG_ID", logId);
        logWeight.putExtra("FEED_DATE", feedDate);
        logWeight.putExtra("INDEX",pos);
        logWeight.putExtra("weightReward",weightReward);
        startActivityForResult(logWeight, 1000);
    }

    /**
     * Builds the metric chart for one period kind from the local database. The first switch sets
     * GRAPH_CURRENT and the date filter, and the query returns a JSON array string. The second
     * switch turns that into named points, pads empty slots with zero values and sets the period
     * and average texts. The points then go to HChartGraphsHelper for hiChartView. Any exception,
     * including an unparseable date, is logged and the chart is not reloaded.
     */
    public final void setUpWeightGraph(int graphType) {
        listWeightGraph.clear();
        try {
            SimpleDateFormat dayFormat1 = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
            // Only an Integer preference updates prefFistDayOfWeek; otherwise the last value
            // stays.
            Object objMonday = CommonMethods.getPreferences(this, "Monday", 1);
            if(objMonday instanceof Integer) {
                prefFistDayOfWeek = (Integer) objMonday;
                prefFistDayOfWeek = CommonMethods.getStartWeek(prefFistDayOfWeek);
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
            // Arrow visibility is set from the date as it is before the branches below change it;
            // the second switch then overrides ivNext for the latest period.
            updateVisibilityPrevNextIcon(defaultDateCalendar);
            String strDate = "",strDayDate = "",strMonthDate = "";
            // Count of week slots for the monthly view, replaced there by the month's week count;
            // other kinds do not use it.
            int loopCounter = 5;
            ArrayList<String> weekDates = null;

            switch (graphType) {
                case 1:
                    GRAPH_CURRENT = 1;
                    SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
                    strDate = inputDateFormat.format(defaultDateCalendar.getTime());
                    break;
                case 2:
                    GRAPH_CURRENT = 2;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
                    // Moves weekCalender to the preferred start day within its current week, which
                    // can land after today; without an arrow press, such a start is pulled back 7
                    // days. Example: preference Monday, today Sunday, in a calendar whose weeks
                    // start on Sunday. The set lands on tomorrow, so the week starts on the Monday
                    // six days back.
                    weekCalender.set(Calendar.DAY_OF_WEEK, prefFistDayOfWeek);
                    setPrefDayToCalender(prefFistDayOfWeek);
                    long currentTimeInMillis = System.currentTimeMillis();
                    if (!isNavigationClick && weekCalender.getTime().getTime() > currentTimeInMillis) {
                        weekCalender.add(Calendar.DATE,-7);
                    }
                    // Returns the week's first date and its last date capped at today, and moves
                    // defaultDateCalendar to the week start.
                    weekDates = calculateStartEndDateWeek(simpleDateFormat, weekCalender);
                    // Both dates are quoted inside a BETWEEN fragment that is passed to the query
                    // in place of a single date.
                    strDayDate = " BETWEEN '" + weekDates.get(0) + "' AND '" + weekDates.get(1) + "'";
                    loopCounter = 5;
                    break;
                case 3: {
                    GRAPH_CURRENT = 3;
                    int month = defaultDateCalendar.get(Calendar.MONTH);
                    int year = defaultDateCalendar.get(Calendar.YEAR);
                    // The number of calendar weeks the month spans, counted with
                    // defaultDateCalendar's own first weekday. It is passed to the month query and
                    // is also how many rows the monthly branch reads from the result.
                    loopCounter = defaultDateCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
                    Calendar cal = new GregorianCalendar(year, month, 1);
                    Date d = new Date(cal.getTime().getTime());
                    String firstDayOfMonth = format.format(d);//YYYY-MM-DD
                    defaultDateCalendar = Calendar.getInstance();
                    defaultDateCalendar.setTime(d);
                    int startDayOfWeek = defaultDateCalendar.get(Calendar.DAY_OF_WEEK);
                    // Days from the 1st to the first preferred week start, from 0 to 6. Example:
                    // the 1st is a Wednesday (4) and weeks start on Monday (2): (7 + 2 - 4) % 7 =
                    // 5.
                    int diffOfDays = (7 + prefFistDayOfWeek - startDayOfWeek) % 7;
                    // defaultDateCalendar ends on the month's last day, the 1st of the next month
                    // minus one day, and strDate takes its yyyy-MM.
                    defaultDateCalendar.add(Calendar.MONTH, 1);
                    defaultDateCalendar.add(Calendar.DAY_OF_MONTH, -1);
                    strMonthDate = db.getLoggedWeightByMonth(firstDayOfMonth, loopCounter, diffOfDays,selectType);
                    strDate = (new SimpleDateFormat("yyyy-MM", Locale.ENGLISH)).format(defaultDateCalendar.getTime());
                    break;
                }
                case 4: {
                    GRAPH_CURRENT = 4;
                    SimpleDateFormat inputDateYearFormat = new SimpleDateFormat("yyyy",Locale.ENGLISH);
                    strDate = inputDateYearFormat.format(defaultDateCalendar.getTime());
                    break;
                }

            }
            // Highlights the button for the requested kind.
            setCurrentGraphTab(graphType);
            String strWeightByGraphType = null;
            // The monthly result already came from getLoggedWeightByMonth; other kinds query by
            // strDate, or by the BETWEEN fragment for weeks.
            if(GRAPH_CURRENT == 3) {
                strWeightByGraphType = strMonthDate;
            } else {
                strWeightByGraphType = db.getLoggedWeightByGraphType(GRAPH_CURRENT == 2 ?strDayDate:strDate, GRAPH_CURRENT,selectType);
            }
            JSONArray arrGraphData = new JSONArray(strWeightByGraphType);
            JSONObject jsonObject = null;
            FeedsModel feedsModel = null;
            // Running sum of the parsed values; validLoggedCounter counts non-zero weeks and is
            // only updated in the monthly branch.
            float weightLoggedAverage = 0;
            int validLoggedCounter = 0;
            switch (graphType) {
                // Day view: each entry is named with the hour of its createdTime. When at least
                // one entry exists, every missing hour gets a zero point inserted at its own
                // index, giving 24 points. All names are then cleared except hours 6, 12 and 18,
                // which become the axis labels 06AM, 12PM and 06PM. An empty day stays empty.
                case 1: {
                    SimpleDateFormat inputDateFormat1 = new SimpleDateFormat("HH",Locale.ENGLISH);
                    String[] arrHours = {"00", "01", "02", "03", "04", "05", "06", "07","08", "09", "10", "11", "12", "13", "14", "15","16", "17", "18", "19", "20", "21", "22", "23"};
                    ArrayList<String> weightGraphArrays = new ArrayList<>();
                    for (int i = 0; i < arrGraphData.length(); i++) {
                        jsonObject = arrGraphData.getJSONObject(i);
                        feedsModel = CommonMethods.getWeightModelByJsonObject(this, jsonObject,selectType);

                        // Missing values count as 0, so the sum below can parse them.
                        if (feedsModel.getWeight() == null || feedsModel.getWeight().length() == 0) {
                            feedsModel.setWeight("0");
                        }
                        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
                        // A createdTime not in yyyy-MM-dd HH:mm:ss throws a ParseException, which
                        // ends the whole draw in the catch below.
                        Date parsedDate = parseFormat.parse(jsonObject.optString("createdTime"));
                        String strDateFormat = inputDateFormat1.format(parsedDate);
                        weightGraphArrays.add(strDateFormat);
                        feedsModel.setName(strDateFormat);
                        listWeightGraph.add(feedsModel);
                        weightLoggedAverage += Float.parseFloat(feedsModel.getWeight());
                    }

                    if (listWeightGraph != null && listWeightGraph.size() > 0) {
                        for (int count = 0; count < 24; count++) {
                            if (!weightGraphArrays.contains(arrHours[count])) {
                                feedsModel = new FeedsModel();
                                feedsModel.setWeight("0");
                                feedsModel.setName(arrHours[count]);
                                listWeightGraph.add(count, feedsModel);
                                weightGraphArrays.add(arrHours[count]);
                            }
                            String labelValue = "";
                            if (count == 6) {
                                labelValue = "06AM";
                            } else if (count == 12) {
                                labelValue = "12PM";
                            } else if (count == 18) {
                                labelValue = "06PM";
                            }
                            ((FeedsModel) listWeightGraph.get(count)).setName(labelValue);

                        }
                    }
                    // Today shows the today label and hides ivNext; another day shows its date and
                    // keeps ivNext.
                    if(isDateValidForLatestPeriod()){
                        tvDate.setText(getString(R.string.label_today));
                        ivNext.setVisibility(View.INVISIBLE);
                    } else {
                        tvDate.setText(CommonMethods.getLocalizedString(context,UnitDateTime.getDisplayDate(defaultDateCalendar.getTime())));

                        ivNext.setVisibility(View.VISIBLE);
                    }
                    String dayLabel = UnitDateTime.getDisplayDate(defaultDateCalendar.getTime());
                    // Relative labels such as Today and Yesterday are used as they are; any other
                    // date gets "on " in front.
                    if(dayLabel != null && !dayLabel.contains("Yesterday") && !dayLabel.contains("Today")) {
                        dayLabel = "on " + dayLabel;
                    }
                    tvWeightGraphAverageText.setText(getString(R.string.avg_wegihht,selectedTab) + " " + CommonMethods.getLocalizedString(context,dayLabel));
                    lblSummary1.setText(getString(R.string.avg_wegihht,selectedTab));


                    break;
                }

                // Week view: each entry is first named by its index and its logDate is recorded.
                // Each of the seven week dates missing from the results gets a zero point inserted
                // at its index, even when there are no entries. The list therefore ends with seven
                // points, named by weekday.
                case 2: {
                    SimpleDateFormat inputDateFormat1 = new SimpleDateFormat("EEE",Locale.ENGLISH);
                    ArrayList<String> weightGraphArrays = new ArrayList<>();
                    String outputDate;
                    for (int i = 0; i < arrGraphData.length(); i++) {
                        jsonObject = arrGraphData.getJSONObject(i);
                        feedsModel = CommonMethods.getWeightModelByJsonObject(this, jsonObject,selectType);

                        if (feedsModel.getWeight() == null || feedsModel.getWeight().length() == 0) {
                            feedsModel.setWeight("0");
                        }

                        feedsModel.setName(i + "");
                        listWeightGraph.add(feedsModel);
                        weightGraphArrays.add(jsonObject.optString("logDate"));
                        // Commas are stripped before parsing, so values containing commas still
                        // sum.
                        weightLoggedAverage += Float.parseFloat(feedsModel.getWeight().replaceAll(",", ""));
                    }

                    // the seven dates of the selected week, starting from its first day
                    String defaultDate = weekDates.get(0);
                    Calendar weekDay = Calendar.getInstance();
                    weekDay.setTime(format.parse(defaultDate));
                    String[] weekLabels = new String[7];
                    for (int i = 0; i < 7; i++) {
                        weekLabels[i] = defaultDate;
                        weekDay.add(Calendar.DATE, 1);
                        defaultDate = format.format(weekDay.getTime());
                    }
                    for (int i=0;i<7;i++){
                        if (!weightGraphArrays.contains(weekLabels[i])) {
                            feedsModel = new FeedsModel();
                            feedsModel.setWeight("0");
                            listWeightGraph.add(i, feedsModel);
                            weightGraphArrays.add(weekLabels[i]);
                        }
                        feedsModel = (FeedsModel) listWeightGraph.get(i);
                        outputDate = inputDateFormat1.format(format.parse(weekLabels[i]));
                        feedsModel.setName(outputDate);
                    }



                    Calendar cal = Calendar.getInstance();
                    cal.setTime(Calendar.getInstance().getTime());
                    // After padding, weightGraphArrays holds every date of the week, so this tests
                    // whether today falls in the shown week. If not, the range and its average
                    // text are shown and ivNext stays visible; if so, the texts say this week and
                    // ivNext hides.
                    if (!weightGraphArrays.contains(dayFormat1.format(cal.getTime()))) {
                        SimpleDateFormat dayFormatWeekChange = new SimpleDateFormat("dd MMM",Locale.ENGLISH);
                        SimpleDateFormat dayFormatMonth = new SimpleDateFormat("dd MMM yyyy",Locale.ENGLISH);
                        outputDate = CommonMethods.getLocalizedString(context,dayFormatWeekChange.format(format.parse(weekLabels[0])).toUpperCase() + " - " + dayFormatMonth.format(format.parse(weekLabels[6])).toUpperCase());
                        tvDate.setText(outputDate);
                        tvWeightGraphAverageText.setText("Average " + selectedTab +" from " + CommonMethods.getLocalizedString(context,dayFormatWeekChange.format(format.parse(weekLabels[0])).toUpperCase()) + " - " + CommonMethods.getLocalizedString(context,dayFormatWeekChange.format(format.parse(weekLabels[6])).toUpperCase()));
                        lblSummary1.setText(getString(R.string.avg_wegihht,selectedTab));
                        ivNext.setVisibility(View.VISIBLE);
                    } else {
                        tvDate.setText(getString(R.string.label_this_week));
                        tvWeightGraphAverageText.setText(getString(R.string.avf_wght_this_wek,selectedTab));
                        lblSummary1.setText(getString(R.string.avg_wegihht,selectedTab));
                        ivNext.setVisibility(View.INVISIBLE);
                    }

                    break;
                }
                // Month view: reads exactly loopCounter rows from the month query and names them
                // 1st W, 2nd W, 3rd W, then 4th W onward. Only non-zero weeks raise
                // validLoggedCounter, so the average skips empty weeks. Example: weeks of 70, 0,
                // 72 and 0 give 142 / 2 = 71.
                case 3: {
                    for (int i=0; i<loopCounter; i++) {
                        jsonObject = arrGraphData.getJSONObject(i);
                        feedsModel = CommonMethods.getWeightModelByJsonObject(this, jsonObject,selectType);

                        if (feedsModel.getWeight() == null || feedsModel.getWeight().length() == 0) {
                            feedsModel.setWeight("0");
                        }
                        listWeightGraph.add(feedsModel);
                        if (i == 0) {
                            feedsModel.setName("1st W");
                        } else if (i == 1) {
                            feedsModel.setName("2nd W");
                        } else if (i == 2) {
                            feedsModel.setName("3rd W");
                        } else {
                            feedsModel.setName((i + 1) + "th W");
                        }

                        if (Float.compare(Float.parseFloat(feedsModel.getWeight()), 0) != 0) {
                            validLoggedCounter++;
                        }
                        weightLoggedAverage += Float.parseFloat(feedsModel.getWeight());

                    }

                    if(isDateValidForLatestPeriod()) {
                        tvDate.setText(getString(R.string.this_month));
                        tvWeightGraphAverageText.setText(getString(R.string.avg_wght_ths_mnth,selectedTab));
                        lblSummary1.setText(getString(R.string.avg_wegihht,selectedTab));
                        ivNext.setVisibility(View.INVISIBLE);
                    } else {
                        // The first pattern keeps a trailing space for the date label; the second,
                        // without it, is appended to the average text.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM yyyy ", Locale.ENGLISH);
                        tvDate.setText(CommonMethods.getLocalizedString(context,dateFormat.format(defaultDateCalendar.getTime()).toUpperCase()));

                        dateFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
                        tvWeightGraphAverageText.setText(getString(R.string.avg_weeg_inn, selectedTab) + CommonMethods.getLocalizedString(context,dateFormat.format(defaultDateCalendar.getTime()).toUpperCase()));
                        lblSummary1.setText(getString(R.string.avg_wegihht,selectedTab));
                        ivNext.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                // Year view: each entry is named with the three-letter month of its logDate. When
                // at least one entry exists, every missing month gets a zero point at its index,
                // giving twelve points.
                case 4: {
                    SimpleDateFormat inputDateFormat1 = new SimpleDateFormat("MMM",Locale.ENGLISH);
                    ArrayList<String> weightGraphArrays = new ArrayList<>();
                    String outputDate;
                    String[] month = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
                    for (int i = 0; i < arrGraphData.length(); i++) {
                        jsonObject = arrGraphData.getJSONObject(i);
                        feedsModel = CommonMethods.getWeightModelByJsonObject(this, jsonObject,selectType);

                        if (feedsModel.getWeight() == null || feedsModel.getWeight().length() == 0) {
                            feedsModel.setWeight("0");
                        }
                        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
                        outputDate = inputDateFormat1.format(inputDateFormat.parse(jsonObject.optString("logDate")));
                        weightGraphArrays.add(outputDate);
                        feedsModel.setName(outputDate);
                        listWeightGraph.add(feedsModel);
                        weightLoggedAverage += Float.parseFloat(feedsModel.getWeight().replaceAll(",", ""));
                    }

                    if (listWeightGraph != null && listWeightGraph.size() > 0) {
                        for (int count = 0; count < 12; count++) {
                            if (!weightGraphArrays.contains(month[count])) {
                                feedsModel = new FeedsModel();
                                feedsModel.setWeight("0");
                                feedsModel.setName(month[count]);
                                listWeightGraph.add(count, feedsModel);
                                weightGraphArrays.add(month[count]);
                            }
                        }
                    }

                    // The current year shows the this-year texts and hides ivNext; another year
                    // shows the year and keeps ivNext.
                    if(isDateValidForLatestPeriod()) {
                        tvDate.setText(getString(R.string.this_year));
                        lblSummary1.setText(getString(R.string.avg_wegihht,selectedTab));
                        tvWeightGraphAverageText.setText(getString(R.string.avg_wgt_ths_yr,selectedTab));
                        ivNext.setVisibility(View.INVISIBLE);
                    } else {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy ", Locale.ENGLISH);
                        tvDate.setText(CommonMethods.getLocalizedString(context,dateFormat.format(defaultDateCalendar.getTime()).toUpperCase()));
                        tvWeightGraphAverageText.setText(getString(R.string.avg_weeg_inn, selectedTab) + " " + CommonMethods.getLocalizedString(context,strDate));
                        lblSummary1.setText(getString(R.string.avg_wegihht,selectedTab));
                        ivNext.setVisibility(View.VISIBLE);
                    }

                    break;
                }
            }
            // A zero sum shows "-" and the no-value text. Otherwise the month view divides by
            // validLoggedCounter and the other views by the number of query rows, so padded zero
            // points do not lower the average. Example: three daily logs of 70, 71 and 72 give 213
            // / 3 = 71. Weight uses getDisplayWeight; other metrics use getDisplayWeightParametres
            // with the tab name.
            if(Float.compare(weightLoggedAverage, 0) == 0) {
                tvWeightGraphAverageValue.setText("-");
                txtSummary1.setText(getResources().getString(R.string.no_value));
            } else {
                llStats.setVisibility(View.VISIBLE);
                if (GRAPH_CURRENT == 3) {
                    if (selectedTab.equalsIgnoreCase("Weight")) {
                        txtSummary1.setText(CommonMethods.getDualStyledText(UnitWeight.getDisplayWeight(this,weightLoggedAverage/validLoggedCounter)));
                        tvWeightGraphAverageValue.setText(CommonMethods.getDualStyledText(UnitWeight.getDisplayWeight(this,weightLoggedAverage/validLoggedCounter)));
                    } else {
                        txtSummary1.setText(CommonMethods.getDualStyledText(UnitWeight.getDisplayWeightParametres(this,weightLoggedAverage/validLoggedCounter, selectedTab)));
                        tvWeightGraphAverageValue.setText(CommonMethods.getDualStyledText(UnitWeight.getDisplayWeightParametres(this,weightLoggedAverage/validLoggedCounter, selectedTab)));
                    }
                } else {
                    if (selectedTab.equalsIgnoreCase("Weight")){
                        tvWeightGraphAverageValue.setText(CommonMethods.getDualStyledText(UnitWeight.getDisplayWeight(this,weightLoggedAverage / arrGraphData.length())));
                        txtSummary1.setText(CommonMethods.getDualStyledText(UnitWeight.getDisplayWeight(this,weightLoggedAverage / arrGraphData.length())));
                    }else {
                        tvWeightGraphAverageValue.setText(UnitWeight.getDisplayWeightParametres(this,weightLoggedAverage / arrGraphData.length(), selectedTab));
                        txtSummary1.setText(CommonMethods.getDualStyledText(UnitWeight.getDisplayWeightParametres(this,weightLoggedAverage / arrGraphData.length(), selectedTab)));
                    }
                }
            }
            Bundle bundle = new Bundle();
            // checkAndGetValidList empties listWeightGraph itself when every point is "0";
            // key_graph_total_values is read after that call, so it is 0 in that case.
            bundle.putSerializable("key_weight_logged", checkAndGetValidList(listWeightGraph,"key_graph_type_weight"));
            bundle.putString("key_graph_type", "key_graph_type_weight");
            bundle.putInt("key_graph_sub_type", GRAPH_CURRENT);
            bundle.putInt("key_graph_total_values", listWeightGraph.size() );
            bundle.putString("whichGraph",selectType);
            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_weight", this, null);
            hiChartView.setOptions(hChartGraphsHelper.initData());
            hiChartView.reload();
        } catch(Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    /**
     * Applies the preference to defaultDateCalendar's first weekday. The values 1 to 7 match the
     * Calendar constants SUNDAY to SATURDAY, and any other value leaves it as it was.
     */
    public final void setPrefDayToCalender(int prefFistDayOfWeek) {
        switch (prefFistDayOfWeek) {
            case 1:
                defaultDateCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
                break;
            case  2:
                defaultDateCalendar.setFirstDayOfWeek(Calendar.MONDAY);
                break;
            case  3:
                defaultDateCalendar.setFirstDayOfWeek(Calendar.TUESDAY);
                break;
            case  4:
                defaultDateCalendar.setFirstDayOfWeek(Calendar.WEDNESDAY);
                break;
            case  5:
                defaultDateCalendar.setFirstDayOfWeek(Calendar.THURSDAY);
                break;
            case  6:
                defaultDateCalendar.setFirstDayOfWeek(Calendar.FRIDAY);
                break;
            case  7:
                defaultDateCalendar.setFirstDayOfWeek(Calendar.SATURDAY);
                break;
        }
    }

    /**
     * Counts points whose weight or waist equals exactly "0" and clears the list when all of them
     * do. It returns the same list object it was given, so the clear also empties the caller's
     * field; an unknown graphType returns the list untouched.
     */
    public final ArrayList checkAndGetValidList(ArrayList listGraph,String graphType) {
        ArrayList listGraphTemp = listGraph;
        boolean isAllValuesAreZero = false;
        int emptyEntriesCount = 0;
        switch (graphType) {
            case "key_graph_type_weight":
                for (int i =0; i < listGraphTemp.size(); i++) {
                    if (((FeedsModel)listGraphTemp.get(i)).getWeight().equals("0")){
                        emptyEntriesCount++;
                    }
                }
                if(listGraphTemp.size() == emptyEntriesCount) {
                    isAllValuesAreZero = true;
                }
                break;
            case "key_graph_type_waist":
                for (int i=0; i < listGraphTemp.size(); i++) {
                    if (((FeedsModel)listGraphTemp.get(i)).getWaist().equals("0")){
                        emptyEntriesCount++;
                    }
                }
                if(listGraphTemp.size() == emptyEntriesCount) {
                    isAllValuesAreZero = true;
                }
                break;
        }

        if(isAllValuesAreZero){
            listGraphTemp.clear();
        }

        return listGraphTemp;
    }


    /**
     * Draws the waist chart into hiChartView2. Only kind 4, the year, has a branch: it sets
     * GRAPH_WAIST_CURRENT, queries the year's waist rows, names them by month and pads missing
     * months with zeros. It then shows the rounded average, swaps the prompt card and the chart
     * card depending on whether any point exists, and passes the points and length unit to
     * HChartGraphsHelper. Any exception is logged and the chart is not reloaded.
     */
    public final void setUpWaistGraph(int graphType) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        setCurrentGraphWaistTab(graphType);
        listWaistGraph.clear();
        // dates holds the waist date and today as dd MMM yyyy; equal strings mean the waist view
        // is on today, so the next arrow hides.
        ArrayList dates = generateReqDates(defaultDateCalendarWaist.getTime(), "dd MMM yyyy");

        ivWaistPrevious.setVisibility(View.VISIBLE);

        if (dates.get(0).equals(dates.get(1))) {
            ivWaistNext.setVisibility(View.INVISIBLE);
        } else {
            ivWaistNext.setVisibility(View.VISIBLE);
        }
        // The lengthUnit preference picks centimetre or inch labels; any value other than "cm",
        // ignoring case, gives inch.
        String lengthUnit =(String) CommonMethods.getPreferences(context, "lengthUnit",2);

        if (lengthUnit.equalsIgnoreCase("cm")) {

            tvGraphLabel.setText("Waist (in CM)");
            tvMaleNormalWaistRange.setText("< 102 cm");
            tvMaleAtRiskWaistRange.setText("≥ 102 cm");
            tvFemaleNormalWaistRange.setText("< 89 cm");
            tvFemaleAtRiskWaistRange.setText("≥ 89 cm");
        } else {
            tvGraphLabel.setText("Waist (in Inch)");
            tvMaleNormalWaistRange.setText("< 40 inch");
            tvMaleAtRiskWaistRange.setText("≥ 40 inch");
            tvFemaleNormalWaistRange.setText("< 35 inch");
            tvFemaleAtRiskWaistRange.setText("≥ 35 inch");
        }
        try {

            String strDate = "";
            switch (graphType) {
                case 4: {
                    GRAPH_WAIST_CURRENT = 4;
                    SimpleDateFormat inputDateYearFormat = new SimpleDateFormat("yyyy",Locale.ENGLISH);
                    strDate = inputDateYearFormat.format(defaultDateCalendarWaist.getTime());
                    break;
                }
            }

            // For kinds other than 4, strDate stays empty and GRAPH_WAIST_CURRENT keeps its last
            // value.
            String strWeightByGraphType = db.getLoggedWaistByGraphType(this, strDate, GRAPH_WAIST_CURRENT);
            JSONArray arrGraphData = new JSONArray(strWeightByGraphType);

            float weightLoggedAverage = 0;
            JSONObject jsonObject = null;
            FeedsModel feedsModel = null;

            switch (graphType) {
                case 4: {
                    SimpleDateFormat inputDateFormat1 = new SimpleDateFormat("MMM",Locale.ENGLISH);
                    ArrayList<String> weightGraphArrays = new ArrayList<>();
                    String outputDate;
                    String[] month = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
                    for (int i = 0; i < arrGraphData.length(); i++) {
                        jsonObject = arrGraphData.getJSONObject(i);
                        // Each row is read through the same model builder as the metric chart,
                        // with the current selectType.
                        feedsModel = CommonMethods.getWeightModelByJsonObject(this, jsonObject,selectType);

                        if (feedsModel.getWaist() == null || feedsModel.getWaist().length() == 0) {
                            feedsModel.setWaist("0");
                        }

                        outputDate = inputDateFormat1.format(format.parse(jsonObject.optString("logDate")));
                        weightGraphArrays.add(outputDate);
                        feedsModel.setName(outputDate);
                        listWaistGraph.add(feedsModel);
                        weightLoggedAverage += Float.parseFloat(feedsModel.getWaist().replaceAll(",", ""));
                    }

                    if (listWaistGraph != null && listWaistGraph.size() > 0) {
                        for (int count = 0; count < 12; count++) {
                            if (!weightGraphArrays.contains(month[count])) {
                                feedsModel = new FeedsModel();
                                feedsModel.setWaist("0");
                                feedsModel.setName(month[count]);
                                listWaistGraph.add(count, feedsModel);
                                weightGraphArrays.add(month[count]);
                            }
                        }
                    }

                    // On the current year the this-year texts show; otherwise the year and its
                    // average text show.
                    if (isWaistGraphDateValidForLatestPeriod()) {
                        tvWaistDate.setText(getString(R.string.this_year));
                        tvWaistGraphAverageText.setText(R.string.avg_weig_ths_yr);
                    } else {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy ",Locale.ENGLISH);
                        tvWaistDate.setText(dateFormat.format(defaultDateCalendar.getTime()).toUpperCase());
                        tvWaistGraphAverageText.setText(getString(R.string.avg_was_in) + strDate);
                    }

                    break;
                }
            }

            // The average is rounded to a whole number before formatting. Example: 80 + 82 + 83 =
            // 245 over 3 rows is 81.67, shown as 82.
            tvWaistGraphAverageValue.setText(UnitWaistOrHip.getDisplayWaistOrHip(this, Math.round(weightLoggedAverage / arrGraphData.length()) + ""));
            // A year with no rows leaves the list empty, so the prompt card shows instead of the
            // chart card.
            if (listWaistGraph != null && listWaistGraph.size() > 0) {
                cardviewTapToWaistLog.setVisibility(View.GONE);
                cardviewWaistGraphAndRange.setVisibility(View.VISIBLE);
            } else {
                cardviewTapToWaistLog.setVisibility(View.VISIBLE);
                cardviewWaistGraphAndRange.setVisibility(View.GONE);
            }
            Bundle bundle = new Bundle();
            // As in the metric chart, an all-zero list is emptied here, and the size sent below is
            // read after that.
            bundle.putSerializable("key_weight_logged", checkAndGetValidList(listWaistGraph,"key_graph_type_waist"));
            bundle.putString("key_graph_type", "key_graph_type_waist");
            bundle.putInt("key_graph_sub_type", GRAPH_WAIST_CURRENT);
            bundle.putString("key_unit_type", lengthUnit);
            bundle.putInt("key_graph_total_values", listWaistGraph.size() );
            HChartGraphsHelper hChartGraphsHelper = new HChartGraphsHelper(bundle, "key_graph_type_waist", this, null);
            hiChartView2.setOptions(hChartGraphsHelper.initData());
            hiChartView2.reload();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }


    /**
     * Tells whether defaultDateCalendar lies in the current period of GRAPH_CURRENT by comparing
     * formatted strings. Kinds 1 and 2 need the same day, kind 3 the same yyyy-MM and kind 4 the
     * same year; any other kind gives false.
     */
    public final boolean isDateValidForLatestPeriod() {
        Calendar nowCalendar = Calendar.getInstance();
        switch (GRAPH_CURRENT) {
            case 1:
            case 2: {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
                String valueDate = format.format(defaultDateCalendar.getTime());
                String nowDate = format.format(nowCalendar.getTime());
                if (valueDate.equalsIgnoreCase(nowDate)) {
                    return true;
                }
                break;
            }
            case 3: {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM",Locale.ENGLISH);
                String valueDate = format.format(defaultDateCalendar.getTime());
                String nowDate = format.format(nowCalendar.getTime());
                if (valueDate.equalsIgnoreCase(nowDate)) {
                    return true;
                }
                break;
            }
            case 4: {
                // The trailing dash is only part of the pattern; just the year is compared.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-",Locale.ENGLISH);
                String valueDate = format.format(defaultDateCalendar.getTime());
                String nowDate = format.format(nowCalendar.getTime());
                if (valueDate.equalsIgnoreCase(nowDate)) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Same test for defaultDateCalendarWaist, with the precision chosen by GRAPH_CURRENT.
     */
    public final boolean isWaistGraphDateValidForLatestPeriod() {
        Calendar nowCalendar = Calendar.getInstance();
        switch (GRAPH_CURRENT) {
            case 1:
            case 2: {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
                String valueDate = format.format(defaultDateCalendarWaist.getTime());
                String nowDate = format.format(nowCalendar.getTime());
                if (valueDate.equalsIgnoreCase(nowDate)) {
                    return true;
                }
                break;
            }
            case 3: {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM",Locale.ENGLISH);
                String valueDate = format.format(defaultDateCalendarWaist.getTime());
                String nowDate = format.format(nowCalendar.getTime());
                if (valueDate.equalsIgnoreCase(nowDate)) {
                    return true;
                }
                break;
            }
            case 4: {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-",Locale.ENGLISH);
                String valueDate = format.format(defaultDateCalendarWaist.getTime());
                String nowDate = format.format(nowCalendar.getTime());
                if (valueDate.equalsIgnoreCase(nowDate)) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Sets all four period buttons and underlines to the inactive colours, then gives the
     * requested kind the highlight colour on both; a kind outside 1 to 4 leaves none highlighted.
     */
    public final void setCurrentGraphTab(int graphType) {
        btnToday.setTextColor(Color.parseColor("#a7a7a7"));
        btnWeek.setTextColor(Color.parseColor("#a7a7a7"));
        btnMonth.setTextColor(Color.parseColor("#a7a7a7"));
        btnYear.setTextColor(Color.parseColor("#a7a7a7"));
        lineDaily.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineWeekly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineMonthly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineYearly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        switch (graphType) {
            case 1:
                btnToday.setTextColor(Color.parseColor("#27b63c"));
                lineDaily.setBackgroundColor(Color.parseColor("#27b63c"));
                break;
            case 2:
                btnWeek.setTextColor(Color.parseColor("#27b63c"));
                lineWeekly.setBackgroundColor(Color.parseColor("#27b63c"));
                break;
            case 3:
                btnMonth.setTextColor(Color.parseColor("#27b63c"));
                lineMonthly.setBackgroundColor(Color.parseColor("#27b63c"));
                break;
            case 4:
                btnYear.setTextColor(Color.parseColor("#27b63c"));
                lineYearly.setBackgroundColor(Color.parseColor("#27b63c"));
                break;
        }
    }
    /**
     * Same highlighting for the four waist period controls.
     */
    public final void setCurrentGraphWaistTab(int graphType) {
        btnWaistToday.setTextColor(Color.parseColor("#a7a7a7"));
        btnWaistWeek.setTextColor(Color.parseColor("#a7a7a7"));
        btnWaistMonth.setTextColor(Color.parseColor("#a7a7a7"));
        btnWaistYear.setTextColor(Color.parseColor("#a7a7a7"));
        lineWaistDaily.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineWaistWeekly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineWaistMonthly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineWaistYearly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        switch (graphType) {
            case 1:
                btnWaistToday.setTextColor(Color.parseColor("#27b63c"));
                lineWaistDaily.setBackgroundColor(Color.parseColor("#27b63c"));
                break;
            case 2:
                btnWaistWeek.setTextColor(Color.parseColor("#27b63c"));
                lineWaistWeekly.setBackgroundColor(Color.parseColor("#27b63c"));
                break;
            case 3:
                btnWaistMonth.setTextColor(Color.parseColor("#27b63c"));
                lineWaistMonthly.setBackgroundColor(Color.parseColor("#27b63c"));
                break;
            case 4:
                btnWaistYear.setTextColor(Color.parseColor("#27b63c"));
                lineWaistYearly.setBackgroundColor(Color.parseColor("#27b63c"));
                break;
        }
    }

    /**
     * Returns two strings, sdate and today, both formatted with pattern and upper-cased, so the
     * caller can test whether sdate is on the current day at that pattern's precision.
     */
    public final ArrayList generateReqDates(Date sdate, String pattern) {
        ArrayList dates = new ArrayList();

        DateFormat formatter = new SimpleDateFormat(pattern,Locale.ENGLISH);

        String fromDate = (formatter.format(sdate)).toUpperCase();
        String toDate = formatter.format(Calendar.getInstance().getTime());
        toDate = toDate.toUpperCase();
        dates.add(fromDate);
        dates.add(toDate);

        return dates;
    }


    /**
     * Shows the previous arrow only when the joining date from the joinedSinceNew preference,
     * parsed as yyyy-MM-dd, is before the viewed date. Shows the next arrow only when the viewed
     * date is before now. The parameter hides the field of the same name.
     */
    public final void updateVisibilityPrevNextIcon(Calendar defaultDateCalendar) {
        SimpleDateFormat logFormatWaist = new SimpleDateFormat("dd MMM yyyy",Locale.ENGLISH);
        String strCreateDate = (String) CommonMethods.getPreferences(this, "joinedSinceNew",2);
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        Date dateCreated = null;
        Date dateValue = null;
        Date date = null;
        Calendar calendar = Calendar.getInstance();
        Calendar calendarDefault = Calendar.getInstance();
        try {
            dateCreated = dayFormat.parse(strCreateDate);
            calendar.setTime(dateCreated);
            date = calendarDefault.getTime();
            dateValue = defaultDateCalendar.getTime();
            date = Calendar.getInstance().getTime();

        }catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        // The joining date parses to midnight while the viewed date keeps a time of day, so
        // viewing the joining day itself still shows the previous arrow.
        if (dateCreated.before(dateValue))
            ivPrevious.setVisibility(View.VISIBLE);
        else
            ivPrevious.setVisibility(View.INVISIBLE);

        // A viewed date set to now a moment earlier is before this instant, so ivNext shows here;
        // setUpWeightGraph's latest-period branches then hide it.
        if (dateValue.before(date)) {
            ivNext.setVisibility(View.VISIBLE);
        } else {
            ivNext.setVisibility(View.INVISIBLE);
        }
    }



    // hides the previous arrow of the waist graph once it reaches the joining date
    public final void updateWaistVisibilityPrevIcon() {
        long prevDiff = 0;

        String strCreateDate = (String) CommonMethods.getPreferences(this, "joinedSinceNew",2);
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        Date dateCreated = null;
        Calendar calendar = Calendar.getInstance();
        try {
            dateCreated = dayFormat.parse(strCreateDate);
            calendar.setTime(dateCreated);
        }catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        // Every kind from 1 to 4 computes the same difference; any other kind leaves prevDiff at
        // 0, which hides the arrow.
        switch (GRAPH_CURRENT) {
            case 1:
            case 2:
            case 3:
            case 4:

                long time = defaultDateCalendarWaist.getTimeInMillis();
                long creationTime = calendar.getTimeInMillis();
                prevDiff = time - creationTime;
                break;
        }
        // Converts the millisecond difference to whole days by integer division, so anything under
        // a day after joining gives 0 and hides the arrow. Example: 36 hours after joining gives 1
        // and leaves the arrow as it is.
        prevDiff /= 86400000L;

        // The arrow is only hidden here; setUpWaistGraph makes it visible again on every draw.
        if (prevDiff<=0) {
            ivWaistPrevious.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Pops up a menu anchored on v, with Edit (id 1001) only for entries whose source matches the
     * default one, ignoring case, and Delete (id 1002) always. Edit reopens the log screen for the
     * entry. Delete hands the model to CommonMethods.DeleteActivity, forgets its local id and
     * redraws both charts at once. One second later it removes the row at pos and installs a new
     * adapter.
     */
    public final void showWeightHistoryContextMenu(final Context context, View v, final FeedsModel model, final int pos) {
        PopupMenu popup = new PopupMenu(context, v);

        if(model.getSource() != null && model.getSource().length() > 0){
            if(model.getSource().equalsIgnoreCase("galridex")) {
                popup.getMenu().add(Menu.NONE, 1001, 1, "Edit");
            }
        }

        popup.getMenu().add(Menu.NONE, 1002, 2, "Delete");

        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 1001:
                    try {
                        openLogWeightActivity(model.getL_activityId(), model.getActivityId(), model.getFeedDate(),pos);
                    }catch (Exception e){
                        CommonMethods.printStackTrace(e);
                    }
                    break;
                case 1002:
                    CommonMethods.DeleteActivity(model, context,"home");
                    // A pos of -1 skips the list removal; the delay is fixed at 1000 ms.
                    new Handler().postDelayed(() -> {
                        if (pos > -1) {
                            listWeightHistory.remove(pos);
                            weightStatsAdapter = new WeightDetailAdapter(WeightWaistHipSummaryActivity.this, listWeightHistory,selectType,this);
                            rvWeight.setHasFixedSize(true);
                            rvWeight.setLayoutManager(new LinearLayoutManager(WeightWaistHipSummaryActivity.this));
                            rvWeight.setAdapter(weightStatsAdapter);
                        }
                    }, 1000L);
                    // Removing the id lets a later history page add the entry again if the
                    // database still returns it.
                    listLActivityId.remove(model.getL_activityId());
                    // Both charts are redrawn before the delayed row removal runs.
                    setUpWeightGraph(lastSelectedGraph);
                    setUpWaistGraph(4);
                    break;
            }
            return true;
        });
        popup.show();
    }

    /**
     * Request code 2000 sends the result to the preference branch of onActivityResult.
     */
    public final void openPreferenceSettingActivity() {
        startActivityForResult(new Intent(WeightWaistHipSummaryActivity.this,NewPreferanceSetting.class), 2000);
    }

    /**
     * Returns the first date of the week holding weekCalender and the last one capped at today,
     * both formatted with simpleDateFormat. The start is found by shifting a clone by
     * firstDayOfWeek minus its weekday, and the end is six days later. As a side effect,
     * defaultDateCalendar becomes a new calendar at the week start.
     */
    public final ArrayList calculateStartEndDateWeek(SimpleDateFormat simpleDateFormat, Calendar weekCalender) {

        ArrayList dates = new ArrayList();
        SimpleDateFormat pref;
        // calendar is the caller's weekCalender itself, not a copy; the week start and end are
        // computed on clones.
        Calendar calendar = weekCalender;
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        Calendar monday = (Calendar) calendar.clone();
        monday.setFirstDayOfWeek(prefFistDayOfWeek);
        // Example: preference Monday (2) on a Thursday (5): 2 - 5 = -3 days gives the Monday
        // before, and the end is that Monday plus 6. When the preferred weekday number is higher
        // than the current one, the shift is forward within the same week.
        monday.add(Calendar.DAY_OF_WEEK, monday.getFirstDayOfWeek() - monday.get(Calendar.DAY_OF_WEEK));
        Calendar sunday = (Calendar) monday.clone();
        sunday.add(Calendar.DAY_OF_YEAR, 6);
        defaultDateCalendar = Calendar.getInstance();
        defaultDateCalendar.setTime(monday.getTime());
        pref = simpleDateFormat;
        String fstDate = pref.format(monday.getTime());

        String endDate;
        long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
        // An end after now is replaced by today, so the current week's range ends today.
        if (sunday.getTimeInMillis() > currentTimeInMillis) {
            endDate = simpleDateFormat.format(Calendar.getInstance().getTime());
        } else {
            endDate = pref.format(sunday.getTime());
        }
        dates.add(fstDate);
        dates.add(endDate);

        return dates;
    }

    /**
     * Inflates the summary menu except for profiles flagged by ProfileData, and always reports the
     * menu as handled.
     */
    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        if (!ProfileData.isAllianzUser(this)) {
            getMenuInflater().inflate(R.menu.menu_weight_summary_screen, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Items are cleared and rebuilt on each prepare, so they follow the current scale link and
        // the Self/Others choice. Reminder and units items always appear; invite, unlink and FAQ
        // appear only with a stored weighing_mac; delete-all appears only under Others. The order
        // values keep delete-all last.
        menu.clear();
        menu.add(Menu.NONE, R.id.weightInReminder, Menu.NONE, R.string.weigh_in_reminder);
        menu.add(Menu.NONE, R.id.unitPreferences, 1, R.string.unit_preferences);
        if (!TextUtils.isEmpty((String) CommonMethods.getPreferences(this, "weighing_mac", 2))) {
            menu.add(Menu.NONE, R.id.inviteMembers, 2, R.string.invite_members);
            menu.add(Menu.NONE, R.id.unlinkScale, 3, R.string.unlink_cale);
            menu.add(Menu.NONE, R.id.faq, 4, R.string.faq_s);
            if (!isSelf) {
                menu.add(Menu.NONE, R.id.deleteAll, 5, R.string.delete_all);
            }
        }else {
            if (!isSelf) {
                menu.add(Menu.NONE, R.id.deleteAll, 2, R.string.delete_all);
            }
        }
        return true;
    }

    /**
     * Handles the item ids added in onPrepareOptionsMenu; any other id goes to
     * onOptionsItemSelected.
     */
    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.weightInReminder) {
            // A stored weigh-in reminder opens its edit screen; without one, the reminders list
            // opens.
            Reminder reminder = Database.getReminderOfType(getApplicationContext(), "WEIGH IN");
            if (reminder != null) {
                Intent intent = new Intent(getApplicationContext(), CreateOrUpdateReminder.class);
                intent.putExtra("for", "update");
                intent.putExtra("alarm", reminder);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, RemindersMain.class));
            }
            return true;
        }else if (menuItem.getItemId() == R.id.unitPreferences)
        {
            openPreferenceSettingActivity();
            return true;
        }
        else if (menuItem.getItemId() == R.id.inviteMembers){
            openInviteMemberPopup();
            return true;
        }
        else if (menuItem.getItemId() == R.id.deleteAll){
            // Delete-all needs at least one member reading. After a yes, memberList is cleared and
            // the adapter notified before the request is sent, and the request's reply does not
            // change the list.
            if (memberList.size()<1){
                CommonMethods.timeToast(context,"No data present to delete");
            }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to delete all?");
                builder.setPositiveButton("YES", (dialog, which) -> {
                    memberList.clear();
                    weightAdapter.notifyDataSetChanged();
                    deleteAllWeight();
                    dialog.dismiss();
                });
                builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
                builder.show();
            }
            return true;
        }else if (menuItem.getItemId() == R.id.unlinkScale){
            CommonMethods.unlinkScale(this);
            return true;
        }else if (menuItem.getItemId() == R.id.faq){
            Intent intent = new Intent(this, GenericUIActivity.class);
            // Opens the generic page screen with a fixed page id.
            intent.putExtra("pageId", "35");
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Shows an invite explanation with two buttons: Invite Now, which calls
     * CommonMethods.callInviteMemberAPI, and Cancel. Errors while building the dialog are logged.
     */
    public final void openInviteMemberPopup() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("You can now share your GalriDex Scale with 10 members.");
            builder.setMessage("To share your GalriDex Scale with friends or family.\n1. Invite them using your referral code\n2. Ask them to signup and connect with your GalriDex Scale");
            builder.setPositiveButton("Invite Now", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CommonMethods.callInviteMemberAPI(WeightWaistHipSummaryActivity.this);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }
}
