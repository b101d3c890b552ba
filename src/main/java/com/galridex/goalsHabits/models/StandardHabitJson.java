/*
 * Holds one userHabitRelId string, matching the key that the Habits and HabitDetail responses also
 * use.
 */
package com.galridex.goalsHabits.models;

public class StandardHabitJson {

    private String userHabitRelId;

    public String getUserHabitRelId() {
        return userHabitRelId;
    }

    public void setUserHabitRelId(String userHabitRelId) {
        this.userHabitRelId = userHabitRelId;
    }

}
