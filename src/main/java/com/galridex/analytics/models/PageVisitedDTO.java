package com.galridex.analytics.models;

import com.google.gson.annotations.SerializedName;

/**
 * The "PageVisited" event. ClevertapFirebaseAnalyticsUtils.pojo2Map turns it into the event map
 * through Gson, so the serialised names are the event keys; fields left null are not sent.
 */
public class PageVisitedDTO {

    @SerializedName("PageTitle")
    private String pageTitle;
    @SerializedName("PageInfo")
    private String pageInfo;
    @SerializedName("PageCategory")
    private String pageCategory;
    @SerializedName("Lifestyle")
    private String lifestyle;
    @SerializedName("PreviousPageVisited")
    private String previousPageVisited;

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setPageCategory(String pageCategory) {
        this.pageCategory = pageCategory;
    }

    public void setLifestyle(String lifestyle) {
        this.lifestyle = lifestyle;
    }

    public void setPreviousPageVisited(String previousPageVisited) {
        this.previousPageVisited = previousPageVisited;
    }
}
