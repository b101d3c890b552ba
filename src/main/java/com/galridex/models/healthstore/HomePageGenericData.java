/*
 * Holds the data block of a home page response: a page name, hPageId, a list of Card entries and a
 * cart item count, with Gson filling each field from the JSON key named in its @SerializedName. It
 * also implements Parcelable so it can be passed between Android components. writeToParcel and the
 * Parcel constructor must handle the four fields in the same order (page, hPageId, cards,
 * cartItemCount), because a Parcel carries no field names and any mismatch shifts every later
 * value.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomePageGenericData implements Parcelable {

    @Expose
    @SerializedName("page")
    private String page;
    @Expose
    @SerializedName("hPageId")
    private String hPageId;
    /**
     * Null until Gson or setCards fills it; a null list survives parceling, because writeTypedList
     * records it as absent and createTypedArrayList then returns null.
     */
    @Expose
    @SerializedName("cards")
    private List<Card> cards = null;
    @Expose
    @SerializedName("cartItemCount")
    private String cartItemCount;

    public HomePageGenericData() {
    }

    public HomePageGenericData(Parcel in) {
        page = in.readString();
        hPageId = in.readString();
        // Rebuilds each element through Card.CREATOR, so Card must itself be Parcelable.
        cards = in.createTypedArrayList(Card.CREATOR);
        cartItemCount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(page);
        dest.writeString(hPageId);
        dest.writeTypedList(cards);
        dest.writeString(cartItemCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<HomePageGenericData> CREATOR = new Creator<HomePageGenericData>() {
        @Override
        public HomePageGenericData createFromParcel(Parcel in) {
            return new HomePageGenericData(in);
        }

        @Override
        public HomePageGenericData[] newArray(int size) {
            return new HomePageGenericData[size];
        }
    };

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String gethPageId() {
        return hPageId;
    }

    public void sethPageId(String hPageId) {
        this.hPageId = hPageId;
    }

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public String getCartItemCount() {
        return cartItemCount;
    }

    public void setCartItemCount(String cartItemCount) {
        this.cartItemCount = cartItemCount;
    }
}
