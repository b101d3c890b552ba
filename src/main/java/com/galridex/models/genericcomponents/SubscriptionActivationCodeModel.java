/*
 * Holds the content of a subscription activation code form and parcels it for passing between
 * Android components. The form has hint and text strings, coupon strings, a type code and a nested
 * ActivateButton. The superclass part is written first, then six strings, then the button as a
 * nested Parcelable. The Parcel constructor reads them back in that same order, and CREATOR routes
 * parcels to it.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

public class SubscriptionActivationCodeModel extends AbstractFoodStoreCardModel {

    public String getCouponCode() {
        return CouponCode;
    }

    public void setCouponCode(String couponCode) {
        CouponCode = couponCode;
    }

    private String CouponCode;

    /**
     * The read order is hint, creditCardText, CouponApply, CouponCode, text, type_code, then
     * activateButton. It matches writeToParcel, not the order in which the fields are declared.
     */
    public SubscriptionActivationCodeModel(Parcel in) {
        super(in);
        hint = in.readString();
        creditCardText = in.readString();
        CouponApply = in.readString();
        CouponCode = in.readString();
        text = in.readString();
        type_code = in.readString();
        // readParcelable reads the class name written by writeParcelable and loads it with
        // ActivateButton's class loader. A null button written on the other side comes back as
        // null.
        activateButton = in.readParcelable(ActivateButton.class.getClassLoader());
    }

    public static final Parcelable.Creator<SubscriptionActivationCodeModel> CREATOR = new Parcelable.Creator<SubscriptionActivationCodeModel>() {
        @Override
        public SubscriptionActivationCodeModel createFromParcel(Parcel in) {
            return new SubscriptionActivationCodeModel(in);
        }

        @Override
        public SubscriptionActivationCodeModel[] newArray(int size) {
            return new SubscriptionActivationCodeModel[size];
        }
    };

    private String hint;
    private String creditCardText;

    public String getCouponApply() {
        return CouponApply;
    }

    public void setCouponApply(String couponApply) {
        CouponApply = couponApply;
    }

    private String CouponApply;

    public String getCreditCardText() {
        return creditCardText;
    }

    public void setCreditCardText(String creditCardText) {
        this.creditCardText = creditCardText;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(hint);
        parcel.writeString(creditCardText);
        parcel.writeString(CouponApply);
        parcel.writeString(CouponCode);
        parcel.writeString(text);
        parcel.writeString(type_code);
        // Passes the same flags down, so the nested button parcels under the same rules as this
        // object.
        parcel.writeParcelable(activateButton,i);

    }

    public String getType_code() {
        return type_code;
    }

    public void setType_code(String type_code) {
        this.type_code = type_code;
    }

    /**
     * Under Gson, the JSON key "type" fills this field.
     */
    @Expose
    @SerializedName("type")
    private String type_code;


    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    private String text;
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    private ActivateButton activateButton;

    public ActivateButton getActivateButton() {
        return activateButton;
    }

    public void setActivateButton(ActivateButton activateButton) {
        this.activateButton = activateButton;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
