/*
 * Holds the text and navigation target for a cash-discount earn-more link and moves through an
 * Android Parcel. Four strings and a nested FAI Parcelable are written and read in the same order:
 * text, navigationType, FSN, FSSN, then fai. Changing that order in only one of the two methods
 * shifts every later value into the wrong field.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

public class CashDiscountEarnMore implements Parcelable {
    private String text;
    private String navigationType;
    private String FSN;
    private String FSSN;
    private FAI fai;

    /**
     * The only constructor, so instances come only from a Parcel, such as one built by CREATOR.
     */
    public CashDiscountEarnMore(Parcel in) {
        text = in.readString();
        navigationType = in.readString();
        FSN = in.readString();
        FSSN = in.readString();
        // Reads the nested FAI with its own class loader; a null written earlier comes back as
        // null.
        fai = in.readParcelable(FAI.class.getClassLoader());
    }

    public static final Creator<CashDiscountEarnMore> CREATOR = new Creator<CashDiscountEarnMore>() {
        @Override
        public CashDiscountEarnMore createFromParcel(Parcel in) {
            return new CashDiscountEarnMore(in);
        }

        @Override
        public CashDiscountEarnMore[] newArray(int size) {
            return new CashDiscountEarnMore[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the constructor's read order exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(navigationType);
        dest.writeString(FSN);
        dest.writeString(FSSN);
        dest.writeParcelable(fai, flags);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public void setNavigationType(String navigationType) {
        this.navigationType = navigationType;
    }

    public String getFSN() {
        return FSN;
    }

    public void setFSN(String FSN) {
        this.FSN = FSN;
    }

    public String getFSSN() {
        return FSSN;
    }

    public void setFSSN(String FSSN) {
        this.FSSN = FSSN;
    }

    public FAI getFai() {
        return fai;
    }

    public void setFai(FAI fai) {
        this.fai = fai;
    }
}
