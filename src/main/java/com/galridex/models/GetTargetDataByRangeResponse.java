package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetTargetDataByRangeResponse implements Parcelable {
    private int responseCode;
    private ArrayList<TargetDataModel> data;

    /**
     * Reads the int and the list, matching what writeToParcel writes. The two methods must stay in
     * step.
     */
    @SuppressWarnings("unchecked")
    private GetTargetDataByRangeResponse(Parcel in) {
        responseCode = in.readInt();
        data = (ArrayList<TargetDataModel>) in.readSerializable();
    }

    public static final Creator<GetTargetDataByRangeResponse> CREATOR = new Creator<GetTargetDataByRangeResponse>() {
        @Override
        public GetTargetDataByRangeResponse createFromParcel(Parcel in) {
            return new GetTargetDataByRangeResponse(in);
        }

        @Override
        public GetTargetDataByRangeResponse[] newArray(int size) {
            return new GetTargetDataByRangeResponse[size];
        }
    };

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }


    public ArrayList<TargetDataModel> getData() {
        return data;
    }

    public void setData(ArrayList<TargetDataModel> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes responseCode, then the list. Anything added here must be read back in the same
        // order in the Parcel constructor.
        dest.writeInt(responseCode);
        dest.writeSerializable(data);
    }
}
