/*
 * Shows a vital's logged readings as a chart for one day, week, month or year, with the period's
 * average and a scrollable list of records. The "vital_type" extra picks the vital: 1 means blood
 * glucose, any other value means HbA1c. onCreate binds views and listeners. Each onResume reloads
 * records from DatabaseHandler, makes sure a period toggle is checked, and starts paging from the
 * server through fetchData, which stores pages locally and redraws. setUpGraph reads the shared
 * fields GRAPH_CURRENT, selectionType, defaultDateCalendar and weekCalender, queries the database,
 * pads empty slots with zero points, sets the header and average texts, and passes a Bundle to
 * HChartGraphsHelper. The toggle, radio, previous/next and popup callbacks only change those
 * fields and call setUpGraph again.
 */
package com.galridex.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import android.widget.ToggleButton

import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.branoza.bluetoothplugin.BLEUtil
import com.branoza.bluetoothplugin.ble.BleManager
import com.galridex.ToolbarActivityNew
import com.galridex.adapters.BloodGlucoseStatsAdapter
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.constants.CommonApiCalls
import com.galridex.constants.CommonMethods
import com.galridex.generic.GenericUIActivity
import com.galridex.graph.hChartUtils.HChartGraphsHelper
import com.galridex.interfaces.GalriDexCheckChangeListener
import com.galridex.models.blood_glucose.BloodGlucoseGroupModel
import com.galridex.models.blood_glucose.BloodGlucoseModel
import com.galridex.models.blood_glucose.FetchBloodGlucoseResponse
import com.galridex.utils.UnitDateTime
import com.galridex.widgets.GalriDexButton
import com.galridex.widgets.GalriDexRadioGroup
import com.galridex.widgets.GalriDexTextView
import com.highsoft.highcharts.core.HIChartView
import com.network.NetworkManager
import com.network.REQUEST

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

import org.json.JSONArray

import retrofit2.Response

/**
 * The activity is its own listener for toolbar navigation, the four period toggles, the fasting/PP
 * radio group, scroll changes of the parent scroll view and long clicks from the adapter; onClick
 * is overridden from a supertype and is wired to the buttons in initListeners.
 */
class BloodGlucoseStatsActivity : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation, CompoundButton.OnCheckedChangeListener, GalriDexCheckChangeListener, ViewTreeObserver.OnScrollChangedListener, BloodGlucoseStatsAdapter.AdapterListener {
    lateinit var btnAddManually: GalriDexButton
    lateinit var tgBtnDaily: ToggleButton
    lateinit var tgBtnWeekly: ToggleButton
    lateinit var tgBtnMonthly: ToggleButton
    lateinit var tgBtnYearly: ToggleButton
    lateinit var rgType: GalriDexRadioGroup
    lateinit var ivPrevious: ImageView
    lateinit var ivNext: ImageView
    lateinit var tvDate: GalriDexTextView
    lateinit var tvValue: GalriDexTextView
    lateinit var tvUnit: GalriDexTextView
    lateinit var tvHeader: GalriDexTextView
    lateinit var tvNoRecords: GalriDexTextView
    lateinit var rvRecords: RecyclerView
    lateinit var svParent: NestedScrollView
    lateinit var listBloodGlucose: MutableList<BloodGlucoseModel>
    lateinit var bloodGlucoseStatsAdapter: BloodGlucoseStatsAdapter
    lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Read from the "vital_type" extra with 1 as default; 1 selects blood glucose, any other value
     * HbA1c, and it is sent back to the server and database queries as the vital type.
     */
    var viewType = 1

    // 1 = fasting, 2 = PP/Random
    var selectionType = 1

    lateinit var blood_glucose_stats_btn_sync_gardarex: GalriDexButton
    /**
     * Period on screen: 1 day, 2 week, 3 month, 4 year. initViews seeds 1 for blood glucose and 3
     * for HbA1c, whose daily and weekly toggles are hidden; setUpGraph rewrites it in each case,
     * and previous/next step by it.
     */
    var GRAPH_CURRENT = 0
    lateinit var hiChartView: HIChartView
    /**
     * Chart points for the current period; setUpGraph clears it first, then fills and pads it, and
     * checkAndGetValidList may empty it before it is handed to the chart.
     */
    var listGraph = ArrayList<BloodGlucoseModel>()
    /**
     * Recreated in initData; setUpGraph puts listGraph into it and passes it to the chart bundle
     * as a Parcelable.
     */
    lateinit var bloodGlucoseGroupModel: BloodGlucoseGroupModel
    /**
     * First day of the week, taken from the "Monday" preference through
     * CommonMethods.getStartWeek; it stays at its last value when the preference is not an Int.
     */
    var prefFistDayOfWeek: Int = 0
    /**
     * Anchor date for the weekly view. It is reset to now whenever a toggle changes and moved by
     * seven days together with defaultDateCalendar on previous/next.
     */
    var weekCalender: Calendar = Calendar.getInstance()
    lateinit var txtSummary1: GalriDexTextView
    lateinit var lblSummary1:GalriDexTextView
    lateinit var llStats: LinearLayout
    /**
     * Page index sent with the next fetch; each successful response replaces it with the server's
     * value.
     */
    var pagination = 0
    /**
     * Keeps fetchData to one request at a time; both onSuccess and onFailure clear it.
     */
    var isLoading = false
    /**
     * Counts follow-up fetches chained from onSuccess; the chain stops once it reaches 20.
     */
    var fetchRetries = 0
    /**
     * Date of the period on screen. initData and every toggle change reset it to now. setUpGraph
     * moves it to the start of the week in weekly view and to the last day of the month in monthly
     * view.
     */
    lateinit var defaultDateCalendar: Calendar
    lateinit var toolbar: Toolbar
    /**
     * Set on the first scroll event that lands exactly on the bottom, so repeated events at the
     * bottom do not fetch again until a scroll leaves it.
     */
    var isRepeat = false
    lateinit var db: DatabaseHandler
    /**
     * Title of the vital, passed to the chart bundle as "SubType".
     */
    lateinit var graphfor: String
    /**
     * vital_type must be read before initViews, because initViews picks the toolbar title,
     * analytics page and starting GRAPH_CURRENT from it; loading data is left to onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blood_glucose_stats)
        viewType = intent.getIntExtra("vital_type", 1)
        blood_glucose_stats_btn_sync_gardarex = findViewById(R.id.blood_glucose_stats_btn_sync_gardarex)
        lblSummary1 = findViewById(R.id.lblSummary1) as GalriDexTextView;
        txtSummary1 = findViewById(R.id.txtSummary1) as GalriDexTextView
        llStats = findViewById(R.id.llStats) as LinearLayout
        initViews()
        initListeners()
    }

    /**
     * Running initData here means that returning from the log or edit screen reloads the list,
     * redraws the graph and restarts the server fetch.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }


    /**
     * Binds the views, sets the toolbar title and records the screen visit for the chosen vital.
     * Analytics exceptions are only printed, so a failure there does not stop the screen from
     * opening.
     */
    fun initViews() {
        toolbar = findViewById(R.id.toolbar)
        tgBtnDaily = findViewById(R.id.blood_glucose_stats_tb_daily)
        tgBtnWeekly = findViewById(R.id.blood_glucose_stats_tb_weekly)
        tgBtnMonthly = findViewById(R.id.blood_glucose_stats_tb_monthly)
        tgBtnYearly = findViewById(R.id.blood_glucose_stats_tb_yearly)
        rgType = findViewById(R.id.blood_glucose_stats_rg_type)
        ivPrevious = findViewById(R.id.blood_glucose_stats_iv_previous)
        ivNext = findViewById(R.id.blood_glucose_stats_iv_next)
        tvDate = findViewById(R.id.blood_glucose_stats_tv_date)
        tvHeader = findViewById(R.id.blood_glucose_stats_tv_value_header)
        tvValue = findViewById(R.id.blood_glucose_stats_tv_value)
        tvUnit = findViewById(R.id.blood_glucose_stats_tv_unit)
        tvNoRecords = findViewById(R.id.blood_glucose_stats_tv_no_records)
        rvRecords = findViewById(R.id.blood_glucose_stats_rv_records)
        svParent = findViewById(R.id.blood_glucose_stats_sv)
        btnAddManually = findViewById(R.id.blood_glucose_stats_btn_add_manually)
        hiChartView = findViewById(R.id.area)
        if (viewType == 1) {
            graphfor = "Blood Glucose"
            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.blood_glucose_level))
            try {
                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Feed_Blood_Glucose", "", "Log"))
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
            // Blood glucose opens on the daily toggle; initData checks the toggle that matches
            // this value.
            GRAPH_CURRENT = 1
        } else {
            graphfor = "HbA1c"
            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.hba1c_level_title))
            try {
                ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Feed_HbA1c", "", "Log"))
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
            // HbA1c opens on the monthly toggle, because initData hides the daily and weekly
            // toggles for it.
            GRAPH_CURRENT = 3
        }
        // The sync button is shown only when a gardarex address is saved.
        val gardarexMac = CommonMethods.getPreferences(this, "gardarex_mac", 2) as String
        if (TextUtils.isEmpty(gardarexMac)) {
            blood_glucose_stats_btn_sync_gardarex.visibility = View.GONE
        } else {
            blood_glucose_stats_btn_sync_gardarex.visibility = View.VISIBLE
        }
        // Created once and reused by each call to setRecyclerViewAdapter.
        mLayoutManager = LinearLayoutManager(this)
    }

    /**
     * Each toggle gets both listeners. A click sets the toggle to checked in onClick, and the
     * checked-change callback unchecks the others and draws. Tapping the active toggle therefore
     * flips it off and straight back on, which redraws from the current period.
     */
    fun initListeners() {
        setNavigationListener(this)
        btnAddManually.setOnClickListener(this)
        blood_glucose_stats_btn_sync_gardarex.setOnClickListener(this)
        tgBtnDaily.setOnCheckedChangeListener(this)
        tgBtnWeekly.setOnCheckedChangeListener(this)
        tgBtnMonthly.setOnCheckedChangeListener(this)
        tgBtnYearly.setOnCheckedChangeListener(this)
        tgBtnDaily.setOnClickListener(this)
        tgBtnWeekly.setOnClickListener(this)
        tgBtnMonthly.setOnClickListener(this)
        tgBtnYearly.setOnClickListener(this)
        rgType.setCheckChangeListener(this)
        ivNext.setOnClickListener(this)
        ivPrevious.setOnClickListener(this)
        // The observer reports every scroll of the parent view; onScrollChanged uses it to load
        // the next page.
        svParent.viewTreeObserver.addOnScrollChangedListener(this)
    }

    /**
     * Starts each resume from today with a fresh group model, reloads local records for the vital,
     * checks a period toggle when none is checked, shows the list, and then fetches from the
     * server.
     */
    fun initData() {
        defaultDateCalendar = Calendar.getInstance()
        db = DatabaseHandler.getInstance(this)
        bloodGlucoseGroupModel = BloodGlucoseGroupModel()
        if (viewType == 1) {
            tvHeader.setText(R.string.blood_glucose_stats_average_blood_glucose)
            tvUnit.setText(R.string.blood_glucose_unit)
            listBloodGlucose = DatabaseHandler.getInstance(applicationContext).getBloodGlucoseRecords(selectionType)
            // With no fasting records the radio group is moved to its right item and selectionType
            // set to 2 before the first graph is drawn.
            if (listBloodGlucose.size == 0) { // no fasting, check for random
                selectionType = 2
                rgType.setSelection(GalriDexRadioGroup.RADIO_GROUP_ITEM.RADIO_BUTTON_RIGHT)
            }
        } else {
            // HbA1c has no daily or weekly view and no fasting/PP split, so these controls are
            // hidden.
            tgBtnDaily.visibility = View.GONE
            tgBtnWeekly.visibility = View.GONE
            rgType.visibility = View.GONE
            tvHeader.setText(R.string.blood_glucose_stats_average_hba1c)
            tvUnit.setText(R.string.hba1c_unit)
            listBloodGlucose = DatabaseHandler.getInstance(applicationContext).getHbA1cRecords()
        }
        // On the first resume no toggle is checked, and checking the default one fires
        // onCheckedChanged, which draws. On later resumes the toggle stays as it was and the graph
        // is redrawn directly for GRAPH_CURRENT.
        if (!tgBtnDaily.isChecked && !tgBtnWeekly.isChecked && !tgBtnMonthly.isChecked && !tgBtnYearly.isChecked) {
            when (GRAPH_CURRENT) {
                1 -> tgBtnDaily.isChecked = true
                2 -> tgBtnWeekly.isChecked = true
                3 -> tgBtnMonthly.isChecked = true
                4 -> tgBtnYearly.isChecked = true
            }
        } else {
            setUpGraph(GRAPH_CURRENT)
        }
        // Local records are shown at once; fetchData then adds server pages and refreshes the
        // list.
        setRecyclerViewAdapter()
        fetchData()
    }

    /**
     * Builds a new adapter over the current listBloodGlucose each time and shows the "no records"
     * text for an empty list. Nested scrolling is off so the list scrolls with the
     * NestedScrollView, whose bottom triggers paging.
     */
    fun setRecyclerViewAdapter() {
        if (listBloodGlucose.isEmpty()) {
            tvNoRecords.visibility = View.VISIBLE
        } else {
            tvNoRecords.visibility = View.GONE
        }
        rvRecords.layoutManager = mLayoutManager
        rvRecords.setHasFixedSize(false)
        rvRecords.isNestedScrollingEnabled = false
        bloodGlucoseStatsAdapter = BloodGlucoseStatsAdapter(this, listBloodGlucose, this)
        rvRecords.adapter = bloodGlucoseStatsAdapter
    }

    /**
     * Returns the week holding cal_ as two strings in sdf's format, start at index 0 and end at
     * index 1, and moves defaultDateCalendar to the week's start as a side effect. cal_ must be
     * non-null.
     */
    fun calculateStartEndDateWeek(sdf: SimpleDateFormat, cal_: Calendar?): ArrayList<String?> {
        val cal = cal_
        val shareDateIds = ArrayList<String?>()
        cal!![cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)] = cal.get(Calendar.DAY_OF_MONTH)
        val beginningOfWeekCal = cal.clone() as Calendar
        beginningOfWeekCal.firstDayOfWeek = prefFistDayOfWeek
        // diff walks back or forward to the first day of the week. With Monday (2) as first day, a
        // Thursday (5) gives -3, three days back, and a Sunday (1) gives +1. In the setUpGraph
        // path weekCalender already sits on that weekday, so diff is 0.
        val diff = beginningOfWeekCal.firstDayOfWeek - beginningOfWeekCal[Calendar.DAY_OF_WEEK]
        beginningOfWeekCal.add(Calendar.DAY_OF_WEEK, diff)
        val endOfWeekCal = beginningOfWeekCal.clone() as Calendar
        // Six days after the start gives a seven-day span, such as Monday to Sunday.
        endOfWeekCal.add(Calendar.DAY_OF_YEAR, 6)
        // From here on isDateValidForLatestPeriod and the previous/next arrows see the week's
        // start date.
        defaultDateCalendar = Calendar.getInstance()
        defaultDateCalendar.time = beginningOfWeekCal.time
        val startDateOfWeek: String = sdf.format(beginningOfWeekCal.time)
        // the week never ends after today
        val endDateOfWeek: String = if (endOfWeekCal.timeInMillis > Calendar.getInstance().timeInMillis) {
            sdf.format(Calendar.getInstance().time)
        } else {
            sdf.format(endOfWeekCal.time)
        }
        // setUpGraph reads the start from index 0 and the end from index 1.
        shareDateIds.add(startDateOfWeek)
        shareDateIds.add(endDateOfWeek)
        return shareDateIds
    }

    /**
     * Redraws everything for period graphWeekOrMonth (1 day, 2 week, 3 month, 4 year): queries the
     * database, builds padded chart points, sets the date, header, average and summary texts, and
     * loads chart options. Any exception is only printed and ends the redraw, after listGraph has
     * already been cleared.
     */
    fun setUpGraph(graphWeekOrMonth: Int) {
        listGraph.clear()
        // "#.#" rounds to at most one decimal; it is applied to the parsed records and to the
        // averages.
        val df = DecimalFormat("#.#")
        try {

            // The first-day-of-week preference is read on every redraw, so a change to it applies
            // on the next draw.
            val raw = CommonMethods.getPreferences(this, "Monday", 1)
            if (raw is Int) {
                prefFistDayOfWeek = raw.toInt()
                prefFistDayOfWeek = CommonMethods.getStartWeek(prefFistDayOfWeek)
            }
            var stringFromServer = ""
            val sdfServer = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            var strDate: String = ""
            var strLabel: String = ""
            var weekDaysArray: ArrayList<String?>? = null
            // Arrow visibility is set from the date before the period case runs; the branches
            // below may override ivNext again for the latest period.
            updateVisibilityPrevNextIcon(defaultDateCalendar)
            // Only the monthly branch reads this, as the number of week rows it requests and
            // reads.
            var NoOfPoints = 6
            when (graphWeekOrMonth) {
                1 -> {
                    GRAPH_CURRENT = 1
                    // The daily query is keyed by the day in yyyy-MM-dd.
                    strLabel = sdfServer.format(defaultDateCalendar.time)
                }
                2 -> {
                    GRAPH_CURRENT = 2
                    val sdf_ser = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    // Moves weekCalender to the preferred weekday of its week. If that lands in
                    // the future it goes back seven days, so the week shown never starts after
                    // today.
                    weekCalender.set(Calendar.DAY_OF_WEEK, prefFistDayOfWeek)
                    setPrefDayToCalender(prefFistDayOfWeek)
                    if (weekCalender.time.time > System.currentTimeMillis()) {
                        weekCalender.add(Calendar.DAY_OF_MONTH, -7)
                    }
                    weekDaysArray = calculateStartEndDateWeek(sdf_ser, weekCalender)
                    val mStartDate = weekDaysArray[0]
                    val mEndDate = weekDaysArray[1]
                    // The weekly key is a BETWEEN fragment from 00:00:01 on the first day to
                    // 23:59:59 on the last, which getLoggedBloodGlucoseByGraphType receives as
                    // strLabel.
                    strLabel = "BETWEEN '$mStartDate 00:00:01' AND '$mEndDate 23:59:59'"
                    NoOfPoints = 6
                }
                3 -> {
                    GRAPH_CURRENT = 3
                    val month = defaultDateCalendar[Calendar.MONTH]
                    val year = defaultDateCalendar[Calendar.YEAR]
                    // One more than the weeks the month spans; a month whose days touch five
                    // calendar weeks yields 6 rows.
                    NoOfPoints = defaultDateCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH) + 1
                    val dateTime = GregorianCalendar(year, month, 1)
                    val c = Date(dateTime.time.time)
                    strDate = sdfServer.format(c)
                    defaultDateCalendar = Calendar.getInstance()
                    defaultDateCalendar.time = c
                    val startDayOfCurrentMonth = defaultDateCalendar[Calendar.DAY_OF_WEEK]
                    // Calendar.SATURDAY is 7, so this is a 0 to 6 offset between the month's first
                    // weekday and the preferred first day of the week. With Monday (2) first and a
                    // month starting on Wednesday (4): 2 + 7 - 4 = 5, and 5 % 7 = 5. A month
                    // starting on the preferred day gives 7 % 7 = 0.
                    val add = prefFistDayOfWeek + Calendar.SATURDAY - startDayOfCurrentMonth
                    var startWeekDayOffset = add % Calendar.SATURDAY

                    // move to the last day of the month
                    defaultDateCalendar.add(Calendar.MONTH, 1)
                    defaultDateCalendar.add(Calendar.DAY_OF_MONTH, -1)
                    // The monthly query runs here with the first of the month, which is why the
                    // shared query below skips GRAPH_CURRENT 3.
                    stringFromServer = db.getLoggedBloodGlucoseByMonth(viewType, selectionType, strDate, NoOfPoints, startWeekDayOffset)
                    val sdf_startDate = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
                    // defaultDateCalendar is left on the month's last day; the latest-period check
                    // and the headers compare it by month and year.
                    strLabel = sdf_startDate.format(defaultDateCalendar.time)
                }
                4 -> {
                    GRAPH_CURRENT = 4
                    val sdf_startDate = SimpleDateFormat("yyyy", Locale.ENGLISH)
                    // The yearly query is keyed by the four-digit year.
                    strLabel = sdf_startDate.format(defaultDateCalendar.time)
                    NoOfPoints = 6
                }
            }

            // Day, week and year share one query, keyed by strLabel and the period number.
            if (GRAPH_CURRENT != 3) {
                stringFromServer = db.getLoggedBloodGlucoseByGraphType(viewType, selectionType, strLabel, GRAPH_CURRENT)
            }

            // The query result must be a JSON array string; anything else throws and ends the
            // redraw in the catch below.
            val arr = JSONArray(stringFromServer)
            var SUMOFGLUCOSE = 0.0
            // Counts monthly weeks with a nonzero level, so the monthly average can leave out
            // empty weeks.
            var lLength = 0

            when (graphWeekOrMonth) {
                1 -> {
                    // Each record's logDate is parsed as yyyy-MM-dd HH:mm:ss and its two-digit
                    // hour becomes its x label and its entry in listCheck.
                    val localDateFormat = SimpleDateFormat("HH", Locale.ENGLISH)
                    val hourlables = resources.getStringArray(R.array.hour_array)
                    val listCheck = ArrayList<String>()

                    for (i in 0 until arr.length()) {
                        val `object` = arr.getJSONObject(i)
                        val dto = CommonMethods.getBloodGlucoseModelByJsonObject(df, `object`)
                        if (dto != null) {
                            val loggedDate = `object`.optString("logDate")
                            val stDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(loggedDate)
                            val strDate = localDateFormat.format(stDate)
                            listCheck.add(strDate)
                            dto.setGraphDisplayXAxis(strDate)
                            listGraph.add(dto)
                            SUMOFGLUCOSE += dto.getLevel()
                        }
                    }
                    // For every hour label with no record, a zero point is inserted at that
                    // label's index. The points stay in hour order when the records come back in
                    // ascending hour and hour_array lists the hours in order. Nothing is padded
                    // when there are no records.
                    if (listGraph.size > 0) {
                        for (i in hourlables.indices) {
                            if (!listCheck.contains(hourlables[i])) {
                                val dto = BloodGlucoseModel()
                                dto.setLevel(0.0)
                                dto.setGraphDisplayXAxis(hourlables[i])
                                listGraph.add(i, dto)
                                listCheck.add(hourlables[i])
                            }
                            // only a few hours get an axis label
                            val axisLabel = when (i) {
                                6 -> "06AM"
                                12 -> "12PM"
                                18 -> "06PM"
                                else -> ""
                            }
                            // This overwrites every x label, including those of real records; only
                            // listCheck still holds the hours, and the chart shows text only at
                            // indices 6, 12 and 18.
                            listGraph[i].setGraphDisplayXAxis(axisLabel)
                        }
                    }
                    // The day on screen is compared with today; today reads "Today" and hides the
                    // next arrow.
                    if (isDateValidForLatestPeriod()) {
                        tvDate.text = "Today"
                        ivNext.visibility = View.INVISIBLE
                    } else {
                        tvDate.text = UnitDateTime.getDisplayDate(defaultDateCalendar.time)
                        ivNext.visibility = View.VISIBLE
                    }
                    val dateDispalyed = UnitDateTime.getDisplayDate(defaultDateCalendar.time)
                    var strLabelAvg = dateDispalyed

                    // Dates other than "Today" or "Yesterday" get an "on " prefix, so headers read
                    // like "Average Fasting Today" or "Average Fasting on " plus the display date.
                    if (strLabelAvg != null) {
                        if (!strLabelAvg.contains("Yesterday") && !strLabelAvg.contains("Today")) {
                            strLabelAvg = "on $strLabelAvg"
                        }
                    }

                    if (viewType == 1) {
                        if (selectionType == 1) {
                            tvHeader.text = "Average Fasting $strLabelAvg"
                            lblSummary1.text = resources.getString(R.string.avg_fasting)
                        } else {
                            tvHeader.text = "Average Postprandial $strLabelAvg"
                            lblSummary1.text = resources.getString(R.string.avg_Postprandial)
                        }
                    } else {
                        tvHeader.text = "Average HbA1c $strLabelAvg"
                        lblSummary1.text = resources.getString(R.string.avg_hba1c)
                    }
                }
                2 -> {
                    // Each weekly record's x label is its index in the result. listOfLabels
                    // collects each record's date through getDateInDDMMYYYY, and the padding loop
                    // below matches the week's days against it.
                    val listCheck = ArrayList<String>()
                    val listOfLabels = ArrayList<String>()
                    for (i in 0 until arr.length()) {
                        val `object` = arr.getJSONObject(i)
                        val dto = CommonMethods.getBloodGlucoseModelByJsonObject(df, `object`)
                        dto.setGraphDisplayXAxis(i.toString())
                        listGraph.add(dto)
                        val date = `object`.optString("logDate")
                        listCheck.add(date)
                        listOfLabels.add(CommonMethods.getDateInDDMMYYYY(date))
                        SUMOFGLUCOSE += dto.getLevel()
                    }
                    // The week's start from calculateStartEndDateWeek seeds seven consecutive
                    // yyyy-MM-dd strings, for example Monday through the following Sunday.
                    val firstDayOfWeek = weekDaysArray!![0]!!
                    val calendar = Calendar.getInstance()
                    calendar.time = sdfServer.parse(firstDayOfWeek)
                    val weekdays = Array(7) { "" }
                    var tempDay = firstDayOfWeek
                    for (i in 0..6) {
                        weekdays[i] = tempDay
                        calendar.add(Calendar.DAY_OF_MONTH, 1)
                        val dateRepresentation = calendar.time
                        tempDay = sdfServer.format(dateRepresentation)
                    }
                    // fill the days without a record with empty points
                    for (i in 0..6) {
                        if (!listOfLabels.contains(weekdays[i])) {
                            val dto = BloodGlucoseModel()
                            dto.setLevel(0.0)
                            // A zero point is inserted at the day's index and the day is added to
                            // listOfLabels, so after this loop listOfLabels holds all seven days
                            // of the week.
                            listGraph.add(i, dto)
                            listCheck.add(weekdays[i])
                            listOfLabels.add(weekdays[i])
                        }
                    }

                    calendar.time = Calendar.getInstance().time
                    // Since the padded labels hold every day of the week, this matches when today
                    // lies in the week on screen; the week then reads "This Week" and the next
                    // arrow is hidden.
                    if (listOfLabels.contains(sdfServer.format(calendar.time))) {
                        tvDate.text = "This Week"
                        if (viewType == 1) {
                            if (selectionType == 1) {
                                tvHeader.text = "Average Fasting This Week"
                                lblSummary1.text = resources.getString(R.string.avg_fasting)
                            } else {
                                tvHeader.text = "Average Postprandial This Week"
                                lblSummary1.text = resources.getString(R.string.avg_Postprandial)
                            }
                        } else {
                            tvHeader.text = "Average HbA1c This Week"
                            lblSummary1.text = resources.getString(R.string.avg_hba1c)
                        }
                        ivNext.visibility = View.INVISIBLE
                        ivPrevious.visibility = View.VISIBLE
                    } else {
                        // Older weeks show the full range with years in tvDate, such as "DD MMM
                        // YYYY - DD MMM YYYY", and a shorter range without years in the header,
                        // all upper-cased.
                        val sdf_dateonly = SimpleDateFormat("dd MMM", Locale.ENGLISH)
                        val sdf_dateMonth = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                        val startWeek = sdf_dateMonth.format(sdfServer.parse(weekdays[0]))
                            .uppercase(Locale.getDefault())
                        val endWeek = sdf_dateMonth.format(sdfServer.parse(weekdays[6]))
                            .uppercase(Locale.getDefault())
                        tvDate.text = "$startWeek - $endWeek"
                        if (viewType == 1) {

                            if (selectionType == 1) {
                                val startWeekMonth = sdf_dateonly.format(sdfServer.parse(weekdays[0]))
                                    .uppercase(Locale.getDefault())
                                val endWeekMonth =
                                    sdf_dateonly.format(sdfServer.parse(weekdays[6])).uppercase(
                                        Locale.getDefault()
                                    )
                                tvHeader.text = "Average Fasting from $startWeekMonth - $endWeekMonth"
                                lblSummary1.text = resources.getString(R.string.avg_fasting)
                            } else {
                                val startWeekMonth = sdf_dateonly.format(sdfServer.parse(weekdays[0]))
                                    .uppercase(Locale.getDefault())
                                val endWeekMonth =
                                    sdf_dateonly.format(sdfServer.parse(weekdays[6])).uppercase(
                                        Locale.getDefault()
                                    )
                                tvHeader.text =
                                    "Average Postprandial from $startWeekMonth - $endWeekMonth"
                                lblSummary1.text = resources.getString(R.string.avg_Postprandial)
                            }
                        } else {
                            lblSummary1.text = resources.getString(R.string.avg_hba1c)
                            val startWeekMonth = sdf_dateonly.format(sdfServer.parse(weekdays[0]))
                                .uppercase(Locale.getDefault())
                            val endWeekMonth = sdf_dateonly.format(sdfServer.parse(weekdays[6]))
                                .uppercase(Locale.getDefault())
                            tvHeader.text = "Average HbA1c from $startWeekMonth - $endWeekMonth"
                        }
                        ivNext.visibility = View.VISIBLE
                    }
                }
                3 -> {
                    // Reads exactly NoOfPoints entries by index, so the monthly query must return
                    // at least that many rows. The labels run "1st W", "2nd W", "3rd W", then "4th
                    // W", "5th W" and so on; i = 4 gives "5th W".
                    for (i in 0 until NoOfPoints) {
                        val `object` = arr.getJSONObject(i)
                        val dto = CommonMethods.getBloodGlucoseModelByJsonObject(df, `object`)
                        listGraph.add(dto)
                        when (i) {
                            0 -> dto.setGraphDisplayXAxis("1st W")
                            1 -> dto.setGraphDisplayXAxis("2nd W")
                            2 -> dto.setGraphDisplayXAxis("3rd W")
                            else -> dto.setGraphDisplayXAxis("" + (i + 1) + "th W")
                        }
                        // The level is compared as a float, so only weeks with a nonzero level
                        // count toward the monthly average.
                        if (dto.getLevel().toFloat().compareTo(0f) != 0) {
                            lLength++
                        }
                        SUMOFGLUCOSE += dto.getLevel()
                    }
                    // This compares year and month with today; the current month shows the
                    // this_month string and hides the next arrow.
                    if (isDateValidForLatestPeriod()) {
                        tvDate.text = getString(R.string.this_month)
                        if (viewType == 1) {
                            if (selectionType == 1) {
                                tvHeader.text = "Average Fasting This Month"
                                lblSummary1.text = resources.getString(R.string.avg_fasting)
                            } else {
                                tvHeader.text = "Average Postprandial This Month"
                                lblSummary1.text = resources.getString(R.string.avg_Postprandial)
                            }
                        } else {
                            tvHeader.text = "Average HbA1c This Month"
                            lblSummary1.text = resources.getString(R.string.avg_hba1c)
                        }
                        ivNext.visibility = View.INVISIBLE
                    } else {
                        // tvDate uses "MMM yyyy " with a trailing space, upper-cased; the header
                        // uses the same pattern without the space.
                        val sdf_dateMonth = SimpleDateFormat("MMM yyyy ", Locale.ENGLISH)
                        val dateDispalyed =
                            sdf_dateMonth.format(defaultDateCalendar.time).uppercase(
                                Locale.getDefault()
                            )
                        tvDate.text = dateDispalyed
                        if (viewType == 1) {
                            if (selectionType == 1) {
                                val sdf_dateMon = SimpleDateFormat("MMM yyyy", Locale.ENGLISH)
                                val avgmonth =
                                    sdf_dateMon.format(defaultDateCalendar.time).uppercase(
                                        Locale.getDefault()
                                    )
                                tvHeader.text = "Average Fasting in $avgmonth"
                                lblSummary1.text = resources.getString(R.string.avg_fasting)
                            } else {
                                val sdf_dateMon = SimpleDateFormat("MMM yyyy", Locale.ENGLISH)
                                val avgmonth =
                                    sdf_dateMon.format(defaultDateCalendar.time).uppercase(
                                        Locale.getDefault()
                                    )
                                tvHeader.text = "Average Postprandial in $avgmonth"
                                lblSummary1.text = resources.getString(R.string.avg_Postprandial)
                            }
                        } else {
                            lblSummary1.text = resources.getString(R.string.avg_hba1c)
                            val sdf_dateMon = SimpleDateFormat("MMM yyyy", Locale.ENGLISH)
                            val avgmonth =
                                sdf_dateMon.format(defaultDateCalendar.time).uppercase(Locale.getDefault())
                            tvHeader.text = "Average HbA1c in $avgmonth"
                        }
                        ivNext.visibility = View.VISIBLE
                    }
                }
                4 -> {
                    val sdf_month = SimpleDateFormat("MMM", Locale.ENGLISH)
                    val listCheck = ArrayList<String>()
                    // These must match the English "MMM" form of each logDate for padding to find
                    // the months already filled.
                    val monthLabels = arrayOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
                    for (i in 0 until arr.length()) {
                        val `object` = arr.getJSONObject(i)
                        val dto = CommonMethods.getBloodGlucoseModelByJsonObject(df, `object`)
                        if (dto != null) {
                            // DateFormat.parse reads from the start of the text, so a logDate with
                            // a time part still yields its month.
                            val month = sdf_month.format(sdfServer.parse(`object`.optString("logDate")))
                            listCheck.add(month)
                            dto.setGraphDisplayXAxis(month)
                            listGraph.add(dto)
                            SUMOFGLUCOSE += dto.getLevel()
                        }
                    }
                    // fill the months without a record with empty points
                    if (listGraph.size > 0) {
                        for (i in 0..11) {
                            if (!listCheck.contains(monthLabels[i])) {
                                val dto = BloodGlucoseModel()
                                dto.setLevel(0.0)
                                dto.setGraphDisplayXAxis(monthLabels[i])
                                // Missing months are inserted at their calendar index; the points
                                // end in January-to-December order when the records come back in
                                // month order.
                                listGraph.add(i, dto)
                                listCheck.add(monthLabels[i])
                            }
                        }
                    }
                    // This compares the year only; the current year reads "This Year" and hides
                    // the next arrow.
                    if (isDateValidForLatestPeriod()) {
                        tvDate.text = "This Year"
                        if (viewType == 1) {
                            if (selectionType == 1) {
                                tvHeader.text = "Average Fasting This Year"
                                lblSummary1.text = resources.getString(R.string.avg_fasting)
                            } else {
                                tvHeader.text = "Average Postprandial This Year"
                                lblSummary1.text = resources.getString(R.string.avg_Postprandial)
                            }
                        } else {
                            tvHeader.text = "Average HbA1c This Year"
                            lblSummary1.text = resources.getString(R.string.avg_hba1c)
                        }
                        ivNext.visibility = View.INVISIBLE
                    } else {
                        val currentYear = SimpleDateFormat("yyyy ", Locale.ENGLISH)
                        val currentYearForDate =
                            currentYear.format(defaultDateCalendar.time).uppercase(
                                Locale.getDefault()
                            )
                        tvDate.text = currentYearForDate
                        if (viewType == 1) {
                            if (selectionType == 1) {
                                // strLabel still holds the four-digit year set in the query step
                                // above.
                                tvHeader.text = "Average Fasting in $strLabel"
                                lblSummary1.text = resources.getString(R.string.avg_fasting)
                            } else {
                                tvHeader.text = "Average Postprandial in $strLabel"
                                lblSummary1.text = resources.getString(R.string.avg_Postprandial)
                            }
                        } else {
                            tvHeader.text = "Average HbA1c in $strLabel"
                            lblSummary1.text = resources.getString(R.string.avg_hba1c)
                        }
                        ivNext.visibility = View.VISIBLE
                    }
                }
            }

            var UIBloodGlucose: String
            // A zero sum covers both no records and only zero levels; the value shows "-" and the
            // summary shows no_value. llStats is made visible only in the other branch.
            if (SUMOFGLUCOSE.toFloat().compareTo(0f) == 0) {
                tvValue.text = "-"
                txtSummary1.text = resources.getString(R.string.no_value)
            } else {
                llStats.visibility = View.VISIBLE
                if (GRAPH_CURRENT == 3) {
                    // monthly average counts only weeks with a value
                    val sum = df.format(SUMOFGLUCOSE / lLength)
                    // Average over weeks with data: weeks of 120, 0 and 100 give 220 / 2 = 110.
                    // Blood glucose is shown as a whole number, so 110.6 becomes "110"; HbA1c
                    // keeps one decimal, such as 6.5.
                    val sum_ = sum.toDouble()
                    if (viewType == 1) {
                        tvValue.text = sum_.toInt().toString()
                        UIBloodGlucose = sum_.toInt().toString()
                        txtSummary1.text = CommonMethods.getDualStyledText("$UIBloodGlucose ${
                            resources.getString(R.string.blood_glucose_unit)
                        }")
                    } else {
                        tvValue.text = sum_.toString()
                        UIBloodGlucose = sum_.toString()
                        txtSummary1.text = CommonMethods.getDualStyledText("$UIBloodGlucose ${
                            resources.getString(R.string.hba1c_unit)
                        }")

                    }
                } else {
                    // Other periods divide by the number of records the query returned, before
                    // padding, so the zero points added above do not lower the average. Two daily
                    // readings of 90 and 110 give 100.
                    val sum = df.format(SUMOFGLUCOSE / arr.length())
                    val sum_ = sum.toDouble()
                    if (viewType == 1) {
                        tvValue.text = sum_.toInt().toString()
                        UIBloodGlucose = sum_.toInt().toString()
                        txtSummary1.text = CommonMethods.getDualStyledText("$UIBloodGlucose ${
                            resources.getString(R.string.blood_glucose_unit)
                        }")
                    } else {
                        tvValue.text = sum_.toString()
                        UIBloodGlucose = sum_.toString()
                        txtSummary1.text = CommonMethods.getDualStyledText("$UIBloodGlucose ${
                            resources.getString(R.string.hba1c_unit)
                        }")
                    }
                }

            }
            // The bundle carries the points, the vital's graph type, the point count after
            // checkAndGetValidList, the period, the title and selectionType for HChartGraphsHelper
            // to build the chart options from.
            val bundle = Bundle()
            // An all-zero list becomes empty here, so the chart receives no points and
            // "key_graph_total_values" is 0.
            listGraph = checkAndGetValidList(listGraph)
            bloodGlucoseGroupModel.bloodGlucoseModelArrayList = listGraph
            bundle.putParcelable("key_blood_glucose_logged", bloodGlucoseGroupModel)
            if (viewType == 1) {
                bundle.putString("key_graph_type", "key_graph_type_blood_glucose")
            } else {
                bundle.putString("key_graph_type", "key_graph_type_hba1")
            }
            bundle.putInt("key_graph_total_values", bloodGlucoseGroupModel.bloodGlucoseModelArrayList.size)
            bundle.putInt("key_graph_sub_type", GRAPH_CURRENT)
            bundle.putString("SubType", graphfor)
            bundle.putInt("Type", selectionType)
            val obj = HChartGraphsHelper(bundle, "key_graph_type_blood_glucose", this, null)
            // The new options only show after reload.
            hiChartView.options = obj.initData()
            hiChartView.reload()

        } catch (e: java.lang.Exception) {
            e?.run { CommonMethods.printStackTrace(this) }
        }
    }

    // an all-zero list is cleared so that no empty graph is drawn
    fun checkAndGetValidList(
        list: ArrayList<BloodGlucoseModel>
    ): ArrayList<BloodGlucoseModel> {
        // Counts points whose level is exactly 0.0; when that covers the whole list it is emptied
        // in place, and the same list is returned. An empty list passes through as it is, since 0
        // == 0.
        val graphSize = list.size
        var count = 0
        for (i in 0 until graphSize) {
            if (list[i].level == 0.0) {
                count++
            }
        }
        if (list.size == count) {
            list.clear()
        }
        return list
    }

    /**
     * Tells whether defaultDateCalendar falls in the current period by comparing formatted
     * strings: the day for 1 and 2, year-month for 3, and year for 4 (the "yyyy-" pattern only
     * adds a dash). Any other GRAPH_CURRENT returns false.
     */
    fun isDateValidForLatestPeriod(): Boolean {
        val current = Calendar.getInstance()
        var currentInDateFormat = ""
        var selectedDateInDateFormat = ""
        when (GRAPH_CURRENT) {
            1, 2 -> {
                val monthDayYear = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                currentInDateFormat = monthDayYear.format(current.time)
                selectedDateInDateFormat = monthDayYear.format(defaultDateCalendar.time)
                if (selectedDateInDateFormat.equals(currentInDateFormat, ignoreCase = true)) {
                    return true
                }
            }
            3 -> {
                val monthYear = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
                currentInDateFormat = monthYear.format(current.time)
                selectedDateInDateFormat = monthYear.format(defaultDateCalendar.time)
                if (selectedDateInDateFormat.equals(currentInDateFormat, ignoreCase = true)) {
                    return true
                }
            }
            4 -> {
                val onlyYear = SimpleDateFormat("yyyy-", Locale.ENGLISH)
                currentInDateFormat = onlyYear.format(current.time)
                selectedDateInDateFormat = onlyYear.format(defaultDateCalendar.time)
                if (selectedDateInDateFormat.equals(currentInDateFormat, ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }



    /**
     * Maps 1 to 7 onto Calendar.SUNDAY to Calendar.SATURDAY, which have the same numbers, as
     * defaultDateCalendar's first day of the week; any other value leaves it unchanged.
     */
    fun setPrefDayToCalender(prefDay: Int) {
        when (prefDay) {
            1 -> defaultDateCalendar.firstDayOfWeek = Calendar.SUNDAY
            2 -> defaultDateCalendar.firstDayOfWeek = Calendar.MONDAY
            3 -> defaultDateCalendar.firstDayOfWeek = Calendar.TUESDAY
            4 -> defaultDateCalendar.firstDayOfWeek = Calendar.WEDNESDAY
            5 -> defaultDateCalendar.firstDayOfWeek = Calendar.THURSDAY
            6 -> defaultDateCalendar.firstDayOfWeek = Calendar.FRIDAY
            7 -> defaultDateCalendar.firstDayOfWeek = Calendar.SATURDAY
        }
    }

    /**
     * Shows the previous arrow when the joined date (the "joinedSinceNew" preference, read as
     * yyyy-MM-dd) is before displayDate, and the next arrow when displayDate is before now.
     */
    fun updateVisibilityPrevNextIcon(displayDate: Calendar?) {
        val strFirstDate = CommonMethods.getPreferences(this, "joinedSinceNew", 2) as String

        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val calendar = Calendar.getInstance()
        var startDate: Date? = null
        var endDate: Date? = null
        var currentDate: Date? = null
        try {
            startDate = sdf.parse(strFirstDate)
            calendar.time = startDate
            endDate = displayDate!!.time
            currentDate = Calendar.getInstance().time
        } catch (e: Exception) {
            e?.run { CommonMethods.printStackTrace(this) }
        }
        if (startDate!!.before(endDate)) {
            ivPrevious.visibility = View.VISIBLE
        } else {
            ivPrevious.visibility = View.INVISIBLE
        }
        if (endDate!!.before(currentDate)) {
            ivNext.visibility = View.VISIBLE
        } else {
            ivNext.visibility = View.INVISIBLE
        }
        // The final say on the previous arrow comes from getDaysDiff on defaultDateCalendar: zero
        // or less hides it, overriding the joined-date check above.
        val diffInDays = CommonMethods.getDaysDiff(this, defaultDateCalendar)

        if (diffInDays <= 0) {
            ivPrevious.visibility = View.INVISIBLE
        } else {
            ivPrevious.visibility = View.VISIBLE
        }
    }

    /**
     * Requests one page of the vital's records at the current pagination index. It does nothing
     * while a request is in flight, and without a network it shows a toast and returns before
     * isLoading is set. On a 200 response the page is stored in the database, the list is
     * reloaded, the graph is redrawn when the record count changed, and another page is requested.
     */
    fun fetchData() {
        if (!isLoading) {
            if (!CommonMethods.isNetworkAvailable(this)) {
                Toast.makeText(this, resources.getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show()
                return
            }
            isLoading = true
            val networkManager = NetworkManager.getInstance()
            val body = networkManager.requestQueryMap
            body["vitalType"] = viewType
            body["pagination"] = pagination
            // The callback checks the request type before acting.
            networkManager.request(this, body, REQUEST.FETCH_GLUCOSE_REPORT, object : NetworkManager.RequestCallback {
                override fun onSuccess(requestType: REQUEST, response: Response<*>) {
                    if (requestType == REQUEST.FETCH_GLUCOSE_REPORT) {
                        isLoading = false
                        val fetchBloodGlucoseResponse = response.body() as FetchBloodGlucoseResponse
                        // Responses with a code other than 200 only clear isLoading; pagination
                        // and the list stay as they were.
                        if (fetchBloodGlucoseResponse.getCode() == 200) {
                            pagination = fetchBloodGlucoseResponse.getPagination()
                            if (fetchBloodGlucoseResponse.getDataList() != null && !fetchBloodGlucoseResponse.getDataList().isEmpty()) {
                                // The count before the insert is compared with the reloaded list.
                                // A page that leaves the count at, say, 30 does not redraw the
                                // graph; one that raises it to 40 does.
                                val size = listBloodGlucose.size
                                DatabaseHandler.getInstance(this@BloodGlucoseStatsActivity).insertOrIgnoreBloodGlucoseData(
                                        fetchBloodGlucoseResponse.getDataList()
                                )
                                if (viewType == 1) {
                                    listBloodGlucose = DatabaseHandler.getInstance(applicationContext).getBloodGlucoseRecords(selectionType)
                                } else {
                                    listBloodGlucose = DatabaseHandler.getInstance(applicationContext).hbA1cRecords
                                }
                                // redraw only when new records arrived
                                if (size != listBloodGlucose.size) {
                                    setUpGraph(GRAPH_CURRENT)
                                }
                            }
                            // The adapter is rebuilt after every successful page, even an empty
                            // one.
                            setRecyclerViewAdapter()
                            // isLoading was cleared above, so this call passes the guard and
                            // requests the next page. fetchRetries is not reset in initData, so
                            // the 20 follow-ups are shared across resumes.
                            if (fetchRetries < 20) {
                                fetchData()
                                fetchRetries++
                            }
                        }
                    }
                }

                // A failure only ends the loading state; no retry is made here.
                override fun onFailure(requestType: REQUEST, response: Response<*>) {
                    isLoading = false
                }
            })
        }
    }

    /**
     * No toolbar menu is built here; the info item comes from onCreateOptionsMenu.
     */
    override fun onCreateToolbarMenu(menu: Menu): Boolean {
        return false
    }

    override fun onToolbarMenuAction(item: MenuItem): Boolean {
        return false
    }

    /**
     * Sends the "vitalPage" broadcast limited to this app's package and calls BLEUtil.dateChanged
     * before closing the screen.
     */
    override fun onUpNavigation() {
        val homeScreen = Intent("vitalPage")
        homeScreen.setPackage(packageName)
        sendBroadcast(homeScreen)
        BLEUtil.dateChanged(this)
        finish()
    }

    override fun onTitleClick() {}
    override fun onImageClick() {}
    /**
     * Handles every click wired in initListeners by view id.
     */
    override fun onClick(view: View) {
        val id = view.id
        // The log screen gets the vital and the selected fasting/PP type.
        if (id == R.id.blood_glucose_stats_btn_add_manually) {
            val intent = Intent(this, LogBloodGlucoseActivity::class.java)
            intent.putExtra("vital_type", viewType)
            intent.putExtra("subType", selectionType)
            startActivity(intent)
        } else if (id == R.id.blood_glucose_stats_btn_sync_gardarex) {
            // When the gardarex service is connected, it writes to it. Otherwise it initializes
            // the service and connects to the saved address, stopping if initialization fails.
            if (BleManager.getInstance().mBGMeterGattService != null) {
                if (BleManager.getInstance().mBGMeterGattService.isConnected) {
                    BleManager.getInstance().mBGMeterGattService.writeValue()
                } else {
                    if (!BleManager.getInstance().mBGMeterGattService.initialize()) {
                        return
                    }
                    // The address is read from the same "gardarex_mac" preference that decides
                    // whether the sync button is visible; an empty address does nothing.
                    val SavedGardarexAddress =
                        CommonMethods.getPreferences(this@BloodGlucoseStatsActivity, "gardarex_mac", 2) as String
                    if (!TextUtils.isEmpty(SavedGardarexAddress)) {
                        if (!BleManager.getInstance().mBGMeterGattService.isConnected) {
                            BleManager.getInstance().mBGMeterGattService.connect(SavedGardarexAddress)
                            CommonMethods.shortToast(this@BloodGlucoseStatsActivity, "Contour Plus One is connecting")
                        } else {
                            BleManager.getInstance().mBGMeterGattService.writeValue()
                        }
                    }
                }
            }
        } else if (id == R.id.blood_glucose_stats_iv_previous) {
            // Steps back one period and redraws. In weekly view both calendars move, because the
            // weekly draw reads weekCalender. In monthly view defaultDateCalendar sits on a
            // month's last day, and Calendar clamps the day, so a 31st moved into a 30-day month
            // lands on the 30th; setUpGraph then starts from day 1 of that month anyway.
            when (GRAPH_CURRENT) {
                1 -> defaultDateCalendar.add(Calendar.DAY_OF_MONTH, -1)
                2 -> {
                    weekCalender.add(Calendar.DAY_OF_MONTH, -7)
                    defaultDateCalendar.add(Calendar.DAY_OF_MONTH, -7)
                }
                3 -> defaultDateCalendar.add(Calendar.MONTH, -1)
                4 -> defaultDateCalendar.add(Calendar.YEAR, -1)
            }
            setUpGraph(GRAPH_CURRENT)
        } else if (id == R.id.blood_glucose_stats_iv_next) {
            // Steps forward one period in the same way; the draw hides the next arrow on the
            // latest period.
            when (GRAPH_CURRENT) {
                1 -> defaultDateCalendar.add(Calendar.DAY_OF_MONTH, 1)
                2 -> {
                    weekCalender.add(Calendar.DAY_OF_MONTH, +7)
                    defaultDateCalendar.add(Calendar.DAY_OF_MONTH, +7)
                }
                3 -> defaultDateCalendar.add(Calendar.MONTH, 1)
                4 -> defaultDateCalendar.add(Calendar.YEAR, 1)
            }
            setUpGraph(GRAPH_CURRENT)
        } else if (id == R.id.blood_glucose_stats_tb_daily) {
            // A click that turned the toggle off sets it back on, which fires onCheckedChanged and
            // redraws.
            tgBtnDaily.isChecked = true
        } else if (id == R.id.blood_glucose_stats_tb_weekly) {
            tgBtnWeekly.isChecked = true
        } else if (id == R.id.blood_glucose_stats_tb_monthly) {
            tgBtnMonthly.isChecked = true
        } else if (id == R.id.blood_glucose_stats_tb_yearly) {
            tgBtnYearly.isChecked = true
        }
    }

    /**
     * Maps the radio item's text to selectionType, 1 for the fasting string and 2 for "PP/Random",
     * and redraws only for a checked item. The record list is reloaded for selectionType on every
     * call, including uncheck events.
     */
    override fun onCheckedChanged(button: CompoundButton, which: String, isChecked: Boolean) {
        if (isChecked && which == getString(R.string.blood_glucose_fasting)) {
            selectionType = 1
            setUpGraph(GRAPH_CURRENT)
        } else {
            if (isChecked && which == "PP/Random") {
                selectionType = 2
                setUpGraph(GRAPH_CURRENT)
            }
        }
        listBloodGlucose = DatabaseHandler.getInstance(applicationContext).getBloodGlucoseRecords(selectionType)
        setRecyclerViewAdapter()
    }

    /**
     * Every event, including an uncheck, resets both calendars to now, so switching periods always
     * opens on the current one. The checked toggle unchecks the other three (their callbacks only
     * reset the calendars again) and then draws its period.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        defaultDateCalendar = Calendar.getInstance()
        weekCalender = Calendar.getInstance()
        when (compoundButton.id) {
            R.id.blood_glucose_stats_tb_daily -> {
                if (isChecked) {
                    tgBtnWeekly.isChecked = false
                    tgBtnMonthly.isChecked = false
                    tgBtnYearly.isChecked = false
                    setUpGraph(1)
                }
            }
            R.id.blood_glucose_stats_tb_weekly -> {
                if (isChecked) {
                    tgBtnDaily.isChecked = false
                    tgBtnMonthly.isChecked = false
                    tgBtnYearly.isChecked = false
                    setUpGraph(2)
                }
            }
            R.id.blood_glucose_stats_tb_monthly -> {
                if (isChecked) {
                    tgBtnDaily.isChecked = false
                    tgBtnWeekly.isChecked = false
                    tgBtnYearly.isChecked = false
                    setUpGraph(3)
                }
            }
            R.id.blood_glucose_stats_tb_yearly -> {
                if (isChecked) {
                    tgBtnDaily.isChecked = false
                    tgBtnWeekly.isChecked = false
                    tgBtnMonthly.isChecked = false
                    setUpGraph(4)
                }
            }
        }
    }

    // loads the next page once the list is scrolled to the bottom
    override fun onScrollChanged() {
        // diff is the space left below the visible area: a last child with bottom 2400 in a view
        // 1800 tall scrolled to 600 gives 0, the exact bottom. Only an exact 0 fetches, and
        // fetchData also skips while a request is in flight.
        val view: View = svParent.getChildAt(svParent.childCount - 1)
        val diff: Int = view.bottom - (svParent.height + svParent.scrollY)
        if (diff == 0 && !isRepeat) {
            isRepeat = true
            fetchData()
        } else {
            isRepeat = false
        }
    }


    /**
     * Long-click menu with Delete (id 1001) and Edit (id 1002) for the record at adapter position
     * pos.
     */
    fun showBloodGlucoseMenu(
        context: Context?, anchor: View?, dto: BloodGlucoseModel, pos: Int
    ) {
        val popup = PopupMenu(context!!, anchor!!)
        popup.menu.add(0, 1001, 1, "Delete")
        popup.menu.add(0, 1002, 2, "Edit")
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                1001 -> {
                    try {
                        val serverId = dto.getServerId()
                        // Only a record with a positive server id is deleted on the server; the
                        // local row is always deleted by its local id.
                        if (serverId > 0) {
                            CommonApiCalls.deleteGlucoseEntry(this@BloodGlucoseStatsActivity, serverId)
                        }
                        DatabaseHandler.getInstance(context).deleteBloodGlucose(dto.getLocalId())
                        // The list row is removed and the adapter rebuilt a second later on this
                        // thread's Looper; a pos of -1 skips it. The graph is redrawn at once from
                        // the database, which no longer holds the record.
                        Handler().postDelayed({
                            if (pos > -1) {
                                listBloodGlucose.removeAt(pos)
                                bloodGlucoseStatsAdapter = BloodGlucoseStatsAdapter(this@BloodGlucoseStatsActivity, listBloodGlucose, this@BloodGlucoseStatsActivity)
                                rvRecords.adapter = bloodGlucoseStatsAdapter
                            }
                        }, 1000)
                        setUpGraph(GRAPH_CURRENT)
                    } catch (e: Exception) {
                        e?.run { CommonMethods.printStackTrace(this) }
                    }
                }
                1002 -> try {
                    moveToEdit(dto)
                } catch (e: Exception) {
                    e?.run { CommonMethods.printStackTrace(this) }
                }
            }
            // Returning true marks the menu click as handled.
            true
        }
        popup.show()
    }

    /**
     * Opens the log screen with the record to edit under "glucoseModel" and request code 1; the
     * reload on return comes from onResume.
     */
    fun moveToEdit(dto: BloodGlucoseModel) {
        val editActivitySwitch = Intent(this, LogBloodGlucoseActivity::class.java)
        editActivitySwitch.putExtra("glucoseModel", dto)
        startActivityForResult(editActivitySwitch, 1)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_blood_pressure_stats_activity, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Opens the info page, with its pageId chosen by the vital type.
            R.id.itemShowInfo -> {
                val infoIntent = Intent(this@BloodGlucoseStatsActivity, GenericUIActivity::class.java)
                if (viewType == 1) {
                    infoIntent.putExtra("pageId", "43")
                } else {
                    infoIntent.putExtra("pageId", "44")
                }
                startActivity(infoIntent)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The adapter reports the record, the view to anchor the menu to and its position.
     */
    override fun onLongClicked(dto: BloodGlucoseModel, anchorView: View, pos: Int) {
        showBloodGlucoseMenu(this, anchorView, dto, pos)
    }

}
