/*
 * Adds six display strings to the AbstractFoodStoreCardModel base and moves them through an
 * Android Parcel. writeToParcel lets the parent write its part first and then appends the six
 * strings. The Parcel constructor reads the parent part through super(in) and then reads the
 * strings in the same order.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

public class WhatsNewCardComponent extends AbstractFoodStoreCardModel{

    private String title;
    private String description;
    private String textColor;
    private String bgColor;
    private String percentage;
    private String imageUrl;

    /**
     * Field reads must match the write order below one for one; swapping any two would, for
     * example, put the bgColor text into textColor.
     */
    public WhatsNewCardComponent(Parcel in) {
        super(in);
        title = in.readString();
        description = in.readString();
        textColor = in.readString();
        bgColor = in.readString();
        percentage = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(textColor);
        dest.writeString(bgColor);
        dest.writeString(percentage);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        // 0 flags no file descriptors in the parcelled content.
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds the object from a
     * Parcel.
     */
    public static final Parcelable.Creator<WhatsNewCardComponent> CREATOR = new Parcelable.Creator<WhatsNewCardComponent>() {
        @Override
        public WhatsNewCardComponent createFromParcel(Parcel in) {
            return new WhatsNewCardComponent(in);
        }

        @Override
        public WhatsNewCardComponent[] newArray(int size) {
            // Returns an array whose slots all start null.
            return new WhatsNewCardComponent[size];
        }
    };
}
