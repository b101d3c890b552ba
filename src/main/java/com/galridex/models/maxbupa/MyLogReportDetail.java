/*
 * Describes one period of a log report: the period label, a preview count, a total-points figure
 * and the list of point entries for that period.
 */
package com.galridex.models.maxbupa;

import java.util.ArrayList;

public class MyLogReportDetail
{
    private ArrayList<MyLogReportDetailPoints> Points;

    /**
     * This and TotalPoints are strings, so a value like "12" must be parsed before arithmetic, and
     * nothing here checks that TotalPoints matches the entries in Points.
     */
    private String PreviewCount;

    private String TotalPoints;

    private String Period;

    public String getPeriod ()
    {
        return Period;
    }

    public void setPeriod (String Period)
    {
        this.Period = Period;
    }

    public String getPreviewCount ()
    {
        return PreviewCount;
    }

    public void setPreviewCount (String PreviewCount)
    {
        this.PreviewCount = PreviewCount;
    }

    public String getTotalPoints ()
    {
        return TotalPoints;
    }

    public void setTotalPoints (String TotalPoints)
    {
        this.TotalPoints = TotalPoints;
    }

    public ArrayList<MyLogReportDetailPoints> getPoints() {
        return Points;
    }

    public void setPoints(ArrayList<MyLogReportDetailPoints> points) {
        Points = points;
    }
}
