/*
 * The list page data for health programs: banner, heading, titles, the program list and a count
 * range.
 */
package com.galridex.models.healthprogram;

import java.util.ArrayList;

public class FetchHealthProgramsListData {
    private String headBanner;
    private String heading;
    /**
     * maxCount and minCount are primitive ints, so they read 0 when unset. Nothing here keeps min
     * at or below max, or ties either value to the list size.
     */
    private int maxCount;
    private int minCount;
    private ArrayList<Programs> programs;
    private String subTitle;
    private String title;

    public String getHeadBanner() {
        return headBanner;
    }

    public String getHeading() {
        return heading;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getMinCount() {
        return minCount;
    }

    public ArrayList<Programs> getPrograms() {
        return programs;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }
}
