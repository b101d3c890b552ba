/*
 * Holds a list of goals, each with a description and start and end dates; every field is a string
 * read through getters, with no setters.
 */
package com.galridex.goalsHabits.models;

import java.util.ArrayList;

public class Goals {
    private ArrayList<Goal> data;

    public ArrayList<Goal> getData() {
        return data;
    }

    public static class Goal {
        private String description;
        private String endDate;
        private String startDate;

        public String getDescription() {
            return description;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getStartDate() {
            return startDate;
        }
    }
}
