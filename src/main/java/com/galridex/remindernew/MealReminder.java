package com.galridex.remindernew;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One meal's slot of a food reminder: the meal name, its time (null when unset), its local row id
 * and its server id. Serializable because the Reminder holding it is.
 */
public class MealReminder implements Serializable {

    private Calendar time;
    private String mealName;
    private int id;
    private String serverId;

    public MealReminder(Calendar time, String mealName, int id, String serverId) {
        this.time = time;
        this.mealName = mealName;
        this.id = id;
        this.serverId = serverId;
    }

    public Calendar getTime() {
        return time;
    }

    public void setTime(Calendar time) {
        this.time = time;
    }

    public String getMealName() {
        return mealName;
    }

    public int getId() {
        return id;
    }

    public String getServerId() {
        return serverId;
    }
}
