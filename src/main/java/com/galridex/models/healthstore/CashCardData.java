/*
 * Carries the text, colours, wallet value and image of a cash card on top of the fields of
 * AbstractFoodStoreCardModel, and moves through an Android Parcel. The constructor calls super(in)
 * first and writeToParcel calls super.writeToParcel first, so the base fields fill the front of
 * the parcel and the ten strings here follow in one fixed order. Both methods must keep the same
 * order, or each later string is read into the wrong field.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

public class CashCardData extends AbstractFoodStoreCardModel {

    private String titleTextColor;
    private String subTitleText;
    private String subTitleHighlightText;
    private String subTitleTextColor;
    private String walletValueTextColor;
    private String walletValueText;
    private String titleText;
    private String imageUrl;
    private String subTitleHighlightTextColor;
    private String conversionText;

    /**
     * The only constructor, so every instance is built from a Parcel and needs a parcel with the
     * base fields followed by these ten strings.
     */
    public CashCardData(Parcel in) {
        // Consumes the base class's part of the parcel; the reads below start where the base class
        // stops.
        super(in);
        titleTextColor = in.readString();
        subTitleText = in.readString();
        subTitleHighlightText = in.readString();
        subTitleTextColor = in.readString();
        walletValueTextColor = in.readString();
        walletValueText = in.readString();
        titleText = in.readString();
        imageUrl = in.readString();
        subTitleHighlightTextColor = in.readString();
        // The last read, matching the last write in writeToParcel.
        conversionText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base fields before the subclass strings, mirroring the read order in the
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(titleTextColor);
        dest.writeString(subTitleText);
        dest.writeString(subTitleHighlightText);
        dest.writeString(subTitleTextColor);
        dest.writeString(walletValueTextColor);
        dest.writeString(walletValueText);
        dest.writeString(titleText);
        dest.writeString(imageUrl);
        dest.writeString(subTitleHighlightTextColor);
        dest.writeString(conversionText);
    }

    /**
     * Typed to CashCardData, so unparceling through this creator gives the subclass, with its
     * extra strings, rather than the base type.
     */
    public static final Parcelable.Creator<CashCardData> CREATOR = new Parcelable.Creator<CashCardData>() {
        @Override
        public CashCardData createFromParcel(Parcel in) {
            return new CashCardData(in);
        }

        @Override
        public CashCardData[] newArray(int size) {
            return new CashCardData[size];
        }
    };

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(String titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public String getSubTitleText() {
        return subTitleText;
    }

    public void setSubTitleText(String subTitleText) {
        this.subTitleText = subTitleText;
    }

    public String getSubTitleHighlightText() {
        return subTitleHighlightText;
    }

    public void setSubTitleHighlightText(String subTitleHighlightText) {
        this.subTitleHighlightText = subTitleHighlightText;
    }

    /**
     * Returns the itemType field inherited from the base class; this class neither reads nor
     * writes it in its own parcel code.
     */
    @Override
    public String getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getSubTitleTextColor() {
        return subTitleTextColor;
    }

    public void setSubTitleTextColor(String subTitleTextColor) {
        this.subTitleTextColor = subTitleTextColor;
    }

    public String getWalletValueTextColor() {
        return walletValueTextColor;
    }

    public void setWalletValueTextColor(String walletValueTextColor) {
        this.walletValueTextColor = walletValueTextColor;
    }

    public String getWalletValueText() {
        return walletValueText;
    }

    public void setWalletValueText(String walletValueText) {
        this.walletValueText = walletValueText;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The onTap field is inherited and is not among the strings written here, so whether it
     * survives a Parcel depends on the base class's writeToParcel.
     */
    @Override
    public OnTap getOnTap() {
        return onTap;
    }

    @Override
    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    public String getSubTitleHighlightTextColor() {
        return subTitleHighlightTextColor;
    }

    public void setSubTitleHighlightTextColor(String subTitleHighlightTextColor) {
        this.subTitleHighlightTextColor = subTitleHighlightTextColor;
    }

    public String getConversionText() {
        return conversionText;
    }

    public void setConversionText(String conversionText) {
        this.conversionText = conversionText;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }
}
