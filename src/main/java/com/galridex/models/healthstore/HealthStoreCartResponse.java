/*
 * Wraps a cart response as an integer code plus the HealthStoreCartData payload under the JSON key
 * "data". It parcels both values so the response can pass between Android components.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HealthStoreCartResponse implements Parcelable {
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("data")
    private HealthStoreCartData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public HealthStoreCartData getData() {
        return data;
    }

    public void setData(HealthStoreCartData data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The code is written first and then the data, and the private Parcel constructor reads them
     * in that order. A null data is written as a null marker and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeParcelable(this.data, flags);
    }

    public HealthStoreCartResponse() {
    }

    private HealthStoreCartResponse(Parcel in) {
        this.code = in.readInt();
        // HealthStoreCartData's class loader resolves the class name that writeParcelable stored.
        this.data = in.readParcelable(HealthStoreCartData.class.getClassLoader());
    }

    public static final Parcelable.Creator<HealthStoreCartResponse> CREATOR = new Parcelable.Creator<HealthStoreCartResponse>() {
        @Override
        public HealthStoreCartResponse createFromParcel(Parcel source) {
            return new HealthStoreCartResponse(source);
        }

        @Override
        public HealthStoreCartResponse[] newArray(int size) {
            return new HealthStoreCartResponse[size];
        }
    };
}
