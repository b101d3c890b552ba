/*
 * Card model for an invite entry: lives, icon, description, title, action type and text, numerater
 * and denominator strings, overlay, two int counts, a URL and a background colour. After the base
 * card's fields, the constructor reads and writeToParcel writes the same sequence of nine strings,
 * two ints and two strings, so both must change together.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

public class InviteList extends AbstractFoodStoreCardModel {


    private String lives;
    private String icon;
    /**
     * dailyValues and minGalridexCash are plain ints. They default to 0 and are parcelled with
     * writeInt rather than writeString.
     */
    private int dailyValues;
    private int minGalridexCash;
    private String description;
    private String title;
    private String actionType;
    private String actionText;
    private String url;
    private String bgcolor;
    /**
     * numerater and denominator are held as strings, so any arithmetic on them needs parsing
     * first.
     */
    private String numerater;
    private String denominator;
    private String overlay;

    /**
     * Read order differs from declaration order: dailyValues and minGalridexCash come after overlay,
     * and url and bgcolor come last, matching writeToParcel.
     */
    public InviteList(Parcel in) {
        // Consumes the base card's fields before lives is read, matching super.writeToParcel at
        // the start of writeToParcel.
        super(in);
        lives = in.readString();
        icon = in.readString();
        description = in.readString();
        title = in.readString();
        actionType = in.readString();
        actionText = in.readString();
        numerater = in.readString();
        denominator = in.readString();
        overlay = in.readString();
        // The two ints sit between overlay and url. Reading them with readString would shift url
        // and bgcolor onto the wrong data.
        dailyValues = in.readInt();
        minGalridexCash = in.readInt();
        url = in.readString();
        bgcolor = in.readString();

    }

    public static final Parcelable.Creator<InviteList> CREATOR = new Parcelable.Creator<InviteList>() {

        @Override
        public InviteList createFromParcel(Parcel source) {
            return new InviteList(source);
        }

        @Override
        public InviteList[] newArray(int size) {
            return new InviteList[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay the first write so it mirrors super(in) in the constructor.
        super.writeToParcel(dest, flags);

        dest.writeString(this.lives);


        dest.writeString(this.icon);
        dest.writeString(this.description);
        dest.writeString(this.title);
        dest.writeString(this.actionType);
        dest.writeString(this.actionText);
        dest.writeString(this.numerater);
        dest.writeString(this.denominator);
        dest.writeString(this.overlay);
        // The two ints go into the same slot where the constructor reads them, before url and
        // bgcolor.
        dest.writeInt(this.dailyValues);
        dest.writeInt(this.minGalridexCash);
        dest.writeString(this.url);
        dest.writeString(this.bgcolor);

    }

    public String getLives() {
        return lives;
    }

    public void setLives(String lives) {
        this.lives = lives;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getNumerater() {
        return numerater;
    }

    public void setNumerater(String numerater) {
        this.numerater = numerater;
    }

    public String getDenominator() {
        return denominator;
    }

    public void setDenominator(String denominator) {
        this.denominator = denominator;
    }

    public String getOverlay() {
        return overlay;
    }

    public void setOverlay(String overlay) {
        this.overlay = overlay;
    }

    public int getDailyValues() {
        return dailyValues;
    }

    public void setDailyValues(int dailyValues) {
        this.dailyValues = dailyValues;
    }

    public int getMinGalridexCash() {
        return minGalridexCash;
    }

    public void setMinGalridexCash(int minGalridexCash) {
        this.minGalridexCash = minGalridexCash;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }
}
