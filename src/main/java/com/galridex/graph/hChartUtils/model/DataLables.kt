package com.galridex.graph.hChartUtils.model

/**
 * Both flags default to false and the formatter string to empty.
 */
data class DataLables(
    var useDatalabel: Boolean = false,
    var useDatalabelFormatter: Boolean = false,
    var dataLabelFormatter: String = ""
)
