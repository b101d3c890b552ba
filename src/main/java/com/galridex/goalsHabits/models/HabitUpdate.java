/*
 * Wraps a Data object whose checkinsList holds HabitJson entries, each one month of a habit's
 * check-ins.
 */
package com.galridex.goalsHabits.models;

import java.util.ArrayList;

public class HabitUpdate {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<HabitJson> checkinsList;

        public ArrayList<HabitJson> getCheckinsList() {
            return checkinsList;
        }
    }
}
