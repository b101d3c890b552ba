/*
 * Holds one filter option's apiValue and show strings plus mutable selection state. It implements
 * Serializable, so a Filters group holding these options can be serialized.
 */
package com.galridex.models.healthstore;

import java.io.Serializable;

public class FilterValue  implements Serializable {

    private String apiValue;

    private String show;

    private boolean isSelected;

    /**
     * New instances start with selectedValue "0" and isSelected false. Java deserialization
     * restores the stored values instead, since this class's initializers and constructor do not
     * run then.
     */
    private String selectedValue="0";

    public FilterValue()
    {
        isSelected=false;
    }

    public String getApiValue() {
        return apiValue;
    }

    public void setApiValue(String apiValue) {
        this.apiValue = apiValue;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }
}
