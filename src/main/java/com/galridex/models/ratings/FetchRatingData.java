/*
 * Holds the payload of a rating fetch: a last-updated time kept as an unparsed string and the
 * Ratings grouped by category.
 */
package com.galridex.models.ratings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FetchRatingData {

    @SerializedName("lastUpdatedTime")
    @Expose
    private String lastUpdatedTime;
    @SerializedName("ratings")
    @Expose
    private Ratings ratings;

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public Ratings getRatings() {
        return ratings;
    }

    public void setRatings(Ratings ratings) {
        this.ratings = ratings;
    }

}
