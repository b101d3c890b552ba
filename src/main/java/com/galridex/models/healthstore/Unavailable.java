/*
 * Holds one product entry read from JSON: Gson matches each key named in @SerializedName to the
 * private field below it, and the getters and setters expose those fields. Prices, quantities,
 * discounts, balances and ids all stay strings, so any arithmetic or comparison needs parsing by
 * the caller. Nested data goes to OnTap for the onTap key, and to lists of strings or of untyped
 * objects for the array keys. Every field carries @Expose, so all of them are still read and
 * written when the Gson instance is built to skip fields without that annotation.
 */
package com.galridex.models.healthstore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson fills this class by reflection through the no-args constructor below. It is
 * package-private, so only code in com.galridex.models.healthstore can name it.
 */
@SuppressWarnings("unused")
class Unavailable {

    /**
     * Kept as the JSON text with no number check; finalPrice, perItemDiscount and shippingPrice
     * follow the same rule, and nothing in this class ties them to each other.
     */
    @SerializedName("actualPrice")
    @Expose
    private String actualPrice;
    @SerializedName("brandingText")
    @Expose
    private String brandingText;
    @SerializedName("buttonText")
    @Expose
    private String buttonText;
    @SerializedName("buttonType")
    @Expose
    private String buttonType;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("currencySymbol")
    @Expose
    private String currencySymbol;
    @SerializedName("discountText")
    @Expose
    private String discountText;
    @SerializedName("finalPrice")
    @Expose
    private String finalPrice;
    /**
     * Stored as text, so checking a limit against quantityOrdered means parsing both values first;
     * a key missing from the JSON leaves null, not zero.
     */
    @SerializedName("maxQuantity")
    @Expose
    private String maxQuantity;
    /**
     * Read as a nested OnTap object; an absent key leaves the field null, so callers of getOnTap
     * must check before using it.
     */
    @SerializedName("onTap")
    @Expose
    private OnTap onTap;
    @SerializedName("paymentMode")
    @Expose
    private String paymentMode;
    @SerializedName("paymentText")
    @Expose
    private String paymentText;
    @SerializedName("perItemDiscount")
    @Expose
    private String perItemDiscount;
    @SerializedName("productDescription")
    @Expose
    private String productDescription;
    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("productTab")
    @Expose
    private String productTab;
    @SerializedName("productTagImage")
    @Expose
    private String productTagImage;
    @SerializedName("productTitle")
    @Expose
    private String productTitle;
    @SerializedName("productVariantId")
    @Expose
    private String productVariantId;
    @SerializedName("productVendorImage")
    @Expose
    private String productVendorImage;
    @SerializedName("quantityOrdered")
    @Expose
    private String quantityOrdered;
    @SerializedName("saveText")
    @Expose
    private String saveText;
    @SerializedName("shippingPrice")
    @Expose
    private String shippingPrice;
    /**
     * A string like every other numeric field here; no code in this class combines it with
     * shippingPrice.
     */
    @SerializedName("shippingPriceMultiplier")
    @Expose
    private String shippingPriceMultiplier;
    @SerializedName("storeId")
    @Expose
    private String storeId;
    @SerializedName("vendorName")
    @Expose
    private String vendorName;
    @SerializedName("walletBalance")
    @Expose
    private String walletBalance;
    /**
     * Initialised to null, so when the key is absent the getter returns null rather than an empty
     * list; the other list fields below start the same way.
     */
    @SerializedName("productImageUrl")
    @Expose
    private List<String> productImageUrl = null;
    /**
     * Typed as Object, so Gson builds each element from its JSON shape: objects become maps,
     * arrays become lists, numbers become Double and text becomes String; variants is read the
     * same way.
     */
    @SerializedName("productJson")
    @Expose
    private List<Object> productJson = null;
    @SerializedName("productCategory")
    @Expose
    private List<String> productCategory = null;
    @SerializedName("productTag")
    @Expose
    private List<String> productTag = null;
    @SerializedName("variants")
    @Expose
    private List<Object> variants = null;

    /**
     * No args constructor for use in serialization
     */
    public Unavailable() {
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getBrandingText() {
        return brandingText;
    }

    public void setBrandingText(String brandingText) {
        this.brandingText = brandingText;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getProductTagImage() {
        return productTagImage;
    }

    public void setProductTagImage(String productTagImage) {
        this.productTagImage = productTagImage;
    }

    public String getProductVendorImage() {
        return productVendorImage;
    }

    public void setProductVendorImage(String productVendorImage) {
        this.productVendorImage = productVendorImage;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this object; the other list getters behave the same.
     */
    public List<String> getProductImageUrl() {
        return productImageUrl;
    }

    /**
     * Keeps the caller's list reference as given; passing null puts the field back in the
     * absent-key state.
     */
    public void setProductImageUrl(List<String> productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getShippingPrice() {
        return shippingPrice;
    }

    public void setShippingPrice(String shippingPrice) {
        this.shippingPrice = shippingPrice;
    }

    public String getShippingPriceMultiplier() {
        return shippingPriceMultiplier;
    }

    public void setShippingPriceMultiplier(String shippingPriceMultiplier) {
        this.shippingPriceMultiplier = shippingPriceMultiplier;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getPerItemDiscount() {
        return perItemDiscount;
    }

    public void setPerItemDiscount(String perItemDiscount) {
        this.perItemDiscount = perItemDiscount;
    }

    public String getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(String walletBalance) {
        this.walletBalance = walletBalance;
    }

    public String getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(String maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public String getDiscountText() {
        return discountText;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }

    public String getButtonType() {
        return buttonType;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * Elements come back in Gson's generic form, so a caller must cast each one to a Map or
     * another type before reading keys.
     */
    public List<Object> getProductJson() {
        return productJson;
    }

    public void setProductJson(List<Object> productJson) {
        this.productJson = productJson;
    }

    public String getPaymentText() {
        return paymentText;
    }

    public void setPaymentText(String paymentText) {
        this.paymentText = paymentText;
    }

    public String getSaveText() {
        return saveText;
    }

    public void setSaveText(String saveText) {
        this.saveText = saveText;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    public String getProductTab() {
        return productTab;
    }

    public void setProductTab(String productTab) {
        this.productTab = productTab;
    }

    public List<String> getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(List<String> productCategory) {
        this.productCategory = productCategory;
    }

    public List<String> getProductTag() {
        return productTag;
    }

    public void setProductTag(List<String> productTag) {
        this.productTag = productTag;
    }

    public List<Object> getVariants() {
        return variants;
    }

    public void setVariants(List<Object> variants) {
        this.variants = variants;
    }

    public String getProductVariantId() {
        return productVariantId;
    }

    public void setProductVariantId(String productVariantId) {
        this.productVariantId = productVariantId;
    }

    /**
     * Returns the ordered quantity as text; neither this setter nor setMaxQuantity checks the
     * other value, so any pair of strings is accepted.
     */
    public String getQuantityOrdered() {
        return quantityOrdered;
    }

    public void setQuantityOrdered(String quantityOrdered) {
        this.quantityOrdered = quantityOrdered;
    }

}
