/*
 * Holds a chart's x-axis settings as mutable fields, several paired with a use or show flag that
 * decides whether the value applies. The extra setters and is-prefixed properties below keep no
 * state of their own; they read and write the same constructor fields, so data-class copy and
 * equality still reflect them.
 */
package com.galridex.graph.hChartUtils.model

/**
 * Every flag defaults to off except showxAxisLabel. The step defaults to 1, and the minimum and
 * maximum are strings that start empty.
 */
data class XaxisModel (
     var xAxisStep: Float = 1f,
     var xAxisTickInterval: Float = 0f,
     var useXAxisTickInterval: Boolean = false,
     var xAxisMinMax: Boolean = false,
     var xAxisMinimum: String = "",
     var xAxisMaximum: String = "",
     var useXaxisMinimum: Boolean = false,
     var useXAxisMaximum: Boolean = false,
     var yAxisMinimum: Float = 0f,
     var xAxisrotation: Float = 0f,
     var useXAutoAxisrotation: Boolean = false,
     var xAxisColor: String = "",
     var showxAxisLabel: Boolean = true,
     var useXaxisLabelFormatter: Boolean = false,
     var xAxisLabelFormatter: String = "",
     var useTickPositioner: Boolean = false,
     var tickPositions: ArrayList<Float> = arrayListOf(),
     var useTitle: Boolean = false,
     var title: String = "",
     var xAxisTitleColor: String = "rgb(0, 0, 0)",
     var useXaxisTitleColor: Boolean = false,
   ) {
    // Bean-style names that HChartGraphsHelper uses for the fields above.
    fun setxAxisStep(value: Number) { xAxisStep = value.toFloat() }
    var isUseXAutoAxisrotation: Boolean
        get() = useXAutoAxisrotation
        /**
         * The explicit JVM name is needed because an is-prefixed property's default setter,
         * setUseXAutoAxisrotation, would clash with the setter generated for useXAutoAxisrotation.
         */
        @JvmName("setIsUseXAutoAxisrotation") set(value) { useXAutoAxisrotation = value }
    var isShowxAxisLabel: Boolean
        get() = showxAxisLabel
        @JvmName("setIsShowxAxisLabel") set(value) { showxAxisLabel = value }
    var isUseXaxisLabelFormatter: Boolean
        get() = useXaxisLabelFormatter
        @JvmName("setIsUseXaxisLabelFormatter") set(value) { useXaxisLabelFormatter = value }
    /**
     * The lowercase x gives this a different JVM name from the property's own setter, so both can
     * exist.
     */
    fun setxAxisLabelFormatter(value: String) { xAxisLabelFormatter = value }
    var isUseTitle: Boolean
        get() = useTitle
        @JvmName("setIsUseTitle") set(value) { useTitle = value }
    var isUseXaxisTitleColor: Boolean
        get() = useXaxisTitleColor
        @JvmName("setIsUseXaxisTitleColor") set(value) { useXaxisTitleColor = value }
}
