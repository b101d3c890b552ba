/*
 * Models a button-style store card that adds six strings for its title, alignment and styling to
 * the AbstractFoodStoreCardModel base. Parcelling is layered: the base class reads and writes its
 * own fields first. This class then appends its strings after them, in one fixed order on both
 * sides.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

public class GenericFoodStoreContentButton extends AbstractFoodStoreCardModel {

    private String alignment;

    private String textColor;

    private String title;

    private String textStyle;

    private String property;

    private String bGColor;

    /**
     * This is the only constructor, so instances here are built from a Parcel, normally via
     * CREATOR. super(in) runs first because the base class's fields come before this class's six
     * strings in the stream.
     */
    public GenericFoodStoreContentButton(Parcel in) {
        super(in);
        this.alignment = in.readString();
        this.textColor = in.readString();
        this.title = in.readString();
        this.textStyle = in.readString();
        this.property = in.readString();
        this.bGColor = in.readString();
    }

    public static final Parcelable.Creator<GenericFoodStoreContentButton> CREATOR = new Parcelable.Creator<GenericFoodStoreContentButton>() {
        @Override
        public GenericFoodStoreContentButton createFromParcel(Parcel in) {
            return new GenericFoodStoreContentButton(in);
        }

        @Override
        public GenericFoodStoreContentButton[] newArray(int size) {
            return new GenericFoodStoreContentButton[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first to match super(in). The six strings then follow in the
        // constructor's read order, ending with bGColor, so a new field belongs after it in both
        // places.
        super.writeToParcel(dest, flags);
        dest.writeString(this.alignment);
        dest.writeString(this.textColor);
        dest.writeString(this.title);
        dest.writeString(this.textStyle);
        dest.writeString(this.property);
        dest.writeString(this.bGColor);
    }

    /**
     * Returns onTap, a field inherited from AbstractFoodStoreCardModel, so this type and the base
     * share one value. getItemType below works the same way with itemType.
     */
    @Override
    public OnTap getOnTap() {
        return onTap;
    }

    @Override
    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    public String getAlignment() {
        return alignment;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(String textStyle) {
        this.textStyle = textStyle;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getBGColor() {
        return bGColor;
    }

    public void setBGColor(String bGColor) {
        this.bGColor = bGColor;
    }

    /**
     * Returns 0, reporting no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
