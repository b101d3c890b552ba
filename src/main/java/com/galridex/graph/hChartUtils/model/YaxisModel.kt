package com.galridex.graph.hChartUtils.model

/**
 * Every field has a default, so YaxisModel() needs no arguments. Each construction gets its own
 * yAxisTick list, but copy() shares the same list with the original.
 */
data class YaxisModel(

    var yAxisStep: Float = 1f,

    var yAxisTickInterval: Float = 0f,

    var useyAxisTickInterval: Boolean = false,

    var yAxisMaximum: Float = 0f,

    var yAxisMinimum: Float = 0f,

    var useYaxisMinimum: Boolean = false,

    var useYAxisMaximum: Boolean = false,

    var yAxisColor: String = "",

    var showyAxisLabel: Boolean = true,

    var yAxisReverse: Boolean = false,

    var useyAxisTickAmount: Boolean = false,

    var yAxisTickAmount: Float = 0f,

    var useYaxisLabelFormat: Boolean = true,

    var yAxisLabelFormat: String = "",

    var useYaxisLabelFormatter: Boolean = false,

    var yAxisLabelFormatter: String = "",

    var useYaxisLabel: Boolean = true,

    var title: String = "",

    var useTitle: Boolean = false,

    var yAxisAllowDecimal: Boolean = true,

    var useYAxisTick: Boolean = false,

    var yAxisTick: ArrayList<Number> = ArrayList<Number>(),

    var yAxisTitleColor: String = "rgb(0, 0, 0)",

    var useYaxisTitleColor: Boolean = false,

    var yAxisLabelColor: String = "rgb(64, 64, 64)",

    )
