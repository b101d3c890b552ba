/*
 * Holds a food store cart card's data: cash amount, item count, button text, currency symbol and a
 * list of item strings. Gson fills it from JSON through the field annotations, and Android passes
 * it between components as a Parcelable. writeToParcel appends the cart fields, then itemType and
 * onTap, after the superclass's own data. The Parcel constructor reads them back in that same
 * order, so the two methods must always be edited together. Amount and count stay strings as
 * received and are never parsed.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GenericFoodStoreContentCart extends AbstractFoodStoreCardModel {

    /**
     * Android finds this factory by its CREATOR name when unparceling, and it hands off to the
     * Parcel constructor, so reads follow that constructor's exact order.
     */
    public static final Parcelable.Creator<GenericFoodStoreContentCart> CREATOR = new Parcelable.Creator<GenericFoodStoreContentCart>() {
        @Override
        public GenericFoodStoreContentCart createFromParcel(Parcel parcel) {
            return new GenericFoodStoreContentCart(parcel);
        }

        @Override
        public GenericFoodStoreContentCart[] newArray(int i) {
            return new GenericFoodStoreContentCart[i];
        }
    };
    @Expose
    @SerializedName("cashSectionAmount")
    private String cashSectionAmount;
    @Expose
    @SerializedName("cartButtonText")
    private String cartButtonText;
    @Expose
    @SerializedName("cartItemCount")
    private String cartItemCount;
    @Expose
    @SerializedName("currencySymbol")
    private String currencySymbol;
    @Expose
    @SerializedName("cartItems")
    private ArrayList<String> cartItems;

    @Override
    public OnTap getOnTap() {
        return onTap;
    }

    public void setOntap(OnTap ontap) {
        this.onTap = ontap;
    }

    public String getCashSectionAmount() {
        return cashSectionAmount;
    }

    public void setCashSectionAmount(String cashSectionAmount) {
        this.cashSectionAmount = cashSectionAmount;
    }


    public String getCartItemCount() {
        return cartItemCount;
    }

    public void setCartItemCount(String cartItemCount) {
        this.cartItemCount = cartItemCount;
    }

    public String getCartButtonText() {
        return cartButtonText;
    }

    public void setCartButtonText(String cartButtonText) {
        this.cartButtonText = cartButtonText;
    }

    public ArrayList<String> getCartItems() {
        return cartItems;
    }

    public void setCartItems(ArrayList<String> cartItems) {
        this.cartItems = cartItems;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }


    public GenericFoodStoreContentCart() {

    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Superclass data is written first, and the constructor calls super(in) first for the same
        // reason; otherwise every later read would start at the wrong position.
        super.writeToParcel(parcel, i);
        parcel.writeString(cashSectionAmount);
        parcel.writeString(cartItemCount);
        parcel.writeString(cartButtonText);
        // A null list survives the round trip, because createStringArrayList on the reading side
        // gives back null for it.
        parcel.writeStringList(cartItems);
        parcel.writeString(currencySymbol);
        parcel.writeString(itemType);
        parcel.writeParcelable(onTap, i);
    }

    public GenericFoodStoreContentCart(Parcel in) {
        super(in);
        cashSectionAmount = in.readString();
        cartItemCount = in.readString();
        cartButtonText =  in.readString();
        cartItems = in.createStringArrayList();
        currencySymbol = in.readString();
        itemType = in.readString();
        onTap = in.readParcelable(OnTap.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This card always reports child id 0 and type 0, and setChildId keeps nothing.
     */
    @Override
    public void setChildId(long id) {

    }

    @Override
    public long getChildId() {
        return 0;
    }

    @Override
    public int getType() {
        return 0;
    }
}
