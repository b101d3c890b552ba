/*
 * Holds the y-axis chart settings as mutable fields, where most value fields sit beside a Boolean
 * use or show flag, plus JVM-style accessor aliases for many of them. Each alias reads or writes
 * the same backing constructor property, so both names always see one value.
 */
package com.galridex.graph.hChartUtils.model

/**
 * As a data class, equals, hashCode and copy cover every constructor field; copy is shallow, so a
 * copied instance shares the same yAxisTick list.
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

    ) {
    // Bean-style names that HChartGraphsHelper uses for the fields above.
    fun setyAxisStep(value: Float) { yAxisStep = value }
    /**
     * These set-functions only assign and do no range checks. The lowercase y keeps their JVM
     * names apart from the property setters, for example setyAxisStep versus setYAxisStep.
     */
    fun setyAxisTickInterval(value: Float) { yAxisTickInterval = value }
    var isUseyAxisTickInterval: Boolean
        get() = useyAxisTickInterval
        /**
         * Without this JvmName, the setter of isUseyAxisTickInterval would compile to
         * setUseyAxisTickInterval, the same JVM signature as the useyAxisTickInterval setter, and
         * the class would fail to compile. The same holds for each renamed setter below.
         */
        @JvmName("setIsUseyAxisTickInterval") set(value) { useyAxisTickInterval = value }
    fun setyAxisMaximum(value: Float) { yAxisMaximum = value }
    fun setyAxisMinimum(value: Float) { yAxisMinimum = value }
    var isUseYaxisMinimum: Boolean
        get() = useYaxisMinimum
        @JvmName("setIsUseYaxisMinimum") set(value) { useYaxisMinimum = value }
    var isUseYAxisMaximum: Boolean
        get() = useYAxisMaximum
        @JvmName("setIsUseYAxisMaximum") set(value) { useYAxisMaximum = value }
    var isShowyAxisLabel: Boolean
        get() = showyAxisLabel
        @JvmName("setIsShowyAxisLabel") set(value) { showyAxisLabel = value }
    var isUseyAxisTickAmount: Boolean
        get() = useyAxisTickAmount
        @JvmName("setIsUseyAxisTickAmount") set(value) { useyAxisTickAmount = value }
    fun setyAxisTickAmount(value: Float) { yAxisTickAmount = value }
    var isUseYaxisLabel: Boolean
        get() = useYaxisLabel
        @JvmName("setIsUseYaxisLabel") set(value) { useYaxisLabel = value }
    var isUseTitle: Boolean
        get() = useTitle
        @JvmName("setIsUseTitle") set(value) { useTitle = value }
    /**
     * No JvmName is needed here, because this setter compiles to setyAxisAllowDecimal while the
     * constructor property's setter is setYAxisAllowDecimal.
     */
    var isyAxisAllowDecimal: Boolean
        get() = yAxisAllowDecimal
        set(value) { yAxisAllowDecimal = value }
    var isUseYaxisTitleColor: Boolean
        get() = useYaxisTitleColor
        @JvmName("setIsUseYaxisTitleColor") set(value) { useYaxisTitleColor = value }
    /**
     * This only assigns; the default label colour stays until it is called.
     */
    fun setyAxisLabelColor(value: String) { yAxisLabelColor = value }
}
