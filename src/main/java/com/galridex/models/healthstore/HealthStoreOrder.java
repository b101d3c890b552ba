/*
 * Carries one health store order for display: its items, date, id, shipping details, summary,
 * payment method and refund amounts, plus an orderType tag and a showHeader flag. It does no
 * parsing or parceling of its own, so whatever builds it fills each field through the setters, and
 * readers take the values back through the getters. The three ORDER_TYPE constants are the only
 * values the code names for orderType, but neither constructor nor setOrderType checks the int, so
 * any value is stored.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class HealthStoreOrder {

    /**
     * The tags are the distinct ints 1, 2 and 3; nothing in this class branches on them, so their
     * meaning lies with whoever reads getOrderType.
     */
    public static final int ORDER_TYPE_LATEST = 1;
    public static final int ORDER_TYPE_PAST = 2;
    public static final int ORDER_TYPE_FOOTER = 3;
    private ArrayList<HealthOrderItem> items;
    /**
     * The two show-button fields are Strings, not booleans, so readers must interpret the text
     * themselves; all four fields on this line start out null.
     */
    private String date, orderId ,showBuyNowButton,showAddToCartButton;
    /**
     * Starts as ORDER_TYPE_LATEST, and the no-argument constructor sets the same value again.
     */
    private int orderType = ORDER_TYPE_LATEST;
    private boolean showHeader = false;
    private ShippingDetails shippingDetails;
    private OrderSummary orderSummary;
    private String paymentMethod;
    private String amountToRefund;
    private String storeCreditToRefund;
    private String uhtRefund;

    public ArrayList<HealthOrderItem> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getItems.
     */
    public void setItems(ArrayList<HealthOrderItem> items) {
        this.items = items;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public HealthStoreOrder() {
        orderType = ORDER_TYPE_LATEST;
    }

    /**
     * Stores the tag with no range check; passing 4 simply stores 4.
     */
    public HealthStoreOrder(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public String getShowBuyNowButton() {
        return showBuyNowButton;
    }

    public void setShowBuyNowButton(String showBuyNowButton) {
        this.showBuyNowButton = showBuyNowButton;
    }

    public String getShowAddToCartButton() {
        return showAddToCartButton;
    }

    public void setShowAddToCartButton(String showAddToCartButton) {
        this.showAddToCartButton = showAddToCartButton;
    }

    public ShippingDetails getShippingDetails() {
        return shippingDetails;
    }

    public void setShippingDetails(ShippingDetails shippingDetails) {
        this.shippingDetails = shippingDetails;
    }

    public OrderSummary getOrderSummary() {
        return orderSummary;
    }

    public void setOrderSummary(OrderSummary orderSummary) {
        this.orderSummary = orderSummary;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getAmountToRefund() {
        return amountToRefund;
    }

    public void setAmountToRefund(String amountToRefund) {
        this.amountToRefund = amountToRefund;
    }

    public String getStoreCreditToRefund() {
        return storeCreditToRefund;
    }

    public void setStoreCreditToRefund(String storeCreditToRefund) {
        this.storeCreditToRefund = storeCreditToRefund;
    }

    public String getUhtRefund() {
        return uhtRefund;
    }

    public void setUhtRefund(String uhtRefund) {
        this.uhtRefund = uhtRefund;
    }
}
