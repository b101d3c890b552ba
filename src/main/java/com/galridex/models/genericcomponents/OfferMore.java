/*
 * Holds a text string and an OnTap action and sends both through Android Parcels. The text goes
 * first, then the nested OnTap via writeParcelable, which the constructor reads back with OnTap's
 * class loader.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.OnTap;

public class OfferMore implements Parcelable {
    private String text;
    private OnTap onTap;

    /**
     * Only constructor, so each instance is built from a Parcel. The read order must match
     * writeToParcel: text, then onTap.
     */
    public OfferMore(Parcel in) {
        text = in.readString();
        onTap = in.readParcelable(OnTap.class.getClassLoader());
    }

    public static final Creator<OfferMore> CREATOR = new Creator<OfferMore>() {
        @Override
        public OfferMore createFromParcel(Parcel in) {
            return new OfferMore(in);
        }

        @Override
        public OfferMore[] newArray(int size) {
            return new OfferMore[size];
        }
    };

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        // flags pass through so the nested OnTap is written under the same context as this object.
        dest.writeParcelable(onTap, flags);
    }
}
