/*
 * Shows a user's heart-rate readings as a chart for one day, week, month or year, with
 * previous/next arrows and average and max stat rows. setUpGraph is the central path. It works out
 * the period from the shared calendars and queries DatabaseHandler for JSON rows. It turns those
 * rows into HeartRateModel points with x-axis labels, pads missing slots with zero points, and
 * fills the stats and period title. It then hands the list to HChartGraphsHelper and reloads the
 * HIChartView. onClick moves defaultDateCalendar (and calenderWeek for weeks) or switches tab and
 * calls setUpGraph again, so those calendars, GRAPH_CURRENT and avgValueGraph carry state from one
 * call to the next.
 */
package com.galridex.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.graph.hChartUtils.HChartGraphsHelper;
import com.galridex.models.HeartRateGroupModel;
import com.galridex.models.HeartRateModel;
import com.galridex.utils.UnitDateTime;
import com.highsoft.highcharts.core.HIChartView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeartRateDataFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "HeartRateDataFragment";
    /**
     * Passed unchanged to the day, week and year query and to the chart bundle under "StepCount";
     * the month query does not receive it.
     */
    public final int interval = 15 ;
    /**
     * The selected date, whose meaning shifts by tab: for day and year it is the shown date,
     * calculateStartEndDateWeek moves it to the week's first day, and the month case leaves it on
     * the month's last day.
     */
    public Calendar defaultDateCalendar;

    public NestedScrollView nsv;
    public RecyclerView heartRateList;
    public ProgressBar progressBar;
    public CardView noHeartRateDataLayout;
    public TextView actionHelp;
    public Activity context;
    public DatabaseHandler db;
    public HeartRateGroupModel heartRateGroupModel;
    public boolean loading = true;
    public CardView cardViewHrZoneSplitAnalysis;
    public LinearLayout hrZoneView;
    public HIChartView hiChartView;
    /**
     * Chart points, every one a HeartRateModel; setUpGraph clears and refills it on each call, and
     * checkAndGetValidList may empty it.
     */
    public ArrayList listGraph = new ArrayList();
    public ArrayList list = new ArrayList();
    /**
     * Tab currently shown: 1 day, 2 week, 3 month, 4 year; it is 0 only before the first
     * setUpGraph call.
     */
    public int GRAPH_CURRENT = 0;
    /**
     * Set by a previous or next click; while true, setUpGraph does not pull a future week start
     * back by seven days. Each tab button clears it.
     */
    public boolean isNavigationClick  = false ;
    /**
     * Taken once when the fragment object is created, so the week button returns to the week of
     * that moment rather than of the click.
     */
    public final Calendar calendarToday = Calendar.getInstance();
    /**
     * Anchor of the week query; navigation moves it by seven days together with
     * defaultDateCalendar.
     */
    public Calendar calenderWeek = Calendar.getInstance();
    /**
     * A Calendar day constant produced by getStartWeek from the stored preference; when the
     * preference is not an Integer it keeps its last value.
     */
    public int prefFistDayOfWeek;
    /**
     * Written by loadValues for the day tab and by setUpGraph for the other tabs, then read into
     * the chart bundle.
     */
    public int avgValueGraph = 0;

    public Button btnToday,btnWeek,btnMonth,btnYear;
    public TextView tvDate,lineDaily,lineWeekly,lineMonthly,lineYearly;
    public ImageView ivPrevious, ivNext;
    public LinearLayout tableRow1 ;
    public LinearLayout   tableRow2;
    public LinearLayout    tableRow3;
    public LinearLayout tableRow4;
    public LinearLayout tableRow5;
    public LinearLayout llStats;
    public LinearLayout layGraph;
    public TextView lblSummary1,lblSummary2,lblSummary3,lblSummary4,lblSummary5,txtSummary1,txtSummary2,txtSummary3,txtSummary4,txtSummary5;
    public View divider1,divider2,divider3,divider4,divider5;
    public HelpListener helpListener;

    /**
     * Captures layGraph at its current measured size, so the view must already be laid out; before
     * layout both getHeight and getWidth return 0.
     */
    public void shareData() {
        CommonMethods.takeSleepScreenShot(getActivity(), layGraph, layGraph.getHeight(), layGraph.getWidth(), getActivity(),"Vital");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement HelpListener; any other context makes this cast throw
        // ClassCastException.
        helpListener = (HelpListener) context;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the activity.
        helpListener = null;
    }


    public interface HelpListener{
        void onHelpIconClick();
    }


    public static HeartRateDataFragment newInstance() {
        return new HeartRateDataFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_heart_rate, container,false);
        // Stored before initData, which uses it to get the DatabaseHandler and to read
        // preferences.
        context = getActivity();
        // initViews must run first because initListeners and setUpGraph use the fields it fills.
        initViews(view);
        initListeners();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        heartRateList.setLayoutManager(layoutManager);
        heartRateList.setHasFixedSize(true);
        // Draws the day tab once the views, listeners and list are ready.
        initData();
        return view;
    }

    public final void initViews(View view) {
        nsv                       = view.findViewById(R.id.nsv);
        heartRateList             = view.findViewById(R.id.heartRateList);
        progressBar               = view.findViewById(R.id.progressBar);
        noHeartRateDataLayout     = view.findViewById(R.id.noHeartRateDataLayout);
        actionHelp                = view.findViewById(R.id.actionHelp);
        cardViewHrZoneSplitAnalysis=view.findViewById(R.id.cardViewHrZoneSplitAnalysis);
        hrZoneView                = view.findViewById(R.id.hrZoneView);
        hiChartView               = view.findViewById(R.id.area);
        TextView emptyView                   = view.findViewById(R.id.emptyView);



        btnToday = view.findViewById(R.id.btnToday);
        btnWeek = view.findViewById(R.id.btnWeek);
        btnMonth = view.findViewById(R.id.btnMonth);
        btnYear = view.findViewById(R.id.btnYear);
        tvDate = view.findViewById(R.id.tvDate);

        lineDaily = view.findViewById(R.id.lineDaily);
        lineWeekly = view.findViewById(R.id.lineWeekly);
        lineMonthly = view.findViewById(R.id.lineMonthly);
        lineYearly = view.findViewById(R.id.lineYearly);

        ivPrevious = view.findViewById(R.id.ivPrevious);
        ivNext = view.findViewById(R.id.ivNext);

        tableRow1 = view.findViewById(R.id.tableRow1);
           tableRow2 = view.findViewById(R.id.tableRow2);
                tableRow3 = view.findViewById(R.id.tableRow3);
                    tableRow4 = view.findViewById(R.id.tableRow4);
                        tableRow5 = view.findViewById(R.id.tableRow5);
        llStats = view.findViewById(R.id.llStats);
        layGraph = view.findViewById(R.id.layGraph);
        lblSummary1 = view.findViewById(R.id.lblSummary1);
        lblSummary2 = view.findViewById(R.id.lblSummary2);
        lblSummary3 = view.findViewById(R.id.lblSummary3);
        lblSummary4 = view.findViewById(R.id.lblSummary4);
        lblSummary5 = view.findViewById(R.id.lblSummary5);
        txtSummary1 = view.findViewById(R.id.txtSummary1);
        txtSummary2 = view.findViewById(R.id.txtSummary2);
        txtSummary3 = view.findViewById(R.id.txtSummary3);
        txtSummary4 = view.findViewById(R.id.txtSummary4);
        txtSummary5 = view.findViewById(R.id.txtSummary5);
        divider1 = view.findViewById(R.id.divider1);
        divider2 = view.findViewById(R.id.divider2);
        divider3 = view.findViewById(R.id.divider3);
        divider4 = view.findViewById(R.id.divider4);
        divider5 = view.findViewById(R.id.divider5);


    }

    /**
     * Every click goes to onClick, which tells the views apart by id.
     */
    public final void initListeners() {
        btnToday.setOnClickListener(this);
        btnWeek.setOnClickListener(this);
        btnMonth.setOnClickListener(this);
        btnYear.setOnClickListener(this);
        tvDate.setOnClickListener(this);

        ivPrevious.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        actionHelp.setOnClickListener(this);
    }

    public final void initData() {
        defaultDateCalendar = Calendar.getInstance();
        db = DatabaseHandler.getInstance(context.getApplicationContext());
        heartRateGroupModel = new HeartRateGroupModel();
        // Starts on the day tab for the current date.
        setUpGraph(1);
    }

    /**
     * Loads the heart rate data of the selected tab (1 day, 2 week, 3 month, 4 year) and draws the graph.
     *
     * @param seletedTab selected graph tab
     */
    public final void setUpGraph(int seletedTab) {

        // Emptied up front so each call builds the chart only from the new query.
        listGraph.clear();

        try {
            // Reads the first-day-of-week preference and maps it to a Calendar day constant
            // through getStartWeek.
            Object object = CommonMethods.getPreferences(context, "Monday", 1);
            if (object instanceof Integer) {
                int fistDayOfWeek = (Integer) object;
                prefFistDayOfWeek = CommonMethods.getStartWeek(fistDayOfWeek);
            }
            String date = "";
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            // Sets both arrows from the join date; the check below can override the previous
            // arrow, and each tab case later sets the next arrow again.
            updateVisibilityPrevNextIcon(defaultDateCalendar);
            // A result of zero or less hides the previous arrow whatever
            // updateVisibilityPrevNextIcon decided.
            long dateDiff = CommonMethods.getDaysDiff(requireContext(), defaultDateCalendar);
            if (dateDiff <= 0) {
                ivPrevious.setVisibility(View.INVISIBLE);
            } else {
                ivPrevious.setVisibility(View.VISIBLE);
            }

            int currentMonth;
            int currentYear;
            Date startDate;
            String firstDayWeekDate;
            int firstDayWeek;
            int daysAdd;
            // Week count for the month query; only the month case replaces it and uses it.
            int week = 5;
            String jsonarraystring = "";
            ArrayList<String> mDateWeekDisplay = null;



            switch (seletedTab) {
                case 1: {
                    GRAPH_CURRENT = 1;
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    // The day query receives a single yyyy-MM-dd date string.
                    date = dateFormat.format(defaultDateCalendar.getTime());

                }
                break;
                case 2: {
                    GRAPH_CURRENT = 2;
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    // Moves to the preferred weekday inside the calendar's current week, which can
                    // fall after today. Example: on a Wednesday with Saturday preferred, this
                    // gives the coming Saturday, and the step below pulls it back to last Saturday
                    // unless the user arrived by navigation.
                    calenderWeek.set(Calendar.DAY_OF_WEEK, prefFistDayOfWeek);
                    setPrefDayToCalender(prefFistDayOfWeek);
                    if (!isNavigationClick)
                        if (calenderWeek.getTime().getTime() > System.currentTimeMillis()) {
                            calenderWeek.add(Calendar.DATE, -7);
                        }
                    // Returns the week's first day and its end day, the end clipped to today, and
                    // moves defaultDateCalendar to the first day.
                    mDateWeekDisplay = calculateStartEndDateWeek(dateFormat, calenderWeek);
                    // For the week tab the date argument is a BETWEEN clause over the two dates
                    // rather than a plain date.
                    date = " BETWEEN '" + mDateWeekDisplay.get(0) + "' AND '" + mDateWeekDisplay.get(1) + "'";


                }
                break;
                case 3: {
                    GRAPH_CURRENT = 3;
                    currentMonth = defaultDateCalendar.get(Calendar.MONTH);
                    currentYear = defaultDateCalendar.get(Calendar.YEAR);
                    // How many weeks the month spans, read before defaultDateCalendar is moved,
                    // and passed as the number of week rows to request.
                    week = defaultDateCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
                    Calendar calendar = new GregorianCalendar(currentYear, currentMonth, 1);
                    startDate = new Date(calendar.getTime().getTime());
                    firstDayWeekDate = dateFormat.format(startDate);
                    // A fresh instance set to the 1st, so the month arithmetic below starts there.
                    defaultDateCalendar = Calendar.getInstance();
                    defaultDateCalendar.setTime(startDate);
                    firstDayWeek = defaultDateCalendar.get(Calendar.DAY_OF_WEEK);
                    // Days from the 1st to the first preferred weekday. Example: a 1st on Thursday
                    // (5) with Monday preferred (2) gives (7 + 2 - 5) % 7 = 4, which is Monday the
                    // 5th; a 1st already on the preferred day gives 0.
                    daysAdd = (7 + prefFistDayOfWeek - firstDayWeek) % 7;
                    // These two steps leave defaultDateCalendar on the month's last day, which the
                    // title and the latest-month check format; previous and next then move from
                    // that day, and the next call resets it to the 1st.
                    defaultDateCalendar.add(Calendar.MONTH, 1);
                    defaultDateCalendar.add(Calendar.DATE, -1);
                    // Only the month tab queries inside this switch; the other tabs query right
                    // after it.
                    jsonarraystring = db.getLoggedHeartRateByMonth(firstDayWeekDate, week, daysAdd);
                    SimpleDateFormat dateFormatFull = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
                    date = dateFormatFull.format(defaultDateCalendar.getTime());
                }
                break;
                case 4: {
                    GRAPH_CURRENT = 4;
                    dateFormat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
                    date = dateFormat.format(defaultDateCalendar.getTime());
                }
                break;
            }

            // Highlights the tab before the query, so it stays highlighted even if parsing below
            // throws.
            setCurrentGraphTab(seletedTab);

            if (GRAPH_CURRENT != 3) {
                // date is a day, a BETWEEN range or a year string, depending on GRAPH_CURRENT.
                jsonarraystring = db.getLoggedHeartRateByGraphType(date, GRAPH_CURRENT, interval);
            }
            int totalStep = 0;
            // A malformed row or an unparsable date from here on jumps to the catch below, so the
            // chart keeps its previous drawing.
            JSONArray jsonArray = new JSONArray(jsonarraystring);
            // The month has a row for every week; its weeks without a reading are not counted below.
            int rowsWithReadings = jsonArray.length();

            switch (seletedTab) {
                case 4:
                    // Display on X-Axis Month
                    dateFormat = new SimpleDateFormat("MMM", Locale.ENGLISH);
                    SimpleDateFormat dateFormatParser = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    ArrayList<String> xAxisMonthList = new ArrayList<>();
                    // These labels must match the English "MMM" output above so that contains()
                    // finds the months already present.
                    String displayFormat[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
                    // totalStep sums only the queried readings; the zero points padded in
                    // afterwards leave it unchanged.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        HeartRateModel heartRateGRaphModel = CommonMethods.getHeartRateModelByJsonObject(getActivity(), jsonObject);
                        // Each row's LOG_DATE supplies its month label, e.g. any date in March
                        // yields "Mar".
                        String monthViewX = dateFormat.format(dateFormatParser.parse(jsonObject.optString("LOG_DATE")));

                        xAxisMonthList.add(monthViewX);
                        heartRateGRaphModel.setGraphDisplayXAxis(monthViewX);
                        listGraph.add(heartRateGRaphModel);
                        totalStep += heartRateGRaphModel.getHeartRate();
                    }
                    // Padding happens only when at least one row came back, so a year with no rows
                    // stays an empty list.
                    if (listGraph != null && listGraph.size() > 0) {
                        //adding nomatched values all updated at zero
                        for (int i = 0; i < 12; i++) {
                            if (!xAxisMonthList.contains(displayFormat[i])) {
                                HeartRateModel heartRateModel = new HeartRateModel();
                                heartRateModel.setHeartRate(0);
                                heartRateModel.setGraphDisplayXAxis(displayFormat[i]);

                                // Inserting at index i keeps the twelve points in calendar order
                                // when the rows arrive in month order. Example: rows for Mar and
                                // May become Jan, Feb, Mar, Apr, May with zeros in the gaps, and
                                // June to December are appended after them.
                                listGraph.add(i, heartRateModel);
                                xAxisMonthList.add(displayFormat[i]);
                            }
                        }
                    }

                    boolean validForLatestMonth = isDateValidForLatestPeriod();
                    if (validForLatestMonth) {
                        tvDate.setText(R.string.this_year);
                        ivNext.setVisibility(View.INVISIBLE);
                    } else {
                        SimpleDateFormat formatMonthYear = new SimpleDateFormat("yyyy ", Locale.ENGLISH);
                        // A past year is titled with its four digits.
                        tvDate.setText(formatMonthYear.format(defaultDateCalendar.getTime()) .toUpperCase());
                        ivNext.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2: {
                    // Display on X-Axis week days
                    dateFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
                    SimpleDateFormat dateFormatMonthDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    ArrayList<String> xAxisYearList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        HeartRateModel heartRateGRaphModel = CommonMethods.getHeartRateModelByJsonObject(getActivity(), jsonObject);
                        // Placeholder label; the loop below gives every point a weekday label.
                        heartRateGRaphModel.setGraphDisplayXAxis("" + i);
                        listGraph.add(heartRateGRaphModel);

                        // The raw yyyy-MM-dd date is kept for matching against the seven dates of
                        // the week.
                        String dailyDate = jsonObject.optString("LOG_DATE");

                        xAxisYearList.add(dailyDate);
                        totalStep += heartRateGRaphModel.getHeartRate();
                    }

                    //adding nomatched values all updated at zero
                    String displayDateMonth[] = new String[7];
                    // Builds all seven dates from the week start even when the query range was
                    // clipped to today, so the current week's future days appear as zero points.
                    String formattedDate = mDateWeekDisplay.get(0);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(dateFormatMonthDate.parse(formattedDate));
                    for (int k = 0; k < 7; k++) {
                        displayDateMonth[k] = formattedDate;
                        cal.add(Calendar.DAY_OF_MONTH, 1);
                        formattedDate = dateFormatMonthDate.format(cal.getTime());
                    }

                    for (int j = 0; j < displayDateMonth.length; j++) {
                        // Uses the same index insertion as the year tab, so the rows must come in
                        // date order for point j to belong to day j.
                        if (!xAxisYearList.contains(displayDateMonth[j])) {
                            HeartRateModel heartRateModel = new HeartRateModel();
                            heartRateModel.setHeartRate(0);
                            listGraph.add(j, heartRateModel);
                            xAxisYearList.add(displayDateMonth[j]);
                        }
                        // After padding, index j is the point for day j, and it gets that day's
                        // English weekday label such as "Mon".
                        HeartRateModel model = (HeartRateModel) listGraph.get(j);

                        model.setGraphDisplayXAxis(dateFormat.format(dateFormatMonthDate.parse(displayDateMonth[j])));
                    }

                    /**Check date today or not and set that*/
                    Calendar currentDateCal = Calendar.getInstance();

                    String today = dateFormatMonthDate.format(currentDateCal.getTime());
                    // The week counts as current when today is one of its seven dates;
                    // defaultDateCalendar is not compared here.
                    if (xAxisYearList.contains(today)) {
                        tvDate.setText("This Week");
                        ivNext.setVisibility(View.INVISIBLE);
                    } else {
                        SimpleDateFormat dateFormatMonthDateWeek1 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                        SimpleDateFormat dateFormatMonthDateWeek21 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                        Date weekStart = dateFormatMonthDate.parse(displayDateMonth[0]);
                        Date weekEnd = dateFormatMonthDate.parse(displayDateMonth[6]);
                        String weekStartDisplay = dateFormatMonthDateWeek1.format(weekStart).toUpperCase();
                        String weekEndDisplay = dateFormatMonthDateWeek21.format(weekEnd).toUpperCase();
                        // A past week is titled with its first and seventh dates in dd MMM yyyy
                        // form, uppercased.
                        tvDate.setText(weekStartDisplay +" - "+ weekEndDisplay);
                        ivNext.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 1: {
                    // Display on X-Axis Daily
                    dateFormat = new SimpleDateFormat("HH", Locale.ENGLISH);
                    getResources().getStringArray(R.array.hour_array);
                    ArrayList<String> xAxisHourList = new ArrayList<>();
                    int total = jsonArray.length();

                    int heartRateCount;
                    for (int i = 0; i < total; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        HeartRateModel heartRateGRaphModel = CommonMethods.getHeartRateModelByJsonObject(context, jsonObject);
                        // CREATED_TIME must parse as yyyy-MM-dd HH:mm:ss, and its two-digit hour
                        // becomes the x label, so readings taken within one hour share a label.
                        String created_time = jsonObject.optString("CREATED_TIME");
                        String dateH = dateFormat.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(created_time));

                        xAxisHourList.add(dateH);
                        heartRateGRaphModel.setGraphDisplayXAxis(dateH);
                        listGraph.add(heartRateGRaphModel);
                        heartRateCount = heartRateGRaphModel.getHeartRate();
                        totalStep += heartRateCount;
                    }

                    // The day tab fills its stats here: the max comes from the points and the
                    // average from a separate daily query.
                    loadValues(listGraph, date);

                    boolean validForLatestDay = isDateValidForLatestPeriod();
                    if (validForLatestDay) {
                        tvDate.setText("Today");
                        ivNext.setVisibility(View.INVISIBLE);
                    } else {
                        tvDate.setText(UnitDateTime.getDisplayDate(defaultDateCalendar.getTime()));
                        ivNext.setVisibility(View.VISIBLE);
                    }

                    break;

                }
                case 3: {
                    // Display on X-Axis Monthly
                    for (int i = 0; i < week; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        HeartRateModel heartRateGRaphModel = CommonMethods.getHeartRateModelByJsonObject(getActivity(), jsonObject);

                        listGraph.add(heartRateGRaphModel);
                        // Labels run 1st W, 2nd W, 3rd W, and from the fourth week on they follow
                        // (i + 1) + "th W", e.g. 4th W and 5th W.
                        if (i == 0) {
                            heartRateGRaphModel.setGraphDisplayXAxis("1st W");
                        } else if (i == 1) {
                            heartRateGRaphModel.setGraphDisplayXAxis("2nd W");
                        } else if (i == 2) {
                            heartRateGRaphModel.setGraphDisplayXAxis("3rd W");
                        } else {
                            heartRateGRaphModel.setGraphDisplayXAxis((i + 1) + "th W");
                        }
                        float stepCount = heartRateGRaphModel.getHeartRate();
                        if (stepCount == 0) {
                            rowsWithReadings--;
                        }

                        // The float reading is added and the sum is truncated back to int on each
                        // pass.
                        totalStep = (int) (totalStep + stepCount);
                    }
                    boolean validForLatestMonth1 = isDateValidForLatestPeriod();
                    if (validForLatestMonth1) {
                        tvDate.setText(getString(R.string.this_month));
                        ivNext.setVisibility(View.INVISIBLE);
                    } else {
                        SimpleDateFormat formatMonthYear = new SimpleDateFormat("MMM yyyy ", Locale.ENGLISH);
                        tvDate.setText(formatMonthYear.format(defaultDateCalendar.getTime()).toUpperCase());
                        ivNext.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
            // The week, month and year averages divide by the number of rows with a reading, not by 7. Example:
            // rows of 70, 80 and 90 give 240 / 3 = 80 bpm. The day tab has already shown its figures in
            // loadValues. When the total is zero, both stats show the no-value text.
            if (Float.compare(totalStep, (float) 0) != 0) {

                if (GRAPH_CURRENT != 1) {
                    // Integer division truncates: readings of 70, 80 and 95 give 245 / 3 = 81. A
                    // nonzero total means at least one row was counted, so the divisor here is at
                    // least 1.
                    avgValueGraph = totalStep / rowsWithReadings;
                    showStat(avgValueGraph + " bpm", "");
                }


            } else {
                // For the day tab this replaces what loadValues showed when every reading was
                // zero, such as a max of 0 bpm.
                showStat(getResources().getString(R.string.no_value), getResources().getString(R.string.no_value));

            }

            Bundle globalKeyValueForColorChart = new Bundle();

            // Replaced by an empty list when every point is zero, e.g. a week made only of padded
            // zeros, so the chart receives no points.
            listGraph  = checkAndGetValidList(listGraph, "key_graph_type_hr");
            heartRateGroupModel.setHeartRateModelArrayList(listGraph);
            globalKeyValueForColorChart.putParcelable("key_heart_rate_logged", heartRateGroupModel);
            globalKeyValueForColorChart.putString("key_graph_type", "key_graph_type_hr");
            // avgValueGraph is sent both as the selection type and as the average. It is the shown
            // tab's average, or the last one set when that tab has no reading.
            globalKeyValueForColorChart.putInt("key_graph_selection_type", avgValueGraph);
            // Tells the chart helper which of the four tabs to lay out.
            globalKeyValueForColorChart.putInt("key_graph_sub_type", GRAPH_CURRENT);
            globalKeyValueForColorChart.putInt("key_avg_value", avgValueGraph);
            globalKeyValueForColorChart.putInt("StepCount", interval);

            // The helper reads everything it needs from this bundle; the points go in wrapped in
            // heartRateGroupModel, the same object reused on every call.
            HChartGraphsHelper chartGraphsHelper = new HChartGraphsHelper(globalKeyValueForColorChart, "key_graph_type_hr", getActivity(), null);

            hiChartView.setOptions(chartGraphsHelper.initData());
            // Redraws the view with the options just set.
            hiChartView.reload();

        } catch (Exception e) {
            // Any failure, including a JSON or date parse error in any branch, is only logged, and
            // nothing is shown to the user.
            CommonMethods.printStackTrace(e);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports the screen visit only while the fragment is attached to an activity.
        if (getActivity() != null)
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Tracker", "", "Heart_Rate_Detail"));
    }

    /**
     * gp holds the day's points and date is the same yyyy-MM-dd string the day query used; an
     * empty list shows the no-value text in both rows.
     */
    public final void loadValues(ArrayList gp, String date) {
        int maxValue;
        int avgValue;
        if (gp.size() > 0) {
            maxValue = findMax(gp);
            // The average comes from the database rather than from gp, is cut to int, and is
            // stored for the chart bundle.
            avgValue = (int) db.getAvgValueHRDaily(date);
            avgValueGraph = avgValue;

            showStat(avgValue + " bpm", maxValue + " bpm");
        } else {
            showStat(getResources().getString(R.string.no_value), getResources().getString(R.string.no_value));
        }
    }

    /**
     * Returns the same list object, cleared when every point is zero, e.g. seven padded zero days;
     * an empty list passes through unchanged, as does any list under another graph type string.
     */
    public final ArrayList checkAndGetValidList(ArrayList listGraph, String hrGraphType) {
        switch (hrGraphType) {
            case "key_graph_type_hr":
                int totalVals = listGraph.size();
                int hrVal = 0;
                for (int i = 0; i < totalVals; i++) {
                    HeartRateModel graphDataModel = (HeartRateModel) listGraph.get(i);
                    if (graphDataModel.getHeartRate() == 0) {
                        ++hrVal;
                    }
                }
                if (totalVals == hrVal) {
                    listGraph.clear();
                }
                break;
        }
        return listGraph;
    }

    /**
     * Starts from 0, so an empty list or one with no positive reading gives 0; every element must
     * be a HeartRateModel or the loop throws ClassCastException.
     */
    public final int findMax(ArrayList gp) {
        int maxT = 0;
        for (HeartRateModel g : (ArrayList<HeartRateModel>) gp) {
            if (g.getHeartRate() > maxT) {
                maxT = g.getHeartRate();
            }
        }
        return maxT;
    }


    /**
     * The day tab shows two rows, max first and average second. The other tabs hide the max row
     * and ignore maxdata. Both texts go through getDualStyledText, and rows three to five are not
     * touched here.
     */
    public void showStat(String avgdata, String maxdata) {
        if (GRAPH_CURRENT == 1) {
            tableRow1.setVisibility(View.VISIBLE);
            lblSummary1.setText(getResources().getString(R.string.max_hr));
            txtSummary1.setText(CommonMethods.getDualStyledText(maxdata));
            divider1.setVisibility(View.VISIBLE);

            tableRow2.setVisibility(View.VISIBLE);
            lblSummary2.setText(getResources().getString(R.string.average_hr));
            txtSummary2.setText(CommonMethods.getDualStyledText(avgdata));
            divider2.setVisibility(View.VISIBLE);

        } else {
            tableRow1.setVisibility(View.GONE);
            tableRow2.setVisibility(View.VISIBLE);
            lblSummary2.setText(getResources().getString(R.string.average_hr));
            txtSummary2.setText(CommonMethods.getDualStyledText(avgdata));
            divider2.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Shows the previous icon when the joining date is before the selected date
     * and the next icon when the selected date is before today.
     *
     * @param calendarCurrent selected date
     */
    public final void updateVisibilityPrevNextIcon(Calendar calendarCurrent) {
        // The join date is stored in preferences as a yyyy-MM-dd string.
        String tempDate = (String) CommonMethods.getPreferences(getActivity(), "joinedSinceNew", 2);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date firstDate = null, secondDate = null, currentDate = null;
        Calendar calendFirst = Calendar.getInstance();

        try {
            firstDate = format.parse(tempDate);
            calendFirst.setTime(firstDate);
            secondDate = calendarCurrent.getTime();
            currentDate = Calendar.getInstance().getTime();

        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        }
        // Previous shows only when the join date is strictly before the selected date, and next
        // shows only when the selected date is before the current instant.
        if (firstDate.before(secondDate)) {
            ivPrevious.setVisibility(View.VISIBLE);
        } else {
            ivPrevious.setVisibility(View.INVISIBLE);
        }

        if (secondDate.before(currentDate)) {
            ivNext.setVisibility(View.VISIBLE);
        } else {
            ivNext.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Copies a Calendar day constant into defaultDateCalendar's first day of week; a value outside
     * SUNDAY to SATURDAY changes nothing.
     */
    public final void setPrefDayToCalender(int prefFistDayOfWeek) {
        switch (prefFistDayOfWeek) {
            case Calendar.SUNDAY: {
                defaultDateCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
                break;
            }
            case Calendar.MONDAY: {
                defaultDateCalendar.setFirstDayOfWeek(Calendar.MONDAY);
                break;
            }
            case Calendar.TUESDAY: {
                defaultDateCalendar.setFirstDayOfWeek(Calendar.TUESDAY);
                break;
            }
            case Calendar.WEDNESDAY: {
                defaultDateCalendar.setFirstDayOfWeek(Calendar.WEDNESDAY);
                break;
            }
            case Calendar.THURSDAY: {
                defaultDateCalendar.setFirstDayOfWeek(Calendar.THURSDAY);
                break;
            }
            case Calendar.FRIDAY: {
                defaultDateCalendar.setFirstDayOfWeek(Calendar.FRIDAY);
                break;
            }
            case Calendar.SATURDAY: {
                defaultDateCalendar.setFirstDayOfWeek(Calendar.SATURDAY);
                break;
            }
        }
    }

    public final ArrayList calculateStartEndDateWeek(SimpleDateFormat dateFormat, Calendar calander1) {
        //Setting the date to the given date
        ArrayList<String> mDateWeekDisplay = new ArrayList<>();
        calander1.set(calander1.get(Calendar.YEAR), calander1.get(Calendar.MONTH), calander1.get(Calendar.DATE));

        // Move back to the preferred first day of the week
        Calendar startWeek = (Calendar) calander1.clone();
        startWeek.setFirstDayOfWeek(prefFistDayOfWeek);


        // Steps from the current weekday to the preferred first day. Example: Wednesday (4) with
        // Monday first (2) gives -2, which lands on Monday. When called from setUpGraph the
        // calendar already sits on the preferred day, so diff is 0.
        int diff = startWeek.getFirstDayOfWeek() - startWeek.get(Calendar.DAY_OF_WEEK);
        startWeek.add(Calendar.DAY_OF_WEEK, diff);


        //And add six days to the end date
        Calendar endWeek = (Calendar) startWeek.clone();

        endWeek.add(Calendar.DAY_OF_YEAR, 6);
        // Side effect shared with setUpGraph: the selected date becomes the week's first day.
        defaultDateCalendar = Calendar.getInstance();
        defaultDateCalendar.setTime(startWeek.getTime());
        //Start Date
        String dateWeek1 = dateFormat.format(startWeek.getTime());

        String dateWeek2 = dateFormat.format(endWeek.getTime());
        // An end after now is clipped to today: a week starting Monday and viewed on Wednesday
        // queries Monday through Wednesday.
        if (endWeek.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()){
            dateWeek2 = dateFormat.format(Calendar.getInstance().getTime());
        }

        //End Date
        mDateWeekDisplay.add(dateWeek1);
        mDateWeekDisplay.add(dateWeek2);
        return mDateWeekDisplay;
    }

    @Override
    public void onClick(View v) {
        // Previous and next step by the current tab's unit and redraw the same tab. The week moves
        // both calendars because calenderWeek drives the query. Setting the navigation flag keeps
        // setUpGraph from pulling a future week back.
        if (v.getId() == R.id.ivPrevious) {
            isNavigationClick = true;
            switch (GRAPH_CURRENT) {
                case 1: {
                    defaultDateCalendar.add(Calendar.DATE, -1);
                    break;
                }
                case 2: {
                    calenderWeek.add(Calendar.DATE, -7);
                    defaultDateCalendar.add(Calendar.DATE, -7);
                    break;
                }
                case 3: {
                    defaultDateCalendar.add(Calendar.MONTH, -1);
                    break;
                }
                case 4: {
                    defaultDateCalendar.add(Calendar.YEAR, -1);
                    break;
                }
            }
            setUpGraph(GRAPH_CURRENT);
        }
        else if (v.getId() == R.id.ivNext) {
            isNavigationClick = true;
            switch (GRAPH_CURRENT) {
                case 1: {
                    defaultDateCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    break;
                }
                case 2: {

                    calenderWeek.add(Calendar.DATE, 7);
                    defaultDateCalendar.add(Calendar.DATE, 7);
                    break;
                }
                case 3: {
                    defaultDateCalendar.add(Calendar.MONTH, 1);
                    break;
                }
                case 4: {
                    defaultDateCalendar.add(Calendar.YEAR, 1);
                    break;
                }
            }
            setUpGraph(GRAPH_CURRENT);
        }
        else if (v.getId() == R.id.btnToday) {
            // Each tab button clears the navigation flag and returns to the present before
            // drawing.
            isNavigationClick  = false ;
            defaultDateCalendar.setTime(Calendar.getInstance().getTime());
            setUpGraph(1);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context,0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("HR","Daily"));

        }
        else if (v.getId() == R.id.btnWeek) {
            isNavigationClick  = false ;
            // A fresh calendar discards earlier week navigation before both calendars are set to
            // calendarToday.
            calenderWeek = Calendar.getInstance();
            defaultDateCalendar.setTime(calendarToday.getTime());
            calenderWeek.setTime(calendarToday.getTime());

            setUpGraph(2);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context,0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("HR","Weekly"));

        }
        else if (v.getId() == R.id.btnMonth) {
            isNavigationClick  = false ;
            defaultDateCalendar.setTime(Calendar.getInstance().getTime());
            setUpGraph(3);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context,0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("HR","Monthly"));

        }
        else if (v.getId() == R.id.btnYear) {
            isNavigationClick  = false ;
            defaultDateCalendar.setTime(Calendar.getInstance().getTime());
            setUpGraph(4);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context,0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("HR","Yearly"));

        }else if (v.getId()==R.id.actionHelp){

                CommonMethods.printLog("e",TAG,"Help Clicked");
            // Depends on onAttach having stored the listener.
            helpListener.onHelpIconClick();
        }

    }


    //Check Current Day/week/Month is Today's day/Week/Month or not
    public final boolean isDateValidForLatestPeriod() {
        boolean TODAY = true;
        Calendar calenderCurrent = Calendar.getInstance();
        String date = "";
        // Compares the selected date with now at the tab's granularity: the full date for day and
        // week, year and month for month, and the year alone for year. An unset tab returns false.
        switch (GRAPH_CURRENT) {
            case 1:
            case 2: {
                DateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                date = formatDate.format(defaultDateCalendar.getTime());
                String currentFormatDate = formatDate.format(calenderCurrent.getTime());
                if (!date.equalsIgnoreCase(currentFormatDate)) {
                    TODAY = false;
                }
                break;
            }
            case 3: {
                DateFormat formatDate = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
                date = formatDate.format(defaultDateCalendar.getTime());
                String currentFormatDate = formatDate.format(calenderCurrent.getTime());
                if (!date.equalsIgnoreCase(currentFormatDate)) {
                    TODAY = false;
                }
                break;
            }
            case 4: {
                DateFormat formatDate = new SimpleDateFormat("yyyy-", Locale.ENGLISH);
                date = formatDate.format(defaultDateCalendar.getTime());
                String currentFormatDate = formatDate.format(calenderCurrent.getTime());
                if (!date.equalsIgnoreCase(currentFormatDate)) {
                    TODAY = false;
                }
                break;
            }
            default: {
                TODAY = false;
                break;
            }
        }
        return TODAY;
    }

    public final void setCurrentGraphTab(int tabId) {
        //  initial color of the elements
        btnToday.setTextColor(Color.parseColor("#a7a7a7"));// DarkGray
        btnWeek.setTextColor(Color.parseColor("#a7a7a7"));// DarkGray
        btnMonth.setTextColor(Color.parseColor("#a7a7a7"));// DarkGray
        btnYear.setTextColor(Color.parseColor("#a7a7a7"));// DarkGray

        lineDaily.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineWeekly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineMonthly.setBackgroundColor(Color.parseColor("#f6f6f6"));
        lineYearly.setBackgroundColor(Color.parseColor("#f6f6f6"));

        // below line is to set the selected text color and tab indicator color

        switch (tabId) {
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
}
