/*
 * Carries an integer code and a list of FetchReactionData across a Parcel. writeToParcel writes
 * the code and then the list, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same order.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RetchReationResponse implements Parcelable {
    private int code;
    private ArrayList<FetchReactionData> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayList<FetchReactionData> getData() {
        return data;
    }

    public void setData(ArrayList<FetchReactionData> data) {
        this.data = data;
    }

    public RetchReationResponse(Parcel in) {
        code = in.readInt();
        // This read must follow readInt to match the write order. A null list written by
        // writeTypedList comes back here as null, not as an empty list, so callers of getData
        // should check for null.
        data = in.createTypedArrayList(FetchReactionData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RetchReationResponse> CREATOR = new Creator<RetchReationResponse>() {
        @Override
        public RetchReationResponse createFromParcel(Parcel in) {
            return new RetchReationResponse(in);
        }

        @Override
        public RetchReationResponse[] newArray(int size) {
            return new RetchReationResponse[size];
        }
    };
}
