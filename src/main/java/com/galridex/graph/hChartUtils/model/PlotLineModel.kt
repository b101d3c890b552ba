/*
 * Holds settings for a chart's minimum, maximum and average plot lines: values, show flags, label
 * text, line and text colours, y positions and average-label alignment. All fields are mutable,
 * and the members below only forward reads and writes to the constructor properties, so either
 * name changes the same state.
 */
package com.galridex.graph.hChartUtils.model

import com.highsoft.highcharts.common.HIColor

/**
 * With the defaults, every show and use flag is false, the min line is green, the max line is red
 * and the average line is black.
 */
data class PlotLineModel(
    var plotLineMin: Float = 0f,
    var plotLineMax: Float = 0f,
    var showPlotLinesMin: Boolean = false,
    var showPlotLinesMax: Boolean = false,
    var plotLinesMinText: String = "",
    var plotLinesMaxText: String = "",
    var plotLineMinColor: HIColor = HIColor.initWithRGB(0, 255, 0),
    var plotLineMaxColor: HIColor = HIColor.initWithRGB(255, 0, 0),
    var plotLineMinY: Float= 0f,
    var plotLineMaxY: Float= 0f,
    var usePlotLineMinY: Boolean= false,
    var usePlotLineMaxY: Boolean= false,
    var plotLineMinTextColor: String = "rgb(0, 0, 0)",
    var plotLineMaxTextColor: String = "rgb(0, 0, 0)",
    var usePlotLineAvgY: Boolean= false,
    var plotLineAvgTextColor: String = "rgb(0, 0, 0)",
    var plotLineAvgColor: HIColor= HIColor.initWithRGB(0, 0, 0),
    var plotLineAvgY: Float= 0f,
    var plotLineAvgText: String = "rgb(0, 0, 0)",
    var plotLineAvgAlignment: String = "right",
) {
    // Bean-style names that HChartGraphsHelper uses for the fields above.
    var isShowPlotLinesMin: Boolean
        get() = showPlotLinesMin
        /**
         * Without this JvmName the setter would compile to setShowPlotLinesMin, which clashes with
         * the generated setter of showPlotLinesMin.
         */
        @JvmName("setIsShowPlotLinesMin") set(value) { showPlotLinesMin = value }
    var isShowPlotLinesMax: Boolean
        get() = showPlotLinesMax
        @JvmName("setIsShowPlotLinesMax") set(value) { showPlotLinesMax = value }
    var isUsePlotLineMinY: Boolean
        get() = usePlotLineMinY
        @JvmName("setIsUsePlotLineMinY") set(value) { usePlotLineMinY = value }
    var isUsePlotLineMaxY: Boolean
        get() = usePlotLineMaxY
        @JvmName("setIsUsePlotLineMaxY") set(value) { usePlotLineMaxY = value }
    var isUsePlotLineAvgY: Boolean
        get() = usePlotLineAvgY
        @JvmName("setIsUsePlotLineAvgY") set(value) { usePlotLineAvgY = value }
    /**
     * These functions have the same JVM signatures as the generated property setters, so each one
     * is renamed with a Value suffix for Java callers.
     */
    @JvmName("setPlotLinesMinTextValue") fun setPlotLinesMinText(value: String) { plotLinesMinText = value }
    @JvmName("setPlotLinesMaxTextValue") fun setPlotLinesMaxText(value: String) { plotLinesMaxText = value }
    @JvmName("setPlotLineAvgYValue") fun setPlotLineAvgY(value: Float) { plotLineAvgY = value }
    @JvmName("setPlotLineAvgTextValue") fun setPlotLineAvgText(value: String) { plotLineAvgText = value }
}
