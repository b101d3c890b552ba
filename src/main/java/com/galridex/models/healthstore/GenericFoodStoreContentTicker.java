/*
 * Models a ticker card with a title and text, filled from JSON keys through Gson annotations and
 * passed between Android components as a Parcelable. writeToParcel appends title, text, itemType
 * and onTap after the superclass data. The Parcel constructor reads those same four values in the
 * same order, and CREATOR rebuilds instances through it.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenericFoodStoreContentTicker extends AbstractFoodStoreCardModel {

    @Expose
    @SerializedName("tickerTitle")
    private String tickerTitle;
    @Expose
    @SerializedName("tickerText")
    private String tickerText;

    public String getTickerTitle() {
        return tickerTitle;
    }

    public void setTickerTitle(String tickerTitle) {
        this.tickerTitle = tickerTitle;
    }

    public String getTickerText() {
        return tickerText;
    }

    public void setTickerText(String tickerText) {
        this.tickerText = tickerText;
    }

    @Override
    public OnTap getOnTap() {
        return onTap;
    }

    public void setOntap(OnTap ontap) {
        this.onTap = ontap;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(tickerTitle);
        parcel.writeString(tickerText);
        parcel.writeString(itemType);
        // writeParcelable stores onTap's class name along with its data, which is why the reading
        // side must supply OnTap's class loader.
        parcel.writeParcelable(onTap, i);
    }

    public static final Parcelable.Creator<GenericFoodStoreContentTicker> CREATOR = new Parcelable.Creator<GenericFoodStoreContentTicker>() {
        @Override
        public GenericFoodStoreContentTicker createFromParcel(Parcel parcel) {
            return new GenericFoodStoreContentTicker(parcel);
        }

        @Override
        public GenericFoodStoreContentTicker[] newArray(int i) {
            return new GenericFoodStoreContentTicker[i];
        }
    };


    public GenericFoodStoreContentTicker() {

    }

    public GenericFoodStoreContentTicker(Parcel in) {
        // super(in) must run first so the reads below begin exactly where the superclass data ends
        // in the Parcel.
        super(in);

        tickerTitle = in.readString();
        tickerText = in.readString();
        itemType = in.readString();
        onTap = in.readParcelable(OnTap.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
