/*
 * Wraps a daily bonus reply as an integer code plus a DailyBonusData payload, mapped from the JSON
 * keys "code" and "data", and is parcelable so the whole reply can be handed between Android
 * components.
 */
package com.galridex.models.goqiicash;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DailyBonusResponse implements Parcelable {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private DailyBonusData data;

    /**
     * Reads code first and then the nested data using DailyBonusData's class loader, matching
     * writeToParcel; a null data written there comes back as null.
     */
    public DailyBonusResponse(Parcel in) {
        code = in.readInt();
        data = in.readParcelable(DailyBonusData.class.getClassLoader());
    }

    public static final Creator<DailyBonusResponse> CREATOR = new Creator<DailyBonusResponse>() {
        @Override
        public DailyBonusResponse createFromParcel(Parcel in) {
            return new DailyBonusResponse(in);
        }

        @Override
        public DailyBonusResponse[] newArray(int size) {
            return new DailyBonusResponse[size];
        }
    };

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DailyBonusData getData() {
        return data;
    }

    public void setData(DailyBonusData data) {
        this.data = data;
    }

    /**
     * Passes its own flags on to the nested data when writing it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(code);
        parcel.writeParcelable(data, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
