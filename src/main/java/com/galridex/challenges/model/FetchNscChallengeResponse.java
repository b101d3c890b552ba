/*
 * Holds a fetched challenge result (metadata, a payload and an integer code) so it can be passed
 * between Android components through a Parcel. The Parcel constructor reads the fields in the same
 * order that writeToParcel writes them: metadata, then payload, then code. Any new field must go
 * in at the same position in both methods, or every later read is shifted.
 */
package com.galridex.challenges.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.ApiMetaData;

public class FetchNscChallengeResponse implements Parcelable {

    private ApiMetaData apiMetaData;
    private FetchNscChallengeData data;
    private int code;

    public FetchNscChallengeResponse(Parcel in) {
        // Each nested parcelable is read with its own class's loader. A null written by
        // writeParcelable comes back as null.
        apiMetaData = in.readParcelable(ApiMetaData.class.getClassLoader());
        data = in.readParcelable(FetchNscChallengeData.class.getClassLoader());
        code = in.readInt();
    }

    public ApiMetaData getApiMetaData() {
        return apiMetaData;
    }

    public void setApiMetaData(ApiMetaData apiMetaData) {
        this.apiMetaData = apiMetaData;
    }

    public FetchNscChallengeData getData() {
        return data;
    }

    public void setData(FetchNscChallengeData data) {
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
        dest.writeParcelable(apiMetaData, flags);
        dest.writeParcelable(data, flags);
        dest.writeInt(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks up CREATOR by name when it unmarshals this type. newArray only allocates,
     * so every slot starts null.
     */
    public static final Creator<FetchNscChallengeResponse> CREATOR = new Creator<FetchNscChallengeResponse>() {
        @Override
        public FetchNscChallengeResponse createFromParcel(Parcel in) {
            return new FetchNscChallengeResponse(in);
        }

        @Override
        public FetchNscChallengeResponse[] newArray(int size) {
            return new FetchNscChallengeResponse[size];
        }
    };
}
