/*
 * Gson maps each field from the JSON key of the same name, and @Expose keeps every field in play
 * for Gson instances that skip unexposed fields.
 */
package com.galridex.social.leaderboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of a friends leaderboard: who it is, the rank (1 is first) and the score.
 */
public class Player {

    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * rank and score are ints, so a missing key leaves 0, and a non-integer value such as 12.5
     * makes Gson fail the whole parse.
     */
    @SerializedName("rank")
    @Expose
    private int rank;
    @SerializedName("score")
    @Expose
    private int score;

    /**
     * userId has no setter, unlike name, image, rank and score, so a row keeps the identity it was
     * parsed with while its display fields can be rewritten.
     */
    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
