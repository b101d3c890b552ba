/*
 * Wraps a list of TempratureModel readings as one Parcelable. The list is stored in
 * bloodGlucoseModelArrayList and reached through getTemperatureModelArrayList and
 * setTemperatureModelArrayList.
 */
package com.galridex.temprature.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TemperatureGroupModel implements Parcelable {

    /**
     * Stays null after the no-argument constructor until the setter runs. writeToParcel then
     * writes a null list, which the Parcel constructor reads back as null.
     */
    public ArrayList<TempratureModel> bloodGlucoseModelArrayList;

    public ArrayList<TempratureModel> getTemperatureModelArrayList() {
        return bloodGlucoseModelArrayList;
    }

    public void setTemperatureModelArrayList(ArrayList<TempratureModel> TemperatureModelArrayList) {
        this.bloodGlucoseModelArrayList = TemperatureModelArrayList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(bloodGlucoseModelArrayList);
    }

    public TemperatureGroupModel() {
    }

    public TemperatureGroupModel(Parcel in) {
        // Each element is rebuilt through TempratureModel.CREATOR, so its field order must match
        // TempratureModel.writeToParcel.
        bloodGlucoseModelArrayList = in.createTypedArrayList(TempratureModel.CREATOR);
    }

    public static final Parcelable.Creator<TemperatureGroupModel> CREATOR = new Parcelable.Creator() {
        @Override
        public TemperatureGroupModel createFromParcel(Parcel source) {
            return new TemperatureGroupModel(source);
        }

        @Override
        public TemperatureGroupModel[] newArray(int size) {
            return new TemperatureGroupModel[size];
        }
    };
}
