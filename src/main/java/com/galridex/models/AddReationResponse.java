/*
 * Pairs a numeric code with a reaction identifier and can travel inside an Android Parcel.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AddReationResponse implements Parcelable {

    private int code;
    private String reactionIdentifier;

    /**
     * This is the only constructor, and it reads from a Parcel, so instances come from CREATOR or
     * from an explicit Parcel. It reads the int before the string, matching the order
     * writeToParcel uses.
     */
    public AddReationResponse(Parcel source){
        this.code = source.readInt();
        this.reactionIdentifier = source.readString();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getReactionIdentifier() {
        return reactionIdentifier;
    }

    public void setReactionIdentifier(String reactionIdentifier) {
        this.reactionIdentifier = reactionIdentifier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.reactionIdentifier);
    }

    /**
     * Parcel code looks up this public static CREATOR field to rebuild instances; newArray only
     * allocates an empty array.
     */
    public static final Parcelable.Creator<AddReationResponse> CREATOR = new Parcelable.Creator<AddReationResponse>() {
        public AddReationResponse createFromParcel(Parcel source) {
            return new AddReationResponse(source);
        }

        public AddReationResponse[] newArray(int size) {
            return new AddReationResponse[size];
        }
    };

}
