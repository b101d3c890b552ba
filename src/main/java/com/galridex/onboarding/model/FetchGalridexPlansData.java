/*
 * Holds the reply for the plans step: page types, pay options, support number and details, a toast
 * message, a promo code, and flags for the activation-code screen, the contact-support screen and
 * a disabled free option. It moves between Android components as a Parcelable, and the Parcel
 * constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.galridex.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.UserType;

import java.util.ArrayList;

public class FetchGalridexPlansData implements Parcelable {
    private boolean activationCodeScreen;
    private ArrayList<PageType> pageType;
    private String supportNumber;
    private String supportDetails;
    private String toastMessage;
    private String promoCode;
    private boolean contactSupportScreen;
    /**
     * Its accessors are isFreeOptionDisabled and setFreeOptionDisabled, while the other flags use
     * get and set.
     */
    private boolean isFreeOptionDisabled;
    /**
     * Package-private, unlike the other fields, so code in this package can reach it directly.
     */
    ArrayList<UserType> payOptions;

    public boolean isFreeOptionDisabled() {
        return isFreeOptionDisabled;
    }

    public void setFreeOptionDisabled(boolean freeOptionDisabled) {
        isFreeOptionDisabled = freeOptionDisabled;
    }

    public ArrayList<UserType> getPayOptions() {
        return payOptions;
    }

    public void setPayOptions(ArrayList<UserType> payOptions) {
        this.payOptions = payOptions;
    }

    public boolean getActivationCodeScreen() {
        return activationCodeScreen;
    }

    public void setActivationCodeScreen(boolean activationCodeScreen) {
        this.activationCodeScreen = activationCodeScreen;
    }

    public ArrayList<PageType> getPageType() {
        return pageType;
    }

    public void setPageType(ArrayList<PageType> pageType) {
        this.pageType = pageType;
    }

    public String getSupportNumber() {
        return supportNumber;
    }

    public void setSupportNumber(String supportNumber) {
        this.supportNumber = supportNumber;
    }

    public String getSupportDetails() {
        return supportDetails;
    }

    public void setSupportDetails(String supportDetails) {
        this.supportDetails = supportDetails;
    }

    public String getToastMessage() {
        return toastMessage;
    }

    public void setToastMessage(String toastMessage) {
        this.toastMessage = toastMessage;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public boolean getContactSupportScreen() {
        return contactSupportScreen;
    }

    public void setContactSupportScreen(boolean contactSupportScreen) {
        this.contactSupportScreen = contactSupportScreen;
    }


    /**
     * Reads a byte flag, two typed lists through the PageType and UserType creators, four strings
     * and two more byte flags, in writeToParcel's order; moving a field in one method without the
     * other shifts every later read.
     */
    public FetchGalridexPlansData(Parcel in) {
        activationCodeScreen = in.readByte() != 0;
        // A list written as null comes back as null, not empty.
        pageType = in.createTypedArrayList(PageType.CREATOR);
        payOptions = in.createTypedArrayList(UserType.CREATOR);
        supportNumber = in.readString();
        supportDetails = in.readString();
        toastMessage = in.readString();
        promoCode = in.readString();
        contactSupportScreen = in.readByte() != 0;
        isFreeOptionDisabled = in.readByte() != 0;
    }

    /**
     * Used by the platform to rebuild instances through the Parcel constructor, which is the only
     * constructor this class has.
     */
    public static final Creator<FetchGalridexPlansData> CREATOR = new Creator<FetchGalridexPlansData>() {
        @Override
        public FetchGalridexPlansData createFromParcel(Parcel in) {
            return new FetchGalridexPlansData(in);
        }

        @Override
        public FetchGalridexPlansData[] newArray(int size) {
            return new FetchGalridexPlansData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as a single byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte) (activationCodeScreen ? 1 : 0));
        dest.writeTypedList(pageType);
        dest.writeTypedList(payOptions);
        dest.writeString(supportNumber);
        dest.writeString(supportDetails);
        dest.writeString(toastMessage);
        dest.writeString(promoCode);
        dest.writeByte((byte) (contactSupportScreen ? 1 : 0));
        dest.writeByte((byte) (isFreeOptionDisabled ? 1 : 0));
    }
}
