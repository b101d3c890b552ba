/*
 * One settings entry with an icon, a title and an OnTap object, read-only because the class has no
 * setters.
 */
package com.galridex.models;

import com.galridex.models.healthstore.OnTap;

public class AppSetting {
    private String icon;
    private OnTap onTap;
    private String title;

    public String getIcon() {
        return icon;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public String getTitle() {
        return title;
    }
}
