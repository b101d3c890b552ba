/*
 * Pairs a float value with a log-date string; getKey and setKey read and write the field y.
 */
package com.galridex.models;

public class GraphSleepModel {

    float y;
    String logDate;

    public float getKey() {
        return y;
    }

    public void setKey(float key) {
        this.y = key;
    }

    public String getLogDate() {
        return logDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

}
