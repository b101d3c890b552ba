/*
 * Holds the response for a single habit's detail: a numeric code plus, under the "data" key, one
 * Habit carrying its link id, check-in and day totals, streaks, description and message. All of
 * these are strings, even where the values are counts. Gson fills the fields by their
 * @SerializedName keys, and the getters and setters only read and replace them.
 */
package com.galridex.goalsHabits.models;

import com.google.gson.annotations.SerializedName;

public class HabitDetail {
    /**
     * Response code copied as-is from the "code" key; nothing in this class checks or interprets
     * it.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private Habit habit;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Habit getHabit() {
        return habit;
    }

    public void setHabit(Habit habit) {
        this.habit = habit;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing HabitDetail. Counts and
     * streaks use the same JSON keys as Habits.Data.Habit but stay strings here, so callers must
     * parse them before doing any arithmetic.
     */
    public class Habit {
        @SerializedName("userHabitRelId")
        private String relId;

        public String getRelId() {
            return relId;
        }

        public void setRelId(String relId) {
            this.relId = relId;
        }

        @SerializedName("totalcheckins")
        private String totalCheckins;

        public String getTotalCheckins() {
            return totalCheckins;
        }

        public void setTotalCheckins(String totalCheckins) {
            this.totalCheckins = totalCheckins;
        }

        @SerializedName("totaldays")
        private String totalDays;

        public String getTotalDays() {
            return totalDays;
        }

        public void setTotalDays(String totalDays) {
            this.totalDays = totalDays;
        }

        @SerializedName("currentstreak")
        private String currentStreak;

        public String getCurrentStreak() {
            return currentStreak;
        }

        public void setCurrentStreak(String currentStreak) {
            this.currentStreak = currentStreak;
        }

        @SerializedName("longeststreak")
        private String longestStreak;

        public String getLongestStreak() {
            return longestStreak;
        }

        public void setLongestStreak(String longestStreak) {
            this.longestStreak = longestStreak;
        }

        @SerializedName("habitdesc")
        private String description;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        @SerializedName("message")
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
