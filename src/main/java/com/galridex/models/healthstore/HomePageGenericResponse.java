/*
 * Wraps a home page API reply: an int code, a HomePageGenericData payload and ApiMetaData, each
 * bound by Gson to the JSON key in its @SerializedName. As a Parcelable it writes code, then data,
 * then apiMetaData, and the Parcel constructor reads them back in that same order.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.ApiMetaData;

public class HomePageGenericResponse implements Parcelable {

    public static final Creator<HomePageGenericResponse> CREATOR = new Creator<HomePageGenericResponse>() {
        @Override
        public HomePageGenericResponse createFromParcel(Parcel in) {
            return new HomePageGenericResponse(in);
        }

        @Override
        public HomePageGenericResponse[] newArray(int size) {
            return new HomePageGenericResponse[size];
        }
    };

    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("data")
    private HomePageGenericData data;
    @Expose
    @SerializedName("apiMetaData")
    private ApiMetaData apiMetaData;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public HomePageGenericData getData() {
        return data;
    }

    public void setData(HomePageGenericData data) {
        this.data = data;
    }

    public ApiMetaData getApiMetaData() {
        return apiMetaData;
    }

    public void setApiMetaData(ApiMetaData apiMetaData) {
        this.apiMetaData = apiMetaData;
    }

    public HomePageGenericResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        // writeParcelable stores the object's class name ahead of its contents, and a null field
        // is written as a null marker, so either nested object may be absent.
        dest.writeParcelable(this.data, flags);
        dest.writeParcelable(this.apiMetaData, flags);
    }

    public HomePageGenericResponse(Parcel in) {
        this.code = in.readInt();
        // readParcelable needs a class loader to resolve the stored class name, so each call
        // passes the loader of the type it expects.
        this.data = in.readParcelable(HomePageGenericData.class.getClassLoader());
        this.apiMetaData = in.readParcelable(ApiMetaData.class.getClassLoader());
    }
}
