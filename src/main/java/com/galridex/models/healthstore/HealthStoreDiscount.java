/*
 * Describes one discount entry as strings mapped from JSON by Gson: mode, id, title, description,
 * amount, type and cap. It parcels these so HealthStoreCartData's discounts list can travel with
 * the cart. No value is parsed or checked here; how discount, discountType and capAmount combine
 * is left to the code that reads them.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HealthStoreDiscount implements Parcelable {
    @Expose
    @SerializedName("mode")
    private String mode;
    @Expose
    @SerializedName("discountId")
    private String discountId;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * Kept as the raw string from JSON, so an empty or non-numeric value is stored unchanged and
     * any numeric parsing and its failure cases belong to the caller.
     */
    @Expose
    @SerializedName("discount")
    private String discount;
    @Expose
    @SerializedName("discountType")
    private String discountType;
    @Expose
    @SerializedName("capAmount")
    private String capAmount;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getCapAmount() {
        return capAmount;
    }

    public void setCapAmount(String capAmount) {
        this.capAmount = capAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Seven string writes in declaration order, which the private constructor below reads in the
     * same sequence. Because every field is a String, a misordered pair, for example title and
     * description, would not fail at runtime and would swap their values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mode);
        dest.writeString(this.discountId);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.discount);
        dest.writeString(this.discountType);
        dest.writeString(this.capAmount);
    }

    public HealthStoreDiscount() {
    }

    /**
     * Reached only through CREATOR, so the read order here must match writeToParcel exactly.
     */
    private HealthStoreDiscount(Parcel in) {
        this.mode = in.readString();
        this.discountId = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.discount = in.readString();
        this.discountType = in.readString();
        this.capAmount = in.readString();
    }

    /**
     * Callers such as HealthStoreCartData pass this to Parcel.createTypedArrayList so each
     * discount in a list is rebuilt through the private constructor.
     */
    public static final Creator<HealthStoreDiscount> CREATOR = new Creator<HealthStoreDiscount>() {
        @Override
        public HealthStoreDiscount createFromParcel(Parcel source) {
            return new HealthStoreDiscount(source);
        }

        @Override
        public HealthStoreDiscount[] newArray(int size) {
            return new HealthStoreDiscount[size];
        }
    };
}
