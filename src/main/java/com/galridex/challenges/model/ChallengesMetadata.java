/*
 * Holds leaderboard metadata: a subtitle, share text, update time, additional text, two column
 * labels and a see-all card detail. It implements Parcelable. The Parcel constructor reads strings
 * in the same order writeToParcel writes them: subTitle, sharedText, updateTime, additionalText,
 * column1, column2. Any change to one method needs the matching change in the other, or values
 * shift into the wrong fields. Several fields are declared after the accessors that use them,
 * which Java allows.
 */
package com.galridex.challenges.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChallengesMetadata implements Parcelable {
    private String subTitle;
    private String sharedText;

    /**
     * Reads in writeToParcel's order; a mismatch would silently move strings between fields rather
     * than fail.
     */
    public ChallengesMetadata(Parcel in) {
        subTitle = in.readString();
        sharedText = in.readString();
        updateTime = in.readString();
        additionalText = in.readString();
        column1 = in.readString();
        column2 = in.readString();
    }

    /**
     * Android looks up this static field by name when unparcelling, so its name and modifiers must
     * not change.
     */
    public static final Creator<ChallengesMetadata> CREATOR = new Creator<ChallengesMetadata>() {
        @Override
        public ChallengesMetadata createFromParcel(Parcel in) {
            return new ChallengesMetadata(in);
        }

        @Override
        public ChallengesMetadata[] newArray(int size) {
            return new ChallengesMetadata[size];
        }
    };

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSharedText() {
        return sharedText;
    }

    public void setSharedText(String sharedText) {
        this.sharedText = sharedText;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    private String updateTime;
    /**
     * References ChallengesCardDetail, which is itself Parcelable and Serializable.
     */
    private ChallengesCardDetail seeAll;
    private String additionalText;

    public ChallengesCardDetail getSeeAll() {
        return seeAll;
    }

    public void setSeeAll(ChallengesCardDetail seeAll) {
        this.seeAll = seeAll;
    }

    public String getAdditionalText() {
        return additionalText;
    }

    public void setAdditionalText(String additionalText) {
        this.additionalText = additionalText;
    }

    public String getColumn1() {
        return column1;
    }

    public void setColumn1(String column1) {
        this.column1 = column1;
    }

    public String getColumn2() {
        return column2;
    }

    public void setColumn2(String column2) {
        this.column2 = column2;
    }

    private String column1;
    private String column2;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subTitle);
        dest.writeString(sharedText);
        dest.writeString(updateTime);
        dest.writeString(additionalText);
        dest.writeString(column1);
        dest.writeString(column2);
    }
}
