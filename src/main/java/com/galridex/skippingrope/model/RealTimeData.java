package com.galridex.skippingrope.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A skipping-rope reading as the rope sends it: the skips, the seconds, the calories and the
 * speed (skips a minute). Serializable so a session can be passed to the summary screen.
 */
public class RealTimeData implements Serializable {

    @SerializedName("skips")
    private int skips;
    @SerializedName("time")
    private int time;
    @SerializedName("calories")
    private int calories;
    @SerializedName("speed")
    private int speed;

    public RealTimeData() {
    }

    public RealTimeData(int skips, int time, int calories, int speed) {
        this.skips = skips;
        this.time = time;
        this.calories = calories;
        this.speed = speed;
    }
}
