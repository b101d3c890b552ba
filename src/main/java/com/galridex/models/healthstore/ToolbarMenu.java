/*
 * Pairs an icon string with an OnTap object; both start null and pass through plain accessors.
 */
package com.galridex.models.healthstore;

public class ToolbarMenu {
    private String icon;
    private OnTap onTap;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }
}
