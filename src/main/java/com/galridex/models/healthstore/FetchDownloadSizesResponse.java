/*
 * Holds the result of fetching download sizes: an int code, a list of DownloadVideoModel entries
 * and an ApiMetaData block. Gson fills it through the annotated field names. It can also be
 * flattened to an Android Parcel, writing code, list and metadata in that order. The Parcel
 * constructor reads them back in the same order. CREATOR rebuilds instances from a Parcel.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.ApiMetaData;
import com.galridex.models.genericcomponents.DownloadVideoModel;

import java.util.List;

/**
 * This class creates response data model of fetch download sizes options api.
 */
public class FetchDownloadSizesResponse implements Parcelable {

    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("downloadSizes")
    private List<DownloadVideoModel> downloadSizes;

    @Expose
    @SerializedName("apiMetaData")
    private ApiMetaData apiMetaData;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DownloadVideoModel> getDownloadSizes() {
        return downloadSizes;
    }

    public void setDownloadSizes(List<DownloadVideoModel> downloadSizes) {
        this.downloadSizes = downloadSizes;
    }

    public ApiMetaData getApiMetaData() {
        return apiMetaData;
    }

    public void setApiMetaData(ApiMetaData apiMetaData) {
        this.apiMetaData = apiMetaData;
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default one, so this explicit
     * no-arg constructor is what lets Gson or other code create an empty instance.
     */
    public FetchDownloadSizesResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(code);
        parcel.writeTypedList(downloadSizes);
        parcel.writeParcelable(apiMetaData, i);
    }

    public FetchDownloadSizesResponse(Parcel parcel) {
        code = parcel.readInt();
        downloadSizes = parcel.createTypedArrayList(DownloadVideoModel.CREATOR);
        // ApiMetaData is written with its class name, so reading it needs a class loader that can
        // find that class. A null metadata reads back as null.
        apiMetaData = parcel.readParcelable(ApiMetaData.class.getClassLoader());

    }

    public static final Creator<FetchDownloadSizesResponse> CREATOR = new Creator<FetchDownloadSizesResponse>() {
        @Override
        public FetchDownloadSizesResponse createFromParcel(Parcel in) {
            return new FetchDownloadSizesResponse(in);
        }

        @Override
        public FetchDownloadSizesResponse[] newArray(int size) {
            return new FetchDownloadSizesResponse[size];
        }
    };
}
