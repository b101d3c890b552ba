package com.galridex.remindernew;

/**
 * A reminder type shown in the type pager: its action type name and its icon. The padding pages
 * use an empty model.
 */
public class ReminderTypeModel {

    private String name;
    private int iconId;

    public ReminderTypeModel() {
    }

    public ReminderTypeModel(String name, int iconId) {
        this.name = name;
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public int getIconId() {
        return iconId;
    }
}
