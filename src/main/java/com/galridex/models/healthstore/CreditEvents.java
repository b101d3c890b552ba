/*
 * One credit entry: icon, activity name, points, colour code and date, all strings. Points and
 * colour stay as text, so a caller that parses them must handle null or malformed values.
 */
package com.galridex.models.healthstore;

public class CreditEvents {
    private String icon;
    private String activityName;
    private String cashPoints;
    private String colorCode;
    private String date;

    public String getIcon() {
        return icon;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getCashPoints() {
        return cashPoints;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getDate() {
        return date;
    }
}
