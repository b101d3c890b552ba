/*
 * Holds a pair of strings, a type and its id, and passes them between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must use the same field order: type, then
 * typeId.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

public class LogoTap implements Parcelable {
    private String type;
    private String typeId;

    /**
     * The only constructor reads from a Parcel, so instances are built through CREATOR or by code
     * that already holds a Parcel.
     */
    public LogoTap(Parcel in) {
        type = in.readString();
        typeId = in.readString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(typeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LogoTap> CREATOR = new Creator<LogoTap>() {
        @Override
        public LogoTap createFromParcel(Parcel in) {
            return new LogoTap(in);
        }

        @Override
        public LogoTap[] newArray(int size) {
            return new LogoTap[size];
        }
    };
}
