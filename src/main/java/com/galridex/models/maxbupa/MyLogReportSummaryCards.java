/*
 * Describes one summary card with a heading, a label, a total-points string and its own list of
 * MyLogReportDetailPoints entries.
 */
package com.galridex.models.maxbupa;

import java.util.ArrayList;

public class MyLogReportSummaryCards {

    /**
     * Stored as text and never checked against the entries in Points, so a total of "30" need not
     * equal their sum.
     */
    private String TotalPoints;
    private ArrayList<MyLogReportDetailPoints> Points;
    private String label ;
    private String Heading;

    public String getHeading() {
        return Heading;
    }

    public void setHeading(String heading) {
        Heading = heading;
    }

    public String getTotalPoints() {
        return TotalPoints;
    }

    public void setTotalPoints(String totalPoints) {
        TotalPoints = totalPoints;
    }

    public ArrayList<MyLogReportDetailPoints> getPoints() {
        return Points;
    }

    public void setPoints(ArrayList<MyLogReportDetailPoints> points) {
        Points = points;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
