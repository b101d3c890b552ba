/*
 * One entry of a habit status change: a user-habit relation id and a status, both free-form
 * Strings with no validation or default.
 */
package com.galridex.models;

public class ChangeHabitStatusDataItem {

    private String userHabitRelId;

    private String habitStatus;

    public String getUserHabitRelId() {
        return userHabitRelId;
    }

    public void setUserHabitRelId(String userHabitRelId) {
        this.userHabitRelId = userHabitRelId;
    }

    public String getHabitStatus() {
        return habitStatus;
    }

    public void setHabitStatus(String habitStatus) {
        this.habitStatus = habitStatus;
    }
}
