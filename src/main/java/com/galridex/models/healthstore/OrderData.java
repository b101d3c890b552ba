/*
 * Holds data describing an order: status, message and error code, order id, address, page header
 * and icon texts, the cart lines, one action button with its target strings, wallet and reward
 * figures, totals, charges, discounts, payment details and a list of info items. Gson maps JSON
 * keys through @SerializedName. The class is Parcelable so a filled instance can be handed to
 * another component. The Parcel constructor and writeToParcel follow their own order, not the
 * declaration order, and the two must stay in step. Every amount is a String kept as received,
 * with no parsing or arithmetic here.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderData implements Parcelable{

    /**
     * Every key equals its field name. The annotations fix the JSON key so that renaming a field
     * does not change what Gson reads.
     */
    @SerializedName("address")
    private String address;
    @SerializedName("bottomText")
    private String bottomText;
    /**
     * The six button fields describe one action button: its label in buttonText and five target
     * strings, all kept as plain strings.
     */
    @SerializedName("buttonFAI")
    private String buttonFAI;
    @SerializedName("buttonFSN")
    private String buttonFSN;
    @SerializedName("buttonFSSN")
    private String buttonFSSN;
    @SerializedName("buttonFUA")
    private String buttonFUA;
    @SerializedName("buttonFUI")
    private String buttonFUI;
    @SerializedName("buttonText")
    private String buttonText;
    /**
     * Explicitly null: when the JSON has no cart key the list stays null, so readers must check it
     * before iterating.
     */
    @SerializedName("cart")
    private ArrayList<Cart> cart = null;
    /**
     * Defaults to an empty string rather than null. Gson uses the no-arg constructor below when
     * one exists, so this default survives when the key is absent.
     */
    @SerializedName("cartItemCount")
    private String cartItemCount = "";
    @SerializedName("errorCode")
    private String errorCode;
    @SerializedName("galridexCashReward")
    private String galridexCashReward;
    @SerializedName("headerLine")
    private String headerLine;
    @SerializedName("message")
    private String message;
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("pageHeader")
    private String pageHeader;
    @SerializedName("status")
    private String status;
    @SerializedName("walletBalance")
    private String walletBalance;
    @SerializedName("iconImage")
    private String iconImage;
    @SerializedName("belowIconTitle")
    private String belowIconTitle;
    @SerializedName("belowIconSubTitle")
    private String belowIconSubTitle;

    /**
     * The money fields, cartTotal, subTotal, amountPaid, deliveryCharges, appliedDiscount and
     * storeCreditApplied, are strings too. Turning any of them into a number is left to the
     * caller.
     */
    @SerializedName("cartTotal")
    private String cartTotal;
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
    @SerializedName("collectInfoArr")
    private ArrayList<CollectInfoArr> collectInfoArr;
    @SerializedName("storeCreditApplied")
    private String storeCreditApplied;
    @SerializedName("rt")
    private String rt;

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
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

    public ArrayList<Cart> getCart() {
        return cart;
    }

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

    public String getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(String walletBalance) {
        this.walletBalance = walletBalance;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCartItemCount() {
        return cartItemCount;
    }

    public void setCartItemCount(String cartItemCount) {
        this.cartItemCount = cartItemCount;
    }

    /**
     * The no-arg constructor lets Gson and other code build an empty instance, which JSON or the
     * setters then fill.
     */
    public OrderData() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them: rt, status, message,
     * address, orderId, page texts, headerLine, cart, the six button strings, bottomText,
     * cartItemCount, errorCode, reward, totals and payment details, collectInfoArr, and last
     * storeCreditApplied. Reading one field early or late shifts every later read. For example,
     * swapping the first two string reads would put the status text into rt and the rt value into
     * status.
     */
    public OrderData(Parcel in ) {
        rt = in .readString();
        status = in .readString();
        message = in .readString();
        address = in .readString();
        orderId = in .readString();
        pageHeader = in .readString();
        walletBalance = in .readString();
        iconImage = in .readString();
        belowIconTitle = in .readString();
        belowIconSubTitle = in .readString();
        headerLine = in .readString();
        // Cart lines are rebuilt through Cart.CREATOR. A null list comes back null, not empty, so
        // the null default of cart survives a round trip.
        cart = in .createTypedArrayList(com.galridex.models.healthstore.Cart.CREATOR);
        buttonText = in .readString();
        buttonFSN = in .readString();
        buttonFSSN = in .readString();
        buttonFAI = in .readString();
        buttonFUI = in .readString();
        buttonFUA = in .readString();
        bottomText = in .readString();
        // An empty cartItemCount is written and read as an empty string; only a null one comes
        // back null.
        cartItemCount = in .readString();
        errorCode = in .readString();
        galridexCashReward = in .readString();
        cartTotal = in .readString();
        subTotal = in .readString();
        amountPaid = in .readString();
        paymentMethod = in .readString();
        name = in .readString();
        deliveryCharges = in .readString();
        appliedDiscount = in .readString();
        // collectInfoArr is handled the same way, through CollectInfoArr.CREATOR.
        collectInfoArr = in .createTypedArrayList(com.galridex.models.healthstore.CollectInfoArr.CREATOR);
        storeCreditApplied = in .readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout. Any field added to the class needs a write here
        // and a read at the same position in the constructor.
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
        // writeTypedList writes the list size and then each item's own writeToParcel output, or a
        // null marker, which createTypedArrayList decodes.
        dest.writeTypedList(cart);
        dest.writeString( buttonText);
        dest.writeString( buttonFSN);
        dest.writeString( buttonFSSN);
        dest.writeString( buttonFAI);
        dest.writeString( buttonFUI);
        dest.writeString( buttonFUA);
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

    }

    /**
     * Zero declares that no file descriptors are embedded in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android finds this public static field by name when unparcelling. newArray supplies
     * correctly typed arrays for bulk reads.
     */
    public static final Parcelable.Creator<OrderData> CREATOR = new Parcelable.Creator<OrderData>() {
        @Override
        public OrderData createFromParcel(Parcel in) {
            return new OrderData(in);
        }

        @Override
        public OrderData[] newArray(int size) {
            return new OrderData[size];
        }
    };

    /**
     * errorCode has no logic here; any meaning given to its value belongs to the code that reads
     * it.
     */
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
     * Returns the stored list itself, so a caller's changes show up in this object and in any
     * later parcel write.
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

}
