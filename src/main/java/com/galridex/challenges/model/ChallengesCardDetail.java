/*
 * Describes one card or button as six strings, and can travel either as an Android Parcelable or
 * through Java serialization. The Parcel constructor reads the strings in exactly the order
 * writeToParcel writes them: FSN, Text, NavigationType, FSSN, Image, FAI. Adding, removing or
 * reordering a field must change both methods together, or values will land in the wrong fields
 * after a round trip.
 */
package com.galridex.challenges.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChallengesCardDetail implements Parcelable, Serializable {
    private String FSN;
    private String Text;
    private String NavigationType;
    private String FSSN;
    private String Image;
    private String FAI;



    /**
     * The only constructor shown takes a Parcel, and it relies on the write order of
     * writeToParcel.
     */
    public ChallengesCardDetail(Parcel in) {
        FSN = in.readString();
        Text = in.readString();
        NavigationType = in.readString();
        FSSN = in.readString();
        Image = in.readString();
        FAI = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances and arrays from a Parcel, so it
     * must remain public, static and named CREATOR.
     */
    public static final Creator<ChallengesCardDetail> CREATOR = new Creator<ChallengesCardDetail>() {
        @Override
        public ChallengesCardDetail createFromParcel(Parcel in) {
            return new ChallengesCardDetail(in);
        }

        @Override
        public ChallengesCardDetail[] newArray(int size) {
            return new ChallengesCardDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FSN);
        dest.writeString(Text);
        dest.writeString(NavigationType);
        dest.writeString(FSSN);
        dest.writeString(Image);
        dest.writeString(FAI);
    }

    public String getFSN() {
        return FSN;
    }

    public void setFSN(String FSN) {
        this.FSN = FSN;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getNavigationType() {
        return NavigationType;
    }

    public void setNavigationType(String navigationType) {
        NavigationType = navigationType;
    }

    public String getFSSN() {
        return FSSN;
    }

    public void setFSSN(String FSSN) {
        this.FSSN = FSSN;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getFAI() {
        return FAI;
    }

    public void setFAI(String FAI) {
        this.FAI = FAI;
    }
}
