/*
 * Holds five string values (points, rank, a beaten user's name and score, and an image) as a
 * Parcelable card model built on AbstractFoodStoreCardModel. The superclass's fields are written
 * first, then these five. The parcel constructor reads them back in the same order, which lets
 * CREATOR rebuild an instance. Any change to one side's order must be mirrored on the other.
 */
package com.galridex.goqiiplay.models;

import android.os.Parcel;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

public class EnergyScoreData extends AbstractFoodStoreCardModel {
    /**
     * All five values are kept as strings exactly as set or unparcelled, so points, rank and score
     * are never parsed as numbers here.
     */
    private String myPoints, myRank, beatedUserName, userImage, beatedUserScore;

    public static final Creator<EnergyScoreData> CREATOR = new Creator<EnergyScoreData>() {
        @Override
        public EnergyScoreData createFromParcel(Parcel source) {
            return new EnergyScoreData(source);
        }

        @Override
        public EnergyScoreData[] newArray(int size) {
            return new EnergyScoreData[size];
        }
    };

    /**
     * super(in) must run first because writeToParcel writes the superclass part before these
     * fields. The five reads then follow writeToParcel's order, and swapping any two would hand
     * each value to the wrong field.
     */
    public EnergyScoreData(Parcel in) {
        super(in);
        myPoints = in.readString();
        myRank = in.readString();
        beatedUserName = in.readString();
        userImage = in.readString();
        beatedUserScore = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(myPoints);
        dest.writeString(myRank);
        dest.writeString(beatedUserName);
        dest.writeString(userImage);
        dest.writeString(beatedUserScore);
    }

    public String getMyPoints() {
        return myPoints;
    }

    public void setMyPoints(String myPoints) {
        this.myPoints = myPoints;
    }

    public String getMyRank() {
        return myRank;
    }

    public void setMyRank(String myRank) {
        this.myRank = myRank;
    }

    public String getBeatedUserName() {
        return beatedUserName;
    }

    public void setBeatedUserName(String beatedUserName) {
        this.beatedUserName = beatedUserName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getBeatedUserScore() {
        return beatedUserScore;
    }

    public void setBeatedUserScore(String beatedUserScore) {
        this.beatedUserScore = beatedUserScore;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
