/*
 * A Parcelable wrapper around a single OnTap value. writeToParcel stores it with writeParcelable,
 * and the public Parcel constructor reads it back with OnTap's class loader, which requires OnTap
 * to be Parcelable itself.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.OnTap;

public class FoodInsights implements Parcelable{

    private OnTap onTap;

    /**
     * The only declared constructor, so every instance is built from a Parcel; a null OnTap
     * written earlier reads back as null.
     */
    public FoodInsights(Parcel p){
        onTap                   =   p.readParcelable(OnTap.class.getClassLoader());
    }

    public static final Creator<FoodInsights> CREATOR = new Creator<FoodInsights>() {
        @Override
        public FoodInsights createFromParcel(Parcel in) {
            return new FoodInsights(in);
        }

        @Override
        public FoodInsights[] newArray(int size) {
            return new FoodInsights[size];
        }
    };

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes the caller's flags through to OnTap's own writeToParcel.
        dest.writeParcelable(onTap,flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
