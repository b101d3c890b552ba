/*
 * Shows one member's body temperature readings as a paged list and as a chart over a day, week,
 * month or year. onCreate binds the views, registers the activity as click listener and runs
 * initData, which builds the adapter and calls setUpGraph. setUpGraph is the hub: it empties and
 * reloads the list, gets aggregated rows as a JSON string from DatabaseHandler, pads missing slots
 * with zero readings, fills the summary and hands the points to HChartGraphsHelper. The methods
 * share defaultCalender (the anchor of the shown period), weekCalender (weekly only),
 * GRAPH_CURRENT, selectedPerson and list; tab buttons and navigate move the calendars and then
 * call setUpGraph again.
 */
package com.galridex.temprature.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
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
import com.google.gson.Gson
import com.galridex.ToolbarActivityNew
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.constants.CommonMethods
import com.galridex.generic.GenericUIActivity
import com.galridex.graph.hChartUtils.HChartGraphsHelper
import com.galridex.models.ProfileData
import com.galridex.temprature.adapter.TemperatureAdapter
import com.galridex.temprature.models.TemperatureGroupModel
import com.galridex.temprature.models.TempratureModel
import com.galridex.utils.DateTimeUtils
import com.galridex.utils.ImagesUtils
import com.galridex.utils.UnitDateTime
import com.galridex.widgets.GalriDexButton
import com.highsoft.highcharts.core.HIChartView
import org.json.JSONArray
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Handles its own clicks through onClick and takes toolbar callbacks as its own
 * OnToolbarNavigation listener, so every tab, arrow and button funnels into setUpGraph or
 * logTemperature.
 */
class TempratureActivity : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation {
    private lateinit var adapter: TemperatureAdapter
    private lateinit var hiChartView: HIChartView
    private lateinit var tableRow1: LinearLayout
    private lateinit var llStats: LinearLayout
    private lateinit var layGraph: LinearLayout
    private lateinit var btnToday: Button
    private lateinit var btnWeek: Button
    private lateinit var btnMonth: Button
    private lateinit var btnYear: Button
    private lateinit var tvDate: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: TextView
    private lateinit var tvAddManually: GalriDexButton
    private lateinit var tvTempGraphAverageText: TextView
    private lateinit var tvAverageTemp: TextView
    private lateinit var lblSummary1: TextView
    private lateinit var txtSummary1: TextView
    private lateinit var ivPrevious: ImageView
    private lateinit var ivNext: ImageView
    private lateinit var lineDaily: TextView
    private lateinit var lineWeekly: TextView
    private lateinit var lineMonthly: TextView
    private lateinit var lineYearly: TextView
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var layMembers: LinearLayout
    private lateinit var db: DatabaseHandler
    private lateinit var tempratureGroupModel: TemperatureGroupModel
    private lateinit var tvTempUnit: TextView
    /**
     * Passed as the last argument of getLoggedTemperatureByGraphType for the daily, weekly and
     * yearly queries; the monthly query does not use it.
     */
    private val interval: Int = 15
    /**
     * Anchor of the weekly view: navigate moves it by seven days, and btnWeek replaces it with a
     * fresh calendar set to now.
     */
    private var weekCalender = Calendar.getInstance()
    /**
     * Anchor date of the shown period; the monthly branch and calculateStartEndDateWeek replace it
     * with a new Calendar instance, so no other reference to the old object stays in sync.
     */
    private lateinit var defaultCalender: Calendar
    /**
     * Rows shown by the adapter; getTemperatureData appends each page to it and setUpGraph clears
     * it, so paging restarts on every redraw.
     */
    private var list = ArrayList<TempratureModel>()
    /**
     * Chart points, rebuilt on each setUpGraph call and padded with zero-temperature models for
     * periods that have no reading.
     */
    private var listGraph = ArrayList<TempratureModel>()
    private var isDataModified = false
    private var parseDate: String? = null
    /**
     * Day sent to the list query as "yyyy-MM-dd"; only daily mode resets it to defaultCalender, so
     * other modes keep the last daily day.
     */
    private var selectedDate: Date = Calendar.getInstance().time
    /**
     * Member whose data is shown; loadMembers passes the raw stored name, which may be empty for
     * the owner's own row.
     */
    private var selectedPerson = "Self"
    /**
     * 1 daily, 2 weekly, 3 monthly, 4 yearly; setUpGraph writes it from its argument, and navigate
     * and isDateValidForLatestPeriod branch on it.
     */
    private var GRAPH_CURRENT = 1
    /**
     * Request code that onActivityResult matches to pick up a newly logged reading.
     */
    val LOG_TEMPERATURE = 1
    /**
     * Index of the highlighted child of layMembers; stays valid across loadMembers because that
     * method keeps the same order for the same names.
     */
    private var lastHighlightedIndex = 0
    /**
     * True after a previous/next arrow, false after a tab button; the weekly branch only pulls a
     * future week back by seven days when this is false.
     */
    private var isNavigationClick = false
    /**
     * A Calendar day-of-week value read from preferences and mapped by CommonMethods.getStartWeek;
     * used as the first day of weeks and of the monthly offset.
     */
    private var startOfWeek = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_temprature)
        // The back arrow is routed through onUpNavigation to onBackPressed, so leaving by either
        // path sets the result the same way.
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, resources.getString(R.string.label_body_temperature))
        setNavigationListener(this)
        // Views must be bound before initListners and initData touch them, since every view field
        // is lateinit.
        initViews()
        initListners()
        initData()
        // Analytics is wrapped so an exception there cannot stop the screen from opening.
        try {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0,
                ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Feed_Temperature", "", "Log"))
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    private fun initViews() {
        layGraph = findViewById<LinearLayout>(R.id.layGraph)
        nestedScrollView = findViewById<NestedScrollView>(R.id.nestedScrollView)
        btnToday = findViewById<Button>(R.id.btnToday)
        btnWeek = findViewById<Button>(R.id.btnWeek)
        btnMonth = findViewById<Button>(R.id.btnMonth)
        btnYear = findViewById<Button>(R.id.btnYear)
        ivPrevious = findViewById<ImageView>(R.id.ivPrevious)
        ivNext = findViewById<ImageView>(R.id.ivNext)
        tvDate = findViewById<TextView>(R.id.tvDate)
        hiChartView = findViewById<HIChartView>(R.id.area)
        layMembers = findViewById<LinearLayout>(R.id.lay_members)
        lineDaily = findViewById<TextView>(R.id.lineDaily)
        lineWeekly = findViewById<TextView>(R.id.lineWeekly)
        lineMonthly = findViewById<TextView>(R.id.lineMonthly)
        lineYearly = findViewById<TextView>(R.id.lineYearly)
        tvTempGraphAverageText = findViewById<TextView>(R.id.tvTempGraphAverageText)
        tvAverageTemp = findViewById<TextView>(R.id.tvAverageTemp)
        tvTempUnit = findViewById<TextView>(R.id.tvTempUnit)
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        emptyView = findViewById<TextView>(R.id.emptyView)
        tvAddManually = findViewById<GalriDexButton>(R.id.tvAddManually)
        tableRow1 = findViewById<LinearLayout>(R.id.tableRow1)
        llStats = findViewById<LinearLayout>(R.id.llStats)
        lblSummary1 = findViewById<TextView>(R.id.lblSummary1)
        txtSummary1 = findViewById<TextView>(R.id.txtSummary1)
    }

    /**
     * All buttons share the activity as OnClickListener; onClick tells them apart by comparing the
     * view reference.
     */
    private fun initListners() {
        btnToday.setOnClickListener(this)
        btnWeek.setOnClickListener(this)
        btnMonth.setOnClickListener(this)
        btnYear.setOnClickListener(this)
        ivPrevious.setOnClickListener(this)
        ivNext.setOnClickListener(this)
        tvAddManually.setOnClickListener(this)
        // Fires when the content is scrolled to its very end: with a child 3000 px tall and a
        // viewport of 1200 px, scrollY 1800 triggers a load of the next page older than the last
        // listed row.
        nestedScrollView.setOnScrollChangeListener(
            (NestedScrollView.OnScrollChangeListener { scrollView, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (scrollY == scrollView.getChildAt(0)
                        .measuredHeight - scrollView.measuredHeight) {
                    loadList(selectedPerson)
                }
            }
                    ))
    }

    /**
     * Order matters: setUpGraph reaches getTemperatureData, which creates tempratureGroupModel, so
     * the assignment after it would throw UninitializedPropertyAccessException if moved before.
     */
    private fun initData() {
        loadAdapter()
        defaultCalender = Calendar.getInstance()
        selectedDate = defaultCalender.time
        // GRAPH_CURRENT starts at 1, so the screen first opens on today's chart.
        setUpGraph(GRAPH_CURRENT)
        tempratureGroupModel.temperatureModelArrayList = listGraph
        loadMembers()
        // Highlights index 0, which is the owner's row because sortList moves it to the front.
        highlightView(lastHighlightedIndex)
    }

    private fun loadList(selectedPerson: String) {
        getTemperatureData(selectedPerson)
    }

    /**
     * The adapter gets the same list instance that later pages are appended to.
     */
    private fun loadAdapter() {
        adapter = TemperatureAdapter(this, list)
        val manager = LinearLayoutManager(this)
        recyclerView.layoutManager = manager
        recyclerView.setHasFixedSize(true)
        // Nested scrolling is off so the outer NestedScrollView does the scrolling, and its
        // end-of-scroll listener drives paging.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }

    /**
     * Keyset paging: the createdTime of the last row already listed is sent as the cursor, and
     * null (an empty list) asks for the first page.
     */
    private fun getTemperatureData(name: String) {
        val selectedDate: String = DateTimeUtils.formatDate(selectedDate, "yyyy-MM-dd")
        var lastItemCreatedTime: String? = null
        if (list.size > 0) {
            lastItemCreatedTime = list[list.size - 1].createdTime
        }
        db = DatabaseHandler.getInstance(this@TempratureActivity)
        // Unit preference defaults to 1; elsewhere 0 means Fahrenheit and any other value Celsius.
        val isCelsius: Int = CommonMethods.getPreferences(
            this@TempratureActivity,
            "key_temperature_unit",
            1
        ) as Int
        // A fresh group model is created on every page load; setUpGraph fills its point list
        // afterwards.
        tempratureGroupModel = TemperatureGroupModel()
        val listTemp: ArrayList<TempratureModel> =
            DatabaseHandler.getInstance(applicationContext)
                .getTemperatureData(name, isCelsius, selectedDate, lastItemCreatedTime)
        // The page is appended to list, but setList hands only this page to the adapter.
        list.addAll(listTemp)
        setList(listTemp)
    }

    /**
     * Visibility is decided on the whole list, so an empty later page keeps earlier rows visible;
     * the empty view shows only when nothing at all is listed.
     */
    fun setList(listTemp: ArrayList<TempratureModel>) {
        val size = list.size

        if (size > 0) {
            recyclerView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        }
        adapter.setList(listTemp)
    }


    /**
     * Rebuilds the member strip from scratch each call; each row's tag holds the raw stored name
     * and its click stores the index before redrawing for that member.
     */
    private fun loadMembers() {
        layMembers.removeAllViews()
        val list = DatabaseHandler.getInstance(this).getAllNewMembers()
        sortList(list)
        val size = list.size
        for (i in 0 until size) {
            val linearList = layoutInflater.inflate(R.layout.member_item, null)
            val iv_member: ImageView = linearList.findViewById(R.id.iv_member)
            val tv_member: TextView = linearList.findViewById(R.id.tv_member)
            // An empty stored name is shown as "Self" but still passed to changeValues as the
            // empty string.
            tv_member.text = if (list[i].isEmpty()) "Self" else list[i]
            linearList.tag = list[i]
            linearList.setOnClickListener {
                lastHighlightedIndex = i
                changeValues(list[i])
            }

            // Only the owner's row gets the profile picture; other rows keep the layout's image.
            if (tv_member.text.toString().trim().equals("Self", true)) {
                val image: String = ProfileData.getUserImage(this)
                ImagesUtils.getCircularImageDefault(applicationContext,
                    image,
                    iv_member,
                    R.drawable.profile_bg_circular)
            }
            layMembers.addView(linearList)
        }
    }

    /**
     * Swaps every empty or "Self" entry into index 0 in one pass. ["A","","B"] becomes
     * ["","A","B"]; ["Self","A",""] becomes ["","A","Self"], since the later match wins the front
     * slot.
     */
    private fun sortList(list: ArrayList<String>) {
        val size = list.size
        for (i in 0 until size) {
            if (TextUtils.isEmpty(list[i]) || list[i].equals("Self", true)) {
                Collections.swap(list, i, 0)
            }
        }

    }

    /**
     * Highlights before the redraw and keeps the current period and anchor, so switching member
     * shows the same dates for the new person.
     */
    private fun changeValues(name: String) {
        highlightView(lastHighlightedIndex)
        selectedPerson = name
        setUpGraph(GRAPH_CURRENT)
    }

    /**
     * Highlights the child at pos and resets all others; a pos beyond the child count leaves every
     * row unhighlighted.
     */
    private fun highlightView(pos: Int) {
        val count = layMembers.childCount
        for (i in 0 until count) {
            val child: View = layMembers.getChildAt(i)
            if (pos == i) {
                child.setBackgroundColor(resources.getColor(R.color.smoke))
            } else {
                child.setBackgroundColor(resources.getColor(R.color.snow))
            }
        }
    }

    private fun setUpGraph(graph: Int) {
        // Only the daily view moves the list's day. Every view empties the list first, so the
        // fetch starts again from the newest row of the chosen member; only a scroll to the end
        // appends the rows older than the last one listed.
        if (1 == graph) {
            selectedDate = defaultCalender.time
        }
        // Must come before loadList so the cursor in getTemperatureData is null and the list
        // restarts from the newest row.
        list.clear()
        loadList(selectedPerson)
        // One decimal at most, no forced trailing zero: 36.64 formats as "36.6" and 37.0 as "37".
        val df = DecimalFormat("##.#")
        listGraph.clear()
        val isCelsius: Int = CommonMethods.getPreferences(
            this@TempratureActivity,
            "key_temperature_unit",
            1
        ) as Int
        try {
            // The start-of-week preference is applied only when it is stored as an Int; otherwise
            // startOfWeek keeps its earlier value.
            val startOfWeekObj: Any =
                CommonMethods.getPreferences(this@TempratureActivity, "Monday", 1)
            if (startOfWeekObj is Int) {
                startOfWeek = startOfWeekObj.toInt()
                startOfWeek = CommonMethods.getStartWeek(startOfWeek)
            }
            val mLocale = Locale.ENGLISH
            val dbDateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", mLocale)
            // Sets arrow visibility from the anchor before the branches move it; the period
            // branches below then override ivNext from their own checks.
            updateVisibilityPrevNextIcon(defaultCalender)
            var duration = 0
            var result = ""
            var displayDate = ""
            var mWeekDays: ArrayList<String>? = null
            when (graph) {
                /* Graph for Today */
                1 -> {
                    GRAPH_CURRENT = 1
                    val sdfDate = SimpleDateFormat("yyyy-MM-dd", mLocale)
                    duration = 5
                    displayDate = sdfDate.format(defaultCalender.time)
                }

                /* Graph for Weekly */
                2 -> {
                    GRAPH_CURRENT = 2

                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", mLocale)
                    // Moves weekCalender to the start-of-week day inside its current calendar
                    // week, which depending on the calendar's first weekday can land after today.
                    weekCalender[Calendar.DAY_OF_WEEK] = startOfWeek
                    CommonMethods.setPrefDayToCalender(startOfWeek, defaultCalender)

                    // When a tab, not an arrow, opened the week and that day is in the future,
                    // stepping back seven days makes the shown week the one that holds today.
                    if (!isNavigationClick && (weekCalender.time.time > System.currentTimeMillis())) {
                        weekCalender.add(Calendar.DAY_OF_MONTH, -7)
                    }
                    mWeekDays = calculateStartEndDateWeek(simpleDateFormat, weekCalender)
                    duration = 5
                    val startDate: String = mWeekDays!![0]
                    val endDate: String = mWeekDays!![1]
                    // The display string becomes a SQL BETWEEN fragment with quoted start and end
                    // dates, which getLoggedTemperatureByGraphType receives as its date argument.
                    displayDate = " BETWEEN '" + startDate + "' AND '" + endDate + "'"
                }

                /* Graph for Monthly */
                3 -> {
                    GRAPH_CURRENT = 3
                    val month = defaultCalender[Calendar.MONTH]
                    val year = defaultCalender[Calendar.YEAR]
                    // Number of weeks in the anchor month, typically 5 or 6; the monthly parse
                    // below reads exactly this many rows.
                    duration = defaultCalender.getActualMaximum(Calendar.WEEK_OF_MONTH)
                    val cal = GregorianCalendar(year, month, 1)
                    val firstDayOfTheMonth = cal.time
                    val firstMonthDate: String = dbDateFormat.format(Date(firstDayOfTheMonth.time))
                    val cal1 = Calendar.getInstance()
                    defaultCalender = cal1
                    defaultCalender.time = Date(firstDayOfTheMonth.time)
                    val firstDayOfWeek = defaultCalender[Calendar.DAY_OF_WEEK]

                    // Days from the 1st to the first start-of-week day: start Monday (2) and the
                    // 1st a Wednesday (4) gives (2+7-4)%7 = 5, so that week starts on the 6th.
                    val offsetDay = (startOfWeek + 7 - firstDayOfWeek) % 7

                    // Leaves the anchor on the month's last day; the label and a later month step
                    // start from there, and the next monthly redraw returns it to the 1st.
                    defaultCalender.add(Calendar.MONTH, 1)
                    defaultCalender.add(Calendar.DAY_OF_MONTH, -1)

                    result = db.getLoggedTemperatureByMonth(firstMonthDate, duration, offsetDay, isCelsius)
                    val sdf5 = SimpleDateFormat("yyyy-MM", mLocale)
                    displayDate = sdf5.format(defaultCalender.time)
                }

                /* Graph for Yearly */
                4 -> {
                    GRAPH_CURRENT = 4
                    var sdf4 = SimpleDateFormat("yyyy", mLocale)
                    displayDate = sdf4.format(defaultCalender.time)
                }
                else -> {

                }
            }
            setCurrentGraphTab(graph)
            // Every period but monthly, which already fetched above, gets its rows here.
            if (GRAPH_CURRENT != 3) {
                result = db.getLoggedTemperatureByGraphType(displayDate,
                    GRAPH_CURRENT,
                    selectedPerson,
                    isCelsius,
                    interval)
            }
            // A result that is not a JSON array throws into the catch at the end, leaving the
            // chart and labels as they were.
            val mDataArray = JSONArray(result)
            val model = TempratureModel()
            var averageTemp = 0f
            when (graph) {
                /* Graph for Today */
                1 -> {
                    val recentTempSDF = SimpleDateFormat("HH", mLocale)
                    val temperatureArrLabels = resources.getStringArray(R.array.hour_array)
                    val dbTimeDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                    val timeLabels = ArrayList<String>()
                    // Each usable row adds a point, its hour as "HH" and its temperature to a sum;
                    // daily mode never divides this sum until the summary below.
                    for (val_arr in 0 until mDataArray.length()) {
                        val obj = mDataArray.getJSONObject(val_arr)
                        val model1: TempratureModel? = CommonMethods.getTemperatureModelByJsonObject(obj)
                        if (model1 != null) {
                            val createdTime = obj.optString("createdTime")
                            val date1 = dbTimeDate.parse(createdTime)
                            val date = recentTempSDF.format(date1)
                            timeLabels.add(date)
                            listGraph.add(model1)
                            averageTemp += model1.temperature
                        }
                    }

                    if (isDateValidForLatestPeriod()) {
                        tvDate.text = "Today"
                        ivNext.visibility = View.INVISIBLE
                    } else {
                        tvDate.text =
                            UnitDateTime.getDisplayDate(defaultCalender.time)
                        ivNext.visibility = View.VISIBLE
                    }

                    // For each hour label with no reading, a zero model is inserted at that
                    // label's index, so readings shift right into their hour's slot when both
                    // lists are ordered by hour.
                    if (listGraph.size > 0) {
                        /*Add 0.0 for graph model in between hours*/
                        for (x in temperatureArrLabels.indices) {
                            if (!timeLabels.contains(temperatureArrLabels[x])) {
                                val sleepModel = TempratureModel()
                                sleepModel.temperature = 0f
                                listGraph.add(x, sleepModel)
                            }
                        }
                    }
                    lblSummary1.text = resources.getString(R.string.label_opt_body_temp)
                }
                /* Graph for Weekly */
                2 -> {
                    val displayDateSDF = SimpleDateFormat("EEE", mLocale)
                    val weekDayLabels = ArrayList<String>()
                    for (val_arr in 0 until mDataArray.length()) {
                        val obj = mDataArray.getJSONObject(val_arr)
                        val model1: TempratureModel? = CommonMethods.getTemperatureModelByJsonObject(obj)
                        if (model1 != null) {
                            listGraph.add(model1)
                            val logDate = obj.optString("logDate")
                            weekDayLabels.add(logDate)
                            averageTemp = averageTemp + model1.temperature.toFloat()
                        }
                    }

                    // The mean uses only real readings, taken before padding adds zero points.
                    if (listGraph.size > 0) {
                        averageTemp = averageTemp / listGraph.size
                    }

                    var startDate: String = mWeekDays!![0]
                    val tempCal = Calendar.getInstance()
                    tempCal.time = dbDateFormat.parse(startDate)
                    // Builds the seven consecutive "yyyy-MM-dd" dates from the week's start.
                    val weekArr = Array(7) { i -> "" }

                    var i = 0
                    while (i < 7) {
                        weekArr[i] = startDate
                        tempCal.add(Calendar.DAY_OF_MONTH, 1)
                        startDate = dbDateFormat.format(tempCal.time)
                        i++
                    }
                    /*Add 0.0 for graph model in between days*/
                    for (x in 0 until 7) {
                        if (!weekDayLabels.contains(weekArr[x])) {
                            val sleepModel = TempratureModel()
                            sleepModel.temperature = 0f
                            listGraph.add(x, sleepModel)
                            weekDayLabels.add(weekArr[x])
                        }
                    }

                    tempCal.time = Calendar.getInstance().time
                    val todayDate: String = dbDateFormat.format(tempCal.time)
                    // After padding the labels hold all seven dates, so a hit means the shown week
                    // contains today.
                    if (weekDayLabels.contains(todayDate)) {
                        tvDate.text = "This Week"
                        ivNext.visibility = View.INVISIBLE
                    } else {
                        // Builds "dd MMM yyyy - dd MMM yyyy" from the first and seventh day,
                        // upper-cased in the device locale.
                        displayDate =
                            SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(
                                dbDateFormat.parse(
                                    weekArr[0])).uppercase(Locale.getDefault())
                        val end =
                            SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(
                                dbDateFormat.parse(
                                    weekArr[6])).uppercase(Locale.getDefault())
                        displayDate = "$displayDate - $end"
                        tvDate.text = displayDate
                        ivNext.visibility = View.VISIBLE
                    }
                    lblSummary1.text = resources.getString(R.string.avg_body_temp)
                }
                /* Graph for Monthly */
                3 -> {
                    // Reads exactly duration rows; fewer rows make getJSONObject throw into the
                    // catch. countDay counts weeks with a non-zero value.
                    var countDay = 0
                    for (val_arr in 0 until duration) {
                        val obj = mDataArray.getJSONObject(val_arr)
                        val temperatureModel = CommonMethods.getTemperatureModelByJsonObject(obj)
                        if (temperatureModel != null) {
                            listGraph.add(temperatureModel)
                            if (temperatureModel.temperature.compareTo(0f) != 0) {
                                ++countDay
                            }
                            averageTemp += temperatureModel.temperature
                        }
                    }

                    if (isDateValidForLatestPeriod()) {
                        tvDate.text = getString(R.string.this_month)
                        ivNext.visibility = View.INVISIBLE
                    } else {
                        tvDate.text =
                            (SimpleDateFormat("MMM yyyy ",
                                Locale.ENGLISH).format(defaultCalender.time)).uppercase(Locale.getDefault())
                        ivNext.visibility = View.VISIBLE

                    }

                    lblSummary1.text = resources.getString(R.string.avg_body_temp)
                    if (listGraph.size > 0 && countDay > 0) {
                        // Zero weeks do not pull the mean down: 36.5, 0 and 37.5 sum to 74 over
                        // countDay 2, giving 37.0.
                        averageTemp = averageTemp / countDay
                    }
                }

                /* Graph for Yearly */
                4 -> {
                    // English abbreviations matching the "MMM" pattern under Locale.ENGLISH, so
                    // formatted log months compare equal to these entries.
                    val months = arrayOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep",
                        "Oct", "Nov", "Dec")
                    val format1 = SimpleDateFormat("MMM", mLocale)
                    val monthsLabels = ArrayList<String>()
                    for (val_arr in 0 until mDataArray.length()) {
                        val obj = mDataArray.getJSONObject(val_arr)
                        val temperatureModel = CommonMethods.getTemperatureModelByJsonObject(obj)
                        if (temperatureModel != null) {
                            val logDate = obj.optString("logDate")
                            parseDate = format1.format(dbDateFormat.parse(logDate))
                            parseDate?.let { monthsLabels.add(it) }
                            listGraph.add(temperatureModel)
                            averageTemp += temperatureModel.temperature
                        }
                    }

                    if (listGraph.size > 0) {
                        averageTemp = averageTemp / listGraph.size
                    }

                    if (listGraph.size > 0) {
                        /*Add 0.0 for graph model in between months*/
                        for (x in 0..11) {
                            if (!monthsLabels.contains(months[x])) {
                                val sleepModel = TempratureModel()
                                sleepModel.temperature = 0f
                                listGraph.add(x, sleepModel)
                                monthsLabels.add(months[x])
                            }
                        }
                    }

                    if (isDateValidForLatestPeriod()) {
                        tvDate.text = "This Year"
                        ivNext.visibility = View.INVISIBLE
                    } else {
                        // The pattern carries a trailing space, so the label ends in a space.
                        displayDate = "yyyy " /*convert to yyyy*/
                        val sdf2 = SimpleDateFormat(displayDate, Locale.ENGLISH)
                        displayDate = sdf2.format(defaultCalender.time)
                        tvDate.text = displayDate.uppercase(Locale.getDefault())
                        ivNext.visibility = View.VISIBLE
                    }
                    lblSummary1.text = resources.getString(R.string.avg_body_temp)
                }
                else -> {

                }
            }
            // A zero sum or mean shows placeholders and leaves llStats and the unit label
            // untouched.
            if (averageTemp.compareTo(0f) == 0) {
                tvAverageTemp.text = "-/-"
                txtSummary1.text = resources.getString(R.string.no_value)
            } else {
                val unit: String
                // Preference 0 selects Fahrenheit; any other value selects Celsius.
                unit = if (isCelsius == 0) {
                    tvTempUnit.text = getString(R.string.degree) + "F"
                    " " + getString(R.string.degree) + "F"
                } else {
                    tvTempUnit.text = getString(R.string.degree) + "C"
                    " " + getString(R.string.degree) + "C"
                }
                llStats.visibility = View.VISIBLE
                // Daily mode on today shows the latest positive reading; on a past day it shows
                // the sum over all rows returned, for example 36.6 and 37.0 over two rows giving
                // "36.8"; the summary line shows the latest reading in both cases.
                if (GRAPH_CURRENT == 1) {
                    if (DateTimeUtils.isSameDay(defaultCalender.time, Calendar.getInstance().time)) {
                        val recentValue = getLatestTemperatureRecord(mDataArray)
                        tvAverageTemp.text = df.format(recentValue).toString()
                        txtSummary1.text = CommonMethods.getDualStyledText(df.format(
                            getLatestTemperatureRecord(mDataArray)) + unit)
                    } else {
                        tvAverageTemp.text = df.format(averageTemp / mDataArray.length()).toString()
                        txtSummary1.text = CommonMethods.getDualStyledText(df.format(
                            getLatestTemperatureRecord(mDataArray)) + unit)
                    }
                } else {
                    tvAverageTemp.text = df.format(averageTemp).toString()
                    txtSummary1.text = CommonMethods.getDualStyledText(df.format(averageTemp) + unit)
                }
            }

            val args = Bundle()
            // If every point, padding included, is zero, the list is emptied so the chart receives
            // no points.
            listGraph = checkAndGetValidList(listGraph)
            tempratureGroupModel.temperatureModelArrayList = listGraph
            // The chart helper reads the points, graph type and period back from this bundle under
            // these keys.
            args.putParcelable("key_temperature_logged", tempratureGroupModel)
            args.putString("key_graph_type", "key_graph_type_temperature")
            args.putInt("key_graph_sub_type", GRAPH_CURRENT)
            val graphView: HChartGraphsHelper =
                HChartGraphsHelper(args, "key_graph_type_temperature", this, null)

            hiChartView.setOptions(graphView.initData())
            hiChartView.reload()
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Scans from the last row backwards and returns the first positive recentTemperature, or 0.0
     * if none; a row without that key throws JSONException to the caller's catch.
     */
    private fun getLatestTemperatureRecord(mDataArray: JSONArray): Double {
        var val_arr = mDataArray.length() - 1
        while (val_arr >= 0) {
            val obj = mDataArray.getJSONObject(val_arr)
            val recentTemperature = obj.getDouble("recentTemperature")
            if (recentTemperature > 0) {
                return recentTemperature
            }
            val_arr--
        }
        return 0.0
    }

    /**
     * Compares the anchor with now at the period's granularity: day for daily and weekly,
     * "yyyy-MM" for monthly, year for yearly. The monthly anchor sits on the month's last day,
     * which still matches.
     */
    private fun isDateValidForLatestPeriod(): Boolean {
        val currentCalendar = Calendar.getInstance()
        when (GRAPH_CURRENT) {
            /*for Daily or Weekly*/
            1, 2 -> {
                val todayDateSDF = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                val todayDate: String = todayDateSDF.format(defaultCalender.time)
                if (todayDate.equals(todayDateSDF.format(currentCalendar.time), ignoreCase = true)) {
                    return true
                }
            }
            /*for Monthly*/
            3 -> {
                val todayDateSDF = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
                val todayDate: String = todayDateSDF.format(defaultCalender.time)
                if (todayDate.equals(todayDateSDF.format(currentCalendar.time), ignoreCase = true)) {
                    return true
                }
            }
            /*for Yearly*/
            4 -> {
                // The dash is a literal in the pattern, so only the year is compared.
                val todayDateSDF = SimpleDateFormat("yyyy-", Locale.ENGLISH)
                val todayDate: String = todayDateSDF.format(defaultCalender.time)
                if (todayDate.equals(todayDateSDF.format(currentCalendar.time), ignoreCase = true)) {
                    return true
                }
            }
            else -> {

            }
        }
        return false
    }

    /**
     * Returns [start, end] as strings in the given format. Thursday (5) with start Monday (2)
     * shifts by -3 to Monday; Sunday (1) with start Monday shifts by +1 to the next day. The end
     * is six days later, or today if that is still in the future.
     */
    private fun calculateStartEndDateWeek(simpleDateFormat: SimpleDateFormat, calendar: Calendar): java.util.ArrayList<String> {
        val weekDays = ArrayList<String>()
        // Resets year, month and day to their own values; the time of day stays as it was.
        calendar.set(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
        val firstCal: Calendar = (calendar.clone() as Calendar)
        firstCal.firstDayOfWeek = startOfWeek
        firstCal.add(Calendar.DAY_OF_WEEK, firstCal.firstDayOfWeek - firstCal[Calendar.DAY_OF_WEEK])
        val lastCal: Calendar = (firstCal.clone() as Calendar)
        lastCal.add(Calendar.DAY_OF_YEAR, 6)
        // Side effect: the anchor becomes the first day of the computed week.
        defaultCalender = Calendar.getInstance()
        defaultCalender.time = firstCal.time
        val startDate: String = simpleDateFormat.format(firstCal.time)
        val todayDate = if (lastCal.timeInMillis > Calendar.getInstance().timeInMillis) {
            Calendar.getInstance().time
        } else {
            lastCal.time
        }
        val endDate: String = simpleDateFormat.format(todayDate)
        weekDays.add(startDate)
        weekDays.add(endDate)
        return weekDays
    }

    private fun checkAndGetValidList(temperatureList: ArrayList<TempratureModel>): ArrayList<TempratureModel> {
        var zeroBoundCount = 0
        val size = temperatureList.size
        for (pos in 0 until size) {
            if (temperatureList[pos].temperature == 0f) {
                ++zeroBoundCount
            }
        }
        if (temperatureList.size == zeroBoundCount) {
            temperatureList.clear()
        }
        return temperatureList
    }

    /**
     * Previous shows when the joined date, stored as "yyyy-MM-dd" under "joinedSinceNew", is
     * before the anchor; next shows when the anchor is before now.
     */
    private fun updateVisibilityPrevNextIcon(calendarObj: Calendar) {
        val aLong: String = CommonMethods.getPreferences(this,
            "joinedSinceNew",
            2) as String
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val calJoined = Calendar.getInstance()
        val calNow = Calendar.getInstance()
        var joinedDate: Date? = null
        var timeStampDate: Date? = null
        var timeStampFuture: Date? = null
        try {
            joinedDate = sdf.parse(aLong)
            calJoined.time = joinedDate
            timeStampFuture = calNow.time
            timeStampDate = calendarObj.time
            timeStampFuture = Calendar.getInstance().time
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
        }
        // A joined date that fails to parse stays null, and this throws into setUpGraph's catch,
        // which stops the redraw.
        if (joinedDate!!.before(timeStampDate)) {
            ivPrevious.visibility = View.VISIBLE
        } else {
            ivPrevious.visibility = View.INVISIBLE
        }
        if (timeStampDate!!.before(timeStampFuture)) {
            ivNext.visibility = View.VISIBLE
        } else {
            ivNext.visibility = View.INVISIBLE
        }

        // previous stays hidden when the day difference is zero or less
        if (CommonMethods.getDaysDiff(this, defaultCalender) <= 0) {
            ivPrevious.visibility = View.INVISIBLE
        } else {
            ivPrevious.visibility = View.VISIBLE
        }
    }


    /**
     * Resets all four tabs to the inactive look first, so only the chosen tab is marked; a value
     * outside 1 to 4 leaves all four inactive.
     */
    fun setCurrentGraphTab(graph: Int) {
        btnToday.setTextColor(Color.parseColor("#a7a7a7"))
        btnWeek.setTextColor(Color.parseColor("#a7a7a7"))
        btnMonth.setTextColor(Color.parseColor("#a7a7a7"))
        btnYear.setTextColor(Color.parseColor("#a7a7a7"))
        lineDaily.setBackgroundColor(Color.parseColor("#f6f6f6"))
        lineWeekly.setBackgroundColor(Color.parseColor("#f6f6f6"))
        lineMonthly.setBackgroundColor(Color.parseColor("#f6f6f6"))
        lineYearly.setBackgroundColor(Color.parseColor("#f6f6f6"))


        when (graph) {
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
            else -> {

            }
        }

    }

    override fun onClick(view: View?) {
        // The base toolbar class gets the click first; the tabs then reset the anchor to now and
        // clear the arrow flag before drawing.
        super.onClick(view)
        when (view) {
            btnToday -> {
                isNavigationClick = false
                defaultCalender.time = Calendar.getInstance().time
                setUpGraph(1)
            }
            btnWeek -> {
                isNavigationClick = false
                // Only the week tab replaces weekCalender, so switching to another tab and back
                // starts the week from now again.
                weekCalender = Calendar.getInstance()
                defaultCalender.time = Calendar.getInstance().time
                setUpGraph(2)
            }
            btnMonth -> {
                isNavigationClick = false
                defaultCalender.time = Calendar.getInstance().time
                setUpGraph(3)
            }
            btnYear -> {
                isNavigationClick = false
                defaultCalender.time = Calendar.getInstance().time
                setUpGraph(4)
            }
            ivPrevious -> {
                navigate("prev")
            }
            ivNext -> {
                navigate("next")
            }
            tvAddManually -> {
                logTemperature()
            }
            else -> {

            }
        }
    }

    private fun logTemperature() {
        startActivityForResult(Intent(this, LogTemperatureActivity::class.java), LOG_TEMPERATURE)
    }

    /**
     * Moves the anchor by one period and redraws; any navType other than "prev" moves forward.
     * Weekly moves both calendars because the weekly branch reads weekCalender.
     */
    private fun navigate(navType: String) {
        isNavigationClick = true
        if (navType.equals("prev", ignoreCase = true)) {
            when (GRAPH_CURRENT) {
                1 -> {
                    defaultCalender.add(Calendar.DATE, -1)
                }
                2 -> {
                    /* Graph for Weekly */
                    weekCalender.add(Calendar.DATE, -7)
                    defaultCalender.add(Calendar.DATE, -7)
                }
                3 -> {
                    defaultCalender.add(Calendar.MONTH, -1)
                }
                4 -> {
                    /* Graph for Yearly */
                    defaultCalender.add(Calendar.YEAR, -1)
                }
                else -> {
                }
            }
        } else {
            when (GRAPH_CURRENT) {
                1 -> {
                    defaultCalender.add(Calendar.DATE, 1)
                }
                2 -> {
                    /* Graph for Weekly */
                    weekCalender.add(Calendar.DATE, 7)
                    defaultCalender.add(Calendar.DATE, 7)
                }
                3 -> {
                    defaultCalender.add(Calendar.MONTH, 1)
                }
                4 -> {
                    defaultCalender.add(Calendar.YEAR, 1)
                }
                else -> {

                }
            }
        }
        setUpGraph(GRAPH_CURRENT)
    }

    /**
     * Takes the new reading as JSON under "model", marks the screen as modified and redraws;
     * setUpGraph then clears list and refills it from the database.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == LOG_TEMPERATURE) {
                val bundle = data!!.getStringExtra("model")
                val model = Gson().fromJson<TempratureModel>(bundle, TempratureModel::class.java)
                isDataModified = true
                val pos = 0

                list.add(pos, model)
                try {
                    // Sorts by createdTime as text, then reverses for newest first; this matches
                    // time order for fixed-width timestamps such as "yyyy-MM-dd HH:mm:ss".
                    list.sortWith(kotlin.Comparator { temperatureModel, tempratureModel1 ->
                        temperatureModel.createdTime
                            .compareTo(tempratureModel1.createdTime, ignoreCase = true)
                    })

                    Collections
                        .reverse(list)
                    val sizeList = list.size
                    var foundPosition = 0

                    while (foundPosition < sizeList) {
                        val tempModel = list[foundPosition]
                        if (tempModel == model) {
                            break
                        }
                        foundPosition++
                    }
                    adapter.notifyDataSetChanged()
                    setUpGraph(GRAPH_CURRENT)
                    // The member strip is rebuilt because a new reading may bring a new name; the
                    // stored index is applied again afterwards.
                    loadMembers()
                    highlightView(lastHighlightedIndex)
                } catch (e: java.lang.Exception) {
                    CommonMethods.printStackTrace(e)
                }

                if (list.size > 0) {
                    recyclerView.visibility = View.VISIBLE
                    emptyView.visibility = View.GONE
                } else {
                    recyclerView.visibility = View.GONE
                    emptyView.visibility = View.VISIBLE
                }

            }
        }
    }

    override fun onUpNavigation() {
        onBackPressed()
    }

    /**
     * Sends RESULT_OK only when a reading was logged on this screen, so the caller refreshes only
     * then.
     */
    override fun onBackPressed() {
        BLEUtil.dateChanged(this)

        if (isDataModified) {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            R.id.itemShowInfo -> {
                val intent = Intent(this, GenericUIActivity::class.java)
                // Opens the generic page screen with a fixed page id.
                intent.putExtra("pageId", "46")
                startActivity(intent)
                return true
            }
            R.id.itemShare -> {
                // Captures the graph area at its current on-screen size.
                val height = layGraph.height
                CommonMethods.takeSleepScreenShot(this, layGraph,
                    height, layGraph.width, this, "Vital")
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onCreateToolbarMenu(menu: Menu): Boolean {
        return false
    }

    override fun onImageClick() {

    }

    override fun onTitleClick() {

    }

    override fun onToolbarMenuAction(item: MenuItem): Boolean {
        return false
    }

}
