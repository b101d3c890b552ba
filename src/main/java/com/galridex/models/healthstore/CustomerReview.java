/*
 * A product's review summary with a list of individual reviews, each with its own OnTap. The
 * summary keeps rating and ratingPercentage as strings but totalRatingPercentage as a float, so
 * only the float reads 0 when absent.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class CustomerReview {
    private String rating;
    private String ratingPercentage;
    private float totalRatingPercentage;
    private String totalRatingCount;
    private ArrayList<UserReview> userReview;
    private OnTap onTap;

    public String getRating() {
        return rating;
    }

    public String getRatingPercentage() {
        return ratingPercentage;
    }

    public float getTotalRatingPercentage() {
        return totalRatingPercentage;
    }

    public String getTotalRatingCount() {
        return totalRatingCount;
    }

    public ArrayList<UserReview> getUserReview() {
        return userReview;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    /**
     * One review. rating is a string and ratingPercentage is a float, so one serves as display
     * text and the other as a number.
     */
    public static class UserReview {
        private String userName;
        private String userImage;
        private String createdTime;
        private String rating;
        private OnTap onTap;
        private float ratingPercentage;

        public String getUserName() {
            return userName;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getRating() {
            return rating;
        }

        public OnTap getOnTap() {
            return onTap;
        }

        public float getRatingPercentage() {
            return ratingPercentage;
        }
    }
}
