/*
 * Carries a discount id, a mode and a coupon code between Android components as a Parcelable. The
 * CREATOR hands each parcel to the constructor, which reads the three strings in the order
 * writeToParcel writes them. The only constructor takes a Parcel.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

public class PrefillDiscountCoupon implements Parcelable {

    public static final Parcelable.Creator<PrefillDiscountCoupon> CREATOR = new Parcelable.Creator<PrefillDiscountCoupon>() {
        @Override
        public PrefillDiscountCoupon createFromParcel(Parcel source) {
            return new PrefillDiscountCoupon(source);
        }

        @Override
        public PrefillDiscountCoupon[] newArray(int size) {
            return new PrefillDiscountCoupon[size];
        }
    };
    private String discountId;
    private String mode;
    private String couponCode;

    /**
     * Reads discountId, then mode, then couponCode. writeString and readString preserve null, so a
     * null field comes back null.
     */
    public PrefillDiscountCoupon(Parcel in) {
        this.discountId = in.readString();
        this.mode = in.readString();
        this.couponCode = in.readString();
    }

    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be appended here and read at the same position in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.discountId);
        dest.writeString(this.mode);
        dest.writeString(this.couponCode);
    }
}
