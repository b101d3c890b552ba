package com.peldadex.sdks.bean.scale;

/* Stands in for the Peldadex body-fat scale SDK (vendor library, not served): no scale is ever found or connected. */
public class ScaleMeasureResult {

    private float weight;
    private float fat;

    public float getWeight() {
        return weight;
    }

    public float getFat() {
        return fat;
    }
}
