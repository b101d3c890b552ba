/*
 * Holds mutable column-series settings with defaults, so the empty constructor works. Stacking
 * starts as the string "normal", and each instance gets its own empty lists.
 */
package com.galridex.graph.hChartUtils.model

import com.highsoft.highcharts.common.HIColor

data class ColumnModel(
    var columnColor: HIColor = HIColor.initWithRGB(0, 0, 0),
    var useColumnDataModel: Boolean = false,
    var stackedColumns: ArrayList<StackedColumn> = ArrayList(),
    var columnStacking: String = "normal",
    var columnName: String = "",
    var columnColours: ArrayList<String> = ArrayList()
) {
    // Bean-style names that HChartGraphsHelper uses for the fields above.
    var isUseColumnDataModel: Boolean
        get() = useColumnDataModel
        /**
         * Renaming the setter avoids a JVM clash with setUseColumnDataModel from the constructor
         * property.
         */
        @JvmName("setIsUseColumnDataModel") set(value) { useColumnDataModel = value }
}
