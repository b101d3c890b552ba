/*
 * Holds one logged entry as six strings: an icon image, the logged value, a date, a log type, a
 * points value and a color. The same type fills the point lists of both MyLogReportDetail and
 * MyLogReportSummaryCards.
 */
package com.galridex.models.maxbupa;

public class MyLogReportDetailPoints
{
    private String IconImg;

    private String LogValue;

    private String Date;

    private String LogType;

    /**
     * Text, not a number: a value like "10" needs parsing before it can be summed with other
     * entries.
     */
    private String Points;

    private String LogsColor;

    public String getIconImg() {
        return IconImg;
    }

    public void setIconImg(String iconImg) {
        IconImg = iconImg;
    }

    public String getLogValue() {
        return LogValue;
    }

    public void setLogValue(String logValue) {
        LogValue = logValue;
    }

    public String getDate ()
    {
        return Date;
    }

    public void setDate (String Date)
    {
        this.Date = Date;
    }

    public String getLogType ()
    {
        return LogType;
    }

    public void setLogType (String LogType)
    {
        this.LogType = LogType;
    }

    public String getPoints ()
    {
        return Points;
    }

    public void setPoints (String Points)
    {
        this.Points = Points;
    }

    public String getLogsColor() {
        return LogsColor;
    }

    public void setLogsColor(String logsColor) {
        LogsColor = logsColor;
    }
}
