package com.galridex.models;

/**
 * A watch-face colour: its ARGB text, its colour resource and whether it is the picked one.
 */
public class ColorBean {

    private String color;
    private int colorRes;
    private boolean check;

    public ColorBean(String color, int colorRes, boolean check) {
        this.color = color;
        this.colorRes = colorRes;
        this.check = check;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getColorRes() {
        return colorRes;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
