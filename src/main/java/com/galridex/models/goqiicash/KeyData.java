/*
 * Carries three string values, initialKeys, keysAdded and quizBanner, nested inside DailyBonusData
 * and written into its parcel. It has no Gson annotations and only a Parcel constructor, and that
 * constructor and writeToParcel handle the three strings in the same order.
 */
package com.galridex.models.goqiicash;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyData implements Parcelable {
    private String initialKeys;
    private String keysAdded;
    private String quizBanner;

    /**
     * Reads in the order writeToParcel writes; a null string that was written comes back as null.
     */
    public KeyData(Parcel in) {
        initialKeys = in.readString();
        keysAdded = in.readString();
        quizBanner = in.readString();
    }

    public static final Creator<KeyData> CREATOR = new Creator<KeyData>() {
        @Override
        public KeyData createFromParcel(Parcel in) {
            return new KeyData(in);
        }

        @Override
        public KeyData[] newArray(int size) {
            return new KeyData[size];
        }
    };

    public String getInitialKeys() {
        return initialKeys;
    }

    public void setInitialKeys(String initialKeys) {
        this.initialKeys = initialKeys;
    }

    public String getKeysAdded() {
        return keysAdded;
    }

    public void setKeysAdded(String keysAdded) {
        this.keysAdded = keysAdded;
    }

    public String getQuizBanner() {
        return quizBanner;
    }

    public void setQuizBanner(String quizBanner) {
        this.quizBanner = quizBanner;
    }

    /**
     * Adding a field means writing it here and reading it at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(initialKeys);
        parcel.writeString(keysAdded);
        parcel.writeString(quizBanner);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
