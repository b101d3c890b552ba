package com.galridex.models.healthprogram;

public class FetchHealthProgramsListData {
    private String headBanner;
    private String heading;
    private String maxCount;
    private String minCount;
    private String programs;
    private String subTitle;
    private String title;

    public String getHeadBanner() {
        return headBanner;
    }

    public String getHeading() {
        return heading;
    }

    public String getMaxCount() {
        return maxCount;
    }

    public String getMinCount() {
        return minCount;
    }

    public String getPrograms() {
        return programs;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }
}
