/*
 * Model for a quiz card pairing a label and value string with an optional QuizPopup, sent through
 * Android Parcels after the fields of AbstractFoodStoreCardModel. The constructor reads label,
 * value and then the popup, in the order writeToParcel writes them.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

public class QuizKeyLives extends AbstractFoodStoreCardModel {

    private String label;
    private String value;
    private QuizPopup popup;

    public QuizKeyLives(Parcel in) {
        super(in);
        label = in.readString();
        value = in.readString();
        // QuizPopup's class loader resolves the class name stored by writeParcelable. A popup
        // written as null reads back as null.
        popup = in.readParcelable(QuizPopup.class.getClassLoader());
    }

    public static final Parcelable.Creator<QuizKeyLives> CREATOR = new Parcelable.Creator<QuizKeyLives>() {
        @Override
        public QuizKeyLives createFromParcel(Parcel in) {
            return new QuizKeyLives(in);
        }

        @Override
        public QuizKeyLives[] newArray(int size) {
            return new QuizKeyLives[size];
        }
    };

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public QuizPopup getPopup() {
        return popup;
    }

    public void setPopup(QuizPopup popup) {
        this.popup = popup;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is named i here. It passes unchanged to the superclass and to the nested
     * popup.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        super.writeToParcel(dest, i);
        dest.writeString(label);
        dest.writeString(value);
        dest.writeParcelable(popup, i);
    }
}
