/*
 * Wraps a numeric code, a VideoDataModel payload and an isClassAvailable flag kept as a String,
 * and passes them between Android components as a Parcelable. The data field is declared further
 * down, yet in the stream it sits between code and isClassAvailable.
 */
package com.galridex.goqiiplay.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.goqiiplay.models.VideoDataModel;

public class FetchVideoObjectResponse implements Parcelable {
    int code;
    String isClassAvailable;

    public String getIsClassAvailable() {
        return isClassAvailable;
    }

    public void setIsClassAvailable(String isClassAvailable) {
        this.isClassAvailable = isClassAvailable;
    }

    /**
     * Reads code, data, isClassAvailable in the same order writeToParcel writes them; the
     * VideoDataModel class loader is needed so readParcelable can instantiate the nested object.
     */
    public FetchVideoObjectResponse(Parcel in) {
        code = in.readInt();
        data = in.readParcelable(VideoDataModel.class.getClassLoader());
        isClassAvailable = in.readString();
    }

    public static final Creator<FetchVideoObjectResponse> CREATOR = new Creator<FetchVideoObjectResponse>() {
        @Override
        public FetchVideoObjectResponse createFromParcel(Parcel in) {
            return new FetchVideoObjectResponse(in);
        }

        @Override
        public FetchVideoObjectResponse[] newArray(int size) {
            return new FetchVideoObjectResponse[size];
        }
    };

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public VideoDataModel getData() {
        return data;
    }

    public void setData(VideoDataModel data) {
        this.data = data;
    }

    /**
     * Declared below the accessors but part of the parcel, written second.
     */
    VideoDataModel data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeParcelable(data, flags);
        dest.writeString(isClassAvailable);
    }
}
