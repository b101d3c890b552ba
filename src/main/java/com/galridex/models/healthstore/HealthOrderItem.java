/*
 * Holds the details of one ordered product: identity, images, shipping and tracking, rating,
 * cancellation, quantity and collection info. Nothing is validated or derived: each setter stores
 * its argument as given and each getter returns the stored value. Most values, including quantity
 * and star rating, are kept as strings, so callers that need numbers must parse them.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class HealthOrderItem {


    private String status;
    private String productTitle;
    private String productId;
    private ArrayList<String> productImageUrl;
    private String shippedBy;
    private String shippedByURL;
    private String tracking;
    /**
     * Kept as a String, unlike acceptRating and cancelable, which are booleans; this class places
     * no limit on its values.
     */
    private String afterShipAvailable;
    private String vendor;
    private String description;
    /**
     * Explicitly false, the same as Java's default for a boolean field, so rating stays off unless
     * setAcceptRating turns it on.
     */
    private boolean acceptRating=false;
    private String starRating;
    private String ratingLogId;
    private boolean cancelable;
    /**
     * Stored independently of cancelable; no code here keeps the reason consistent with that flag.
     */
    private String cancelDisableReason;
    /**
     * A String, not a number; nothing here parses or range-checks it.
     */
    private String quantityOrdered;
    private ArrayList<CollectInfoArr> collectInfoArr;
    /**
     * Defaults to "N" rather than null, so a caller reading it before any setter call gets "N";
     * setShowInvoiceButton accepts any string, including null.
     */
    private String showInvoiceButton="N";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this item.
     */
    public ArrayList<String> getProductImageUrl() {
        return productImageUrl;
    }

    /**
     * Keeps the caller's list reference, not a copy.
     */
    public void setProductImageUrl(ArrayList<String> productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getShippedBy() {
        return shippedBy;
    }

    public void setShippedBy(String shippedBy) {
        this.shippedBy = shippedBy;
    }

    public String getTracking() {
        return tracking;
    }

    public void setTracking(String tracking) {
        this.tracking = tracking;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getShippedByURL() {
        return shippedByURL;
    }

    public void setShippedByURL(String shippedByURL) {
        this.shippedByURL = shippedByURL;
    }

    public String getAfterShipAvailable() {
        return afterShipAvailable;
    }

    public void setAfterShipAvailable(String afterShipAvailable) {
        this.afterShipAvailable = afterShipAvailable;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isAcceptRating() {
        return acceptRating;
    }

    public void setAcceptRating(boolean acceptRating) {
        this.acceptRating = acceptRating;
    }

    public String getStarRating() {
        return starRating;
    }

    public void setStarRating(String starRating) {
        this.starRating = starRating;
    }

    public String getRatingLogId() {
        return ratingLogId;
    }

    public void setRatingLogId(String ratingLogId) {
        this.ratingLogId = ratingLogId;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public String getCancelDisableReason() {
        return cancelDisableReason;
    }

    public void setCancelDisableReason(String cancelDisableReason) {
        this.cancelDisableReason = cancelDisableReason;
    }

    public String getQuantityOrdered() {
        return quantityOrdered;
    }

    public void setQuantityOrdered(String quantityOrdered) {
        this.quantityOrdered = quantityOrdered;
    }

    /**
     * Returns the stored list directly, with the same sharing as the image URL list.
     */
    public ArrayList<CollectInfoArr> getCollectInfoArr() {
        return collectInfoArr;
    }

    /**
     * Stores the given reference; passing null leaves the getter returning null.
     */
    public void setCollectInfoArr(ArrayList<CollectInfoArr> collectInfoArr) {
        this.collectInfoArr = collectInfoArr;
    }


    public String getShowInvoiceButton() {
        return showInvoiceButton;
    }

    public void setShowInvoiceButton(String showInvoiceButton) {
        this.showInvoiceButton = showInvoiceButton;
    }
}
