package com.galridex.analytics.models;

/**
 * The "PageVisited" analytics event: the screen's title, extra info and category, with the user's
 * lifestyle and the page visited before it. The field names are the event's keys.
 */
public class PageVisitedDTO {

    private String PageTitle, PageInfo, PageCategory, Lifestyle, PreviousPageVisited;

    public String getPageTitle() {
        return PageTitle;
    }

    public void setPageTitle(String pageTitle) {
        PageTitle = pageTitle;
    }

    public void setPageInfo(String pageInfo) {
        PageInfo = pageInfo;
    }

    public void setPageCategory(String pageCategory) {
        PageCategory = pageCategory;
    }

    public void setLifestyle(String lifestyle) {
        Lifestyle = lifestyle;
    }

    public void setPreviousPageVisited(String previousPageVisited) {
        PreviousPageVisited = previousPageVisited;
    }
}
