/*
 * Wraps a list of SpO2Model readings so the whole list can be passed as one Parcelable, with each
 * element handled by SpO2Model.CREATOR.
 */
package com.galridex.temprature.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Spo2GroupModel implements Parcelable {
    public ArrayList<SpO2Model> spo2ModelArrayList;

    public Spo2GroupModel(Parcel parcel) {
        // Reads the count written by writeTypedList and builds each element with
        // SpO2Model.CREATOR. A null list written on the other side reads back as null.
        spo2ModelArrayList = parcel.createTypedArrayList(SpO2Model.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(spo2ModelArrayList);
    }

    public Spo2GroupModel() {
    }

    public static final Parcelable.Creator<Spo2GroupModel> CREATOR = new Parcelable.Creator() {
        @Override
        public Spo2GroupModel createFromParcel(Parcel source) {
            return new Spo2GroupModel(source);
        }

        @Override
        public Spo2GroupModel[] newArray(int size) {
            return new Spo2GroupModel[size];
        }
    };
}
