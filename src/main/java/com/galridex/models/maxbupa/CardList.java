/*
 * Describes one card: an icon string, a title string and an ordered list of detail rows, each a
 * name and value pair.
 */
package com.galridex.models.maxbupa;

import java.util.ArrayList;

public class CardList {
    private String Icon;
    /**
     * Rows keep the list's order; the list stays null until setDataPoint is called, so check for
     * null before iterating.
     */
    private ArrayList<MaxBupaPolicyDetail> dataPoint;
    private String Title;

    public ArrayList<MaxBupaPolicyDetail> getDataPoint() {
        return dataPoint;
    }

    public void setDataPoint(ArrayList<MaxBupaPolicyDetail> dataPoint) {
        this.dataPoint = dataPoint;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getIcon ()
    {
        return Icon;
    }

    public void setIcon (String Icon)
    {
        this.Icon = Icon;
    }


}
