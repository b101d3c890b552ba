/*
 * Describes one filter group: four descriptive strings plus its list of FilterValue options.
 * Serializing the group works only because FilterValue is Serializable as well. The list is stored
 * and returned by reference, so toggling an option obtained from getFilterValueArray changes this
 * group.
 */
package com.galridex.models.healthstore;

import java.io.Serializable;
import java.util.ArrayList;

public class Filters  implements Serializable {

    private String filterTypeApiValue;

    private String filterType;

    private String filterLabel;

    private String filterHeader;

    private ArrayList<FilterValue> filterValueArray;

    public String getFilterTypeApiValue() {
        return filterTypeApiValue;
    }

    public void setFilterTypeApiValue(String filterTypeApiValue) {
        this.filterTypeApiValue = filterTypeApiValue;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getFilterLabel() {
        return filterLabel;
    }

    public void setFilterLabel(String filterLabel) {
        this.filterLabel = filterLabel;
    }

    public String getFilterHeader() {
        return filterHeader;
    }

    public void setFilterHeader(String filterHeader) {
        this.filterHeader = filterHeader;
    }

    public ArrayList<FilterValue> getFilterValueArray() {
        return filterValueArray;
    }

    public void setFilterValueArray(ArrayList<FilterValue> filterValueArray) {
        this.filterValueArray = filterValueArray;
    }
}
