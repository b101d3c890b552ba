/*
 * Holds a cart's available and unavailable HealthProduct lists plus an item count string. Gson
 * builds it through the public no-arg constructor, and it passes between Android components as a
 * Parcelable through the private Parcel constructor. writeToParcel sends cartItemCount, then
 * unavailable, then available. The Parcel constructor reads them in that same order, which differs
 * from the order the fields are declared.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShoppingCart implements Parcelable {

    public static final Parcelable.Creator<ShoppingCart> CREATOR = new Parcelable.Creator<ShoppingCart>() {
        @Override
        public ShoppingCart createFromParcel(Parcel source) {
            return new ShoppingCart(source);
        }

        @Override
        public ShoppingCart[] newArray(int size) {
            return new ShoppingCart[size];
        }
    };
    @SerializedName("unavailable")
    @Expose
    private ArrayList<HealthProduct> unavailable = null;
    @SerializedName("available")
    @Expose
    private ArrayList<HealthProduct> available = null;
    /**
     * A string, not an int, and nothing here checks it against the sizes of the two lists.
     */
    @SerializedName("cartItemCount")
    @Expose
    private String cartItemCount;

    /**
     * Private, so only CREATOR rebuilds a cart from a parcel. A list written as null comes back as
     * null, because writeTypedList marks it and createTypedArrayList returns null for that mark.
     */
    private ShoppingCart(Parcel in) {
        this.cartItemCount = in.readString();
        this.unavailable = in.createTypedArrayList(HealthProduct.CREATOR);
        this.available = in.createTypedArrayList(HealthProduct.CREATOR);
    }

    public ShoppingCart() {

    }

    public String getCartItemCount() {
        return cartItemCount;
    }

    public void setCartItemCount(String cartItemCount) {
        this.cartItemCount = cartItemCount;
    }

    public ArrayList<HealthProduct> getUnavailable() {
        return unavailable;
    }

    public void setUnavailable(ArrayList<HealthProduct> unavailable) {
        this.unavailable = unavailable;
    }

    public ArrayList<HealthProduct> getAvailable() {
        return available;
    }

    public void setAvailable(ArrayList<HealthProduct> available) {
        this.available = available;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cartItemCount);
        dest.writeTypedList(this.unavailable);
        dest.writeTypedList(this.available);
    }
}
