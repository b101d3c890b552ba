/*
 * An activity choice with its text, type and duration, plus a selected flag. The flag is the only
 * field with a setter, so code can toggle selection while the other fields stay as loaded.
 */
package com.galridex.models.goqiigo;

public class ActivityType {
    private String activityText;
    private String activityType;
    private String duration;
    private boolean selected;

    public String getActivityText() {
        return activityText;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getDuration() {
        return duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
