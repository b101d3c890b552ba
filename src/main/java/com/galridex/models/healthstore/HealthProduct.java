/*
 * Keeps one store product's data in annotated fields that Gson fills from JSON, and copies the
 * whole object through an Android Parcel, including its nested variant and review types. The
 * Parcel constructor and writeToParcel are one matched pair. Each handles the parent class's data
 * first, then every field of its own in a single fixed order, so a field added to one side only,
 * or moved on one side, shifts every value after it. Some yes/no settings are strings that start
 * as "Y" or "N", while others are booleans sent through the parcel as one byte each. The nested
 * Variants, VariantType, VarientItem and ExpertReview types follow the same read-in-order and
 * write-in-order pattern, and a few fields, such as the timer, the customer review and the variant
 * product maps, never enter the parcel.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Extends a parent class whose own parcel data comes first in both directions. The unqualified
 * Creator type used below resolves through the Parcelable interface the parent implements, since
 * no import names it directly.
 */
public class HealthProduct extends AbstractFoodStoreCardModel {
    /**
     * Values for the mode field. MODE_PRODUCT, 0, is also that field's initial value, so an object
     * built by either constructor, or parsed from JSON that lacks "mode", reads as MODE_PRODUCT.
     */
    public static final int MODE_PRODUCT = 0;
    public static final int MODE_VIEW_ALL = 1;
    /**
     * Android looks up this static field by name when it rebuilds a HealthProduct from a parcel.
     * createFromParcel hands the parcel straight to the Parcel constructor, which must read back
     * exactly what writeToParcel wrote.
     */
    public static final Creator<HealthProduct> CREATOR = new Creator<HealthProduct>() {
        @Override
        public HealthProduct createFromParcel(Parcel in) {
            return new HealthProduct(in);
        }
        // Returns an array of the given size holding only nulls, for the platform to fill when it
        // unparcels arrays of products.
        @Override
        public HealthProduct[] newArray(int size) {
            return new HealthProduct[size];
        }
    };
    /**
     * Being transient, Gson skips this field by default, and neither parcel method touches it, so
     * any copy rebuilt from a parcel starts with null here. Being volatile, a Timer assigned on
     * one thread is visible to reads on other threads.
     */
    public transient volatile Timer mTimer;
    /**
     * Starts false and goes through the parcel as one byte: 1 for true, 0 for false.
     */
    @Expose
    @SerializedName("alreadyInCart")
    private boolean alreadyInCart=false;
    /**
     * Declared as List, unlike the other string lists, which are ArrayList. It is written with
     * writeStringList and rebuilt with createStringArrayList, so after a parcel round trip it
     * holds an ArrayList whatever list type was set.
     */
    @Expose
    @SerializedName("productJson")
    private List<String> productJson=null;
    @Expose
    @SerializedName("productCategory")
    private ArrayList<String> productCategory=null;
    @Expose
    @SerializedName("productTag")
    private ArrayList<String> productTag=null;

    /**
     * Holds an int, not an enum, so any value set through setMode or read from JSON is kept as is.
     */
    @Expose
    @SerializedName("mode")
    private int mode = MODE_PRODUCT;

    @Expose
    @SerializedName("stateEnabled")
    private boolean stateEnabled = false;

    /**
     * Kept as text with "1" as the starting value. Nothing in this class parses it, so callers
     * that need a number must convert it themselves and handle a string that is not numeric.
     */
    @Expose
    @SerializedName("productSize")
    private String productSize = "1";


    /**
     * Yes/no switches such as this one, showCompare and ifPersonalizedSale are strings that start
     * as "N". No method in this class compares them to anything, so reading their meaning is left
     * to callers.
     */
    @Expose
    @SerializedName("showSoldBar")
    private String showSoldBar = "N";

    @Expose
    @SerializedName("showCompare")
    private String showCompare = "N";

    @Expose
    @SerializedName("ifPersonalizedSale")
    private String ifPersonalizedSale = "N";

    @Expose
    @SerializedName("personalizedSaleText")
    private String personalizedSaleText = "";

    @Expose
    @SerializedName("buyButtonText")
    private String buyButtonText = "";

    @Expose
    @SerializedName("addedInWishlist")
    private boolean addedInWishlist = false;

    /**
     * Starts as "Y". Both getTapable and isTapable return this string unchanged.
     */
    @Expose
    @SerializedName("tapable")
    private String tapable= "Y";

    @Expose
    @SerializedName("showWishlist")
    private String showWishlist = "Y";

    /**
     * A boolean, unlike the string switches above. It is written as one byte near the end of the
     * parcel order.
     */
    @Expose
    @SerializedName("uhtProductShow")
    private boolean uhtProductShow = false;



    @Expose
    @SerializedName("vendorName")
    private String vendorName;

    @Expose
    @SerializedName("brandingText")
    private String brandingText;


    @Expose
    @SerializedName("productId")
    private String productId;
    @Expose
    @SerializedName("storeId")
    private String storeId;

    @Expose
    @SerializedName("productTitle")
    private String productTitle;

    @Expose
    @SerializedName("productDescription")
    private String productDescription;

    @Expose
    @SerializedName("productTagImage")
    private String productTagImage;

    @Expose
    @SerializedName("productVendorImage")
    private String productVendorImage;

    @Expose
    @SerializedName("productImageUrl")
    private ArrayList<String> productImageUrl=null;

    @Expose
    @SerializedName("perItemDiscount")
    private String perItemDiscount;

    @Expose
    @SerializedName("walletBalance")
    private String walletBalance;

    @Expose
    @SerializedName("paymentText")
    private String paymentText;

    @Expose
    @SerializedName("paymentMode")
    private String paymentMode;

    @Expose
    @SerializedName("saveText")
    private String saveText;

    @Expose
    @SerializedName("shippingPrice")
    private String shippingPrice;

    @Expose
    @SerializedName("shippingPriceMultiplier")
    private String shippingPriceMultiplier;


    private int quantityOrdered =0;

    @Expose
    @SerializedName("logoTap")
    private LogoTap logoTap=null;
    /**
     * Like isLoaderCard below, an unannotated boolean that travels through the parcel as one byte.
     * Apart from its setter, the two-argument constructor is the only code that sets it.
     */
    private boolean showMoreProductsCard =false;

    @Expose
    @SerializedName("showSeparator")
    private boolean showSeparator = false;
    /**
     * Read back with readByte() != 0, so it round-trips as written; its getter is named
     * isLoaderCard.
     */
    private boolean isLoaderCard =false;

    @Expose
    @SerializedName("maxQuantity")
    private String maxQuantity;

    @Expose
    @SerializedName("currency")
    private String currency;

    @Expose
    @SerializedName("currencySymbol")
    private String currencySymbol;

    @Expose
    @SerializedName("actualPrice")
    private String actualPrice;

    @Expose
    @SerializedName("finalPrice")
    private String finalPrice;

    @Expose
    @SerializedName("discountText")
    private String discountText;

    @Expose
    @SerializedName("buttonType")
    private String buttonType;

    @Expose
    @SerializedName("buttonText")
    private String buttonText;

    @Expose
    @SerializedName("ifGift")
    private String ifGift;

    @Expose
    @SerializedName("productTab")
    private String productTab;
    @Expose
    @SerializedName("productSpecification")
    private String productSpecification;
    @Expose
    @SerializedName("productBenefits")
    private String productBenefits;
    @Expose
    @SerializedName("productDirectionsForUse")
    private String productDirectionsForUse;
    @Expose
    @SerializedName("productIngredients")
    private String productIngredients;
    @Expose
    @SerializedName("productInstructions")
    private String productInstructions;

    @Expose
    @SerializedName("sharingText")
    private String sharingText;

    @Expose
    @SerializedName("responseType")
    private String responseType;

    @Expose
    @SerializedName("productFlow")
    private String productFlow;

    @Expose
    @SerializedName("variants")
    private Variants variants;

    @Expose
    @SerializedName("checkStatus")
    private String checkStatus;

    @Expose
    @SerializedName("productStock")
    private String productStock;

    @Expose
    @SerializedName("variantsPresent")
    private String variantsPresent;

    @Expose
    @SerializedName("pincodeSpecific")
    private String pincodeSpecific;

    @Expose
    @SerializedName("isFlashSale")
    private String isFlashSale;

    @Expose
    @SerializedName("uhtEarnedBurned")
    private boolean uhtEarnedBurned = false;

    @Expose
    @SerializedName("uhtLabel")
    private String uhtLabel;

    @Expose
    @SerializedName("IsUHTUser")
    private String IsUHTUser;

    /**
     * timeLeft and currentTime both start at 0 and are copied with writeLong and readLong, so
     * their full 64-bit range survives a parcel round trip. No method here computes with them.
     */
    @Expose
    @SerializedName("timeLeft")
    private long timeLeft = 0;

    @Expose
    @SerializedName("currentTime")
    private long currentTime = 0;

    @Expose
    @SerializedName("ribbonUrl")
    private String ribbonUrl = null;

    @Expose
    @SerializedName("expertReviews")
    private ArrayList<ExpertReview> expertReviews = null;

    @Expose
    @SerializedName("usualPrice")
    private String usualPrice;

    @Expose
    @SerializedName("galridexCashDiscount")
    private ProductDiscountAndCharges galridexCashDiscount;

    @Expose
    @SerializedName("deliveryCharges")
    private ProductDiscountAndCharges deliveryCharges;

    @Expose
    @SerializedName("ratingsParams")
    private RatingsParams ratingsParams;

    @Expose
    @SerializedName("promotionalSpecialPrice")
    private String promotionalSpecialPrice;

    @Expose
    @SerializedName("saleStatus")
    private String saleStatus;

    @Expose
    @SerializedName("time")
    private String time;

    @Expose
    @SerializedName("maxRewardPointRedemption")
    private String maxRewardPointRedemption;

    @Expose
    @SerializedName("analyticsItemType")
    private String analyticsItemType;

    @Expose
    @SerializedName("flashSaleStartTime")
    private String flashSaleStartTime;

    @Expose
    @SerializedName("reminderText")
    private String reminderText;

    @Expose
    @SerializedName("soldPercentage")
    private String soldPercentage;
    @Expose
    @SerializedName("discountedPrice")
    private String discountedPrice;


    @Expose
    @SerializedName("uhtToken")
    private String uhtToken;

    @Expose
    @SerializedName("uhtIcon")
    private String uhtIcon;

    @Expose
    @SerializedName("uhtTitle")
    private String uhtTitle;

    private String refundReturnDesc;
    private String countryOrigin;

    @Expose
    @SerializedName("maxPerItemDiscount")
    private String maxPerItemDiscount;

    @Expose
    @SerializedName("showSizeChart")
    private String showSizeChart;

    @Expose
    @SerializedName("showVideoIcon")
    private String showVideoIcon;

    @Expose
    @SerializedName("productSizeImage")
    private String productSizeImage;

    @Expose
    @SerializedName("addWishlistCount")
    private String addWishlistCount;

    @Expose
    @SerializedName("galridexCreditStore")
    private ProductDiscountAndCharges galridexCreditStore;

    /**
     * Rebuilt through ProductVarient.CREATOR, so that type must keep its own write and read order
     * in step for this list to come back intact.
     */
    @Expose
    @SerializedName("productVarient")
    private ArrayList<ProductVarient> productVarient;



    @Expose
    @SerializedName("discountTextLabel")
    private String discountTextLabel;

    @Expose
    @SerializedName("uhtOfferPrice")
    private String uhtOfferPrice;

    @Expose
    @SerializedName("uhtPriceLabel")
    private String uhtPriceLabel;
    @Expose
    @SerializedName("uhtUnitPrice")
    private String uhtUnitPrice;
    @Expose
    @SerializedName("uhtProductGst")
    private String uhtProductGst;


    /**
     * Three unannotated strings declared on one line. They are parcelled separately, in this same
     * order, just before uhtCheckoutUnitPrice at the end of the sequence.
     */
    private String uhtOfferPriceLabel, uhtMrpPrice, discountUhtText;
    private String uhtCheckoutUnitPrice;

    /**
     * Has no annotation and is not written to the parcel, so a copy rebuilt from a parcel holds
     * null here until setCustomerReview is called again.
     */
    private CustomerReview customerReview;

    /**
     * Gson can call this no-argument constructor, so every field initializer above (mode 0,
     * productSize "1", the "N" and "Y" switches, the false flags) applies before JSON values
     * overwrite the keys that are present.
     */
    public HealthProduct() {
        super();
    }
    /**
     * Must read in exactly the order writeToParcel writes. If, for example, a string were read
     * where an int had been written, that read would consume the wrong bytes and every later field
     * would be misaligned, often without any exception.
     */
    public HealthProduct(Parcel in) {
        // The parent's data comes first, matching the super.writeToParcel call at the top of
        // writeToParcel.
        super(in);
        vendorName = in.readString();
        brandingText = in.readString();
        productId = in.readString();
        storeId = in.readString();
        productTitle = in.readString();
        productDescription = in.readString();
        productTagImage = in.readString();
        productVendorImage= in.readString();
        // createStringArrayList returns null when a null list was written, so a list that was null
        // before parcelling stays null rather than becoming empty.
        productImageUrl =in.createStringArrayList();
        perItemDiscount =in.readString();
        walletBalance = in.readString();
        paymentText=in.readString();
        paymentMode=in.readString();
        saveText=in.readString();
        shippingPrice=in.readString();
        shippingPriceMultiplier=in.readString();
        // Read with readInt to match writeInt at the same position. Reading any other type here
        // would shift all following values.
        quantityOrdered =in.readInt();
        // Any nonzero byte reads as true. writeToParcel writes only 1 or 0, so true goes in as 1
        // and comes back as 1 != 0, which is true.
        alreadyInCart = in.readByte() != 0;
        // Nested parcelables are read with their own class's loader. A null written by
        // writeParcelable comes back as null.
        logoTap = in.readParcelable(LogoTap.class.getClassLoader());
        showMoreProductsCard = in.readByte() != 0;
        showSeparator = in.readByte() != 0;
        isLoaderCard = in.readByte() != 0;
        maxQuantity=in.readString();
        currency=in.readString();
        currencySymbol=in.readString();
        actualPrice=in.readString();
        finalPrice=in.readString();
        discountText=in.readString();
        buttonType=in.readString();
        buttonText=in.readString();
        ifGift = in.readString();
        productJson=in.createStringArrayList();
        productTab = in.readString();
        productCategory=in.createStringArrayList();
        productTag =in.createStringArrayList();
        productSpecification = in.readString();
        productBenefits = in.readString();
        productDirectionsForUse = in.readString();
        productIngredients = in.readString();
        productInstructions = in.readString();
        sharingText = in.readString();
        responseType = in.readString();
        productFlow = in.readString();
        // The Variants rebuilt here contains only what Variants.writeToParcel wrote, which is its
        // variantTypes list.
        variants = in.readParcelable(Variants.class.getClassLoader());
        checkStatus = in.readString();
        productStock = in.readString();
        variantsPresent = in.readString();
        pincodeSpecific = in.readString();
        isFlashSale = in.readString();
        uhtEarnedBurned = in.readByte() != 0;
        uhtLabel = in.readString();
        IsUHTUser = in.readString();
        timeLeft = in.readLong();
        currentTime = in.readLong();
        ribbonUrl = in.readString();
        // mode sits between ribbonUrl and expertReviews in both methods. Any change to its place
        // must be made on both sides.
        mode = in.readInt();
        // Uses the ExpertReview creator, the mirror of writeTypedList. Each element is rebuilt by
        // the ExpertReview parcel constructor, and a null list written earlier comes back as null.
        expertReviews = in.createTypedArrayList(ExpertReview.CREATOR);
        usualPrice = in.readString();
        galridexCashDiscount = in.readParcelable(ProductDiscountAndCharges.class.getClassLoader());
        deliveryCharges = in.readParcelable(ProductDiscountAndCharges.class.getClassLoader());
        ratingsParams = in.readParcelable(RatingsParams.class.getClassLoader());
        promotionalSpecialPrice = in.readString();
        saleStatus = in.readString();
        time = in.readString();
        // Placed after time and before productSize in both methods, one byte like the other
        // booleans.
        stateEnabled = in.readByte() != 0;
        productSize = in.readString();
        maxRewardPointRedemption  =in.readString();
        analyticsItemType  =in.readString();
        showSoldBar  =in.readString();
        flashSaleStartTime = in.readString();
        reminderText  =in.readString();
        soldPercentage  =in.readString();
        discountedPrice  =in.readString();
        showCompare  =in.readString();
        ifPersonalizedSale  =in.readString();
        uhtToken= in.readString();
        uhtIcon= in.readString();
        uhtTitle= in.readString();
        personalizedSaleText  =in.readString();
        buyButtonText  =in.readString();
        addedInWishlist = in.readByte() != 0;
        refundReturnDesc = in.readString();
        countryOrigin = in.readString();
        maxPerItemDiscount = in.readString();
        showSizeChart = in.readString();
        showVideoIcon = in.readString();
        productSizeImage = in.readString();
        addWishlistCount = in.readString();
        // The third ProductDiscountAndCharges field, read with that class's loader in the same
        // position it is written.
        galridexCreditStore = in.readParcelable(ProductDiscountAndCharges.class.getClassLoader());
        productVarient = in.createTypedArrayList(ProductVarient.CREATOR);
        tapable = in.readString();
        showWishlist  =in.readString();
        discountTextLabel = in.readString();
        uhtOfferPrice = in.readString();
        uhtPriceLabel = in.readString();
        uhtUnitPrice = in.readString();
        uhtProductGst = in.readString();
        uhtProductShow= in.readByte() != 0;
        uhtOfferPriceLabel = in.readString();
        uhtMrpPrice = in.readString();
        discountUhtText = in.readString();
        // Last value read. A new field must be appended here and at the end of writeToParcel in
        // the same step, or every rebuilt copy will be wrong.
        uhtCheckoutUnitPrice = in.readString();
    }

    /**
     * Sets only the flag and the title. The parent is built through its no-argument constructor,
     * and every other field keeps its initializer, so mode is MODE_PRODUCT, productSize is "1" and
     * most strings and lists are null.
     */
    public HealthProduct(boolean showMoreProductsCard, String productTitle) {
        this.showMoreProductsCard = showMoreProductsCard;
        this.productTitle = productTitle;
    }

    /**
     * Writes the parent's data first, then each field of its own in the order the Parcel
     * constructor reads them. Booleans go as one byte each, and lists and nested objects use the
     * typed calls that match their reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(vendorName);
        dest.writeString(brandingText);
        dest.writeString(productId);
        dest.writeString(storeId);
        dest.writeString(productTitle);
        dest.writeString(productDescription);
        dest.writeString(productTagImage);
        dest.writeString(productVendorImage);
        // writeStringList accepts a null list and records it as null, which createStringArrayList
        // in the constructor returns as null.
        dest.writeStringList(productImageUrl);
        dest.writeString(perItemDiscount);
        dest.writeString(walletBalance);
        dest.writeString(paymentText);
        dest.writeString(paymentMode);
        dest.writeString(saveText);
        dest.writeString(shippingPrice);
        dest.writeString(shippingPriceMultiplier);
        // Written as an int. The constructor reads it back with readInt in the matching slot.
        dest.writeInt(quantityOrdered);
        dest.writeByte((byte) (alreadyInCart ? 1 : 0));
        // The flags value is passed on, so nested parcelables write with the same flags as this
        // object.
        dest.writeParcelable(logoTap, flags);
        dest.writeByte((byte) (showMoreProductsCard ? 1 : 0));
        dest.writeByte((byte) (showSeparator ? 1 : 0));
        dest.writeByte((byte) (isLoaderCard ? 1 : 0));
        dest.writeString(maxQuantity);
        dest.writeString(currency);
        dest.writeString(currencySymbol);
        dest.writeString(actualPrice);
        dest.writeString(finalPrice);
        dest.writeString(discountText);
        dest.writeString(buttonType);
        dest.writeString(buttonText);
        dest.writeString(ifGift);
        dest.writeStringList(productJson);
        dest.writeString(productTab);
        dest.writeStringList(productCategory);
        dest.writeStringList(productTag);
        dest.writeString(productSpecification);
        dest.writeString(productBenefits);
        dest.writeString(productDirectionsForUse);
        dest.writeString(productIngredients);
        dest.writeString(productInstructions);
        dest.writeString(sharingText);
        dest.writeString(responseType);
        dest.writeString(productFlow);
        dest.writeParcelable(variants, flags);
        dest.writeString(checkStatus);
        dest.writeString(productStock);
        dest.writeString(variantsPresent);
        dest.writeString(pincodeSpecific);
        dest.writeString(isFlashSale);
        dest.writeByte((byte) (uhtEarnedBurned ? 1 : 0));
        dest.writeString(uhtLabel);
        dest.writeString(IsUHTUser);
        dest.writeLong(timeLeft);
        dest.writeLong(currentTime);
        dest.writeString(ribbonUrl);
        dest.writeInt(mode);
        // writeTypedList writes each ExpertReview through its own writeToParcel. The constructor
        // uses ExpertReview.CREATOR to rebuild them.
        dest.writeTypedList(expertReviews);
        dest.writeString(usualPrice);
        dest.writeParcelable(galridexCashDiscount, flags);
        dest.writeParcelable(deliveryCharges, flags);
        dest.writeParcelable(ratingsParams, flags);
        dest.writeString(promotionalSpecialPrice);
        dest.writeString(saleStatus);
        dest.writeString(time);
        dest.writeByte((byte) (stateEnabled ? 1 : 0));
        dest.writeString(productSize);
        dest.writeString(maxRewardPointRedemption);
        dest.writeString(analyticsItemType);
        dest.writeString(showSoldBar);
        dest.writeString(flashSaleStartTime);
        dest.writeString(reminderText);
        dest.writeString(soldPercentage);
        dest.writeString(discountedPrice);
        dest.writeString(showCompare);
        dest.writeString(ifPersonalizedSale);
        dest.writeString(uhtToken);
        dest.writeString(uhtIcon);
        dest.writeString(uhtTitle);
        dest.writeString(personalizedSaleText);
        dest.writeString(buyButtonText);
        dest.writeByte((byte) (addedInWishlist ? 1 : 0));
        dest.writeString(refundReturnDesc);
        dest.writeString(countryOrigin);
        dest.writeString(maxPerItemDiscount);
        dest.writeString(showSizeChart);
        dest.writeString(showVideoIcon);
        dest.writeString(productSizeImage);
        dest.writeString(addWishlistCount);
        dest.writeParcelable(galridexCreditStore, flags);
        dest.writeTypedList(productVarient);
        dest.writeString(tapable);
        dest.writeString(showWishlist);
        dest.writeString(discountTextLabel);
        dest.writeString(uhtOfferPrice);
        dest.writeString(uhtPriceLabel);
        dest.writeString(uhtUnitPrice);
        dest.writeString(uhtProductGst);
        dest.writeByte((byte) (uhtProductShow ? 1 : 0));
        dest.writeString(uhtOfferPriceLabel);
        dest.writeString(uhtMrpPrice);
        dest.writeString(discountUhtText);
        // Last value written. Fields missing from this method, such as mTimer and customerReview,
        // never reach the parcel.
        dest.writeString(uhtCheckoutUnitPrice);
    }


    /**
     * Returns null on any copy rebuilt from a parcel until a review is set again.
     */
    public CustomerReview getCustomerReview() {
        return customerReview;
    }

    public void setCustomerReview(CustomerReview customerReview) {
        this.customerReview = customerReview;
    }

    public boolean isShowMoreProductsCard() {
        return showMoreProductsCard;
    }
    public void setShowMoreProductsCard(boolean showMoreProductsCard) {
        this.showMoreProductsCard = showMoreProductsCard;
    }

    public boolean isShowSeparator() {
        return showSeparator;
    }

    public void setShowSeparator(boolean showSeparator) {
        this.showSeparator = showSeparator;
    }

    public boolean isLoaderCard() {
        return isLoaderCard;
    }

    public void setLoaderCard(boolean loaderCard) {
        isLoaderCard = loaderCard;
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

    public String getUhtToken() {
        return uhtToken;
    }
    public void setUhtToken(String uhtToken) {
        this.uhtToken = uhtToken;
    }
    public String getUhtIcon() {
        return uhtIcon;
    }
    public void setUhtIcon(String uhtIcon) {
        this.uhtIcon = uhtIcon;
    }
    public String getUhtTitle() {
        return uhtTitle;
    }
    public void setUhtTitle(String uhtTitle) {
        this.uhtTitle = uhtTitle;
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
     * Returns the stored list itself, not a copy, so changes made through the result change this
     * object.
     */
    public ArrayList<String> getProductImageUrl() {
        return productImageUrl;
    }
    public void setProductImageUrl(ArrayList<String> productImageUrl) {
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
     * Returns the stored list, which after a parcel round trip is an ArrayList even if another
     * List type was set.
     */
    public List<String> getProductJson() {
        return productJson;
    }

    public void setProductJson(List<String> productJson) {
        this.productJson = productJson;
    }

    public String getProductTab() {
        return productTab;
    }

    public void setProductTab(String productTab) {
        this.productTab = productTab;
    }

    public ArrayList<String> getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(ArrayList<String> productCategory) {
        this.productCategory = productCategory;
    }

    /**
     * Returns the ArrayList field under the wider List type. The setter below still requires an
     * ArrayList.
     */
    public List<String> getProductTag() {
        return productTag;
    }

    public void setProductTag(ArrayList<String> productTag) {
        this.productTag = productTag;
    }

    public String getStoreId() {
        return storeId;
    }

    /**
     * Stores its argument in storeId, whatever the parameter is called.
     */
    public void setStoreId(String cashOnDeliveryId) {
        this.storeId = cashOnDeliveryId;
    }

    public String getPaymentText() {
        return paymentText;
    }

    public void setPaymentText(String paymentText) {
        this.paymentText = paymentText;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getSaveText() {
        return saveText;
    }

    public void setSaveText(String saveText) {
        this.saveText = saveText;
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

    public int getQuantityOrdered() {
        return quantityOrdered;
    }

    public void setQuantityOrdered(int quantityOrdered) {
        this.quantityOrdered = quantityOrdered;
    }

    public boolean isAlreadyInCart() {
        return alreadyInCart;
    }

    public void setAlreadyInCart(boolean alreadyInCart) {
        this.alreadyInCart = alreadyInCart;
    }

    public String getSharingText() {
        return sharingText;
    }

    public void setSharingText(String sharingText) {
        this.sharingText = sharingText;
    }

    public String getProductSpecification() {
        return productSpecification;
    }

    public void setProductSpecification(String productSpecification) {
        this.productSpecification = productSpecification;
    }

    public String getProductBenefits() {
        return productBenefits;
    }

    public void setProductBenefits(String productBenefits) {
        this.productBenefits = productBenefits;
    }

    public String getProductDirectionsForUse() {
        return productDirectionsForUse;
    }

    public void setProductDirectionsForUse(String productDirectionsForUse) {
        this.productDirectionsForUse = productDirectionsForUse;
    }

    public String getProductIngredients() {
        return productIngredients;
    }

    public void setProductIngredients(String productIngredients) {
        this.productIngredients = productIngredients;
    }

    public String getProductInstructions() {
        return productInstructions;
    }

    public void setProductInstructions(String productInstructions) {
        this.productInstructions = productInstructions;
    }

    public LogoTap getLogoTap() {
        return logoTap;
    }

    public void setLogoTap(LogoTap logoTap) {
        this.logoTap = logoTap;
    }

    public Variants getVariants() {
        return variants;
    }

    public void setVariants(Variants variants) {
        this.variants = variants;
    }

    public String getIfGift() {
        return ifGift;
    }

    public void setIfGift(String ifGift) {
        this.ifGift = ifGift;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getProductStock() {
        return productStock;
    }

    public void setProductStock(String productStock) {
        this.productStock = productStock;
    }

    public String getVariantsPresent() {
        return variantsPresent;
    }

    public void setVariantsPresent(String variantsPresent) {
        this.variantsPresent = variantsPresent;
    }

    public String getIsFlashSale() {
        return isFlashSale;
    }

    public void setIsFlashSale(String isFlashSale) {
        this.isFlashSale = isFlashSale;
    }

    public long getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(long timeLeft) {
        this.timeLeft = timeLeft;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getRibbonUrl() {
        return ribbonUrl;
    }

    public void setRibbonUrl(String ribbonUrl) {
        this.ribbonUrl = ribbonUrl;
    }

    public String getPincodeSpecific() {
        return pincodeSpecific;
    }

    public void setPincodeSpecific(String pincodeSpecific) {
        this.pincodeSpecific = pincodeSpecific;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Stores any int unchecked. MODE_PRODUCT and MODE_VIEW_ALL are the only values this class
     * names.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getUsualPrice() {
        return usualPrice;
    }

    public void setUsualPrice(String usualPrice) {
        this.usualPrice = usualPrice;
    }

    public ProductDiscountAndCharges getGalridexCashDiscount() {
        return galridexCashDiscount;
    }

    public void setGalridexCashDiscount(ProductDiscountAndCharges galridexCashDiscount) {
        this.galridexCashDiscount = galridexCashDiscount;
    }

    public ProductDiscountAndCharges getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(ProductDiscountAndCharges deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public RatingsParams getRatingsParams() {
        return ratingsParams;
    }

    public void setRatingsParams(RatingsParams ratingsParams) {
        this.ratingsParams = ratingsParams;
    }

    public String getPromotionalSpecialPrice() {
        return promotionalSpecialPrice;
    }

    public void setPromotionalSpecialPrice(String promotionalSpecialPrice) {
        this.promotionalSpecialPrice = promotionalSpecialPrice;
    }

    public String getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(String saleStatus) {
        this.saleStatus = saleStatus;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isStateEnabled() {
        return stateEnabled;
    }

    public void setStateEnabled(boolean stateEnabled) {
        this.stateEnabled = stateEnabled;
    }

    public String getProductSize() {
        return productSize;
    }

    public void setProductSize(String productSize) {
        this.productSize = productSize;
    }

    public String getMaxRewardPointRedemption() {
        return maxRewardPointRedemption;
    }

    public void setMaxRewardPointRedemption(String maxRewardPointRedemption) {
        this.maxRewardPointRedemption = maxRewardPointRedemption;
    }

    public String getAnalyticsItemType() {
        return analyticsItemType;
    }

    public void setAnalyticsItemType(String analyticsItemType) {
        this.analyticsItemType = analyticsItemType;
    }

    public String getShowSoldBar() {
        return showSoldBar;
    }

    public void setShowSoldBar(String showSoldBar) {
        this.showSoldBar = showSoldBar;
    }

    public String getFlashSaleStartTime() {
        return flashSaleStartTime;
    }

    public void setFlashSaleStartTime(String flashSaleStartTime) {
        this.flashSaleStartTime = flashSaleStartTime;
    }

    public String getReminderText() {
        return reminderText;
    }

    public void setReminderText(String reminderText) {
        this.reminderText = reminderText;
    }

    public String getSoldPercentage() {
        return soldPercentage;
    }

    public void setSoldPercentage(String soldPercentage) {
        this.soldPercentage = soldPercentage;
    }

    public String getShowCompare() {
        return showCompare;
    }

    public void setShowCompare(String showCompare) {
        this.showCompare = showCompare;
    }

    public String getIfPersonalizedSale() {
        return ifPersonalizedSale;
    }

    public void setIfPersonalizedSale(String ifPersonalizedSale) {
        this.ifPersonalizedSale = ifPersonalizedSale;
    }

    public String getPersonalizedSaleText() {
        return personalizedSaleText;
    }

    public void setPersonalizedSaleText(String personalizedSaleText) {
        this.personalizedSaleText = personalizedSaleText;
    }

    public String getBuyButtonText() {
        return buyButtonText;
    }

    public void setBuyButtonText(String buyButtonText) {
        this.buyButtonText = buyButtonText;
    }

    public boolean isAddedInWishlist() {
        return addedInWishlist;
    }

    public void setAddedInWishlist(boolean addedInWishlist) {
        this.addedInWishlist = addedInWishlist;
    }

    public String getShowSizeChart() {
        return showSizeChart;
    }

    public void setShowSizeChart(String showSizeChart) {
        this.showSizeChart = showSizeChart;
    }

    public String getShowVideoIcon() {
        return showVideoIcon;
    }

    public void setShowVideoIcon(String showVideoIcon) {
        this.showVideoIcon = showVideoIcon;
    }

    public String getProductSizeImage() {
        return productSizeImage;
    }

    public void setProductSizeImage(String productSizeImage) {
        this.productSizeImage = productSizeImage;
    }

    public String getAddWishlistCount() {
        return addWishlistCount;
    }

    public void setAddWishlistCount(String addWishlistCount) {
        this.addWishlistCount = addWishlistCount;
    }

    public ProductDiscountAndCharges getGalridexCreditStore() {
        return galridexCreditStore;
    }

    public void setGalridexCreditStore(ProductDiscountAndCharges galridexCreditStore) {
        this.galridexCreditStore = galridexCreditStore;
    }

    public ArrayList<ProductVarient> getProductVarient() {
        return productVarient;
    }

    public void setProductVarient(ArrayList<ProductVarient> productVarient) {
        this.productVarient = productVarient;
    }

    public String getUhtOfferPrice() {
        return uhtOfferPrice;
    }

    public void setUhtOfferPrice(String uhtOfferPrice) {
        this.uhtOfferPrice = uhtOfferPrice;
    }

    public boolean isUhtEarnedBurned() {
        return uhtEarnedBurned;
    }

    public void setUhtEarnedBurned(boolean uhtEarnedBurned) {
        this.uhtEarnedBurned = uhtEarnedBurned;
    }

    public String getIsUHTUser() {
        return IsUHTUser;
    }

    public void setIsUHTUser(String IsUHTUser) {
        this.IsUHTUser = IsUHTUser;
    }

    public String getUhtLabel() {
        return uhtLabel;
    }

    public void setUhtLabel(String uhtLabel) {
        this.uhtLabel = uhtLabel;
    }

    /**
     * Sets the same field as setExpertReview further down. Both replace the list reference rather
     * than copying the list.
     */
    public void setExpertReviews(ArrayList<ExpertReview> expertReviews){
        this.expertReviews = expertReviews;
    }

    /**
     * Returns the same string as isTapable. The value is text that starts as "Y", not a boolean.
     */
    public String getTapable() {
        return tapable;
    }

    /**
     * Returns the same string as isShowWishlist, which also starts as "Y".
     */
    public String getShowWishlist() {
        return showWishlist;
    }

    public String getUhtUnitPrice() {
        return uhtUnitPrice;
    }

    public void setUhtUnitPrice(String uhtUnitPrice) {
        this.uhtUnitPrice = uhtUnitPrice;
    }

    public String getUhtProductGst() {
        return uhtProductGst;
    }

    public void setUhtProductGst(String uhtProductGst) {
        this.uhtProductGst = uhtProductGst;
    }

    public boolean isUhtProductShow() {
        return uhtProductShow;
    }

    public void setUhtProductShow(boolean uhtProductShow) {
        this.uhtProductShow = uhtProductShow;
    }

    public String getUhtOfferPriceLabel() {
        return uhtOfferPriceLabel;
    }

    public void setUhtOfferPriceLabel(String uhtOfferPriceLabel) {
        this.uhtOfferPriceLabel = uhtOfferPriceLabel;
    }

    public String getUhtMrpPrice() {
        return uhtMrpPrice;
    }

    public void setUhtMrpPrice(String uhtMrpPrice) {
        this.uhtMrpPrice = uhtMrpPrice;
    }

    public String getDiscountUhtText() {
        return discountUhtText;
    }

    public void setDiscountUhtText(String discountUhtText) {
        this.discountUhtText = discountUhtText;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public String getProductFlow() {
        return productFlow;
    }

    public void setProductFlow(String productFlow) {
        this.productFlow = productFlow;
    }

    public ArrayList<ExpertReview> getExpertReviews() {
        return expertReviews;
    }

    /**
     * Same effect as setExpertReviews: it stores the given list reference in expertReviews.
     */
    public void setExpertReview(ArrayList<ExpertReview> expertReviews) {
        this.expertReviews = expertReviews;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public String getRefundReturnDesc() {
        return refundReturnDesc;
    }
    public void setRefundReturnDesc(String refundReturnDesc) {
        this.refundReturnDesc = refundReturnDesc;
    }

    public String getCountryOrigin() {
        return countryOrigin;
    }
    public void setCountryOrigin(String countryOrigin) {
        this.countryOrigin = countryOrigin;
    }

    public String getMaxPerItemDiscount() {
        return maxPerItemDiscount;
    }

    public void setMaxPerItemDiscount(String maxPerItemDiscount) {
        this.maxPerItemDiscount = maxPerItemDiscount;
    }

    /**
     * Despite the "is" prefix, returns the raw string rather than a boolean, exactly as getTapable
     * does.
     */
    public String isTapable() {
        return tapable;
    }

    public void setTapable(String tapable) {
        this.tapable = tapable;
    }

    /**
     * Returns the showWishlist string unchanged, the same as getShowWishlist.
     */
    public String isShowWishlist() {
        return showWishlist;
    }

    public void setShowWishlist(String showWishlist) {
        this.showWishlist = showWishlist;
    }


    public String getDiscountTextLabel() {
        return discountTextLabel;
    }

    public void setDiscountTextLabel(String discountTextLabel) {
        this.discountTextLabel = discountTextLabel;
    }

    public String getUhtPriceLabel() {
        return uhtPriceLabel;
    }

    public void setUhtPriceLabel(String uhtPriceLabel) {
        this.uhtPriceLabel = uhtPriceLabel;
    }
    public String getUhtCheckoutUnitPrice() {
        return uhtCheckoutUnitPrice;
    }

    public void setUhtCheckoutUnitPrice(String uhtCheckoutUnitPrice) {
        this.uhtCheckoutUnitPrice = uhtCheckoutUnitPrice;
    }

    /**
     * Returns 0, meaning the parcel written for this object carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Holds a product's variant structure from JSON: a list of variant types and a list of
     * string-to-string maps, one per variant product. Only variantTypes goes through the parcel,
     * so on a rebuilt copy variantProducts is null.
     */
    public static class Variants implements Parcelable {
        public static final Creator<Variants> CREATOR = new Creator<Variants>() {
            @Override
            public Variants createFromParcel(Parcel in) {
                return new Variants(in);
            }

            @Override
            public Variants[] newArray(int size) {
                return new Variants[size];
            }
        };
        @Expose
        @SerializedName("variantTypes")
        private ArrayList<VariantType> variantTypes = null;

        /**
         * Each map holds string pairs for one variant product. The keys come from the JSON and are
         * not checked here.
         */
        @Expose
        @SerializedName("variantProducts")
        private ArrayList<HashMap<String, String>> variantProducts = null;

        public Variants() {
        }

        /**
         * Reads the one list that writeToParcel writes. Adding another parcelled field needs a
         * matching write and read in the same position.
         */
        public Variants(Parcel in) {
            variantTypes = in.createTypedArrayList(VariantType.CREATOR);
        }

        /**
         * Writes only variantTypes, with each VariantType written through its own writeToParcel.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(variantTypes);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Returns the ArrayList under the List type, while the setter takes an ArrayList.
         */
        public List<VariantType> getVariantTypes() {
            return variantTypes;
        }

        public void setVariantTypes(ArrayList<VariantType> variantTypes) {
            this.variantTypes = variantTypes;
        }

        /**
         * Returns null on a Variants rebuilt from a parcel, since only variantTypes is carried
         * there.
         */
        public ArrayList<HashMap<String, String>> getVariantProducts() {
            return variantProducts;
        }

        public void setVariantProducts(ArrayList<HashMap<String, String>> variantProducts) {
            this.variantProducts = variantProducts;
        }

        /**
         * One variant dimension: a display label, a comparison label, an element type string and
         * its list of selectable items. In the parcel they appear in that order.
         */
        public static class VariantType implements Parcelable {
            public static final Creator<VariantType> CREATOR = new Creator<VariantType>() {
                @Override
                public VariantType createFromParcel(Parcel in) {
                    return new VariantType(in);
                }

                @Override
                public VariantType[] newArray(int size) {
                    return new VariantType[size];
                }
            };
            @Expose
            @SerializedName("variantLabelDisplay")
            private String variantLabelDisplay;
            @Expose
            @SerializedName("variantLabelCompare")
            private String variantLabelCompare;
            @Expose
            @SerializedName("elementType")
            private String elementType;
            /**
             * Declared as List. createTypedArrayList in the parcel constructor rebuilds it as an
             * ArrayList, or as null if null was written.
             */
            @Expose
            @SerializedName("items")
            private List<VarientItem> items = null;

            public VariantType() {
            }

            /**
             * Reads the three strings and then the item list, in the same order writeToParcel
             * below writes them.
             */
            public VariantType(Parcel in) {
                variantLabelDisplay = in.readString();
                variantLabelCompare = in.readString();
                elementType = in.readString();
                items = in.createTypedArrayList(VarientItem.CREATOR);
            }

            public String getVariantLabelDisplay() {
                return variantLabelDisplay;
            }

            public void setVariantLabelDisplay(String variantLabelDisplay) {
                this.variantLabelDisplay = variantLabelDisplay;
            }

            public String getVariantLabelCompare() {
                return variantLabelCompare;
            }

            public void setVariantLabelCompare(String variantLabelCompare) {
                this.variantLabelCompare = variantLabelCompare;
            }

            public String getElementType() {
                return elementType;
            }

            public void setElementType(String elementType) {
                this.elementType = elementType;
            }

            public List<VarientItem> getItems() {
                return items;
            }

            public void setItems(List<VarientItem> items) {
                this.items = items;
            }

            /**
             * This order is the contract with the Parcel constructor above, and changing one side
             * alone misreads every later field.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(variantLabelDisplay);
                dest.writeString(variantLabelCompare);
                dest.writeString(elementType);
                dest.writeTypedList(items);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * One selectable value with an image address, a label and a compare value. Its fields
             * are package-private, so code in the same package can also reach them without the
             * getters.
             */
            public static class VarientItem implements Parcelable {

                public static final Creator<VarientItem> CREATOR = new Creator<VarientItem>() {
                    @Override
                    public VarientItem createFromParcel(Parcel in) {
                        return new VarientItem(in);
                    }

                    @Override
                    public VarientItem[] newArray(int size) {
                        return new VarientItem[size];
                    }
                };
                @Expose
                @SerializedName("imageUrl")
                String imageUrl;
                @Expose
                @SerializedName("label")
                String label;
                @Expose
                @SerializedName("compareValue")
                String compareValue;

                /**
                 * Reads imageUrl, label and compareValue in the order writeToParcel writes them.
                 */
                public VarientItem(Parcel in) {
                    imageUrl = in.readString();
                    label = in.readString();
                    compareValue = in.readString();
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }

                public String getLabel() {
                    return label;
                }

                public void setLabel(String label) {
                    this.label = label;
                }

                public String getCompareValue() {
                    return compareValue;
                }

                public void setCompareValue(String compareValue) {
                    this.compareValue = compareValue;
                }

                /**
                 * A no-argument constructor that Gson can use, and that code filling an item
                 * through the setters can call.
                 */
                public VarientItem() {

                }

                /**
                 * Writes the three strings in the order the Parcel constructor reads them back.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(imageUrl);
                    dest.writeString(label);
                    dest.writeString(compareValue);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

            }
        }
    }

    /**
     * One expert review with reviewer name, picture, badge and text, all strings. It has no
     * no-argument constructor, so Gson creates instances without running one. No field here has an
     * initializer, so nothing is skipped by that.
     */
    public static class ExpertReview implements Parcelable {

        public static final Creator<ExpertReview> CREATOR = new Creator<ExpertReview>() {
            @Override
            public ExpertReview createFromParcel(Parcel in) {
                return new ExpertReview(in);
            }

            @Override
            public ExpertReview[] newArray(int size) {
                return new ExpertReview[size];
            }
        };
        @Expose
        @SerializedName("reviewerName")
        private String reviewerName;
        @Expose
        @SerializedName("reviewerPic")
        private String reviewerPic;
        @Expose
        @SerializedName("reviewBadge")
        private String reviewBadge;
        @Expose
        @SerializedName("reviewContent")
        private String reviewContent;

        public String getReviewerName() {
            return reviewerName;
        }

        public void setReviewerName(String reviewerName) {
            this.reviewerName = reviewerName;
        }

        public String getReviewerPic() {
            return reviewerPic;
        }

        public void setReviewerPic(String reviewerPic) {
            this.reviewerPic = reviewerPic;
        }

        public String getReviewBadge() {
            return reviewBadge;
        }

        public void setReviewBadge(String reviewBadge) {
            this.reviewBadge = reviewBadge;
        }

        public String getReviewContent() {
            return reviewContent;
        }

        public void setReviewContent(String reviewContent) {
            this.reviewContent = reviewContent;
        }

        /**
         * Reads the four strings in the order writeToParcel writes them. This constructor is also
         * the only one ExpertReview declares.
         */
        public ExpertReview(Parcel in) {
            reviewerName = in.readString();
            reviewerPic = in.readString();
            reviewBadge = in.readString();
            reviewContent = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The parameters play the usual roles, the target parcel and the write flags, though the
         * flags go unused because only strings are written.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(reviewerName);
            parcel.writeString(reviewerPic);
            parcel.writeString(reviewBadge);
            parcel.writeString(reviewContent);
        }
    }
}
