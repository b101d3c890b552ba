/*
 * Pairs a display label with an OnTap value through plain accessors. The fields carry no
 * serialization annotations, so Gson's default mapping would use their names as keys.
 */
package com.galridex.models.healthstore;

public class CallMeNowOption {
    private String label;
    private OnTap onTap;


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    public CallMeNowOption() {
    }
}
