/*
 * Holds one store card payload that arrives as JSON through the Gson @SerializedName keys and can
 * be passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order: product, position, cards, message, showCart,
 * overflowMenu, address, the two Y/N flags and cartCount. CREATOR rebuilds instances only through
 * that constructor, so a new field has to be added at the same position in both places. Getters
 * and setters hand out and store the lists and objects directly.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StoreCardData implements Parcelable {

    /**
     * Android looks up this static field to rebuild StoreCardData from a Parcel and to create
     * typed arrays of it.
     */
    public static final Creator<StoreCardData> CREATOR = new Creator<StoreCardData>() {
        @Override
        public StoreCardData createFromParcel(Parcel in) {
            return new StoreCardData(in);
        }

        @Override
        public StoreCardData[] newArray(int size) {
            return new StoreCardData[size];
        }
    };
    @SerializedName("product")
    private HealthProduct product;
    @SerializedName("position")
    private String position;
    @SerializedName("cards")
    private ArrayList<Card> cards;
    @SerializedName("message")
    private String message;
    @SerializedName("showCart")
    private Boolean showCart;
    @SerializedName("overflowMenu")
    private OverflowMenu overflowMenu;
    @SerializedName("address")
    private ArrayList<Address> address;
    /**
     * Y/N flag string with default "N"; the Parcel constructor replaces it with whatever was
     * written, which may be null.
     */
    @SerializedName("showAddressConfirmation")
    private String showAddressConfirmation = "N";
    @SerializedName("editAddressAllowed")
    private String editAddressAllowed = "Y";
    private String cartCount;

    public StoreCardData(Parcel in) {
        product = in.readParcelable(HealthProduct.class.getClassLoader());
        position = in.readString();
        // createTypedArrayList gives null when writeTypedList was handed a null list, so cards can
        // be null after unparcelling.
        cards = in.createTypedArrayList(Card.CREATOR);
        message = in.readString();
        // The byte encodes three states: 0 means null, 1 true, anything else false; for example a
        // false written as 2 reads back as 2 == 1, which is false.
        byte tmpShowCart = in.readByte();
        showCart = tmpShowCart == 0 ? null : tmpShowCart == 1;
        overflowMenu = in.readParcelable(OverflowMenu.class.getClassLoader());
        address = in.createTypedArrayList(Address.CREATOR);
        showAddressConfirmation = in.readString();
        editAddressAllowed = in.readString();
        cartCount = in.readString();
    }

    public HealthProduct getProduct() {
        return product;
    }

    public void setProduct(HealthProduct product) {
        this.product = product;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public ArrayList<Card> getCards() {
        return cards;
    }

    public void setCards(ArrayList<Card> cards) {
        this.cards = cards;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getShowCart() {
        return showCart;
    }

    public void setShowCart(Boolean showCart) {
        this.showCart = showCart;
    }

    public OverflowMenu getOverflowMenu() {
        return overflowMenu;
    }

    public void setOverflowMenu(OverflowMenu overflowMenu) {
        this.overflowMenu = overflowMenu;
    }

    public ArrayList<Address> getAddress() {
        return address;
    }

    public void setAddress(ArrayList<Address> address) {
        this.address = address;
    }

    public String getShowAddressConfirmation() {
        return showAddressConfirmation;
    }

    public void setShowAddressConfirmation(String showAddressConfirmation) {
        this.showAddressConfirmation = showAddressConfirmation;
    }

    public String getEditAddressAllowed() {
        return editAddressAllowed;
    }

    public void setEditAddressAllowed(String editAddressAllowed) {
        this.editAddressAllowed = editAddressAllowed;
    }

    public String getCartCount() {
        return cartCount;
    }

    public void setCartCount(String cartCount) {
        this.cartCount = cartCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(product, flags);
        dest.writeString(position);
        dest.writeTypedList(cards);
        dest.writeString(message);
        // Mirrors the read side: null becomes 0, true 1 and false 2, so the nullable Boolean
        // survives the round trip.
        dest.writeByte((byte) (showCart == null ? 0 : showCart ? 1 : 2));
        dest.writeParcelable(overflowMenu, flags);
        dest.writeTypedList(address);
        dest.writeString(showAddressConfirmation);
        dest.writeString(editAddressAllowed);
        dest.writeString(cartCount);
    }
}
