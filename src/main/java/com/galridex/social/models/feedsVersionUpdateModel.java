/*
 * Carries a feed update message, a button label and an OnTap action, filled by Gson from JSON keys
 * of the same names. As a Parcelable it can be passed between Android components, with
 * writeToParcel and the Parcel constructor mirroring each other field by field.
 */
package com.galridex.social.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.OnTap;

public class feedsVersionUpdateModel implements Parcelable {
    @Expose
    @SerializedName("feedUpdateText")
    private String feedUpdateText;
    @Expose
    @SerializedName("onTap")
    private OnTap onTap;
    @Expose
    @SerializedName("buttonText")
    private String buttonText;

    /**
     * Android rebuilds instances through this creator, which delegates to the Parcel constructor
     * below.
     */
    public static final Creator<feedsVersionUpdateModel> CREATOR = new Creator<feedsVersionUpdateModel>() {
        @Override
        public feedsVersionUpdateModel createFromParcel(Parcel in) {
            return new feedsVersionUpdateModel(in);
        }

        @Override
        public feedsVersionUpdateModel[] newArray(int size) {
            return new feedsVersionUpdateModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (text, button, onTap) must match the read order in the Parcel
        // constructor, or the two strings would come back swapped.
        dest.writeString(this.feedUpdateText);
        dest.writeString(this.buttonText);
        dest.writeParcelable(this.onTap, flags);
    }
    public feedsVersionUpdateModel(Parcel in) {
        this.feedUpdateText = in.readString();
        this.buttonText = in.readString();
        // OnTap's own class loader is passed so the nested Parcelable can be found when it is read
        // back.
        this.onTap = in.readParcelable(OnTap.class.getClassLoader());

    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
    public String getFeedUpdateText() {
        return feedUpdateText;
    }

    public void setFeedUpdateText(String feedUpdateText) {
        this.feedUpdateText = feedUpdateText;
    }


}
