package com.peldadex.sdks.bean.scale;

/* Stands in for the Peldadex body-fat scale SDK (vendor library, not served): one reading of the scale, parsed by ScaleManager. */
public class ScaleMeasureResult {

    private float weight;
    private float fat;

    public ScaleMeasureResult(float weight, float fat) {
        this.weight = weight;
        this.fat = fat;
    }

    public float getWeight() {
        return weight;
    }

    public float getFat() {
        return fat;
    }
}
