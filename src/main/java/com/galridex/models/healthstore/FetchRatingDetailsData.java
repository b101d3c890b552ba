/*
 * Holds a saved rating: the feedback text, a list of reasons and the star rating kept as a string.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class FetchRatingDetailsData {
    private String feedbackText;
    /**
     * Raw ArrayList, so each element comes back as Object and needs a cast.
     */
    private ArrayList reasons;
    /**
     * Kept as text; nothing here converts it to a number.
     */
    private String starRating;

    public String getFeedbackText() {
        return feedbackText;
    }

    public ArrayList getReasons() {
        return reasons;
    }

    public String getStarRating() {
        return starRating;
    }
}
