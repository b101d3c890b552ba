package com.galridex.graph.hChartUtils.model

/**
 * Every field has a default, so TooltipModel() gives an enabled tooltip.
 */
data class TooltipModel
    (
    var tooltipHeaderFormat: String="",
    var tooltipSufffix: String="",
    var tooltipPointFormat: String="",
    var tooltipFormatter: String="",
    var tooltipEnabled: Boolean=true
) {
    // Bean-style names that HChartGraphsHelper uses for the fields above.
    var isTooltipEnabled: Boolean
        get() = tooltipEnabled
        @JvmName("setIsTooltipEnabled") set(value) { tooltipEnabled = value }
}
