/*
 * Holds one review of an expert, a feedback rating and a feedback text, both as strings; it is the
 * element type of the review list in ExpertProfileInfoDataModel.
 */
package com.galridex.models;

class ExpertProfileInfoReviewsModel {

    private String coachFeedBackRating;
    private String coachFeedBackText;

    public String getCoachFeedBackRating() {
        return coachFeedBackRating;
    }

    public void setCoachFeedBackRating(String coachFeedBackRating) {
        this.coachFeedBackRating = coachFeedBackRating;
    }

    public String getCoachFeedBackText() {
        return coachFeedBackText;
    }

    public void setCoachFeedBackText(String coachFeedBackText) {
        this.coachFeedBackText = coachFeedBackText;
    }

    /**
     * Lets code create an empty review and fill it through the setters.
     */
    public ExpertProfileInfoReviewsModel() {
    }
}
