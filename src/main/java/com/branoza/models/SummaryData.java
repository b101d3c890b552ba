/*
 * Holder of five float session statistics, each 0 until set; the fields are package-private, so
 * classes in this package can write them without the setters.
 */
package com.branoza.models;

public class SummaryData {
    /**
     * Each value is stored as given; nothing here derives pace from speed or checks units or
     * ranges.
     */
    float maxSpeed=0F;
    float maxPace=0F;
    float avgSpeed=0F;
    float avgPace=0F;
    float strideLength=0F;



    public SummaryData() {
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public float getMaxPace() {
        return maxPace;
    }

    public void setMaxPace(float maxPace) {
        this.maxPace = maxPace;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public float getAvgPace() {
        return avgPace;
    }

    public void setAvgPace(float avgPace) {
        this.avgPace = avgPace;
    }

    public float getStrideLength() {
        return strideLength;
    }

    public void setStrideLength(float strideLength) {
        this.strideLength = strideLength;
    }


}
