package com.galridex.goalsHabits.models;

/**
 * One month of check-ins of a habit, sent in UPDATE_HABIT_CHECKINS. Gson uses the field names as
 * the JSON keys.
 */
public class HabitJson {

    private String userHabitRelId;
    private String month;
    private String year;
    private String cumulativeCount;

    public void setUserHabitRelId(String userHabitRelId) {
        this.userHabitRelId = userHabitRelId;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setCumulativeCount(String cumulativeCount) {
        this.cumulativeCount = cumulativeCount;
    }
}
