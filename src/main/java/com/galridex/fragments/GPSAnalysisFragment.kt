/*
 * Builds the analysis screen for one logged activity from a FeedsModel that setData must supply
 * before the host activity is created. onActivityCreated binds the views and then calls initData.
 * initData runs prepareHrData first, which fills the heart-rate stats, line chart and zone bar
 * chart. When GPS JSON is flagged it then loads the summary numbers and draws the pace area chart
 * and the per-split pace bars, and for runs and walks it draws the cadence scatter chart. Each
 * drawing step parses JSON from the model, shows its card only when it finds data, and sets
 * isFragmentVisible; if no step set it, the host hides this tab.
 */
package com.galridex.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.google.gson.JsonParser
import com.galridex.activities.GPSSummaryAndAnalysisActivity
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.constants.CommonMethods
import com.galridex.generic.GenericUIActivity
import com.galridex.graph.graphsModels.DataPointModel
import com.galridex.graph.hChartUtils.HChartGraphs
import com.galridex.graph.hChartUtils.model.BarKeyMap
import com.galridex.graph.hChartUtils.model.HChartGraphModel
import com.galridex.graph.hChartUtils.model.MultiPlotLines
import com.galridex.graph.hChartUtils.model.SplineModel
import com.galridex.models.CadenceModel
import com.galridex.models.HeartRateModel
import com.galridex.models.ProfileData
import com.galridex.social.models.FeedsModel
import com.galridex.widgets.GalriDexTextView
import com.highsoft.highcharts.common.HIColor
import com.highsoft.highcharts.core.HIChartView

import java.text.SimpleDateFormat
import java.util.Locale

import org.json.JSONArray

/**
 * State is filled in two stages: setData stores the model and unit while no views exist, and
 * onActivityCreated binds views and draws. Clicks are handled only for the info icon.
 */
class GPSAnalysisFragment : Fragment(), View.OnClickListener {

    /**
     * Chart views are bound in initViews and stay null until then, so every drawing method must
     * run after initViews.
     */
    private var hiChartView: HIChartView? = null
    private var hiCharViewCadence: HIChartView? = null
    private var hiChartViewZone: HIChartView? = null
    private var hiChartPaceView: HIChartView? = null
    private var hiChartFocusView: HIChartView? = null

    /**
     * Each card is switched to VISIBLE only by the method that draws data into it; nothing in this
     * class hides a card again.
     */
    private var cardViewPace: CardView? = null
    private var cardViewSpeed: CardView? = null
    private var cardViewHr: CardView? = null
    private var cardViewCadence: CardView? = null
    private var svAnalysis: ScrollView? = null
    private var cardViewHrZoneSplitAnalysis: CardView? = null
    private var cardViewHrFocus: CardView? = null

    /**
     * Header above the split pace bars, filled by doSomethingUseful with the unit and "Pace".
     */
    var tvSplitText: TextView? = null
    private var cardViewSplitAnalysis: CardView? = null

    var focus_score: GalriDexTextView? = null

    /**
     * Set only by setData. onActivityCreated skips all setup while it is null, and the drawing
     * methods dereference it with !!.
     */
    private var mFeedsModel: FeedsModel? = null
    /**
     * Captured in onCreateView and cast to GPSSummaryAndAnalysisActivity in setSummaryData and
     * initData, so the fragment must be hosted by that activity.
     */
    private var actvityContext: Context? = null
    /**
     * maxPace, maxSpeed and minSpeed are copied by position from the host's analysisData in
     * setSummaryData; maxPace feeds the max pace label.
     */
    private var maxPace = 0f
    private var maxSpeed = 0f
    private var minSpeed = 0f
    /**
     * Comes from setData and gates setSummaryData, the pace area chart and the split bars in
     * initData.
     */
    private var isGPSJsonDataAvailable = false
    /**
     * Set to true by any drawing path that finds data. initData hides the host tab while it is
     * still false, and onResume checks it.
     */
    private var isFragmentVisible = false
    /**
     * Set by setStats for meditation entries whose average HR equals the min or max; prepareHrData
     * then skips the HR card and both HR charts. Nothing resets it.
     */
    private var sameminmax = false

    /**
     * Marks the fragment as having content before any data is checked, so an entry that reaches
     * this call always keeps its tab. Steps come from the "step" array of the first object in
     * analysisData. Any parse or key failure falls back to a database query over the activity's
     * time window.
     */
    fun plotCadenceGraph() {
        isFragmentVisible = true
        val minList = ArrayList<CadenceModel>()
        var cadenceList: ArrayList<String?>? = null


        try {
            val cadenceData = mFeedsModel!!.analysisData
            val jsonArray = JSONArray(cadenceData)
            val jsonObject = jsonArray.getJSONObject(0)
            val jsonArrayCadence = jsonObject.getJSONArray("step")

            // Re-parses the array with Gson so that JSON null entries stay null in cadenceList
            // instead of becoming text.
            val jsonElement = JsonParser.parseString(jsonArrayCadence.toString())
            val jsonArraySteps = jsonElement.asJsonArray
            cadenceList = ArrayList()
            for (anArrayCadence in jsonArraySteps) {
                cadenceList.add(if (anArrayCadence.isJsonNull) null else anArrayCadence.asString)
            }
        } catch (e: java.lang.Exception) {
            // The fallback window is the date part of feedDate, meaning the text before its first
            // space, joined to startTime and endTime. For example, feedDate "D T" with startTime S
            // gives "D S".
            CommonMethods.printStackTrace(e)
            val db = DatabaseHandler.getInstance(activity)
            cadenceList = db.getCadenceDetailData(
                    mFeedsModel!!.feedDate.split(" ").toTypedArray()[0] + " " + mFeedsModel!!.startTime,
                    mFeedsModel!!.feedDate.split(" ").toTypedArray()[0] + " " + mFeedsModel!!.endTime
            )
        }

        // A null result from the database or an empty list leaves the cadence card hidden and
        // draws nothing.
        if (cadenceList != null && cadenceList.size > 0) {
            cardViewCadence!!.visibility = View.VISIBLE

            // Entries get a 1-based minute index in list order, so three entries get min 1, 2 and
            // 3. Null steps are kept as null and later read as 0 by drawCadenceGraph.
            var min = 0
            for (i in cadenceList) {
                val cadenceModel = CadenceModel()
                cadenceModel.step = i
                min += 1
                cadenceModel.min = min

                minList.add(cadenceModel)
            }
            drawCadenceGraph(minList)
        }
    }

    var rootView: View? = null

    /**
     * Inflates through LayoutInflater.from(activity) rather than the supplied inflater, without
     * attaching to the container. rootView is kept for every later findViewById.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        actvityContext = activity
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_gps_analysis, container, false)
        return rootView
    }

    /**
     * The calls must run in the order initViews, initListeners, initData, because initData draws
     * into the bound views. Any exception stops the remaining setup and is only logged.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            if (mFeedsModel != null) {
                initViews()
                initListeners()
                initData()
            }
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Sends an analytics page-visit event with fixed labels each time a pager makes this page
     * visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(activity, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Activity_Analysis", "", "Log"))
        }
    }

    /**
     * Builds one bar row per entry of "pacePerKm". The first pass finds the highest and lowest
     * pace, and the second pass inflates the rows. Any failure is logged and leaves the rows added
     * so far.
     */
    fun doSomethingUseful() {
        try {
            // For example, lengthUnit "km" gives the header "KM | Pace". A null lengthUnit throws,
            // and the catch below then skips all split rows.
            val header = lengthUnit!!.uppercase(Locale.getDefault()) + ' ' + '|' + ' ' + "Pace"
            tvSplitText!!.text = header

            val paceData = mFeedsModel!!.analysisData
            val jsonArray = JSONArray(paceData)
            val jsonObject = jsonArray.getJSONObject(0)
            val pacePerKm = jsonObject.getJSONArray("pacePerKm")
            val jsonPoints = pacePerKm.length()

            // maximumPace starts at 0 and minimumPace at 120, so a split only counts as the
            // minimum if its pace is below 120.
            var maximumPace = 0f
            var minimumPace = 120f
            for (i in 0 until jsonPoints) {
                val json = pacePerKm.getJSONObject(i)
                val paceScale = json.getDouble("pace").toFloat()
                if (maximumPace < paceScale) maximumPace = paceScale
                if (minimumPace > paceScale) minimumPace = paceScale
            }

            // Rows are appended to the paceView LinearLayout and never cleared, so a second call
            // would add a second set of rows.
            for (i in 0 until pacePerKm.length()) {
                isFragmentVisible = true

                val paceCustomGaraph = LayoutInflater.from(activity).inflate(R.layout.pace_custom_graph, null)
                val barView = paceCustomGaraph.findViewById<View>(R.id.barView)

                // The last row is labelled with totalDistance to two decimals, for example 5.37,
                // which requires setSummaryData to have run. Other rows show their 1-based index.
                if (i == pacePerKm.length() - 1) {
                    paceCustomGaraph.findViewById<TextView>(R.id.counterTxt).text = String.format("%.2f", totalDistance)
                } else
                    paceCustomGaraph.findViewById<TextView>(R.id.counterTxt).text = (i + 1).toString()


                val json = pacePerKm.getJSONObject(i)
                val pace = json.getDouble("pace").toFloat()

                // The bar length is relative to the highest pace. For example, pace 6 with
                // maximumPace 8 gives 75.
                val percentage = (pace / maximumPace * 100)

                // The snail marks the highest pace and the cheetah the lowest, and neither appears
                // when there is only one split. If every split has the same pace, both checks
                // match and the cheetah is set last.
                if (maximumPace == pace && pacePerKm.length() > 1) {
                    paceCustomGaraph.findViewById<View>(R.id.img).visibility = View.VISIBLE
                    paceCustomGaraph.findViewById<ImageView>(R.id.img).setImageDrawable(ContextCompat.getDrawable(actvityContext!!, R.drawable.snail))
                }

                if (minimumPace == pace && pacePerKm.length() > 1) {
                    paceCustomGaraph.findViewById<View>(R.id.img).visibility = View.VISIBLE
                    paceCustomGaraph.findViewById<ImageView>(R.id.img).setImageDrawable(ContextCompat.getDrawable(actvityContext!!, R.drawable.cheetah))
                }

                // Bar sizing is deferred to a global-layout listener because the row has no
                // measured size until it has been laid out.
                barView.viewTreeObserver.addOnGlobalLayoutListener(PaceLayoutListener(barView, percentage, paceCustomGaraph, pace))
                paceCustomGaraph.findViewById<View>(R.id.layParent).visibility = View.VISIBLE
                rootView!!.findViewById<LinearLayout>(R.id.paceView).addView(paceCustomGaraph)
                cardViewSplitAnalysis!!.visibility = View.VISIBLE
            }
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
        }
    }


    /**
     * Binds every view the drawing methods use and hides the two map links, which do not apply on
     * this screen. It must run before initData.
     */
    fun initViews() {
        svAnalysis = rootView!!.findViewById(R.id.svAnalysis)
        rootView!!.findViewById<View>(R.id.tvShowMap).visibility = View.GONE
        rootView!!.findViewById<View>(R.id.tvShowMapList).visibility = View.GONE

        cardViewPace = rootView!!.findViewById(R.id.cardViewPace)
        cardViewSpeed = rootView!!.findViewById(R.id.cardViewSpeed)
        cardViewHr = rootView!!.findViewById(R.id.cardViewHr)
        cardViewSplitAnalysis = rootView!!.findViewById(R.id.cardViewSplitAnalysis)
        cardViewHrZoneSplitAnalysis = rootView!!.findViewById(R.id.cardViewHrZoneSplitAnalysis)
        cardViewCadence = rootView!!.findViewById(R.id.cardViewCadence)

        ivInfo = rootView!!.findViewById(R.id.ivInfo)
        tvSplitText = rootView!!.findViewById(R.id.tvSplitText)

        hiChartView = rootView!!.findViewById(R.id.hr_area)
        hiChartView?.visibility = View.VISIBLE

        hiCharViewCadence = rootView!!.findViewById(R.id.cadence_area)

        hiChartViewZone = rootView!!.findViewById(R.id.zone_area)
        hiChartPaceView = rootView!!.findViewById(R.id.pace_area)
        hiChartFocusView = rootView!!.findViewById(R.id.focus_area)

        cardViewHrFocus = rootView!!.findViewById(R.id.cardview_hrfocus)
        focus_score = rootView!!.findViewById(R.id.focus_score)

        ivInfo?.visibility = View.VISIBLE
    }

    /**
     * Bound in initViews and given this fragment as its click listener in initListeners.
     */
    private var ivInfo: ImageView? = null
    fun initListeners() {
        ivInfo!!.setOnClickListener(this)
    }

    /**
     * Copied from the model's unit in setData and used in the split header and the pace labels.
     */
    var lengthUnit: String? = null

    /**
     * Both are set by setSummaryData. drawHChartPaceGraph then replaces avgPace with 1 / avgSpeed
     * when the speed is non-zero, so avgSpeed 0.2 gives avgPace 5.
     */
    var avgPace = 0f
    var avgSpeed = 0f
    private var totalDistance = 0f

    /**
     * Heart-rate drawing runs for every entry. Pace drawing runs only with GPS JSON, and
     * setSummaryData must come first because both pace methods read the values it sets.
     */
    fun initData() {

        prepareHrData()

        if (isGPSJsonDataAvailable) {
            setSummaryData()
            drawHChartPaceGraph()
            doSomethingUseful()
        }

        // Cadence is drawn only when steps is non-empty and not "0", and the name contains "Run"
        // or "Walk", ignoring case.
        if (!TextUtils.isEmpty(mFeedsModel!!.steps))
            if (!mFeedsModel!!.steps.equals("0", ignoreCase = true)) {
                if (mFeedsModel!!.name.contains("Run", ignoreCase = true)) {
                    plotCadenceGraph()
                } else if (mFeedsModel!!.name.contains("Walk", ignoreCase = true)) {
                    plotCadenceGraph()
                }
            }

        // Reached with the flag still false only when no heart-rate, GPS or cadence path found
        // data.
        if (!isFragmentVisible) {
            (actvityContext as GPSSummaryAndAnalysisActivity).hideTab()
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener added here removes itself on its first layout pass.
        if (isFragmentVisible) {
            svAnalysis!!.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    svAnalysis!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }


    /**
     * Reads six floats by position: distance, average pace, average speed, max pace, max speed and
     * min speed. The host's array must hold at least six values.
     */
    fun setSummaryData() {
        val data = (actvityContext as GPSSummaryAndAnalysisActivity).analysisData

        totalDistance = data[0]
        avgPace = data[1]
        avgSpeed = data[2]
        maxPace = data[3]
        maxSpeed = data[4]
        minSpeed = data[5]
    }

    /**
     * Bins heart-rate samples into five zones. Each zone's share of the samples is scaled by the
     * model's duration, and one bar is drawn per non-zero zone. The categories, yValues, zoneColor
     * and bar lists stay parallel, ordered from maximal down to fat burning.
     */
    fun hrZoneHChart() {
        val maximalHr = ArrayList<Int>()
        val anaerobicHr = ArrayList<Int>()
        val steadyHr = ArrayList<Int>()
        val aerobicHr = ArrayList<Int>()
        val veryLightHr = ArrayList<Int>()

        val categories = ArrayList<String>()

        val yValues = ArrayList<Float>()

        val zoneColor = ArrayList<String>()

        val bar = java.util.ArrayList<BarKeyMap>()
        try {
            if (!TextUtils.isEmpty(mFeedsModel!!.heartData)) {
                val heartData = mFeedsModel!!.heartData

                val jsonArray = JSONArray(heartData)

                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                // Age is taken as of the logDate of the first sample, parsed as yyyy-MM-dd in the
                // default locale.
                val age = CommonMethods.getAgeAsOnDate(activity, simpleDateFormat.parse(jsonArray.getJSONObject(0).getString("logDate")))
                // Thresholds are fractions of 220 minus age. Age 30 gives a maximum of 190, with
                // hr90 171, hr80 152, hr70 133, hr60 114 and hr50 95, each truncated by toInt.
                val maximumHr = 220 - age
                val hr90 = (maximumHr * 0.9).toInt()
                val hr80 = (maximumHr * 0.8).toInt()
                val hr70 = (maximumHr * 0.7).toInt()
                val hr60 = (maximumHr * 0.6).toInt()
                val hr50 = (maximumHr * 0.5).toInt()

                for (i in 0 until jsonArray.length()) {
                    val hr = jsonArray.getJSONObject(i)

                    val heartRate = hr.getString("heartRate").toInt()

                    // The comparisons are strict, so a value on a boundary falls into the lower
                    // zone. With hr90 171, a reading of 171 counts as anaerobic, and readings at
                    // or below hr50 fall into no zone.
                    if (heartRate > hr90)
                        maximalHr.add(heartRate)
                    else if (heartRate > hr80)
                        anaerobicHr.add(heartRate)
                    else if (heartRate > hr70)
                        steadyHr.add(heartRate)
                    else if (heartRate > hr60)
                        aerobicHr.add(heartRate)
                    else if (heartRate > hr50)
                        veryLightHr.add(heartRate)
                }


                val map = HashMap<Any?, Any?>()

                if (maximalHr.size > 0 || anaerobicHr.size > 0 || steadyHr.size > 0 || aerobicHr.size > 0 || veryLightHr.size > 0) {

                    // The divisor counts every sample, including zero readings and those below
                    // hr50, so the zone times can sum to less than the duration. For example, 30
                    // of 120 samples over a duration of 40 gives 10.0.
                    val totalHrCount = jsonArray.length().toFloat()

                    var maximalClassZoneHrsRound = 0f
                    var anaerobicClassZoneHrsRound = 0f
                    var steadyClassZoneHrsRound = 0f
                    var aerobicClassZoneHrsRound = 0f
                    var lightClassZoneHrsRound = 0f

                    if (maximalHr.size > 0) {

                        val barEntry = BarKeyMap()
                        val maximalClassZoneHrs: Float = (maximalHr.size.toFloat() / totalHrCount * mFeedsModel!!.duration.toFloat())

                        maximalClassZoneHrsRound = CommonMethods.round(maximalClassZoneHrs, 1)

                        // A zone whose share rounds to 0.0 at one decimal gets no bar. For
                        // example, 1 sample of 1000 over 30 gives 0.03, which is skipped.
                        if (maximalClassZoneHrsRound != 0f) {
                            barEntry.y = maximalClassZoneHrsRound
                            barEntry.data = CommonMethods.getTimeFromDecimalMInHour(maximalClassZoneHrsRound, "zone") + "  <br> Maximum Intensity"

                            bar.add(barEntry)
                            yValues.add(maximalClassZoneHrsRound)

                            // Category labels join the zone name and its bpm range with "---".
                            // With hr90 171 this gives "Maximal State---172 bpm".
                            categories.add("Maximal State" + "---" + (hr90 + 1) + " bpm")

                            zoneColor.add("rgb(218, 0, 20)")
                        }
                    }

                    if (anaerobicHr.size > 0) {

                        val barEntry = BarKeyMap()
                        val anaerobicClassZoneHrs: Float = (anaerobicHr.size.toFloat() / totalHrCount * mFeedsModel!!.duration.toFloat())

                        anaerobicClassZoneHrsRound = CommonMethods.round(anaerobicClassZoneHrs, 1)

                        if (anaerobicClassZoneHrsRound != 0f) {
                            barEntry.y = anaerobicClassZoneHrsRound
                            barEntry.data = CommonMethods.getTimeFromDecimalMInHour(anaerobicClassZoneHrsRound, "zone") + "  <br> High Intensity"

                            bar.add(barEntry)
                            yValues.add(anaerobicClassZoneHrsRound)

                            categories.add("Anaerobic State" + "---" + (hr80 + 1) + " - " + hr90 + " bpm")

                            zoneColor.add("rgb(225, 143, 0)")
                        }
                    }

                    if (steadyHr.size > 0) {

                        val barEntry = BarKeyMap()
                        val steadyClassZoneHrs: Float = (steadyHr.size.toFloat() / totalHrCount * mFeedsModel!!.duration.toFloat())

                        steadyClassZoneHrsRound = CommonMethods.round(steadyClassZoneHrs, 1)

                        if (steadyClassZoneHrsRound != 0f) {
                            barEntry.y = steadyClassZoneHrsRound
                            barEntry.data = CommonMethods.getTimeFromDecimalMInHour(steadyClassZoneHrsRound, "zone") + "  <br> Moderate Intensity"

                            bar.add(barEntry)

                            yValues.add(steadyClassZoneHrsRound)

                            categories.add("Steady State" + "---" + (hr70 + 1) + " - " + hr80 + " bpm")

                            zoneColor.add("rgb(251, 197, 37)")
                        }
                    }

                    if (aerobicHr.size > 0) {

                        val barEntry = BarKeyMap()
                        val aerobicClassZoneHrs: Float = (aerobicHr.size.toFloat() / totalHrCount * mFeedsModel!!.duration.toFloat())

                        aerobicClassZoneHrsRound = CommonMethods.round(aerobicClassZoneHrs, 1)

                        if (aerobicClassZoneHrsRound != 0f) {
                            barEntry.y = aerobicClassZoneHrsRound
                            barEntry.data = CommonMethods.getTimeFromDecimalMInHour(aerobicClassZoneHrsRound, "zone") + "  <br> Light Intensity"

                            bar.add(barEntry)

                            yValues.add(aerobicClassZoneHrsRound)

                            categories.add("Aerobic State" + "---" + (hr60 + 1) + " - " + hr70 + " bpm")

                            zoneColor.add("rgb(59, 169, 71)")
                        }
                    }

                    // The fat burning bar covers readings from hr50 + 1 up to hr60.
                    if (veryLightHr.size > 0) {
                        val barEntry = BarKeyMap()

                        val lightClassZoneHrs: Float = (veryLightHr.size.toFloat() / totalHrCount * mFeedsModel!!.duration.toFloat())

                        lightClassZoneHrsRound = CommonMethods.round(lightClassZoneHrs, 1)

                        if (lightClassZoneHrsRound != 0f) {
                            barEntry.y = lightClassZoneHrsRound
                            barEntry.data = CommonMethods.getTimeFromDecimalMInHour(lightClassZoneHrsRound, "zone") + "  <br> Very Light Intensity"

                            barEntry.y = lightClassZoneHrsRound
                            bar.add(barEntry)

                            yValues.add(lightClassZoneHrsRound)

                            categories.add("Fat Burning State" + "---" + hr50 + " - " + hr60 + " bpm")

                            zoneColor.add("rgb(82, 116, 171)")
                        }
                    }

                    var heightdp = 0

                    // chart height depends on the highest zone that has a non-zero duration
                    if (maximalClassZoneHrsRound != 0f) {
                        heightdp = 192
                    } else if (anaerobicClassZoneHrsRound != 0f) {
                        heightdp = 156
                    } else if (steadyClassZoneHrsRound != 0f) {
                        heightdp = 126
                    } else if (aerobicClassZoneHrsRound != 0f) {
                        heightdp = 96
                    } else if (lightClassZoneHrsRound != 0f) {
                        heightdp = 70
                    }

                    val graphModel = HChartGraphModel()
                    graphModel.xaxisModel.showxAxisLabel = true

                    graphModel.yaxisModel.showyAxisLabel = false
                    graphModel.chartMarginRight = 2

                    graphModel.dataLables.useDatalabel = true
                    graphModel.dataLables.useDatalabelFormatter = true
                    // Each bar's data label shows the point's data string, which is the formatted
                    // zone time followed by the intensity text.
                    graphModel.dataLables.dataLabelFormatter = "function() { return this.point.data }"

                    // The height in dp is converted to pixels and set before setOptions and
                    // reload, so the chart lays out at that size.
                    hiChartViewZone!!.layoutParams.height = CommonMethods.dpToPx(heightdp, activity)
                    hiChartViewZone!!.setOptions(HChartGraphs.barGraph(categories as ArrayList<Any?>, yValues as ArrayList<Any?>, graphModel, zoneColor as ArrayList<Any?>, bar as ArrayList<Any?>))
                    hiChartViewZone!!.reload()


                    cardViewHrZoneSplitAnalysis!!.visibility = View.VISIBLE
                }
            }
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
        }

    }

    /**
     * Plots pace over time from the "gps" array of analysisData. Points with pace 119 or more are
     * filtered out before the y-axis bounds, five tick values and the time labels are computed.
     * Any failure is logged and leaves the pace card hidden.
     */
    fun drawHChartPaceGraph() {

        try {
            val yValuesFiltered = ArrayList<DataPointModel>()
            val yValues = ArrayList<DataPointModel>()

            val json = mFeedsModel!!.analysisData
            val jsonArray = JSONArray(json)
            val jsonObject = jsonArray.getJSONObject(0)
            val gps = jsonObject.getJSONArray("gps")
            var avgPaceManul = 0f

            // durationForSpeed falls back to the model's duration when durationSec is 0.
            // avgPaceManul ends up as getTimeFromDecimalAvgPaceCal applied to avgPace.
            try {
                val duration = mFeedsModel!!.durationSec
                if (!TextUtils.isEmpty(mFeedsModel!!.distance)) {

                    val durationForSpeed = if (duration == 0f) mFeedsModel!!.duration.toInt().toFloat() else duration
                    avgPaceManul = 1 / (mFeedsModel!!.distance.toFloat() / (durationForSpeed / 3600))
                    avgPaceManul = CommonMethods.getTimeFromDecimalAvgPaceCal(avgPace).toFloat()

                }
            } catch (e: java.lang.Exception) {
                CommonMethods.printStackTrace(e)
            }

            // Every GPS point marks the fragment visible, even if all of them are filtered out
            // below.
            for (i in 0 until gps.length()) {
                isFragmentVisible = true
                val json = gps.getJSONObject(i)
                val paceScale = json.getDouble("pace").toFloat()

                val dataPointModel = DataPointModel(paceScale, "" + paceScale, 0)
                yValues.add(dataPointModel)

            }


            val size = yValues.size
            for (i in 0 until size) {
                if (yValues[i].key < 119) {
                    yValuesFiltered.add(yValues[i])
                }
            }

            var yaxisMaximum:Float = 0f
            var yaxisMinimum:Float = 0f
            var interval:Float = 0f

            var xAxis = ArrayList<String>()
            var yAxis = ArrayList<Number>()

            var yValueFiltered = ArrayList<Float>()

            // minAt2min is avgPaceManul times 2.5 when the name equals "Run" ignoring case, and
            // times 3 otherwise. It caps the axis maximum when maxForPace is 10 or more.
            var maxForPace = CommonMethods.round(findMaxForPace(yValuesFiltered),2)
            var minAt2min = if (mFeedsModel!!.name.equals("Run",true))avgPaceManul*2.5f else avgPaceManul*3f
            // For example, max 7.5 with lowest point 5: findMinimum returns 4, so the axis maximum
            // is 10.5, the minimum 4 and the interval 6.5. With max 14, cap 12 and lowest 5, the
            // maximum is 12, the interval 8 and the minimum 3.2.
            if(maxForPace < 10) {
                yaxisMaximum = maxForPace+3
                yaxisMinimum = findMinimum(yValuesFiltered)
                interval = (yaxisMaximum - yaxisMinimum)


            }else{
                if(maxForPace > minAt2min){
                    yaxisMaximum = minAt2min
                    val value5 = findMinimum(yValuesFiltered)
                    interval = (yaxisMaximum - value5)
                    yaxisMinimum = value5 - (interval / 10)
                }else {
                    yaxisMaximum = maxForPace
                    val value5 = findMinimum(yValuesFiltered)
                    interval = (yaxisMaximum - value5)

                    yaxisMaximum = yaxisMaximum + (yaxisMaximum / 10)
                    yaxisMinimum = value5 - (interval / 10)
                }
            }

            //dividing interval to 4 values
            interval /= 4
            // After the interval is divided by four it is raised to at least 1. With the 6.5
            // interval it becomes 1.625, giving ticks 10, 8, 7.25, 5.625 and 4.
            if (interval < 1) interval = 1f
            yAxis.add(yaxisMaximum.toInt())
            yAxis.add((yaxisMaximum - interval).toInt())
            val value3 = yaxisMaximum - 2 * interval
            // Middle ticks are added only when their integer part is above 0, and the last tick is
            // yaxisMinimum or 0, so no tick is negative.
            if (value3.toInt() > 0) yAxis.add(value3)
            val value4 = yaxisMaximum - 3 * interval
            if (value4.toInt() > 0) yAxis.add(value4)
            if (yaxisMinimum > 0) yAxis.add(yaxisMinimum) else yAxis.add(0)


            val size1 = yValuesFiltered.size
            val duration = mFeedsModel!!.durationSec

            val startActivityTime = mFeedsModel!!.startTime
            val endActivityTime = mFeedsModel!!.endTime

            // Labels and values are built only when durationSec is above 0; otherwise both lists
            // stay empty. For example, 100 points over 3000 s label index 33 as start + 990 s and
            // index 66 as start + 1980 s.
            if (duration > 0) {
                val value = (duration * 0.33).toInt()
                val value2 = (size1.toDouble() * 0.33).toInt()
                val value3 = (duration * 0.66).toInt()
                val value4 = (size1.toDouble() * 0.66).toInt()
                for (i in 0 until size1) {
                    if (yValuesFiltered[i] != null) {
                        try {
                            // Each decimal pace is converted by getTimeFromDecimalForPaceCal
                            // before plotting. A failed conversion is logged and only that y value
                            // is dropped.
                            val time_pace_fromDecimal = CommonMethods.getTimeFromDecimalForPaceCal(yValuesFiltered[i].key)
                            try {
                                yValueFiltered.add(time_pace_fromDecimal.toFloat())
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (i == 0) {
                        xAxis.add(CommonMethods.format24_12(startActivityTime))
                    } else if (i == size1 - 1) {
                        xAxis.add(CommonMethods.format24_12(endActivityTime))
                    } else if (i == value2) {
                        xAxis.add(CommonMethods.addSec(startActivityTime, value))
                    } else if (i == value4) {
                        xAxis.add(CommonMethods.addSec(startActivityTime, value3))
                    } else {
                        xAxis.add("")
                    }

                }
            }

            val graphModel = HChartGraphModel()
            graphModel.chartMarginRight = 20

            graphModel.xaxisModel.showxAxisLabel = true

            graphModel.yaxisModel.showyAxisLabel = false

            // The y labels use the "{value:.0f}" format at the explicit tick positions in yAxis.
            // The formatter function below is not applied because useYaxisLabelFormatter is false.
            graphModel.yaxisModel.useYaxisLabelFormat = true
            graphModel.yaxisModel.yAxisLabelFormat = "{value:.0f}"

            graphModel.yaxisModel.useYaxisLabelFormatter = false
            graphModel.yaxisModel.yAxisLabelFormatter = "function() { return Highcharts.numberFormat(( this.value), 0) > 0 ? Highcharts.numberFormat(( this.value), 0) +':00' : 0 + ':00'; }"

            graphModel.yaxisModel.useYaxisMinimum = false
            graphModel.yaxisModel.useYAxisTick = true
            graphModel.yaxisModel.yAxisTick = yAxis
            graphModel.yaxisModel.yAxisMinimum = 0f
            graphModel.yaxisModel.useYAxisMaximum = false
            graphModel.yaxisModel.yAxisReverse = false
            graphModel.yaxisModel.yAxisMaximum = yaxisMaximum

            graphModel.areaSplineModel.areaColor = HIColor.initWithRGB(53, 126, 171)
            graphModel.areaSplineModel.areaFillColor = HIColor.initWithRGB(53, 126, 171)
            graphModel.areaSplineModel.areaMarkerEnabled = false

            graphModel.tooltipModel.tooltipEnabled = true
            graphModel.tooltipModel.tooltipPointFormat = "{point.y}"

            graphModel.dataLables.useDatalabel = true
            graphModel.dataLables.useDatalabelFormatter = true
            // Only the point equal to the series minimum gets a label, which is its value followed
            // by " Max".
            graphModel.dataLables.dataLabelFormatter = "function() {var dataMin = this.series.dataMin;if (this.y === dataMin) {return this.y + ' Max';}}"
            hiChartPaceView!!.setOptions(HChartGraphs.areaSplineGraph(xAxis as ArrayList<Any?>, yValueFiltered as ArrayList<Any?>, graphModel))
            hiChartPaceView!!.reload()

            val maxiPace = CommonMethods.getTimeFromDecimalForPace(maxPace, "pace")
            rootView!!.findViewById<TextView>(R.id.max_pace).text = "$maxiPace min/$lengthUnit"

            val speed = avgSpeed
            // With avgSpeed 0 the avgPace from setSummaryData is kept.
            if (speed != 0f) {
                avgPace = (1 / speed)
            }

            val avg = CommonMethods.getTimeFromDecimal(avgPace, "pace")
            rootView!!.findViewById<TextView>(R.id.avg_pace).text = "$avg min/$lengthUnit"

            // The card appears only when at least one point survived the pace filter.
            if (yValuesFiltered.size > 0) {
                cardViewPace!!.visibility = View.VISIBLE
            }

        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
        }


    }


    /**
     * Meditation is detected by "meditation" in the name or the mealType, ignoring case. In that
     * case the min HR replaces the max under a "Min HR" title, and an average equal to the min or
     * max sets sameminmax.
     */
    fun setStats(minHr: Int, maxHr: Int, avgHr: Int) {
        val activityDuration = CommonMethods.getActivityDuration(mFeedsModel)

        var isMeditation = false
        if (mFeedsModel!!.name != null && mFeedsModel!!.name
                        .lowercase(Locale.getDefault()).contains("meditation")) isMeditation = true
        if (!isMeditation && mFeedsModel!!.mealType != null && mFeedsModel!!.mealType
                        .lowercase(Locale.getDefault()).contains("meditation")) isMeditation = true

        if (isMeditation) {
            rootView!!.findViewById<TextView>(R.id.GalriDexTextView).text = "Min HR"
            rootView!!.findViewById<TextView>(R.id.tv_max).text = "$minHr bpm"
            if (avgHr == minHr || avgHr == maxHr)
                sameminmax = true

        } else {
            rootView!!.findViewById<TextView>(R.id.tv_max).text = "$maxHr bpm"
        }

        rootView!!.findViewById<TextView>(R.id.tv_avg_hr).text = "$avgHr bpm"
        rootView!!.findViewById<TextView>(R.id.pace_end_time).text = activityDuration
    }

    /**
     * Parses heartData into HeartRateModel entries, keeping zero readings in the list but leaving
     * them out of the min, max and average. For example, readings 0, 80 and 100 give a list of 3,
     * with min 80, max 100 and average 90.
     */
    fun prepareHrData() {
        rootView!!.findViewById<View>(R.id.hr_logo).visibility = View.VISIBLE

        val list = ArrayList<HeartRateModel>()
        val activityStartTime: String
        val activityEndTime: String

        // A missing start or end time becomes an empty string instead of stopping the charts.
        activityStartTime = try {
            mFeedsModel!!.startTime
        } catch (e: Exception) {
            ""
        }
        activityEndTime = try {
            mFeedsModel!!.endTime
        } catch (e: Exception) {
            ""
        }
        // minHr starts at 1000 so the first valid reading replaces it. If every reading is 0 it
        // stays 1000 and the average stays 0.
        var minHr = 1000
        var maxHr = 0

        var avgHr = 0
        try {
            var jsonArray: JSONArray? = null
            if (!TextUtils.isEmpty(mFeedsModel!!.heartData)) jsonArray = JSONArray(mFeedsModel!!.heartData)

            if (jsonArray != null && jsonArray.length() > 0) {
                isFragmentVisible = true

                var totalValidHR = 0

                for (i in 0 until jsonArray.length()) {

                    val heartRateModel = jsonArray.getJSONObject(i)

                    val model = HeartRateModel()
                    val hr = heartRateModel.getString("heartRate").toInt()
                    model.heartRate = hr
                    model.createdTime = heartRateModel.getString("createdTime")
                    model.logDate = heartRateModel.getString("logDate")
                    model.graphDisplayXAxis = ""
                    list.add(model)

                    if (hr > 0) {
                        if (hr < minHr) {
                            minHr = hr
                        }

                        if (hr > maxHr) {
                            maxHr = hr
                        }

                        avgHr += hr
                        totalValidHR += 1
                    }
                }
                if (totalValidHR > 0)
                    avgHr /= totalValidHR
            }
        } catch (e: Exception) {
            // A parse failure resets the average, but any entries already added stay in the list
            // and still reach setStats.
            avgHr = 0
            CommonMethods.printStackTrace(e)
        }

        if (list.size > 0) {
            setStats(minHr, maxHr, avgHr)

            // A series whose max equals its average is not charted, unless logFrom is
            // "playposedetection" or "play".
            if (maxHr != avgHr || mFeedsModel!!.logFrom.equals("playposedetection", ignoreCase = true) ||
                    mFeedsModel!!.logFrom.equals("play", ignoreCase = true)) {

                if (!sameminmax) {
                    cardViewHr!!.visibility = View.VISIBLE

                    try {
                        // For another user's entry, meaning a non-empty friendId that differs from
                        // the current user id, durationSec on the shared model is overwritten with
                        // the parsed duration before the chart uses it.
                        if (!TextUtils.isEmpty(mFeedsModel?.friendId) && !mFeedsModel?.friendId.equals(ProfileData.getUserId(context), true)) {
                            if (!TextUtils.isEmpty(mFeedsModel!!.duration))
                                mFeedsModel!!.durationSec = mFeedsModel!!.duration.toFloat()
                        }
                    } catch (e: Exception) {
                        CommonMethods.printStackTrace(e)
                    }


                    drawHrGraphHChart(list,activityStartTime, activityEndTime, avgHr, mFeedsModel!!.durationSec)

                    // Meditation entries stop here, so they never get the zone bar chart.
                    if (mFeedsModel!!.name != null && mFeedsModel!!.name
                                    .lowercase(Locale.getDefault()).contains("meditation")) return
                    if (mFeedsModel!!.mealType != null && mFeedsModel!!.mealType
                                    .lowercase(Locale.getDefault()).contains("meditation")
                    ) return

                    hrZoneHChart()
                }
            }
        }

    }
    /**
     * Draws heart rate as a spline with zone colouring and an average line. When duration is
     * known, zero readings become null gaps, and labels sit at the first and last samples and near
     * one-third and two-thirds.
     */
    fun drawHrGraphHChart(listHR:ArrayList<HeartRateModel>?, startTime:String, endTime:String, avgHr:Int, duration:Float) {
        when {
            listHR!=null -> {
                try {
                    val yValues = ArrayList<DataPointModel>()

                    for (hr in listHR.indices) {

                        val yValue = DataPointModel(listHR[hr].heartRate.toFloat(),listHR[hr].heartRate.toString(),0)
                        yValue.draw = false
                        yValue.time = CommonMethods.convertto12HrFormatFromDate(listHR[hr].createdTime)

                        if (listHR[hr].heartRate == 0) {
                            yValue.isSkipAble = true
                        }
                        yValues.add(yValue)
                    }

                    val xAxis = ArrayList<String>()
                    val yAxis = ArrayList<Float?>()
                    val xAxisSt = ArrayList<Float>()

                    val series = ArrayList<Any>()

                    val filteredSize_hr = yValues.size

                    // Intermediate labels appear only when the offset exceeds 60 s. For example,
                    // 600 s and 50 samples label index 16 as start + 198 s and index 33 as start +
                    // 396 s.
                    if (duration > 0) {

                        val quater1_time = (duration * 0.33).toInt()
                        val quater1_hr = (filteredSize_hr * 0.33).toInt()

                        val quater2_time = (duration * 0.66).toInt()
                        val quater2_hr = (filteredSize_hr * 0.66).toInt()

                        for (i in 0 until filteredSize_hr) {
                            if (yValues[i].isSkipAble) {
                                yAxis.add(null)
                            } else {
                                yAxis.add(yValues[i].key)
                            }

                            if (i == 0) {
                                xAxis.add(CommonMethods.format24_12(startTime))
                            } else if (i == filteredSize_hr - 1) {
                                xAxis.add(CommonMethods.format24_12(endTime))
                            } else if (i == quater1_hr && quater1_time > 60) {
                                xAxis.add(CommonMethods.addSec(startTime, quater1_time))
                            } else if (i == quater2_hr && quater2_time > 60) {
                                xAxis.add(CommonMethods.addSec(startTime, quater2_time))
                            } else {
                                xAxis.add("")
                            }

                        }

                    } else {
                        // Without a duration, zero readings are plotted as 0 rather than as gaps,
                        // and only the first and last samples get labels.
                        for (i in 0 until filteredSize_hr) {
                            yAxis.add(yValues[i].key)

                            if (i == 0) {
                                xAxis.add(CommonMethods.format24_12(startTime))
                            } else if (i == filteredSize_hr - 1) {
                                xAxis.add(CommonMethods.format24_12(endTime))
                            } else
                                xAxis.add("")
                        }

                    }

                    // The first series holds the readings. For non-meditation entries, six empty
                    // series follow in the same order as splineModelList, so those legend entries
                    // show zone colours without data.
                    series.add(yAxis)

                    val multiPlotLines = ArrayList<MultiPlotLines>()

                    val zoneColor = ArrayList<Any?>()
                    val name =  mFeedsModel!!.name
                    var isMeditation = false
                    if (name != null && name
                                    .lowercase(Locale.getDefault()).contains("meditation")) isMeditation = true
                    if (!isMeditation && mFeedsModel!!.mealType != null && mFeedsModel!!.mealType
                                    .lowercase(Locale.getDefault()).contains("meditation")) isMeditation = true

                    // Zone colours use a meditation set, or an age-based set taken from the first
                    // sample's logDate; they are cast to HIZones at the first spline.
                    val zones = if (isMeditation)
                        HChartGraphs.getHrZonesForMeditation(requireActivity())
                    else
                        HChartGraphs.getHrZones(requireActivity(),listHR[0].logDate)

                    val graphModel = HChartGraphModel()
                    // Default bounds come from the HChartGraphs helpers. Meditation entries
                    // replace them with this class's findMinimumHR and findMaxHr with padding 10,
                    // and set the chart height to 460 raw pixels.
                    graphModel.yaxisModel.useYaxisMinimum = true
                    graphModel.yaxisModel.yAxisMaximum = HChartGraphs.findMax(yValues,20f)
                    graphModel.yaxisModel.yAxisMinimum = HChartGraphs.findMinimum(yValues,5f)

                    if (isMeditation) {
                        graphModel.yaxisModel.yAxisMinimum = findMinimumHR(yAxis,10f)
                        graphModel.yaxisModel.useYaxisMinimum = true
                        graphModel.yaxisModel.yAxisMaximum = findMaxHr(yAxis,10f)
                        graphModel.yaxisModel.useYAxisMaximum = true
                        hiChartView!!.layoutParams.height = 460
                    }

                    graphModel.yaxisModel.yAxisTickInterval = 20f
                    graphModel.tooltipModel.tooltipSufffix = ""
                    graphModel.chartMarginRight = 20
                    graphModel.xaxisModel.useTickPositioner = false
                    graphModel.xaxisModel.tickPositions = xAxisSt
                    graphModel.dataLables.useDatalabel = false
                    graphModel.hChartTitle = ""
                    graphModel.splineModel.splineColor = HIColor.initWithRGB(255, 204, 204)
                    graphModel.multiPlotLines = multiPlotLines
                    graphModel.xaxisModel.showxAxisLabel = true

                    graphModel.tooltipModel.tooltipEnabled = true
                    graphModel.tooltipModel.tooltipHeaderFormat = ""
                    graphModel.tooltipModel.tooltipSufffix = " bpm"


                    graphModel.areaSplineModel.splineWidth = 4f
                    graphModel.chartMarginRight = 20

                    graphModel.yaxisModel.showyAxisLabel = true
                    graphModel.dataLables.useDatalabel = true
                    graphModel.splineModel.splineName = "HR "
                    graphModel.splineModel.splineMarkerEnabled = false
                    graphModel.dataLables.useDatalabelFormatter = true
                    // Only the highest reading gets a data label.
                    graphModel.dataLables.dataLabelFormatter = "function() { return this.y === this.series.dataMax ? this.y : ''; }"

                    // The average line is drawn only when at least one non-zero reading produced
                    // an average above 0.
                    if (avgHr > 0) {
                        graphModel.plotLineModel.usePlotLineAvgY = true
                        graphModel.plotLineModel.plotLineAvgColor = HIColor.initWithRGB(0, 0, 0)
                        graphModel.plotLineModel.plotLineAvgTextColor = "rgb(0, 0, 0)"
                        graphModel.plotLineModel.plotLineAvgY = avgHr.toFloat()
                        graphModel.plotLineModel.plotLineAvgText = "Avg HR : $avgHr bpm"
                    }


                    val splineModel1 = SplineModel()
                    splineModel1.splineName = "Heart Rate"
                    splineModel1.splineColor = HIColor.initWithRGB(255, 255, 255)
                    splineModel1.splineLegendEnabled = false
                    splineModel1.splineMarkerEnabled = false


                    // For these two sources the spline is drawn across null gaps instead of
                    // breaking at zero readings.
                    if (mFeedsModel!!.logFrom.equals("playposedetection",ignoreCase = true))
                        splineModel1.splineConnectNull = true
                    else if (mFeedsModel!!.logFrom.equals("play",ignoreCase = true))
                        splineModel1.splineConnectNull = true

                    splineModel1.zones = zones as ArrayList<com.highsoft.highcharts.common.hichartsclasses.HIZones>

                    graphModel.splineModelList.add(splineModel1)


                    val splineModel2 = SplineModel()
                    splineModel2.splineName = "Resting"
                    splineModel2.splineColor = HIColor.initWithRGB(109, 162, 247)
                    splineModel2.splineLegendEnabled = true
                    splineModel2.splineMarkerEnabled = true
                    if (mFeedsModel!!.logFrom.equals("playposedetection",ignoreCase = true))
                        splineModel2.splineConnectNull = true
                    else if (mFeedsModel!!.logFrom.equals("play",ignoreCase = true))
                        splineModel2.splineConnectNull = true
                    if (!isMeditation) {
                        graphModel.splineModelList.add(splineModel2)

                        series.add(ArrayList<Any>())
                    }

                    val splineModel3 = SplineModel()
                    splineModel3.splineName = "Fat Burning"
                    splineModel3.splineColor = HIColor.initWithRGB(82, 116, 171)
                    splineModel3.splineLegendEnabled = true
                    splineModel3.splineMarkerEnabled = true
                    if (mFeedsModel!!.logFrom.equals("playposedetection",ignoreCase = true))
                        splineModel3.splineConnectNull = true
                    else if (mFeedsModel!!.logFrom.equals("play",ignoreCase = true))
                        splineModel3.splineConnectNull = true
                    if (!isMeditation) {
                        graphModel.splineModelList.add(splineModel3)

                        series.add(ArrayList<Any>())
                    }

                    val splineModel4 = SplineModel()
                    splineModel4.splineName = "Aerobic"
                    splineModel4.splineColor = HIColor.initWithRGB(59, 169, 71)
                    splineModel4.splineLegendEnabled = true
                    splineModel4.splineMarkerEnabled = true

                    if (mFeedsModel!!.logFrom.equals("playposedetection",ignoreCase = true))
                        splineModel4.splineConnectNull = true
                    else if (mFeedsModel!!.logFrom.equals("play",ignoreCase = true))
                        splineModel4.splineConnectNull = true
                    if(!isMeditation) {
                        graphModel.splineModelList.add(splineModel4)

                        series.add(ArrayList<Any>())
                    }

                    val splineModel5 = SplineModel()
                    splineModel5.splineName = "Steady"
                    splineModel5.splineColor = HIColor.initWithRGB(251, 197, 37)
                    splineModel5.splineLegendEnabled = true
                    splineModel5.splineMarkerEnabled = true
                    if (mFeedsModel!!.logFrom.equals("playposedetection",ignoreCase = true))
                        splineModel5.splineConnectNull = true
                    else if (mFeedsModel!!.logFrom.equals("play",ignoreCase = true))
                        splineModel5.splineConnectNull = true
                    if(!isMeditation) {
                        graphModel.splineModelList.add(splineModel5)

                        series.add(ArrayList<Any>())
                    }
                    val splineModel6 = SplineModel()
                    splineModel6.splineName = "Anaerobic"
                    splineModel6.splineColor = HIColor.initWithRGB(225, 143, 0)
                    splineModel6.splineLegendEnabled = true
                    splineModel6.splineMarkerEnabled = true
                    if (mFeedsModel!!.logFrom.equals("playposedetection",ignoreCase = true))
                        splineModel6.splineConnectNull = true
                    else if (mFeedsModel!!.logFrom.equals("play",ignoreCase = true))
                        splineModel6.splineConnectNull = true

                    if(!isMeditation) {
                        graphModel.splineModelList.add(splineModel6)

                        series.add(ArrayList<Any>())
                    }

                    val splineModel = SplineModel()
                    splineModel.splineName = "Maximal"
                    splineModel.splineColor = HIColor.initWithRGB(218, 0, 20)
                    splineModel.splineLegendEnabled = true
                    splineModel.splineMarkerEnabled = true
                    if (mFeedsModel!!.logFrom.equals("playposedetection",ignoreCase = true))
                        splineModel.splineConnectNull = true
                    else if (mFeedsModel!!.logFrom.equals("play",ignoreCase = true))
                        splineModel.splineConnectNull = true
                    if(!isMeditation) {
                        graphModel.splineModelList.add(splineModel)

                        series.add(ArrayList<Any>())
                    }
                    hiChartView!!.setOptions(HChartGraphs.spline(xAxis as ArrayList<Any?>, series as ArrayList<Any?>, graphModel,"HeartRate"))
                    hiChartView!!.reload()

                } catch (e: java.lang.Exception) {
                    CommonMethods.printStackTrace(e)
                }
            }

        }
    }

    /**
     * Starts from the padded maximum and takes the lowest non-null value of at least 1. For
     * example, [null, 70, 95] with padding 10 gives 105 as the start, then 70, and returns 60. If
     * the result does not exceed the padding, it returns 0.
     */
    fun findMinimumHR(result: ArrayList<Float?>, padding: Float): Float {

        var value = findMaxHr(result,padding)
        val mySize = result.size
        for (i in 0 until mySize)
            if (result[i] != null && result[i]!! < value && result[i]!! >= 1)
                value = result[i]!!

        return if (value > padding) value - padding else 0f
    }

    /**
     * Uses the first element when it is non-null, otherwise 0, then takes the largest non-null
     * value and adds the padding. For example, [null, 70, 95] with padding 10 gives 105. An empty
     * list throws on the first index.
     */
    fun findMaxHr(result: ArrayList<Float?>, padding: Float): Float{
        var value = 0f
        if (result[0] != null)
            value = result[0]!!

        val mySize = result.size
        for (i in 0 until mySize)
            if (result[i] != null && result[i]!! > value)
                value = result[i]!!

        return value + padding
    }

    /**
     * Returns the lowest key, less 1 when it is above 2. Keys 4.5 and 6 give 3.5, and a lowest key
     * of 1.8 is returned as it is. An empty list throws inside findMax.
     */
    fun findMinimum(yValue: ArrayList<DataPointModel>): Float {
        var value = findMax(yValue)
        for (dataEntry in yValue)
            if (dataEntry.key < value)
                value = dataEntry.key

        return if (value > 2) value - 1 else value
    }

    /**
     * Returns the largest key plus 5, so keys 4 and 7 give 12.
     */
    fun findMax(yValue: ArrayList<DataPointModel>): Float {
        var value = yValue.get(0).key
        for (dataEntry in yValue)
            if (dataEntry.key > value)
                value = dataEntry.key

        return value+5
    }

    /**
     * Returns the largest key without padding. An empty list throws IndexOutOfBoundsException,
     * which the catch in drawHChartPaceGraph logs, leaving the pace card hidden.
     */
    fun findMaxForPace(yValue: ArrayList<DataPointModel>): Float {
        var value = yValue.get(0).key
        for (dataEntry in yValue)
            if (dataEntry != null && dataEntry.key > value)
                    value = dataEntry.key
        return value
    }


    /**
     * Must be called before onActivityCreated, because setup is skipped while the model is null.
     * The model is kept as a field, not in the fragment arguments.
     */
    fun setData(mFeedsModel: FeedsModel, isGPSJsonDataAvailable: Boolean) {
        this.mFeedsModel = mFeedsModel
        this.isGPSJsonDataAvailable = isGPSJsonDataAvailable
        lengthUnit = mFeedsModel.unit
    }

    /**
     * Plots each non-zero step count as a scatter point, with an empty x axis and hidden x labels.
     * It then shows the total steps and an integer steps-per-minute figure. A null step reads as
     * "0" and is skipped.
     */
    fun drawCadenceGraph(cadenceList: ArrayList<CadenceModel>?) {
        when {
            cadenceList!=null -> {

                try {

                    val xAxis = ArrayList<String>()
                    val yAxis = ArrayList<Float>()
                    val yValues = ArrayList<DataPointModel>()

                    for (i in cadenceList.indices) {

                        val step = cadenceList[i].step ?: "0"
                        val model = DataPointModel(step.toInt().toFloat(),step.toInt().toString(),0)
                        model.draw = false

                        val hr = model.key.toInt()
                        if (hr == 0) {
                            model.isSkipAble = true
                        } else
                            yAxis.add(model.key)

                        yValues.add(model)

                    }

                    val graphModel = HChartGraphModel()
                    graphModel.xaxisModel.showxAxisLabel = false

                    graphModel.yaxisModel.showyAxisLabel = true
                    graphModel.tooltipModel.tooltipHeaderFormat = "{point.y} Steps"

                    // Float division, so 4500 steps over a duration of 30 gives 150. A zero
                    // duration gives Infinity, which the check below excludes from the average
                    // line.
                    val avgStepsPerMin = (mFeedsModel!!.steps.toInt().toFloat() / mFeedsModel!!.duration.toInt())
                    if (!avgStepsPerMin.isInfinite() && avgStepsPerMin > 0) {
                        graphModel.plotLineModel.usePlotLineAvgY = true
                        graphModel.plotLineModel.plotLineAvgColor = HIColor.initWithRGB(0, 0, 0)
                        graphModel.plotLineModel.plotLineAvgTextColor = "rgb(0, 0, 0)"
                        graphModel.plotLineModel.plotLineAvgY = avgStepsPerMin
                        graphModel.plotLineModel.plotLineAvgAlignment = "right"
                        graphModel.plotLineModel.plotLineAvgText = "Avg. Cadence"
                    }

                    graphModel.scatterModel.circleRadius = 3
                    graphModel.chartMarginRight = 20
                    hiCharViewCadence!!.setOptions(HChartGraphs.scatteredGraph(xAxis as ArrayList<Any?>, yAxis as ArrayList<Any?>, graphModel))
                    hiCharViewCadence!!.reload()
                    // Integer division truncates, so 4510 steps over 30 shows "150 steps/min".
                    rootView!!.findViewById<TextView>(R.id.tv_cadence).text = (mFeedsModel!!.steps.toInt() / mFeedsModel!!.duration.toInt()).toString() + " steps/min"
                    rootView!!.findViewById<TextView>(R.id.tv_steps).text = mFeedsModel!!.steps.toInt().toString()

                } catch (e: java.lang.Exception) {
                    CommonMethods.printStackTrace(e)
                }
            }
        }
    }

    /**
     * Only the info icon is handled; it opens GenericUIActivity with the fixed pageId extra "17".
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivInfo -> {

                val intent = Intent(activity, GenericUIActivity::class.java)
                intent.putExtra("pageId", "17")
                startActivity(intent)

            }
        }
    }

    companion object {


        /**
         * Only attaches the bundle. The caller must still call setData, because nothing reads the
         * model from these arguments.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle?): Fragment {
            val gpsGraphAnalysisFragment = GPSAnalysisFragment()
            gpsGraphAnalysisFragment.arguments = bundle
            return gpsGraphAnalysisFragment
        }
    }
}
