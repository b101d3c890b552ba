package com.galridex.graph.hChartUtils;

/**
 * Empty marker interface that declares no methods for implementers.
 */
public interface GraphSuccessful {

}
