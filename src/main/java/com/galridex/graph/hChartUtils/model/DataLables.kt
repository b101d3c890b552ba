/*
 * Holds data-label switches and a formatter string. Everything starts off or empty.
 */
package com.galridex.graph.hChartUtils.model

data class DataLables(
    var useDatalabel: Boolean = false,
    var useDatalabelFormatter: Boolean = false,
    var dataLabelFormatter: String = ""
) {
    // Bean-style names that HChartGraphsHelper uses for the fields above.
    var isUseDatalabel: Boolean
        get() = useDatalabel
        /**
         * The JvmName keeps this setter from clashing with the setter generated for useDatalabel.
         */
        @JvmName("setIsUseDatalabel") set(value) { useDatalabel = value }
    var isUseDatalabelFormatter: Boolean
        get() = useDatalabelFormatter
        @JvmName("setIsUseDatalabelFormatter") set(value) { useDatalabelFormatter = value }
    /**
     * The property already generates setDataLabelFormatter(String) on the JVM, so this function
     * needs a different JVM name.
     */
    @JvmName("setDataLabelFormatterValue") fun setDataLabelFormatter(value: String) { dataLabelFormatter = value }
}
