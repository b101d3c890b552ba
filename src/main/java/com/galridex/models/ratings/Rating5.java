package com.galridex.models.ratings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One option offered with a five-star rating: its id, sent back when chosen, and its text. */
public class Rating5 {

    @SerializedName("ratingId")
    @Expose
    private String ratingId;
    @SerializedName("description")
    @Expose
    private String description;
}
