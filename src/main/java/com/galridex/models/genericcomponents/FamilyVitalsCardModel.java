/*
 * Card model for one family member's vitals: name, image, last-active text, a list of
 * FamilyVitalsRow entries, a header colour and sharing fields. Gson fills it through the
 * SerializedName keys, which include the capitalised "Image" and "Name". The same data travels
 * between components through Parcel, where the constructor and writeToParcel keep one field order
 * after the base class's fields.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

import java.util.ArrayList;

public class FamilyVitalsCardModel extends AbstractFoodStoreCardModel {

    @SerializedName("headerBackgroundColor")
    private String headerBackgroundColor;

    /**
     * The JSON key is capitalised, so a payload that sends lowercase "image" leaves this field
     * null.
     */
    @SerializedName("Image")
    private String image;

    @SerializedName("lastActiveValue")
    private String lastActiveValue;

    @SerializedName("Name")
    private String name;

    /**
     * Each row is itself Parcelable, which lets the whole list be carried inside this card's
     * parcel with writeTypedList.
     */
    @SerializedName("rows")
    private ArrayList<FamilyVitalsRow> rows;

    @SerializedName("shareable")
    private boolean shareable;

    @SerializedName("sharingText")
    private String sharingText;

    public FamilyVitalsCardModel(Parcel in) {
        super(in);
        // Reads in the order name, image, lastActiveValue, rows, headerBackgroundColor,
        // sharingText, shareable, which differs from declaration order. It must stay identical to
        // writeToParcel, or every later field is read from the wrong position.
        name = in.readString();
        image = in.readString();
        lastActiveValue = in.readString();
        rows = in.createTypedArrayList(FamilyVitalsRow.CREATOR);
        headerBackgroundColor = in.readString();
        sharingText = in.readString();
        // The flag travels as one byte: 1 for true and 0 for false. Any non-zero byte reads back
        // as true.
        shareable = in.readByte() != 0;
    }

    public static final Parcelable.Creator<FamilyVitalsCardModel> CREATOR = new Parcelable.Creator<FamilyVitalsCardModel>() {

        @Override
        public FamilyVitalsCardModel createFromParcel(Parcel source) {
            return new FamilyVitalsCardModel(source);
        }

        @Override
        public FamilyVitalsCardModel[] newArray(int size) {
            return new FamilyVitalsCardModel[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeString(this.lastActiveValue);
        dest.writeTypedList(this.rows);
        dest.writeString(this.headerBackgroundColor);
        dest.writeString(this.sharingText);
        // Encodes shareable as the single byte that the constructor's readByte check expects, as
        // the last value.
        dest.writeByte((byte) (shareable ? 1 : 0));
    }

    public String getSharingText() {
        return sharingText;
    }

    public void setSharingText(String sharingText) {
        this.sharingText = sharingText;
    }

    public boolean isShareable() {
        return shareable;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeaderBackgroundColor() {
        return headerBackgroundColor;
    }

    public void setHeaderBackgroundColor(String headerBackgroundColor) {
        this.headerBackgroundColor = headerBackgroundColor;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLastActiveValue() {
        return lastActiveValue;
    }

    public void setLastActiveValue(String lastActiveValue) {
        this.lastActiveValue = lastActiveValue;
    }

    public ArrayList<FamilyVitalsRow> getRows() {
        return rows;
    }

    public void setRows(ArrayList<FamilyVitalsRow> rows) {
        this.rows = rows;
    }
}
