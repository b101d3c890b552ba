/*
 * Wraps an integer code and a list of FetchWaterByRangeDataModel entries, and makes the pair
 * Parcelable. Gson fills the list from the JSON key data through @SerializedName. writeToParcel
 * writes the code and then the list, and the private constructor, reached through CREATOR, reads
 * them back in that order.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FetchWaterByRangeResponse implements Parcelable {
    private int code;
    @SerializedName("data")
    private ArrayList<FetchWaterByRangeDataModel> fetchWaterByRangeDataModels;

    /**
     * Reads back the int and the entry list that writeToParcel writes. The two must change together and keep
     * the same order.
     */
    private FetchWaterByRangeResponse(Parcel in) {
        code                                    = in.readInt();
        // Passing the element class's loader lets each list element be unmarshalled through
        // FetchWaterByRangeDataModel's CREATOR; a list written as null comes back as null.
        fetchWaterByRangeDataModels             = in.readArrayList(FetchWaterByRangeDataModel.class.getClassLoader());
    }

    public static final Creator<FetchWaterByRangeResponse> CREATOR = new Creator<FetchWaterByRangeResponse>() {
        @Override
        public FetchWaterByRangeResponse createFromParcel(Parcel in) {
            return new FetchWaterByRangeResponse(in);
        }

        @Override
        public FetchWaterByRangeResponse[] newArray(int size) {
            return new FetchWaterByRangeResponse[size];
        }
    };

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayList<FetchWaterByRangeDataModel> getFetchWaterByRangeDataModels() {
        return fetchWaterByRangeDataModels;
    }

    public void setFetchWaterByRangeDataModels(ArrayList<FetchWaterByRangeDataModel> fetchWaterByRangeDataModels) {
        this.fetchWaterByRangeDataModels = fetchWaterByRangeDataModels;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        // writeList writes each element as a Parcelable value, which is the form readArrayList
        // expects on the read side.
        dest.writeList(fetchWaterByRangeDataModels);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
