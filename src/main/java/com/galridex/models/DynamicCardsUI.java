/*
 * Holds the display settings of one dynamic card as strings: the layout type, the texts, the icon
 * and image URLs, the colors, the image shape and the share text. Gson fills it through short
 * serialized keys, Realm stores it because it is a RealmObject, and Android passes it between
 * components as a Parcelable. Both constructors seed the same defaults. The Parcel constructor
 * then overwrites all seventeen fields in the order that writeToParcel writes them. A field added,
 * removed or moved therefore means changing the field list, both constructors and writeToParcel
 * together.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class DynamicCardsUI extends RealmObject implements Parcelable {

    /**
     * Stored as text; it defaults to the string "3", not a number, and nothing here checks it
     * against a set of allowed values.
     */
    @SerializedName("ULT")
    private String cardLayoutType;
    @SerializedName("UCT")
    private String cardTitle;
    @SerializedName("UST")
    private String cardSubTitle;
    @SerializedName("UCD")
    private String cardDescription;
    @SerializedName("UIU")
    private String cardIconUrl;
    @SerializedName("UIM")
    private String cardImageUrl;
    @SerializedName("UA1")
    private String cardActionText1;
    @SerializedName("UA2")
    private String cardActionText2;
    /**
     * The colors are kept as hex strings. The two action colors default to a six-digit value and
     * the two backgrounds to an eight-digit one, so any code that reads them must accept both
     * lengths.
     */
    @SerializedName("UC1")
    private String cardActionColor1;
    @SerializedName("UC2")
    private String cardActionColor2;
    @SerializedName("UCB")
    private String cardBackgroundColor;
    @SerializedName("UIB")
    private String cardImageBackground;
    /**
     * This is a free string that defaults to "rectangular"; no code here limits it to known
     * shapes.
     */
    @SerializedName("UIT")
    private String cardImageType;
    @SerializedName("USD")
    private String cardShareDescription;
    /**
     * The field name is used as spelled. It defaults to an empty string, as do the title and
     * description colors, so a caller parsing these must handle empty text rather than a color or
     * number.
     */
    @SerializedName("UCO")
    private String cardTextBackgroundOpacitity;
    @SerializedName("UTC")
    private String cardTitleColor;
    @SerializedName("UDC")
    private String cardDescriptionColor;

    /**
     * Sets every field to a non-null default, so a card built by Gson or Realm before its data
     * arrives still returns text from each getter.
     */
    public DynamicCardsUI() {
        setCardLayoutType("3");
        setCardTitle("");
        setCardSubTitle("");
        setCardDescription("");
        setCardIconUrl("");
        setCardImageUrl("");
        setCardActionText1("");
        setCardActionText2("");
        setCardActionColor1("#000000");
        setCardActionColor2("#000000");
        setCardBackgroundColor("#99000000");
        setCardImageBackground("#99000000");
        setCardImageType("rectangular");
        setCardShareDescription("");
        setCardTextBackgroundOpacitity("");
        setCardTitleColor("");
        setCardDescriptionColor("");
    }

    /**
     * First applies the same defaults as the no-arg constructor, then replaces every one of them
     * with the values read from the parcel.
     */
    public DynamicCardsUI(Parcel in) {
        setCardLayoutType("3");
        setCardTitle("");
        setCardSubTitle("");
        setCardDescription("");
        setCardIconUrl("");
        setCardImageUrl("");
        setCardActionText1("");
        setCardActionText2("");
        setCardActionColor1("#000000");
        setCardActionColor2("#000000");
        setCardBackgroundColor("#99000000");
        setCardImageBackground("#99000000");
        setCardImageType("rectangular");
        setCardShareDescription("");
        setCardTextBackgroundOpacitity("");
        setCardTitleColor("");
        setCardDescriptionColor("");
        // Each read replaces the default above it. A null written by the sender yields null here,
        // not the default. The reads must follow writeToParcel's order of seventeen strings
        // exactly, or every later field gets its neighbour's value.
        setCardLayoutType(in.readString());
        setCardTitle(in.readString());
        setCardSubTitle(in.readString());
        setCardDescription(in.readString());
        setCardIconUrl(in.readString());
        setCardImageUrl(in.readString());
        setCardActionText1(in.readString());
        setCardActionText2(in.readString());
        setCardActionColor1(in.readString());
        setCardActionColor2(in.readString());
        setCardBackgroundColor(in.readString());
        setCardImageBackground(in.readString());
        setCardImageType(in.readString());
        setCardShareDescription(in.readString());
        setCardTextBackgroundOpacitity(in.readString());
        setCardTitleColor(in.readString());
        setCardDescriptionColor(in.readString());
    }

    /**
     * Android calls createFromParcel to rebuild an instance through the Parcel constructor;
     * newArray returns an array of the given size with every slot null.
     */
    public static final Creator<DynamicCardsUI> CREATOR = new Creator<DynamicCardsUI>() {
        @Override
        public DynamicCardsUI createFromParcel(Parcel in) {
            return new DynamicCardsUI(in);
        }

        @Override
        public DynamicCardsUI[] newArray(int size) {
            return new DynamicCardsUI[size];
        }
    };

    /**
     * The getters hand back the stored strings unchanged; no parsing happens in this class, so the
     * layout type stays "3" rather than 3.
     */
    public String getCardLayoutType() {
        return cardLayoutType;
    }

    public void setCardLayoutType(String cardLayoutType) {
        this.cardLayoutType = cardLayoutType;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getCardSubTitle() {
        return cardSubTitle;
    }

    public void setCardSubTitle(String cardSubTitle) {
        this.cardSubTitle = cardSubTitle;
    }

    public String getCardDescription() {
        return cardDescription;
    }

    public void setCardDescription(String cardDescription) {
        this.cardDescription = cardDescription;
    }

    public String getCardIconUrl() {
        return cardIconUrl;
    }

    public void setCardIconUrl(String cardIconUrl) {
        this.cardIconUrl = cardIconUrl;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public String getCardActionText1() {
        return cardActionText1;
    }

    public void setCardActionText1(String cardActionText1) {
        this.cardActionText1 = cardActionText1;
    }

    public String getCardActionText2() {
        return cardActionText2;
    }

    public void setCardActionText2(String cardActionText2) {
        this.cardActionText2 = cardActionText2;
    }

    public String getCardActionColor1() {
        return cardActionColor1;
    }

    public void setCardActionColor1(String cardActionColor1) {
        this.cardActionColor1 = cardActionColor1;
    }

    public String getCardActionColor2() {
        return cardActionColor2;
    }

    public void setCardActionColor2(String cardActionColor2) {
        this.cardActionColor2 = cardActionColor2;
    }

    public String getCardBackgroundColor() {
        return cardBackgroundColor;
    }

    public void setCardBackgroundColor(String cardBackgroundColor) {
        this.cardBackgroundColor = cardBackgroundColor;
    }

    public String getCardImageBackground() {
        return cardImageBackground;
    }

    public void setCardImageBackground(String cardImageBackground) {
        this.cardImageBackground = cardImageBackground;
    }

    public String getCardImageType() {
        return cardImageType;
    }

    public void setCardImageType(String cardImageType) {
        this.cardImageType = cardImageType;
    }

    public String getCardShareDescription() {
        return cardShareDescription;
    }

    public void setCardShareDescription(String cardShareDescription) {
        this.cardShareDescription = cardShareDescription;
    }

    /**
     * Returns the value under the same spelling as the field, which must also be used in the
     * writeToParcel and Parcel constructor calls.
     */
    public String getCardTextBackgroundOpacitity() {
        return cardTextBackgroundOpacitity;
    }

    public void setCardTextBackgroundOpacitity(String cardTextBackgroundOpacitity) {
        this.cardTextBackgroundOpacitity = cardTextBackgroundOpacitity;
    }

    public String getCardTitleColor() {
        return cardTitleColor;
    }

    public void setCardTitleColor(String cardTitleColor) {
        this.cardTitleColor = cardTitleColor;
    }

    public String getCardDescriptionColor() {
        return cardDescriptionColor;
    }

    public void setCardDescriptionColor(String cardDescriptionColor) {
        this.cardDescriptionColor = cardDescriptionColor;
    }

    /**
     * Returns 0 because every field is a plain string and none is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the seventeen strings in the order the Parcel constructor reads them. A
        // reordering here without the same change there would swap the values, for example title
        // with subtitle.
        dest.writeString(getCardLayoutType());
        dest.writeString(getCardTitle());
        dest.writeString(getCardSubTitle());
        dest.writeString(getCardDescription());
        dest.writeString(getCardIconUrl());
        dest.writeString(getCardImageUrl());
        dest.writeString(getCardActionText1());
        dest.writeString(getCardActionText2());
        dest.writeString(getCardActionColor1());
        dest.writeString(getCardActionColor2());
        dest.writeString(getCardBackgroundColor());
        dest.writeString(getCardImageBackground());
        dest.writeString(getCardImageType());
        dest.writeString(getCardShareDescription());
        dest.writeString(getCardTextBackgroundOpacitity());
        dest.writeString(getCardTitleColor());
        dest.writeString(getCardDescriptionColor());
    }
}
