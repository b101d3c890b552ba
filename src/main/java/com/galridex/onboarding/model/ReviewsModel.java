/*
 * Holds one coach review (its text, rating, reviewer name and time, all as strings) and passes it
 * through a Parcel. Code builds a review with the public no-arg constructor plus setters, while
 * CREATOR rebuilds one with the private Parcel constructor.
 */
package com.galridex.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReviewsModel implements Parcelable{

    private String coachFeedBackText;
    /**
     * The rating is stored as a string, so comparing or averaging ratings requires parsing it
     * first.
     */
    private String coachFeedBackRating;
    private String userName;
    private String time;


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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ReviewsModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // Writes text, rating, userName, then time; the private Parcel constructor reads them back
        // in this same order, so both must change together.
        out.writeString(coachFeedBackText);
        out.writeString(coachFeedBackRating);
        out.writeString(userName);
        out.writeString(time);

    }

    public static final Parcelable.Creator<ReviewsModel> CREATOR = new Parcelable.Creator<ReviewsModel>() {
        public ReviewsModel createFromParcel(Parcel in) {
            return new ReviewsModel(in);
        }

        public ReviewsModel[] newArray(int size) {
            return new ReviewsModel[size];
        }
    };

    // constructor which reads data from a Parcel
    private ReviewsModel(Parcel in) {

        // Null fields survive the trip, since writeString and readString both carry null.
        coachFeedBackText  = in.readString();
        coachFeedBackRating = in.readString();
        userName = in.readString();
        time = in.readString();

    }
}
