/*
 * Gson model of one food from a search result, carrying its servings plus local state (selection,
 * quantity, ordering and view type), with Parcelable support so it can be passed between Android
 * components. Gson fills the annotated fields, and the unannotated fields keep their initializers
 * unless the JSON has matching keys. The copy constructor produces an independent item with
 * deep-copied servings. Writing to and reading from a parcel moves every field in one fixed order,
 * with servings sent as a Gson JSON string. Equality and hashing use foodId alone.
 */
package com.galridex.foodlogrevamp.fatsecretapi.searchmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class SearchV2FoodItem implements Parcelable {

    @SerializedName("servings")
    public SearchV2Servings servings;
    @SerializedName("brand_name")
    public String brandName = "";
    @SerializedName("food_name")
    public String foodName;
    @SerializedName("food_type")
    public String foodType;
    @SerializedName("food_id")
    public String foodId;
    public long localId;
    /**
     * Defaults to 1 and is carried through copies and parcels; Gson keeps this initializer when
     * the JSON has no viewType key.
     */
    public int viewType = 1;
    //Keep a field for order
    public int sequence = 0;
    public boolean isSelected;
    public boolean isQuantityEdited;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isQuantityEdited() {
        return isQuantityEdited;
    }

    public void setQuantityEdited(boolean quantityEdited) {
        isQuantityEdited = quantityEdited;
    }

    /**
     * Starts at 1. It is private, so it travels only through its getter and setter, the copy
     * constructor and the parcel.
     */
    private double quantity = 1;

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public SearchV2FoodItem() {
    }

    /**
     * Copies every field of the source, sharing its strings since they are immutable; the source
     * must be non-null.
     */
    public SearchV2FoodItem(SearchV2FoodItem searchV2FoodItem) {
        this.localId = searchV2FoodItem.localId;
        this.foodName = searchV2FoodItem.foodName;
        this.viewType = searchV2FoodItem.viewType;
        this.sequence = searchV2FoodItem.sequence;
        // Copies servings deeply, so edits to the copy's nutrients leave the source untouched.
        // Requires non-null servings with a non-null list.
        this.servings = new SearchV2Servings(searchV2FoodItem.servings);
        this.foodType = searchV2FoodItem.foodType;
        this.foodId = searchV2FoodItem.foodId;
        this.isSelected = searchV2FoodItem.isSelected;
        this.brandName = searchV2FoodItem.brandName;
        this.isQuantityEdited = searchV2FoodItem.isQuantityEdited;
        this.quantity = searchV2FoodItem.quantity;
    }

    /**
     * @return The viewType
     */
    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    /**
     * @return The foodName
     */
    public String getFoodName() {
        return foodName;
    }

    /**
     * @return The servings
     */
    public SearchV2Servings getServings() {
        return servings;
    }

    /**
     * @return The foodType
     */
    public String getFoodType() {
        return foodType;
    }

    /**
     * @return The foodId
     */
    public String getFoodId() {
        return foodId;
    }

    /**
     * @param servings The servings
     */
    public void setServings(SearchV2Servings servings) {
        this.servings = servings;
    }



    /**
     * Two items are equal when their foodIds match, regardless of quantity, selection or servings,
     * so collection lookups treat edited copies of the same food as one item.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        SearchV2FoodItem searchV2FoodItem = (SearchV2FoodItem) o;
        return this.foodId.equals(searchV2FoodItem.foodId);
    }

    /**
     * Hashes foodId only, matching equals so that hashed collections stay consistent.
     */
    @Override
    public int hashCode() {
        return foodId.hashCode();
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as bytes: for example, isSelected true and quantity 2.5 are written as byte
     * 1 and double 2.5.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor exactly. servings is
        // written last as Gson JSON.
        dest.writeLong(this.localId);
        dest.writeString(this.foodName);
        dest.writeInt(this.viewType);
        dest.writeInt(this.sequence);
        dest.writeString(this.foodType);
        dest.writeString(this.foodId);
        dest.writeByte((byte) (this.isSelected ? 1 : 0));
        dest.writeString(this.brandName);
        dest.writeByte((byte) (this.isQuantityEdited ? 1 : 0));
        dest.writeDouble(this.quantity);
        // Gson turns null servings into the string "null", which the reading side parses back into
        // null.
        dest.writeString(new Gson().toJson(this.servings));
    }

    /**
     * Rebuilds an item by reading fields in the same sequence that writeToParcel writes them; any
     * nonzero byte reads back as true.
     */
    public SearchV2FoodItem(Parcel in) {
        this.localId = in.readLong();
        this.foodName = in.readString();
        this.viewType = in.readInt();
        this.sequence = in.readInt();
        this.foodType = in.readString();
        this.foodId = in.readString();
        this.isSelected = in.readByte() != 0;
        this.brandName = in.readString();
        this.isQuantityEdited = in.readByte() != 0;
        this.quantity = in.readDouble();
        // Gson parses the JSON into a new servings object, so the rebuilt item shares no servings
        // with the sender.
        this.servings = new Gson().fromJson(in.readString(), SearchV2Servings.class);
    }

    /**
     * Parcelable requires this: createFromParcel unmarshals one item, and newArray allocates typed
     * arrays.
     */
    public static final Creator<SearchV2FoodItem> CREATOR = new Creator<SearchV2FoodItem>() {
        @Override
        public SearchV2FoodItem createFromParcel(Parcel source) {
            return new SearchV2FoodItem(source);
        }

        @Override
        public SearchV2FoodItem[] newArray(int size) {
            return new SearchV2FoodItem[size];
        }
    };
}
