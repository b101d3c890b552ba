/*
 * Pairs an image string with a text string and moves the pair through Android Parcels. The
 * constructor reads in the same order writeToParcel writes.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

public class OfferItems implements Parcelable {
    private String image;
    private String text;

    /**
     * Only constructor, so instances come from a Parcel through CREATOR and are then changed
     * through the setters.
     */
    public OfferItems(Parcel in) {
        image = in.readString();
        text = in.readString();
    }

    public static final Creator<OfferItems> CREATOR = new Creator<OfferItems>() {
        @Override
        public OfferItems createFromParcel(Parcel in) {
            return new OfferItems(in);
        }

        @Override
        public OfferItems[] newArray(int size) {
            return new OfferItems[size];
        }
    };

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(text);
    }
}
