package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * <h1>AppSelectionResponseModel</h1>
 * this is POJO for Complete Responce of AppSelection API
 */
public class AppSelectionResponseModel implements Parcelable {

    private int code;

    /**
     * The "data" array binds to this list; if the key is absent, the list stays null.
     */
    @SerializedName("data")
    private ArrayList<AppSelectionDataModel> appSelectionDataModels;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayList<AppSelectionDataModel> getAppSelectionDataModels() {
        return appSelectionDataModels;
    }

    public void setAppSelectionDataModels(ArrayList<AppSelectionDataModel> appSelectionDataModels) {
        this.appSelectionDataModels = appSelectionDataModels;
    }

    /**
     * This constructor is private and reached only through CREATOR. It reads one int and the data list,
     * exactly what writeToParcel writes, so both must change together.
     */
    private AppSelectionResponseModel(Parcel parcel) {
        code = parcel.readInt();
        appSelectionDataModels = parcel.readArrayList(AppSelectionDataModel.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(code);
        parcel.writeList(appSelectionDataModels);
    }

    public static final Creator<AppSelectionResponseModel> CREATOR = new Creator<AppSelectionResponseModel>() {
        @Override
        public AppSelectionResponseModel createFromParcel(Parcel parcel) {
            return new AppSelectionResponseModel(parcel);
        }

        @Override
        public AppSelectionResponseModel[] newArray(int i) {
            return new AppSelectionResponseModel[i];
        }
    };
}
