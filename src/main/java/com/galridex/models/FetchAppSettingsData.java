/*
 * Wraps the list of AppSetting entries. The getter returns the stored list itself, which is null
 * until set.
 */
package com.galridex.models;

import java.util.ArrayList;

public class FetchAppSettingsData {
    private ArrayList<AppSetting> settings;

    public ArrayList<AppSetting> getSettings() {
        return settings;
    }

    public void setSettings(ArrayList<AppSetting> settings) {
        this.settings = settings;
    }
}
