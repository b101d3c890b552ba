/*
 * Wraps a list of BloodGlucoseModel readings so the whole list can travel in an Android Parcel.
 * writeToParcel writes the list with writeTypedList, and the Parcel constructor reads it back with
 * createTypedArrayList and BloodGlucoseModel.CREATOR, so both sides must agree on the element
 * type. The no-argument constructor leaves the list null until the setter is called.
 */
package com.galridex.models.blood_glucose;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BloodGlucoseGroupModel implements Parcelable {

    private ArrayList<BloodGlucoseModel> bloodGlucoseModelArrayList;

    public BloodGlucoseGroupModel(Parcel in) {
        // A null list written by writeTypedList comes back as null here, so code that receives an
        // unparcelled group must handle a null list.
        bloodGlucoseModelArrayList = in.createTypedArrayList(BloodGlucoseModel.CREATOR);
    }

    public ArrayList<BloodGlucoseModel> getBloodGlucoseModelArrayList() {
        return bloodGlucoseModelArrayList;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through the
     * getter.
     */
    public void setBloodGlucoseModelArrayList(ArrayList<BloodGlucoseModel> bloodGlucoseModelArrayList) {
        this.bloodGlucoseModelArrayList = bloodGlucoseModelArrayList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(bloodGlucoseModelArrayList);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the contents need special handling, such as file descriptors.
        return 0;
    }

    public static final Creator<BloodGlucoseGroupModel> CREATOR = new Creator<BloodGlucoseGroupModel>() {
        @Override
        public BloodGlucoseGroupModel createFromParcel(Parcel in) {
            return new BloodGlucoseGroupModel(in);
        }

        @Override
        public BloodGlucoseGroupModel[] newArray(int size) {
            return new BloodGlucoseGroupModel[size];
        }
    };

    public BloodGlucoseGroupModel() {

    }
}
