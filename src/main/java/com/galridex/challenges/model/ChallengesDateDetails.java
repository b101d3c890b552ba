/*
 * Carries a challenge's minimum, maximum and current dates plus a list of winning dates, all as
 * unparsed strings. It is Serializable so it can sit inside ChallengeDetailV3Data when that object
 * is serialized. Nothing here checks that the dates are well formed or ordered; any comparison is
 * left to callers.
 */
package com.galridex.challenges.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChallengesDateDetails implements Serializable {
    private String minDate;

    private String maxDate;
    private String currentDate;
    private ArrayList<String> winningDates;

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(String maxDate) {
        this.maxDate = maxDate;
    }

    public ArrayList<String> getWinningDates() {
        return winningDates;
    }

    public void setWinningDates(ArrayList<String> winningDates) {
        this.winningDates = winningDates;
    }

    public String getMinDate() {
        return minDate;
    }

    public void setMinDate(String minDate) {
        this.minDate = minDate;
    }
}
