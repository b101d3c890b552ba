/*
 * Describes one tutorial screen, with its image, title, button text and color, tap action, pager
 * and share flags and share strings, and carries it as a Parcelable. The Parcel constructor and
 * writeToParcel read and write all thirteen fields in one shared order, so a parcel round trip
 * keeps the whole object. Apart from those two methods and CREATOR, the class has only plain
 * accessors.
 */
package com.galridex.challenges.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.OnTap;

public class TutorialList implements Parcelable {

    private String                        analyticScreen;
    private String                        imageUrl;
    private String                        buttonTextColor;
    private OnTap                         onTap;
    private String                        buttonText;
    private String                        type;
    private boolean                       showPager;
    private boolean                       showShare;
    /**
     * These five strings are declared together and parceled as the last five entries, with title
     * first.
     */
    private String title, shareOutside, shareArena, shareDescription, shareType;

    /**
     * Reads in the write order: three strings, the nested OnTap with its own class loader, two
     * strings, two boolean bytes, then five strings. If the two boolean bytes were swapped in one
     * method only, showPager would receive showShare's value.
     */
    public TutorialList(Parcel in) {
        analyticScreen = in.readString();
        imageUrl = in.readString();
        buttonTextColor = in.readString();
        onTap = in.readParcelable(OnTap.class.getClassLoader());
        buttonText = in.readString();
        type = in.readString();
        // Each flag is one byte, and any nonzero value reads back as true, so the 1 written by
        // writeToParcel restores true and the 0 restores false.
        showPager = in.readByte() != 0;
        showShare = in.readByte() != 0;
        title = in.readString();
        shareOutside = in.readString();
        shareArena = in.readString();
        shareDescription = in.readString();
        shareType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(analyticScreen);
        dest.writeString(imageUrl);
        dest.writeString(buttonTextColor);
        // OnTap is flattened in place between buttonTextColor and buttonText; a null onTap is
        // written as a null marker and read back as null.
        dest.writeParcelable(onTap, flags);
        dest.writeString(buttonText);
        dest.writeString(type);
        dest.writeByte((byte) (showPager ? 1 : 0));
        dest.writeByte((byte) (showShare ? 1 : 0));
        dest.writeString(title);
        dest.writeString(shareOutside);
        dest.writeString(shareArena);
        dest.writeString(shareDescription);
        dest.writeString(shareType);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<TutorialList> CREATOR = new Creator<TutorialList>() {
        @Override
        public TutorialList createFromParcel(Parcel in) {
            return new TutorialList(in);
        }

        @Override
        public TutorialList[] newArray(int size) {
            return new TutorialList[size];
        }
    };

    public String getAnalyticScreen() {
        return analyticScreen;
    }

    public void setAnalyticScreen(String analyticScreen) {
        this.analyticScreen = analyticScreen;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public void setButtonTextColor(String buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isShowPager() {
        return showPager;
    }

    public void setShowPager(boolean showPager) {
        this.showPager = showPager;
    }

    public boolean isShowShare() {
        return showShare;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareOutside() {
        return shareOutside;
    }

    public void setShareOutside(String shareOutside) {
        this.shareOutside = shareOutside;
    }

    public String getShareArena() {
        return shareArena;
    }

    public void setShareArena(String shareArena) {
        this.shareArena = shareArena;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }
}
