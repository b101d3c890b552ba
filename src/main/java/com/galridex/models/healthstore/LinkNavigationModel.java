/*
 * Describes one navigation link: a title, an icon string and the OnTap value attached to it, all
 * read-only here.
 */
package com.galridex.models.healthstore;

public class LinkNavigationModel {
    private String title;
    private String icon;
    private OnTap onTap;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public OnTap getOnTap() {
        return onTap;
    }
}
