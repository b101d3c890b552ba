/*
 * Describes one stacked column series: its name, a default color of black, and an untyped data
 * list.
 */
package com.galridex.graph.hChartUtils.model

import com.highsoft.highcharts.common.HIColor

import java.util.ArrayList

data class StackedColumn(
        var columnName: String = "",
        var columnStackColor: HIColor = HIColor.initWithRGB(0, 0, 0),
        var data: ArrayList<Any> = ArrayList()
)
