/*
 * Holds the mutable settings for one area-spline series. Every field has a default, so a
 * no-argument instance works, and as a data class it gets equality, copy and componentN from these
 * constructor fields.
 */
package com.galridex.graph.hChartUtils.model

import com.highsoft.highcharts.common.HIColor
import com.highsoft.highcharts.common.hichartsclasses.HIZones

/**
 * Default expressions run on each construction, so every instance gets its own green HIColor
 * objects and its own empty zone list.
 */
data class AreaSplineModel(
    var areasplineColor: String = "",
    var areaColor: HIColor = HIColor.initWithRGB(0, 255, 0),
    var areaFillColor: HIColor = HIColor.initWithRGB(0, 255, 0),
    var areaConnectNull: Boolean = false,
    var areasplineName: String = "",
    var useThreshould: Boolean = false,
    var threshould: Float = 0f,
    var areaMarkerEnabled: Boolean = true,
    var splineWidth : Float = 2f,
    var zone: ArrayList<HIZones> = ArrayList()
) {
    // Bean-style names that HChartGraphsHelper uses for the fields above.
    var isAreaMarkerEnabled: Boolean
        get() = areaMarkerEnabled
        /**
         * A distinct JVM setter name avoids a signature clash with setAreaMarkerEnabled, which the
         * constructor property already generates.
         */
        @JvmName("setIsAreaMarkerEnabled") set(value) { areaMarkerEnabled = value }
}
