/*
 * Carries a corporate leaderboard summary as display strings: average, distance, players, rank and
 * steps. No setters or constructor exist, so the values can only be filled by reflection, and any
 * unset field reads null.
 */
package com.galridex.social.leaderboard.model;

public class CorporateDetail {
    private String average;
    private String distance;
    private String players;
    private String rank;
    private String steps;

    public String getAverage() {
        return average;
    }

    public String getDistance() {
        return distance;
    }

    public String getPlayers() {
        return players;
    }

    public String getRank() {
        return rank;
    }

    public String getSteps() {
        return steps;
    }
}
