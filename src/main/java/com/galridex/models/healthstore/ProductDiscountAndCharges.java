/*
 * Holds one price line, a text label and its number as a string, and parcels it for passing
 * between Android components. Both fields are written and read as strings in the same order: text,
 * then number.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductDiscountAndCharges implements Parcelable {
    private String text;
    private String number;

    /**
     * Must read in the order writeToParcel writes; swapping the two lines would put the number
     * into text and the text into number.
     */
    private ProductDiscountAndCharges(Parcel in) {
        text = in.readString();
        number = in.readString();
    }

    public static final Creator<ProductDiscountAndCharges> CREATOR = new Creator<ProductDiscountAndCharges>() {
        @Override
        public ProductDiscountAndCharges createFromParcel(Parcel in) {
            return new ProductDiscountAndCharges(in);
        }

        @Override
        public ProductDiscountAndCharges[] newArray(int size) {
            return new ProductDiscountAndCharges[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(number);
    }

    @Override
    public int describeContents() {
        // No file descriptors are inside, so this returns 0.
        return 0;
    }

    public String getText() {
        return text;
    }

    public String getNumber() {
        return number;
    }
}
