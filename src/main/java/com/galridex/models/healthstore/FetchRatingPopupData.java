/*
 * Carries the rating-popup payload: a list of RatingProduct entries and maxPopupShow. maxPopupShow
 * is kept as a String, so a caller comparing it with a count must parse it first.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class FetchRatingPopupData{

    private String maxPopupShow;

    private ArrayList<RatingProduct> ratingProduct;

    public ArrayList<RatingProduct> getRatingProduct ()
    {
        return ratingProduct;
    }

    public void setRatingProduct (ArrayList<RatingProduct> ratingProduct)
    {
        this.ratingProduct = ratingProduct;
    }

    public String getMaxPopupShow ()
    {
        return maxPopupShow;
    }

    public void setMaxPopupShow (String maxPopupShow)
    {
        this.maxPopupShow = maxPopupShow;
    }
}
