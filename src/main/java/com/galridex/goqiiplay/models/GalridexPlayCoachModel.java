/*
 * Models a coach card with an image URL, display name, label text and background colour, a
 * scheduled time string and a live flag, extending AbstractFoodStoreCardModel. The tap action is
 * kept in the inherited onTap field: setOntap assigns it and getOnTap returns it. The parcel
 * constructor reads the superclass part, then these six fields in the order writeToParcel writes
 * them, so CREATOR can rebuild an instance.
 */
package com.galridex.goqiiplay.models;

import android.os.Parcel;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.OnTap;

public class GalridexPlayCoachModel extends AbstractFoodStoreCardModel {

    /**
     * scheduledUTCTime and labelBgColour stay as strings. Nothing here parses the time or converts
     * the colour.
     */
    private String imageUrl, displayName, labelText, labelBgColour, scheduledUTCTime;
    private boolean isLive;

    /**
     * Returns the onTap field declared higher in the class hierarchy. This is the same field that
     * setOntap writes.
     */
    @Override
    public OnTap getOnTap() {
        return onTap;
    }

    public void setOntap(OnTap onTap) {
        this.onTap = onTap;
    }


    public static final Creator<GalridexPlayCoachModel> CREATOR = new Creator<GalridexPlayCoachModel>() {
        @Override
        public GalridexPlayCoachModel createFromParcel(Parcel source) {
            return new GalridexPlayCoachModel(source);
        }

        @Override
        public GalridexPlayCoachModel[] newArray(int size) {
            return new GalridexPlayCoachModel[size];
        }
    };

    /**
     * isLive sits third, between displayName and labelText, in both this constructor and
     * writeToParcel. Moving it on one side only would misread every later string.
     */
    public GalridexPlayCoachModel(Parcel in) {
        super(in);
        imageUrl = in.readString();
        displayName = in.readString();
        // Any non-zero byte means live, matching the 1 or 0 written by writeToParcel.
        isLive = in.readByte() != 0;
        labelText = in.readString();
        labelBgColour = in.readString();
        scheduledUTCTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(imageUrl);
        dest.writeString(displayName);
        dest.writeByte((byte) (isLive ? 1 : 0));
        dest.writeString(labelText);
        dest.writeString(labelBgColour);
        dest.writeString(scheduledUTCTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isLive() {
        return isLive;
    }

    public String getScheduledUTCTime() {
        return scheduledUTCTime;
    }

    public void setScheduledUTCTime(String scheduledUTCTime) {
        this.scheduledUTCTime = scheduledUTCTime;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public String getLabelBgColour() {
        return labelBgColour;
    }

    public void setLabelBgColour(String labelBgColour) {
        this.labelBgColour = labelBgColour;
    }
}
