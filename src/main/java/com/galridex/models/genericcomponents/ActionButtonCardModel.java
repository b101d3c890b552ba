/*
 * Extends the shared card model with a button alignment and a list of buttons, and moves all of it
 * through an Android Parcel. The superclass writes and reads its part first, then this class
 * appends its two values, and the constructor reads them back in the same order.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

import java.util.ArrayList;

public class ActionButtonCardModel extends AbstractFoodStoreCardModel {
    private String buttonAlignment;

    @SerializedName("buttonsArray")
    private ArrayList<ButtonsArray> buttonsArray;

    public ActionButtonCardModel(Parcel parcel) {
        super(parcel);

        buttonAlignment = parcel.readString();
        // Rebuilds each button with ButtonsArray.CREATOR; a list written as null comes back null
        // rather than empty.
        buttonsArray = parcel.createTypedArrayList(ButtonsArray.CREATOR);
    }

    public static final Parcelable.Creator<ActionButtonCardModel> CREATOR = new Parcelable.Creator<ActionButtonCardModel>() {
        @Override
        public ActionButtonCardModel createFromParcel(Parcel in) {
            return new ActionButtonCardModel(in);
        }

        @Override
        public ActionButtonCardModel[] newArray(int size) {
            return new ActionButtonCardModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Must stay in step with the constructor: alignment, then the button list, after the
        // superclass data.
        dest.writeString(buttonAlignment);
        dest.writeTypedList(buttonsArray);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getButtonAlignment() {
        return buttonAlignment;
    }

    public void setButtonAlignment(String buttonAlignment) {
        this.buttonAlignment = buttonAlignment;
    }

    public ArrayList<ButtonsArray> getButtonsArray() {
        return buttonsArray;
    }

    public void setButtonsArray(ArrayList<ButtonsArray> buttonsArray) {
        this.buttonsArray = buttonsArray;
    }
}
