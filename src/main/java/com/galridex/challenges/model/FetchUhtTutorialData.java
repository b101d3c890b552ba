/*
 * Wraps a list of UhtTutorialList entries and parcels it as a typed list, so the entries' own
 * CREATOR rebuilds them. Reading and writing involve only this one field, so the stream is just
 * the list.
 */
package com.galridex.challenges.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FetchUhtTutorialData implements Parcelable {

    private ArrayList<UhtTutorialList> tutorialList;

    public ArrayList<UhtTutorialList> getTutorialList() {
        return tutorialList;
    }

    public void setTutorialList(ArrayList<UhtTutorialList> tutorialList) {
        this.tutorialList = tutorialList;
    }

    public FetchUhtTutorialData(Parcel in) {
        // createTypedArrayList builds each element through UhtTutorialList.CREATOR and stores no
        // per-element class names. It only works paired with writeTypedList below, and a null list
        // round-trips as null.
        tutorialList = in.createTypedArrayList(UhtTutorialList.CREATOR);
    }

    public static final Creator<FetchUhtTutorialData> CREATOR = new Creator<FetchUhtTutorialData>() {
        @Override
        public FetchUhtTutorialData createFromParcel(Parcel in) {
            return new FetchUhtTutorialData(in);
        }

        @Override
        public FetchUhtTutorialData[] newArray(int size) {
            return new FetchUhtTutorialData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(tutorialList);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
