/*
 * One score entry with its name, type, value, description and date range. All five are strings, so
 * a caller that needs value as a number has to parse it first.
 */
package com.galridex.models.maxbupa;

public class GalriDexScoreInfo {
    private String dateRange;
    private String description;
    private String name;
    private String type;
    private String value;

    public String getDateRange() {
        return dateRange;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
