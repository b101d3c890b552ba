/*
 * Wraps a single OnTap so it can be passed between Android components in a Parcel. The constructor
 * and writeToParcel carry that one field, and CREATOR rebuilds instances from a parcel.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.OnTap;

public class CloseButtonsArray implements Parcelable {
    private OnTap onTap;

    public CloseButtonsArray(Parcel in) {
        // Reads the nested OnTap using OnTap's class loader so its CREATOR can be found. The value
        // must have been written with writeParcelable, as writeToParcel does, and a null written
        // there reads back as null.
        onTap = in.readParcelable(OnTap.class.getClassLoader());
    }

    public static final Creator<CloseButtonsArray> CREATOR = new Creator<CloseButtonsArray>() {
        @Override
        public CloseButtonsArray createFromParcel(Parcel in) {
            return new CloseButtonsArray(in);
        }

        @Override
        public CloseButtonsArray[] newArray(int size) {
            return new CloseButtonsArray[size];
        }
    };

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.onTap, flags);
    }
}
