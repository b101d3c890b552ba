/*
 * Model for a quiz keys card: count, threshold, image, header, banner, titles, description, error
 * sub-text and a list of InviteList entries. It extends AbstractFoodStoreCardModel, so the
 * superclass fields go first in the Parcel. Ten fields follow in a fixed order that the
 * constructor and writeToParcel share. The invite list is the only collection: writeTypedList
 * stores its size and each entry, and createTypedArrayList builds a new ArrayList through
 * InviteList.CREATOR.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

import java.util.ArrayList;

public class QuizKeys extends AbstractFoodStoreCardModel {
    /**
     * count and thresholdValue are strings, so comparing them needs parsing; as text, "10" sorts
     * before "9".
     */
    private String count;
    private String imageUrl;
    private String header;
    private String banner;
    private String thresholdValue;
    private ArrayList<InviteList> invite;
    private String cardDescription;

    private String title;
    private String cardTitle;
    private String errorSubText;

    public QuizKeys(Parcel in) {
        super(in);
        count = in.readString();
        imageUrl = in.readString();
        header = in.readString();
        banner = in.readString();
        thresholdValue = in.readString();
        // A null list is written as size -1 and comes back null, while an empty list comes back as
        // an empty ArrayList, so callers must handle both cases.
        invite = in.createTypedArrayList(InviteList.CREATOR);
        cardDescription = in.readString();
        title = in.readString();
        cardTitle = in.readString();
        errorSubText = in.readString();
    }

    public static final Parcelable.Creator<QuizKeys> CREATOR = new Parcelable.Creator<QuizKeys>() {
        @Override
        public QuizKeys createFromParcel(Parcel in) {
            return new QuizKeys(in);
        }

        @Override
        public QuizKeys[] newArray(int size) {
            return new QuizKeys[size];
        }
    };

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getThresholdValue() {
        return thresholdValue;
    }

    public void setThresholdValue(String thresholdValue) {
        this.thresholdValue = thresholdValue;
    }

    /**
     * Returns the stored list itself. Changes made through it show up in this object and in what
     * writeToParcel writes later.
     */
    public ArrayList<InviteList> getInvite() {
        return invite;
    }

    public void setInvite(ArrayList<InviteList> invite) {
        this.invite = invite;
    }

    public String getCardDescription() {
        return cardDescription;
    }

    public void setCardDescription(String cardDescription) {
        this.cardDescription = cardDescription;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getErrorSubText() {
        return errorSubText;
    }

    public void setErrorSubText(String errorSubText) {
        this.errorSubText = errorSubText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields first, matching super(in) at the top of the constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(count);
        dest.writeString(imageUrl);
        dest.writeString(header);
        dest.writeString(banner);
        dest.writeString(thresholdValue);
        // Entries are written without class names, so each element must be one that
        // InviteList.CREATOR can read back.
        dest.writeTypedList(invite);
        dest.writeString(cardDescription);
        dest.writeString(title);
        dest.writeString(cardTitle);
        dest.writeString(errorSubText);
    }
}
