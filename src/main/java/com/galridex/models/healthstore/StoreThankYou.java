/*
 * Carries the result payload of a store order as strings, two typed lists and one nested
 * parcelable object. Gson fills these from the JSON keys given in each @SerializedName. It also
 * implements Android's Parcelable so the whole object can move between components. writeToParcel
 * writes the superclass state and then every field in one fixed order, and the Parcel constructor
 * reads them back in exactly that order. The accessors pass values through unchanged, so amounts,
 * counts, labels and codes stay strings, and any parsing or formatting is left to callers.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Extends AbstractFoodStoreCardModel, whose parcel data sits at the front of the stream:
 * super.writeToParcel writes it and super(in) consumes it before any field here is touched.
 */
public class StoreThankYou extends AbstractFoodStoreCardModel {



    /**
     * Android finds this public static field named CREATOR by reflection when unparceling, so its
     * name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<StoreThankYou> CREATOR = new Parcelable.Creator<StoreThankYou>() {
        // Hands the parcel to the Parcel constructor, which expects the read position at the start
        // of this object's data, superclass part included.
        @Override
        public StoreThankYou createFromParcel(Parcel in) {
            return new StoreThankYou(in);
        }

        // Returns an array of the requested size with every slot null, for the platform to fill
        // when it unparcels arrays of this type.
        @Override
        public StoreThankYou[] newArray(int size) {
            return new StoreThankYou[size];
        }
    };


    @SerializedName("rt")
    private String rt;
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("address")
    private String address;
    @SerializedName("orderId")
    private String orderId;

    @SerializedName("pageHeader")
    private String pageHeader;

    @SerializedName("walletBalance")
    private String walletBalance;

    @SerializedName("iconImage")
    private String iconImage;

    @SerializedName("belowIconTitle")
    private String belowIconTitle;
    @SerializedName("belowIconSubTitle")
    private String belowIconSubTitle;
    @SerializedName("headerLine")
    private String headerLine;
    /**
     * Starts null. A null list stays null through parceling, because writeTypedList records it as
     * absent and createTypedArrayList then returns null rather than an empty list.
     */
    @SerializedName("cart")
    private ArrayList<Cart> cart = null;

    /**
     * The button fields and bottomText are opaque strings; this class never reads, checks or
     * combines them.
     */
    @SerializedName("buttonText")
    private String buttonText;
    @SerializedName("buttonFSN")
    private String buttonFSN;
    @SerializedName("buttonFSSN")
    private String buttonFSSN;
    @SerializedName("buttonFAI")
    private String buttonFAI;
    @SerializedName("buttonFUI")
    private String buttonFUI;
    @SerializedName("buttonFUA")
    private String buttonFUA;
    @SerializedName("bottomText")
    private String bottomText;

    /**
     * The empty-string initializer lasts only until something overwrites it; the Parcel
     * constructor replaces it with whatever readString returns, null included.
     */
    @SerializedName("cartItemCount")
    private String cartItemCount = "";

    @SerializedName("errorCode")
    private String errorCode;

    @SerializedName("galridexCashReward")
    private String galridexCashReward;

    @SerializedName("cartTotal")
    private String cartTotal;

    /**
     * subTotal, amountPaid, deliveryCharges and the other money-like fields are plain strings, so
     * no arithmetic or rounding happens here and their format is whatever the JSON supplied.
     */
    @SerializedName("subTotal")
    private String subTotal;
    @SerializedName("amountPaid")
    private String amountPaid;
    @SerializedName("paymentMethod")
    private String paymentMethod;
    @SerializedName("name")
    private String name;
    @SerializedName("deliveryCharges")
    private String deliveryCharges;
    @SerializedName("appliedDiscount")
    private String appliedDiscount;
    /**
     * Has no initializer, so the list is null until Gson, the Parcel constructor or
     * setCollectInfoArr assigns one; parceling treats null the same way as for cart.
     */
    @SerializedName("collectInfoArr")
    private ArrayList<CollectInfoArr> collectInfoArr;

    @SerializedName("storeCreditApplied")
    private String storeCreditApplied;

    @SerializedName("uhtTokenApplied")
    private String uhtTokenApplied;

    @Expose
    @SerializedName("url")
    private String url;


    /**
     * Nested object parceled with writeParcelable, which stores its class name ahead of its data
     * so readParcelable can rebuild it; it may be null both in JSON and in the parcel.
     */
    @Expose
    @SerializedName("param")
    private PaytmParam param;

    @Expose
    @SerializedName("checksum")
    private String checksum;

    @Expose
    @SerializedName("earnedUHTToken")
    private String earnedUHTToken;


    /**
     * The taxation, unitPrice, productGst and uht* label/value strings travel as pairs, but
     * nothing here ties a label to its value or checks that both are present.
     */
    @SerializedName("taxationValue")
    private String taxationValue;

    @SerializedName("taxationLabel")
    private String taxationLabel;
    @SerializedName("unitPriceTotal")
    private String unitPriceTotal;
    @SerializedName("unitPriceLabel")
    private String unitPriceLabel;

    @SerializedName("productGstLabel")
    private String productGstLabel;
    @SerializedName("productGstTotal")
    private String productGstTotal;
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

    @SerializedName("messageUHTCreditLabel")
    private String messageUHTCreditLabel;



    /**
     * Restores the object field by field. Parcel data carries no field names, so each read must
     * sit at the same position as its write in writeToParcel; a single misplaced or missing read
     * shifts every later value into the wrong field.
     */
    public StoreThankYou(Parcel in) {
        // Must run first: the superclass consumes its own leading part of the parcel, leaving the
        // position at rt.
        super(in);
        rt = in.readString();
        status = in.readString();
        message = in.readString();
        address = in.readString();
        orderId = in.readString();
        pageHeader = in.readString();
        walletBalance = in.readString();
        iconImage = in.readString();
        belowIconTitle = in.readString();
        belowIconSubTitle = in.readString();
        headerLine = in.readString();
        // Rebuilds the list with Cart.CREATOR; a list written as null comes back null, and an
        // empty one comes back empty.
        cart = in.createTypedArrayList(Cart.CREATOR);
        buttonText = in.readString();
        buttonFSN = in.readString();
        buttonFSSN = in.readString();
        buttonFAI = in.readString();
        buttonFUI = in.readString();
        buttonFUA = in.readString();
        bottomText = in.readString();
        cartItemCount = in.readString();
        errorCode = in.readString();
        galridexCashReward = in.readString();
        cartTotal = in.readString();
        subTotal = in.readString();
        amountPaid = in.readString();
        paymentMethod = in.readString();
        name = in.readString();
        deliveryCharges = in.readString();
        appliedDiscount = in.readString();
        collectInfoArr = in.createTypedArrayList(CollectInfoArr.CREATOR);
        storeCreditApplied = in.readString();
        uhtTokenApplied = in.readString();
        url = in.readString();
        // Uses the class loader of param's own type so the platform can load the class named in
        // the stored data; a param written as null comes back null.
        param = in.readParcelable(PaytmParam.class.getClassLoader());
        checksum = in.readString();
        earnedUHTToken = in.readString();
        taxationValue = in.readString();
        taxationLabel = in.readString();
        unitPriceTotal = in.readString();
        unitPriceLabel = in.readString();
        productGstLabel = in.readString();
        productGstTotal = in.readString();
        uhtTotalLabel = in.readString();
        uhtTotalValue = in.readString();
        uhtWithoutTaxLabel = in.readString();
        uhtWithoutTaxValue = in.readString();
        uhtTaxLabel = in.readString();
        uhtTaxValue = in.readString();
        // Last read. A field added after it must also be written last in writeToParcel so both
        // sequences stay aligned.
        messageUHTCreditLabel = in.readString();
    }

    /**
     * Writes the superclass state, then each field in the same order the Parcel constructor reads
     * them; flags are passed on to the superclass and to the nested parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(rt);
        dest.writeString(status);
        dest.writeString(message);
        dest.writeString(address);
        dest.writeString(orderId);
        dest.writeString(pageHeader);
        dest.writeString(walletBalance);
        dest.writeString(iconImage);
        dest.writeString(belowIconTitle);
        dest.writeString(belowIconSubTitle);
        dest.writeString(headerLine);
        // writeTypedList writes a marker for a null list instead of failing. It writes each
        // element through that element's own writeToParcel without a class name, which is why the
        // reader must supply Cart.CREATOR.
        dest.writeTypedList(cart);
        dest.writeString(buttonText);
        dest.writeString(buttonFSN);
        dest.writeString(buttonFSSN);
        dest.writeString(buttonFAI);
        dest.writeString(buttonFUI);
        dest.writeString(buttonFUA);
        dest.writeString(bottomText);
        dest.writeString(cartItemCount);
        dest.writeString(errorCode);
        dest.writeString(galridexCashReward);
        dest.writeString(cartTotal);
        dest.writeString(subTotal);
        dest.writeString(amountPaid);
        dest.writeString(paymentMethod);
        dest.writeString(name);
        dest.writeString(deliveryCharges);
        dest.writeString(appliedDiscount);
        dest.writeTypedList(collectInfoArr);
        dest.writeString(storeCreditApplied);
        dest.writeString(uhtTokenApplied);
        dest.writeString(url);
        // Stores param's class name before its contents; a null param is written as a null marker.
        dest.writeParcelable(param, flags);
        dest.writeString(checksum);
        dest.writeString(earnedUHTToken);
        dest.writeString(taxationValue);
        dest.writeString(taxationLabel);
        dest.writeString(unitPriceTotal);
        dest.writeString(unitPriceLabel);
        dest.writeString(productGstLabel);
        dest.writeString(productGstTotal);
        dest.writeString(uhtTotalLabel);
        dest.writeString(uhtTotalValue);
        dest.writeString(uhtWithoutTaxLabel);
        dest.writeString(uhtWithoutTaxValue);
        dest.writeString(uhtTaxLabel);
        dest.writeString(uhtTaxValue);
        dest.writeString(messageUHTCreditLabel);
    }

    /**
     * Returns 0, meaning the parcel holds no file descriptors that need special handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * From here on, each getter returns its field and each setter replaces it, with no validation,
     * copying or null checks; whatever is set is what writeToParcel later sends.
     */
    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPageHeader() {
        return pageHeader;
    }

    public void setPageHeader(String pageHeader) {
        this.pageHeader = pageHeader;
    }

    public String getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(String walletBalance) {
        this.walletBalance = walletBalance;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public String getBelowIconTitle() {
        return belowIconTitle;
    }

    public void setBelowIconTitle(String belowIconTitle) {
        this.belowIconTitle = belowIconTitle;
    }

    public String getBelowIconSubTitle() {
        return belowIconSubTitle;
    }

    public void setBelowIconSubTitle(String belowIconSubTitle) {
        this.belowIconSubTitle = belowIconSubTitle;
    }

    public String getHeaderLine() {
        return headerLine;
    }

    public void setHeaderLine(String headerLine) {
        this.headerLine = headerLine;
    }

    /**
     * Returns the list object held by this instance, so changes a caller makes to it are seen by
     * later reads and by writeToParcel.
     */
    public ArrayList<Cart> getCart() {
        return cart;
    }

    /**
     * Keeps the caller's list reference rather than a copy; null is accepted and parcels as a null
     * list.
     */
    public void setCart(ArrayList<Cart> cart) {
        this.cart = cart;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonFSN() {
        return buttonFSN;
    }

    public void setButtonFSN(String buttonFSN) {
        this.buttonFSN = buttonFSN;
    }

    public String getButtonFSSN() {
        return buttonFSSN;
    }

    public void setButtonFSSN(String buttonFSSN) {
        this.buttonFSSN = buttonFSSN;
    }

    public String getButtonFAI() {
        return buttonFAI;
    }

    public void setButtonFAI(String buttonFAI) {
        this.buttonFAI = buttonFAI;
    }

    public String getButtonFUI() {
        return buttonFUI;
    }

    public void setButtonFUI(String buttonFUI) {
        this.buttonFUI = buttonFUI;
    }

    public String getButtonFUA() {
        return buttonFUA;
    }

    public void setButtonFUA(String buttonFUA) {
        this.buttonFUA = buttonFUA;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    /**
     * Can return the empty string from the initializer, or null after parceling a null value or
     * after setCartItemCount(null).
     */
    public String getCartItemCount() {
        return cartItemCount;
    }

    public void setCartItemCount(String cartItemCount) {
        this.cartItemCount = cartItemCount;
    }

    public String getUhtTokenApplied() {
        return uhtTokenApplied;
    }

    public void setUhtTokenApplied(String uhtTokenApplied) {
        this.uhtTokenApplied = uhtTokenApplied;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getGalridexCashReward() {
        return galridexCashReward;
    }

    public void setGalridexCashReward(String galridexCashReward) {
        this.galridexCashReward = galridexCashReward;
    }

    public String getCartTotal() {
        return cartTotal;
    }

    public void setCartTotal(String cartTotal) {
        this.cartTotal = cartTotal;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(String amountPaid) {
        this.amountPaid = amountPaid;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(String deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public String getAppliedDiscount() {
        return appliedDiscount;
    }

    public void setAppliedDiscount(String appliedDiscount) {
        this.appliedDiscount = appliedDiscount;
    }

    /**
     * Shares its list the same way as getCart: the returned list is the one this object parcels.
     */
    public ArrayList<CollectInfoArr> getCollectInfoArr() {
        return collectInfoArr;
    }

    public void setCollectInfoArr(ArrayList<CollectInfoArr> collectInfoArr) {
        this.collectInfoArr = collectInfoArr;
    }

    public String getStoreCreditApplied() {
        return storeCreditApplied;
    }

    public void setStoreCreditApplied(String storeCreditApplied) {
        this.storeCreditApplied = storeCreditApplied;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * May return null, since nothing in this class requires param to be set.
     */
    public PaytmParam getParam() {
        return param;
    }

    public void setParam(PaytmParam param) {
        this.param = param;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getEarnedUHTToken() {
        return earnedUHTToken;
    }

    public void setEarnedUHTToken(String earnedUHTToken) {
        this.earnedUHTToken = earnedUHTToken;
    }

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
}
