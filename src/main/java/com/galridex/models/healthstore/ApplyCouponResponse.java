/*
 * Wraps a coupon result as an integer code plus an ApplyCouponData payload, filled from the "code"
 * and "data" JSON keys and passable through an Android Parcel.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplyCouponResponse implements Parcelable {

    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("data")
    private ApplyCouponData data;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ApplyCouponData getData() {
        return data;
    }

    public void setData(ApplyCouponData data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeParcelable(this.data, flags);
    }

    public ApplyCouponResponse() {
    }

    /**
     * Private, so parcel copies are made only through CREATOR. It reads code and then data,
     * matching writeToParcel, and uses ApplyCouponData's class loader to locate that class.
     */
    private ApplyCouponResponse(Parcel in) {
        this.code = in.readInt();
        this.data = in.readParcelable(ApplyCouponData.class.getClassLoader());
    }

    public static final Parcelable.Creator<ApplyCouponResponse> CREATOR = new Parcelable.Creator<ApplyCouponResponse>() {
        @Override
        public ApplyCouponResponse createFromParcel(Parcel source) {
            return new ApplyCouponResponse(source);
        }

        @Override
        public ApplyCouponResponse[] newArray(int size) {
            return new ApplyCouponResponse[size];
        }
    };
}
