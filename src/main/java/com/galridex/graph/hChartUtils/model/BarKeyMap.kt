/*
 * Pairs a numeric y value with a string label.
 */
package com.galridex.graph.hChartUtils.model

data class BarKeyMap(var y: Float = 0f, var data: String = "")
