/*
 * Wraps one entry of a card: a payload bound to the JSON key data, its own CardMetadata and an int
 * index with no JSON annotation. The Parcel constructor and writeToParcel move these three values
 * in the same order, and Card rebuilds its list of entries through CREATOR.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardData implements Parcelable {


    @Expose
    @SerializedName("data")
    private AbstractFoodStoreCardModel abstractFoodStoreCardModel;


    @Expose
    @SerializedName("cardMetaData")
    private CardMetadata cardMetaData;

    /**
     * Unannotated and primitive, so it is 0 until set; it is parcelled after the two objects.
     */
    private int cardIndexShort;

    public CardData(Parcel in) {
        // writeParcelable records the payload's concrete class, so this read rebuilds that
        // subclass even though the field is typed by the abstract class.
        abstractFoodStoreCardModel = in.readParcelable(AbstractFoodStoreCardModel.class.getClassLoader());
        cardMetaData = in.readParcelable(CardMetadata.class.getClassLoader());
        cardIndexShort = in.readInt();
    }

    public CardData(){

    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(abstractFoodStoreCardModel, flags);
        dest.writeParcelable(cardMetaData, flags);
        dest.writeInt(cardIndexShort);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public int getCardIndexShort() {
        return cardIndexShort;
    }

    public void setCardIndexShort(int cardIndexShort) {
        this.cardIndexShort = cardIndexShort;
    }

    /**
     * Returns the payload bound to the JSON key data.
     */
    public AbstractFoodStoreCardModel getData() {
        return abstractFoodStoreCardModel;
    }

    public CardMetadata getCardMetaData() {
        return cardMetaData;
    }

    public void setCardMetaData(CardMetadata cardMetaData) {
        this.cardMetaData = cardMetaData;
    }

    public void setData(AbstractFoodStoreCardModel abstractFoodStoreCardModel) {
        this.abstractFoodStoreCardModel = abstractFoodStoreCardModel;
    }

    public static final Creator<CardData> CREATOR = new Creator<CardData>() {
        @Override
        public CardData createFromParcel(Parcel in) {
            return new CardData(in);
        }

        @Override
        public CardData[] newArray(int size) {
            return new CardData[size];
        }
    };
}
