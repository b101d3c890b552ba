/*
 * Tutorial payload made of an aspect-ratio string and a list of tutorial entries, parcelled so it
 * can move between Android components. The constructor and writeToParcel must keep the same order:
 * the string first, then the list.
 */
package com.galridex.challenges.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FetchTutorialData implements Parcelable {

    private String widthAspectRatio;
    private ArrayList<TutorialList> tutorialList;


    public FetchTutorialData(Parcel in) {
        widthAspectRatio = in.readString();
        // readArrayList rebuilds the list that writeList wrote and uses TutorialList's class
        // loader to unparcel each element. A null list is written as a marker and read back as
        // null.
        tutorialList = in.readArrayList(TutorialList.class.getClassLoader());
    }

    public String getWidthAspectRatio() {
        return widthAspectRatio;
    }

    public void setWidthAspectRatio(String widthAspectRatio) {
        this.widthAspectRatio = widthAspectRatio;
    }

    public ArrayList<TutorialList> getTutorialList() {
        return tutorialList;
    }

    public void setTutorialList(ArrayList<TutorialList> tutorialList) {
        this.tutorialList = tutorialList;
    }

    public static final Creator<FetchTutorialData> CREATOR = new Creator<FetchTutorialData>() {
        @Override
        public FetchTutorialData createFromParcel(Parcel in) {
            return new FetchTutorialData(in);
        }

        @Override
        public FetchTutorialData[] newArray(int size) {
            return new FetchTutorialData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(widthAspectRatio);
        // writeList tags each element with its type, so the reader needs a class loader rather
        // than a CREATOR.
        dest.writeList(tutorialList);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
