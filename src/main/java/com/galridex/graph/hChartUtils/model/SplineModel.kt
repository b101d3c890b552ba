/*
 * Carries spline series styling as mutable defaults: a red line of width 2, markers on, legend and
 * data labels off, nulls not connected, and an empty zones list. The is-prefixed properties read
 * and write the same backing fields.
 */
package com.galridex.graph.hChartUtils.model

import com.highsoft.highcharts.common.HIColor
import com.highsoft.highcharts.common.hichartsclasses.HIZones

import java.util.ArrayList

data class SplineModel(var splineColor: HIColor = HIColor.initWithRGB(255, 0, 0),
                       var areaColor: String = "",
                       var useSplineDataLabel: Boolean = false,
                       var splineWidth: Float = 2f,
                       var splineConnectNull: Boolean = false,
                       var splineMarkerEnabled: Boolean = true,
                       var splineLegendEnabled: Boolean = false,
                       var splineName: String = "",
                       var zones: ArrayList<HIZones> = ArrayList()
) {
    // Bean-style names that HChartGraphsHelper uses for the fields above.
    var isUseSplineDataLabel: Boolean
        get() = useSplineDataLabel
        /**
         * On the JVM this setter would be named setUseSplineDataLabel and clash with the setter
         * made for useSplineDataLabel, so it is renamed. The three setters below follow the same
         * rule.
         */
        @JvmName("setIsUseSplineDataLabel") set(value) { useSplineDataLabel = value }
    var isSplineConnectNull: Boolean
        get() = splineConnectNull
        @JvmName("setIsSplineConnectNull") set(value) { splineConnectNull = value }
    var isSplineMarkerEnabled: Boolean
        get() = splineMarkerEnabled
        @JvmName("setIsSplineMarkerEnabled") set(value) { splineMarkerEnabled = value }
    var isSplineLegendEnabled: Boolean
        get() = splineLegendEnabled
        @JvmName("setIsSplineLegendEnabled") set(value) { splineLegendEnabled = value }
}
