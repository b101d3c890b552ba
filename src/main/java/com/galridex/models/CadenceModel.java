/*
 * Carries a String step and an int min as a Parcelable; callers build it with the no-arg
 * constructor and setters, and Android rebuilds it through CREATOR and the private Parcel
 * constructor.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CadenceModel implements Parcelable {

    private String step;
    private int min;

    public static final Creator<CadenceModel> CREATOR = new Creator<CadenceModel>() {
        public CadenceModel createFromParcel(Parcel source) {
            return new CadenceModel(source);
        }

        public CadenceModel[] newArray(int size) {
            return new CadenceModel[size];
        }
    };

    public CadenceModel(){

    }
    private CadenceModel(Parcel source) {
        // Reads min before step, the order writeToParcel writes them; changing the order on only
        // one side mixes the two values up.
        this.min = source.readInt();
        this.step = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order as read in CadenceModel(Parcel)
        dest.writeInt(this.min);
        dest.writeString(this.step);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
