package com.galridex.remindernew;

import java.io.Serializable;

/**
 * The version-1 reminder. Only its repeat-day enum is still read: Database.getDaysOfWeekSelected
 * deserializes the Alarm.Day[] stored in the old rows.
 */
public class Alarm implements Serializable {

    public enum Day {
        SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY
    }
}
