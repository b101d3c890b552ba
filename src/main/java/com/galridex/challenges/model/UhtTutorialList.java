/*
 * Holds one tutorial entry (image, action text, tap action, title and descriptions) so Android can
 * pass it between components as a Parcelable. The Parcel constructor reads the fields in the same
 * order that writeToParcel writes them: image, action text, OnTap, title, descriptions. Any field
 * that is added or moved must change in both places, or every value after it is read into the
 * wrong field.
 */
package com.galridex.challenges.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.OnTap;

public class UhtTutorialList implements Parcelable{

    private String image;
    private String actionText;
    private OnTap onTap;
    private String title;
    private String descriptions;

    /**
     * Android uses this to rebuild single instances and arrays from a parcel, and it does so
     * through the Parcel constructor.
     */
    public static final Creator<UhtTutorialList> CREATOR = new Creator<UhtTutorialList>() {
        @Override
        public UhtTutorialList createFromParcel(Parcel in) {
            return new UhtTutorialList(in);
        }

        @Override
        public UhtTutorialList[] newArray(int size) {
            return new UhtTutorialList[size];
        }
    };


    public UhtTutorialList(Parcel in) {
        image = in.readString();
        actionText = in.readString();
        // The class loader of OnTap is passed so the nested Parcelable can be found and rebuilt.
        onTap = in.readParcelable(OnTap.class.getClassLoader());
        title = in.readString();
        descriptions = in.readString();
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(image);
        parcel.writeString(actionText);
        // The write flags are passed on unchanged to the nested OnTap.
        parcel.writeParcelable(onTap, i);
        parcel.writeString(title);
        parcel.writeString(descriptions);
    }
}
