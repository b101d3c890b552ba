/*
 * Holds one coupon-style entry, a mode, title, description and input title, read from JSON by Gson
 * and parcelled as four strings. HealthStoreCartData uses this one type for its coupons,
 * storecredit and uhtToken lists.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HealthStoreCoupon implements Parcelable {
    @Expose
    @SerializedName("mode")
    private String mode;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * Gson reads the key exactly as spelled in this annotation, so changing that spelling without
     * the payload changing too leaves the field null.
     */
    @Expose
    @SerializedName("inputTitile")
    private String inputTitile;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInputTitile() {
        return inputTitile;
    }

    public void setInputTitile(String inputTitile) {
        this.inputTitile = inputTitile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four strings in declaration order, and the private constructor reads them in the
     * same order. All four are strings, so a misordered pair would swap values without any error,
     * and null strings round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mode);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.inputTitile);
    }

    public HealthStoreCoupon() {
    }

    /**
     * Private, so parcelled instances come only through CREATOR.
     */
    private HealthStoreCoupon(Parcel in) {
        this.mode = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.inputTitile = in.readString();
    }

    public static final Parcelable.Creator<HealthStoreCoupon> CREATOR = new Parcelable.Creator<HealthStoreCoupon>() {
        @Override
        public HealthStoreCoupon createFromParcel(Parcel source) {
            return new HealthStoreCoupon(source);
        }

        @Override
        public HealthStoreCoupon[] newArray(int size) {
            return new HealthStoreCoupon[size];
        }
    };
}
