/*
 * A Parcelable wrapper that pairs an int result code with a nested FetchAppVersionData. It writes
 * the int and then the nested parcelable, and reads them back in that same order.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FetchAppVersionResponse implements Parcelable {

    public static final Creator<FetchAppVersionResponse> CREATOR = new Creator<FetchAppVersionResponse>() {
        @Override
        public FetchAppVersionResponse createFromParcel(Parcel in) {
            return new FetchAppVersionResponse(in);
        }

        @Override
        public FetchAppVersionResponse[] newArray(int size) {
            return new FetchAppVersionResponse[size];
        }
    };
    private int code;
    private FetchAppVersionData data;

    public FetchAppVersionResponse(Parcel in) {
        code = in.readInt();
        // readParcelable uses FetchAppVersionData's class loader to locate that type's CREATOR. It
        // returns null if null was written.
        data = in.readParcelable(FetchAppVersionData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }



    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FetchAppVersionData getData() {
        return data;
    }

    public void setData(FetchAppVersionData data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        // writeParcelable also accepts a null data and records that null, so a response without
        // data still round-trips.
        dest.writeParcelable(data, flags);
    }
}
