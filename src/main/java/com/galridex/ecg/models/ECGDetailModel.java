/*
 * Holds one row of ECG detail text (a label, a value and a range) plus a view type that selects
 * between a value row and a disclaimer row.
 */
package com.galridex.ecg.models;

public class ECGDetailModel {

    public static final int TYPE_ECG_VALUE = 0;
    public static final int TYPE_ECG_DISCLAIMER = 1;

    private String ecgLabel;
    private String ecgValue;
    private String ecgRange;
    /**
     * Defaults to 0, so a model whose type is never set counts as TYPE_ECG_VALUE.
     */
    private int type;

    public int getEcgType() {
        return type;
    }

    public void setEcgType(int ecgViewType) {
        this.type = ecgViewType;
    }

    public String getEcgLabel() {
        return ecgLabel;
    }

    public void setEcgLabel(String ecgLabel) {
        this.ecgLabel = ecgLabel;
    }

    public String getEcgValue() {
        return ecgValue;
    }

    public void setEcgValue(String ecgValue) {
        this.ecgValue = ecgValue;
    }

    public String getEcgRange() {
        return ecgRange;
    }

    public void setEcgRange(String ecgRange) {
        this.ecgRange = ecgRange;
    }
}
