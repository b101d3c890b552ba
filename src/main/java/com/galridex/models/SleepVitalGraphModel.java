/*
 * Pairs a Highcharts HIOptions chart configuration with a graphType String; the fields are
 * package-private, and nothing here ties the type to the options it travels with.
 */
package com.galridex.models;

import com.highsoft.highcharts.common.hichartsclasses.HIOptions;

public class SleepVitalGraphModel {
    HIOptions hiOptions;
    String graphType;

    public HIOptions getHiOptions() {
        return hiOptions;
    }

    public void setHiOptions(HIOptions hiOptions) {
        this.hiOptions = hiOptions;
    }

    public String getGraphType() {
        return graphType;
    }

    public void setGraphType(String graphType) {
        this.graphType = graphType;
    }
}
