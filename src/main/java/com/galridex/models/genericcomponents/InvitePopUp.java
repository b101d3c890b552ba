/*
 * Holds the three strings of an invite prompt: shared text, referral code and share image. It
 * carries them across Android Parcels, so it can travel in bundles or nest inside other
 * parcelables such as ProgressBarComponent. writeToParcel and the Parcel constructor must handle
 * the fields in the same order.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

public class InvitePopUp implements Parcelable {

    private String sharedText;
    private String referralCode;
    private String shareImage;

    public InvitePopUp() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so reordering either side shifts each value into the wrong field.
     */
    public InvitePopUp(Parcel in) {
        sharedText = in.readString();
        referralCode = in.readString();
        shareImage = in.readString();
    }

    public String getSharedText() {
        return sharedText;
    }

    public void setSharedText(String sharedText) {
        this.sharedText = sharedText;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sharedText);
        dest.writeString(referralCode);
        dest.writeString(shareImage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel.readParcelable and typed reads use this to rebuild instances, so it must stay public
     * static and be named CREATOR.
     */
    public static final Creator<InvitePopUp> CREATOR = new Creator<InvitePopUp>() {
        @Override
        public InvitePopUp createFromParcel(Parcel in) {
            return new InvitePopUp(in);
        }

        @Override
        public InvitePopUp[] newArray(int size) {
            return new InvitePopUp[size];
        }
    };
}
