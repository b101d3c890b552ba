package com.galridex.models;

/**
 * The band a weight or body figure falls in: the band's colour, the labels of up to five ranges
 * and where the marker sits (fraction of the bar).
 */
public class WeightRangeMaodel {

    private int color;
    private String range1;
    private String range2;
    private String range3;
    private String range4;
    private String range5;
    private float percent;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getRange1() {
        return range1;
    }

    public void setRange1(String range1) {
        this.range1 = range1;
    }

    public String getRange2() {
        return range2;
    }

    public void setRange2(String range2) {
        this.range2 = range2;
    }

    public String getRange3() {
        return range3;
    }

    public void setRange3(String range3) {
        this.range3 = range3;
    }

    public String getRange4() {
        return range4;
    }

    public void setRange4(String range4) {
        this.range4 = range4;
    }

    public String getRange5() {
        return range5;
    }

    public void setRange5(String range5) {
        this.range5 = range5;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
}
