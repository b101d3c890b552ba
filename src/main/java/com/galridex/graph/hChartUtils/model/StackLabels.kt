/*
 * Holds stack label settings, with labels and formatting off and the formatter empty by default.
 * The is-prefixed aliases share the backing fields.
 */
package com.galridex.graph.hChartUtils.model

data class StackLabels(
        var stackLabelsFormattingEnabled: Boolean = false,
        var stackLabelsFormatter: String = "",
        var stackLabelsEnabled: Boolean = false
) {
    // Bean-style names that HChartGraphsHelper uses for the fields above.
    var isStackLabelsFormattingEnabled: Boolean
        get() = stackLabelsFormattingEnabled
        @JvmName("setIsStackLabelsFormattingEnabled") set(value) { stackLabelsFormattingEnabled = value }
    var isStackLabelsEnabled: Boolean
        get() = stackLabelsEnabled
        @JvmName("setIsStackLabelsEnabled") set(value) { stackLabelsEnabled = value }
    /**
     * Renamed on the JVM because it would clash with the property's own generated setter. Kotlin
     * callers still use this name.
     */
    @JvmName("setStackLabelsFormatterValue") fun setStackLabelsFormatter(value: String) { stackLabelsFormatter = value }
}
