/*
 * Holds one subscription plan's display data as a card model that also carries its superclass's
 * state: names, prices, validity and offer text, nested button and detail objects, and offer and
 * payment-option lists. The Parcel constructor and writeToParcel flatten and rebuild it, with the
 * superclass's part first and then every field of this class in one fixed sequence. CREATOR hands
 * that constructor to the Android framework. All prices and amounts are kept as strings, and
 * nothing here parses or computes them. The getters and setters only read and replace fields,
 * storing and returning references as they are.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.UserType;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

import java.util.ArrayList;

/**
 * Extends the card base class, whose own parcel data comes before this class's fields in both
 * directions. Any field added here needs a read in the Parcel constructor and a write in
 * writeToParcel at the same position.
 */
public class SubscriptionPlanModel extends AbstractFoodStoreCardModel {

    private ViewDetail viewDetail;
    private String validityTitle;
    private String currency;
    private SubscriptionButton subscriptionButton;
    private String validityDescription;
    private String actualPrice;
    private String priceTitle;
    private String priceGst;
    private ArrayList<OfferItems> offerItems;
    private String recommendation;
    private String planName;
    /**
     * No-argument constructor leaves every field null, for code that fills the plan through
     * setters instead of from a Parcel.
     */
    public SubscriptionPlanModel() {
    }
    private String planImage;
    private String planId;
    private String durationTxt;
    private String CFAUrl;
    private String dialogText;
    private ArrayList<UserType> payOptions;
    private String discountedPrice;
    private OfferMore offerMore;
    private String offerDescription;
    private String planDescriptions;
    private String offerTitle;
    private String discountedAmount;
    private String isPromoCodeApplied;
    private String originalAmount;

    /**
     * Reads fields in exactly the order writeToParcel writes them, which is not the declaration
     * order above: currency, declared second, is read sixteenth. The Parcel carries no field
     * names, so moving one read shifts every later value into the wrong field.
     */
    public SubscriptionPlanModel(Parcel in) {
        // The superclass consumes its part of the Parcel first, matching super.writeToParcel being
        // called first on the write side.
        super(in);
        // Nested parcelables are read with their own class loader so the framework can find their
        // CREATOR. A null written by writeParcelable comes back as null.
        viewDetail = in.readParcelable(ViewDetail.class.getClassLoader());
        validityTitle = in.readString();
        subscriptionButton = in.readParcelable(SubscriptionButton.class.getClassLoader());
        validityDescription = in.readString();
        actualPrice = in.readString();
        priceTitle = in.readString();
        priceGst = in.readString();
        // createTypedArrayList rebuilds the list through OfferItems.CREATOR. A list written as
        // null is read back as null, not as an empty list.
        offerItems = in.createTypedArrayList(OfferItems.CREATOR);
        planName = in.readString();
        recommendation = in.readString();
        planImage = in.readString();
        planId = in.readString();
        durationTxt = in.readString();
        CFAUrl = in.readString();
        dialogText = in.readString();
        currency = in.readString();
        // Payment options are UserType objects, rebuilt through UserType.CREATOR the same way as
        // the offer items.
        payOptions = in.createTypedArrayList(UserType.CREATOR);
        discountedPrice = in.readString();
        offerMore = in.readParcelable(OfferMore.class.getClassLoader());
        offerDescription = in.readString();
        planDescriptions = in.readString();
        offerTitle = in.readString();
        discountedAmount = in.readString();
        isPromoCodeApplied = in.readString();
        originalAmount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base class data is written before this class's fields so the Parcel constructor can hand
        // the stream to super(in) first.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(viewDetail, flags);
        dest.writeString(validityTitle);
        dest.writeParcelable(subscriptionButton, flags);
        dest.writeString(validityDescription);
        dest.writeString(actualPrice);
        dest.writeString(priceTitle);
        dest.writeString(priceGst);
        // writeTypedList writes a length and then each element, or a null marker when the list is
        // null; createTypedArrayList in the Parcel constructor reverses this.
        dest.writeTypedList(offerItems);
        dest.writeString(planName);
        dest.writeString(recommendation);
        dest.writeString(planImage);
        dest.writeString(planId);
        dest.writeString(durationTxt);
        dest.writeString(CFAUrl);
        dest.writeString(dialogText);
        dest.writeString(currency);
        dest.writeTypedList(payOptions);
        dest.writeString(discountedPrice);
        dest.writeParcelable(offerMore, flags);
        dest.writeString(offerDescription);
        dest.writeString(planDescriptions);
        dest.writeString(offerTitle);
        dest.writeString(discountedAmount);
        dest.writeString(isPromoCodeApplied);
        dest.writeString(originalAmount);
    }

    @Override
    public int describeContents() {
        // Zero tells the framework that no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * The framework looks up this static CREATOR to rebuild plans from a Parcel, including plans
     * inside lists and other parcelables.
     */
    public static final Parcelable.Creator<SubscriptionPlanModel> CREATOR = new Parcelable.Creator<SubscriptionPlanModel>() {
        @Override
        public SubscriptionPlanModel createFromParcel(Parcel in) {
            return new SubscriptionPlanModel(in);
        }

        @Override
        public SubscriptionPlanModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the framework to
            // fill.
            return new SubscriptionPlanModel[size];
        }
    };

    public ViewDetail getViewDetail() {
        return viewDetail;
    }

    public void setViewDetail(ViewDetail viewDetail) {
        this.viewDetail = viewDetail;
    }

    public String getValidityTitle() {
        return validityTitle;
    }

    public void setValidityTitle(String validityTitle) {
        this.validityTitle = validityTitle;
    }

    public SubscriptionButton getSubscriptionButton() {
        return subscriptionButton;
    }

    public void setSubscriptionButton(SubscriptionButton subscriptionButton) {
        this.subscriptionButton = subscriptionButton;
    }

    public String getValidityDescription() {
        return validityDescription;
    }

    public void setValidityDescription(String validityDescription) {
        this.validityDescription = validityDescription;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getPriceTitle() {
        return priceTitle;
    }

    public void setPriceTitle(String priceTitle) {
        this.priceTitle = priceTitle;
    }

    public String getPriceGst() {
        return priceGst;
    }

    public void setPriceGst(String priceGst) {
        this.priceGst = priceGst;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this plan and in any
     * later parcel write.
     */
    public ArrayList<OfferItems> getOfferItems() {
        return offerItems;
    }

    public void setOfferItems(ArrayList<OfferItems> offerItems) {
        this.offerItems = offerItems;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    public String getPlanImage() {
        return planImage;
    }

    public void setPlanImage(String planImage) {
        this.planImage = planImage;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getDurationTxt() {
        return durationTxt;
    }

    public void setDurationTxt(String durationTxt) {
        this.durationTxt = durationTxt;
    }

    public String getCFAUrl() {
        return CFAUrl;
    }

    public void setCFAUrl(String CFAUrl) {
        this.CFAUrl = CFAUrl;
    }

    public String getDialogText() {
        return dialogText;
    }

    public void setDialogText(String dialogText) {
        this.dialogText = dialogText;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public ArrayList<UserType> getPayOptions() {
        return payOptions;
    }

    /**
     * Stores the given list by reference. A null list is allowed and is parcelled as a null
     * marker.
     */
    public void setPayOptions(ArrayList<UserType> payOptions) {
        this.payOptions = payOptions;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public OfferMore getOfferMore() {
        return offerMore;
    }

    public void setOfferMore(OfferMore offerMore) {
        this.offerMore = offerMore;
    }

    public String getOfferDescription() {
        return offerDescription;
    }

    public void setOfferDescription(String offerDescription) {
        this.offerDescription = offerDescription;
    }

    public String getPlanDescriptions() {
        return planDescriptions;
    }

    public void setPlanDescriptions(String planDescriptions) {
        this.planDescriptions = planDescriptions;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getDiscountedAmount() {
        return discountedAmount;
    }

    public void setDiscountedAmount(String discountedAmount) {
        this.discountedAmount = discountedAmount;
    }

    /**
     * The promo-code flag is a String, not a boolean, and is parcelled like the other text fields;
     * nothing here interprets its value.
     */
    public String getIsPromoCodeApplied() {
        return isPromoCodeApplied;
    }

    public void setIsPromoCodeApplied(String isPromoCodeApplied) {
        this.isPromoCodeApplied = isPromoCodeApplied;
    }

    public String getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
    }
}
