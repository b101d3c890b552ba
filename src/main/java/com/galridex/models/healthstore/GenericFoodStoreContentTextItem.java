/*
 * Models a text card with a title and a deletable flag, passed between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel both handle superclass data first, then the
 * title, then the flag as a single byte, and these orders must stay matched. Unlike its sibling
 * cards, its fields carry no Gson annotations.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

public class GenericFoodStoreContentTextItem extends AbstractFoodStoreCardModel {

    private String textTitle;
    /**
     * Cards built with the no-arg constructor start as not deletable.
     */
    private boolean deletable = false;

    public String getTextTitle() {
        return textTitle;
    }

    public void setTextTitle(String textTitle) {
        this.textTitle = textTitle;
    }

    @Override
    public OnTap getOnTap() {
        return onTap;
    }

    public void setOntap(OnTap ontap) {
        this.onTap = ontap;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }


    public GenericFoodStoreContentTextItem() {

    }


    public GenericFoodStoreContentTextItem(Parcel parcel) {
        super(parcel);
        textTitle = parcel.readString();
        // The flag travels as one byte: true is written as 1, and 1 != 0 reads back as true, so
        // any nonzero byte reads as true.
        deletable = parcel.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(textTitle);
        dest.writeByte((byte) (deletable ? 1 : 0));
    }

    public static final Parcelable.Creator<GenericFoodStoreContentTextItem> CREATOR = new Parcelable.Creator<GenericFoodStoreContentTextItem>() {
        @Override
        public GenericFoodStoreContentTextItem createFromParcel(Parcel in) {
            return new GenericFoodStoreContentTextItem(in);
        }

        @Override
        public GenericFoodStoreContentTextItem[] newArray(int size) {
            return new GenericFoodStoreContentTextItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
