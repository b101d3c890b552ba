/*
 * Models one food-store card as a child item. Gson's SerializedName maps JSON keys onto its
 * fields, and the object can be flattened into an Android Parcel and rebuilt from one. Only five
 * strings make the parcel round trip, written and read in one fixed order, so the analytics object
 * is null on any copy rebuilt from a parcel. The child-model hooks are stubs: the id and view type
 * always read as zero, and setting the id has no effect.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.home.model.AbstractChildModel;

public class AbstractFoodStoreCardModel extends AbstractChildModel implements Parcelable {
    @Expose
    @SerializedName("itemType")
    public String itemType;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemCategory() {
        return itemCategory;
    }

    public void setItemCategory(String itemCategory) {
        this.itemCategory = itemCategory;
    }
    @Expose
    @SerializedName("itemName")
    private String itemName ="";
    @Expose
    @SerializedName("itemCategory")
    private String itemCategory="";

    @Expose
    @SerializedName(value = "shareText", alternate = {"sharedText"})
    public String shareText;

    @Expose
    @SerializedName("analyticsItems")
    private JsonObject analyticsItems;

    @Expose
    @SerializedName("rightIcon")
    private String rightIcon;

    public AbstractFoodStoreCardModel() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them: itemType, shareText,
     * rightIcon, itemName, itemCategory. Changing the order on one side only would shift every
     * later field.
     */
    public AbstractFoodStoreCardModel(Parcel in) {
        itemType = in.readString();
        shareText = in.readString();
        rightIcon = in.readString();
        itemName = in.readString();
        itemCategory = in.readString();
    }

    public static final Creator<AbstractFoodStoreCardModel> CREATOR = new Creator<AbstractFoodStoreCardModel>() {
        @Override
        public AbstractFoodStoreCardModel createFromParcel(Parcel in) {
            return new AbstractFoodStoreCardModel(in);
        }

        @Override
        public AbstractFoodStoreCardModel[] newArray(int size) {
            return new AbstractFoodStoreCardModel[size];
        }
    };

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }


    public JsonObject getAnalyticsItems() {
        return analyticsItems;
    }

    public void setAnalyticsItems(JsonObject analyticsItems) {
        this.analyticsItems = analyticsItems;
    }

    @Override
    public long getChildId() {
        return 0;
    }

    @Override
    public void setChildId(long childId) {

    }

    @Override
    public int getType() {
        return 0;
    }

    public String getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(String rightIcon) {
        this.rightIcon = rightIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * analyticsItems is not written here, so it cannot survive a parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemType);
        dest.writeString(shareText);
        dest.writeString(rightIcon);
        dest.writeString(itemName);
        dest.writeString(itemCategory);
    }
}
