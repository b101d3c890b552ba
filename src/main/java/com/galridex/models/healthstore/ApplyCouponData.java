/*
 * Holds the result of applying a coupon to a cart: messages, discount and total amounts, tax lines
 * and a set of UHT-prefixed labels and values, all kept as strings exactly as received. Gson fills
 * the fields from JSON, and the object can also be passed through an Android Parcel. writeToParcel
 * and the Parcel constructor handle all 34 string fields in one shared order, so adding or moving
 * a field means changing both in step. The only logic is in getUhtHeaderText, which falls back
 * from one header field to another.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ApplyCouponData implements Parcelable {


    /**
     * The class has no numeric fields. Amounts such as cartTotal or grandTotal are kept as the
     * text received, so their formatting is preserved, but any arithmetic needs parsing by the
     * caller. A key missing from the JSON leaves its field null.
     */
    @SerializedName("message")
    private String message;
    @SerializedName("messageCredit")
    private String messageCredit;
    @SerializedName("messageUHTCredit")
    private String messageUHTCredit;
    @SerializedName("discountId")
    private String discountId;
    @SerializedName("discount")
    private String discount;
    @SerializedName("discountType")
    private String discountType;
    @SerializedName("cartTotal")
    private String cartTotal;
    @SerializedName("cashDiscount")
    private String cashDiscount;
    @SerializedName("additionalDiscount")
    private String additionalDiscount;
    @SerializedName("subTotal")
    private String subTotal;
    @SerializedName("deliveryCharges")
    private String deliveryCharges;
    @SerializedName("grandTotal")
    private String grandTotal;

    @SerializedName("mode")
    private String mode;
    @SerializedName("couponCode")
    private String couponCode;
    @SerializedName("description")
    private String description;
    @SerializedName("title")
    private String title;

    /**
     * Tax fields come as a label and value pair. taxationErrorLabel has no value partner and is
     * parcelled right after the pair, at position 19 of 34.
     */
    @SerializedName("taxationValue")
    private String taxationValue;
    @SerializedName("taxationLabel")
    private String taxationLabel;
    @SerializedName("taxationErrorLabel")
    private String taxationErrorLabel;

    /**
     * These two pairs are parcelled as unitPriceTotal, unitPriceLabel, productGstLabel,
     * productGstTotal: total before label in the first pair, label before total in the second.
     */
    @SerializedName("unitPriceTotal")
    private String unitPriceTotal;
    @SerializedName("unitPriceLabel")
    private String unitPriceLabel;

    @SerializedName("productGstLabel")
    private String productGstLabel;
    @SerializedName("productGstTotal")
    private String productGstTotal;

    /**
     * Three label and value pairs for the UHT totals, with and without tax. Each label is
     * parcelled directly before its value.
     */
    @SerializedName("uhtTotalLabel")
    private String uhtTotalLabel;
    @SerializedName("uhtTotalValue")
    private String uhtTotalValue;
    @SerializedName("uhtWithoutTaxLabel")
    private String uhtWithoutTaxLabel;
    @SerializedName("uhtWithoutTaxValue")
    private String uhtWithoutTaxValue;
    @SerializedName("uhtTaxLabel")
    private String uhtTaxLabel;
    @SerializedName("uhtTaxValue")
    private String uhtTaxValue;

    /**
     * Parcelled at position 30, after the UHT pairs, rather than beside messageUHTCredit, which is
     * third.
     */
    @SerializedName("messageUHTCreditLabel")
    private String messageUHTCreditLabel;

    /**
     * These four fields have no SerializedName, so with Gson's default naming they are matched
     * against JSON keys spelled exactly like the field names.
     */
    private String uhtBackgroundColor;
    private String uhtHeaderText;
    /**
     * Read only as the fallback in getUhtHeaderText. It has no getter or setter of its own, so
     * only Gson or the Parcel constructor ever sets it.
     */
    private String uhHeaderText;
    private String tostMessageText;


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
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

    public String getCartTotal() {
        return cartTotal;
    }

    public void setCartTotal(String cartTotal) {
        this.cartTotal = cartTotal;
    }

    public String getCashDiscount() {
        return cashDiscount;
    }

    public void setCashDiscount(String cashDiscount) {
        this.cashDiscount = cashDiscount;
    }

    public String getAdditionalDiscount() {
        return additionalDiscount;
    }

    public void setAdditionalDiscount(String additionalDiscount) {
        this.additionalDiscount = additionalDiscount;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(String deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessageCredit() {
        return messageCredit;
    }

    public String getMessageUHTCredit() {
        return messageUHTCredit;
    }

    public void setMessageUHTCredit(String messageUHTCredit) {
        this.messageUHTCredit = messageUHTCredit;
    }

    public void setMessageCredit(String messageCredit) {
        this.messageCredit = messageCredit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 34 strings, ending with the four unannotated ones, in the order the Parcel
     * constructor reads them. writeString accepts null, so unset fields travel as null. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.message);
        parcel.writeString(this.messageCredit);
        parcel.writeString(this.messageUHTCredit);
        parcel.writeString(this.discountId);
        parcel.writeString(this.discount);
        parcel.writeString(this.discountType);
        parcel.writeString(this.cartTotal);
        parcel.writeString(this.cashDiscount);
        parcel.writeString(this.additionalDiscount);
        parcel.writeString(this.subTotal);
        parcel.writeString(this.deliveryCharges);
        parcel.writeString(this.grandTotal);
        parcel.writeString(this.mode);
        parcel.writeString(this.couponCode);
        parcel.writeString(this.description);
        parcel.writeString(this.title);
        parcel.writeString(this.taxationValue);
        parcel.writeString(this.taxationLabel);
        parcel.writeString(this.taxationErrorLabel);

        parcel.writeString(this.unitPriceTotal);
        parcel.writeString(this.unitPriceLabel);
        parcel.writeString(this.productGstLabel);
        parcel.writeString(this.productGstTotal);
        parcel.writeString(this.uhtTotalLabel);
        parcel.writeString(this.uhtTotalValue);
        parcel.writeString(this.uhtWithoutTaxLabel);
        parcel.writeString(this.uhtWithoutTaxValue);
        parcel.writeString(this.uhtTaxLabel);
        parcel.writeString(this.uhtTaxValue);
        parcel.writeString(this.messageUHTCreditLabel);

        parcel.writeString(this.uhtBackgroundColor);
        parcel.writeString(this.uhtHeaderText);
        parcel.writeString(this.uhHeaderText);
        parcel.writeString(this.tostMessageText);


    }


    /**
     * Must read in the same sequence that writeToParcel writes, from message first to
     * tostMessageText last. A field read out of place would not fail loudly, because every slot is
     * a string; later fields would silently hold their neighbours' values.
     */
    public ApplyCouponData(Parcel in) {
        this.message = in.readString();
        this.messageCredit = in.readString();
        this.messageUHTCredit = in.readString();
        this.discountId = in.readString();
        this.discount = in.readString();
        this.discountType = in.readString();
        this.cartTotal = in.readString();
        this.cashDiscount = in.readString();
        this.additionalDiscount = in.readString();
        this.subTotal = in.readString();
        this.deliveryCharges = in.readString();
        this.grandTotal = in.readString();
        this.mode = in.readString();
        this.couponCode = in.readString();
        this.description = in.readString();
        this.title = in.readString();
        this.taxationValue = in.readString();
        this.taxationLabel = in.readString();
        this.taxationErrorLabel = in.readString();

        this.unitPriceTotal = in.readString();
        this.unitPriceLabel = in.readString();
        this.productGstLabel = in.readString();
        this.productGstTotal = in.readString();
        this.uhtTotalLabel = in.readString();
        this.uhtTotalValue = in.readString();
        this.uhtWithoutTaxLabel = in.readString();
        this.uhtWithoutTaxValue = in.readString();
        this.uhtTaxLabel = in.readString();
        this.uhtTaxValue = in.readString();
        this.messageUHTCreditLabel = in.readString();

        this.uhtBackgroundColor = in.readString();
        this.uhtHeaderText = in.readString();
        this.uhHeaderText = in.readString();
        this.tostMessageText = in.readString();
    }

    /**
     * Used by Android's parcel machinery to rebuild instances through the Parcel constructor.
     * newArray returns an array of nulls for the framework to fill.
     */
    public static final Creator<ApplyCouponData> CREATOR = new Creator<ApplyCouponData>() {
        @Override
        public ApplyCouponData createFromParcel(Parcel source) {
            return new ApplyCouponData(source);
        }

        @Override
        public ApplyCouponData[] newArray(int size) {
            return new ApplyCouponData[size];
        }
    };


    public String getTaxationValue() {
        return taxationValue;
    }

    public void setTaxationValue(String taxationValue) {
        this.taxationValue = taxationValue;
    }

    public String getTaxationLabel() {
        return taxationLabel;
    }

    public void setTaxationLabel(String taxationLabel) {
        this.taxationLabel = taxationLabel;
    }

    public String getTaxationErrorLabel() {
        return taxationErrorLabel;
    }

    public void setTaxationErrorLabel(String taxationErrorLabel) {
        this.taxationErrorLabel = taxationErrorLabel;
    }

    public String getUnitPriceTotal() {
        return unitPriceTotal;
    }

    public void setUnitPriceTotal(String unitPriceTotal) {
        this.unitPriceTotal = unitPriceTotal;
    }

    public String getUnitPriceLabel() {
        return unitPriceLabel;
    }

    public void setUnitPriceLabel(String unitPriceLabel) {
        this.unitPriceLabel = unitPriceLabel;
    }

    public String getProductGstLabel() {
        return productGstLabel;
    }

    public void setProductGstLabel(String productGstLabel) {
        this.productGstLabel = productGstLabel;
    }

    public String getProductGstTotal() {
        return productGstTotal;
    }

    public void setProductGstTotal(String productGstTotal) {
        this.productGstTotal = productGstTotal;
    }

    public String getUhtTotalLabel() {
        return uhtTotalLabel;
    }

    public void setUhtTotalLabel(String uhtTotalLabel) {
        this.uhtTotalLabel = uhtTotalLabel;
    }

    public String getUhtTotalValue() {
        return uhtTotalValue;
    }

    public void setUhtTotalValue(String uhtTotalValue) {
        this.uhtTotalValue = uhtTotalValue;
    }

    public String getUhtWithoutTaxLabel() {
        return uhtWithoutTaxLabel;
    }

    public void setUhtWithoutTaxLabel(String uhtWithoutTaxLabel) {
        this.uhtWithoutTaxLabel = uhtWithoutTaxLabel;
    }

    public String getUhtWithoutTaxValue() {
        return uhtWithoutTaxValue;
    }

    public void setUhtWithoutTaxValue(String uhtWithoutTaxValue) {
        this.uhtWithoutTaxValue = uhtWithoutTaxValue;
    }

    public String getUhtTaxLabel() {
        return uhtTaxLabel;
    }

    public void setUhtTaxLabel(String uhtTaxLabel) {
        this.uhtTaxLabel = uhtTaxLabel;
    }

    public String getUhtTaxValue() {
        return uhtTaxValue;
    }

    public void setUhtTaxValue(String uhtTaxValue) {
        this.uhtTaxValue = uhtTaxValue;
    }

    public String getMessageUHTCreditLabel() {
        return messageUHTCreditLabel;
    }

    public void setMessageUHTCreditLabel(String messageUHTCreditLabel) {
        this.messageUHTCreditLabel = messageUHTCreditLabel;
    }

    /**
     * Leaves every field null. Gson can use this constructor when building instances from JSON.
     */
    public ApplyCouponData() {
    }

    public String getUhtBackgroundColor() {
        return uhtBackgroundColor;
    }

    public void setUhtBackgroundColor(String uhtBackgroundColor) {
        this.uhtBackgroundColor = uhtBackgroundColor;
    }

    /**
     * Prefers uhtHeaderText and returns uhHeaderText when the first is null or empty, as judged by
     * TextUtils.isEmpty. For example, with uhtHeaderText "" and uhHeaderText "Offer" the result is
     * "Offer"; with "Save" and "Offer" it is "Save". If both are empty, the fallback is returned
     * as is, which may be null.
     */
    public String getUhtHeaderText() {
        if (TextUtils.isEmpty(uhtHeaderText))
            return uhHeaderText;
       return  uhtHeaderText ;
    }

    /**
     * Sets only the preferred field; the fallback keeps its value. Setting this field to null or
     * "" therefore makes the getter return the fallback again.
     */
    public void setUhtHeaderText(String uhtHeaderText) {
        this.uhtHeaderText = uhtHeaderText;
    }

    public String getTostMessageText() {
        return tostMessageText;
    }

    public void setTostMessageText(String tostMessageText) {
        this.tostMessageText = tostMessageText;
    }
}
