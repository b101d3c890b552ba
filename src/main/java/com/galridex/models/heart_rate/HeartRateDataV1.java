/*
 * Wraps heart-rate activity as a list of HeartRateGroupModelV1 groups, which is null unless
 * assigned.
 */
package com.galridex.models.heart_rate;

import java.util.ArrayList;

public class HeartRateDataV1 {
    private ArrayList<HeartRateGroupModelV1> heartRateActivity;

    public ArrayList<HeartRateGroupModelV1> getHeartRateActivity() {
        return heartRateActivity;
    }
}
