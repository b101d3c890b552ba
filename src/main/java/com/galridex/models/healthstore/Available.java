/*
 * Describes one product offer from a store: vendor and branding text, product title, images and
 * categories, prices, quantity limits, button and payment texts, a tap action and variant data.
 * Gson fills each field from the JSON key named in its SerializedName. The class has only plain
 * accessors and no logic, and unlike the coupon models it is not Parcelable. Prices, discounts,
 * balances and quantities are all strings, so callers must parse them before any arithmetic or
 * comparison.
 */
package com.galridex.models.healthstore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class Available {

    @SerializedName("storeId")
    @Expose
    private String storeId;
    @SerializedName("vendorName")
    @Expose
    private String vendorName;
    @SerializedName("brandingText")
    @Expose
    private String brandingText;

    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("productTitle")
    @Expose
    private String productTitle;
    @SerializedName("productDescription")
    @Expose
    private String productDescription;
    @SerializedName("productTagImage")
    @Expose
    private String productTagImage;
    @SerializedName("productVendorImage")
    @Expose
    private String productVendorImage;
    /**
     * Lists start as null rather than empty, and Gson leaves them null when the key is absent.
     * Callers must therefore null-check before iterating, and the same holds for productJson,
     * productCategory, productTag and variants.
     */
    @SerializedName("productImageUrl")
    @Expose
    private List<String> productImageUrl = null;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("currencySymbol")
    @Expose
    private String currencySymbol;
    /**
     * shippingPrice and shippingPriceMultiplier are stored as separate strings. Nothing here
     * multiplies them, so a caller wanting a combined charge must parse both.
     */
    @SerializedName("shippingPrice")
    @Expose
    private String shippingPrice;
    @SerializedName("shippingPriceMultiplier")
    @Expose
    private String shippingPriceMultiplier;

    /**
     * actualPrice, finalPrice and perItemDiscount arrive as independent strings, and the class
     * does not check how they relate. With actualPrice "500" and perItemDiscount "50", for
     * example, finalPrice holds whatever the JSON sent, not a computed "450".
     */
    @SerializedName("actualPrice")
    @Expose
    private String actualPrice;

    @SerializedName("finalPrice")
    @Expose
    private String finalPrice ;

    @SerializedName("perItemDiscount")
    @Expose
    private String perItemDiscount;

    @SerializedName("walletBalance")
    @Expose
    private String walletBalance;


    /**
     * maxQuantity and quantityOrdered are text as well. Compare them only after parsing, since
     * string comparison would rank "10" below "9".
     */
    @SerializedName("maxQuantity")
    @Expose
    private String maxQuantity;

    @SerializedName("discountText")
    @Expose
    private String discountText;

    /**
     * buttonType and buttonText are separate keys, and this class does not tie the label to the
     * type.
     */
    @SerializedName("buttonType")
    @Expose
    private String buttonType;

    @SerializedName("buttonText")
    @Expose
    private String buttonText;

    @SerializedName("paymentText")
    @Expose
    private String paymentText;

    @SerializedName("saveText")
    @Expose
    private String saveText;

    /**
     * paymentMode, like paymentText and saveText, is a free string; no set of allowed values is
     * enforced here.
     */
    @SerializedName("paymentMode")
    @Expose
    private String paymentMode;

    /**
     * Typed as List<Object>, so Gson builds each element from the JSON itself: objects become
     * Gson's LinkedTreeMap, arrays become lists, numbers become Double, and strings and booleans
     * stay as they are. variants below is read the same way.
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
    @SerializedName("productTab")
    @Expose
    private String productTab;


    /**
     * A nested object that Gson builds from the "onTap" key. It stays null when the key is
     * missing.
     */
    @SerializedName("onTap")
    @Expose
    private OnTap onTap;

    @SerializedName("variants")
    @Expose
    private List<Object> variants = null;

    public String getProductVariantId() {
        return productVariantId;
    }

    public void setProductVariantId(String productVariantId) {
        this.productVariantId = productVariantId;
    }

    /**
     * Declaring this field after its accessors does not affect Gson mapping; it is read from the
     * "productVariantId" key like the other fields.
     */
    @SerializedName("productVariantId")
    @Expose
    private String productVariantId ;

    public String getQuantityOrdered() {
        return quantityOrdered;
    }

    public void setQuantityOrdered(String quantityOrdered) {
        this.quantityOrdered = quantityOrdered;
    }

    @SerializedName("quantityOrdered")
    @Expose
    private String quantityOrdered;

    /**
     * Leaves every field null. Gson can use this constructor when creating instances.
     */
    public Available() {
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
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object.
     */
    public List<String> getProductImageUrl() {
        return productImageUrl;
    }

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
}
