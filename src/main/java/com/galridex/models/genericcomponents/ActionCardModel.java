/*
 * Extends the shared card model with header, subtitle and title text plus a list of buttons, and
 * carries them through an Android Parcel. Writing calls the superclass first and then appends the
 * three strings and the list; the parcel constructor reads the superclass part and then the same
 * four values in the same order, so a new field has to go at the same position in both places.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

import java.util.ArrayList;

public class ActionCardModel extends AbstractFoodStoreCardModel {
    private String headerText;
    private String subtitleText;
    private String titleText;

    /**
     * The JSON key starts with a capital B, unlike the field name and unlike the lowercase key in
     * ActionButtonCardModel, so input must spell it this way.
     */
    @SerializedName("ButtonsArray")
    private ArrayList<ButtonsArray> buttonsArray;

    public ActionCardModel(Parcel parcel) {
        super(parcel);

        headerText = parcel.readString();
        subtitleText = parcel.readString();
        titleText = parcel.readString();
        // A null list written by writeTypedList reads back as null here.
        buttonsArray = parcel.createTypedArrayList(ButtonsArray.CREATOR);
    }

    public static final Parcelable.Creator<ActionCardModel> CREATOR = new Parcelable.Creator<ActionCardModel>() {
        @Override
        public ActionCardModel createFromParcel(Parcel in) {
            return new ActionCardModel(in);
        }

        @Override
        public ActionCardModel[] newArray(int size) {
            return new ActionCardModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(headerText);
        dest.writeString(subtitleText);
        dest.writeString(titleText);
        dest.writeTypedList(buttonsArray);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public ArrayList<ButtonsArray> getButtonsArray() {
        return buttonsArray;
    }

    public void setButtonsArray(ArrayList<ButtonsArray> buttonsArray) {
        this.buttonsArray = buttonsArray;
    }
}
