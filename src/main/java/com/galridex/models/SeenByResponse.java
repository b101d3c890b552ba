package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SeenByResponse implements Parcelable {
    private int code;
    private SeenByData data;

    /**
     * Reads code, then data, in the same order writeToParcel writes them.
     */
    public SeenByResponse(Parcel in) {
        code = in.readInt();
        data = (SeenByData) in.readSerializable();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public SeenByData getData() {
        return data;
    }

    public void setData(SeenByData data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        // A null data is written as a null marker that reads back as null.
        dest.writeSerializable(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SeenByResponse> CREATOR = new Creator<SeenByResponse>() {
        @Override
        public SeenByResponse createFromParcel(Parcel in) {
            return new SeenByResponse(in);
        }

        @Override
        public SeenByResponse[] newArray(int size) {
            return new SeenByResponse[size];
        }
    };
}
