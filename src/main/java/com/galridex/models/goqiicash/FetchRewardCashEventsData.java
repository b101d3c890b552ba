/*
 * Holds the list of RewardEvents returned by a reward events fetch; the list is null until set.
 */
package com.galridex.models.goqiicash;

import java.util.ArrayList;

public class FetchRewardCashEventsData {
    private ArrayList<RewardEvents> events;

    public ArrayList<RewardEvents> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<RewardEvents> events) {
        this.events = events;
    }
}
