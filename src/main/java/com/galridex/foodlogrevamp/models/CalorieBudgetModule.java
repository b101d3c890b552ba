/*
 * Plain mutable holder for one activity option: two strings, activityFactor and activeLevel, a
 * separate requestActivityFactor string, and a selection flag. All values are set only through
 * setters, and until then they are null or false.
 */
package com.galridex.foodlogrevamp.models;

public class CalorieBudgetModule {
    private String activityFactor;
    private String activeLevel;
    private String requestActivityFactor;
    /**
     * Defaults to false; setSelected can assign the bare field name because its parameter does not
     * shadow it.
     */
    private boolean isSelected;

    public String getRequestActivityFactor() {
        return requestActivityFactor;
    }

    public void setRequestActivityFactor(String requestActivityFactor) {
        this.requestActivityFactor = requestActivityFactor;
    }

    public String getActiveLevel() {
        return activeLevel;
    }

    public void setActiveLevel(String activeLevel) {
        this.activeLevel = activeLevel;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getActivityFactor() {
        return activityFactor;
    }

    public void setActivityFactor(String activityFactor) {
        this.activityFactor = activityFactor;
    }
}
