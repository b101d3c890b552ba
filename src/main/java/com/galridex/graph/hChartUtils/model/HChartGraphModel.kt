/*
 * Holds one chart's settings (titles and their alignment, per-series-type sub-models, axes,
 * tooltip, plot lines and bands, margins, animation duration), each with a default so a model can
 * be built empty and filled in field by field.
 */
package com.galridex.graph.hChartUtils.model

import com.highsoft.highcharts.common.hichartsclasses.HIPlotBands

import java.util.ArrayList

/**
 * As a data class, copy() is shallow, so a copy shares the same ArrayList instances and sub-model
 * objects as the original.
 */
data class HChartGraphModel(
    var hChartTitle: String = "",
    var hChatTitleAlign: String = "left",
    var hChartSubTitle: String = "",
    var plotLineModel: PlotLineModel = PlotLineModel(),
    var splineModel: SplineModel = SplineModel(),
    var splineModelList: ArrayList<SplineModel> = arrayListOf(),
    var tooltipModel: TooltipModel = TooltipModel(),
    var xaxisModel: XaxisModel = XaxisModel(),
    var yaxisModel: YaxisModel = YaxisModel(),
    var columnModel: ColumnModel = ColumnModel(),
    var dataLables: DataLables = DataLables(),
    var areaSplineModel: AreaSplineModel = AreaSplineModel(),
    var multiPlotLines: ArrayList<MultiPlotLines> = arrayListOf(),
    var plotBands: ArrayList<HIPlotBands> = arrayListOf(),
    var scatterModel: ScatterModelHC = ScatterModelHC(),
    var stackLabels: StackLabels = StackLabels(),

    var chartMarginRight: Number = 0,
    var chartMarginLeft: Number = 0,
    var animationDuration: Float = 200f
) {
    // Bean-style names that HChartGraphsHelper uses for the fields above.
    @JvmName("setHChartTitleValue") fun setHChartTitle(value: String) { hChartTitle = value }
    @JvmName("setHChatTitleAlignValue") fun setHChatTitleAlign(value: String) { hChatTitleAlign = value }
}
