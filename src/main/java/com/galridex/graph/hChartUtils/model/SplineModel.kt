package com.galridex.graph.hChartUtils.model

import com.highsoft.highcharts.common.HIColor
import com.highsoft.highcharts.common.hichartsclasses.HIZones

import java.util.ArrayList

/**
 * copy() is shallow: a copied model shares the same zones list, so adding a zone to one shows up
 * in the other. The defaults give a red, 2f-wide spline with markers on.
 */
data class SplineModel(var splineColor: HIColor = HIColor.initWithRGB(255, 0, 0),
                       var areaColor: String = "",
                       var useSplineDataLabel: Boolean = false,
                       var splineWidth: Float = 2f,
                       var splineConnectNull: Boolean = false,
                       var splineMarkerEnabled: Boolean = true,
                       var splineLegendEnabled: Boolean = false,
                       var splineName: String = "",
                       var zones: ArrayList<HIZones> = ArrayList()
)
