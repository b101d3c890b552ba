package com.galridex.graph.hChartUtils.model

/**
 * Both flags start false and the formatter starts empty, so a no-argument instance enables
 * nothing.
 */
data class StackLabels(
        var stackLabelsFormattingEnabled: Boolean = false,
        var stackLabelsFormatter: String = "",
        var stackLabelsEnabled: Boolean = false
)
