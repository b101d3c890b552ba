/*
 * Gson model for a page described by the server: page-level settings as strings, plus two lists of
 * Contain items, one under Buttons and one under Contains. HealthStoreData holds it as
 * genericResponse.
 */
package com.galridex.models.healthstore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GenericResponse {
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("PageBgColour")
    @Expose
    private String pageBgColour;
    @SerializedName("PageBackButton")
    @Expose
    private String pageBackButton;
    @SerializedName("PageCache")
    @Expose
    private String pageCache;
    @SerializedName("AnalyticsScreen")
    @Expose
    private String analyticsScreen;
    /**
     * Both lists start as null and stay null when their key is absent, so callers must check
     * before iterating.
     */
    @SerializedName("Buttons")
    @Expose
    private ArrayList<Contain> buttons = null;
    @SerializedName("Contains")
    @Expose
    private ArrayList<Contain> contains = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPageBgColour() {
        return pageBgColour;
    }

    public void setPageBgColour(String pageBgColour) {
        this.pageBgColour = pageBgColour;
    }

    public String getPageBackButton() {
        return pageBackButton;
    }

    public void setPageBackButton(String pageBackButton) {
        this.pageBackButton = pageBackButton;
    }

    public String getPageCache() {
        return pageCache;
    }

    public void setPageCache(String pageCache) {
        this.pageCache = pageCache;
    }

    public String getAnalyticsScreen() {
        return analyticsScreen;
    }

    public void setAnalyticsScreen(String analyticsScreen) {
        this.analyticsScreen = analyticsScreen;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public ArrayList<Contain> getButtons() {
        return buttons;
    }

    public void setButtons(ArrayList<Contain> buttons) {
        this.buttons = buttons;
    }

    public ArrayList<Contain> getContains() { return contains; }

    public void setContains(ArrayList<Contain> contains) {
        this.contains = contains;
    }
}
