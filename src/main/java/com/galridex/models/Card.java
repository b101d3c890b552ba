/*
 * Card is a Realm-backed item that Gson fills from JSON and that is passed between Android
 * components as a Parcelable. Every public getter and setter except the analyticsItems pair goes
 * through a realmGet$/realmSet$ accessor, and those accessors here just read or write the backing
 * field. Both constructors inject the Realm proxy context when the instance is a proxy, then apply
 * defaults. The Parcel constructor then reads fields back in exactly the order writeToParcel
 * writes them. Analytics data is held twice: as a JsonObject from JSON and as a separate String,
 * and only the String is parceled.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_galridex_models_CardRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Card extends RealmObject implements Parcelable, com_galridex_models_CardRealmProxyInterface {

    /**
     * Filled from the JSON key SCI; both constructors default it to 1500 before anything else sets
     * it.
     */
    @SerializedName("SCI")
    private int userCardId;

    @SerializedName("generic")
    private Generic generic;

    @SerializedName("ui")
    private DynamicCardsUI ui;

    @SerializedName("functionality")
    private DynamicCardsFunctionality functionality;

    @SerializedName("data")
    private Data data;

    /**
     * These two have no SerializedName; the constructors default them to 0 and false.
     */
    private int showCount;
    private boolean isVisible;

    /**
     * Unlike the other fields, this is read and written directly rather than through
     * realmGet$/realmSet$, and writeToParcel never writes it, so a Card rebuilt from a parcel has
     * it null.
     */
    @Expose
    @SerializedName("analyticsItems")
    private JsonObject analyticsItems;
    private String analyticsItemsString;

    public Card() {
        // Proxy instances get their Realm context injected before the first realmSet$ call below;
        // plain instances skip this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$userCardId(1500);
        realmSet$showCount(0);
        realmSet$isVisible(false);
    }

    public int getUserCardId() {
        return realmGet$userCardId();
    }

    public void setUserCardId(int userCardId) {
        realmSet$userCardId(userCardId);
    }

    public Generic getGeneric() {
        return realmGet$generic();
    }

    public void setGeneric(Generic generic) {
        realmSet$generic(generic);
    }

    public DynamicCardsUI getUi() {
        return realmGet$ui();
    }

    public void setUi(DynamicCardsUI ui) {
        realmSet$ui(ui);
    }

    public DynamicCardsFunctionality getFunctionality() {
        return realmGet$functionality();
    }

    public void setFunctionality(DynamicCardsFunctionality functionality) {
        realmSet$functionality(functionality);
    }

    public Data getData() {
        return realmGet$data();
    }

    public void setData(Data data) {
        realmSet$data(data);
    }

    public int getShowCount() {
        return realmGet$showCount();
    }

    public void setShowCount(int showCount) {
        realmSet$showCount(showCount);
    }

    public boolean isVisible() {
        return realmGet$isVisible();
    }

    public void setVisible(boolean visible) {
        realmSet$isVisible(visible);
    }

    public JsonObject getAnalyticsItems() {
        return analyticsItems;
    }

    public void setAnalyticsItems(JsonObject analyticsItems) {
        this.analyticsItems = analyticsItems;
    }

    public String getAnalyticsItemsString() {
        return realmGet$analyticsItemsString();
    }

    public void setAnalyticsItemsString(String analyticsItemsString) {
        realmSet$analyticsItemsString(analyticsItemsString);
    }

    public Card(Parcel source) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Same defaults as the no-arg constructor; all three are overwritten by parcel reads
        // further down.
        realmSet$userCardId(1500);
        realmSet$showCount(0);
        realmSet$isVisible(false);
        // Reads must follow writeToParcel exactly: int, four Parcelables, int, byte, String;
        // reordering either side shifts every later field.
        realmSet$userCardId(source.readInt());
        // Each nested object is read with its own class's loader; a null written by
        // writeParcelable comes back as null.
        realmSet$generic(source.<Generic>readParcelable(Generic .class.getClassLoader()));
        realmSet$ui(source.<DynamicCardsUI> readParcelable(DynamicCardsUI.class.getClassLoader()));
        realmSet$functionality(source.<DynamicCardsFunctionality> readParcelable(DynamicCardsFunctionality.class.getClassLoader()));
        realmSet$data(source.<Data> readParcelable(Data.class.getClassLoader()));
        realmSet$showCount(source.readInt());
        // Any nonzero byte reads as true; writeToParcel writes 1 for true and 0 for false.
        realmSet$isVisible(source.readByte() != 0);
        realmSet$analyticsItemsString(source.readString());


    }

    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(realmGet$userCardId());
        dest.writeParcelable(realmGet$generic(), flags);
        dest.writeParcelable(realmGet$ui(), flags);
        dest.writeParcelable(realmGet$functionality(), flags);
        dest.writeParcelable(realmGet$data(),flags);
        dest.writeInt(realmGet$showCount());
        // Encodes isVisible as one byte, true to 1 and false to 0, matching the readByte check in
        // the Parcel constructor.
        dest.writeByte((byte)(realmGet$isVisible() ? 1 : 0));
        dest.writeString(realmGet$analyticsItemsString());

    }



    /**
     * These realmGet$/realmSet$ methods implement the proxy interface and touch the fields
     * directly; because the public accessors call them, a subclass that overrides them changes
     * what those accessors read and write.
     */
    @Override
    public int realmGet$userCardId() {
        return userCardId;
    }

    @Override
    public Generic realmGet$generic() {
        return generic;
    }

    @Override
    public DynamicCardsUI realmGet$ui() {
        return ui;
    }

    @Override
    public DynamicCardsFunctionality realmGet$functionality() {
        return functionality;
    }

    @Override
    public Data realmGet$data() {
        return data;
    }

    @Override
    public int realmGet$showCount() {
        return showCount;
    }

    @Override
    public boolean realmGet$isVisible() {
        return isVisible;
    }

    @Override
    public String realmGet$analyticsItemsString() {
        return analyticsItemsString;
    }

    @Override
    public void realmSet$userCardId(int userCardId) {
        this.userCardId = userCardId;
    }

    @Override
    public void realmSet$generic(Generic generic) {
        this.generic = generic;
    }

    @Override
    public void realmSet$ui(DynamicCardsUI ui) {
        this.ui = ui;
    }

    @Override
    public void realmSet$functionality(DynamicCardsFunctionality functionality) {
        this.functionality = functionality;
    }

    @Override
    public void realmSet$data(Data data) {
        this.data = data;
    }

    @Override
    public void realmSet$showCount(int showCount) {
        this.showCount = showCount;
    }

    @Override
    public void realmSet$isVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    @Override
    public void realmSet$analyticsItemsString(String analyticsItemsString) {
        this.analyticsItemsString = analyticsItemsString;
    }
}
