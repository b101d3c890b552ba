/*
 * One cart line with its price, quantity, discount and delivery charges, all kept as strings and
 * moved between screens as a Parcelable. No arithmetic happens here. Any total must parse these
 * strings, and each may be null.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

public class Cart implements Parcelable {
    private String discountApplied;
    private String fullfilledBy;
    private String price;
    private String productId;
    private String productName;
    private String quantity;
    private String deliveryCharges;

    /**
     * The read order must mirror writeToParcel: discountApplied, fullfilledBy, price, productId,
     * productName, quantity, deliveryCharges. Adding a field on only one side shifts every later
     * value into the wrong field.
     */
    private Cart(Parcel in) {
        discountApplied = in.readString();
        fullfilledBy = in.readString();
        price = in.readString();
        productId = in.readString();
        productName = in.readString();
        quantity = in.readString();
        deliveryCharges = in.readString();
    }

    public static final Creator<Cart> CREATOR = new Creator<Cart>() {
        @Override
        public Cart createFromParcel(Parcel in) {
            return new Cart(in);
        }

        @Override
        public Cart[] newArray(int size) {
            return new Cart[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(discountApplied);
        dest.writeString(fullfilledBy);
        dest.writeString(price);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(quantity);
        dest.writeString(deliveryCharges);
    }

    @Override
    public int describeContents() {
        // 0 marks that the parcel holds no file descriptors.
        return 0;
    }

    public String getDiscountApplied() {
        return discountApplied;
    }

    public String getFullfilledBy() {
        return fullfilledBy;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getDeliveryCharges() {
        return deliveryCharges;
    }
}
