/*
 * Bundles the label text, line and text colors, y value, alignment and width of one plot line, all
 * defaulting to black.
 */
package com.galridex.graph.hChartUtils.model

import com.highsoft.highcharts.common.HIColor

data class MultiPlotLines(
    var plotLinesText: String = "",
    var plotLineColor: HIColor = HIColor .initWithRGB(0, 0, 0),
    var plotLineTextColor: String = "rgb(0, 0, 0)",
    var plotLineY:Float = 0.0f,
    var plotLineTextAlighment:String = "right",
    var plotLineWidth:Int = 2
)
