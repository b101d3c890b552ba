/*
 * A titled page of category tab names and quiz entries, Parcelable so it can move between screens.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

public class Data implements Parcelable {
    private String title;
    private ArrayList<String> categoryTab;
    private ArrayList<QuizData> quizData;

    /**
     * Reads in writeToParcel's order. categoryTab uses the string-list form, and quizData uses
     * QuizData.CREATOR, so QuizData must itself be Parcelable. A list written as null comes back
     * as null, not empty.
     */
    private Data(Parcel in) {
        title = in.readString();
        categoryTab = in.createStringArrayList();
        quizData = in.createTypedArrayList(QuizData.CREATOR);
    }

    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeStringList(categoryTab);
        // writeTypedList writes each QuizData through its own writeToParcel, which pairs with
        // createTypedArrayList in the constructor.
        dest.writeTypedList(quizData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getCategoryTab() {
        return categoryTab;
    }

    public ArrayList<QuizData> getQuizData() {
        return quizData;
    }
}
