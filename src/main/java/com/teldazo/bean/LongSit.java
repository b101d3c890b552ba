/*
 * Settings record with a state code, a start and end time given as hour and minute, a model code,
 * a step count and three repeat-related counters.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class LongSit implements Serializable {

    /**
     * Defaults: state 1, window 9:00 to 10:00, model 1, step 100. repeat, tipRepeat and tipCount
     * start at 0.
     */
    public int state = 1;
    public int startH = 9;
    public int startM = 0;
    public int endH = 10;
    public int endM = 0;
    public int model = 1;
    public int step = 100;
    public int repeat;
    public int tipRepeat;
    public int tipCount;

    @Override
    public String toString() {
        return "LongSit{" +
                "state=" + state +
                ", startH=" + startH +
                ", startM=" + startM +
                ", endH=" + endH +
                ", endM=" + endM +
                ", model=" + model +
                ", step=" + step +
                ", repeat=" + repeat +
                ", tipRepeat=" + tipRepeat +
                ", tipCount=" + tipCount +
                '}';
    }
}
