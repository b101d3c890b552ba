/*
 * Pairs a galridexUserId with a list of ChangeHabitStatusDataItem status entries; neither field
 * has annotations or a default.
 */
package com.galridex.models;

import java.util.List;

/**
 * ChangeHabitStatusData model to update Habit Status.
 */
public class ChangeHabitStatusData {

    private String galridexUserId;

    /**
     * Stored and returned by reference; null until setHabitResponse is called.
     */
    private List<ChangeHabitStatusDataItem> habitResponse;

    public String getGalridexUserId() {
        return galridexUserId;
    }

    public void setGalridexUserId(String galridexUserId) {
        this.galridexUserId = galridexUserId;
    }

    public List<ChangeHabitStatusDataItem> getHabitResponse() {
        return habitResponse;
    }

    public void setHabitResponse(List<ChangeHabitStatusDataItem> habitResponse) {
        this.habitResponse = habitResponse;
    }
}
