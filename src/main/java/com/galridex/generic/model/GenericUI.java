/*
 * Describes a screen received as JSON: a numeric code next to a data object. The data object gives
 * the page title, background colour, back-button value, analytics names and two lists of
 * GenericView entries, read from "Contains" and "Buttons". Both classes are plain holders: readers
 * get the page through getUi and then walk getContent and getBottom.
 */
package com.galridex.generic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GenericUI {

    /**
     * A primitive int, so a response without "code" reads as 0 rather than null.
     */
    @Expose
    @SerializedName("code")
    private int code;

    /**
     * Null when no "data" object was read, so getUi needs a check before use.
     */
    @Expose
    @SerializedName("data")
    private UI ui;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public UI getUi() {
        return ui;
    }

    public void setUi(UI ui) {
        this.ui = ui;
    }

    /**
     * Static nested, so it can be created without a GenericUI instance. When built with new, its
     * strings start empty and its two lists start null.
     */
    public static class UI {

        @Expose
        @SerializedName("Title")
        private String title = "";

        @Expose
        @SerializedName("PageBgColour")
        private String pageBgColour = "";

        @Expose
        @SerializedName("PageBackButton")
        private String pageBackButton = "";

        @Expose
        @SerializedName("AnalyticsScreen")
        private String analyticsScreenName = "";

        @Expose
        @SerializedName("AnalyticsPageBackButton")
        private String analyticsBackEvent = "";

        @Expose
        @SerializedName("Contains")
        private List<GenericView> content = null;

        /**
         * Named bottom in Java but read from the "Buttons" key, just as content comes from
         * "Contains". Renaming either Java field leaves the JSON mapping unchanged.
         */
        @Expose
        @SerializedName("Buttons")
        private List<GenericView> bottom = null;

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

        public String getAnalyticsScreenName() {
            return analyticsScreenName;
        }

        public void setAnalyticsScreenName(String analyticsScreenName) {
            this.analyticsScreenName = analyticsScreenName;
        }

        public String getAnalyticsBackEvent() {
            return analyticsBackEvent;
        }

        public void setAnalyticsBackEvent(String analyticsBackEvent) {
            this.analyticsBackEvent = analyticsBackEvent;
        }

        public List<GenericView> getContent() {
            return content;
        }

        public void setContent(List<GenericView> content) {
            this.content = content;
        }

        public List<GenericView> getBottom() {
            return bottom;
        }

        public void setBottom(List<GenericView> bottom) {
            this.bottom = bottom;
        }

    }
}
