/*
 * Shows a screen of blood-oxygen readings. A chart covers one day, week, month or year, and a
 * paged list holds the selected day's entries. Tab buttons and the previous/next arrows change
 * GRAPH_CURRENT, defaultCalender and weekCalender. setUpGraph then queries DatabaseHandler for a
 * JSON array, pads missing hours, days or months with zero entries, sets the period label and
 * average, and hands listGraph to HChartGraphsHelper. The list runs apart from the chart:
 * getSpo2Data appends rows for selectedDate after the last loaded createdTime, and only the day
 * tab and day navigation clear and reload it.
 */
package com.galridex.temprature.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.branoza.bluetoothplugin.BLEUtil
import com.galridex.ToolbarActivityNew
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonMethods.getDualStyledText
import com.galridex.constants.CommonMethods.getSpo2ModelByJsonObject
import com.galridex.constants.CommonMethods.getTimeTo12hourFormatValue
import com.galridex.constants.CommonMethods.printStackTrace
import com.galridex.generic.GenericUIActivity
import com.galridex.graph.hChartUtils.HChartGraphsHelper
import com.galridex.temprature.adapter.SpO2Adapter
import com.galridex.temprature.models.SpO2Model
import com.galridex.temprature.models.Spo2GroupModel
import com.galridex.utils.DateTimeUtils
import com.galridex.utils.UnitDateTime
import com.highsoft.highcharts.core.HIChartView
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import org.json.JSONArray

/**
 * Acts as its own click listener for the tabs and arrows through onClick, and as the toolbar
 * navigation callback.
 */
class Spo2Activity : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation {
    /**
     * When true, onBackPressed returns RESULT_OK to the calling activity.
     */
    var isDataModified = false
    /**
     * True after an arrow press, and tab buttons reset it to false. The week branch of setUpGraph
     * steps a future week start back seven days only while this is false, so arrow moves are kept
     * as given.
     */
    var isNavigationClick = false
    lateinit var nestedScrollView: NestedScrollView
    lateinit var btnToday: Button
    lateinit var btnWeek: Button
    lateinit var btnMonth: Button
    lateinit var btnYear: Button
    lateinit var ivPrevious: ImageView
    lateinit var ivNext: ImageView
    lateinit var tvDate: TextView
    lateinit var hiChartView: HIChartView
    lateinit var lineDaily: TextView
    lateinit var lineWeekly: TextView
    lateinit var lineMonthly: TextView
    lateinit var lineYearly: TextView
    lateinit var tvSpo2GraphAverageText: TextView
    lateinit var tvAverageSpo2: TextView
    lateinit var tvSpo2Unit: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var emptyView: TextView
    lateinit var db: DatabaseHandler
    /**
     * Day whose entries the list shows. It is formatted as yyyy-MM-dd for getSpo2Data and is
     * updated only for the day view.
     */
    var selectedDate = Calendar.getInstance().time
    /**
     * Anchor of the period the chart shows. The month branch of setUpGraph moves it to the month's
     * last day, calculateStartEndDateWeek moves it to the week's first day, and navigate shifts it
     * from there.
     */
    lateinit var defaultCalender: Calendar
    /**
     * Separate anchor for the week view. Its day-of-week is forced to startOfWeek before the week
     * range is computed, and navigate moves it in steps of seven days.
     */
    var weekCalender: Calendar = Calendar.getInstance()
    /**
     * Calendar day-of-week constant for the week start. It is read from preferences in setUpGraph
     * and stays 0 until then.
     */
    var startOfWeek = 0
    var spo2GroupModel: Spo2GroupModel?= null
    lateinit var parseDate: String
    /**
     * Every entry loaded so far for selectedDate, in load order. The createdTime of its last
     * element is the cursor for the next getSpo2Data call.
     */
    private var list: ArrayList<SpO2Model> = ArrayList()
    lateinit var adapter: SpO2Adapter
    /**
     * Series for the chart, rebuilt on each setUpGraph call and wrapped in spo2GroupModel.
     */
    var listGraph: ArrayList<SpO2Model> = ArrayList()
    lateinit var tableRow1: LinearLayout
    /**
     * Current chart range: 1 day, 2 week, 3 month, 4 year. It is set inside setUpGraph and read by
     * isDateValidForLatestPeriod and navigate.
     */
    var GRAPH_CURRENT = 1
    lateinit var llStats: LinearLayout
    lateinit var lblSummary1: TextView
    lateinit var txtSummary1: TextView
    lateinit var layGraph: LinearLayout
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spo2)
        // layGraph is the view captured when sharing from the options menu.
        layGraph =findViewById<LinearLayout>(R.id.layGraph)
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, resources.getString(R.string.label_spo2))
        setNavigationListener(this)
        // Order matters here. Views must be bound before listeners are set and before initData
        // draws the chart and the list.
        initViews()
        initListners()
        initData()
        // Analytics failures are only logged, so they cannot stop the screen from opening.
        try {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Feed_Spo2", "", "Log"))
        } catch (e: Exception) {
            printStackTrace(e)
        }
    }

    fun initViews() {
        nestedScrollView = findViewById<NestedScrollView>(R.id.nestedScrollView)
        btnToday = findViewById<Button>(R.id.btnToday)
        btnWeek = findViewById<Button>(R.id.btnWeek)
        btnMonth = findViewById<Button>(R.id.btnMonth)
        btnYear = findViewById<Button>(R.id.btnYear)
        ivPrevious = findViewById<ImageView>(R.id.ivPrevious)
        ivNext = findViewById<ImageView>(R.id.ivNext)
        tvDate = findViewById<TextView>(R.id.tvDate)
        hiChartView = findViewById<HIChartView>(R.id.spo2_area)
        lineDaily = findViewById<TextView>(R.id.lineDaily)
        lineWeekly = findViewById<TextView>(R.id.lineWeekly)
        lineMonthly = findViewById<TextView>(R.id.lineMonthly)
        lineYearly = findViewById<TextView>(R.id.lineYearly)
        tvSpo2GraphAverageText = findViewById<TextView>(R.id.tvSpo2GraphAverageText)
        tvAverageSpo2 = findViewById<TextView>(R.id.tvAverageSpo2)
        tvSpo2Unit = findViewById<TextView>(R.id.tvSpo2Unit)
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        emptyView = findViewById<TextView>(R.id.emptyView)
        tableRow1 = findViewById<LinearLayout>(R.id.tableRow1)
        llStats = findViewById<LinearLayout>(R.id.llStats)
        lblSummary1 = findViewById<TextView>(R.id.lblSummary1)
        txtSummary1 = findViewById<TextView>(R.id.txtSummary1)
    }

    fun initListners() {
        btnToday.setOnClickListener(this)
        btnWeek.setOnClickListener(this)
        btnMonth.setOnClickListener(this)
        btnYear.setOnClickListener(this)
        ivPrevious.setOnClickListener(this)
        ivNext.setOnClickListener(this)
        // Load more entries once the scroll reaches the bottom
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view: NestedScrollView, x: Int, y: Int, oldX: Int, oldY: Int ->
            if (y == view.getChildAt(0).measuredHeight - view.measuredHeight) {
                // y equals child height minus viewport height only when the view is scrolled fully
                // down. For example, content of 2400 px in an 1800 px viewport hits at y = 600,
                // and each such event fetches the next batch.
                loadList()
            }
        })
    }

    fun initData() {
        // db must be set before setUpGraph, because its month branch calls it.
        db = DatabaseHandler.getInstance(this)
        spo2GroupModel = Spo2GroupModel()
        // defaultCalender is lateinit and read by setUpGraph, so it starts at now before the first
        // chart is drawn.
        defaultCalender = Calendar.getInstance()
        selectedDate = defaultCalender.getTime()
        // Draws the day chart, since GRAPH_CURRENT starts at 1.
        setUpGraph(GRAPH_CURRENT)
        spo2GroupModel!!.spo2ModelArrayList = listGraph
        // The adapter must exist before loadList, because setList passes rows to it.
        loadAdapter()
        loadList()
    }

    fun loadAdapter() {
        adapter = SpO2Adapter(this, list)
        val mLayoutManager = LinearLayoutManager(this)
        // stackFromEnd anchors the items at the bottom of the RecyclerView's layout.
        mLayoutManager.setStackFromEnd(true)
        recyclerView.setLayoutManager(mLayoutManager)
        recyclerView.setHasFixedSize(true)
        // With nested scrolling off, the outer NestedScrollView does the scrolling. That is why
        // the load-more check listens on it rather than on the RecyclerView.
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setAdapter(adapter)
    }

    fun loadList() {
        getSpo2Data()
    }

    fun getSpo2Data() {
        val date = DateTimeUtils.formatDate(selectedDate, "yyyy-MM-dd")
        // Cursor for paging: the createdTime of the last loaded entry, or null when the list is
        // empty so the day's first batch is requested.
        val targetTime = (if (list.size > 0) list[list.size - 1].createdTime else null) as String?
        val setList = DatabaseHandler.getInstance(applicationContext).getSpo2Data(date, targetTime) as ArrayList<SpO2Model>
        // New rows are appended to the full list, but only this batch is passed on to setList.
        list.addAll(setList)
        setList(setList)
    }

    fun setList(list: ArrayList<SpO2Model>) {
        // Visibility follows the whole accumulated list, not the batch passed in. An empty later
        // batch therefore keeps the list shown.
        val listSize = this.list.size
        if (listSize > 0) {
            recyclerView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        }
        // The adapter receives only the rows given in the argument.
        adapter.setList(list)
    }

    // graphType: 1 = day, 2 = week, 3 = month, 4 = year
    @SuppressLint("SetTextI18n")
    fun setUpGraph(graphType: Int) {
        // Builds the chart for one range in two passes. The first when picks the query argument
        // and may move defaultCalender; the second turns the JSON rows into listGraph, pads gaps,
        // and sets labels and the total or average. Everything runs inside one try, so a parse,
        // JSON or database failure logs and skips the rest of the update.
        val formatter = DecimalFormat("##.#")

        // listGraph is cleared first, so each call starts from an empty series.
        listGraph!!.clear()
        try {
            // The start-of-week preference is applied only when stored as an Int; otherwise
            // startOfWeek keeps its earlier value.
            val tmpWeek = CommonMethods.getPreferences(this, "Monday", 1)
            if (tmpWeek is Int) {
                startOfWeek = tmpWeek
                startOfWeek = CommonMethods.getStartWeek(startOfWeek)
            }

            val mFormatYear = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            // Runs before the branches move defaultCalender, so the arrows reflect the calendar as
            // it was on entry. The branches below set ivNext again afterwards.
            updateVisibilityPrevNextIcon(defaultCalender)
            var loggedSpo2ByMonth = ""
            var count = 5
            var aDate: String? = ""
            var listWeek: ArrayList<String>? = null
            when (graphType) {
                1 -> {
                    GRAPH_CURRENT = 1
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    // The day query argument is the shown date as yyyy-MM-dd.
                    aDate = sdf.format(defaultCalender.getTime())
                }
                2 -> {
                    GRAPH_CURRENT = 2
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    // Moves weekCalender to the startOfWeek day of its current week. Depending on
                    // the calendar's own first day of week, this can land after today.
                    weekCalender[Calendar.DAY_OF_WEEK] = startOfWeek
                    CommonMethods.setPrefDayToCalender(startOfWeek, defaultCalender)
                    // Applies only to tab presses: a week start in the future steps back seven
                    // days so the current week is shown. Arrow moves keep the shifted week.
                    if (!isNavigationClick && weekCalender.timeInMillis > System.currentTimeMillis()) {
                        weekCalender.add(Calendar.DATE, -7)
                    }
                    listWeek = calculateStartEndDateWeek(sdf, weekCalender)
                    // For weeks the query argument is a BETWEEN clause over the start and end
                    // dates rather than a single date.
                    aDate = " BETWEEN '" + listWeek[0] + "' AND '" + listWeek[1] + "'"
                }
                3 -> {
                    //month selected
                    GRAPH_CURRENT = 3
                    val currentMonth = defaultCalender[Calendar.MONTH]
                    val currentYear = defaultCalender[Calendar.YEAR]
                    // count is the number of week rows the month spans, for example 5 or 6. It is
                    // passed to the query and is also the number of rows read below.
                    count = defaultCalender.getActualMaximum(Calendar.WEEK_OF_MONTH)
                    val calendar = GregorianCalendar(currentYear, currentMonth, 1)
                    val date = Date(calendar.time.time)
                    aDate = mFormatYear.format(date)
                    defaultCalender = Calendar.getInstance()
                    defaultCalender.time = date
                    // dayOffset counts days from the 1st forward to the next startOfWeek day. With
                    // the 1st on Wednesday (4) and startOfWeek Monday (2), (2 + 7 - 4) % 7 = 5.
                    val todayDay = defaultCalender[Calendar.DAY_OF_WEEK]
                    val dayOffset = (startOfWeek + 7 - todayDay) % 7
                    // Adding one month and subtracting one day leaves defaultCalender on the
                    // month's last day, so the 1st of a 31-day month becomes the 31st.
                    defaultCalender.add(Calendar.MONTH, 1)
                    defaultCalender.add(Calendar.DATE, -1)
                    loggedSpo2ByMonth = db.getLoggedSpo2ByMonth(aDate, count, dayOffset)
                    val month = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
                    // After the query, the argument is rewritten as yyyy-MM for the labels.
                    aDate = month.format(defaultCalender.time)
                }
                4 -> {
                    //year selected
                    GRAPH_CURRENT = 4
                    val year = SimpleDateFormat("yyyy", Locale.ENGLISH)
                    // The year query argument is yyyy.
                    aDate = year.format(defaultCalender.time)
                }
                else -> {}
            }
            setCurrentGraphTab(graphType)
            // Every range except month, whose query ran above, fetches here with the argument
            // built for it.
            if (GRAPH_CURRENT != 3) loggedSpo2ByMonth = db.getLoggedSpo2ByGraphType(aDate, GRAPH_CURRENT, 60)

            // Rows arrive as a JSON array string; a string that cannot be parsed throws into the
            // catch.
            val month = JSONArray(loggedSpo2ByMonth)
            var model: SpO2Model? = SpO2Model()
            var total = 0f
            // activeDaysa counts day-view entries with a value above 0 and is the divisor for a
            // past day's average.
            var activeDaysa = 0
            when (graphType) {
                1 -> {
                    val day = SimpleDateFormat("HH", Locale.ENGLISH)
                    val pattern = resources.getStringArray(R.array.hour_array)
                    val analyticsDupList = ArrayList<String>()
                    for (i in 0 until month!!.length()) {
                        val obj = month!!.getJSONObject(i)
                        model = getSpo2ModelByJsonObject(obj)
                        if (model != null) {
                            val logDate = obj.optString("createdTime")
                            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                            val sdfx = SimpleDateFormat("yyyy-MM-dd HH", Locale.ENGLISH)
                            val parsedDate = sdf.parse(logDate)
                            // hourDuplicate is only the HH hour, used to find which hour slots
                            // already have data.
                            val hourDuplicate = day.format(parsedDate)
                            val hour = sdfx.format(parsedDate)
                            analyticsDupList.add(hourDuplicate)
                            // Each entry's time is floored to the start of its hour, so 14:37:12
                            // becomes 14:00:00 and sits on an hourly slot.
                            model.createdTime = "$hour:00:00"
                            model.timeData = getTimeTo12hourFormatValue(model.createdTime)
                            listGraph!!.add(model)
                            activeDaysa = if (model.spO2Value > 0) activeDaysa + 1 else activeDaysa
                            total += model.spO2Value.toFloat()
                        }
                    }
                    // Gaps are padded only when at least one entry exists, so a day with no logs
                    // keeps an empty series.
                    if (listGraph!!.size > 0) {
                        for (index in pattern.indices) {
                            // Each hour_array entry with no matching hour gets a zero placeholder
                            // inserted at that entry's index. The placeholder is marked skipable
                            // and timed at the top of that hour on aDate, and inserting by index
                            // keeps placeholders in pattern order.
                            if (!analyticsDupList.contains(pattern[index])) {
                                val model1 = SpO2Model()
                                model1.spO2Value = 0
                                model1.skipable = 1
                                model1.createdTime = "$aDate " + pattern[index] + ":00:00"
                                listGraph!!.add(index, model1)
                            }
                        }
                    }
                    val dateTime: String
                    // For today the header reads Today and the next arrow is hidden; past days
                    // show their date and the next arrow.
                    if (isDateValidForLatestPeriod) {
                        tvDate.text = "Today"
                        ivNext.visibility = View.INVISIBLE
                        dateTime = if (month.length() > 0) UnitDateTime.getDisplayDateTimeAppointment(null, null) else ""
                    } else {
                        tvDate.text = UnitDateTime.getDisplayDate(defaultCalender.time)
                        ivNext.visibility = View.VISIBLE
                        dateTime = UnitDateTime.getDisplayDate(defaultCalender.time)
                    }
                    lblSummary1.text = resources.getString(R.string.avg_spo2)
                    tvSpo2GraphAverageText.text = dateTime
                }
                2 -> {
                    val day = SimpleDateFormat("EEE", Locale.ENGLISH)
                    var splitedTime: String
                    val stringArrayList = ArrayList<String>()
                    for (i in 0 until month!!.length()) {
                        val obj = month!!.getJSONObject(i)
                        model = getSpo2ModelByJsonObject(obj)
                        if (model != null) {
                            listGraph!!.add(model)
                            // The logDate of each row is recorded to find which of the seven days
                            // are missing.
                            stringArrayList.add(obj.optString("logDate"))
                            total += model.spO2Value.toFloat()
                        }
                    }
                    if (listGraph!!.size > 0) {
                        // The week average divides by logged days only, before padding: 96, 97 and
                        // 98 give 291 / 3 = 97.
                        total /= listGraph!!.size.toFloat()
                    }
                    // listWeek holds start and end from calculateStartEndDateWeek. The seven dates
                    // are built from the start even when the end was capped at today.
                    splitedTime = listWeek!![0]
                    val cal = Calendar.getInstance()
                    cal.time = mFormatYear.parse(splitedTime)
                    val weekDate = arrayOf("", "", "", "", "", "", "")
                    for (i in 0..6) {
                        weekDate[i] = splitedTime
                        cal.add(Calendar.DATE, 1)
                        splitedTime = mFormatYear.format(cal.time)
                    }
                    for (i in 0..6) {
                        // Each missing day gets a zero entry inserted at its weekday position, so
                        // the series has one entry per day, in order.
                        if (!stringArrayList.contains(weekDate[i])) {
                            val model1 = SpO2Model()
                            model1.spO2Value = 0
                            listGraph!!.add(i, model1)
                            stringArrayList.add(weekDate[i])
                        }
                    }
                    val todayDate = Calendar.getInstance()
                    todayDate.time = Calendar.getInstance().time
                    // The range counts as this week when today's date is one of the seven dates.
                    if (stringArrayList.contains(mFormatYear.format(todayDate.time))) {
                        tvDate.text = "This Week"
                        tvSpo2GraphAverageText.text = "Average SpO2 This Week"
                        lblSummary1.text = resources.getString(R.string.avg_spo2)
                        ivNext.visibility = View.INVISIBLE
                    } else {
                        val sdf = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                        val sdfx = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                        val start = sdf.format(mFormatYear.parse(weekDate[0])).uppercase(
                            Locale.getDefault()
                        )
                        val endDate = sdfx.format(mFormatYear.parse(weekDate[6])).uppercase(
                            Locale.getDefault()
                        )
                        tvDate.text = "$start - $endDate"
                        val start_average = sdf.format(mFormatYear.parse(weekDate[0])).uppercase(
                            Locale.getDefault()
                        )
                        val end_average = sdf.format(mFormatYear.parse(weekDate[6])).uppercase(
                            Locale.getDefault()
                        )
                        tvSpo2GraphAverageText.text = "Average SpO2 from $start_average - $end_average"

                        lblSummary1.text = resources.getString(R.string.avg_spo2)
                        ivNext.visibility = View.VISIBLE
                    }
                }
                3 -> {
                    var activeDays = 0
                    // Reads exactly count rows, one per week row of the month, so the result is
                    // expected to hold at least count entries. With fewer, getJSONObject throws
                    // into the catch.
                    for (index in 0 until count) {
                        val obj = month!!.getJSONObject(index)
                        model = getSpo2ModelByJsonObject(obj)
                        if (model != null) {
                            listGraph!!.add(model)
                            if (model.spO2Value != 0) activeDays++
                            total += model.spO2Value.toFloat()
                        }
                    }
                    // The month average skips weeks whose value is 0: values 96, 0 and 98 give 194
                    // / 2 = 97.
                    if (listGraph!!.size > 0 && activeDays > 0) {
                        total /= activeDays.toFloat()
                    }
                    if (isDateValidForLatestPeriod) {
                        tvDate.text = getString(R.string.this_month)
                        tvSpo2GraphAverageText.text = "Average SpO2 This Month"
                        lblSummary1.text = resources.getString(R.string.avg_spo2)
                        ivNext.visibility = View.INVISIBLE
                    } else {
                        val month_array = SimpleDateFormat("MMM yyyy ", Locale.ENGLISH)
                        tvDate.text = month_array.format(defaultCalender.time).uppercase(
                            Locale.getDefault()
                        )
                        lblSummary1.text = resources.getString(R.string.avg_spo2)
                        val sdf = SimpleDateFormat("MMM yyyy", Locale.ENGLISH)
                        val time = sdf.format(defaultCalender.time).uppercase(
                            Locale.getDefault()
                        )
                        tvSpo2GraphAverageText.text = "Average SpO2 in $time"
                        ivNext.visibility = View.VISIBLE
                    }
                }
                4 -> {
                    val sdf = SimpleDateFormat("MMM", Locale.ENGLISH)
                    var splitedTime: String
                    val month1 = ArrayList<String>()
                    val analyticsList = arrayOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
                    for (i in 0 until month!!.length()) {
                        val obj = month!!.getJSONObject(i)
                        model = getSpo2ModelByJsonObject(obj)
                        if (model != null) {
                            // The row's logDate is reduced to an English three-letter month name
                            // so it can be matched against analyticsList.
                            splitedTime = obj.optString("logDate")
                            parseDate = sdf.format(mFormatYear.parse(splitedTime))
                            month1.add(parseDate)
                            listGraph!!.add(model)
                            total += model.spO2Value.toFloat()
                        }
                    }
                    // The year average divides by logged months, before padding.
                    if (listGraph!!.size > 0) {
                        total /= listGraph!!.size.toFloat()
                    }
                    // Months without data get zero entries at their calendar position, but only
                    // when at least one month was logged.
                    if (listGraph!!.size > 0) {
                        for (i in 0..11) {
                            if (!month1.contains(analyticsList[i])) {
                                val model1 = SpO2Model()
                                model1.spO2Value = 0
                                listGraph!!.add(i, model1)
                                month1.add(analyticsList[i])
                            }
                        }
                    }
                    if (isDateValidForLatestPeriod) {
                        tvDate.text = "This Year"
                        lblSummary1.text = resources.getString(R.string.avg_spo2)
                        tvSpo2GraphAverageText.text = "Average SpO2 This Year"
                        lblSummary1.text = resources.getString(R.string.avg_spo2)
                        ivNext.visibility = View.INVISIBLE
                    } else {
                        val year_array = SimpleDateFormat("yyyy ", Locale.ENGLISH)
                        tvDate.text = year_array.format(defaultCalender.time).uppercase(
                            Locale.getDefault()
                        )
                        lblSummary1.text = resources.getString(R.string.avg_spo2)
                        // aDate still holds the yyyy string used for the query.
                        tvSpo2GraphAverageText.text = "Average SpO2 in " + aDate
                        lblSummary1.text = resources.getString(R.string.avg_spo2)
                        ivNext.visibility = View.VISIBLE
                    }
                }
                else -> {}
            }
            // A total of exactly 0, from no rows or from all-zero rows, shows placeholders instead
            // of a number.
            if (java.lang.Float.valueOf(total).compareTo(0f) == 0) {
                tvAverageSpo2.text = "-/-"
                txtSummary1.text = resources.getString(R.string.no_value)
            } else {
                llStats.visibility = View.VISIBLE
                tvSpo2Unit.text = "%"
                // In the day view, total is still a plain sum, so the average is computed here;
                // the other ranges already divided above.
                if (GRAPH_CURRENT == 1) {
                    // In today's day view, the value of the record from getLatestSpo2Record is
                    // shown rather than an average.
                    if (DateTimeUtils.isSameDay(defaultCalender.time, Calendar.getInstance().time)) {
                        val latestSpo2Record = DatabaseHandler.getInstance(this).getLatestSpo2Record(null, null)
                        val latestSpo2 = latestSpo2Record.spO2Value
                        tvAverageSpo2.text = latestSpo2.toString()
                        txtSummary1.text = getDualStyledText("$latestSpo2 %")
                    } else {
                        // A past day shows the mean of its non-zero hours, truncated: 95 and 98
                        // give 193 / 2 = 96.5, shown as 96.
                        val tot = (total / activeDaysa).toInt()
                        txtSummary1.text = getDualStyledText("$tot %")
                        tvAverageSpo2.text = tot.toString()
                    }
                } else {
                    // toInt truncates the week, month or year average, so 97.8 shows as 97.
                    val tot = total.toInt()
                    txtSummary1.text = getDualStyledText("$tot %")
                    tvAverageSpo2.text = tot.toString()
                }
            }
            val bundle = Bundle()
            // An all-zero series is emptied, so the chart shows no values for a period holding
            // only placeholders.
            listGraph = checkAndGetValidList(listGraph)
            spo2GroupModel!!.spo2ModelArrayList = listGraph
            // The series and range type reach HChartGraphsHelper through a Bundle under these
            // keys. GRAPH_CURRENT tells it which range it is drawing.
            bundle.putParcelable("key_spo2_logged", spo2GroupModel)
            bundle.putString("key_graph_type", "key_graph_type_spo2")
            bundle.putInt("key_graph_sub_type", GRAPH_CURRENT)
            val graphsHelper = HChartGraphsHelper(bundle, "key_graph_type_spo2", this, null)
            hiChartView.setOptions(graphsHelper.initData())
            hiChartView.reload()
        } catch (exception: Exception) {
            printStackTrace(exception)
        }
    }

    /**
     * True when defaultCalender falls in the current period for GRAPH_CURRENT, compared as
     * formatted strings at that range's granularity. GRAPH_CURRENT must already be set, which
     * setUpGraph does in its first when before reading this.
     */
    val isDateValidForLatestPeriod: Boolean
        get() {
            val today = Calendar.getInstance()
            when (GRAPH_CURRENT) {
                1 -> {
                    val df = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    if (df.format(defaultCalender.time).equals(df.format(today.time), ignoreCase = true)) {
                        return true
                    }
                }
                2 -> {
                    val weekForDate = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    // The week case compares the exact date, so it holds only when defaultCalender
                    // is on today's date.
                    if (weekForDate.format(defaultCalender.time).equals(weekForDate.format(today.time), ignoreCase = true)) {
                        return true
                    }
                }
                3 -> {
                    val month = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
                    if (month.format(defaultCalender.time).equals(month.format(today.time), ignoreCase = true)) {
                        return true
                    }
                }
                4 -> {
                    // Only the year part of each date is compared.
                    val year = SimpleDateFormat("yyyy-", Locale.ENGLISH)
                    if (year.format(defaultCalender.time).equals(year.format(today.time), ignoreCase = true)) {
                        return true
                    }
                }
                else -> {}
            }
            return false
        }

    /**
     * Returns the start and end of the week holding mWeekCalender as formatted strings. As a side
     * effect, it moves defaultCalender to the week's first day.
     */
    fun calculateStartEndDateWeek(dateFormat: SimpleDateFormat, mWeekCalender: Calendar): ArrayList<String> {
        val weekData = ArrayList<String>(2)
        // Sets year, month and date to their current values, which leaves the date as it was.
        mWeekCalender[mWeekCalender[Calendar.YEAR], mWeekCalender[Calendar.MONTH]] = mWeekCalender[Calendar.DATE]
        val cal = mWeekCalender.clone() as Calendar
        cal.firstDayOfWeek = startOfWeek
        // Adds firstDayOfWeek minus the current day-of-week to move to the week start. Wednesday
        // (4) with startOfWeek Monday (2) moves back 2 days.
        cal.add(Calendar.DAY_OF_WEEK, (cal.firstDayOfWeek - cal[Calendar.DAY_OF_WEEK]))
        val startDate = cal.clone() as Calendar
        startDate.add(Calendar.DAY_OF_YEAR, 6)
        // defaultCalender is replaced with the week start, which the week labels and navigate
        // build on.
        defaultCalender = Calendar.getInstance()
        defaultCalender.time = cal.time
        val start = dateFormat.format(cal.time)
        // The week end is capped at today
        val endDatevalue = if (startDate.timeInMillis > Calendar.getInstance().timeInMillis) Calendar.getInstance().time else startDate.time
        // For example, a week that started three days ago ends today rather than three days ahead.
        val end = dateFormat.format(endDatevalue)
        weekData.add(start)
        weekData.add(end)
        return weekData
    }

    /*
    If every value is 0, clear the list so the graph shows no values
     */
    fun checkAndGetValidList(localList: ArrayList<SpO2Model>): ArrayList<SpO2Model> {
        // An empty list is also returned unchanged. The list is changed in place, and the same
        // object is returned.
        val size = localList.size
        var noValues = 0
        for (i in 0 until size) {
            if (localList[i].spO2Value == 0) noValues++
        }
        if (localList.size == noValues) {
            localList.clear()
        }
        return localList
    }

    fun updateVisibilityPrevNextIcon(mCalender: Calendar) {
        // joinedSince is read from preferences and parsed as a yyyy-MM-dd date.
        val joinedSince = CommonMethods.getPreferences(this, "joinedSinceNew", 2) as String
        val mFormatYear = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val dates = Calendar.getInstance()
        var date1: Date? = Calendar.getInstance().time
        var firstDate: Date? = null
        var date2: Date? = mCalender.time
        try {
            firstDate = mFormatYear.parse(joinedSince)
            dates.time = firstDate
            date1 = Calendar.getInstance().time
            date2 = mCalender.time
        } catch (e: Exception) {
            printStackTrace(e)
        }
        // Previous shows when the join date is before the shown date, and next shows when the
        // shown date is before now.
        ivPrevious.visibility = if (firstDate!!.before(date2)) View.VISIBLE else View.INVISIBLE
        ivNext.visibility = if (date2!!.before(date1)) View.VISIBLE else View.INVISIBLE
        // The final previous visibility comes from getDaysDiff on defaultCalender, replacing the
        // join-date check above.
        ivPrevious.visibility =
            if (CommonMethods.getDaysDiff(
                    this,
                    defaultCalender
                ) <= 0
            ) View.INVISIBLE else View.VISIBLE
    }

    fun setCurrentGraphTab(graphType: Int) {
        // All tabs are set to the muted colors first, then only the chosen one is highlighted. An
        // unknown type leaves every tab muted.
        btnToday.setTextColor(Color.parseColor("#a7a7a7"))
        btnWeek.setTextColor(Color.parseColor("#a7a7a7"))
        btnMonth.setTextColor(Color.parseColor("#a7a7a7"))
        btnYear.setTextColor(Color.parseColor("#a7a7a7"))
        lineDaily.setBackgroundColor(Color.parseColor("#f6f6f6"))
        lineWeekly.setBackgroundColor(Color.parseColor("#f6f6f6"))
        lineMonthly.setBackgroundColor(Color.parseColor("#f6f6f6"))
        lineYearly.setBackgroundColor(Color.parseColor("#f6f6f6"))
        when (graphType) {
            1 -> {
                btnToday.setTextColor(Color.parseColor("#27b63c"))
                lineDaily.setBackgroundColor(Color.parseColor("#27b63c"))
            }
            2 -> {
                btnWeek.setTextColor(Color.parseColor("#27b63c"))
                lineWeekly.setBackgroundColor(Color.parseColor("#27b63c"))
            }
            3 -> {
                btnMonth.setTextColor(Color.parseColor("#27b63c"))
                lineMonthly.setBackgroundColor(Color.parseColor("#27b63c"))
            }
            4 -> {
                btnYear.setTextColor(Color.parseColor("#27b63c"))
                lineYearly.setBackgroundColor(Color.parseColor("#27b63c"))
            }
            else -> {}
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // Tab presses reset isNavigationClick and restart the range at now.
        if (view === btnToday) {
            isNavigationClick = false
            defaultCalender.time = Calendar.getInstance().time
            setUpGraph(1)
            // Only the day tab also resets the list to today's entries: selectedDate is updated,
            // the list cleared and the first batch loaded.
            selectedDate = defaultCalender.getTime()
            list.clear()
            loadList()
        } else if (view === btnWeek) {
            isNavigationClick = false
            // A fresh weekCalender drops any week offset left by earlier arrow presses.
            weekCalender = Calendar.getInstance()
            defaultCalender.time = Calendar.getInstance().time
            setUpGraph(2)
        } else if (view === btnMonth) {
            isNavigationClick = false
            defaultCalender.time = Calendar.getInstance().time
            setUpGraph(3)
        } else if (view === btnYear) {
            isNavigationClick = false
            defaultCalender.time = Calendar.getInstance().time
            setUpGraph(4)
        } else if (view === ivPrevious) {
            navigate("prev")
        } else if (view === ivNext) {
            navigate("next")
        }
    }

    /**
     * Shifts the anchor by one unit of the current range and redraws. In the day view it also
     * reloads the list for the new day.
     */
    fun navigate(where: String) {
        isNavigationClick = true
        if (where.equals("prev", ignoreCase = true)) {
            when (GRAPH_CURRENT) {
                1 -> {
                    defaultCalender.add(Calendar.DATE, -1)
                }
                2 -> {
                    // The week view moves both calendars, since setUpGraph builds the week from
                    // weekCalender while the labels use defaultCalender.
                    weekCalender.add(Calendar.DATE, -7)
                    defaultCalender.add(Calendar.DATE, -7)
                }
                3 -> {
                    // After a month chart, defaultCalender sits on the month's last day, and
                    // Calendar.add clamps to a shorter month. The 31st minus one month lands on
                    // the 30th, and setUpGraph then re-derives the 1st.
                    defaultCalender.add(Calendar.MONTH, -1)
                }
                4 -> {
                    defaultCalender.add(Calendar.YEAR, -1)
                }
                else -> {}
            }
        } else {
            when (GRAPH_CURRENT) {
                1 -> {
                    defaultCalender.add(Calendar.DATE, 1)
                }
                2 -> {
                    weekCalender.add(Calendar.DATE, 7)
                    defaultCalender.add(Calendar.DATE, 7)
                }
                3 -> {
                    defaultCalender.add(Calendar.MONTH, 1)
                }
                4 -> {
                    defaultCalender.add(Calendar.YEAR, 1)
                }
                else -> {}
            }
        }
        // Redraws with the same range. Because isNavigationClick is true, the week branch does not
        // step back.
        setUpGraph(GRAPH_CURRENT)
        if (GRAPH_CURRENT == 1) {
            selectedDate = defaultCalender.getTime()
            list.clear()
            loadList()
        }
    }

    override fun onUpNavigation() {
        BLEUtil.dateChanged(this)
        onBackPressed()
    }

    override fun onImageClick() {}
    override fun onTitleClick() {}
    override fun onBackPressed() {
        // RESULT_OK is set only when isDataModified is true; otherwise the result is left as it
        // was.
        if (isDataModified) {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    public override fun onCreateToolbarMenu(menu: Menu): Boolean {
        return false
    }

    public override fun onToolbarMenuAction(item: MenuItem): Boolean {
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_spo2, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.itemShowInfo -> {
                val intent = Intent(this, GenericUIActivity::class.java)
                // GenericUIActivity is told which page to show through the pageId extra.
                intent.putExtra("pageId", "52")
                startActivity(intent)
                return true
            }
            R.id.itemShare -> {
                // Passes the graph container, with its current laid-out height and width, to
                // takeSleepScreenShot.
                val height = layGraph.height
                CommonMethods.takeSleepScreenShot(this, layGraph,height, layGraph.width, this, "Vital")
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
