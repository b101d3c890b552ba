/*
 * Builds Highcharts HIOptions objects for the app's chart screens and prepares the values those
 * charts draw. The zone helpers return colour bands in the form the builders place on a series'
 * zones. Each builder reads flags and values from an HChartGraphModel, then assembles chart,
 * title, axes, tooltip, series and plot options, and returns a new HIOptions. The companion object
 * has no fields, so calls share no state. setAxisValueFormatter and setAxisValueDateFormatter turn
 * DataPointModel lists into category and value lists of the shape the builders take, and the find
 * and round helpers derive axis limits from the same entries.
 */
package com.galridex.graph.hChartUtils

import android.content.Context
import android.text.TextUtils
import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods
import com.galridex.graph.graphsModels.DataPointModel
import com.galridex.graph.hChartUtils.model.HChartGraphModel
import com.highsoft.highcharts.common.HIColor
import com.highsoft.highcharts.common.HIGradient
import com.highsoft.highcharts.common.HIStop
import com.highsoft.highcharts.common.hichartsclasses.HIAnimationOptionsObject
import com.highsoft.highcharts.common.hichartsclasses.HIAreaspline
import com.highsoft.highcharts.common.hichartsclasses.HIBar
import com.highsoft.highcharts.common.hichartsclasses.HICSSObject
import com.highsoft.highcharts.common.hichartsclasses.HIChart
import com.highsoft.highcharts.common.hichartsclasses.HIColumn
import com.highsoft.highcharts.common.hichartsclasses.HICredits
import com.highsoft.highcharts.common.hichartsclasses.HIDataLabels
import com.highsoft.highcharts.common.hichartsclasses.HIEvents
import com.highsoft.highcharts.common.hichartsclasses.HIExporting
import com.highsoft.highcharts.common.hichartsclasses.HILabel
import com.highsoft.highcharts.common.hichartsclasses.HILabels
import com.highsoft.highcharts.common.hichartsclasses.HILegend
import com.highsoft.highcharts.common.hichartsclasses.HIMarker
import com.highsoft.highcharts.common.hichartsclasses.HIOptions
import com.highsoft.highcharts.common.hichartsclasses.HIPlotLines
import com.highsoft.highcharts.common.hichartsclasses.HIPlotOptions
import com.highsoft.highcharts.common.hichartsclasses.HIScatter
import com.highsoft.highcharts.common.hichartsclasses.HISeries
import com.highsoft.highcharts.common.hichartsclasses.HISpline
import com.highsoft.highcharts.common.hichartsclasses.HIStackLabels
import com.highsoft.highcharts.common.hichartsclasses.HIStyle
import com.highsoft.highcharts.common.hichartsclasses.HISubtitle
import com.highsoft.highcharts.common.hichartsclasses.HITitle
import com.highsoft.highcharts.common.hichartsclasses.HITooltip
import com.highsoft.highcharts.common.hichartsclasses.HIXAxis
import com.highsoft.highcharts.common.hichartsclasses.HIYAxis
import com.highsoft.highcharts.common.hichartsclasses.HIZones
import com.highsoft.highcharts.core.HIFunction
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil

/**
 * Holds no instance state; every function sits in the companion object and is called through the
 * class name.
 */
abstract class HChartGraphs {
    companion object {

        /**
         * Returns heart-rate zones in ascending order of value. The bounds come from a maximum of
         * 220 minus the age that CommonMethods.getAgeAsOnDate gives for logDate. They are 50% of
         * it, then 60%, 70%, 80% and 90% of it each truncated and raised by 1, then a fixed 199.
         * For age 30 the maximum is 190 and the values are 95, 115, 134, 153, 172 and 199. Throws
         * ParseException when logDate does not begin with a yyyy-MM-dd date.
         */
        @Throws(ParseException::class)
        fun getHrZones(context: Context, logDate: String): ArrayList<HIZones> {
            // A new list is built on each call, so a caller may change the returned zones without
            // affecting other charts.
            val hiZonesContainer = ArrayList<HIZones>()
            // A new SimpleDateFormat is created on every call, so no formatter instance is shared
            // between threads.
            val sourceFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

            // parse reads only the leading date and ignores any trailing characters. The formatter
            // is lenient by default, so an out-of-range month or day rolls over instead of
            // failing.
            val date1: Date = sourceFormat.parse(logDate)
            val ageInyears = CommonMethods.getAgeAsOnDate(context, date1)
            // Kept as a Double so the percentage products below are computed in floating point
            // before truncation.
            val maxHRBpm = (220 - ageInyears).toDouble()
            val maximumHRBpm = maxHRBpm * 0.9
            // toInt truncates toward zero, so 0.9 × 190 = 171.0 gives 171, and 0.9 × 185 = 166.5
            // gives 166.
            val transformedHR: Int = maximumHRBpm.toInt()
            val aerobicHeartRateUpperBound = maxHRBpm * 0.8
            val aerobicHeartRateUpperBound1: Int = aerobicHeartRateUpperBound.toInt()

            // Highcharts colours a point with the first zone whose value is above the point, so
            // the zones must be added lowest bound first. Reordering these adds would recolour
            // readings.
            val weightLossZone = HIZones()
            weightLossZone.value = (maxHRBpm * 0.5).toInt()
            weightLossZone.color = HIColor.initWithRGB(109, 162, 247)
            hiZonesContainer.add(weightLossZone)

            val aerobicZone = HIZones()
            // The +1 puts a reading equal to the truncated percentage into this zone instead of
            // the next one. With a maximum of 190, a reading of 114 (exactly 60%) is below 115 and
            // takes this colour.
            aerobicZone.value = (0.6 * maxHRBpm).toInt() + 1
            aerobicZone.color = HIColor.initWithRGB(82, 116, 171)
            hiZonesContainer.add(aerobicZone)

            val anaerobicZone = HIZones()
            anaerobicZone.value = (0.7 * maxHRBpm).toInt() + 1
            anaerobicZone.color = HIColor.initWithRGB(59, 169, 71)
            hiZonesContainer.add(anaerobicZone)

            val performanticZone = HIZones()
            performanticZone.value = aerobicHeartRateUpperBound1 + 1
            performanticZone.color = HIColor.initWithRGB(251, 197, 37)
            hiZonesContainer.add(performanticZone)

            val miximumZone = HIZones()
            // The 90% bound with 1 added; for a maximum of 190, readings from 153 up to 171 take
            // the zone added just before this one, and 172 starts this one's upper limit.
            miximumZone.value = transformedHR + 1
            miximumZone.color = HIColor.initWithRGB(225, 143, 0)
            hiZonesContainer.add(miximumZone)

            val highUnHealth = HIZones()
            // This bound does not depend on age. Readings of 199 or more match no zone in the list
            // and are drawn in the series' own colour.
            highUnHealth.value = 199
            highUnHealth.color = HIColor.initWithRGB(218, 0, 20)
            hiZonesContainer.add(highUnHealth)
            return hiZonesContainer
        }

        /**
         * Returns a single zone, so every reading below 220 is drawn in one colour and higher
         * readings fall back to the series colour.
         */
        fun getHrZonesForMeditation(context: Context): ArrayList<HIZones> {
            val hiZonesContainer = ArrayList<HIZones>()
            val meditationHeartRateZone = HIZones()
            meditationHeartRateZone.value = 220
            meditationHeartRateZone.color = HIColor.initWithRGB(109, 162, 247)
            hiZonesContainer.add(meditationHeartRateZone)
            return hiZonesContainer
        }

        /**
         * Returns five zones in ascending order. The first has value 0, so it only colours points
         * below zero; a point of exactly 0 falls into the zone with value 65. Points of 240 or
         * more match none and use the series colour.
         */
        fun getSleepZones(): ArrayList<HIZones> {
            val hiZonesContainer = ArrayList<HIZones>()
            val deepSleepZone = HIZones()
            deepSleepZone.value = 0
            deepSleepZone.color = HIColor.initWithRGB(255, 0, 0)
            hiZonesContainer.add(deepSleepZone)

            val lightSleepZone = HIZones()
            lightSleepZone.value = 65
            lightSleepZone.color = HIColor.initWithRGB(40, 92, 157)
            hiZonesContainer.add(lightSleepZone)

            val disturbanceZone = HIZones()
            disturbanceZone.value = 120
            disturbanceZone.color = HIColor.initWithRGB(115, 156, 249)
            hiZonesContainer.add(disturbanceZone)

            val remZone = HIZones()
            remZone.value = 180
            remZone.color = HIColor.initWithRGB(141, 50, 168)
            hiZonesContainer.add(remZone)

            val interruptedZone = HIZones()
            interruptedZone.value = 240
            interruptedZone.color = HIColor.initWithRGB(243, 186, 210)
            hiZonesContainer.add(interruptedZone)
            return hiZonesContainer
        }

        /**
         * Returns two bounds. Readings below 99.5 take the first colour, readings from 99.5 up to
         * but not including 109 the second, and readings of 109 or more fall back to the series
         * colour.
         */
        fun getTemperatureZones(): ArrayList<HIZones> {
            val hiZonesContainer = ArrayList<HIZones>()
            val fever = HIZones()
            fever.value = 99.5
            fever.color = HIColor.initWithRGB(255, 153, 0)
            hiZonesContainer.add(fever)

            val upperFever = HIZones()
            upperFever.value = 109
            upperFever.color = HIColor.initWithRGB(255, 51, 0)
            hiZonesContainer.add(upperFever)

            return hiZonesContainer
        }

        /**
         * Returns three ascending bounds: below 94, from 94 up to 95, and from 95 up to 100. A
         * reading of 94.5 takes the second colour, and a reading of 100 or more matches none and
         * uses the series colour.
         */
        fun getSpo2Zones(): ArrayList<HIZones> {
            val hiZonesContainer = ArrayList<HIZones>()
            val fever = HIZones()
            fever.value = 94
            fever.color = HIColor.initWithRGB(255, 51, 0)
            hiZonesContainer.add(fever)

            val upperFever = HIZones()
            upperFever.value = 95
            upperFever.color = HIColor.initWithRGB(255, 153, 0)
            hiZonesContainer.add(upperFever)

            val fever1ForSpo2 = HIZones()
            fever1ForSpo2.value = 100
            fever1ForSpo2.color = HIColor.initWithRGB(93, 168, 50)
            hiZonesContainer.add(fever1ForSpo2)
            return hiZonesContainer
        }


        /**
         * Builds a single-series areaspline chart. xAxisData becomes the category list, so entry i
         * of axisData is drawn above category i. Most y-axis settings apply only when
         * yaxisModel.showyAxisLabel is true. The series is coloured either by zones or by a flat
         * line and fill colour, never both.
         */
        fun areaSplineGraph(xAxisData: ArrayList<*>, axisData: ArrayList<*>, hGraphModel: HChartGraphModel): HIOptions {

            val options = HIOptions()

            val chart = HIChart()
            chart.setBorderRadius(6.0)
            // Both chart margins come from the model here; the other spline builders set only the
            // right margin, except spline() in Sleep mode.
            chart.setMarginRight(hGraphModel.chartMarginRight)
            chart.setMarginLeft(hGraphModel.chartMarginLeft)
            // The chart type sets the default series type; the single series below is also built
            // as an HIAreaspline, so the two agree.
            chart.type = "areaspline"
            options.chart = chart

            // Credits are switched on but given empty text, so no credit label is drawn; every
            // builder in this class repeats this step.
            val credits = HICredits()
            credits.isEnabled = true
            credits.text = ""
            options.credits = credits

            // Turning exporting off hides the export menu button.
            val exporting = HIExporting()
            exporting.isEnabled = false
            options.exporting = exporting

            val title = HITitle()
            title.text = hGraphModel.hChartTitle
            title.align = "left"

            val titleStyle = HICSSObject()
            titleStyle.fontFamily = "Arial"
            titleStyle.fontSize = "16px"
            titleStyle.fontWeight = "bold"
            titleStyle.color = "rgba(64, 64, 64)"
            title.style = titleStyle
            title.y = 16
            options.title = title

            // The subtitle is always blank here, while the other spline builders show
            // hChartSubTitle.
            val subtitle = HISubtitle()
            subtitle.text = ""
            options.subtitle = subtitle

            val xAxis = HIXAxis()

            xAxis.tickColor = HIColor.initWithRGBA(255, 0, 0, 0.9)
            xAxis.lineColor = HIColor.initWithRGBA(64, 64, 64, 1.0)
            xAxis.labels = HILabels()
            val labelStyle = HICSSObject()
            labelStyle.color = "rgb(64, 64, 64)"
            labelStyle.fontSize = "9px"
            // nowrap keeps each category label on a single line instead of breaking long text.
            labelStyle.whiteSpace = "nowrap"
            labelStyle.fontFamily = "Arial"
            xAxis.labels.style = labelStyle
            xAxis.labels.rotation = 0
            if (hGraphModel.xaxisModel.useTitle) {
                xAxis.title = HITitle()
                xAxis.title.text = hGraphModel.xaxisModel.title
            }
            // step draws only every n-th category label. With step 4 on 24 categories, labels 0,
            // 4, 8, 12, 16 and 20 are shown and the rest are skipped.
            xAxis.labels.step = hGraphModel.xaxisModel.xAxisStep
            xAxis.labels.enabled = hGraphModel.xaxisModel.showxAxisLabel
            xAxis.categories = xAxisData

            // An anonymous ArrayList subclass with an init block builds a one-element list. The
            // same pattern recurs below for the y axis, the series and the dataLabels lists.
            options.xAxis = object : ArrayList<HIXAxis>() {
                init {
                    add(xAxis)
                }
            }

            val yAxis = HIYAxis()
            yAxis.labels = HILabels()

            // All y-axis customisation lives inside this branch. When showyAxisLabel is false,
            // only the labels are hidden; min, max, tick interval, tick positions, reversal, label
            // format and the average plot line from the model are all ignored.
            if (hGraphModel.yaxisModel.showyAxisLabel) {
                yAxis.lineColor = HIColor.initWithRGBA(64, 64, 64, 0.5)
                yAxis.gridLineWidth = 1
                val labelStyleForYaxis = HICSSObject()
                labelStyleForYaxis.color = hGraphModel.yaxisModel.yAxisLabelColor
                labelStyleForYaxis.fontFamily = "Arial"
                labelStyleForYaxis.fontSize = "9px"
                yAxis.labels.style = labelStyleForYaxis
                // Shifts each y label 10 px to the left of its default position, away from the
                // plot.
                yAxis.labels.x = -10
                yAxis.reversed = hGraphModel.yaxisModel.yAxisReverse
                if (hGraphModel.yaxisModel.useYaxisLabelFormat) {
                    yAxis.labels.format = hGraphModel.yaxisModel.yAxisLabelFormat
                }

                if (hGraphModel.yaxisModel.useYaxisLabelFormatter) {
                    // HIFunction wraps JavaScript source text, which runs inside the chart's web
                    // view, so yAxisLabelFormatter must hold a valid JavaScript function.
                    yAxis.labels.formatter = HIFunction(hGraphModel.yaxisModel.yAxisLabelFormatter)
                }

                // min and max pin the axis ends; without them Highcharts fits the axis to the
                // data.
                if (hGraphModel.yaxisModel.useYaxisMinimum) {
                    yAxis.min = hGraphModel.yaxisModel.yAxisMinimum
                }
                if (hGraphModel.yaxisModel.useYAxisMaximum) {
                    yAxis.max = hGraphModel.yaxisModel.yAxisMaximum
                }
                if (hGraphModel.yaxisModel.useyAxisTickInterval) {
                    yAxis.tickInterval = hGraphModel.yaxisModel.yAxisTickInterval
                }


                // Plot lines are collected first and attached only when the list is non-empty, so
                // an axis without lines keeps the library default.
                val yAxisPlotLines = ArrayList<Any?>()
                if (hGraphModel.yaxisModel.useYAxisTick) {
                    // Explicit tick positions replace the automatically computed ticks; Highcharts
                    // ignores tickInterval when tickPositions is given.
                    yAxis.setTickPositions(hGraphModel.yaxisModel.yAxisTick)
                }

                // The average line is dashed, labelled at its right end, and given zIndex 5,
                // higher than the default for plot lines, so it is drawn over the series.
                if (hGraphModel.plotLineModel.usePlotLineAvgY) {
                    val plotLine1 = HIPlotLines()
                    plotLine1.label = HILabel()
                    plotLine1.dashStyle = "shortdash"
                    plotLine1.color = hGraphModel.plotLineModel.plotLineAvgColor
                    plotLine1.value = hGraphModel.plotLineModel.plotLineAvgY
                    plotLine1.label.text = hGraphModel.plotLineModel.plotLineAvgText
                    plotLine1.label.align = "right"
                    plotLine1.zIndex = 5
                    val hiCSSObjectline1 = HICSSObject()
                    hiCSSObjectline1.fontFamily = "Arial"
                    hiCSSObjectline1.fontSize = "10px"
                    hiCSSObjectline1.color = hGraphModel.plotLineModel.plotLineAvgTextColor
                    plotLine1.label.style = hiCSSObjectline1
                    yAxisPlotLines.add(plotLine1)
                }
                if (yAxisPlotLines.size > 0) {
                    yAxis.setPlotLines(yAxisPlotLines)
                }
            } else {
                yAxis.labels.enabled = false
            }

            // Empty text removes the default y-axis title that Highcharts would otherwise show.
            yAxis.title = HITitle()
            yAxis.title.text = ""
            options.yAxis = object : ArrayList<HIYAxis>() {
                init {
                    add(yAxis)
                }
            }

            val tooltip = HITooltip()
            // A shared tooltip shows one box listing every series at the hovered category; its
            // header and value suffix come from the model.
            if (hGraphModel.tooltipModel.tooltipEnabled) {
                tooltip.shared = true
                tooltip.isEnabled = true
                tooltip.valueSuffix = hGraphModel.tooltipModel.tooltipSufffix
                tooltip.headerFormat = hGraphModel.tooltipModel.tooltipHeaderFormat
            } else {
                tooltip.isEnabled = false
            }
            options.tooltip = tooltip

            val areaspline = HIAreaspline()
            areaspline.lineWidth = 2
            areaspline.showInLegend = false
            areaspline.data = axisData
            // connectNulls false leaves a gap wherever axisData holds null, which is how points
            // skipped by getaxisData appear on this chart.
            areaspline.connectNulls = false
            areaspline.name = hGraphModel.areaSplineModel.areasplineName
            if (hGraphModel.areaSplineModel.useThreshould) {
                // threshold is the y value the area fills toward; without it Highcharts fills
                // toward 0.
                areaspline.threshold = hGraphModel.areaSplineModel.threshould
            }
            areaspline.marker = HIMarker()
            areaspline.marker.setEnabled(hGraphModel.areaSplineModel.areaMarkerEnabled)

            // Data labels appear only when useDatalabel is set, and the custom formatter is added
            // only when useDatalabelFormatter is also set.
            if (hGraphModel.dataLables.useDatalabel) {
                val areasplineDataLabels = HIDataLabels()
                areasplineDataLabels.isEnabled = true
                areasplineDataLabels.isAlternate = true
                if (hGraphModel.dataLables.useDatalabelFormatter){
                    areasplineDataLabels.formatter = HIFunction(hGraphModel.dataLables.dataLabelFormatter)
                }
                areaspline.dataLabels = object : ArrayList<HIDataLabels>() {
                    init {
                        add(areasplineDataLabels)
                    }
                }
            }

            // A non-empty zone list, such as one built by getHrZones, colours the line by value,
            // and areaColor and areaFillColor are then not applied.
            if (hGraphModel.areaSplineModel.zone.size > 0) {
                areaspline.zones = hGraphModel.areaSplineModel.zone
            } else {
                areaspline.color = hGraphModel.areaSplineModel.areaColor
                areaspline.fillColor = hGraphModel.areaSplineModel.areaFillColor
            }

            // The series list holds exactly one entry, the areaspline built above.
            val series = ArrayList<Any?>()
            series.add(areaspline)
            options.series = series

            val plotOptions = HIPlotOptions()
            options.plotOptions = plotOptions
            options.plotOptions.series = HISeries()
            // A 200 ms animation is set through the generic series options, so it applies to every
            // series type in the chart.
            options.plotOptions.series.animation = HIAnimationOptionsObject()
            options.plotOptions.series.animation.duration = 200
            return options
        }

        /**
         * Builds a spline chart with one HISpline per entry of axisData. Each entry must itself be
         * an ArrayList of y values, or the cast in the loop throws ClassCastException. The first
         * series is drawn red and all later ones green. Every series is named after the chart
         * title, so the names do not tell the series apart.
         */
        fun splineGraphSeries(xAxisData: ArrayList<Any?>, axisData: ArrayList<Any?>, hGraphModel: HChartGraphModel): HIOptions {

            val options = HIOptions()

            val options1 = HIOptions()

            val chart = HIChart()
            chart.setMarginRight(hGraphModel.chartMarginRight)
            chart.setBorderRadius(6.0)
            chart.type = "spline"
            // Only the right margin comes from the model; the left margin is left to the library.
            options1.chart = chart

            val credits = HICredits()
            credits.isEnabled = true
            credits.text = ""
            options1.credits = credits

            val exporting = HIExporting()
            exporting.isEnabled = false
            options1.exporting = exporting

            val title = HITitle()
            title.text = hGraphModel.hChartTitle
            title.align = "left"

            val titleStyle = HICSSObject()
            titleStyle.fontFamily = "Arial"
            titleStyle.fontSize = "16px"
            titleStyle.fontWeight = "bold"
            titleStyle.color = "rgba(64, 64, 64)"
            title.style = titleStyle
            title.y = 16
            options1.title = title

            val subtitle = HISubtitle()
            // The subtitle comes from hChartSubTitle, while areaSplineGraph always sets a blank
            // subtitle.
            subtitle.text = hGraphModel.hChartSubTitle
            options1.subtitle = subtitle

            val xAxis = HIXAxis()

            xAxis.tickColor = HIColor.initWithRGBA(255, 0, 0, 0.9)
            xAxis.lineColor = HIColor.initWithRGBA(64, 64, 64, 1.0)
            xAxis.labels = HILabels()

            val labelStyle = HICSSObject()
            labelStyle.color = "rgb(64, 64, 64)"
            labelStyle.fontSize = "9px"
            labelStyle.fontFamily = "Arial"
            labelStyle.whiteSpace = "nowrap"
            xAxis.labels.style = labelStyle
            xAxis.labels.rotation = 0
            if (hGraphModel.xaxisModel.useTitle) {
                xAxis.title = HITitle()
                xAxis.title.text = hGraphModel.xaxisModel.title
            }
            xAxis.labels.step = hGraphModel.xaxisModel.xAxisStep
            // Categories are taken from xAxisData, so the value at index i of each series sits
            // under category i.
            xAxis.categories = xAxisData

            options1.xAxis = object : ArrayList<HIXAxis>() {
                init {
                    add(xAxis)
                }
            }

            val yAxis = HIYAxis()

            yAxis.lineColor = HIColor.initWithRGBA(255, 255, 255, 0.6)
            yAxis.gridLineWidth = 0
            yAxis.labels = HILabels()
            val labelStyleForYaxis = HICSSObject()
            labelStyleForYaxis.color = "rgb(64, 64, 64)"
            labelStyleForYaxis.fontFamily = "Arial"
            labelStyleForYaxis.fontSize = "9px"
            yAxis.labels.style = labelStyleForYaxis

            yAxis.labels.x = -10
            // This assignment replaces the width of 0 set above, so horizontal grid lines are
            // drawn with width 1.
            yAxis.gridLineWidth = 1
            // Unlike areaSplineGraph, the minimum and tick interval are applied whether or not y
            // labels are shown.
            if (hGraphModel.yaxisModel.useYaxisMinimum) {
                yAxis.min = hGraphModel.yaxisModel.yAxisMinimum
            }
            if (hGraphModel.yaxisModel.useyAxisTickInterval) {
                yAxis.tickInterval = hGraphModel.yaxisModel.yAxisTickInterval
            }
            yAxis.title = HITitle()
            yAxis.title.text = ""
            options1.yAxis = object : ArrayList<HIYAxis>() {
                init {
                    add(yAxis)
                }
            }
            // Without tooltipEnabled no tooltip object is set, and the library's default tooltip
            // stays active.
            if (hGraphModel.tooltipModel.tooltipEnabled) {
                val tooltip = HITooltip()
                tooltip.shared = true
                tooltip.isEnabled = true
                tooltip.valueSuffix = hGraphModel.tooltipModel.tooltipSufffix
                tooltip.pointFormat = hGraphModel.tooltipModel.tooltipPointFormat
                // A formatter function, when present, produces the tooltip text in place of
                // pointFormat.
                tooltip.formatter = HIFunction(hGraphModel.tooltipModel.tooltipFormatter)
                options1.tooltip = tooltip

            }




            options.plotOptions = HIPlotOptions()

            var series: HISeries? = null
            val seriesList = ArrayList<Any?>()

            // An empty axisData leaves the series list empty, so the chart draws axes only.
            if (axisData.size > 0) {
                for ((index, model) in axisData.withIndex()) {
                    series = HISpline()

                    series.lineWidth = 2
                    series.name = ""
                    series.showInLegend = false
                    series.data = model as ArrayList<Any?>
                    // connectNulls true bridges null values with the line instead of breaking it.
                    series.connectNulls = true
                    // Colours are fixed by position: index 0 is red and every later index green,
                    // whatever the model says.
                    if (index == 0) {
                        series.color = HIColor.initWithRGB(255, 0, 0)
                    } else {
                        series.color = HIColor.initWithRGB(0, 255, 0)
                    }
                    // Replaces the empty name set above, so all series carry hChartTitle in
                    // tooltips.
                    series.name = hGraphModel.hChartTitle
                    val marker = HIMarker()
                    series.marker = marker
                    // Only the marker symbol is set; whether markers show is left to the library
                    // default.
                    series.marker.symbol = "circle"

                    // Data labels here follow splineModel.useSplineDataLabel, not
                    // dataLables.useDatalabel as in areaSplineGraph and spline().
                    if (hGraphModel.splineModel.useSplineDataLabel) {
                        val splineDataLables = HIDataLabels()
                        splineDataLables.isEnabled = true
                        splineDataLables.isAlternate = true
                        series.dataLabels = object : ArrayList<HIDataLabels>() {
                            init {
                                add(splineDataLables)
                            }
                        }
                    }
                    seriesList.add(series)
                }
            }
            // The returned options take the series list even when it is empty.
            options1.series = seriesList

            options1.plotOptions = HIPlotOptions()
            options1.plotOptions.series = HISeries()
            options1.plotOptions.series.animation = HIAnimationOptionsObject()
            options1.plotOptions.series.animation.duration = 200
            return options1
        }

        /**
         * General spline builder with per-series settings: series i reads width, name, null
         * handling, legend visibility, colour, marker and zones from
         * hGraphModel.splineModelList[i]. That list needs at least as many entries as axisData, or
         * the loop throws IndexOutOfBoundsException. The type argument, compared with "Sleep"
         * ignoring case, switches x labels to white, removes y grid lines, sets a left margin and
         * restyles the legend items.
         */
        fun spline(
            xAxisData: ArrayList<*>,
            axisData: ArrayList<*>,
            hGraphModel: HChartGraphModel,
            type: String
        ): HIOptions {

            val options = HIOptions()


            val chart = HIChart()
            chart.setMarginRight(hGraphModel.chartMarginRight)
            chart.setBorderRadius(6.0)
            chart.type = "spline"
            options.chart = chart

            val credits = HICredits()
            credits.isEnabled = true
            credits.text = ""
            options.credits = credits

            val exporting = HIExporting()
            exporting.isEnabled = false
            options.exporting = exporting

            val title = HITitle()
            title.text = hGraphModel.hChartTitle
            title.align = "left"

            val titleStyle = HICSSObject()
            titleStyle.fontFamily = "Arial"
            titleStyle.fontSize = "16px"
            titleStyle.fontWeight = "bold"
            titleStyle.color = "rgba(64, 64, 64)"
            title.style = titleStyle
            title.y = 16
            options.title = title

            val subtitle = HISubtitle()
            subtitle.text = hGraphModel.hChartSubTitle
            options.subtitle = subtitle

            val xAxis = HIXAxis()

            xAxis.tickColor = HIColor.initWithRGBA(255, 0, 0, 0.9)
            xAxis.lineColor = HIColor.initWithRGBA(64, 64, 64, 1.0)
            xAxis.labels = HILabels()

            val labelStyle = HICSSObject()
            // equals with true ignores case, so "sleep" also matches; setAxisValueFormatter
            // instead compares with == and needs an exact "Sleep".
            if (type.equals("Sleep", true)) {
                labelStyle.color = "rgb(255, 255, 255)"
            } else {
                labelStyle.color = "rgb(64, 64, 64)"
            }
            labelStyle.fontSize = "9px"
            labelStyle.fontFamily = "Arial"
            labelStyle.whiteSpace = "nowrap"
            // The x-axis title is added only on request; otherwise the library default applies.
            if (hGraphModel.xaxisModel.useTitle) {
                xAxis.title = HITitle()
                xAxis.title.text = hGraphModel.xaxisModel.title
            }
            xAxis.labels.style = labelStyle
            if (hGraphModel.xaxisModel.useTickPositioner) {
                // tickPositions receives a copy of the model's list, so later changes to the
                // model's list do not reach the chart.
                xAxis.tickPositions = ArrayList(hGraphModel.xaxisModel.tickPositions)
            }
            if (hGraphModel.xaxisModel.useXAxisTickInterval) {
                // The tick interval is counted in category steps, since this axis uses categories.
                xAxis.tickInterval = hGraphModel.xaxisModel.xAxisTickInterval
            }
            // Shifts each x label 5 px left of its default position.
            xAxis.labels.x = -5


            if (hGraphModel.xaxisModel.useXaxisLabelFormatter) {
                xAxis.labels.formatter = HIFunction(hGraphModel.xaxisModel.xAxisLabelFormatter)
            }
            // -1 means no explicit label step
            if (hGraphModel.xaxisModel.xAxisStep != -1f) {
                xAxis.labels.step = hGraphModel.xaxisModel.xAxisStep
            }
            // Labels are only ever switched off here; when showxAxisLabel is true the flag stays
            // unset and the library default applies.
            if (!hGraphModel.xaxisModel.showxAxisLabel) {
                xAxis.labels.enabled = false
            }


            // With auto rotation, rotation is left unset so the library may tilt crowded labels.
            // The other branch keeps labels horizontal, forces the first and last labels to show,
            // and assigns xAxisStep again without the -1 check above, so a -1 reaches the chart in
            // that branch.
            if (hGraphModel.xaxisModel.useXAutoAxisrotation) {
                xAxis.labels.overflow = "none"
            } else {
                xAxis.labels.rotation = 0
                xAxis.labels.step = hGraphModel.xaxisModel.xAxisStep
                xAxis.showLastLabel = true
                xAxis.showFirstLabel = true
            }
            xAxis.categories = xAxisData

            options.xAxis = object : ArrayList<HIXAxis>() {
                init {
                    add(xAxis)
                }
            }

            val yAxis = HIYAxis()

            // A mostly white, partly transparent y-axis line.
            yAxis.lineColor = HIColor.initWithRGBA(255, 255, 255, 0.6)

            if (type.equals("Sleep", true)) {
                yAxis.gridLineWidth = 0
                // In Sleep mode the left margin is set from chartMarginRight, so both margins take
                // the same value.
                chart.setMarginLeft(hGraphModel.chartMarginRight)
            } else {
                yAxis.gridLineWidth = 1
            }


            yAxis.labels = HILabels()
            val labelStyleForYaxis = HICSSObject()
            yAxis.labels.x = -5
            if (hGraphModel.yaxisModel.useYaxisMinimum) {
                yAxis.min = hGraphModel.yaxisModel.yAxisMinimum
            }
            if (hGraphModel.yaxisModel.useYAxisMaximum) {
                yAxis.max = hGraphModel.yaxisModel.yAxisMaximum
            }
            // In Highcharts a tickInterval only takes effect when no explicit tick positions are
            // set for the y axis; none are set in this builder.
            if (hGraphModel.yaxisModel.useyAxisTickInterval) {
                yAxis.tickInterval = hGraphModel.yaxisModel.yAxisTickInterval
            }
            if (!hGraphModel.yaxisModel.showyAxisLabel) {
                // This branch runs only when the flag is false, so it can only switch labels off.
                yAxis.labels.enabled = hGraphModel.yaxisModel.showyAxisLabel
            }
            labelStyleForYaxis.color = "rgb(64, 64, 64)"
            labelStyleForYaxis.fontFamily = "Arial"
            labelStyleForYaxis.fontSize = "9px"
            yAxis.labels.style = labelStyleForYaxis

            yAxis.title = HITitle()
            yAxis.title.text = ""
            // allowDecimals from the model; when false, Highcharts avoids fractional tick values
            // on the y axis.
            yAxis.allowDecimals = hGraphModel.yaxisModel.yAxisAllowDecimal
            val yAxisPlotLines = ArrayList<Any?>()
            // One dashed line per multiPlotLines entry, each with its own width, colour, label
            // text, alignment and label colour. These lines come before the optional average line
            // in the list.
            for (lines in hGraphModel.multiPlotLines) {
                val plotLine = HIPlotLines()
                plotLine.dashStyle = "shortdash"
                plotLine.width = lines.plotLineWidth
                plotLine.color = lines.plotLineColor
                plotLine.value = lines.plotLineY
                plotLine.label = HILabel()
                plotLine.label.text = lines.plotLinesText
                plotLine.label.align = lines.plotLineTextAlighment
                plotLine.zIndex = 5
                val hiCSSObject1 = HICSSObject()
                hiCSSObject1.fontFamily = "Arial"
                hiCSSObject1.fontSize = "10px"
                hiCSSObject1.color = lines.plotLineTextColor
                plotLine.label.style = hiCSSObject1
                yAxisPlotLines.add(plotLine)
            }




            // The average line is appended after the model's lines, is always right-aligned, and
            // uses the default line width.
            if (hGraphModel.plotLineModel.usePlotLineAvgY) {
                val plotLine1 = HIPlotLines()
                plotLine1.label = HILabel()
                plotLine1.dashStyle = "shortdash"
                plotLine1.color = hGraphModel.plotLineModel.plotLineAvgColor
                plotLine1.value = hGraphModel.plotLineModel.plotLineAvgY
                plotLine1.label.text = hGraphModel.plotLineModel.plotLineAvgText
                plotLine1.label.align = "right"
                plotLine1.zIndex = 5
                val hiCSSObjectline1 = HICSSObject()
                hiCSSObjectline1.fontFamily = "Arial"
                hiCSSObjectline1.fontSize = "10px"
                hiCSSObjectline1.color = hGraphModel.plotLineModel.plotLineAvgTextColor
                plotLine1.label.style = hiCSSObjectline1
                yAxisPlotLines.add(plotLine1)
            }

            if (yAxisPlotLines.size > 0) {
                yAxis.setPlotLines(yAxisPlotLines)
            }
            val plotBand = hGraphModel.plotBands
            // plotBands is assigned from the model without a check on each call, so whatever the
            // model holds, even an empty list, replaces the axis bands.
            yAxis.plotBands = plotBand

            options.yAxis = object : ArrayList<HIYAxis>() {
                init {
                    add(yAxis)
                }
            }



            // The tooltip is set only when enabled; otherwise the library default tooltip remains.
            // The formatter is wrapped only for a non-empty string, since TextUtils.isEmpty treats
            // both null and "" as empty.
            if (hGraphModel.tooltipModel.tooltipEnabled) {
                val tooltip = HITooltip()
                tooltip.shared = true
                tooltip.valueSuffix = hGraphModel.tooltipModel.tooltipSufffix
                options.tooltip = tooltip
                tooltip.headerFormat = hGraphModel.tooltipModel.tooltipHeaderFormat
                if (!TextUtils.isEmpty(hGraphModel.tooltipModel.tooltipFormatter)) {
                    tooltip.formatter = HIFunction(hGraphModel.tooltipModel.tooltipFormatter)
                }
            }


            var series: HISeries? = null
            var seriesList = ArrayList<Any?>()
            // axisData and splineModelList are read by the same index, so they must be in matching
            // order.
            for ((index, model) in axisData.withIndex()) {
                series = HISpline()
                series.lineWidth = hGraphModel.splineModelList[index].splineWidth
                series.name = hGraphModel.splineModelList[index].splineName
                // Each element of axisData must be an ArrayList; any other type throws
                // ClassCastException here.
                series.data = model as ArrayList<Any?>
                series.connectNulls = hGraphModel.splineModelList[index].splineConnectNull
                series.showInLegend = hGraphModel.splineModelList[index].splineLegendEnabled


                // All series share one dataLables configuration, so they get the same formatter.
                if (hGraphModel.dataLables.useDatalabel) {
                    val splineDataLables = HIDataLabels()
                    splineDataLables.isEnabled = hGraphModel.dataLables.useDatalabel
                    if (hGraphModel.dataLables.useDatalabelFormatter) {
                        splineDataLables.formatter =
                            HIFunction(hGraphModel.dataLables.dataLabelFormatter)
                    }
                    series.dataLabels = object : ArrayList<HIDataLabels>() {
                        init {
                            add(splineDataLables)
                        }
                    }
                }

                series.name = hGraphModel.splineModelList[index].splineName
                series.color = hGraphModel.splineModelList[index].splineColor
                val marker = HIMarker()
                // Markers are on or off per series from the model and always use the circle
                // symbol.
                marker.setEnabled(hGraphModel.splineModelList[index].splineMarkerEnabled)
                series.marker = marker
                series.marker.symbol = "circle"

                // Zones are applied only when the list is non-empty; otherwise the line keeps
                // splineColor.
                if (hGraphModel.splineModelList[index].zones.size > 0) {
                    series.zones = hGraphModel.splineModelList[index].zones
                }

                seriesList.add(series)
            }


            val seriesLabelStyle = HICSSObject()
            seriesLabelStyle.fontFamily = "Arial"
            seriesLabelStyle.fontSize = "10px"
            seriesLabelStyle.fontWeight = "bold"
            seriesLabelStyle.color = "rgb(255, 255, 255)"
            // The legend is enabled here, but a series appears in it only when its
            // splineLegendEnabled is true.
            val legend = HILegend()
            legend.enabled = true
            legend.symbolWidth = 12
            // Legend symbols are 12 px wide with a corner radius of 6.
            legend.symbolRadius = 6
            legend.itemStyle

            // The bold white 10 px item style is used only in Sleep mode; other types keep the
            // default legend item style.
            if (type.equals("Sleep", true)) {
                legend.itemStyle = seriesLabelStyle
            }

            options.legend = legend



            // The cast is unchecked; every element added above is an HISpline, which is a subtype
            // of HISeries.
            options.series = seriesList as MutableList<HISeries>

            options.plotOptions = HIPlotOptions()
            // Spline-type plot options carry the legend click handler, while the generic series
            // options below carry the 200 ms animation.
            options.plotOptions.spline = HISpline()
            options.plotOptions.spline.events = HIEvents()

            // Legend clicks must not toggle series visibility
            options.plotOptions.spline.events.legendItemClick =
                HIFunction("function () { return false }")
            options.plotOptions.series = HISeries()
            options.plotOptions.series.animation = HIAnimationOptionsObject()
            options.plotOptions.series.animation.duration = 200
            return options
        }


        /**
         * Builds a two-style spline chart: the first series uses green diamond markers and every
         * later series red circle markers. Names, null handling and legend visibility come from
         * splineModelList[index], which needs an entry for each axisData element. The title is 12
         * px instead of the 16 px used elsewhere, and the tooltip is switched off explicitly when
         * tooltipEnabled is false.
         */
        fun splineGraphSleepSeries(xAxisData: ArrayList<Any?>, axisData: ArrayList<Any?>, hGraphModel: HChartGraphModel): HIOptions {

            val options = HIOptions()

            val options1 = HIOptions()

            val chart = HIChart()
            chart.setMarginRight(hGraphModel.chartMarginRight)
            chart.setBorderRadius(6.0)
            chart.type = "spline"
            options1.chart = chart

            val credits = HICredits()
            credits.isEnabled = true
            credits.text = ""
            options1.credits = credits

            val exporting = HIExporting()
            exporting.isEnabled = false
            options1.exporting = exporting

            val title = HITitle()
            title.text = hGraphModel.hChartTitle
            title.align = "left"

            val titleStyle = HICSSObject()
            titleStyle.fontFamily = "Arial"
            // A 12 px title, smaller than the 16 px titles of the other spline builders.
            titleStyle.fontSize = "12px"
            titleStyle.fontWeight = "bold"
            titleStyle.color = "rgba(64, 64, 64)"
            title.style = titleStyle
            title.y = 16
            options1.title = title

            val subtitle = HISubtitle()
            subtitle.text = hGraphModel.hChartSubTitle
            options1.subtitle = subtitle

            val xAxis = HIXAxis()

            xAxis.tickColor = HIColor.initWithRGBA(255, 0, 0, 0.9)
            xAxis.lineColor = HIColor.initWithRGBA(64, 64, 64, 1.0)
            xAxis.labels = HILabels()

            val labelStyle = HICSSObject()
            labelStyle.color = "rgb(64, 64, 64)"
            labelStyle.fontSize = "9px"
            labelStyle.fontFamily = "Arial"
            labelStyle.whiteSpace = "nowrap"
            xAxis.labels.style = labelStyle
            xAxis.labels.rotation = 0
            if (hGraphModel.xaxisModel.useTitle) {
                val axisTitleStyle = HICSSObject()
                axisTitleStyle.color = "rgb(64, 64, 64)"
                axisTitleStyle.fontSize = "12px"
                axisTitleStyle.fontFamily = "bold"
                axisTitleStyle.whiteSpace = "nowrap"
                xAxis.title = HITitle()
                xAxis.title.text = hGraphModel.xaxisModel.title
                xAxis.title.style = axisTitleStyle
            }
            // step draws only every n-th category label, as in areaSplineGraph.
            xAxis.labels.step = hGraphModel.xaxisModel.xAxisStep

            xAxis.categories = xAxisData
            if (hGraphModel.xaxisModel.useXaxisLabelFormatter) {
                // The x-label formatter is JavaScript source wrapped by HIFunction and takes the
                // place of the plain category text.
                xAxis.labels.formatter = HIFunction(hGraphModel.xaxisModel.xAxisLabelFormatter)
            }

            options1.xAxis = object : ArrayList<HIXAxis>() {
                init {
                    add(xAxis)
                }
            }

            val yAxis = HIYAxis()

            yAxis.lineColor = HIColor.initWithRGBA(255, 255, 255, 0.6)
            // No horizontal grid lines are drawn on this chart.
            yAxis.gridLineWidth = 0
            yAxis.labels = HILabels()
            val labelStyleForYaxis = HICSSObject()
            labelStyleForYaxis.color = "rgb(64, 64, 64)"
            labelStyleForYaxis.fontFamily = "Arial"
            labelStyleForYaxis.fontSize = "9px"
            yAxis.labels.style = labelStyleForYaxis

            yAxis.labels.x = -10
            if (hGraphModel.yaxisModel.useYaxisMinimum) {
                yAxis.min = hGraphModel.yaxisModel.yAxisMinimum
            }
            if (hGraphModel.yaxisModel.useyAxisTickInterval) {
                yAxis.tickInterval = hGraphModel.yaxisModel.yAxisTickInterval
            }
            if (hGraphModel.yaxisModel.useYaxisMinimum) {
                yAxis.min = hGraphModel.yaxisModel.yAxisMinimum
            }
            // The maximum is applied only here and in the other builders that read
            // useYAxisMaximum; splineGraphSeries does not set it.
            if (hGraphModel.yaxisModel.useYAxisMaximum) {
                yAxis.max = hGraphModel.yaxisModel.yAxisMaximum
            }
            if (hGraphModel.yaxisModel.useyAxisTickInterval) {
                yAxis.tickInterval = hGraphModel.yaxisModel.yAxisTickInterval
            }
            if (!hGraphModel.yaxisModel.showyAxisLabel) {
                // This branch runs only when the flag is false, so labels are only ever switched
                // off.
                yAxis.labels.enabled = hGraphModel.yaxisModel.showyAxisLabel
            }

            yAxis.title = HITitle()
            yAxis.title.text = ""
            options1.yAxis = object : ArrayList<HIYAxis>() {
                init {
                    add(yAxis)
                }
            }

            // A tooltip object is set in both branches; in the else branch isEnabled receives
            // false because tooltipEnabled is false there.
            val tooltip = HITooltip()
            if (hGraphModel.tooltipModel.tooltipEnabled) {

                tooltip.shared = true
                tooltip.isEnabled = true
                tooltip.valueSuffix = hGraphModel.tooltipModel.tooltipSufffix
                tooltip.pointFormat = hGraphModel.tooltipModel.tooltipPointFormat
                // The formatter from the model produces the tooltip text in place of pointFormat
                // whenever tooltips are on.
                tooltip.formatter = HIFunction(hGraphModel.tooltipModel.tooltipFormatter)

            } else {
                tooltip.isEnabled = hGraphModel.tooltipModel.tooltipEnabled
            }

            options1.tooltip = tooltip






            options.plotOptions = HIPlotOptions()

            var series: HISeries? = null
            val seriesList = ArrayList<Any?>()

            // An empty axisData gives an empty series list and a chart with axes only.
            if (axisData.size > 0) {
                for ((index, model) in axisData.withIndex()) {
                    series = HISpline()

                    series.lineWidth = 2
                    series.data = model as ArrayList<Any?>
                    series.name = hGraphModel.splineModelList[index].splineName
                    // Null handling comes from the model per series, unlike splineGraphSeries,
                    // which always bridges nulls.
                    series.connectNulls = hGraphModel.splineModelList[index].splineConnectNull
                    series.showInLegend = hGraphModel.splineModelList[index].splineLegendEnabled

                    val marker = HIMarker()
                    series.marker = marker
                    // Marker shape and colour depend only on position: index 0 gets a green
                    // diamond, every later index a red circle.
                    if (index == 0) {
                        series.marker.symbol = "diamond"
                        series.color = HIColor.initWithRGB(3, 252, 40)
                    } else {
                        series.marker.symbol = "circle"
                        series.color = HIColor.initWithRGB(255, 0, 0)
                    }

                    // Labels switch on through splineModel but take their formatter from
                    // dataLables, so both parts of the model must be set for formatted labels.
                    if (hGraphModel.splineModel.useSplineDataLabel) {
                        val splineDataLables = HIDataLabels()
                        splineDataLables.isEnabled = true
                        splineDataLables.isAlternate = true
                        if (hGraphModel.dataLables.useDatalabelFormatter) {
                            splineDataLables.formatter =
                                HIFunction(hGraphModel.dataLables.dataLabelFormatter)
                        }
                        series.dataLabels = object : ArrayList<HIDataLabels>() {
                            init {
                                add(splineDataLables)
                            }
                        }
                    }

                    seriesList.add(series)
                }
            }
            val seriesLabelStyle = HICSSObject()
            seriesLabelStyle.fontFamily = "Arial"
            seriesLabelStyle.fontSize = "10px"
            seriesLabelStyle.fontWeight = "bold"
            seriesLabelStyle.color = "rgb(255, 255, 255)"
            val legend = HILegend()
            legend.symbolRadius = 6
            legend.symbolWidth = 12
            // The legend is enabled, but each series shows in it only when its splineLegendEnabled
            // is true.
            legend.enabled = true


            options1.legend = legend


            options1.series = seriesList

            options1.plotOptions = HIPlotOptions()
            options1.plotOptions.series = HISeries()
            options1.plotOptions.series.animation = HIAnimationOptionsObject()
            options1.plotOptions.series.animation.duration = 200
            return options1
        }


        /**
         * Builds a single-series column chart with a plain white background, a title aligned by
         * the model and a shared tooltip that is always present. axisData supplies the column
         * heights by category index, all drawn in columnModel.columnColor. The y-axis title, tick
         * interval, limits and average line are applied from the model regardless of label
         * settings.
         */
        fun columnGraph(
            xAxisData: ArrayList<Any?>,
            axisData: ArrayList<Any?>,
            hGraphModel: HChartGraphModel
        ): HIOptions {

            val options = HIOptions()

            val chart = HIChart()
            chart.setMarginRight(hGraphModel.chartMarginRight)

            // A vertical linear gradient whose two stops are both white, so the background renders
            // as solid white.
            val oo =
                HIGradient(0.0f, 0.0f, 0.0f, 1.0f)

            val plots = LinkedList<HIStop>(
            )
            plots.add(HIStop(0.0f, HIColor.initWithRGB(255, 255, 255)))
            plots.add(HIStop(1.0f, HIColor.initWithRGB(255, 255, 255)))

            chart.setBackgroundColor(HIColor.initWithLinearGradient(oo, plots))
            chart.setBorderRadius(6)

            chart.type = "column"
            options.chart = chart

            val exporting = HIExporting()
            exporting.isEnabled = false
            options.exporting = exporting

            val title = HITitle()
            title.text = hGraphModel.hChartTitle
            // The alignment comes from hChatTitleAlign, while the spline builders always
            // left-align their titles.
            title.align = hGraphModel.hChatTitleAlign
            // A margin of 36 px between the title and the plot area.
            title.margin = 36

            val titleStyle = HICSSObject()
            titleStyle.fontFamily = "Arial"
            titleStyle.fontSize = "16px"
            titleStyle.color = "rgba(0, 0, 0, 0.9)"
            val subtitle = HISubtitle()
            title.style = titleStyle
            subtitle.text = hGraphModel.hChartSubTitle
            subtitle.align = "center"
            options.subtitle = subtitle
            options.title = title

            val xAxis = HIXAxis()
            // A black x-axis line at 30% opacity.
            xAxis.lineColor = HIColor.initWithRGBA(0, 0, 0, 0.3)


            xAxis.labels = HILabels()
            xAxis.labels.enabled = true

            val labelStyle = HICSSObject()
            labelStyle.color = "rgb(0, 0, 0)"
            labelStyle.fontSize = "10px"
            labelStyle.fontFamily = "Arial"
            labelStyle.whiteSpace = "nowrap"
            xAxis.labels.style = labelStyle

            // Both branches set overflow to "none"; only the second also pins rotation to 0 and
            // applies xAxisStep.
            if (hGraphModel.xaxisModel.useXAutoAxisrotation) {
                xAxis.labels.overflow = "none"
            } else {
                xAxis.labels.rotation = 0
                xAxis.labels.overflow = "none"
                xAxis.labels.step = hGraphModel.xaxisModel.xAxisStep
            }

            if (hGraphModel.xaxisModel.useTitle) {
                xAxis.title = HITitle()
                xAxis.title.text = hGraphModel.xaxisModel.title
                // This local titleStyle shadows the chart-title style declared above, so it styles
                // only the x-axis title.
                val titleStyle = HICSSObject()
                // The colour is set only when useXaxisTitleColor is true; otherwise the library
                // default colour is used.
                if (hGraphModel.xaxisModel.useXaxisTitleColor) {
                    titleStyle.color = hGraphModel.xaxisModel.xAxisTitleColor
                }
                titleStyle.fontSize = "10px"
                titleStyle.fontFamily = "Arial"
                xAxis.title.style = titleStyle
            }


            // Categories are a copy of xAxisData, so later changes to the caller's list do not
            // alter the chart.
            xAxis.categories = ArrayList(xAxisData)
            options.xAxis = object : ArrayList<HIXAxis>() {
                init {
                    add(xAxis)
                }
            }

            // The tooltip is configured and enabled whatever tooltipModel.tooltipEnabled holds.
            val tooltip = HITooltip()
            tooltip.shared = true
            tooltip.valueSuffix = hGraphModel.tooltipModel.tooltipSufffix

            tooltip.headerFormat = hGraphModel.tooltipModel.tooltipHeaderFormat
            options.tooltip = tooltip

            val yAxis = HIYAxis()
            yAxis.lineWidth = 1
            yAxis.gridLineWidth = 1
            // Alpha 0 makes the y-axis line invisible even though lineWidth is 1; grid lines still
            // show.
            yAxis.lineColor = HIColor.initWithRGBA(0, 0, 0, 0.000000)
            yAxis.labels = HILabels()
            val labelStyle2 = HICSSObject()
            labelStyle2.color = "rgb(0, 0, 0)"
            labelStyle2.fontSize = "10px"
            labelStyle2.fontFamily = "Arial"
            yAxis.labels.style = labelStyle2
            yAxis.labels.x = -5

            // The y-axis title is set only on request; otherwise the library default title is
            // kept.
            if (hGraphModel.yaxisModel.useTitle) {
                yAxis.title = HITitle()
                yAxis.title.text = hGraphModel.yaxisModel.title
                val titleStyleYaxis = HICSSObject()
                if (hGraphModel.yaxisModel.useYaxisTitleColor) {
                    titleStyleYaxis.color = hGraphModel.yaxisModel.yAxisTitleColor
                }
                titleStyleYaxis.fontSize = "10px"
                titleStyleYaxis.fontFamily = "Arial"
                yAxis.title.style = titleStyleYaxis
            }
            if (hGraphModel.yaxisModel.useyAxisTickInterval) {
                yAxis.tickInterval = hGraphModel.yaxisModel.yAxisTickInterval
            }
            if (hGraphModel.yaxisModel.useYaxisMinimum) {
                yAxis.min = hGraphModel.yaxisModel.yAxisMinimum
            }
            if (hGraphModel.yaxisModel.useYAxisMaximum) {
                yAxis.max = hGraphModel.yaxisModel.yAxisMaximum
            }
            val yAxisPlotLines = ArrayList<Any?>()
            if (hGraphModel.plotLineModel.usePlotLineAvgY) {
                val plotLine1 = HIPlotLines()
                plotLine1.label = HILabel()
                plotLine1.dashStyle = "shortdash"
                plotLine1.color = hGraphModel.plotLineModel.plotLineAvgColor
                plotLine1.value = hGraphModel.plotLineModel.plotLineAvgY
                plotLine1.label.text = hGraphModel.plotLineModel.plotLineAvgText
                // The label alignment comes from the model, while the spline builders fix it to
                // the right.
                plotLine1.label.align = hGraphModel.plotLineModel.plotLineAvgAlignment
                plotLine1.zIndex = 5
                val hiCSSObjectline1 = HICSSObject()
                hiCSSObjectline1.fontFamily = "Arial"
                hiCSSObjectline1.fontSize = "10px"
                hiCSSObjectline1.color = hGraphModel.plotLineModel.plotLineAvgTextColor
                plotLine1.label.style = hiCSSObjectline1
                yAxisPlotLines.add(plotLine1)
            }
            if (yAxisPlotLines.size > 0) {
                yAxis.setPlotLines(yAxisPlotLines)
            }
            options.yAxis = object : ArrayList<HIYAxis>() {
                init {
                    add(yAxis)
                }
            }

            val credits = HICredits()
            credits.isEnabled = true
            credits.text = ""
            options.credits = credits

            // The HISeries assigned first is replaced at once by an HIColumn; the variable keeps
            // the HISeries type, so only HISeries properties are set on it.
            var series = HISeries()
            series = HIColumn()

            series.showInLegend = false

            series.data = axisData
            series.name = ""
            // All columns share one colour, since colorByPoint is not set on this series.
            series.color = hGraphModel.columnModel.columnColor

            if (hGraphModel.columnModel.useColumnDataModel) {
                val columnDataLables = HIDataLabels()
                columnDataLables.isEnabled = true
                columnDataLables.isAlternate = true
                // crop false together with overflow "none" keeps labels near the plot edge from
                // being hidden or pushed inside.
                columnDataLables.crop = false
                columnDataLables.overflow = "none"
                columnDataLables.style=HIStyle()
                columnDataLables.style.fontSize = "9px"
                // The custom formatter replaces the default label text only when
                // useDatalabelFormatter is set.
                if (hGraphModel.dataLables.useDatalabelFormatter) {
                    columnDataLables.formatter = HIFunction(hGraphModel.dataLables.dataLabelFormatter)
                }
                series.dataLabels = object : ArrayList<HIDataLabels>() {
                    init {
                        add(columnDataLables)
                    }
                }
            }

            val oo1 =
                HIGradient(0.0f, 0.0f, 0.0f, 1.0f)

            val plots1 = LinkedList<HIStop>(
            )
            plots1.add(HIStop(0.0f, HIColor.initWithRGB(255, 0, 0)))
            plots1.add(HIStop(1.0f, HIColor.initWithRGB(255, 255, 0)))

            val data = ArrayList<Any?>()
            data.add(series)

            // The series list holds exactly one column series.
            options.series = data

            options.plotOptions = HIPlotOptions()
            options.plotOptions.series = HISeries()
            options.plotOptions.series.animation = HIAnimationOptionsObject()
            options.plotOptions.series.animation.duration = 200
            return options

        }


        /**
         * Builds a stacked column chart whose series come from columnModel.stackedColumns, one
         * HIColumn per entry with its own name, colour and data. When that list is empty no series
         * is set. The stacking mode and animation length come from the model, tooltips follow
         * tooltipEnabled, and the stack totals are shown by the y axis's stack labels.
         */
        fun columnStackedGraph(
            xAxisData: ArrayList<Any?>,
            axisData: ArrayList<Any?>,
            hGraphModel: HChartGraphModel
        ): HIOptions {
            val options = HIOptions()

            val chart = HIChart()
            // No margins, border radius or background are set here, so those take library
            // defaults.
            chart.type = "column"
            options.chart = chart

            val title = HITitle()
            title.text = hGraphModel.hChartTitle
            title.align = hGraphModel.hChatTitleAlign
            options.title = title


            val titleStyle = HICSSObject()
            titleStyle.fontFamily = "Arial"
            titleStyle.fontSize = "16px"
            titleStyle.fontWeight = "bold"
            // A bold white title, unlike the dark titles of the other builders.
            titleStyle.color = "rgba(255, 255, 255)"
            title.style = titleStyle

            val credits = HICredits()
            credits.isEnabled = true
            credits.text = ""
            options.credits = credits

            val exporting = HIExporting()
            exporting.isEnabled = false
            options.exporting = exporting

            val xAxis = HIXAxis()
            xAxis.categories = xAxisData
            if (hGraphModel.xaxisModel.useTitle) {
                xAxis.title = HITitle()
                xAxis.title.text = hGraphModel.xaxisModel.title
            }

            // A plain list is used here; the y axis list is later replaced in the same way, at the
            // end of this function.
            val xAxisArraylist = ArrayList<HIXAxis>()
            xAxisArraylist.add(xAxis)
            options.xAxis = xAxisArraylist

            // When enabled, the tooltip gets a bold black 10 px style, and its text comes from the
            // model's header format and JavaScript formatter.
            if (hGraphModel.tooltipModel.tooltipEnabled) {
                val tooltip = HITooltip()
                tooltip.style = HICSSObject()
                tooltip.style.fontSize = "10px"
                tooltip.style.fontFamily = "Arial"
                tooltip.style.whiteSpace = "nowrap"
                tooltip.style.fontWeight = "bold"
                tooltip.style.color = "rgb(0, 0, 0)"

                tooltip.headerFormat = hGraphModel.tooltipModel.tooltipHeaderFormat
                tooltip.formatter = HIFunction(hGraphModel.tooltipModel.tooltipFormatter)

                options.tooltip = tooltip
            } else {
                // When tooltips are off, an explicit disabled tooltip is set instead of relying on
                // the default.
                val toolTip = HITooltip()
                toolTip.isEnabled = false
                options.tooltip = toolTip
            }


            val yAxis = HIYAxis()
            yAxis.title = HITitle()
            yAxis.title.text = ""
            // Stack labels draw a total above each stacked column; the enabled flag and optional
            // formatter come from the stackLabels part of the model.
            yAxis.stackLabels = HIStackLabels()
            yAxis.stackLabels.enabled = hGraphModel.stackLabels.stackLabelsEnabled
            yAxis.stackLabels.style = HICSSObject()
            yAxis.stackLabels.style.fontSize = "10px"
            yAxis.stackLabels.style.fontFamily = "Arial"
            yAxis.stackLabels.style.whiteSpace = "nowrap"
            yAxis.stackLabels.style.fontWeight = "bold"
            yAxis.stackLabels.style.color = "rgb(0, 0, 0)"
            // No horizontal grid lines are drawn on this chart.
            yAxis.gridLineWidth = 0

            yAxis.labels = HILabels()
            if (hGraphModel.stackLabels.stackLabelsFormattingEnabled) {
                yAxis.stackLabels.formatter = HIFunction(hGraphModel.stackLabels.stackLabelsFormatter)
            }
            // This builder reads useYaxisLabel, a different flag from the showyAxisLabel the other
            // builders read.
            yAxis.labels.enabled = hGraphModel.yaxisModel.useYaxisLabel
            val yAxisArraylist = ArrayList<HIYAxis>()
            yAxisArraylist.add(yAxis)
            options.yAxis = yAxisArraylist

            // The legend is placed as a floating top-right box, but isEnabled = false turns it
            // off, so the placement has no visible effect.
            val legend = HILegend()
            legend.align = "right"
            legend.x = -30
            legend.verticalAlign = "top"
            legend.y = 25
            legend.floating = true
            legend.backgroundColor = HIColor.initWithName("white")
            legend.borderColor = HIColor.initWithHexValue("ccc")
            legend.borderWidth = 1
            legend.shadow = false
            legend.isEnabled = false
            options.legend = legend


            options.plotOptions = HIPlotOptions()

            options.plotOptions.column = HIColumn()
            // columnStacking is passed to Highcharts as the stacking mode; without a mode the
            // columns are drawn side by side.
            options.plotOptions.column.stacking =
                hGraphModel.columnModel.columnStacking

            options.plotOptions.series = HISeries()
            options.plotOptions.series.animation = HIAnimationOptionsObject()
            // The animation length comes from hGraphModel.animationDuration instead of the fixed
            // 200 ms used by the other builders.
            options.plotOptions.series.animation.duration = hGraphModel.animationDuration

            // An empty stackedColumns list leaves options.series unset, so the chart draws axes
            // only.
            if (hGraphModel.columnModel.stackedColumns.size > 0) {
                var seriesArray = ArrayList<HISeries>()
                for (data in hGraphModel.columnModel.stackedColumns) {
                    var series = HISeries()
                    // The HISeries assigned first is replaced at once by an HIColumn; the variable
                    // stays typed as HISeries.
                    series = HIColumn()
                    series.name = data.columnName
                    series.color = data.columnStackColor
                    series.data = data.data
                    seriesArray.add(series)
                }
                options.series = ArrayList(seriesArray)
            }


            // Plot lines are added after the axis was first attached; this works because both y
            // axis lists hold the same yAxis object.
            val yAxisPlotLines = ArrayList<Any?>()
            if (hGraphModel.plotLineModel.usePlotLineAvgY) {
                val plotLine1 = HIPlotLines()
                plotLine1.label = HILabel()
                plotLine1.dashStyle = "shortdash"
                plotLine1.color = hGraphModel.plotLineModel.plotLineAvgColor
                plotLine1.value = hGraphModel.plotLineModel.plotLineAvgY
                plotLine1.label.text = hGraphModel.plotLineModel.plotLineAvgText
                plotLine1.label.align = hGraphModel.plotLineModel.plotLineAvgAlignment
                plotLine1.zIndex = 5
                val hiCSSObjectline1 = HICSSObject()
                hiCSSObjectline1.fontFamily = "Arial"
                hiCSSObjectline1.fontSize = "10px"
                hiCSSObjectline1.color = hGraphModel.plotLineModel.plotLineAvgTextColor
                plotLine1.label.style = hiCSSObjectline1
                yAxisPlotLines.add(plotLine1)
            }
            if (yAxisPlotLines.size > 0) {
                yAxis.setPlotLines(yAxisPlotLines)
            }
            // Reassigning puts the same yAxis, now carrying its plot lines, into a new one-element
            // list.
            options.yAxis = object : ArrayList<HIYAxis>() {
                init {
                    add(yAxis)
                }
            }

            return options
        }

        /**
         * Builds a horizontal bar chart whose points come from barKeyMapsList and are coloured one
         * by one from colorData. Category labels are split into two coloured lines by a JavaScript
         * formatter. The tooltip is turned off and bars are a fixed 30 px thick. When data labels
         * are on, they show each point's data field unless a custom formatter replaces it.
         */
        fun barGraph(
            xAxisData: ArrayList<*>,
            axisData: ArrayList<*>,
            hGraphModel: HChartGraphModel,
            colorData: ArrayList<*>,
            barKeyMapsList: ArrayList<*>
        ): HIOptions {

            val options = HIOptions()

            val chart = HIChart()
            chart.setMarginRight(hGraphModel.chartMarginRight)
            val oo =
                HIGradient(0.0f, 0.0f, 0.0f, 1.0f)

            val plots = LinkedList<HIStop>(
            )
            // Both gradient stops are white, giving a solid white background as in columnGraph.
            plots.add(HIStop(0.0f, HIColor.initWithRGB(255, 255, 255)))
            plots.add(HIStop(1.0f, HIColor.initWithRGB(255, 255, 255)))
            chart.setBackgroundColor(HIColor.initWithLinearGradient(oo, plots))
            chart.setBorderRadius(6)
            chart.type = "bar"

            options.chart = chart

            val exporting = HIExporting()
            exporting.isEnabled = false
            options.exporting = exporting

        // The title is set to empty text, so no chart title is drawn.
        options.title= HITitle()
            options.title.text = ""

            val credits = HICredits()
            credits.isEnabled = true
            credits.text = ""
            options.credits = credits

            val xAxis = HIXAxis()
            xAxis.lineColor = HIColor.initWithRGBA(0, 0, 0, 0.3)
            xAxis.labels = HILabels()
            xAxis.labels.enabled = true

            val labelStyle = HICSSObject()
            labelStyle.color = "rgb(0, 0, 0)"
            labelStyle.fontSize = "10px"
            labelStyle.fontFamily = "Arial"
            labelStyle.whiteSpace = "nowrap"
            xAxis.labels.style = labelStyle

            xAxis.labels.rotation = 0
            // step 1 draws a label for every category.
            xAxis.labels.step = 1
            if (hGraphModel.xaxisModel.useTitle) {
                xAxis.title = HITitle()
                xAxis.title.text = hGraphModel.xaxisModel.title
            }
            // Every category must contain "---": for one that does not, split('---')[1] is
            // undefined in JavaScript and the second label line reads "undefined".
            xAxis.categories = xAxisData
            // Categories are "<top line>---<bottom line>"; shown as two lines in different colours
            xAxis.labels.formatter =
                HIFunction("function() { return '<span style=\"fill: #000000;\">' + this.value.split('---')[0] + '</span><br><span style=\"fill: #808080;\">' + this.value.split('---')[1] + '</span>'; }")
        // Disabling labels leaves the formatter in place; it just is not shown.
        if (!hGraphModel.xaxisModel.showxAxisLabel) {
            xAxis.labels.enabled=false
        }
            options.xAxis = object : ArrayList<HIXAxis>() {
                init {
                    add(xAxis)
                }
            }

            val tooltip = HITooltip()
            tooltip.shared = true
            // The shared tooltip is configured, but isEnabled = false keeps it from appearing.
            tooltip.isEnabled = false
            tooltip.valueSuffix = hGraphModel.tooltipModel.tooltipSufffix
            tooltip.headerFormat = hGraphModel.tooltipModel.tooltipHeaderFormat
            options.tooltip = tooltip


            val yAxis = HIYAxis()
            yAxis.lineWidth = 1
            yAxis.gridLineWidth = 0
            // Alpha 0 makes the y-axis line invisible despite its width of 1.
            yAxis.lineColor = HIColor.initWithRGBA(0, 0, 0, 0.0000000)
            yAxis.labels = HILabels()
            val labelStyle2 = HICSSObject()
            labelStyle2.color = "rgb(0, 0, 0)"
            labelStyle2.fontSize = "10px"
            labelStyle2.fontFamily = "Arial"
            yAxis.labels.style = labelStyle2
            yAxis.labels.x = -5
            yAxis.title = HITitle()
            yAxis.title.text = ""

            if (!hGraphModel.yaxisModel.showyAxisLabel) {
                yAxis.labels.enabled = false
            }
            options.yAxis = object : ArrayList<HIYAxis>() {
                init {
                    add(yAxis)
                }
            }

            val bar = HIBar()

            // The per-series tooltip has a blank header and suffix; it does not show while the
            // chart tooltip is disabled.
            bar.tooltip = HITooltip()
            bar.tooltip.headerFormat = ""
            bar.tooltip.valueSuffix = ""
            bar.showInLegend = false
            // The default label formatter reads this.point.data, so each point entry needs a data
            // field for those labels to show text.
            bar.data = barKeyMapsList
            bar.name = ""
            bar.marker = HIMarker()
            bar.marker.setEnabled(false)
            bar.connectNulls = false
            bar.connectEnds = false
            bar.colors = colorData
            // With colorByPoint, bar i takes the colour at position i of colorData, and Highcharts
            // cycles the list when there are more bars than colours.
            bar.setColorByPoint(true)

            // A fixed 30 px bar thickness, whatever the number of bars or the chart height.
            bar.pointWidth = 30

            if (hGraphModel.dataLables.useDatalabel) {
                val labelsVales = HIDataLabels()
                labelsVales.isEnabled = true
                labelsVales.isAlternate = true
                labelsVales.align = "left"
                // This default text is replaced when useDatalabelFormatter is set.
                labelsVales.formatter = HIFunction("function() { return this.point.data }")
                if (hGraphModel.dataLables.useDatalabelFormatter) {
                    labelsVales.formatter = HIFunction(hGraphModel.dataLables.dataLabelFormatter)
                }
                bar.dataLabels = object : ArrayList<HIDataLabels>() {
                    init {
                        add(labelsVales)
                    }
                }

            }

            options.series = object : ArrayList<HISeries>() {
                init {
                    add(bar)
                }
            }

            options.plotOptions = HIPlotOptions()
            options.plotOptions.series = HISeries()
            options.plotOptions.series.animation = HIAnimationOptionsObject()
            options.plotOptions.series.animation.duration = 200
            return options
        }


        /**
         * Builds a scatter chart that colours each value by the range it falls in. axisData is
         * split into five position-aligned series, one per range, each with its own fixed colour
         * and the shared marker radius. Categories come from xAxisData. The tooltip body is blank,
         * so only the header and suffix show. The y-axis limits, tick interval and average line
         * follow the model.
         */
        fun scatteredGraph(
            xAxisData: ArrayList<*>,
            axisData: ArrayList<*>,
            hGraphModel: HChartGraphModel
        ): HIOptions {
            val options = HIOptions()

            val chart = HIChart()
            chart.setMarginRight(hGraphModel.chartMarginRight)
            val oo =
                HIGradient(0.0f, 0.0f, 0.0f, 1.0f)

            val plots = LinkedList<HIStop>(
            )
            plots.add(HIStop(0.0f, HIColor.initWithRGB(255, 255, 255)))
            plots.add(HIStop(1.0f, HIColor.initWithRGB(255, 255, 255)))
            chart.setBackgroundColor(HIColor.initWithLinearGradient(oo, plots))
            chart.setBorderRadius(6)
            chart.type = "scatter"

            options.chart = chart


            val exporting = HIExporting()
            exporting.isEnabled = false
            options.exporting = exporting

            options.title = HITitle()
            options.title.text = ""

            val xAxis = HIXAxis()
            xAxis.lineColor = HIColor.initWithRGBA(0, 0, 0, 0.3)
            xAxis.labels = HILabels()
            xAxis.labels.enabled = true

            val labelStyle = HICSSObject()
            labelStyle.color = "rgb(0, 0, 0)"
            labelStyle.fontSize = "10px"
            labelStyle.fontFamily = "Arial"

            xAxis.labels.style = labelStyle

            xAxis.labels.rotation = 0
            // step 1 draws a label for every category.
            xAxis.labels.step = 1

            if (hGraphModel.xaxisModel.useTitle) {
                xAxis.title = HITitle()
                xAxis.title.text = hGraphModel.xaxisModel.title
            }
            // Categories are a copy of xAxisData, so later changes to the caller's list do not
            // alter the chart.
            xAxis.categories = ArrayList(xAxisData)

            if (!hGraphModel.xaxisModel.showxAxisLabel) {
                xAxis.labels.enabled = false
            }
            options.xAxis = object : ArrayList<HIXAxis>() {
                init {
                    add(xAxis)
                }
            }

            val tooltip = HITooltip()
            tooltip.shared = true
            tooltip.isEnabled = true
            tooltip.valueSuffix = hGraphModel.tooltipModel.tooltipSufffix
            tooltip.headerFormat = hGraphModel.tooltipModel.tooltipHeaderFormat

            // An empty pointFormat leaves only the header from tooltipHeaderFormat in the tooltip.
            tooltip.pointFormat = ""
            options.tooltip = tooltip


            val yAxis = HIYAxis()
            yAxis.lineWidth = 1
            // No grid lines, and an invisible y-axis line because its colour has alpha 0.
            yAxis.gridLineWidth = 0
            yAxis.lineColor = HIColor.initWithRGBA(0, 0, 0, 0.000000)
            yAxis.labels = HILabels()
            val labelStyle2 = HICSSObject()
            labelStyle2.color = "rgb(0, 0, 0)"
            labelStyle2.fontSize = "10px"
            labelStyle2.fontFamily = "Arial"
            yAxis.labels.style = labelStyle2
            yAxis.labels.x = -5
            yAxis.title = HITitle()
            yAxis.title.text = ""

            val yAxisPlotLines = ArrayList<Any?>()

            if (hGraphModel.plotLineModel.usePlotLineAvgY) {
                val plotLine1 = HIPlotLines()
                plotLine1.label = HILabel()
                plotLine1.dashStyle = "shortdash"
                plotLine1.color = hGraphModel.plotLineModel.plotLineAvgColor
                plotLine1.value = hGraphModel.plotLineModel.plotLineAvgY
                plotLine1.label.text = hGraphModel.plotLineModel.plotLineAvgText
                plotLine1.label.align = hGraphModel.plotLineModel.plotLineAvgAlignment
                plotLine1.zIndex = 5
                val hiCSSObjectline1 = HICSSObject()
                hiCSSObjectline1.fontFamily = "Arial"
                hiCSSObjectline1.fontSize = "10px"
                hiCSSObjectline1.color = hGraphModel.plotLineModel.plotLineAvgTextColor
                plotLine1.label.style = hiCSSObjectline1
                yAxisPlotLines.add(plotLine1)
            }
            if (yAxisPlotLines.size > 0) {
                yAxis.setPlotLines(yAxisPlotLines)
            }

            if (!hGraphModel.yaxisModel.showyAxisLabel) {
                yAxis.labels.enabled = false
            }
            // The tick interval, minimum and maximum are applied whether or not y labels are
            // shown.
            if (hGraphModel.yaxisModel.useyAxisTickInterval) {
                yAxis.tickInterval = hGraphModel.yaxisModel.yAxisTickInterval
            }
            if (hGraphModel.yaxisModel.useYaxisMinimum) {
                yAxis.min = hGraphModel.yaxisModel.yAxisMinimum
            }
            if (hGraphModel.yaxisModel.useYAxisMaximum) {
                yAxis.max = hGraphModel.yaxisModel.yAxisMaximum
            }
            options.yAxis = object : ArrayList<HIYAxis>() {
                init {
                    add(yAxis)
                }
            }

            val credits = HICredits()
            credits.isEnabled = true
            credits.text = ""
            options.credits = credits

            // Five position-aligned lists, one per range, in the order abc, asd, ase, asr, ass;
            // they become the data of bar1 to bar5.
            val abc: ArrayList<Any?> = arrayListOf()
            val asd: ArrayList<Any?> = arrayListOf()
            val ase: ArrayList<Any?> = arrayListOf()
            val asr: ArrayList<Any?> = arrayListOf()
            val ass: ArrayList<Any?> = arrayListOf()
            // Each value goes into the series of its range; the other series get a null at that position
            for (it in axisData) {
                // The cast throws ClassCastException for a non-Float entry such as a boxed Int or
                // Double. A null entry passes the cast but adds nothing to any list, so later
                // values move one position left against the categories.
                val secondArray = it as Float?
                if (secondArray != null) {
                    // Each value goes into the list for its range, and the other four lists get a
                    // null at the same index. This keeps all five lists the same length, so a
                    // value keeps its x position whichever series draws it. Each lower bound is
                    // inclusive: below 150, from 150 up to 160, from 160 up to 170, from 170 up to
                    // 180, and 180 or above. For example, 155f goes to asd and 185f goes to ass.
                    if (secondArray < 150) {
                        abc.add(secondArray);
                        asd.add(null)
                        ase.add(null)
                        asr.add(null)
                        ass.add(null)


                    } else if (150 <= secondArray && secondArray < 160) {
                        asd.add(secondArray)
                        abc.add(null)
                        ase.add(null)
                        asr.add(null)
                        ass.add(null)

                    } else if (160 <= secondArray && secondArray < 170) {
                        ase.add(secondArray)
                        asd.add(null)
                        abc.add(null)
                        asr.add(null)
                        ass.add(null)


                    } else if (170 <= secondArray && secondArray < 180) {
                        asr.add(secondArray)
                        ase.add(null)
                        asd.add(null)
                        abc.add(null)
                        ass.add(null)
                    } else if (180 <= secondArray) {
                        ass.add(secondArray)
                        ase.add(null)
                        asd.add(null)
                        abc.add(null)
                        asr.add(null)
                    }
                }
            }

            // Each of the five scatter series has the chart title as its name, stays out of the
            // legend, enables its own tooltip and uses circle markers of
            // scatterModel.circleRadius. Only the colour and data differ between them.
            val bar1 = HIScatter()
            bar1.showInLegend = false
            bar1.data = abc
            bar1.name = hGraphModel.hChartTitle
            bar1.color = HIColor.initWithRGB(255, 128, 0)
            bar1.marker = HIMarker()
            bar1.tooltip = HITooltip()
            bar1.tooltip.isEnabled = true
            bar1.marker.radius = hGraphModel.scatterModel.circleRadius
            bar1.marker.symbol = "circle"

            val bar2 = HIScatter()
            bar2.showInLegend = false
            bar2.data = asd
            bar2.name = hGraphModel.hChartTitle
            bar2.color = HIColor.initWithRGB(51, 51, 255)
            bar2.marker = HIMarker()
            bar2.marker.radius = hGraphModel.scatterModel.circleRadius
            bar2.marker.symbol = "circle"
            bar2.tooltip = HITooltip()
            bar2.tooltip.isEnabled = true

            val bar3 = HIScatter()
            bar3.showInLegend = false
            bar3.data = ase
            bar3.name = hGraphModel.hChartTitle
            bar3.color = HIColor.initWithRGB(51, 255, 51)
            bar3.marker = HIMarker()
            bar3.marker.radius = hGraphModel.scatterModel.circleRadius
            bar3.marker.symbol = "circle"
            bar3.tooltip = HITooltip()
            bar3.tooltip.isEnabled = true

            val bar4 = HIScatter()
            bar4.showInLegend = false
            bar4.data = asr
            bar4.name = hGraphModel.hChartTitle
            bar4.color = HIColor.initWithRGB(255, 0, 0)
            bar4.marker = HIMarker()
            bar4.marker.radius = hGraphModel.scatterModel.circleRadius
            bar4.marker.symbol = "circle"
            bar4.tooltip = HITooltip()
            bar4.tooltip.isEnabled = true

            val bar5 = HIScatter()
            bar5.showInLegend = false
            bar5.data = ass
            bar5.name = hGraphModel.hChartTitle
            bar5.color = HIColor.initWithRGB(255, 102, 255)
            bar5.marker = HIMarker()
            bar5.marker.radius = hGraphModel.scatterModel.circleRadius
            bar5.marker.symbol = "circle"
            bar5.tooltip = HITooltip()
            bar5.tooltip.isEnabled = true

            // The series order matches the range order of the lists, lowest range first.
            options.series = arrayListOf<Any?>(bar1, bar2, bar3, bar4, bar5)
            options.plotOptions = HIPlotOptions()
            options.plotOptions.series = HISeries()
            options.plotOptions.series.animation = HIAnimationOptionsObject()
            options.plotOptions.series.animation.duration = 200


            return options
        }


        /**
         * Builds a single spline chart with optional dashed min and max reference lines. Each line
         * has its own colour, label text, label colour and optional vertical label offset. The y
         * axis takes min, max, tick interval, tick amount and label step from the model. Nulls in
         * axisData are bridged because connectNulls is true.
         */
        fun splineGraphGlucode(xAxisData: ArrayList<Any?>, axisData: ArrayList<Any?>, hGraphModel: HChartGraphModel): HIOptions {

            val options = HIOptions()

            val chart = HIChart()
            chart.setBorderRadius(6.0)
            chart.setMarginRight(hGraphModel.chartMarginRight)
            chart.type = "spline"
            options.chart = chart

            val credits = HICredits()
            credits.isEnabled = true
            credits.text = ""
            options.credits = credits

            val exporting = HIExporting()
            exporting.isEnabled = false
            options.exporting = exporting

            val title = HITitle()
            title.text = hGraphModel.hChartTitle
            title.align = "left"

            val titleStyle = HICSSObject()
            titleStyle.fontFamily = "Arial"
            titleStyle.fontSize = "16px"
            titleStyle.fontWeight = "bold"
            titleStyle.color = "rgba(64, 64, 64)"
            title.style = titleStyle
            title.y = 16
            options.title = title

            val subtitle = HISubtitle()
            subtitle.text = hGraphModel.hChartSubTitle
            options.subtitle = subtitle

            val xAxis = HIXAxis()

            xAxis.tickColor = HIColor.initWithRGBA(255, 0, 0, 0.9)
            xAxis.lineColor = HIColor.initWithRGBA(64, 64, 64, 1.0)
            xAxis.labels = HILabels()
            val labelStyle = HICSSObject()
            labelStyle.color = "rgb(64, 64, 64)"
            labelStyle.fontSize = "9px"
            labelStyle.fontFamily = "Arial"
            labelStyle.whiteSpace = "nowrap"

            xAxis.labels.style = labelStyle
            xAxis.labels.rotation = 0
            if (hGraphModel.xaxisModel.useTitle) {
                xAxis.title = HITitle()
                xAxis.title.text = hGraphModel.xaxisModel.title
            }

            xAxis.labels.step = hGraphModel.xaxisModel.xAxisStep

            xAxis.categories = xAxisData
            options.xAxis = object : ArrayList<HIXAxis>() {
                init {
                    add(xAxis)
                }
            }


            val yAxis = HIYAxis()

            yAxis.lineColor = HIColor.initWithRGBA(255, 255, 255, 0.6)
            yAxis.labels = HILabels()
            val labelStyleForYaxis = HICSSObject()
            labelStyleForYaxis.color = "rgb(64, 64, 64)"
            labelStyleForYaxis.fontFamily = "Arial"
            labelStyleForYaxis.fontSize = "9px"
            yAxis.labels.style = labelStyleForYaxis

            yAxis.labels.x = -10
            // The y-label step comes from the model on every call; no flag guards it.
            yAxis.labels.step = hGraphModel.yaxisModel.yAxisStep
            yAxis.gridLineWidth = 1
            if (hGraphModel.yaxisModel.useYaxisMinimum) {
                yAxis.min = hGraphModel.yaxisModel.yAxisMinimum
            }
            if (hGraphModel.yaxisModel.useYAxisMaximum) {
                yAxis.max = hGraphModel.yaxisModel.yAxisMaximum
            }
            if (hGraphModel.yaxisModel.useyAxisTickInterval) {
                yAxis.tickInterval = hGraphModel.yaxisModel.yAxisTickInterval
            }
            // tickAmount asks Highcharts for a fixed number of y ticks; it is set only when
            // useyAxisTickAmount is true.
            if (hGraphModel.yaxisModel.useyAxisTickAmount) {
                yAxis.tickAmount = hGraphModel.yaxisModel.yAxisTickAmount
            }

            yAxis.title = HITitle()
            // The y-axis title is either the model's text or blank, so the library default title
            // never shows.
            if (hGraphModel.yaxisModel.useTitle) {
                yAxis.title.text = hGraphModel.yaxisModel.title
            } else {
                yAxis.title.text = ""
            }
            val yAxisPlotLines = ArrayList<Any?>()
            // The min line is 2 px wide and dashed. Its label is moved vertically by plotLineMinY
            // only when usePlotLineMinY is set.
            if (hGraphModel.plotLineModel.showPlotLinesMin) {
                val aa = HIPlotLines()
                aa.dashStyle = "shortdash"
                aa.width = 2
                aa.color = hGraphModel.plotLineModel.plotLineMinColor
                aa.value = hGraphModel.plotLineModel.plotLineMin
                aa.label = HILabel()
                aa.label.text = hGraphModel.plotLineModel.plotLinesMinText
                if (hGraphModel.plotLineModel.usePlotLineMinY) {
                    aa.label.y = hGraphModel.plotLineModel.plotLineMinY
                }
                val hiCSSObject1 = HICSSObject()
                hiCSSObject1.fontFamily = "Arial"
                hiCSSObject1.fontSize = "10px"
                hiCSSObject1.color = hGraphModel.plotLineModel.plotLineMinTextColor
                aa.label.style = hiCSSObject1
                yAxisPlotLines.add(aa)
            }
            // The max line mirrors the min line, with its own colour, text and optional label
            // offset.
            if (hGraphModel.plotLineModel.showPlotLinesMax) {
                val bb = HIPlotLines()
                bb.dashStyle = "shortdash"
                bb.width = 2
                bb.color = hGraphModel.plotLineModel.plotLineMaxColor
                bb.value = hGraphModel.plotLineModel.plotLineMax
                bb.label = HILabel()
                if (hGraphModel.plotLineModel.usePlotLineMaxY) {
                    bb.label.y = hGraphModel.plotLineModel.plotLineMaxY
                }
                bb.label.text = hGraphModel.plotLineModel.plotLinesMaxText
                val hiCSSObject1 = HICSSObject()
                hiCSSObject1.fontFamily = "Arial"
                hiCSSObject1.fontSize = "10px"
                hiCSSObject1.color = hGraphModel.plotLineModel.plotLineMaxTextColor
                bb.label.style = hiCSSObject1
                yAxisPlotLines.add(bb)
            }
            if (yAxisPlotLines.size > 0) {
                yAxis.setPlotLines(yAxisPlotLines)
            }
            options.yAxis = object : ArrayList<HIYAxis>() {
                init {
                    add(yAxis)
                }
            }

            // The tooltip is configured whatever tooltipEnabled holds. headerFormat is set after
            // the tooltip is attached, which still takes effect because options holds the same
            // object.
            val tooltip = HITooltip()
            tooltip.shared = true
            tooltip.valueSuffix = hGraphModel.tooltipModel.tooltipSufffix
            options.tooltip = tooltip
            tooltip.headerFormat = hGraphModel.tooltipModel.tooltipHeaderFormat

            val spline1 = HISpline()

            spline1.lineWidth = 2
            spline1.isVisible = true
            spline1.showInLegend = false
            spline1.data = axisData
            spline1.connectNulls = true
            // The line colour comes from splineModel.splineColor; no zones are applied in this
            // builder.
            spline1.color = hGraphModel.splineModel.splineColor
            spline1.name = hGraphModel.hChartTitle
            // Data labels show the plain values, since no formatter is set on them.
            if (hGraphModel.splineModel.useSplineDataLabel) {
                val splineDataLables = HIDataLabels()
                splineDataLables.isEnabled = true
                splineDataLables.isAlternate = true
                spline1.dataLabels = object : ArrayList<HIDataLabels>() {
                    init {
                        add(splineDataLables)
                    }
                }
            }

            options.series = object : ArrayList<HISeries>() {
                init {
                    add(spline1)
                }
            }

            options.plotOptions = HIPlotOptions()
            options.plotOptions.series = HISeries()
            options.plotOptions.series.animation = HIAnimationOptionsObject()
            options.plotOptions.series.animation.duration = 200
            return options
        }


        /**
         * Appends chart categories to xAxisdata and y values to axisData for one period, chosen by
         * freqType: 1 for one value per data point with hour labels, 2 for seven days, 3 for up to
         * six buckets labelled st1_w to st6_w, 4 for twelve months. Any other value adds nothing.
         * Both lists are only appended to, so any existing contents stay in front. Skippable
         * entries become null in axisData, which the charts show as gaps or bridge.
         */
        fun setAxisValueFormatter(
            activity: Context,
            freqType: Int,
            xAxisdata: ArrayList<in String>, dataPointModels: ArrayList<*>,
            axisData: ArrayList<in Float?>,
            graphType: String = ""
        ) {
            // The cast is unchecked: an element of the wrong type throws ClassCastException only
            // when it is read as a DataPointModel.
            @Suppress("UNCHECKED_CAST") val dataPointModels = dataPointModels as ArrayList<DataPointModel>
            when (freqType) {

                // Adds one value per data point. Labels are added only for sizes 144, 96 and 24,
                // at indices 0, size/4, size/2, 3·size/4 and size−1, with "" elsewhere so each
                // label stays aligned with its value. For size 144 the labelled indices are 0, 36,
                // 72, 108 and 143. Any other size adds values but no labels, leaving xAxisdata
                // shorter than axisData.
                1 -> {
                    for ((index, key) in dataPointModels.withIndex()) {
                        // The same null-for-skippable rule as getaxisData, written inline.
                        if (key.isSkipAble) {
                            axisData.add(null)
                        } else {
                            axisData.add(key.key)
                        }

                        if (dataPointModels.size == 144) {
                            when (index) {
                                0 -> {
                                    xAxisdata.add("12".plus(" ${activity.getString(R.string.am_str)}"))
                                }
                                36 -> {
                                    xAxisdata.add("6".plus(" ${activity.getString(R.string.am_str)}"))
                                }
                                72 -> {
                                    xAxisdata.add("12".plus(" ${activity.getString(R.string.pm_str)}"))
                                }
                                108 -> {
                                    xAxisdata.add("6".plus(" ${activity.getString(R.string.pm_str)}"))
                                }
                                // The last index is labelled 12 with the AM string again, so both
                                // ends of the axis carry the same label.
                                143 -> {
                                    xAxisdata.add("12".plus(" ${activity.getString(R.string.am_str)}"))
                                }
                                else -> {
                                    xAxisdata.add("")
                                }
                            }
                        } else if (dataPointModels.size == 96) {
                            when (index) {
                                0 -> {
                                    xAxisdata.add("12".plus(" ${activity.getString(R.string.am_str)}"))
                                }
                                24 -> {
                                    xAxisdata.add("6".plus(" ${activity.getString(R.string.am_str)}"))
                                }
                                48 -> {
                                    xAxisdata.add("12".plus(" ${activity.getString(R.string.pm_str)}"))
                                }
                                72 -> {
                                    xAxisdata.add("6".plus(" ${activity.getString(R.string.pm_str)}"))
                                }
                                95 -> {
                                    xAxisdata.add("12".plus(" ${activity.getString(R.string.am_str)}"))
                                }
                                else -> {
                                    xAxisdata.add("")
                                }
                            }
                        } else if (dataPointModels.size == 24) {
                            when (index) {
                                0 -> {
                                    xAxisdata.add("12".plus(" ${activity.getString(R.string.am_str)}"))
                                }
                                6 -> {
                                    xAxisdata.add("6".plus(" ${activity.getString(R.string.am_str)}"))
                                }
                                12 -> {
                                    xAxisdata.add("12".plus(" ${activity.getString(R.string.pm_str)}"))
                                }
                                18 -> {
                                    xAxisdata.add("6".plus(" ${activity.getString(R.string.pm_str)}"))
                                }
                                23 -> {
                                    xAxisdata.add("12".plus(" ${activity.getString(R.string.am_str)}"))
                                }
                                else -> {
                                    xAxisdata.add("")
                                }
                            }
                        }
                    }
                }

                2 -> {
                    // CommonMethods.getPreferences is called with "Monday" and 1; only an Int
                    // result is mapped through CommonMethods.getStartWeek, and any other result
                    // gives 0.
                    val weekOfDay = CommonMethods.getPreferences(
                        activity, "Monday",
                        1
                    )
                    val startWeekDay = if (weekOfDay is Int) CommonMethods.getStartWeek(weekOfDay) else 0
                    // The Calendar day constants run from SUNDAY = 1 to SATURDAY = 7, so 0 or any
                    // other value matches no branch and nothing is added. Each branch labels seven
                    // points from the string array named for that day and reads dataPointModels[0]
                    // to [6], so at least seven entries are needed.
                    when (startWeekDay) {
                        Calendar.SUNDAY -> {
                            for (i in 0..6) {
                                // getStringArray is called again on every pass of the loop; each
                                // call reads the array from resources.
                                xAxisdata.add(activity.resources.getStringArray(R.array.SunWeek)[i])
                                axisData.add(getaxisData(dataPointModels[i]))
                            }
                        }
                        Calendar.MONDAY -> {
                            for (i in 0..6) {
                                xAxisdata.add(activity.resources.getStringArray(R.array.MonWeek)[i])
                                axisData.add(getaxisData(dataPointModels[i]))
                            }
                        }
                        Calendar.TUESDAY -> {
                            for (i in 0..6) {
                                xAxisdata.add(activity.resources.getStringArray(R.array.TueWeek)[i])
                                axisData.add(getaxisData(dataPointModels[i]))
                            }
                        }
                        Calendar.WEDNESDAY -> {
                            for (i in 0..6) {
                                xAxisdata.add(activity.resources.getStringArray(R.array.WedWeek)[i])
                                axisData.add(getaxisData(dataPointModels[i]))
                            }
                        }
                        Calendar.THURSDAY -> {
                            for (i in 0..6) {
                                xAxisdata.add(activity.resources.getStringArray(R.array.ThuWeek)[i])
                                axisData.add(getaxisData(dataPointModels[i]))
                            }
                        }
                        Calendar.FRIDAY -> {
                            for (i in 0..6) {
                                xAxisdata.add(activity.resources.getStringArray(R.array.FriWeek)[i])
                                axisData.add(getaxisData(dataPointModels[i]))
                            }
                        }
                        Calendar.SATURDAY -> {
                            for (i in 0..6) {
                                xAxisdata.add(activity.resources.getStringArray(R.array.SatWeek)[i])
                                axisData.add(getaxisData(dataPointModels[i]))
                            }
                        }

                    }
                }

                3 -> {
                    // An exact, case-sensitive match, unlike spline(), which ignores case.
                    if (graphType == "Sleep") {
                        // For Sleep only labels are added, no values: 24 entries give six labels,
                        // 20 give five, and any other size gives four.
                        when (dataPointModels.size) {
                            24 -> {
                                xAxisdata.add(activity.getString(R.string.st1_w))
                                xAxisdata.add(activity.getString(R.string.st2_w))
                                xAxisdata.add(activity.getString(R.string.st3_w))
                                xAxisdata.add(activity.getString(R.string.st4_w))
                                xAxisdata.add(activity.getString(R.string.st5_w))
                                xAxisdata.add(activity.getString(R.string.st6_w))
                            }
                            20 -> {
                                xAxisdata.add(activity.getString(R.string.st1_w))
                                xAxisdata.add(activity.getString(R.string.st2_w))
                                xAxisdata.add(activity.getString(R.string.st3_w))
                                xAxisdata.add(activity.getString(R.string.st4_w))
                                xAxisdata.add(activity.getString(R.string.st5_w))
                            }
                            else -> {
                                xAxisdata.add(activity.getString(R.string.st1_w))
                                xAxisdata.add(activity.getString(R.string.st2_w))
                                xAxisdata.add(activity.getString(R.string.st3_w))
                                xAxisdata.add(activity.getString(R.string.st4_w))
                            }
                        }
                    } else {
                        // Needs at least four entries, or dataPointModels[3] throws
                        // IndexOutOfBoundsException.
                        xAxisdata.add(activity.getString(R.string.st1_w))
                        axisData.add(getaxisData(dataPointModels[0]))

                        xAxisdata.add(activity.getString(R.string.st2_w))
                        axisData.add(getaxisData(dataPointModels[1]))

                        xAxisdata.add(activity.getString(R.string.st3_w))
                        axisData.add(getaxisData(dataPointModels[2]))

                        xAxisdata.add(activity.getString(R.string.st4_w))
                        axisData.add(getaxisData(dataPointModels[3]))
                        // A fifth bucket is added for five or more entries, but the sixth only
                        // when there are exactly six, so seven or more entries still give five
                        // buckets.
                        if (dataPointModels.size >= 5) {
                            xAxisdata.add(activity.getString(R.string.st5_w))
                            axisData.add(getaxisData(dataPointModels[4]))
                        }
                        if (dataPointModels.size == 6) {
                            xAxisdata.add(activity.getString(R.string.st6_w))
                            axisData.add(getaxisData(dataPointModels[5]))
                        }
                    }
                }
                // Labels come from monthArray, and the first twelve entries are read, so at least
                // twelve are needed.
                4 -> {
                    for (i in 0..11) {
                        xAxisdata.add(activity.resources.getStringArray(R.array.monthArray)[i])
                        axisData.add(getaxisData(dataPointModels[i]))
                    }
                }
                else -> {
                }
            }
        }

        /**
         * Always uses the MonWeek labels and the first seven entries, whatever week start
         * setAxisValueFormatter would read from the preferences. Fewer than seven entries throw
         * IndexOutOfBoundsException.
         */
        fun setAxisValueDateFormatter(
            activity: Context,
            xAxisdata: ArrayList<in String>,
            dataPointModels: ArrayList<*>,
            axisData: ArrayList<in Float?>
        ) {
            @Suppress("UNCHECKED_CAST") val dataPointModels = dataPointModels as ArrayList<DataPointModel>
            for (i in 0..6) {
                xAxisdata.add(activity.resources.getStringArray(R.array.MonWeek)[i])
                axisData.add(getaxisData(dataPointModels[i]))
            }
        }

        /**
         * Maps a point to its chart value: null for a skippable point, so a series with
         * connectNulls false shows a gap, otherwise the point's key.
         */
        fun getaxisData(dataPointModel: DataPointModel): Float? {
            if (dataPointModel.isSkipAble) {
                return null
            }
            return dataPointModel.key
        }

        /**
         * Returns the largest key plus nRange as headroom above the data. Skippable points are
         * counted too. An empty list throws IndexOutOfBoundsException at get(0). Keys 3, 8 and 5
         * with nRange 2 give 10.
         */
        fun findMax(dataPointModels: ArrayList<DataPointModel>, nRange: Float): Float {
            var maxValue = dataPointModels.get(0).key
            for (data in dataPointModels) {
                if (data.key > maxValue) {
                    maxValue = data.key
                }
            }
            return maxValue + nRange
        }

        /**
         * Starts from findMax's result, then takes the smallest key that is at least 1, so keys
         * below 1 are ignored. nRange is subtracted only when the result stays above zero. Keys 0,
         * 4, 9 with nRange 2: the start is 11, the smallest qualifying key is 4, and 2 is
         * returned. Keys 1, 9: 1 is not above 2, so 1 is returned. If no key reaches 1, the start
         * is kept and reduced by nRange, giving back the largest key when it is positive.
         */
        fun findMinimum(dataPointModels: ArrayList<DataPointModel>, nRange: Float): Float {
            var minValue = findMax(dataPointModels, nRange)
            for (data in dataPointModels) {
                if (data.key < minValue && data.key >= 1) {
                    minValue = data.key
                }
            }
            return if (minValue > nRange) minValue - nRange else minValue
        }

        /**
         * The largest key with no headroom, skippable points included; an empty list throws
         * IndexOutOfBoundsException.
         */
        fun findMaxValue(dataPointModels: ArrayList<DataPointModel>): Float {
            var maxValue = dataPointModels.get(0).key
            for (data in dataPointModels) {
                if (data.key > maxValue) {
                    maxValue = data.key
                }
            }
            return maxValue
        }

        /**
         * Rounds the magnitude up to the next multiple of 5 × 10^(d − 2), or 0.5 when d is 1,
         * where d is the length of the integer part printed as text. 1234.0 has d = 4 and becomes
         * 500 × ceil(2.468) = 1500; 7.2 becomes 0.5 × ceil(14.4) = 7.5; 0.3 prints as "0", so d =
         * 1 and it becomes 0.5. Values of nine or more digits are returned unchanged.
         */
        fun roundValue(value: Float): Float {
            // A negative value's minus sign counts as a character, and abs drops the sign below,
            // so -42 has d = 3 and gives 50.
            val valueIntegerPart = value.toLong().toString().length
            return if (valueIntegerPart == 8) {
                (5000000 * ceil(abs(value / 5000000))).toFloat()
            } else if (valueIntegerPart == 7) {
                (500000 * ceil(abs(value / 500000))).toFloat()
            } else if (valueIntegerPart == 6) {
                (50000 * ceil(abs(value / 50000))).toFloat()
            } else if (valueIntegerPart == 5) {
                (5000 * ceil(abs(value / 5000))).toFloat()
            } else if (valueIntegerPart == 4) {
                (500 * ceil(abs(value / 500))).toFloat()
            } else if (valueIntegerPart == 3) {
                (50 * ceil(abs(value / 50))).toFloat()
            } else if (valueIntegerPart == 2) {
                (5 * ceil(abs(value / 5))).toFloat()
            } else if (valueIntegerPart == 1) {
                (.5 * ceil(abs(value / .5))).toFloat()
            } else {
                value
            }
        }

        /**
         * Returns the smallest key, including skippable points and zeros, unlike findMinimum,
         * which skips keys below 1 and subtracts nRange. An empty list throws
         * IndexOutOfBoundsException.
         */
        fun findMinimumValue(dataPointModels: ArrayList<DataPointModel>): Float {
            var maxValue = dataPointModels.get(0).key
            for (data in dataPointModels) {
                if (data.key < maxValue) {
                    maxValue = data.key
                }
            }
            return maxValue
        }

    }
}
