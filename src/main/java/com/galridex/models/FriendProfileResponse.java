/*
 * A Parcelable response holding a FriendProfileResponseModel payload, an integer code and a
 * profileType string. writeToParcel writes data, then code, then profileType. The private
 * constructor, reached through CREATOR, reads them back in that same order, so the two methods
 * must change together.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendProfileResponse implements Parcelable {

    private FriendProfileResponseModel data;
    private int code;

    /**
     * Declared separately from data and code but carried through the Parcel as the third item.
     */
    private String profileType;

    public String getProfileType() {
        return profileType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    private FriendProfileResponse(Parcel in) {
        // Uses the model's class loader so its CREATOR can be found; a null payload written by
        // writeParcelable reads back as null.
        data = in.readParcelable(FriendProfileResponseModel.class.getClassLoader());
        code        = in.readInt();
        profileType = in.readString();
    }

    public static final Creator<FriendProfileResponse> CREATOR = new Creator<FriendProfileResponse>() {
        @Override
        public FriendProfileResponse createFromParcel(Parcel in) {
            return new FriendProfileResponse(in);
        }

        @Override
        public FriendProfileResponse[] newArray(int size) {
            return new FriendProfileResponse[size];
        }
    };

    public FriendProfileResponseModel getData() {
        return data;
    }

    public void setData(FriendProfileResponseModel data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order, Parcelable then int then String, is the one the constructor reads; a
        // mismatch would misread every field after it.
        dest.writeParcelable(data, flags);
        dest.writeInt(code);
        dest.writeString(profileType);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
