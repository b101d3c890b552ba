/*
 * Turns health readings passed in an Android Bundle into Highcharts HIOptions for the app's graph
 * screens. initData picks a handle method from the graphType string, and that method pulls a list
 * or Parcelable out of the bundle. When the data is absent or empty it falls back to
 * noDataAvailabel; otherwise it calls an update method. Each update method turns readings into
 * DataPointModel points, marking zero or flagged ones skippable, and fills an HChartGraphModel
 * with axis, tooltip, plot-line and series settings. It then hands category labels, data lists and
 * the model to an HChartGraphs builder. The integer under key_graph_sub_type chooses between an
 * intraday layout (1) and the period layouts, and the focus graph also writes the shared
 * focusScoreValue, which callers read after initData returns.
 */
package com.galridex.graph.hChartUtils

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import com.branoza.GalriDex.R
import com.galridex.activities.FastingGraph
import com.galridex.constants.CommonMethods
import com.galridex.goqiiplaykotlin.model.HRCalModel
import com.galridex.goqiiplaykotlin.model.PointCalModel
import com.galridex.graph.ColumnChartFast
import com.galridex.graph.graphsModels.DataPointModel
import com.galridex.graph.hChartUtils.model.HChartGraphModel
import com.galridex.graph.hChartUtils.model.SplineModel
import com.galridex.graph.hChartUtils.model.StackedColumn
import com.galridex.models.BloodPressureGroupModel
import com.galridex.models.GraphSleepModel
import com.galridex.models.HeartRateGroupModel
import com.galridex.models.HeartRateModel
import com.galridex.models.WeekSleepData
import com.galridex.models.blood_glucose.BloodGlucoseGroupModel
import com.galridex.social.models.FeedsModel
import com.galridex.temprature.models.SpO2Model
import com.galridex.temprature.models.Spo2GroupModel
import com.galridex.temprature.models.TemperatureGroupModel
import com.galridex.temprature.models.TempratureModel
import com.galridex.utils.DateTimeUtils
import com.galridex.utils.UnitWaistOrHip
import com.highsoft.highcharts.common.HIColor
import com.highsoft.highcharts.common.HIGradient
import com.highsoft.highcharts.common.HIStop
import com.highsoft.highcharts.common.hichartsclasses.HICSSObject
import com.highsoft.highcharts.common.hichartsclasses.HIChart
import com.highsoft.highcharts.common.hichartsclasses.HICredits
import com.highsoft.highcharts.common.hichartsclasses.HIExporting
import com.highsoft.highcharts.common.hichartsclasses.HILabel
import com.highsoft.highcharts.common.hichartsclasses.HIOptions
import com.highsoft.highcharts.common.hichartsclasses.HIPlotBands
import com.highsoft.highcharts.common.hichartsclasses.HISubtitle
import com.highsoft.highcharts.common.hichartsclasses.HITitle
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.LinkedList
import java.util.Locale
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Every input arrives through bundle, and it is only read, never written: data under per-graph
 * keys, the layout from key_graph_sub_type, and averages, step counts, targets and times.
 * graphType picks the chart in initData. activity supplies string resources, stored preferences
 * through CommonMethods.getPreferences, and the FastingGraph type check that changes water
 * tooltips. One instance serves one chart request; the only state shared beyond it lives in the
 * companion object.
 */
class HChartGraphsHelper(
    private val bundle: Bundle,
    private val graphType: String,
    private val activity: Context,
    successful: GraphSuccessful?,
) {
    companion object {
        /**
         * Bound used to clamp each focus value in updatePlayPointFocusGraph to the range from
         * minus this value to plus this value; with the default 20, a raw value of 35 becomes 20
         * and −28 becomes −20. It is a mutable JvmField, so a change made anywhere alters every
         * later focus graph and score.
         */
        @JvmField
        var FOCUSGRAPH_VALUES_FOR_CAL: Float = 20f
        /**
         * Last focus score computed by updatePlayPointFocusGraph, as a whole percentage; only this
         * class can set it. It is reset to 0 at the start of every focus graph build, so a caller
         * should read it after initData returns for the focus type. Being static, it is
         * overwritten by the next focus graph built by any instance.
         */
        var focusScoreValue: Int = 0
            private set
    }

    /**
     * Chooses the builder from graphType and returns its HIOptions. The steps, water and skips
     * types all land in handleGraphTypeWaterSteps, which then picks its list by which bundle key
     * is present rather than by graphType. The hr and hr_real_time types share one builder.
     * Builders that fail or find no data mostly return the no-data chart, but some return a blank
     * HIOptions, and a few let exceptions escape to the caller.
     */
    fun initData(): HIOptions {
        when (graphType) {
            "key_graph_type_steps" -> return handleGraphTypeWaterSteps()
            "key_graph_type_water" -> return handleGraphTypeWaterSteps()
            "key_graph_type_skips" -> return handleGraphTypeWaterSteps()
            "key_graph_type_waist" -> return handleGraphTypeWaist()
            "key_graph_type_weight" -> return handleGraphTypeWeight()
            "key_graph_type_hr" -> return handleGraphTypeHr()
            "key_graph_type_sleep_weekly_bed_rise" -> return handleGraphTypeWeeklySleepRise()
            "key_graph_type_blood_pressure" -> return handleGraphTypeBP()
            "key_graph_type_blood_glucose" -> return handleGraphTypeBloodGlucose()
            "nodataavailable" -> return noDataAvailabel()
            "key_graph_type_hr_real_time" -> return handleGraphTypeHr()
            "key_graph_type_temperature" -> return handleGraphTypeTempreture()
            "key_graph_type_sleep" -> return handleGraphSleep()
            "key_graph_play_point" -> return handleGraphTypePlayPoint()
            "key_graph_type_spo2" -> return handleGraphTypeSPO2()
            "key_graph_play_hr_point" -> return handleGraphTypePlayHRPoint()
            "key_graph_type_session_hr" -> return handleGraphTypeSessionHR()
            "key_graph_type_sleep_vitals" -> return handleGraphTypeSleepVitals()
            "key_graph_focus_meditation" -> return handleGraphTypeFocus()
        }
        // An unrecognised graphType yields an empty HIOptions rather than the no-data chart, so no
        // 'No data available' subtitle is shown in that case.
        return HIOptions()
    }

    /**
     * Returns the sleep chart built by updateSleepLineGraph from the DataPointModel list under the
     * sleep key. It starts from the no-data chart with its subtitle changed to 'No Sleep
     * Recorded', and that chart is what comes back when the key is missing or the list is empty.
     */
    private fun handleGraphSleep(): HIOptions {
        var options: HIOptions = noDataAvailabel()
        // noDataAvailabel builds a fresh HIOptions on each call, so changing this subtitle affects
        // only the chart returned here.
        options.subtitle.text = "No Sleep Recorded"
        if (bundle.containsKey("key_graph_type_sleep")) {
            // The cast is unchecked: an element of another type fails only later, when
            // updateSleepLineGraph casts it, and that method then returns a blank HIOptions from
            // its catch block.
            val graphSleepModels =
                bundle.getSerializable("key_graph_type_sleep") as ArrayList<DataPointModel>
            if (graphSleepModels.size > 0) {
                val isValidData = bundle.getBoolean("isValidData", true)
                options = if (isValidData) {
                    updateSleepLineGraph(graphSleepModels)
                } else {
                    updateSleepLineGraph(graphSleepModels)
                }
            }
        }
        return options
    }

    /**
     * Returns the SpO2 chart when the Spo2GroupModel under key_spo2_logged holds at least one
     * reading; a missing key, a null model, a null list or an empty list all give the no-data
     * chart.
     */
    private fun handleGraphTypeSPO2(): HIOptions {
        if (bundle.containsKey("key_spo2_logged")) {
            val parcelable = bundle.getParcelable<Spo2GroupModel>("key_spo2_logged")
            if (parcelable != null && parcelable.spo2ModelArrayList != null && parcelable.spo2ModelArrayList.size > 0) {
                val modelArrayList = parcelable.spo2ModelArrayList
                return updateSpO2GraphNew(modelArrayList)
            }
        }
        return noDataAvailabel()
    }

    /**
     * Builds a two-line chart of weekly bed and awake times from WeekSleepData entries. Each entry
     * yields one bed point and one awake point whose value is the clock time as hours on a scale
     * from 20 upward, computed by getKeyValueFromDate. Both lists pass through
     * HChartGraphs.setAxisValueDateFormatter and then go to splineGraphSleepSeries. There is no
     * try block, so if formatDate returns null or non-numeric text the exception leaves initData.
     */
    private fun updateSleepBedRiseGraph(sleepBedRiseModels: ArrayList<*>): HIOptions {
        // sleepPoint carries over between entries: an entry with an empty bed or awake time reuses
        // the last value computed (0 before any time has been parsed), and that point is marked
        // skippable.
        var sleepPoint = 0.0f
        val listRiseTime: ArrayList<Any?> = ArrayList<Any?>()
        val listBedTime: ArrayList<Any?> = ArrayList<Any?>()
        val listXaxis: ArrayList<Any?> = ArrayList<Any?>()

        for (i in sleepBedRiseModels.indices) {
            val bedTime = (sleepBedRiseModels[i] as WeekSleepData).bedTime
            val awakeTime = (sleepBedRiseModels[i] as WeekSleepData).awakeTime
            if (!TextUtils.isEmpty(bedTime)) {
                sleepPoint = getKeyValueFromDate(bedTime)
            }
            // Each point keeps the raw time string as its label; the value is the hour scale from
            // getKeyValueFromDate.
            val model = DataPointModel(sleepPoint, bedTime, Color.RED)
            if (TextUtils.isEmpty(bedTime)) {
                model.isSkipAble = true
            }
            listBedTime.add(model)
            if (!TextUtils.isEmpty(awakeTime)) {
                sleepPoint = getKeyValueFromDate(awakeTime)
            }
            val modelRise = DataPointModel(sleepPoint, awakeTime, Color.RED)
            if (TextUtils.isEmpty(awakeTime)) {
                modelRise.isSkipAble = true
            }
            listRiseTime.add(modelRise)
        }
        // The same list object is handed to both setAxisValueDateFormatter calls and then to
        // splineGraphSleepSeries as its first argument, so the awake and bed series share one set
        // of categories.
        val listSecondaryXaxis: ArrayList<Any?> = ArrayList<Any?>()
        val listValue: ArrayList<Any?> = ArrayList<Any?>()
        val model: HChartGraphModel = HChartGraphModel()
        model.xaxisModel.isUseTitle = true
        model.xaxisModel.title = "Days of Week"
        model.yaxisModel.isyAxisAllowDecimal = false
        model.xaxisModel.isUseXaxisLabelFormatter = false
        model.yaxisModel.isShowyAxisLabel = false
        model.yaxisModel.isUseYaxisLabel = false
        // A floor of 20 fits getKeyValueFromDate, which lifts times before 20:00 above 24, so
        // every parsed time plots at 20 or above.
        model.yaxisModel.setyAxisMinimum(20f)
        model.tooltipModel.isTooltipEnabled = false
        model.xaxisModel.setxAxisStep(1f)
        model.setHChartTitle("")

        model.splineModel.isUseSplineDataLabel = true
        model.dataLables.isUseDatalabelFormatter = true
        // The formatter turns the scale back into a clock label. Example: 06:45 was stored as
        // 30.45, so this.y is at least 24 and 30.45 − 24 = 6.45 prints as '6:45 AM'. 23:30 was
        // stored as 23.3, which is below 24, so 23.3 − 12 = 11.3 prints through toFixed(2) as
        // '11:30 PM'.
        model.dataLables.setDataLabelFormatter("function() { return (this.y >= 24) ? " +
                "(this.y - 24).toFixed(2).toString().replace('.',':') + ' AM' : " +
                "(this.y - 12).toFixed(2).toString().replace('.',':') + ' PM';}")

        HChartGraphs.setAxisValueDateFormatter(
            activity,
            listSecondaryXaxis,
            listRiseTime,
            listValue
        )

        // Series order matters: the awake list is added to listXaxis before the bed list, matching
        // the order of the 'Awake Time' and 'Bed Time' spline models added below.
        listXaxis.add(listValue)
        val listValueBed: ArrayList<Any?> = ArrayList<Any?>()
        HChartGraphs.setAxisValueDateFormatter(
            activity,
            listSecondaryXaxis,
            listBedTime,
            listValueBed
        )
        listXaxis.add(listValueBed)
        val modelRiseSpline: SplineModel = SplineModel()
        modelRiseSpline.splineName = "Awake Time"
        modelRiseSpline.splineColor = HIColor.initWithRGB(255,0,0)
        modelRiseSpline.isSplineLegendEnabled = true
        modelRiseSpline.isSplineMarkerEnabled = true
        // isSplineConnectNull is set on both lines, asking the chart to join each line across null
        // points instead of breaking it.
        modelRiseSpline.isSplineConnectNull = true
        model.splineModelList.add(modelRiseSpline)

        val modelBedSpline: SplineModel = SplineModel()
        modelBedSpline.splineName = "Bed Time"
        modelBedSpline.splineColor = HIColor.initWithRGB(3,252,40)

        modelBedSpline.isSplineLegendEnabled = true
        modelBedSpline.isSplineMarkerEnabled = true
        modelBedSpline.isSplineConnectNull = true
        model.splineModelList.add(modelBedSpline)
        model.chartMarginRight = 20

        return HChartGraphs.splineGraphSleepSeries(listSecondaryXaxis, listXaxis, model)
    }

    /**
     * Maps a 'yyyy-MM-dd HH:mm:ss' time to an hour value. The HH:mm text has its colon swapped for
     * a dot and is read as a float, and anything under 20 gets 24 added. Example: 23:30 gives
     * 23.3; 06:45 gives 6.45, which is under 20, so it becomes 30.45. Minutes are read as a
     * decimal fraction, so 06:45 sits at .45 rather than .75 of an hour. A null from formatDate
     * throws at the !! operator.
     */
    private fun getKeyValueFromDate(date: String?): Float {
        var sleepPoint: Float
        val timeString = DateTimeUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss", "HH:mm")
        val strValue = timeString!!.replace(":", ".")
        sleepPoint = strValue.toFloat()
        if (sleepPoint < 20f) {
            sleepPoint += 24f
        }
        return sleepPoint
    }

    /**
     * Builds the blood pressure chart with two lines, systolic then diastolic, from the readings
     * in the group model. Both lists are formatted against the shared xAxisTimeLabels and go to
     * splineGraphSeries. The day layout and the period layouts differ only in x-axis title,
     * tooltip header and right margin.
     */
    private fun updateBloodPressureGraph(bloodPressureGroupModel: BloodPressureGroupModel): HIOptions {
        val listYaxis1: ArrayList<Any?> = ArrayList<Any?>()
        val listYaxis2: ArrayList<Any?> = ArrayList<Any?>()
        val graphSubType = bundle.getInt("key_graph_sub_type", 1)
        val modelArrayList = bloodPressureGroupModel.bloodPressureModelArrayList

        for (j in modelArrayList.indices) {
            val systolic: Int = modelArrayList[j].systolic
            val diastolic: Int = modelArrayList[j].diastolic

            // Both points of a reading carry the same label; for example, systolic 120 and
            // diastolic 80 give '120/80' on each.
            val keyValue = "$systolic" + "/" + diastolic

            val dataModel1 = DataPointModel(systolic.toFloat(), "$keyValue", Color.RED)
            // A zero is marked skippable on its own line only, so a reading with just one side
            // recorded still plots that side.
            if (systolic == 0) {
                dataModel1.isSkipAble = true
            }
            listYaxis1.add(dataModel1)

            val dataModel2 = DataPointModel(diastolic.toFloat(), "$keyValue", Color.RED)
            if (diastolic == 0) {
                dataModel2.isSkipAble = true
            }
            listYaxis2.add(dataModel2)
        }

        val xAxisTimeLabels: ArrayList<Any?> = ArrayList<Any?>()
        val listYaxis: ArrayList<Any?> = ArrayList<Any?>()

        if (graphSubType == 1) {
            val model: HChartGraphModel = HChartGraphModel()
            model.xaxisModel.isUseTitle = true
            model.xaxisModel.title = activity.resources.getString(R.string.time)
            model.yaxisModel.isUseYaxisMinimum = true
            // The floor comes from the diastolic list alone, with a margin of 10. Example:
            // diastolic 80 and 75 give findMax 90, the smallest key at or above 1 is 75, and 75 −
            // 10 = 65 becomes the minimum.
            model.yaxisModel.setyAxisMinimum(
                findMinimum(listYaxis2, 10f).roundToInt()
                    .toFloat()
            )
            model.yaxisModel.isUseyAxisTickInterval = true
            model.yaxisModel.setyAxisTickInterval(20f)
            model.tooltipModel.tooltipHeaderFormat = ""
            model.tooltipModel.tooltipSufffix = ""
            model.tooltipModel.tooltipPointFormat = ""
            // The tooltip reads points[0] as systolic and points[1] as diastolic, so the systolic
            // list must stay first in listYaxis; swapping the two adds would print '80/120 mmHg'.
            model.tooltipModel.tooltipFormatter = "function(){" +
                    "return this.points[0].y + '/' + this.points[1].y + ' mmHg';" +
                    "}"
            model.xaxisModel.setxAxisStep(1f)
            model.setHChartTitle("")
            model.splineModel.isUseSplineDataLabel = false

            val listXaxis: ArrayList<Any?> = ArrayList<Any?>()
            // xAxisTimeLabels is the same list in both setAxisValueFormatter calls and is then
            // passed on to splineGraphSeries together with the two formatted lists.
            HChartGraphs.setAxisValueFormatter(activity,
                graphSubType,
                xAxisTimeLabels,
                listYaxis1,
                listXaxis)

            listYaxis.add(listXaxis)

            val listXaxis2: ArrayList<Any?> = ArrayList<Any?>()
            HChartGraphs.setAxisValueFormatter(activity, graphSubType, xAxisTimeLabels, listYaxis2, listXaxis2)
            listYaxis.add(listXaxis2)

            model.chartMarginRight = 20
            return HChartGraphs.splineGraphSeries(
                xAxisTimeLabels,
                listYaxis,
                model
            )
        } else {
            // Period layouts set the x-axis title for sub types 2, 3 and 4; any other value leaves
            // the title unset while isUseTitle is still true.
            val model: HChartGraphModel = HChartGraphModel()
            model.xaxisModel.isUseTitle = true
            when (graphSubType) {
                2 -> model.xaxisModel.title =
                    activity.resources.getString(R.string.days_week)
                3 -> model.xaxisModel.title =
                    activity.resources.getString(R.string.week_months)
                4 -> model.xaxisModel.title =
                    activity.resources.getString(R.string.months_years)
            }
            model.yaxisModel.isUseYaxisMinimum = true
            model.yaxisModel.setyAxisMinimum(
                findMinimum(
                    listYaxis2,
                    10f
                ).roundToInt().toFloat()
            )
            model.yaxisModel.isUseyAxisTickInterval = true
            model.yaxisModel.setyAxisTickInterval(20f)
            // Unlike the day layout, the tooltip header here is '{point.y}'.
            model.tooltipModel.tooltipHeaderFormat = "{point.y}"
            model.tooltipModel.tooltipSufffix = ""
            model.tooltipModel.tooltipPointFormat = ""
            model.tooltipModel.tooltipFormatter = "function(){" +
                    "return this.points[0].y + '/' + this.points[1].y + ' mmHg';" +
                    "}"
            model.xaxisModel.setxAxisStep(1f)
            model.setHChartTitle("")
            model.splineModel.isUseSplineDataLabel = false

            val listXaxis: ArrayList<Any?> = ArrayList<Any?>()
            HChartGraphs.setAxisValueFormatter(activity,
                graphSubType,
                xAxisTimeLabels,
                listYaxis1,
                listXaxis)
            listYaxis.add(listXaxis)
            val listXaxis2: ArrayList<Any?> = ArrayList<Any?>()
            HChartGraphs.setAxisValueFormatter(activity, graphSubType, xAxisTimeLabels, listYaxis2, listXaxis2)
            listYaxis.add(listXaxis2)

            return HChartGraphs.splineGraphSeries(
                xAxisTimeLabels,
                listYaxis,
                model
            )
        }
    }

    /**
     * Builds the blood glucose chart with one red line and two horizontal reference lines labelled
     * 'Pre-diabetic' and 'Diabetic'. Levels are read as text and parsed, and zero or blank levels
     * become skippable points. The day layout (sub type 1) and the others differ mainly in the
     * x-axis title. Any exception, such as a level whose text is not a number, gives the no-data
     * chart.
     */
    private fun updateBloodGlucoseGraph(bloodGlucoseGroupModel: BloodGlucoseGroupModel): HIOptions {
        return try {
            val ArrayPointG1: ArrayList<Any?> = ArrayList<Any?>()
            val subType: Int = bundle.getInt("key_graph_sub_type", 1)
            // Type selects the reference lines: 1 gives 100 and 125; any other value, including 0
            // when the key is absent, gives 140 and 180.
            val Type = bundle.getInt("Type")
            val bloodGlucoseModels = bloodGlucoseGroupModel.bloodGlucoseModelArrayList
            if (bloodGlucoseModels != null) {
                for (j in bloodGlucoseModels.indices) {
                    val pG1: String = bloodGlucoseModels[j].level.toString()
                    // A blank level becomes 0 and is then marked skippable instead of being
                    // plotted.
                    val f1: Float = if (!pG1.equals("", true)) pG1.toFloat() else 0f
                    val dataModel = DataPointModel(f1, "$pG1", Color.RED)
                    if (f1 == 0f) {
                        dataModel.isSkipAble = true
                    }
                    ArrayPointG1.add(dataModel)
                }
            }
            val xAxisTimeLabels: ArrayList<Any?> = ArrayList<Any?>()
            val pointValues: ArrayList<Any?> = ArrayList<Any?>()
            if (subType == 1) {
                val model: HChartGraphModel = HChartGraphModel()

                model.xaxisModel.isUseTitle = true
                model.xaxisModel.title = activity.resources.getString(R.string.time)
                model.yaxisModel.isUseYaxisMinimum = true
                // The floor uses a margin of 30. Example: levels 110 and 150 give findMax 180, the
                // smallest level at or above 1 is 110, and 110 − 30 = 80.
                model.yaxisModel.setyAxisMinimum(
                    findMinimum(
                        ArrayPointG1,
                        30f
                    ).roundToInt().toFloat()
                )
                model.yaxisModel.isUseyAxisTickInterval = true
                model.yaxisModel.setyAxisTickInterval(50f)
                model.tooltipModel.tooltipHeaderFormat = ""
                model.tooltipModel.tooltipSufffix = " mg/dl"
                model.xaxisModel.setxAxisStep(1f)
                model.setHChartTitle("")

                model.plotLineModel.isShowPlotLinesMin = true
                model.plotLineModel.isShowPlotLinesMax = true
                if (Type == 1) {
                    model.plotLineModel.plotLineMin = 100f
                    model.plotLineModel.plotLineMax = 125f
                } else {
                    model.plotLineModel.plotLineMin = 140f
                    model.plotLineModel.plotLineMax = 180f
                }

                model.plotLineModel.isShowPlotLinesMin = true
                model.plotLineModel.isShowPlotLinesMax = true
                model.plotLineModel.setPlotLinesMinText("Pre-diabetic")
                model.plotLineModel.plotLineMinColor = HIColor.initWithRGB(255,165,0)
                model.plotLineModel.setPlotLinesMaxText("Diabetic")
                model.plotLineModel.plotLineMinTextColor = "rgb(255,165,0)"
                model.plotLineModel.plotLineMaxTextColor = "rgb(255,0,0)"
                model.yaxisModel.isUseyAxisTickAmount = true
                model.yaxisModel.setyAxisTickAmount(4f)
                model.plotLineModel.plotLineMaxColor = HIColor.initWithRGB(255, 0, 0)

                model.chartMarginRight = 20
                model.splineModel.splineColor = HIColor.initWithRGB(255, 0, 0)

                HChartGraphs.setAxisValueFormatter(
                    activity,
                    subType,
                    xAxisTimeLabels,
                    ArrayPointG1,
                    pointValues)
                // The day branch returns straight out of the function, while the period branch's
                // last expression becomes the value of the try; both yield the splineGraphGlucode
                // result.
                return HChartGraphs.splineGraphGlucode(xAxisTimeLabels, pointValues, model)
            } else {
                val model: HChartGraphModel = HChartGraphModel()
                model.xaxisModel.isUseTitle = true

                when (subType) {
                    2 -> model.xaxisModel.title =
                        activity.resources.getString(R.string.days_week)
                    3 -> model.xaxisModel.title =
                        activity.resources.getString(R.string.week_months)
                    4 -> model.xaxisModel.title =
                        activity.resources.getString(R.string.months_years)
                }

                model.yaxisModel.isUseYaxisMinimum = true
                model.yaxisModel.setyAxisMinimum(
                    findMinimum(
                        ArrayPointG1,
                        30f
                    ).roundToInt().toFloat()
                )
                model.yaxisModel.isUseyAxisTickInterval = true
                model.yaxisModel.setyAxisTickInterval(50f)
                model.yaxisModel.isUseyAxisTickAmount = true
                model.yaxisModel.setyAxisTickAmount(4f)

                model.tooltipModel.tooltipHeaderFormat = ""
                model.tooltipModel.tooltipSufffix = " mg/dl"
                model.xaxisModel.setxAxisStep(1f)
                model.setHChartTitle("")

                model.plotLineModel.isShowPlotLinesMin = true
                model.plotLineModel.isShowPlotLinesMax = true
                if (Type == 1) {
                    model.plotLineModel.plotLineMin = 100f
                    model.plotLineModel.plotLineMax = 125f
                } else {
                    model.plotLineModel.plotLineMin = 140f
                    model.plotLineModel.plotLineMax = 180f
                }

                model.plotLineModel.isShowPlotLinesMin = true
                model.plotLineModel.isShowPlotLinesMax = true
                model.plotLineModel.setPlotLinesMinText("Pre-diabetic")
                model.plotLineModel.plotLineMinColor = HIColor.initWithRGB(255,165,0)
                model.plotLineModel.setPlotLinesMaxText("Diabetic")
                model.plotLineModel.plotLineMinTextColor = "rgb(255, 165, 0)"
                model.plotLineModel.plotLineMaxColor = HIColor.initWithRGB(255, 0, 0)
                model.plotLineModel.plotLineMaxTextColor = "rgb(255,0,0)"
                model.chartMarginRight = 20
                model.splineModel.splineColor = HIColor.initWithRGB(255, 0, 0)

                HChartGraphs.setAxisValueFormatter(
                    activity,
                    subType,
                    xAxisTimeLabels,
                    ArrayPointG1,
                    pointValues
                )
                HChartGraphs.splineGraphGlucode(xAxisTimeLabels, pointValues, model)
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
            noDataAvailabel()
        }
    }

    /**
     * Builds the HbA1c chart from the same glucose group model, with reference lines at 6.0
     * ('Pre-diabetic') and 6.4 ('Diabetic') instead of the mg/dl thresholds. The y axis is floored
     * to a whole number below the lowest reading and, in period layouts, topped 0.4 above the
     * highest, with ticks every 0.4. Parsing failures give the no-data chart.
     */
    private fun updateHbA1cGraph(bloodGlucoseGroupModel: BloodGlucoseGroupModel): HIOptions {
        return try {
            val ArrayPointG1: ArrayList<DataPointModel> = ArrayList<DataPointModel>()
            val subType: Int = bundle.getInt("key_graph_sub_type", 1)
            val bloodGlucoseModels = bloodGlucoseGroupModel.bloodGlucoseModelArrayList
            if (bloodGlucoseModels != null) {
                for (j in bloodGlucoseModels.indices) {
                    val pG1: String = bloodGlucoseModels[j].level.toString()
                    val f1: Float = if (!pG1.equals("", true)) pG1.toFloat() else 0f
                    val dataModel = DataPointModel(f1, "$pG1", Color.RED)
                    if (f1 == 0f) {
                        dataModel.isSkipAble = true
                    }
                    ArrayPointG1.add(dataModel)
                }
            }
            val pointValues: ArrayList<Any?> = ArrayList<Any?>()
            val xAxisTimeLabels: ArrayList<Any?> = ArrayList<Any?>()
            if (subType == 1) {
                val minValue = HChartGraphs.findMinimumValue(ArrayPointG1)
                val tick = (HChartGraphs.findMaxValue(ArrayPointG1) - minValue) / 2
                if (tick > 1) {
                    HChartGraphs.roundValue(tick)
                } else {
                    CommonMethods.round(tick.toDouble(), 1)
                }

                val model: HChartGraphModel = HChartGraphModel()
                model.xaxisModel.isUseTitle = true
                model.xaxisModel.title = activity.resources.getString(R.string.time)
                // The minimum is rounded down after taking a 0.6 margin. Example: readings 5.8 and
                // 6.5 give findMax 7.1 and smallest reading 5.8; 5.8 − 0.6 = 5.2, and floor gives
                // 5.
                model.yaxisModel.setyAxisMinimum(
                    floor(findMinimum(ArrayPointG1, 0.6F).toDouble()).toFloat()
                )
                model.yaxisModel.isUseYAxisMaximum = true
                model.yaxisModel.setyAxisTickInterval(0.4f)
                model.yaxisModel.setyAxisStep(1f)
                model.tooltipModel.tooltipHeaderFormat = ""
                model.tooltipModel.tooltipSufffix = ""
                model.xaxisModel.setxAxisStep(1f)
                model.setHChartTitle("")

                model.plotLineModel.isShowPlotLinesMin = true
                model.plotLineModel.isShowPlotLinesMax = true

                model.plotLineModel.plotLineMin = 6.0f
                model.plotLineModel.plotLineMax = 6.4f
                model.plotLineModel.isUsePlotLineMinY = false
                model.plotLineModel.isUsePlotLineMaxY = false
                model.plotLineModel.setPlotLinesMinText("Pre-diabetic")
                model.plotLineModel.plotLineMinColor = HIColor.initWithRGB(255,165,0)
                model.plotLineModel.setPlotLinesMaxText("Diabetic")
                model.plotLineModel.plotLineMaxTextColor = "rgb(255,0,0)"
                model.plotLineModel.plotLineMinTextColor = "rgb(255,165,0)"
                model.plotLineModel.plotLineMaxColor = HIColor.initWithRGB(255, 0, 0)

                model.chartMarginRight = 20
                model.splineModel.splineColor = HIColor.initWithRGB(255, 0, 0)

                HChartGraphs.setAxisValueFormatter(
                    activity,
                    subType,
                    xAxisTimeLabels,
                    ArrayPointG1,
                    pointValues
                )
                HChartGraphs.splineGraphGlucode(xAxisTimeLabels, pointValues, model)
            } else {
                val model: HChartGraphModel = HChartGraphModel()
                model.xaxisModel.isUseTitle = true

                when (subType) {
                    2 -> model.xaxisModel.title =
                        activity.resources.getString(R.string.days_week)
                    3 -> model.xaxisModel.title =
                        activity.resources.getString(R.string.week_months)
                    4 -> model.xaxisModel.title =
                        activity.resources.getString(R.string.months_years)
                }

                model.yaxisModel.setyAxisMinimum(
                    floor(findMinimum(ArrayPointG1, 0.6F).toDouble()).toFloat()
                )
                // Example: with a highest reading of 6.5 the maximum is 6.5 + 0.4 = 6.9, which
                // keeps the 6.4 'Diabetic' line inside the axis for that data.
                model.yaxisModel.setyAxisMaximum(findMax(ArrayPointG1,0.4f))
                model.yaxisModel.setyAxisTickInterval(0.4f)
                model.tooltipModel.tooltipHeaderFormat = ""
                model.tooltipModel.tooltipSufffix = ""
                model.xaxisModel.setxAxisStep(1f)
                model.yaxisModel.setyAxisStep(1f)
                model.setHChartTitle("")

                model.plotLineModel.plotLineMin = 6.0f
                model.plotLineModel.plotLineMax = 6.4f
                model.plotLineModel.isUsePlotLineMinY = false
                model.plotLineModel.isUsePlotLineMaxY = false
                model.plotLineModel.isShowPlotLinesMax = true
                model.plotLineModel.isShowPlotLinesMin = true
                model.plotLineModel.setPlotLinesMinText("Pre-diabetic")
                model.plotLineModel.plotLineMinColor = HIColor.initWithRGB(255,165,0)
                model.plotLineModel.setPlotLinesMaxText("Diabetic")
                model.plotLineModel.plotLineMaxTextColor = "rgb(255,0,0)"
                model.plotLineModel.plotLineMinTextColor = "rgb(255,165,0)"
                model.chartMarginRight = 20
                model.splineModel.splineColor = HIColor.initWithRGB(255, 0, 0)
                model.plotLineModel.plotLineMaxColor = HIColor.initWithRGB(255, 0, 0)

                HChartGraphs.setAxisValueFormatter(
                    activity,
                    subType,
                    xAxisTimeLabels,
                    ArrayPointG1,
                    pointValues
                )
                HChartGraphs.splineGraphGlucode(xAxisTimeLabels, pointValues, model)
            }
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
            noDataAvailabel()
        }
    }

    /**
     * Builds the weight-family chart from FeedsModel entries, plotting the weight text of each
     * entry. whichGraph, read from the bundle, decides both the pound conversion and whether fixed
     * axis bounds are set. Values are rounded to one decimal, and zeros become skippable points.
     * Any exception gives the no-data chart.
     */
    private fun updateWeightGraph(weightModelList: ArrayList<*>): HIOptions {
        return try {
            val whichGraph = bundle.getString("whichGraph")
            val ArrayPointG1: ArrayList<Any?> = ArrayList<Any?>()
            var unitType = CommonMethods.getPreferences(
                activity,
                "weightUnit",
                2
            ) as String
            // Any unit other than 'kg', ignoring case, counts as non-metric.
            val weightMetricUnit = unitType.equals("kg", true)
            for (k in weightModelList.indices) {
                var bodyFatPercent: String? = (weightModelList[k] as FeedsModel).weight
                // Conversion to pounds happens only when all of these hold: the bundle's
                // key_graph_type is the weight type, whichGraph is weight, bonemuscle, bone or
                // skeletalmuscle in any case, and the unit is not kg. The converted number
                // replaces the text, so the point label shows pounds too.
                if ("key_graph_type_weight".equals(bundle.getString("key_graph_type"), true)
                    && (whichGraph.equals("weight", true) || whichGraph.equals(
                        "bonemuscle", true
                    ) || whichGraph.equals("bone", true)
                            || whichGraph.equals("skeletalmuscle", true)) && !weightMetricUnit
                ) {
                    bodyFatPercent =
                        CommonMethods.getPoundsFromKGConversion(bodyFatPercent!!.toFloat()).toString()
                }
                // Thousands separators are stripped before parsing, so '1,234.5' reads as 1234.5,
                // and an empty string becomes 0. A null weight passes the equals check and then
                // fails at !!, which the catch turns into the no-data chart.
                val f1: Float =
                    if (!bodyFatPercent.equals(
                            "",
                            true
                        )
                    ) bodyFatPercent!!.replace(",", "").toFloat() else 0f
                // CommonMethods.round(f1, 1) sets the plotted value, while the zero test and the
                // label use the unrounded figures.
                val model = DataPointModel(CommonMethods.round(f1, 1), "$bodyFatPercent", Color.RED)
                if (f1 == 0f) {
                    model.isSkipAble = true
                }
                ArrayPointG1.add(model)
            }
            val subType: Int = bundle.getInt("key_graph_sub_type", 1)
            val pointValues: ArrayList<Any?> = ArrayList<Any?>()
            val xAxisTimeLabels: ArrayList<Any?> = ArrayList<Any?>()
            if (subType == 1) {
                val model: HChartGraphModel = HChartGraphModel()

                model.xaxisModel.isUseTitle = true
                model.xaxisModel.title = activity.resources.getString(R.string.time)

                model.tooltipModel.tooltipHeaderFormat = ""
                model.tooltipModel.tooltipSufffix = ""
                model.xaxisModel.setxAxisStep(1f)
                model.setHChartTitle("")
                model.yaxisModel.isUseyAxisTickAmount = true
                model.yaxisModel.setyAxisTickAmount(4f)

                // This comparison is exact and case-sensitive, unlike the ignoreCase checks above,
                // so only the lowercase 'weight' gets the fixed bounds; other values set neither
                // bound here.
                if (whichGraph == "weight") {
                    model.yaxisModel.isUseYaxisMinimum = true
                    // Example: weights 70.2 and 72.8 give a minimum of 70.2 − 5 = 65.2, rounded to
                    // 65, and a maximum of 72.8 + 5 = 77.8.
                    model.yaxisModel.setyAxisMinimum(
                        findMinimum(
                            ArrayPointG1,
                            5f
                        ).roundToInt().toFloat()
                    )
                    model.yaxisModel.isUseYAxisMaximum = true
                    model.yaxisModel.setyAxisMaximum(findMax(ArrayPointG1,5f))
                }

                model.splineModel.isUseSplineDataLabel = false

                model.plotLineModel.plotLineMaxColor = HIColor.initWithRGB(255, 0, 0)
                model.chartMarginRight = 20
                model.splineModel.splineColor = HIColor.initWithRGB(255, 0, 0)

                HChartGraphs.setAxisValueFormatter(
                    activity,
                    subType,
                    xAxisTimeLabels,
                    ArrayPointG1,
                    pointValues
                )
                HChartGraphs.splineGraphGlucode(xAxisTimeLabels, pointValues, model)

            } else {
                val model: HChartGraphModel = HChartGraphModel()
                model.xaxisModel.isUseTitle = true
                when (subType) {
                    2 -> model.xaxisModel.title =
                        activity.resources.getString(R.string.days_week)
                    3 -> model.xaxisModel.title =
                        activity.resources.getString(R.string.week_months)
                    4 -> model.xaxisModel.title =
                        activity.resources.getString(R.string.months_years)
                }

                model.splineModel.isUseSplineDataLabel = true
                model.tooltipModel.tooltipHeaderFormat = ""
                model.tooltipModel.tooltipSufffix = ""
                model.xaxisModel.setxAxisStep(1f)
                model.setHChartTitle("")
                model.yaxisModel.isUseyAxisTickAmount = true
                model.yaxisModel.setyAxisTickAmount(4f)
                model.yaxisModel.isUseyAxisTickInterval = false

                if (whichGraph == "weight") {
                    model.yaxisModel.isUseYaxisMinimum = true
                    model.yaxisModel.setyAxisMinimum(
                        findMinimum(
                            ArrayPointG1,
                            5f
                        ).roundToInt().toFloat()
                    )
                    model.yaxisModel.isUseYAxisMaximum = true
                    model.yaxisModel.setyAxisMaximum(findMax(ArrayPointG1,5f))
                }
                model.splineModel.isUseSplineDataLabel = false
                model.splineModel.splineColor = HIColor.initWithRGB(255, 0, 0)

                model.plotLineModel.plotLineMaxColor = HIColor.initWithRGB(255, 0, 0)

                HChartGraphs.setAxisValueFormatter(
                    activity,
                    subType,
                    xAxisTimeLabels,
                    ArrayPointG1,
                    pointValues
                )
                HChartGraphs.splineGraphGlucode(xAxisTimeLabels, pointValues, model)
            }
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
            noDataAvailabel()
        }
    }

    /**
     * Builds the waist chart from FeedsModel entries, rounding each waist value to two decimals.
     * When key_unit_type is 'cm', the value is replaced with the centimetre text from
     * UnitWaistOrHip.getCmFromInch. The tooltip suffix carries the unit, and a data label appears
     * only on the highest point. A non-numeric waist value or an empty list throws inside the try
     * and gives the no-data chart.
     */
    private fun updateWaistGraphV1(waistModelList: ArrayList<*>): HIOptions {
        return try {
            val subType: Int = bundle.getInt("key_graph_sub_type", 1)
            val ArrayPointG1: ArrayList<Any?> = ArrayList<Any?>()
            var unit1: String? = bundle.getString("key_unit_type")
            bundle.getInt("key_avg_value")
            val pointValues: ArrayList<Any?> = ArrayList<Any?>()
            val xAxisTimeLabels: ArrayList<Any?> = ArrayList<Any?>()
            (waistModelList[0] as FeedsModel).feedDate
            for (m in waistModelList.indices) {
                val waist: String = (waistModelList[m] as FeedsModel).waist
                // Rounds to two decimals through an integer: '32.456' gives 3245.6, rounded to
                // 3246, then divided by 100 to 32.46.
                var w: String =
                    ((waist.toFloat() * 100.0).roundToInt() / 100.0).toString()
                // For any unit other than 'cm', including a missing one, unit1 becomes 'inch', so
                // the tooltip suffix reads ' inch'. A blank conversion result keeps the rounded
                // inch value.
                if (!TextUtils.isEmpty(unit1) && unit1 == "cm") {
                    val waistCm: String = (waistModelList[m] as FeedsModel).waist
                    val cm = UnitWaistOrHip.getCmFromInch(waistCm.toFloat())
                    if (!TextUtils.isEmpty(cm)) {
                        w = cm
                    }
                } else {
                    unit1 = "inch"
                }
                val label = "$w.toFloat()$unit1"
                val dataModel = DataPointModel(w.toFloat(), label, Color.RED)
                if (w.toFloat() == 0.0f) {
                    dataModel.isSkipAble = true
                }
                ArrayPointG1.add(dataModel)
            }
            val listYaxis: ArrayList<Any?> = ArrayList<Any?>()
            val model: HChartGraphModel = HChartGraphModel()

            model.xaxisModel.isUseTitle = true
            // Only sub type 4 gets an x-axis title; for the others, isUseTitle is true with no
            // title set.
            if (subType == 4) {
                model.xaxisModel.title = activity.resources.getString(R.string.months_years)
            }
            model.yaxisModel.isUseYaxisMinimum = true
            model.yaxisModel.setyAxisMinimum(
                findMinimum(
                    ArrayPointG1,
                    5f
                ).roundToInt().toFloat()
            )
            model.splineModel.isUseSplineDataLabel = true
            model.dataLables.isUseDatalabel = true
            model.tooltipModel.tooltipHeaderFormat = "{point.x} "
            model.tooltipModel.tooltipSufffix = " $unit1"
            model.xaxisModel.setxAxisStep(1f)
            model.setHChartTitle("")

            model.dataLables.isUseDatalabelFormatter = true
            // The formatter returns the value only for a point equal to the series maximum and an
            // empty string for all others, so only the peak is labelled; with a tie, every peak is
            // labelled.
            model.dataLables.setDataLabelFormatter("function() { return this.y === this.series.dataMax ? this.y : ''; }")

            model.chartMarginRight = 20
            model.splineModel.isSplineMarkerEnabled = false
            model.yaxisModel.isyAxisAllowDecimal = false

            HChartGraphs.setAxisValueFormatter(
                activity,
                subType,
                xAxisTimeLabels,
                ArrayPointG1,
                pointValues
            )
            listYaxis.add(pointValues)

            HChartGraphs.splineGraphGlucode(xAxisTimeLabels, pointValues, model)
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
            noDataAvailabel()
        }
    }

    /**
     * Returns the heart rate chart when the HeartRateGroupModel under key_heart_rate_logged has at
     * least one reading, and the no-data chart otherwise.
     */
    private fun handleGraphTypeHr(): HIOptions {
        if (bundle.containsKey("key_heart_rate_logged")) {
            val heartRateGroupModel =
                bundle.getParcelable<HeartRateGroupModel>("key_heart_rate_logged")

            val options: HIOptions =
                if (heartRateGroupModel != null && heartRateGroupModel.getHeartRateModelArrayList() != null && heartRateGroupModel.getHeartRateModelArrayList().size > 0) {
                    val list = heartRateGroupModel.getHeartRateModelArrayList()
                    updateHeartRateGraph(list)
                } else {
                    noDataAvailabel()
                }
            return options
        }
        return noDataAvailabel()
    }

    /**
     * Builds the heart rate chart. In the day layout every reading sits on a time axis ending at
     * '12 AM', with a line zoned by HChartGraphs.getHrZones and five legend series for the zone
     * names. Other layouts plot one gradient-colored line formatted per period. Both add an
     * average line when key_avg_value is above 0, and any exception returns a blank HIOptions
     * rather than the no-data chart.
     */
    private fun updateHeartRateGraph(heartRateModels: ArrayList<HeartRateModel>): HIOptions {
        return try {
            val subType: Int = bundle.getInt("key_graph_sub_type", 1)
            val listHR: ArrayList<Any?> = ArrayList<Any?>()
            val avgValue = bundle.getInt("key_avg_value")
            // The caller has already checked that the list is not empty, so index 0 exists; the
            // first reading's logDate picks the zones for the whole chart.
            val logDate = heartRateModels[0].logDate
            for (hrModel in heartRateModels) {
                val heartRate = hrModel.heartRate
                val point: DataPointModel
                // A day point's label is the rate followed by a line break and the HH:mm time; for
                // example, 72 bpm at 14:05 reads '72 bpm', then '14:05'.
                if (subType == 1) {
                    val dateTime = hrModel.createdTime!!
                    val timeOfDay = dateTime.split(" ").toTypedArray()[1]
                    val time = DateTimeUtils.formatDate(dateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm")
                    val skipable = hrModel.skipable
                    point = DataPointModel(heartRate.toFloat(), "$heartRate bpm\n$time", "", hrModel.timeData)
                    // In the day layout a reading below 45 bpm, or one flagged skipable == 1,
                    // becomes a gap; in other layouts only a zero does. Example: 40 bpm is a gap
                    // in the day view but is plotted in the period views.
                    if (heartRate < 45 || skipable == 1) {
                        point.isSkipAble = true
                    }
                } else {
                    point = DataPointModel(heartRate.toFloat(), "$heartRate bpm", "", hrModel.timeData)
                    if (heartRate == 0) {
                        point.isSkipAble = true
                    } else {
                        point.isSkipAble = false
                    }
                }
                listHR.add(point)
            }
            val xAxisTimeLabels: ArrayList<Any?> = ArrayList<Any?>()
            val listPlots: ArrayList<Any?> = ArrayList<Any?>()
            val listYaxis: ArrayList<Any?> = ArrayList<Any?>()
            if (subType == 1) {
                var stepCount = 15
                if (bundle.containsKey("StepCount") && bundle.getInt("StepCount") > 0) {
                    stepCount = bundle.getInt("StepCount")
                    getHrDataLabelInterval(stepCount)
                }
                // 60 / stepCount is integer division, and the result times 6 gives the label step:
                // StepCount 15 → 24, and StepCount 7 → 8 × 6 = 48. Without a positive StepCount in
                // the bundle, stepCount stays 15, as in the temperature day view.
                val intervalHR = 60 / stepCount * 6
                // Each point adds its time as a category and its value, or null when skippable, so
                // categories and values stay index-aligned. Example: readings 70, 40 and 75 yield
                // values 70, null and 75.
                for (listData in listHR as ArrayList<DataPointModel>) {
                    xAxisTimeLabels.add(listData.time)
                    if (listData.isSkipAble) listPlots.add(null) else listPlots.add(
                        listData.key
                    )
                }
                // One extra null value and a '12 AM' category are appended together, which keeps
                // both lists the same length and closes the axis at midnight.
                listPlots.add(null)
                xAxisTimeLabels.add("12 AM")

                val model = HChartGraphModel()
                model.xaxisModel.isUseTitle = true
                model.xaxisModel.title = activity.resources.getString(R.string.time)
                listYaxis.add(listPlots)
                // Example: readings 62 and 95 give findMax 100 and smallest reading 62, so the
                // floor is 62 − 5 = 57. Gap readings below 45 still count here as long as their
                // value is at least 1.
                model.yaxisModel.setyAxisMinimum(
                    findMinimum(listHR, 5f).roundToInt().toFloat()
                )
                model.yaxisModel.isyAxisAllowDecimal = false
                model.xaxisModel.isUseXaxisLabelFormatter = true
                // The label formatter drops ':00' and then one leading zero: '09:00' becomes '09'
                // and then '9', while '09:30' becomes '9:30'.
                model.xaxisModel.setxAxisLabelFormatter("function () { return this.value.replace(':00','').replace(/^0/,''); }")
                model.tooltipModel.tooltipHeaderFormat = "Time {point.x} "
                model.tooltipModel.tooltipSufffix = " bpm"
                model.xaxisModel.setxAxisStep(intervalHR)
                model.setHChartTitle("")
                model.plotLineModel.plotLineMaxColor = HIColor.initWithRGB(255, 0, 0)
                model.dataLables.isUseDatalabelFormatter = true
                model.dataLables.isUseDatalabel = true
                model.dataLables.setDataLabelFormatter("function() { return this.y === this.series.dataMax ? this.y : ''; }")
                // The average line is drawn only for a positive key_avg_value; for example, 68
                // adds a black line at 68 labelled 'Avg HR : 68 bpm'.
                if (avgValue > 0) {
                    model.plotLineModel.isUsePlotLineAvgY = true
                    model.plotLineModel.plotLineAvgColor = HIColor.initWithRGB(0, 0, 0)
                    model.plotLineModel.plotLineAvgTextColor = "rgb(0, 0, 0)"
                    model.plotLineModel.setPlotLineAvgY(avgValue.toFloat())
                    model.plotLineModel.setPlotLineAvgText("Avg HR : $avgValue bpm")
                }
                // The first series carries the readings and, when logDate is not empty, zones from
                // HChartGraphs.getHrZones; its own color is white and its legend entry is hidden.
                val modelHR = SplineModel()
                modelHR.splineName = "Heart Rate"
                modelHR.splineColor = HIColor.initWithRGB(255, 255, 255)
                modelHR.isSplineLegendEnabled = false
                modelHR.isSplineMarkerEnabled = false
                if (!TextUtils.isEmpty(logDate)) {
                    modelHR.zones = HChartGraphs.getHrZones(activity, logDate!!)
                }
                model.splineModelList.add(modelHR)

                // Each zone-name series, Resting through Maximal, has its legend enabled and is
                // added together with an empty data list. This keeps listYaxis and splineModelList
                // the same length and in the same order: one data list for the readings plus five
                // empty ones.
                val modelResting = SplineModel()
                modelResting.splineName = "Resting"
                modelResting.splineColor = HIColor.initWithRGB(109, 162, 247)
                modelResting.isSplineLegendEnabled = true
                modelResting.isSplineMarkerEnabled = true
                model.splineModelList.add(modelResting)
                listYaxis.add(ArrayList<Any?>())

                val modelFatBurning = SplineModel()
                modelFatBurning.splineName = "Fat Burning"
                modelFatBurning.splineColor = HIColor.initWithRGB(82, 116, 171)
                modelFatBurning.isSplineLegendEnabled = true
                modelFatBurning.isSplineMarkerEnabled = true
                model.splineModelList.add(modelFatBurning)
                listYaxis.add(ArrayList<Any?>())

                val modelAerobic = SplineModel()
                modelAerobic.splineName = "Aerobic"
                modelAerobic.splineColor = HIColor.initWithRGB(59, 169, 71)
                modelAerobic.isSplineLegendEnabled = true
                modelAerobic.isSplineMarkerEnabled = true
                model.splineModelList.add(modelAerobic)
                listYaxis.add(ArrayList<Any?>())

                val modelSteady = SplineModel()
                modelSteady.splineName = "Steady"
                modelSteady.splineColor = HIColor.initWithRGB(251, 197, 37)
                modelSteady.isSplineLegendEnabled = true
                modelSteady.isSplineMarkerEnabled = true
                model.splineModelList.add(modelSteady)
                listYaxis.add(ArrayList<Any?>())

                val modelAnaerobic = SplineModel()
                modelAnaerobic.splineName = "Anaerobic"
                modelAnaerobic.splineColor = HIColor.initWithRGB(225, 143, 0)
                modelAnaerobic.isSplineLegendEnabled = true
                modelAnaerobic.isSplineMarkerEnabled = true
                model.splineModelList.add(modelAnaerobic)
                listYaxis.add(ArrayList<Any?>())

                val modelMaximal = SplineModel()
                modelMaximal.splineName = "Maximal"
                modelMaximal.splineColor = HIColor.initWithRGB(218, 0, 20)
                modelMaximal.isSplineLegendEnabled = true
                modelMaximal.isSplineMarkerEnabled = true
                model.splineModelList.add(modelMaximal)
                listYaxis.add(ArrayList<Any?>())

                model.chartMarginRight = 20
                return HChartGraphs.spline(xAxisTimeLabels, listYaxis, model, "HeartRate")
            }
            // For sub types other than 1, all readings go through setAxisValueFormatter into
            // listPlots and one line is drawn; titles exist only for sub types 2, 3 and 4.
            val model = HChartGraphModel()
            model.xaxisModel.isUseTitle = true
            when (subType) {
                2 -> model.xaxisModel.title =
                    activity.resources.getString(R.string.days_week)
                3 -> model.xaxisModel.title =
                    activity.resources.getString(R.string.week_months)
                4 -> model.xaxisModel.title =
                    activity.resources.getString(R.string.months_years)
            }
            model.yaxisModel.isUseYaxisMinimum = true
            model.yaxisModel.setyAxisMinimum(
                findMinimum(listHR, 5f).roundToInt().toFloat()
            )
            model.splineModel.isUseSplineDataLabel = true
            model.dataLables.isUseDatalabel = true
            model.tooltipModel.tooltipHeaderFormat = "Day {point.x} "
            model.tooltipModel.tooltipSufffix = " bpm"
            model.xaxisModel.setxAxisStep(1f)
            model.setHChartTitle("")
            // The gradient runs vertically from (0, 0) to (0, 1), starting at the first stop color
            // at the top and ending at the second at the bottom.
            val gradient = HIGradient(0f, 0f, 0f, 1f)
            val stops = LinkedList<HIStop>()
            stops.add(HIStop(0f, HIColor.initWithRGB(82, 116, 171)))
            stops.add(HIStop(1f, HIColor.initWithRGB(109, 162, 247)))
            model.splineModel.splineColor = HIColor.initWithLinearGradient(gradient, stops)
            model.dataLables.isUseDatalabelFormatter = true
            model.dataLables.setDataLabelFormatter("function() { return this.y === this.series.dataMax ? this.y : ''; }")
            if (avgValue > 0) {
                model.plotLineModel.isUsePlotLineAvgY = true
                model.plotLineModel.plotLineAvgColor = HIColor.initWithRGB(0, 0, 0)
                model.plotLineModel.plotLineAvgTextColor = "rgb(0,0,0)"
                model.plotLineModel.setPlotLineAvgY(avgValue.toFloat())
                model.plotLineModel.setPlotLineAvgText("Avg HR : $avgValue bpm")
            }
            model.chartMarginRight = 20
            model.splineModel.isSplineMarkerEnabled = false
            model.yaxisModel.isyAxisAllowDecimal = false
            HChartGraphs.setAxisValueFormatter(
                activity,
                subType,
                xAxisTimeLabels,
                listHR,
                listPlots
            )
            listYaxis.add(listPlots)
            val modelAvgHR = SplineModel()
            modelAvgHR.splineName = "Avg. HR"
            modelAvgHR.splineColor = HIColor.initWithRGB(255, 255, 255)
            modelAvgHR.isSplineLegendEnabled = false
            modelAvgHR.isSplineMarkerEnabled = false
            if (!TextUtils.isEmpty(logDate)) {
                modelAvgHR.zones = HChartGraphs.getHrZones(activity, logDate!!)
            }
            model.splineModelList.add(modelAvgHR)
            HChartGraphs.spline(xAxisTimeLabels, listYaxis, model, "HeartRate")
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
            // A failure here gives a blank HIOptions, with no 'No data available' subtitle.
            HIOptions()
        }
    }

    /**
     * Builds the focus chart from the same HRCalModel list key that the play heart rate chart
     * uses, passing log date, start and end time, duration and the meditation flag from the
     * bundle. A missing key or a null or empty list gives the no-data chart, and then
     * focusScoreValue keeps whatever value it had before.
     */
    private fun handleGraphTypeFocus(): HIOptions {

        if(bundle.containsKey("key_graph_play_hr_point")) {

            val arrayListPlayHRPoint = bundle.getParcelableArrayList<HRCalModel>("key_graph_play_hr_point")

            return if(arrayListPlayHRPoint != null && arrayListPlayHRPoint.size>0) {
                updatePlayPointFocusGraph(arrayListPlayHRPoint,
                    bundle.getString("logDate"),bundle.getString("startTime"),
                    bundle.getString("endTime"),bundle.getFloat("duration"),
                    bundle.getBoolean("isMeditation", false)
                )
            } else {
                noDataAvailabel()
            }
        }
        return  noDataAvailabel() }

    /**
     * Returns the temperature chart when the TemperatureGroupModel under key_temperature_logged
     * has readings, and the no-data chart otherwise.
     */
    private fun handleGraphTypeTempreture(): HIOptions {
        if (bundle.containsKey("key_temperature_logged")) {
            val mTemperatureGroupModel =
                bundle.getParcelable<TemperatureGroupModel>("key_temperature_logged")
            return if (mTemperatureGroupModel != null && mTemperatureGroupModel.getTemperatureModelArrayList() != null && mTemperatureGroupModel.getTemperatureModelArrayList().size > 0) {
                updateTempretureGraph(mTemperatureGroupModel)
            } else noDataAvailabel()
        }
        return noDataAvailabel()
    }

    /**
     * Builds the temperature chart, rounding each reading to one decimal. The day layout (sub type
     * 1) places readings on a time axis ending at '12 AM', with zones from
     * HChartGraphs.getTemperatureZones and two legend series, High and Normal. Other layouts
     * format the readings per period into one zoned line. The tooltip suffix follows the
     * key_temperature_unit preference, and any exception gives the no-data chart.
     */
    private fun updateTempretureGraph(temperatureGroupModel: TemperatureGroupModel): HIOptions {
        return try {
            val subType: Int = bundle.getInt("key_graph_sub_type", 1)
            val temperatureModels = temperatureGroupModel.getTemperatureModelArrayList()
            val listTemperature: ArrayList<Any?> = ArrayList<Any?>()
            val logDate = (temperatureModels[0] as TempratureModel).logDate
            var countIndex = 0
            for (item in temperatureModels) {
                val temperatureModel = item as TempratureModel
                val temperature = temperatureModel.temperature
                // Locale.ROOT symbols keep '.' as the decimal mark, so the formatted text parses
                // back with toFloat whatever the device locale. Example: 36.66 formats as '36.7'
                // and plots as 36.7.
                val temperatureText = DecimalFormat("##.#", DecimalFormatSymbols(Locale.ROOT)).format(temperature.toDouble())
                val temperatureValue = temperatureText.toFloat()
                val point: DataPointModel
                if (subType == 1) {
                    val dateTime = temperatureModel.createdTime!!
                    val timeOfDay = dateTime.split(" ").toTypedArray()[1]
                    val time = DateTimeUtils.formatDate(dateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm")
                    val skipable = temperatureModel.skipable
                    point = DataPointModel(temperatureValue, "$temperatureValue bpm\n$time", "", temperatureModel.timeData)
                    // In the day layout only the skipable flag creates a gap; a zero reading is
                    // still plotted.
                    if (skipable == 1) {
                        point.isSkipAble = true
                    } else {
                        countIndex++
                    }
                } else {
                    val timeData = temperatureModel.timeData
                    point = DataPointModel(temperatureValue, temperatureValue.toString(), "rgb(255,255,255)", timeData)
                    // In the period layouts a zero becomes skippable, and every other value is
                    // explicitly marked not skippable.
                    if (temperatureValue == 0f) {
                        point.isSkipAble = true
                    } else {
                        point.isSkipAble = false
                        countIndex++
                    }
                }
                listTemperature.add(point)
            }
            val xAxisTimeLabels: ArrayList<Any?> = ArrayList<Any?>()
            val listPlots: ArrayList<Any?> = ArrayList<Any?>()
            val listYaxis: ArrayList<Any?> = ArrayList<Any?>()
            if (subType == 1) {
                // Example: StepCount 4 gives a label step of 60 / 4 × 6 = 90; without a positive
                // StepCount the value 15 gives 24.
                val stepCount = if (bundle.containsKey("StepCount") && bundle.getInt("StepCount") > 0) {
                    bundle.getInt("StepCount")
                } else {
                    15
                }
                val intervalTemperature = 60 / stepCount * 6
                // Time categories and values or nulls are added together per point, and one null
                // with '12 AM' closes both lists, as in the heart rate day view.
                for (listData in listTemperature as ArrayList<DataPointModel>) {
                    xAxisTimeLabels.add(listData.time)
                    if (listData.isSkipAble) listPlots.add(null) else listPlots.add(
                        listData.key
                    )
                }
                listPlots.add(null)
                xAxisTimeLabels.add("12 AM")

                val model = HChartGraphModel()
                model.xaxisModel.isUseTitle = true
                model.xaxisModel.title = activity.resources.getString(R.string.time)
                listYaxis.add(listPlots)
                model.yaxisModel.isUseYaxisMinimum = true
                // Floor example: readings 36.2 and 37.1 give 36.2 − 5 = 31.2, which rounds to 31.
                model.yaxisModel.setyAxisMinimum(
                    findMinimum(listTemperature, 5f).roundToInt().toFloat()
                )
                model.yaxisModel.isyAxisAllowDecimal = false
                model.xaxisModel.isUseXaxisLabelFormatter = true
                model.xaxisModel.setxAxisLabelFormatter("function () { return this.value.replace(':00','').replace('0',''); }")
                model.tooltipModel.tooltipHeaderFormat = "Time {point.x} "
                // A stored unit of 0 selects ' ºF'; any other value, including the default 1,
                // selects ' ºC'. Only the suffix changes; readings are plotted as stored.
                val displayUnit =
                    CommonMethods.getPreferences(activity, "key_temperature_unit", 1) as Int
                if (displayUnit == 0) {
                    model.tooltipModel.tooltipSufffix = " ºF"
                } else {
                    model.tooltipModel.tooltipSufffix = " ºC"
                }
                model.xaxisModel.setxAxisStep(intervalTemperature)
                model.setHChartTitle("")
                model.plotLineModel.plotLineMaxColor = HIColor.initWithRGB(255, 0, 0)
                model.dataLables.isUseDatalabelFormatter = false
                model.dataLables.isUseDatalabel = false
                model.dataLables.setDataLabelFormatter("function() { return this.y === this.series.dataMax ? " +
                        "this.y : NaN; }")
                model.setHChartTitle("")
                model.chartMarginRight = 20

                val modelTemperature = SplineModel()
                modelTemperature.splineName = "Temperature"
                modelTemperature.splineColor = HIColor.initWithRGB(255, 255, 255)
                modelTemperature.isSplineLegendEnabled = false
                modelTemperature.isSplineMarkerEnabled = false
                // Zones are attached only when the first reading has a logDate, even though
                // getTemperatureZones itself takes no arguments.
                if (!TextUtils.isEmpty(logDate)) {
                    modelTemperature.zones = HChartGraphs.getTemperatureZones()
                }
                model.splineModelList.add(modelTemperature)

                // High and Normal have their legends enabled and each gets an empty data list, so
                // listYaxis matches splineModelList with three lists for three spline models.
                val modelHigh = SplineModel()
                modelHigh.splineName = "High"
                modelHigh.splineColor = HIColor.initWithRGB(255, 51, 0)
                modelHigh.isSplineLegendEnabled = true
                modelHigh.isSplineMarkerEnabled = false
                model.splineModelList.add(modelHigh)
                listYaxis.add(ArrayList<Any?>())

                val modelNormal = SplineModel()
                modelNormal.splineName = "Normal"
                modelNormal.splineColor = HIColor.initWithRGB(255, 153, 0)
                modelNormal.isSplineLegendEnabled = true
                modelNormal.isSplineMarkerEnabled = false
                model.splineModelList.add(modelNormal)
                listYaxis.add(ArrayList<Any?>())

                model.chartMarginRight = 20
                return HChartGraphs.spline(xAxisTimeLabels, listYaxis, model, "Temperature")
            }
            val model = HChartGraphModel()
            model.xaxisModel.isUseTitle = true
            when (subType) {
                2 -> model.xaxisModel.title =
                    activity.resources.getString(R.string.days_week)
                3 -> model.xaxisModel.title =
                    activity.resources.getString(R.string.week_months)
                4 -> model.xaxisModel.title =
                    activity.resources.getString(R.string.months_years)
            }
            model.yaxisModel.isUseYaxisMinimum = true
            // The y minimum is set three times in this branch, and only the last call stays: the
            // rounded lowest reading minus 5. Example: 36.4 and 37.2 give 36.4 − 5 = 31.4, which
            // rounds to 31.
            model.yaxisModel.setyAxisMinimum(findMinimum(listTemperature, 1.0f))
            model.areaSplineModel.areaColor = HIColor.initWithRGB(255, 0, 0)
            model.areaSplineModel.areaFillColor = HIColor.initWithRGB(255, 204, 204)
            model.tooltipModel.tooltipHeaderFormat = ""
            val displayUnit =
                CommonMethods.getPreferences(activity, "key_temperature_unit", 1) as Int
            if (displayUnit == 0) {
                model.tooltipModel.tooltipSufffix = " ºF"
            } else {
                model.tooltipModel.tooltipSufffix = " ºC"
            }
            model.xaxisModel.setxAxisStep(1f)
            model.setHChartTitle("")
            val modelTemperature = SplineModel()
            modelTemperature.splineName = "Temperature"
            modelTemperature.splineColor = HIColor.initWithRGB(255, 255, 255)
            modelTemperature.isSplineLegendEnabled = false
            modelTemperature.isSplineMarkerEnabled = false
            modelTemperature.zones = HChartGraphs.getTemperatureZones()
            model.splineModelList.add(modelTemperature)
            model.yaxisModel.setyAxisMinimum(
                findMinimum(listTemperature, 5f).roundToInt().toFloat()
            )
            model.chartMarginRight = 20
            model.yaxisModel.setyAxisMinimum(
                findMinimum(listTemperature, 5f).roundToInt().toFloat()
            )
            HChartGraphs.setAxisValueFormatter(
                activity,
                subType,
                xAxisTimeLabels,
                listTemperature,
                listPlots
            )
            listYaxis.add(listPlots)
            HChartGraphs.spline(xAxisTimeLabels, listYaxis, model, "Temperature")
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
            noDataAvailabel()
        }
    }

    /**
     * Checks the steps, water and skips keys in that order and builds a column chart from the
     * first one present, whatever graphType says. A present key with an empty list gives the
     * no-data chart. A present key holding null throws at !!, and nothing here catches it.
     */
    private fun handleGraphTypeWaterSteps(): HIOptions {
        if (bundle.containsKey("key_graph_type_steps")) {
            val stepsWsModels = bundle.getSerializable("key_graph_type_steps") as ArrayList<*>?
            return if (stepsWsModels!!.size > 0) {
                updateColumnSWGraph(stepsWsModels)
            } else noDataAvailabel()
        }
        if (bundle.containsKey("key_graph_type_water")) {
            val stepsWsModels = bundle.getSerializable("key_graph_type_water") as ArrayList<*>?
            return if (stepsWsModels!!.size > 0) {
                updateColumnSWGraph(stepsWsModels)
            } else noDataAvailabel()
        }
        if (bundle.containsKey("key_graph_type_skips")) {
            val stepsWsModels = bundle.getSerializable("key_graph_type_skips") as ArrayList<*>?
            return if (stepsWsModels!!.size > 0) {
                updateColumnSWGraph(stepsWsModels)
            } else noDataAvailabel()
        }
        return noDataAvailabel()
    }

    /**
     * Once the group model under key_blood_glucose_logged has readings, returns the glucose chart
     * for 'Blood Glucose' and the HbA1c chart otherwise.
     */
    private fun handleGraphTypeBloodGlucose(): HIOptions {
        if (bundle.containsKey("key_blood_glucose_logged")) {
            val bloodGlucoseGroupModel =
                bundle.getParcelable<BloodGlucoseGroupModel>("key_blood_glucose_logged")
            return if (bloodGlucoseGroupModel != null && bloodGlucoseGroupModel.getBloodGlucoseModelArrayList() != null && bloodGlucoseGroupModel.getBloodGlucoseModelArrayList().size > 0) {
                // The SubType comparison is exact and case-sensitive; a missing key or any other
                // text leads to updateHbA1cGraph.
                if (bundle.containsKey("SubType") && bundle.getString("SubType").equals("Blood Glucose"))
                    updateBloodGlucoseGraph(bloodGlucoseGroupModel)
                else
                    updateHbA1cGraph(bloodGlucoseGroupModel)
            } else noDataAvailabel()
        }
        return noDataAvailabel()
    }

    /**
     * Returns the blood pressure chart when the group model under key_blood_pressure_logged has
     * readings, otherwise the no-data chart.
     */
    private fun handleGraphTypeBP(): HIOptions {
        if (bundle.containsKey("key_blood_pressure_logged")) {
            val bloodPressureGroupModel =
                bundle.getParcelable<BloodPressureGroupModel>("key_blood_pressure_logged")
            return if (bloodPressureGroupModel != null && bloodPressureGroupModel.getBloodPressureModelArrayList() != null && bloodPressureGroupModel.getBloodPressureModelArrayList().size > 0) {
                updateBloodPressureGraph(bloodPressureGroupModel)
            } else noDataAvailabel()
        }
        return noDataAvailabel()
    }

    /**
     * Returns the bed and awake time chart for a non-empty WeekSleepData list; a key that is
     * present with a null value throws at the cast.
     */
    private fun handleGraphTypeWeeklySleepRise(): HIOptions {
        if (bundle.containsKey("key_graph_type_sleep_weekly_bed_rise")) {
            val modelList: ArrayList<WeekSleepData> =
                bundle.getSerializable("key_graph_type_sleep_weekly_bed_rise") as ArrayList<WeekSleepData>
            return if (modelList.size > 0) {
                updateSleepBedRiseGraph(modelList)
            } else noDataAvailabel()
        }
        return noDataAvailabel()
    }

    /**
     * Returns the point column chart for a non-empty PointCalModel list under
     * key_graph_play_point, also passing the bundle's Step integer.
     */
    private fun handleGraphTypePlayPoint(): HIOptions {

        if(bundle.containsKey("key_graph_play_point")) {

            val arrayList = bundle.getParcelableArrayList<PointCalModel>("key_graph_play_point")

            return if(arrayList != null && arrayList.size>0) {
                updatePlayPointGraph(
                    arrayList,
                    bundle.getInt("Step"))
            } else noDataAvailabel()
        }

        return noDataAvailabel()
    }

    /**
     * Returns the play heart rate chart for a non-empty HRCalModel list, passing log date, start
     * and end time, duration (0 when absent) and the meditation flag (false when absent).
     */
    private fun handleGraphTypePlayHRPoint(): HIOptions {

        if(bundle.containsKey("key_graph_play_hr_point")) {
            val arrayListPlayHRPoint = bundle.getParcelableArrayList<HRCalModel>(
                "key_graph_play_hr_point")
            return if(arrayListPlayHRPoint != null && arrayListPlayHRPoint.size>0) {
                updatePlayPointHRGraph(arrayListPlayHRPoint,
                    bundle.getString("logDate"),bundle.getString("startTime"),
                    bundle.getString("endTime"),bundle.getFloat("duration"),
                    bundle.getBoolean("isMeditation", false))
            } else {
                noDataAvailabel()
            }
        }
        return  noDataAvailabel()
    }

    /**
     * The weight chart is gated on key_graph_total_values being present, but its list is read from
     * key_weight_logged; if the gate is present and the list is missing or empty, the no-data
     * chart results.
     */
    private fun handleGraphTypeWeight(): HIOptions {

        if(bundle.containsKey("key_graph_total_values")) {
            val weightModelList = bundle.getSerializable("key_weight_logged") as ArrayList<*>?

            return if(weightModelList != null && weightModelList.size>0) {
                updateWeightGraph(weightModelList)

            } else noDataAvailabel()

        }

        return  noDataAvailabel()
    }

    /**
     * Uses the same gate and list key as the weight chart, so the FeedsModel list under
     * key_weight_logged also feeds the waist chart.
     */
    private fun handleGraphTypeWaist(): HIOptions {
        if(bundle.containsKey("key_graph_total_values")) {
            val weightModelList = bundle.getSerializable("key_weight_logged") as ArrayList<*>?

            return if(weightModelList != null && weightModelList.size>0) {
                updateWaistGraphV1(weightModelList)

            } else  noDataAvailabel()
        }
        return  noDataAvailabel() }

    /**
     * Reads key_graph_sub_type as a string here, unlike the integer reads elsewhere, and matches
     * it case-insensitively against spo2, temperature and hr. The key_graph_type_sleep_vitals
     * entry must then hold a list of SpO2Model, TempratureModel or HeartRateModel to match. Any
     * other sub type, or a missing one, gives the no-data chart.
     */
    private fun handleGraphTypeSleepVitals(): HIOptions {
        if (bundle.containsKey("key_graph_type_sleep_vitals")) {
            val vitals = bundle.getString("key_graph_sub_type")
            if (vitals.equals("spo2", true)) {
                val listSleepSpO2Model =
                    bundle.getSerializable("key_graph_type_sleep_vitals") as ArrayList<SpO2Model>
                return if (listSleepSpO2Model.size > 0) {
                    updateSleepSpO2Graph(listSleepSpO2Model)
                } else noDataAvailabel()
            }
            if (vitals.equals("temperature", true)) {
                val listSleepTemperatureModel =
                    bundle.getSerializable("key_graph_type_sleep_vitals") as ArrayList<TempratureModel>
                return if (listSleepTemperatureModel.size > 0) {
                    updateSleepTemperatureGraph(listSleepTemperatureModel)
                } else noDataAvailabel()
            }

            if (vitals.equals("hr", true)) {
                val listSleepHrModel =
                    bundle.getSerializable("key_graph_type_sleep_vitals") as ArrayList<HeartRateModel>
                return if (listSleepHrModel.size > 0) {
                    updateSleepHeartRateGraph(listSleepHrModel)
                } else noDataAvailabel()
            }
        }
        return noDataAvailabel()
    }

    /**
     * Builds the overnight SpO2 chart: one line zoned by HChartGraphs.getSpo2Zones, plus legend
     * series Low, Warning and Normal. The x-axis title shows key_avg_value as a percentage, and
     * categories come from each reading's createdTime. The y axis runs from 5 below the lowest
     * reading up to at most 100, and any exception gives the no-data chart.
     */
    private fun updateSleepSpO2Graph(listSleepSpO2Model: ArrayList<SpO2Model>): HIOptions {
        return try {
            val listSpO2: ArrayList<Any?> = ArrayList<Any?>()
            val dateToShow: ArrayList<Any?> = ArrayList<Any?>()
            val listTimeToShow: ArrayList<Any?> = ArrayList<Any?>()
            val listCompleteXAxis: ArrayList<Any?> = ArrayList<Any?>()
            val avgValue = bundle.getInt("key_avg_value", 0)
            for (m in listSleepSpO2Model.indices) {
                val SpO2 = listSleepSpO2Model[m].spO2Value
                // The value is formatted to at most one decimal and parsed back, so 95.67 plots as
                // 95.7; an empty result becomes a skippable 0.
                val spO2Value = DecimalFormat("##.#").format(SpO2)
                val spO2Value1: String? = spO2Value
                val f1: Float
                f1 = if (!spO2Value1.equals("", true)) {
                    spO2Value1!!.toFloat()
                } else 0f
                val point = DataPointModel(f1, "$spO2Value1", Color.RED)
                if (f1 == 0f) {
                    point.isSkipAble = true
                }
                listSpO2.add(point)
                // dateToShow receives the plotted values and becomes the single data list, while
                // listTimeToShow holds the createdTime strings passed to the chart as categories.
                dateToShow.add(point.key)
                listTimeToShow.add(listSleepSpO2Model[m].createdTime)
            }
            val model = HChartGraphModel()
            listCompleteXAxis.add(dateToShow)

            model.xaxisModel.isUseTitle = true
            model.xaxisModel.title = "Avg SpO2: $avgValue%"
            model.tooltipModel.isTooltipEnabled = true
            model.tooltipModel.tooltipHeaderFormat = "Time {point.x} "
            model.tooltipModel.tooltipSufffix = " %"
            model.setHChartTitle("")
            model.yaxisModel.isUseYaxisMinimum = true
            model.yaxisModel.setyAxisMinimum(
                findMinimum(
                    listSpO2,
                    5f
                ).roundToInt().toFloat()
            )
            model.yaxisModel.isUseYAxisMaximum = true
            // The top is 5 above the highest reading but never above 100. Example: 97 gives 102,
            // capped to 100; 93 gives 98.
            var value1 = findMax(listSpO2,5f).roundToInt().toFloat()
            if (value1 >= 100f) value1 = 100f
            model.yaxisModel.setyAxisMaximum(value1)
            model.xaxisModel.setxAxisStep(1f)
            // The second call replaces the step of 1 with the point count minus one; for example,
            // 10 readings give a step of 9, so labels fall on the first and last reading.
            model.xaxisModel.setxAxisStep(listSpO2.size - 1)
            model.chartMarginRight = 20
            model.areaSplineModel.areaColor = HIColor.initWithRGB(255, 0, 0)
            model.areaSplineModel.areaFillColor = HIColor.initWithRGB(255, 204, 204)

            model.areaSplineModel.isAreaMarkerEnabled = false
            // Low, Warning and Normal each come with an empty data list, so the four spline models
            // line up with the four lists in listCompleteXAxis.
            val ModelThree = SplineModel()
            ModelThree.splineName= "SpO2"
            ModelThree.splineColor = HIColor.initWithRGB(255, 255, 255)
            ModelThree.isSplineLegendEnabled = false
            ModelThree.isSplineMarkerEnabled = false
            ModelThree.zones = HChartGraphs.getSpo2Zones()
            model.splineModelList.add(ModelThree)

            val modelFour = SplineModel()
            modelFour.splineName = "Low"
            modelFour.splineColor = HIColor.initWithRGB(255,51,0)
            modelFour.isSplineLegendEnabled = true
            modelFour.isSplineMarkerEnabled = false
            model.splineModelList.add(modelFour)

            listCompleteXAxis.add(ArrayList<Any?>())

            val modelFive = SplineModel()
            modelFive.splineName = "Warning"
            modelFive.splineColor = HIColor.initWithRGB(255,153,0)
            modelFive.isSplineLegendEnabled = true
            modelFive.isSplineMarkerEnabled = false
            model.splineModelList.add(modelFive)

            listCompleteXAxis.add(ArrayList<Any?>())

            val modelSix = SplineModel()
            modelSix.splineName = "Normal"
            modelSix.splineColor = HIColor.initWithRGB(93,168,50)
            modelSix.isSplineLegendEnabled = true
            modelSix.isSplineMarkerEnabled = false
            model.splineModelList.add(modelSix)
            listCompleteXAxis.add(ArrayList<Any?>())

            HChartGraphs.spline(listTimeToShow, listCompleteXAxis, model, "SpO2")
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
            noDataAvailabel()
        }
    }

    /**
     * Builds the SpO2 chart from Spo2GroupModel readings. Sub type 1 puts each reading on a time
     * axis of 12-hour labels ending at '12 AM', with a zoned line and the legend series Low,
     * Warning and Normal. Other sub types format the readings per period into one zoned line. Any
     * exception gives the no-data chart.
     */
    private fun updateSpO2GraphNew(spO2Model: ArrayList<*>): HIOptions {
        return try {
            val listSpO2: ArrayList<Any?> = ArrayList<Any?>()
            val dateToShow: ArrayList<Any?> = ArrayList<Any?>()
            val listTimeToShow: ArrayList<Any?> = ArrayList<Any?>()
            val listCompleteXAxis: ArrayList<Any?> = ArrayList<Any?>()
            val subType: Int = bundle.getInt("key_graph_sub_type", 1)
            var countIndex = 0
            for (m in spO2Model.indices) {
                val SpO2 = spO2Model[m] as SpO2Model
                DecimalFormat("##.#")
                val spO2Value = SpO2.spO2Value
                val point: DataPointModel
                if (subType == 1) {
                    val dateTime = SpO2.createdTime!!
                    val timeOfDay = dateTime.split(" ").toTypedArray()[1]
                    // Times become upper-case 12-hour labels with ':00' removed: 19:00 gives
                    // '07:00 PM' and then '07 PM', while 19:30 stays '07:30 PM'.
                    val timeOnly =
                        DateTimeUtils.formatDate(dateTime, "yyyy-MM-dd HH:mm:ss", "hh:mm a")
                            .uppercase(Locale.ROOT)
                    val time = timeOnly.replace(":00","")
                    val skipable = SpO2.skipable
                    point = DataPointModel(spO2Value.toFloat(), "$spO2Value bpm\n$time", "", time)
                    // Only the skipable flag makes a gap in this layout; a reading of 0 is still
                    // plotted.
                    if (skipable == 1) {
                        point.isSkipAble = true
                    } else {
                        countIndex++
                    }
                } else {
                    val timeData = SpO2.timeData
                    point = DataPointModel(spO2Value.toFloat(), spO2Value.toString(), "rgb(255,255,255)", timeData)
                    // The period layouts hide a zero reading and explicitly clear the flag for
                    // every other value.
                    if (spO2Value == 0) {
                        point.isSkipAble = true
                    } else {
                        point.isSkipAble = false
                        countIndex++
                    }
                }

                listSpO2.add(point)
            }
            if (subType == 1)
            {
                // In this branch dateToShow collects the category labels and listTimeToShow the
                // values or nulls. The two stay index-aligned, and one more null and '12 AM' are
                // appended to them together.
                for (listData in listSpO2 as ArrayList<DataPointModel>) {
                    dateToShow.add(listData.time)
                    if (listData.isSkipAble) listTimeToShow.add(null) else listTimeToShow.add(
                        listData.key
                    )
                }

                listTimeToShow.add(null)
                dateToShow.add("12 AM")

                val model: HChartGraphModel = HChartGraphModel()
                model.xaxisModel.isUseTitle = true
                model.xaxisModel.title = activity.resources.getString(R.string.time)
                listCompleteXAxis.add(listTimeToShow)

                model.yaxisModel.isyAxisAllowDecimal = false
                model.tooltipModel.isTooltipEnabled = true
                model.tooltipModel.tooltipHeaderFormat = "Time {point.x} "
                model.tooltipModel.tooltipSufffix = " %"
                model.setHChartTitle("")
                model.yaxisModel.isUseYaxisMinimum = true
                model.yaxisModel.setyAxisMinimum(
                    findMinimum(listSpO2, 5f).roundToInt().toFloat()
                )
                // Every sixth category label is shown.
                model.xaxisModel.setxAxisStep(6)
                model.chartMarginRight = 20
                model.dataLables.isUseDatalabelFormatter = false
                model.dataLables.isUseDatalabel = false
                model.dataLables.setDataLabelFormatter("function() { return this.y === this.series.dataMax ? " +
                        "this.y : NaN; }")
                model.setHChartTitle("")
                model.chartMarginRight = 20
                model.areaSplineModel.areaColor = HIColor.initWithRGB(255, 0, 0)
                model.areaSplineModel.areaFillColor = HIColor.initWithRGB(255, 204, 204)

                model.areaSplineModel.isAreaMarkerEnabled = false
                val modelFour: SplineModel = SplineModel()
                modelFour.splineName="SpO2"
                modelFour.splineColor = HIColor.initWithRGB(255, 255, 255)
                modelFour.isSplineLegendEnabled = true
                modelFour.isSplineMarkerEnabled = false
                modelFour.zones = HChartGraphs.getSpo2Zones()
                model.splineModelList.add(modelFour)

                val ModelSeven = SplineModel()
                ModelSeven.splineName= "Low"
                ModelSeven.splineColor = HIColor.initWithRGB(255,51,0)
                ModelSeven.isSplineLegendEnabled = true
                ModelSeven.isSplineMarkerEnabled = false
                model.splineModelList.add(ModelSeven)

                // Each legend series pairs with an empty list, which gives four data lists for
                // four spline models.
                listCompleteXAxis.add(ArrayList<Any>())

                val ModelEight = SplineModel()
                ModelEight.splineName= "Warning"
                ModelEight.splineColor = HIColor.initWithRGB(255,153,0)
                ModelEight.isSplineLegendEnabled = true
                ModelEight.isSplineMarkerEnabled = false
                model.splineModelList.add(ModelEight)

                listCompleteXAxis.add(ArrayList<Any>())

                val ModelNine = SplineModel()
                ModelNine.splineName= "Normal"
                ModelNine.splineColor = HIColor.initWithRGB(93,168,50)
                ModelNine.isSplineLegendEnabled = true
                ModelNine.isSplineMarkerEnabled = false
                model.splineModelList.add(ModelNine)

                listCompleteXAxis.add(ArrayList<Any>())

                model.chartMarginRight = 20

                return HChartGraphs.spline(dateToShow, listCompleteXAxis, model, "SpO2")
            }
            else
            {
                val model: HChartGraphModel = HChartGraphModel()
                model.xaxisModel.isUseTitle = true
                when (subType) {
                    2 -> model.xaxisModel.title =
                        activity.resources
                            .getString(R.string.days_week)
                    3 -> model.xaxisModel.title =
                        activity.resources
                            .getString(R.string.week_months)
                    4 -> model.xaxisModel.title =
                        activity.resources
                            .getString(R.string.months_years)
                }
                model.yaxisModel.isUseYaxisMinimum = true
                // Here the margin is 1 and the result is not rounded: readings 97 and 95 give
                // findMax 98 and lowest 95, so the floor is 94.
                model.yaxisModel.setyAxisMinimum(findMinimum(listSpO2,1.0f))
                model.tooltipModel.isTooltipEnabled = true
                model.tooltipModel.tooltipHeaderFormat = "{point.x} "
                model.tooltipModel.tooltipSufffix = " %"
                model.xaxisModel.setxAxisStep(1f)
                model.setHChartTitle("")
                model.areaSplineModel.isAreaMarkerEnabled = true
                model.columnModel.columnColor = HIColor.initWithRGB(255, 0, 0)
                model.columnModel.isUseColumnDataModel = true
                model.chartMarginRight = 20
                val ModelThree: SplineModel = SplineModel()
                ModelThree.splineName= "SpO2"
                ModelThree.splineColor = HIColor.initWithRGB(255, 255, 255)
                ModelThree.isSplineLegendEnabled = false
                ModelThree.zones = HChartGraphs.getSpo2Zones()
                model.splineModelList.add(ModelThree)

                model.chartMarginRight = 20

                // dateToShow and listTimeToShow are still empty when passed in; afterwards they
                // serve as the categories and the single data list.
                HChartGraphs.setAxisValueFormatter(
                    activity,
                    subType,
                    dateToShow,
                    listSpO2, listTimeToShow
                )
                listCompleteXAxis.add(listTimeToShow)

                return HChartGraphs.spline(dateToShow, listCompleteXAxis, model, "SpO2")
            }


        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
            noDataAvailabel()
        }
    }


    /**
     * Builds the overnight temperature chart from readings rounded to one decimal. It draws a line
     * zoned by getTemperatureZones with legend series High and Normal, under an x-axis title
     * showing the key_avg_value average and unit. Categories come from createdTime, and markers
     * show only when exactly one reading is above zero. Any exception gives the no-data chart.
     */
    private fun updateSleepTemperatureGraph(listSleepTemperatureModel: ArrayList<TempratureModel>): HIOptions {
        return try {
            val listSpO2: ArrayList<Any?> = ArrayList<Any?>()

            val dateToShow: ArrayList<Any?> = ArrayList<Any?>()
            val listCompleteXAxis: ArrayList<Any?> = ArrayList<Any?>()
            val timeToShow: ArrayList<Any?> = ArrayList<Any?>()
            // The average is read as a float here, while the SpO2 and heart rate sleep charts read
            // an integer; for example, 36.5 shows as 'Avg Temperature: 36.5 ºC'.
            val avgValue = bundle.getFloat("key_avg_value", 0f)
            var countIndex = 0

            for (m in listSleepTemperatureModel.indices) {
                val SpO2 = listSleepTemperatureModel[m].temperature
                val spO2Value = DecimalFormat("##.#", DecimalFormatSymbols(Locale.ROOT)).format(SpO2.toDouble())
                val spO2Value1: String? = spO2Value
                val f1: Float =
                    if (!spO2Value1.equals("", true)) {
                        val parsedValue = spO2Value1!!.toFloat()
                        if (parsedValue > 0f) {
                            countIndex++
                        }
                        parsedValue
                    } else 0f
                val point = DataPointModel(f1, "$spO2Value1", Color.RED)
                if (f1 == 0f) {
                    point.isSkipAble = true
                }
                listSpO2.add(point)
                dateToShow.add(point.key)
                timeToShow.add(listSleepTemperatureModel[m].createdTime)
            }
            val model = HChartGraphModel()
            val displayUnit =
                CommonMethods.getPreferences(
                    activity,
                    "key_temperature_unit",
                    1
                ) as Int
            var tempUnit = " ºF"
            // A stored unit of 0 gives ºF and anything else ºC; the same suffix goes into both the
            // title and the tooltip.
            if (displayUnit == 0) tempUnit = " ºF" else tempUnit = " ºC"
            model.xaxisModel.isUseTitle = true
            model.xaxisModel.title = "Avg Temperature: $avgValue$tempUnit"
            listCompleteXAxis.add(dateToShow)


            model.yaxisModel.isUseYaxisMinimum = true
            model.tooltipModel.isTooltipEnabled = true
            model.tooltipModel.tooltipHeaderFormat = "Time {point.x} "
            model.yaxisModel.setyAxisMinimum(
                findMinimum(listSpO2, 2f).roundToInt().toFloat()
            )
            model.areaSplineModel.areaColor = HIColor.initWithRGB(255, 0, 0)
            model.areaSplineModel.areaFillColor = HIColor.initWithRGB(255, 204, 204)
            // A step of the point count minus one leaves labels only on the first and last
            // reading; for example, 8 readings give a step of 7.
            model.xaxisModel.setxAxisStep(listSpO2.size - 1)
            model.tooltipModel.tooltipSufffix = tempUnit
            // Markers are on only when exactly one reading is above zero, the case where there is
            // no second point to draw a line segment to.
            model.areaSplineModel.isAreaMarkerEnabled = countIndex == 1
            model.setHChartTitle("")
            val modelTwo = SplineModel()
            modelTwo.splineName= "Temperature"
            modelTwo.splineColor = HIColor.initWithRGB(255, 255, 255)
            modelTwo.isSplineLegendEnabled = false
            modelTwo.isSplineMarkerEnabled = false
            modelTwo.zones = HChartGraphs.getTemperatureZones()
            model.splineModelList.add(modelTwo)

            val modelZone = SplineModel()
            modelZone.splineName= "High"
            modelZone.splineColor = HIColor.initWithRGB(255,51,0)
            modelZone.isSplineLegendEnabled = true
            modelZone.isSplineMarkerEnabled = true
            model.splineModelList.add(modelZone)

            // High and Normal each pair with an empty data list, matching three lists to three
            // spline models.
            listCompleteXAxis.add(ArrayList<Any?>())

            val modelZone00 = SplineModel()
            modelZone00.splineName= "Normal"
            modelZone00.splineColor = HIColor.initWithRGB(255,153,0)
            modelZone00.isSplineLegendEnabled = true
            modelZone00.isSplineMarkerEnabled = true
            model.splineModelList.add(modelZone00)

            listCompleteXAxis.add(ArrayList<Any?>())

            model.chartMarginRight = 20

            HChartGraphs.spline(timeToShow, listCompleteXAxis, model, "Temperature")
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
            noDataAvailabel()
        }
    }

    /**
     * Builds the overnight heart rate chart as one zoned line under an x-axis title showing the
     * integer key_avg_value. Readings below 45 or flagged skipable become gaps, and categories
     * come from each reading's createdTime. Any exception gives the no-data chart.
     */
    private fun updateSleepHeartRateGraph(listSleepHrModel: ArrayList<HeartRateModel>): HIOptions {
        return try {
            val logDate = listSleepHrModel[0].logDate
            val listHR: ArrayList<Any?> = ArrayList<Any?>()
            val dateToShow: ArrayList<Any?> = ArrayList<Any?>()
            val listCompleteXAxis: ArrayList<Any?> = ArrayList<Any?>()
            val avgValue = bundle.getInt("key_avg_value", 0)
            for (m in listSleepHrModel.indices) {
                val heartRate = listSleepHrModel[m].heartRate
                val heartRateValue = DecimalFormat("##.#").format(heartRate.toDouble())
                val heartRateCheck: String? = heartRateValue
                // A reading that formats to empty text is dropped entirely, so it gets neither a
                // value nor a category.
                if (heartRateCheck.equals("", true)) continue
                val f1: Float = heartRateCheck!!.toFloat()
                val skipable = listSleepHrModel[m].skipable
                val point =
                    DataPointModel(
                        f1,
                        f1.toString() + " bpm\n" + listSleepHrModel[m].createdTime,
                        "#FF0000",
                        listSleepHrModel[m].createdTime
                    )
                // Example: 44 bpm becomes a null gap in the plot but still counts toward the
                // y-axis floor.
                if (f1 < 45f || skipable == 1) {
                    point.isSkipAble = true
                }
                listHR.add(point)
            }
            val listPlots: ArrayList<Any?> = ArrayList<Any?>()
            val stepCount = if(bundle.containsKey("StepCount") && bundle.getInt("StepCount") > 0) {
                bundle.getInt("StepCount")
            } else {
                5
            }

            val minutes = 60 / stepCount
            for (listData in listHR as ArrayList<DataPointModel>) {
                dateToShow.add(listData.time)
                if (listData.isSkipAble) listPlots.add(null) else listPlots.add(
                    listData.key
                )
            }
            val model = HChartGraphModel()
            model.xaxisModel.isUseTitle = true
            model.xaxisModel.title = "Avg HeartRate: $avgValue bpm"
            listCompleteXAxis.add(listPlots)
            // The floor is 5 below the lowest reading at or above 1, gaps included: readings 44
            // and 60 give findMax 65 and a floor of 39.
            model.yaxisModel.setyAxisMinimum(
                findMinimum(
                    listHR,
                    5f
                ).roundToInt().toFloat()
            )
            model.xaxisModel.setxAxisLabelFormatter("")
            model.tooltipModel.isTooltipEnabled = true
            model.tooltipModel.tooltipHeaderFormat = "Time {point.x} "
            model.tooltipModel.tooltipSufffix = " bpm"
            model.setHChartTitle("")
            // With n readings the step is n − 1, so only the first and last times are labelled.
            model.xaxisModel.setxAxisStep(listHR.size-1)
            val modelTwo = SplineModel()
            modelTwo.splineName = "Heart Rate"
            modelTwo.splineColor = HIColor.initWithRGB(255,255,255)
            modelTwo.isSplineLegendEnabled = false
            modelTwo.isSplineMarkerEnabled = false
            if (!TextUtils.isEmpty(logDate)) {
                modelTwo.zones = HChartGraphs.getHrZones(activity, logDate!!)
            }
            model.splineModelList.add(modelTwo)

            model.chartMarginRight = 20

            HChartGraphs.spline(dateToShow, listCompleteXAxis, model, "HeartRate")
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
            noDataAvailabel()
        }
    }

    /**
     * Builds the placeholder chart used whenever data is missing or a builder fails. It has an
     * empty left-aligned title styled as bold 16px Arial, the subtitle 'No data available',
     * credits enabled with empty text, and exporting turned off. Each call returns a new
     * HIOptions, so callers may change it freely.
     */
    fun noDataAvailabel(): HIOptions {
        val options = HIOptions()
        val chart = HIChart()

        val credits = HICredits()
        credits.enabled = true
        credits.text = ""
        options.setCredits(credits)
        val exporting = HIExporting()
        exporting.enabled = false

        options.setExporting(exporting)

        val title = HITitle()
        title.text = ""

        title.align = "left"
        val style = HICSSObject()
        style.fontFamily = "Arial"
        style.fontSize = "16px"
        style.fontWeight = "bold"
        style.color = "rgba(64, 64, 64)"
        title.style = style
        title.y = 16

        options.setTitle(title)

        val subTitle = HISubtitle()
        subTitle.text = "No data available"

        options.subtitle = subTitle
        options.setChart(chart)

        return options
    }

    /**
     * Builds the steps, water or skips column chart from the list chosen by
     * handleGraphTypeWaterSteps. Sub type 1 gives a day chart with an orange or sky-blue color and
     * a unit tooltip. Other sub types add abbreviated data labels, a target line for the week
     * layout, and nulls in place of zero values. There is no try block, so a failure such as a
     * stored target that is not a number leaves initData as an exception.
     */
    private fun updateColumnSWGraph(stepsModelList: ArrayList<*>): HIOptions {
        val listPlots: ArrayList<Any?>
        val listYaxis1: ArrayList<Any?> = ArrayList()
        val listXaxis: ArrayList<Any?> = ArrayList()
        val unitType: String =
            CommonMethods.getPreferences(activity, "waterUnit", 2) as String
        val unit: String = unitType
        val graphSubType: Int = bundle.getInt("key_graph_sub_type", 1)
        // Same key as graphSubType with a different default. When the key is absent, graphSubType
        // is 1 and the day branch runs, so in the period branch both values are equal and target
        // lines appear only for sub type 2.
        val graphDasboardSubType: Int = bundle.getInt("key_graph_sub_type", 2)
        if (graphSubType == 1) {
            val model = HChartGraphModel()
            model.xaxisModel.isUseTitle = true
            model.xaxisModel.title = activity.resources.getString(R.string.time)
            model.tooltipModel.isTooltipEnabled = true
            model.tooltipModel.tooltipHeaderFormat = ""
            model.tooltipModel.tooltipSufffix = ""
            model.xaxisModel.setxAxisStep(1f)
            model.setHChartTitle("")
            if (graphType == "key_graph_type_steps") {
                model.columnModel.columnColor = HIColor.initWithRGB(255, 165, 0)
            } else if (graphType == "key_graph_type_water") {
                // Inside a FastingGraph activity the water tooltip reads ' H'. Elsewhere it
                // follows the waterUnit preference: ' oz' for 'oz' and ' L' for anything else.
                if (activity !is FastingGraph) {
                    if (unit == "oz") {
                        model.tooltipModel.tooltipSufffix = " oz"
                    } else {
                        model.tooltipModel.tooltipSufffix = " L"
                    }
                } else {
                    model.tooltipModel.tooltipSufffix = " H"
                }

                model.columnModel.columnColor = HIColor.initWithRGB(135, 206, 235)
            }
            model.chartMarginRight = 20
            model.columnModel.isUseColumnDataModel = false
            HChartGraphs.setAxisValueFormatter(activity,
                graphSubType,
                listYaxis1,
                stepsModelList,
                listXaxis)


            listPlots = listXaxis
            return HChartGraphs.columnGraph(listYaxis1, listPlots, model)
        } else {
            val model = HChartGraphModel()
            model.xaxisModel.isUseTitle = true
            when (graphSubType) {
                2 -> model.xaxisModel.title =
                    activity.resources.getString(R.string.days_week)
                3 -> model.xaxisModel.title =
                    activity.resources.getString(R.string.week_months)
                4 -> model.xaxisModel.title =
                    activity.resources.getString(R.string.months_years)
            }
            model.tooltipModel.tooltipHeaderFormat = " {point.x}"
            model.xaxisModel.setxAxisStep(1f)
            model.setHChartTitle("")
            model.columnModel.columnColor = HIColor.initWithRGB(255, 0, 0)
            if (graphType == "key_graph_type_steps" || graphType == "key_graph_type_skips") {
                model.tooltipModel.isTooltipEnabled = true
                model.dataLables.isUseDatalabelFormatter = true
                // Labels are abbreviated by size. Examples: 2,100,000 shows '2M', 15,300 shows
                // '15K', 2,340 shows '2.3K', 800 shows 800, and 0 returns NaN instead of a number.
                model.dataLables.setDataLabelFormatter("function() { return (this.y > 1000000) ? " +
                        "Highcharts.numberFormat(this.y / 1000000, 0) + 'M' : " +
                        "(this.y > 10000) ? Highcharts.numberFormat(this.y / 1000, 0) + 'K' : " +
                        "(this.y > 1000) ? Highcharts.numberFormat(this.y / 1000, 1) + 'K' : " +
                        "(this.y != 0) ? this.y : NaN; }")

                model.columnModel.columnColor = HIColor.initWithRGB(255, 165, 0)
                if (graphType == "key_graph_type_steps") {
                    // The step target is stored as text: an empty target skips the line, while a
                    // null one throws at !!. Example: '8000' puts a blue line at 8000 labelled
                    // 'Target Steps : 8000.0', because the Double is concatenated as it stands.
                    val stepTarget: String? = CommonMethods.getPreferences(
                        activity, "userStepsTarget", 2
                    ) as String?
                    if (stepTarget!!.isNotEmpty() && graphDasboardSubType == 2) {
                        val stepTargets = stepTarget.toDouble()
                        val plotLineMaxValues = stepTarget.toDouble()

                        model.plotLineModel.isUsePlotLineAvgY = true
                        model.plotLineModel.plotLineAvgColor = HIColor.initWithRGB(0,0,255)
                        model.plotLineModel.plotLineAvgTextColor = "rgb(0, 0, 0)"

                        model.plotLineModel.setPlotLineAvgY(stepTargets.toFloat())
                        model.plotLineModel.setPlotLineAvgText("Target Steps : " +stepTargets)
                        model.plotLineModel.plotLineMin = 0.5f
                        model.plotLineModel.plotLineMax = plotLineMaxValues.toFloat()

                        model.plotLineModel.plotLineMaxColor = HIColor.initWithRGB(0,0,255)
                        model.plotLineModel.plotLineMaxY = plotLineMaxValues.toFloat()
                        model.plotLineModel.plotLineMinY = 0.5f

                    }
                }

            } else if (graphType == "key_graph_type_water") {
                if (activity !is FastingGraph) {
                    if (unit == "oz") {
                        model.tooltipModel.tooltipSufffix = " oz"
                    } else {
                        model.tooltipModel.tooltipSufffix = " L"
                    }
                } else {
                    model.tooltipModel.tooltipSufffix = " H"
                }
                // The water target line needs the week layout and ColumnChartFast.isFast to be
                // false.
                if (graphDasboardSubType == 2 && !ColumnChartFast.isFast) {
                    val waterTarget: String? = CommonMethods.getPreferences(
                        activity, "userWaterTarget", 2
                    ) as String?
                    if (waterTarget!!.isNotEmpty()) {
                        // Both conversions treat the stored target as millilitres. In oz, 2000 ×
                        // 0.033814 = 67.628, and the line sits at 67. Otherwise
                        // CommonMethods.millilitersToLiters does the conversion, and its result is
                        // also cut to a whole number.
                        val waterTargets: Double =
                            if ((unit.equals("oz", ignoreCase = true))) waterTarget.toDouble()
                                .times(0.033814) else CommonMethods.millilitersToLiters(
                                waterTarget.toDouble()
                            )
                        // target is truncated to whole units before display
                        val plotLineMaxValues = waterTargets.toInt().toDouble()

                        model.plotLineModel.isUsePlotLineAvgY = true
                        model.plotLineModel.plotLineAvgColor = HIColor.initWithRGB(0,0,255)
                        model.plotLineModel.plotLineAvgTextColor = "rgb(0, 0, 0)"

                        model.plotLineModel.setPlotLineAvgY(plotLineMaxValues.toFloat())
                        // The label joins the whole-number Double with the unit; for example, it
                        // reads 'Target Water : 67.0', then a tab, then 'oz'.
                        model.plotLineModel.setPlotLineAvgText("Target Water : " +plotLineMaxValues +" \t " +unit)
                        model.plotLineModel.plotLineMin = 0.5f
                        model.plotLineModel.plotLineMax = plotLineMaxValues.toFloat()

                        model.plotLineModel.plotLineMaxColor = HIColor.initWithRGB(0,0,255)
                        model.plotLineModel.plotLineMaxY = plotLineMaxValues.toFloat()
                        model.plotLineModel.plotLineMinY = 0.5f
                    }
                }

                model.columnModel.columnColor = HIColor.initWithRGB(135, 206, 235)
            }
            HChartGraphs.setAxisValueFormatter(activity,
                graphSubType,
                listYaxis1,
                stepsModelList,
                listXaxis)
            // The zero-removal loop below casts every element to Float?, so listXaxis must hold
            // only Float or null after setAxisValueFormatter; any other type throws
            // ClassCastException, which nothing here catches.
            model.columnModel.isUseColumnDataModel = true

            // zero values are hidden from the column chart
            listXaxis.forEachIndexed { index, element ->
                if ((element as Float?) == 0f) listXaxis[index] = null
            }

            listPlots = listXaxis
            return HChartGraphs.columnGraph(listYaxis1, listPlots, model)
        }
    }

    /**
     * Gated on key_graph_type_session_hr, but reads its HeartRateModel list from
     * key_data_session_hr; a missing, null or empty list gives the no-data chart.
     */
    private fun handleGraphTypeSessionHR(): HIOptions {
        if(bundle.containsKey("key_graph_type_session_hr")) {
            val arrayList =bundle.getParcelableArrayList<HeartRateModel>("key_data_session_hr")

            return if(arrayList != null && arrayList.size>0) {
                updateSessionHrGraph(arrayList)
            } else noDataAvailabel()
        }

        return noDataAvailabel()
    }

    /**
     * Builds a session heart rate chart from HeartRateModel readings. Each value becomes a point
     * with drawing turned off, and zeros are marked skippable. The values, zeros included, form
     * the single data list. The y bounds come from HChartGraphs.findMinimum and findMax with
     * margins 5 and 20, ticks fall every 20, and xAxisTimeLabels is passed empty. Any exception
     * gives the no-data chart.
     */
    private fun updateSessionHrGraph(sessionHrModels: ArrayList<*>): HIOptions {
        return try {
            val listHR: ArrayList<DataPointModel> = ArrayList<DataPointModel>()
            val xAxisTimeLabels: ArrayList<Any?> = ArrayList<Any?>()
            val dateToShow: ArrayList<Any?> = ArrayList<Any?>()
            val listXaxis: ArrayList<Any?> = ArrayList<Any?>()
            for (m in sessionHrModels.indices) {
                val HR = (sessionHrModels[m] as HeartRateModel).heartRate
                // The label is the heart rate text and the color argument is 0.
                val hrPoint = DataPointModel(HR.toFloat(), "$HR", 0)

                hrPoint.isDraw = false
                if (HR == 0) {
                    hrPoint.isSkipAble = true
                }

                listHR.add(hrPoint)
            }
            for (i in listHR.indices) dateToShow.add((listHR[i] as DataPointModel).key)
            val model = HChartGraphModel()
            model.yaxisModel.setyAxisMaximum(
                HChartGraphs.findMax(
                    listHR,
                    20f
                )
            )
            model.yaxisModel.setyAxisMinimum(
                HChartGraphs.findMinimum(
                    listHR,
                    5f
                )
            )
            model.yaxisModel.setyAxisTickInterval(20f)
            model.tooltipModel.tooltipHeaderFormat = ""
            model.tooltipModel.tooltipSufffix = ""
            model.xaxisModel.setxAxisStep(1f)
            model.dataLables.isUseDatalabel = false
            model.setHChartTitle("")
            model.areaSplineModel.areaColor = HIColor.initWithRGB(255, 0, 0)
            model.areaSplineModel.areaFillColor = HIColor.initWithRGB(255, 204, 204)
            model.xaxisModel.isShowxAxisLabel = true
            model.yaxisModel.isShowyAxisLabel = true
            model.dataLables.isUseDatalabel = false
            model.areaSplineModel.areasplineName = "HR "
            listXaxis.add(dateToShow)
            // xAxisTimeLabels is still empty here, so no categories are supplied from this method.
            HChartGraphs.spline(xAxisTimeLabels, listXaxis, model, "HeartRate")
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
            noDataAvailabel()
        }
    }

    /**
     * Returns a y-axis floor: the smallest key of at least 1, minus value, or 0 when that would
     * not be positive. It starts from findMax(listPlots, value), so keys below 1 are ignored, and
     * a list with no key at or above 1 keeps max + value. Example: keys 0, 70 and 90 with value 5
     * start at 95, find 70 and return 65. Keys that are all 0 start at 5, and since 5 is not above
     * 5, the result is 0. The list must be non-empty and hold only DataPointModel.
     */
    private fun findMinimum(listPlots: ArrayList<*>, value: Float): Float {
        var min = findMax(listPlots, value)
        for (`val` in listPlots) {
            val dataVal = `val` as DataPointModel
            if ((dataVal.key < min) && (dataVal.key >= 1)) min = dataVal.key
        }
        return if (min > value) min - value else 0f
    }

    /**
     * Same floor rule as findMinimum, but for a list of plain Numbers, starting from findMaxHr.
     * Example: 60, 72 and 88 with value 10 start at 98, find 60 and return 50. An empty list
     * throws in findMaxHr.
     */
    private fun findMinimumHR(listPlots: ArrayList<*>, value: Float): Float {
        var min = findMaxHr(listPlots, value)
        for (`val` in listPlots) {
            val dataVal = `val` as Number
            if ((dataVal.toFloat() < min) && (dataVal.toFloat() >= 1)) min = dataVal.toFloat()
        }
        return if (min > value) min - value else 0f
    }

    /**
     * Returns the largest Number in the list plus value; for example, 60, 72 and 88 with value 10
     * give 98. It reads index 0 first, so the list must not be empty.
     */
    private fun findMaxHr(listPlots: ArrayList<*>, value: Float): Float {
        var max = (listPlots[0] as Number).toFloat()
        for (`val` in listPlots) {
            val dataVal = `val` as Number
            if (dataVal.toFloat() > max) max = dataVal.toFloat()
        }
        return max + value
    }

    /**
     * Returns the largest DataPointModel key plus value, skippable points included; for example,
     * keys 0, 70 and 90 with value 5 give 95. findMinimum uses it as its starting point, and an
     * empty list throws IndexOutOfBoundsException.
     */
    fun findMax(listPlots: ArrayList<*>, value: Float): Float {
        var max = (listPlots[0] as DataPointModel).key
        for (`val` in listPlots) {
            val dataVal = `val` as DataPointModel
            if (dataVal.key > max) max = dataVal.key
        }
        return max + value
    }

    /**
     * Builds the sleep chart. Sub type 1 plots each stage value over time as a zoned line with
     * four legend series and four plot bands, Deep, Light, REM and Restless, plus a tooltip that
     * names the stage from the value. Other sub types split the list into groups of four stage
     * totals per period and draw stacked columns with hour-and-minute labels, plus a sleep target
     * line for the week layout. Any exception, including a list shorter than the layout expects,
     * returns a blank HIOptions.
     */
    private fun updateSleepLineGraph(sleepModelList: ArrayList<*>): HIOptions {
        return try {
            val graphSubType: Int = bundle.getInt("key_graph_sub_type", 1)
            // Same key as graphSubType with a different default, so inside the period branch the
            // two are equal and the target line appears only for sub type 2.
            val graphDBSubType: Int = bundle.getInt("key_graph_sub_type", 2)
            val sleepDuration: Int = bundle.getInt("duration", 1)
            val xAxisTimeLabels: ArrayList<Any?> = ArrayList<Any?>()
            val sleepHRPlotsY: ArrayList<Any?> = ArrayList<Any?>()
            val listPlotsColor: ArrayList<Any?> = ArrayList<Any?>()
            val listPlots: ArrayList<Any?> = ArrayList<Any?>()

            val model = HChartGraphModel()
            if (graphSubType == 1) {
                val listAreaSplineData: ArrayList<Any?> =  ArrayList<Any?>()

                val crossCircle = sleepDuration / 15
                val reminderValue = sleepDuration % 15
                for (i in sleepModelList as ArrayList<DataPointModel>) {
                    xAxisTimeLabels.add(i.time)
                    val hrVal = GraphSleepModel()
                    hrVal.logDate = i.time
                    i.key
                    hrVal.key = i.key
                    sleepHRPlotsY.add(hrVal)
                    // A zero key becomes a null gap in the plotted values, while its time still
                    // becomes a category.
                    if (i.key == 0f) {
                        listPlots.add(null)
                    } else {
                        listPlots.add(i.key)
                    }
                    listPlotsColor.add(i.rgbColor)
                }

                model.xaxisModel.isUseTitle = true
                model.xaxisModel.title = ""
                listAreaSplineData.add(listPlots)

                model.yaxisModel.isyAxisAllowDecimal = false
                model.xaxisModel.isUseXaxisLabelFormatter = false
                model.yaxisModel.isShowyAxisLabel = false
                // The floor is fixed at 40 rather than computed from the data.
                model.yaxisModel.setyAxisMinimum(40f)
                model.tooltipModel.tooltipHeaderFormat = "Time {point.x} "
                // The stage is chosen from the value: above 0 up to 70 is Deep Sleep, up to 90
                // Light Sleep, up to 160 REM, and above 160 Restless. For example, y 85 shows
                // 'Time ', the category and ': Light Sleep', while y 0 or below shows only the
                // category.
                model.tooltipModel.tooltipFormatter = "function() { " +
                        "return (this.y <= 70 && this.y > 0) ? 'Time ' + this.x + ': Deep Sleep' : " +
                        "(this.y <= 90 && this.y > 70) ? 'Time ' + this.x + ': Light Sleep': " +
                        "(this.y <= 160 && this.y > 90) ? 'Time ' + this.x + ': REM': " +
                        "(this.y > 160) ? 'Time ' + this.x + ': Restless' : this.x;}"
                model.tooltipModel.tooltipSufffix = ""

                model.setHChartTitle("")
                // The step equals the point count minus one, so only the first and last times are
                // labelled.
                model.xaxisModel.setxAxisStep(sleepModelList.size - 1)
                model.plotLineModel.plotLineMaxColor = HIColor.initWithRGB(255, 0, 0)
                model.dataLables.isUseDatalabelFormatter = false
                model.dataLables.isUseDatalabel = false

                // The first series carries the values with HChartGraphs.getSleepZones, and its
                // legend is hidden.
                val modelOne = SplineModel()
                modelOne.splineName = ""
                modelOne.splineColor = HIColor.initWithHexValue("00000000")
                modelOne.isSplineLegendEnabled = false
                modelOne.isSplineMarkerEnabled = false
                modelOne.zones = HChartGraphs.getSleepZones()

                model.splineModelList.add(modelOne)

                // Each stage series has its legend enabled and pairs with an empty list, which
                // gives five data lists for five spline models.
                val modelRestless = SplineModel()
                modelRestless.splineName = "Restless"
                modelRestless.splineColor = HIColor.initWithRGB(243,186,210)
                modelRestless.isSplineLegendEnabled = true
                modelRestless.isSplineMarkerEnabled = true

                model.splineModelList.add(modelRestless)

                listAreaSplineData.add(ArrayList<Any?>())

                val modelREM = SplineModel()
                modelREM.splineName = "REM"
                modelREM.splineColor = HIColor.initWithRGB(141,50,168)

                modelREM.isSplineLegendEnabled = true
                modelREM.isSplineMarkerEnabled = true

                model.splineModelList.add(modelREM)

                listAreaSplineData.add(ArrayList<Any?>())

                val modelLight = SplineModel()
                modelLight.splineName = "Light"
                modelLight.splineColor = HIColor.initWithRGB(115,156,249)
                modelLight.isSplineLegendEnabled = true
                modelLight.isSplineMarkerEnabled = true

                model.splineModelList.add(modelLight)

                listAreaSplineData.add(ArrayList<Any?>())

                val modelDeep = SplineModel()
                modelDeep.splineName = "Deep"
                modelDeep.splineColor = HIColor.initWithRGB(40,92,157)

                modelDeep.isSplineLegendEnabled = true
                modelDeep.isSplineMarkerEnabled = true

                model.splineModelList.add(modelDeep)

                listAreaSplineData.add(ArrayList<Any?>())

                // Four bands cover 1–65 Deep, 65–120 Light, 120–180 REM and 180–250 Restless. All
                // share the same dark fill, and each label is offset 50 pixels to the left.
                val plotBands = ArrayList<HIPlotBands>()
                val plotBand = HIPlotBands()
                plotBand.from = 1
                plotBand.to = 65
                plotBand.label = HILabel()
                // One HICSSObject is shared by all four band labels, so a change to it restyles
                // all of them.
                val labelStyle = HICSSObject()
                labelStyle.fontFamily = "Arial"
                labelStyle.fontSize = "10px"
                labelStyle.color = "rgb(255, 255, 255)"
                plotBand.label.style = labelStyle
                plotBand.label.x = -50
                plotBand.color = HIColor.initWithRGB(20,16,28)
                plotBand.label.text = "Deep"
                plotBands.add(plotBand)
                val plotBandLight = HIPlotBands()
                plotBandLight.from = 65
                plotBandLight.to = 120
                plotBandLight.label = HILabel()
                plotBandLight.label.style = labelStyle
                plotBandLight.label.x = -50
                plotBandLight.color = HIColor.initWithRGB(20,16,28)
                plotBandLight.label.text = "Light"
                plotBands.add(plotBandLight)
                val plotBandREM = HIPlotBands()
                plotBandREM.from = 120
                plotBandREM.to = 180
                plotBandREM.label = HILabel()
                plotBandREM.label.style = labelStyle
                plotBandREM.label.x = -50
                plotBandREM.color = HIColor.initWithRGB(20,16,28)
                plotBandREM.label.text = "REM"
                plotBands.add(plotBandREM)
                val plotBandRestless = HIPlotBands()
                plotBandRestless.from = 180
                plotBandRestless.to = 250
                plotBandRestless.label = HILabel()
                plotBandRestless.label.text = "Restless"
                plotBandRestless.label.x = -50
                plotBandRestless.label.style = labelStyle
                plotBandRestless.color = HIColor.initWithRGB(20,16,28)

                plotBands.add(plotBandRestless)
                model.plotBands = plotBands
                model.chartMarginRight = 20

                HChartGraphs.spline(xAxisTimeLabels, listAreaSplineData, model, "Sleep")
            } else {
                // The four lists receive every fourth key, starting at offsets 0, 1, 2 and 3, one
                // entry per period.
                val listPlots1 = java.util.ArrayList<Any>()
                val listPlots2 = java.util.ArrayList<Any>()
                val listPlots3 = java.util.ArrayList<Any>()
                val listPlots4 = java.util.ArrayList<Any>()
                model.xaxisModel.isUseTitle = true
                // each period holds four consecutive values: restless, REM, light, deep
                when (graphSubType) {
                    2 -> {
                        model.xaxisModel.title = activity.resources.getString(R.string.days_week)
                        run {
                            var i = 0
                            // The week layout reads 28 entries, giving 7 periods; a shorter list
                            // throws IndexOutOfBoundsException, and the catch returns a blank
                            // HIOptions.
                            while (i < 28) {
                                listPlots1.add((sleepModelList[i] as DataPointModel).key)
                                listPlots2.add((sleepModelList[i + 1] as DataPointModel).key)
                                listPlots3.add((sleepModelList[i + 2] as DataPointModel).key)
                                listPlots4.add((sleepModelList[i + 3] as DataPointModel).key)
                                i += 4
                            }
                        }
                    }
                    3 -> {
                        model.xaxisModel.title = activity.resources.getString(R.string.week_months)
                        // The month layout reads 20 or 24 entries when the list has exactly that
                        // size, giving 5 or 6 periods; any other size reads 16 entries, giving 4
                        // periods.
                        when (sleepModelList.size) {
                            20 -> {
                                var i = 0
                                while (i < 20) {
                                    listPlots1.add((sleepModelList[i] as DataPointModel).key)
                                    listPlots2.add((sleepModelList[i + 1] as DataPointModel).key)
                                    listPlots3.add((sleepModelList[i + 2] as DataPointModel).key)
                                    listPlots4.add((sleepModelList[i + 3] as DataPointModel).key)
                                    i += 4
                                }
                            }
                            24 -> {
                                var i = 0
                                while (i < 24) {
                                    listPlots1.add((sleepModelList[i] as DataPointModel).key)
                                    listPlots2.add((sleepModelList[i + 1] as DataPointModel).key)
                                    listPlots3.add((sleepModelList[i + 2] as DataPointModel).key)
                                    listPlots4.add((sleepModelList[i + 3] as DataPointModel).key)
                                    i += 4
                                }
                            }
                            else -> {
                                var i = 0
                                while (i < 16) {
                                    listPlots1.add((sleepModelList[i] as DataPointModel).key)
                                    listPlots2.add((sleepModelList[i + 1] as DataPointModel).key)
                                    listPlots3.add((sleepModelList[i + 2] as DataPointModel).key)
                                    listPlots4.add((sleepModelList[i + 3] as DataPointModel).key)
                                    i += 4
                                }
                            }
                        }
                    }
                    4 -> {
                        model.xaxisModel.title = activity.resources.getString(R.string.months_years)
                        var i = 0
                        // The year layout reads 48 entries, giving 12 periods.
                        while (i < 48) {
                            listPlots1.add((sleepModelList[i] as DataPointModel).key)
                            listPlots2.add((sleepModelList[i + 1] as DataPointModel).key)
                            listPlots3.add((sleepModelList[i + 2] as DataPointModel).key)
                            listPlots4.add((sleepModelList[i + 3] as DataPointModel).key)
                            i += 4
                        }
                    }
                }

                // Stack order follows the grouping: offset 0 is Restless, 1 REM, 2 Light and 3
                // Deep, each with the same color as its legend series in the day layout.
                val yAxe1 = StackedColumn()
                yAxe1.data = listPlots1
                yAxe1.columnName = "Restless"
                yAxe1.columnStackColor = HIColor.initWithRGB(243,186,210)

                val yAxe2 = StackedColumn()
                yAxe2.data = listPlots2
                yAxe2.columnName = "REM"
                yAxe2.columnStackColor = HIColor.initWithRGB(141,50,168)

                val yAxe3 = StackedColumn()
                yAxe3.data = listPlots3
                yAxe3.columnName = "Light"
                yAxe3.columnStackColor = HIColor.initWithRGB(115,156,249)

                val yAxe4 = StackedColumn()
                yAxe4.data =  listPlots4
                yAxe4.columnName = "Deep"
                yAxe4.columnStackColor = HIColor.initWithRGB(40,92,157)

                model.columnModel.stackedColumns.add(yAxe1)
                model.columnModel.stackedColumns.add(yAxe2)
                model.columnModel.stackedColumns.add(yAxe3)
                model.columnModel.stackedColumns.add(yAxe4)

                model.tooltipModel.isTooltipEnabled = true
                model.tooltipModel.tooltipHeaderFormat = " {point.x}"
                // Minutes become hours and minutes: 135 gives parseInt(2.25) = 2 and 135 % 60 =
                // 15, so '2H 15M'; a zero shows an empty string.
                model.tooltipModel.tooltipFormatter = "function() {" +
                        "return (this.y > 0 ) ? (parseInt(this.y/60) + 'H ' + this.y % 60 + 'M') " +
                            ": '';}"

                model.yaxisModel.isUseYaxisLabel = false
                model.stackLabels.isStackLabelsEnabled = true
                model.stackLabels.isStackLabelsFormattingEnabled = true
                // Stack totals use the same format; for example, a total of 450 reads '7H 30M'.
                model.stackLabels.setStackLabelsFormatter( "function() {" +
                        "return (this.total > 0 ) ? (parseInt(this.total/60) + 'H ' + this.total % 60 + 'M') " +
                        ": '';}")

                // The sleep target is a stored text preference in minutes. An empty value skips
                // the line, and a null one throws at !!, which the catch turns into a blank chart.
                if(graphDBSubType == 2) {

                    val totalSleeps: String? = CommonMethods.getPreferences(
                        activity, "userSleepTarget", 2
                    ) as String?

                    if (totalSleeps!!.isNotEmpty()) {
                        // toInt needs a whole number, so text such as '450.0' throws
                        // NumberFormatException and the whole chart becomes blank.
                        val plotLineMaxValues = totalSleeps.toInt()

                        model.plotLineModel.isUsePlotLineAvgY = true
                        model.plotLineModel.plotLineAvgColor = HIColor.initWithRGB(0,0,255)
                        model.plotLineModel.plotLineAvgTextColor = "rgb(0, 0, 0)"

                        model.plotLineModel.setPlotLineAvgY(totalSleeps.toFloat())
                        // Example: a target of 450 draws the line at 450, labelled 'Target Sleep :
                        // 7.5 hrs'.
                        model.plotLineModel.setPlotLineAvgText(
                            "Target Sleep : " + convertMinutesToHours(plotLineMaxValues) +" hrs")

                        model.plotLineModel.plotLineMin = 0.5f
                        model.plotLineModel.plotLineMax = totalSleeps.toFloat()

                        model.plotLineModel.plotLineMaxColor = HIColor.initWithRGB(0,0,255)
                        model.plotLineModel.plotLineMaxY = plotLineMaxValues.toFloat()
                        model.plotLineModel.plotLineMinY = 0.5f

                    }
                }

                // In this branch xAxisTimeLabels and listPlots are still empty when passed in,
                // together with the full sleep list and the 'Sleep' tag; they then go to
                // columnStackedGraph along with the stacked columns set on the model.
                HChartGraphs.setAxisValueFormatter(activity,
                    graphSubType,
                    xAxisTimeLabels,
                    sleepModelList,
                    listPlots,
                    "Sleep")

                HChartGraphs.columnStackedGraph(xAxisTimeLabels, listPlots, model)
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
            HIOptions()
        }
    }

    /**
     * Integer division of 60 by the step count: 15 gives 4 and 7 gives 8. A zero step count would
     * throw ArithmeticException, and the only caller passes positive values.
     */
    private fun getHrDataLabelInterval(stepCount: Int): Int {
        return 60 / stepCount
    }

    /**
     * Builds a column chart of PointCalModel points against their time labels, with the y axis
     * starting at 0 and the x-axis title 'Time (min)'. Values and labels are added in one pass, so
     * they stay index-aligned. Any exception gives the no-data chart.
     */
    private fun updatePlayPointGraph(arrayList: ArrayList<*>, i: Int): HIOptions {
        val xAxisTimeLabels: ArrayList<Any?> = ArrayList<Any?>()
        val listPlots: ArrayList<Any?> = ArrayList<Any?>()
        return try {

            for (sz in arrayList.indices) {
                listPlots.add((arrayList[sz] as PointCalModel).point)

                xAxisTimeLabels.add((arrayList[sz] as PointCalModel).time)
            }
            for (pointModel in arrayList) {
                (pointModel as PointCalModel).point
            }

            val model: HChartGraphModel = HChartGraphModel()
            model.setHChartTitle("")
            model.setHChatTitleAlign("center")
            model.xaxisModel.isUseTitle = true
            model.xaxisModel.title = "Time (min)"
            model.xaxisModel.isUseXaxisTitleColor = true
            model.xaxisModel.isUseXAutoAxisrotation = true
            model.xaxisModel.xAxisTitleColor = "rgb(0, 0, 0)"

            model.yaxisModel.isUseYaxisMinimum = true
            model.yaxisModel.setyAxisMinimum(0f)
            model.yaxisModel.isUseTitle = true
            model.yaxisModel.title = ""
            model.yaxisModel.isUseYaxisTitleColor = false
            model.yaxisModel.yAxisTitleColor = "rgb(0, 0, 0)"

            model.tooltipModel.isTooltipEnabled = true
            model.tooltipModel.tooltipHeaderFormat = ""
            model.tooltipModel.tooltipSufffix = ""
            model.tooltipModel.tooltipPointFormat = "{point.y}"
            model.xaxisModel.setxAxisStep(1f)
            model.columnModel.columnColor =  HIColor.initWithRGB(36, 96, 150)
            model.columnModel.isUseColumnDataModel = false

            model.chartMarginRight = 20

            HChartGraphs.columnGraph(xAxisTimeLabels, listPlots, model)
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
            noDataAvailabel()
        }
    }

    /**
     * Builds the play heart rate chart as a line with sparse time labels derived from startTime,
     * endTime and duration. Zero readings become gaps when a positive duration is given. An
     * average line covers the non-zero readings. Normally the line gets HR zones and five legend
     * series; in meditation mode it gets meditation zones and a tighter y range. An exception is
     * only logged, and the chart is still built from whatever was filled in.
     */
    private fun updatePlayPointHRGraph(
        playHRModelList: ArrayList<*>,
        logDate: String?,
        startTime: String?,
        endTime: String?,
        duration: Float,
        fromMeditation: Boolean
    ): HIOptions {
        val xAxisTimeLabels = ArrayList<Any?>()
        val sleepPlotsY = ArrayList<Any?>()
        val listYaxis1 = ArrayList<Any?>()
        val model: HChartGraphModel = HChartGraphModel()
        try {
            var p1 = 0f
            var cnt = 0

            // Sums and counts only non-zero readings, so zeros do not pull the average down.
            for (hrModel in playHRModelList) {
                if ((hrModel as HRCalModel).hrPoint != 0) {
                    cnt++
                    p1 = p1 + hrModel.hrPoint.toFloat()
                }
            }

            val plotSize = playHRModelList.size

            if (duration > 0) {

                // intermediate labels at one third and two thirds of the session
                val scaledIndex1 = (duration * 0.33).toInt()
                // Example: duration 300 with 30 readings gives label offsets 99 and 198 at indices
                // 9 and 19, since 30 × 0.33 = 9.9 and 30 × 0.66 = 19.8 are truncated. An offset
                // below 60 is dropped, so a duration under 182 gives no one-third label and one
                // under 91 gives no two-thirds label.
                val plotSizeScale1 = (plotSize * 0.33).toInt()

                val scaledIndex2 = (duration * 0.66).toInt()

                val plotSizeScale2 = (plotSize * 0.66).toInt()

                for (sz in 0 until plotSize) {

                    if ((playHRModelList[sz] as HRCalModel).hrPoint == 0) sleepPlotsY.add(null) else sleepPlotsY.add(
                        (playHRModelList[sz] as HRCalModel).hrPoint.toFloat()
                    )


                    // Index 0 and the last index are checked first, so with few readings the
                    // one-third and two-thirds indices can fall on them and lose their labels; for
                    // example, 2 readings give scaled indices 0 and 1.
                    if (sz == 0) {
                        xAxisTimeLabels.add(CommonMethods.format24_12(startTime))
                    } else if (sz == plotSize - 1) {
                        // When the start and end format to the same label, the last label is
                        // addSec applied to the end label with 60, so the two ends differ.
                        if (CommonMethods.format24_12(startTime) != CommonMethods.format24_12(
                                endTime
                            )
                        ) xAxisTimeLabels.add(
                            CommonMethods.format24_12(endTime)
                        ) else xAxisTimeLabels.add(
                            CommonMethods.addSec(
                                CommonMethods.format24_12(endTime),
                                60f
                            )
                        )
                    } else if (sz == plotSizeScale1 && scaledIndex1 >= 60) {
                        xAxisTimeLabels.add(CommonMethods.addSec(startTime, scaledIndex1.toFloat()))
                    } else if (sz == plotSizeScale2 && scaledIndex2 >= 60) {
                        xAxisTimeLabels.add(CommonMethods.addSec(startTime, scaledIndex2.toFloat()))
                    } else {
                        xAxisTimeLabels.add("")
                    }
                }
            } else {
                // Without a positive duration every reading, zeros included, is plotted as a
                // value, and only the first and last readings get labels.
                for (sz in 0 until plotSize) {
                    sleepPlotsY.add((playHRModelList[sz] as HRCalModel).hrPoint.toFloat())
                    if (sz == 0) {
                        xAxisTimeLabels.add(CommonMethods.format24_12(startTime))
                    } else if (sz == plotSize - 1) {
                        xAxisTimeLabels.add(CommonMethods.format24_12(endTime))
                    } else {
                        xAxisTimeLabels.add("")
                    }
                }
            }

            var avgHR = 0f

            // Example: readings 70, 0 and 80 give p1 150 over cnt 2, so avgHR is 75, shown as 'Avg
            // HR : 75 bpm' because the text uses toInt.
            avgHR = if (cnt > 0) p1 / cnt else 0F

            model.xaxisModel.isUseTitle = true
            model.xaxisModel.isUseXAutoAxisrotation = false
            model.xaxisModel.title = activity.resources.getString(R.string.time)

            listYaxis1.add(sleepPlotsY)

            // findMinimumHR and findMaxHr cast each element to Number, so the null gaps are left
            // out of this copy.
            val listPlotsYData = ArrayList<Any?>()
            for (plotY in sleepPlotsY) {
                if (plotY != null) {
                    listPlotsYData.add(plotY)
                }
            }

            // Default floor: 5 below the lowest reading at or above 1, so 62 and 90 give 57.
            // Meditation mode replaces it with a margin of 10 (52 for the same readings) and tops
            // the axis at the highest reading plus 10, here 100. If every reading is zero with a
            // positive duration, this list is empty, findMaxHr throws, and the catch leaves the
            // later settings unset.
            model.yaxisModel.setyAxisMinimum(
                findMinimumHR(listPlotsYData, 5f).roundToInt().toFloat()
            )
            model.yaxisModel.isyAxisAllowDecimal = false
            if (fromMeditation) {
                model.yaxisModel.setyAxisMinimum(
                    findMinimumHR(listPlotsYData, 10f).roundToInt().toFloat()
                )
                model.yaxisModel.isUseYAxisMaximum = true
                model.yaxisModel.isUseYaxisMinimum = true
                model.yaxisModel.setyAxisMaximum(findMaxHr(listPlotsYData, 10f))
            }
            model.tooltipModel.isTooltipEnabled = true
            model.tooltipModel.tooltipHeaderFormat = ""
            model.tooltipModel.tooltipSufffix = " bpm"
            model.setHChartTitle("")
            model.plotLineModel.plotLineMaxColor = HIColor.initWithRGB(255, 0, 0)
            model.dataLables.isUseDatalabelFormatter = true
            model.dataLables.isUseDatalabel = true
            model.dataLables.setDataLabelFormatter("function() { return this.y === this.series.dataMax ? this.y : ''; }")
            if (avgHR > 0f) {
                model.plotLineModel.isUsePlotLineAvgY = true
                model.plotLineModel.plotLineAvgColor = HIColor.initWithRGB(0, 0, 0)
                model.plotLineModel.plotLineAvgTextColor = "rgb(0, 0, 0)"
                model.plotLineModel.setPlotLineAvgY(avgHR)
                model.plotLineModel.setPlotLineAvgText("Avg HR : " + avgHR.toInt() + " bpm")
            }

            val yAxeChart1 = SplineModel()
            yAxeChart1.splineName = "Heart Rate"
            yAxeChart1.splineColor = HIColor.initWithRGB(255,255,255)
            yAxeChart1.isSplineLegendEnabled = false
            yAxeChart1.isSplineMarkerEnabled = false
            yAxeChart1.isSplineConnectNull = true

            // Outside meditation, HR zones need a non-empty logDate; in meditation the zones come
            // from getHrZonesForMeditation and no legend series is added.
            if (!fromMeditation) {
                if (!TextUtils.isEmpty(logDate)) {
                    yAxeChart1.zones = HChartGraphs.getHrZones(activity, logDate!!)
                }
            } else {
                yAxeChart1.zones = HChartGraphs.getHrZonesForMeditation(activity)
            }
            model.splineModelList.add(yAxeChart1)

            val yAxe2 = SplineModel()
            yAxe2.splineName = "Resting"
            yAxe2.splineColor = HIColor.initWithRGB(109,162,247)
            yAxe2.isSplineLegendEnabled = true
            yAxe2.isSplineMarkerEnabled = true
            yAxe2.isSplineConnectNull = true
            // Each zone-name series is added only outside meditation, and always together with an
            // empty data list. This keeps listYaxis1 and splineModelList matched: six entries each
            // normally, one each in meditation.
            if (!fromMeditation) {
                listYaxis1.add(ArrayList<Any?>())
                model.splineModelList.add(yAxe2)
            }

            val yAxe3 = SplineModel()
            yAxe3.splineName = "Fat Burning"
            yAxe3.splineColor = HIColor.initWithRGB(82,116,171)

            yAxe3.isSplineLegendEnabled = true
            yAxe3.isSplineMarkerEnabled = true
            yAxe3.isSplineConnectNull = true
            if (!fromMeditation) {
                listYaxis1.add(ArrayList<Any?>())
                model.splineModelList.add(yAxe3)
            }

            val yAxe4 = SplineModel()
            yAxe4.splineName = "Aerobic"
            yAxe4.splineColor = HIColor.initWithRGB(59,169,71)
            yAxe4.isSplineLegendEnabled = true
            yAxe4.isSplineMarkerEnabled = true
            yAxe4.isSplineConnectNull = true
            if (!fromMeditation) {
                listYaxis1.add(ArrayList<Any?>())
                model.splineModelList.add(yAxe4)
            }

            val yAxe5 = SplineModel()
            yAxe5.splineName = "Steady"
            yAxe5.splineColor = HIColor.initWithRGB(251,197,37)
            yAxe5.isSplineLegendEnabled = true
            yAxe5.isSplineMarkerEnabled = true
            yAxe5.isSplineConnectNull = true
            if (!fromMeditation) {
                listYaxis1.add(ArrayList<Any?>())
                model.splineModelList.add(yAxe5)
            }

            val yAxe6 = SplineModel()
            yAxe6.splineName = "Anaerobic"
            yAxe6.splineColor = HIColor.initWithRGB(225,143,0)
            yAxe6.isSplineLegendEnabled = true
            yAxe6.isSplineMarkerEnabled = true
            yAxe6.isSplineConnectNull = true
            if (!fromMeditation) {
                listYaxis1.add(ArrayList<Any?>())
                model.splineModelList.add(yAxe6)
            }

            val yAxe7 = SplineModel()
            yAxe7.splineName = "Maximal"
            yAxe7.splineColor = HIColor.initWithRGB(218,0,20)
            yAxe7.isSplineLegendEnabled = true
            yAxe7.isSplineMarkerEnabled = true
            yAxe7.isSplineConnectNull = true
            if (!fromMeditation) {
                listYaxis1.add(ArrayList<Any?>())
                model.splineModelList.add(yAxe7)

            }

            model.chartMarginRight = 20
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
        // This return sits after the catch, so a failure part-way still returns a spline chart
        // from the lists and model as far as they were filled.
        return HChartGraphs.spline(xAxisTimeLabels, listYaxis1, model, "")
    }

    /**
     * Builds the focus chart and sets focusScoreValue. Readings are smoothed with an eight-reading
     * moving average, and the change between consecutive averages is taken. Each pair of changes
     * is summed, scaled by 10 and clamped to ±FOCUSGRAPH_VALUES_FOR_CAL. The plotted value is how
     * far each clamped magnitude lies below the largest clamped value, drawn as an area chart with
     * the same sparse time labels as the play heart rate chart. Failures are logged, and the chart
     * is still returned.
     */
    private fun updatePlayPointFocusGraph(
        playHRModelList: ArrayList<*>,
        logDate: String?,
        startTime: String?,
        endTime: String?,
        duration: Float,
        fromMeditation: Boolean
    ): HIOptions {
        // Reset first, so a failure before the score is computed leaves 0 rather than the previous
        // graph's score.
        focusScoreValue = 0
        val xAxisTimeLabels = ArrayList<Any?>()
        val listYaxis1 = ArrayList<Any?>()
        val opHRList = ArrayList<Any?>()
        val opFocusList = ArrayList<Any?>()
        val listPlotsData = ArrayList<Any?>()
        val model: HChartGraphModel = HChartGraphModel()
        try {

            // moving average of the heart rate over the previous eight readings
            val plotSize = playHRModelList.size
            var startIndex = 0
            for (index in 0 until plotSize) {

                // The first eight outputs are raw readings; from index 8 on, output i is the mean
                // of readings i − 8 to i − 1. Example: index 8 averages readings 0 to 7, and index
                // 9 averages readings 1 to 8. Zero readings take part in the averages.
                if (index < 8) {
                    opHRList.add((playHRModelList[index] as HRCalModel).hrPoint.toFloat())
                } else {
                    var avgValue = 0f
                    for (averageIndex in startIndex..(7 + startIndex)) {
                        avgValue += (playHRModelList[averageIndex] as HRCalModel).hrPoint.toFloat()
                    }
                    startIndex++
                    opHRList.add((avgValue) / 8)
                }
            }

            val plotSize1 = playHRModelList.size

            // Labels follow the same rules as updatePlayPointHRGraph: start and end labels, plus
            // one-third and two-thirds offsets of at least 60.
            if (duration > 0) {

                val scaledIndex1 = (duration * 0.33).toInt()
                val plotSizeScale1 = (plotSize1 * 0.33).toInt()

                val scaledIndex2 = (duration * 0.66).toInt()

                val plotSizeScale2 = (plotSize1 * 0.66).toInt()

                for (sz in 0 until plotSize1) {

                    if ((playHRModelList[sz] as HRCalModel).hrPoint == 0) listYaxis1.add(null) else listYaxis1.add(
                        (playHRModelList[sz] as HRCalModel).hrPoint.toFloat())


                    if (sz == 0) {
                        xAxisTimeLabels.add(CommonMethods.format24_12(startTime))
                    } else if (sz == plotSize1 - 1) {
                        if (CommonMethods.format24_12(startTime) != CommonMethods.format24_12(endTime)) xAxisTimeLabels.add(
                            CommonMethods.format24_12(endTime)) else xAxisTimeLabels.add(
                            CommonMethods.addSec(
                                CommonMethods.format24_12(endTime), 60F))
                    } else if (sz == plotSizeScale1 && scaledIndex1 >= 60) {
                        xAxisTimeLabels.add(CommonMethods.addSec(startTime, scaledIndex1.toFloat()))
                    } else if (sz == plotSizeScale2 && scaledIndex2 >= 60) {
                        xAxisTimeLabels.add(CommonMethods.addSec(startTime, scaledIndex2.toFloat()))
                    } else {
                        xAxisTimeLabels.add("")
                    }
                }


            } else {
                for (sz in 0 until plotSize1) {
                    listYaxis1.add((playHRModelList[sz] as HRCalModel).hrPoint.toFloat())
                    if (sz == 0) {
                        xAxisTimeLabels.add(CommonMethods.format24_12(startTime))
                    } else if (sz == plotSize1 - 1) {
                        xAxisTimeLabels.add(CommonMethods.format24_12(endTime))
                    } else {
                        xAxisTimeLabels.add("")
                    }
                }
            }

            // opChangeList[i] is the change from output i − 1 to output i, with 0 first; for
            // example, outputs 70, 72 and 71 give 0, 2 and −1.
            val opChangeList = ArrayList<Any?>()
            opChangeList.add(0F)
            for (index in 1 until opHRList.size) {
                val a = ((opHRList[index])as Number).toFloat()- ((opHRList[index-1])as Number).toFloat()

                opChangeList.add(a)
            }
            opFocusList.add(0F)
            var maxFocusScore = 0F

            for (index in 1 until opChangeList.size) {
                // Each focus value is 10 times the sum of two consecutive changes, then clamped.
                // With the default clamp 20, changes 0, 2 and −1 give (2 + 0) × 10 = 20 and (−1 +
                // 2) × 10 = 10, and a pair summing to 3.5 would give 35, clamped to 20. The first
                // focus value is fixed at 0.
                var a: Float = (((opChangeList[index]as Number).toFloat() +((opChangeList[index-1])as Number).toFloat()))*10

                if (a > FOCUSGRAPH_VALUES_FOR_CAL)
                    a = FOCUSGRAPH_VALUES_FOR_CAL
                else if (a < -(FOCUSGRAPH_VALUES_FOR_CAL))
                    a = -(FOCUSGRAPH_VALUES_FOR_CAL)
                opFocusList.add(a)

                // maxFocusScore starts at 0 and tracks the largest clamped value, so it is never
                // negative and never exceeds the clamp.
                if (maxFocusScore < a)
                    maxFocusScore = a
            }

            var sumBottom = 0f
            opFocusList.forEach {

                // Each plotted value is |maxFocusScore − |a||: with maximum 20, focus values 0, 20
                // and 10 plot as 20, 0 and 10, so values near zero plot highest.
                listPlotsData.add(abs(maxFocusScore - abs((it as Number).toFloat())))
                sumBottom += listPlotsData.last() as Float
            }

            // The score is the mean plotted value as a percentage of maxFocusScore. Example:
            // plotted values 20, 0 and 10 with a maximum of 20 sum to 30, and 30 / (20 × 3) × 100
            // = 50. If maxFocusScore is 0 the score is 0.
            focusScoreValue = if (maxFocusScore > 0f) ((sumBottom/(maxFocusScore * listPlotsData.size)) * 100).toInt() else 0

            model.xaxisModel.isShowxAxisLabel = true
            model.yaxisModel.isShowyAxisLabel = true
            model.yaxisModel.isUseyAxisTickInterval = true
            model.yaxisModel.setyAxisTickInterval(2.0f)
            model.yaxisModel.setyAxisLabelColor("rgb(255, 255, 255)")

            model.tooltipModel.isTooltipEnabled = false
            model.tooltipModel.tooltipPointFormat = "{point.y}"
            model.dataLables.isUseDatalabel = false
            model.areaSplineModel.isAreaMarkerEnabled = false
            model.areaSplineModel.areaFillColor = HIColor.initWithRGB(51,153,255)
            model.areaSplineModel.areaColor = HIColor.initWithRGB(51,153,255)

            model.chartMarginRight = 20
            model.chartMarginLeft = 20
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
        // Returned after the catch, so a failure still yields an area chart of whatever values
        // were added.
        return HChartGraphs.areaSplineGraph(xAxisTimeLabels, listPlotsData, model)
    }

    // Function to convert minutes to hours
    private fun convertMinutesToHours(minutes: Int): Double {
        // Example: 450 minutes give 7.5 and 90 give 1.5; the result is not rounded, so 100 gives
        // 1.666….
        return minutes.toDouble() / 60
    }
}
