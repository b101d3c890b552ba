/*
 * Holds one variant as a type and value string pair and passes it between Android components as a
 * Parcelable. Its CREATOR rebuilds each instance through the Parcel constructor.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductVarient implements Parcelable {

    public static final Parcelable.Creator<ProductVarient> CREATOR = new Parcelable.Creator<ProductVarient>() {
        @Override
        public ProductVarient createFromParcel(Parcel source) {
            return new ProductVarient(source);
        }

        @Override
        public ProductVarient[] newArray(int size) {
            return new ProductVarient[size];
        }
    };
    private String variantType;
    private String variantValue;

    /**
     * Reads variantType before variantValue, matching writeToParcel. Because both are strings,
     * reversing the order on either side swaps the two values without any error.
     */
    public ProductVarient(Parcel in) {
        this.variantType = in.readString();
        this.variantValue = in.readString();
    }

    public String getVariantType() {
        return variantType;
    }

    public void setVariantType(String variantType) {
        this.variantType = variantType;
    }

    public String getVariantValue() {
        return variantValue;
    }

    public void setVariantValue(String variantValue) {
        this.variantValue = variantValue;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.variantType);
        dest.writeString(this.variantValue);
    }
}
