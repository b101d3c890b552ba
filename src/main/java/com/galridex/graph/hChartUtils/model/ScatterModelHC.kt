/*
 * Holds scatter series styling: a black default point color, a data-model flag and a radius.
 */
package com.galridex.graph.hChartUtils.model

import com.highsoft.highcharts.common.HIColor

data class ScatterModelHC(
        var scatterColor: HIColor = HIColor.initWithRGB(0, 0, 0),
        var usescatterDataModel: Boolean = false,
        var circleRadius: Int = 2
)
