/*
 * Describes one home-screen tab (analytics screen name, tap action, title, type and page
 * background colour) and can travel between Android components as a Parcelable. The no-argument
 * constructor together with the setters builds an instance by hand. The Parcel constructor
 * rebuilds an instance by reading the fields in exactly the order writeToParcel writes them:
 * analytics screen, OnTap, title, type, colour. Any change to the field order must be made on both
 * sides.
 */
package com.galridex.challenges.model.homenew;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.OnTap;

public class HomeTabs implements Parcelable {

    private String analyticsScreen;
    private OnTap onTap;
    private String title;
    private String type;
    private String pageBgColour;

    /**
     * Android rebuilds tabs and tab arrays through this creator, which delegates to the Parcel
     * constructor.
     */
    public static final Creator<HomeTabs> CREATOR = new Creator<HomeTabs>() {
        @Override
        public HomeTabs createFromParcel(Parcel in) {
            return new HomeTabs(in);
        }

        @Override
        public HomeTabs[] newArray(int size) {
            return new HomeTabs[size];
        }
    };

    public String getAnalyticsScreen() {
        return analyticsScreen;
    }

    public void setAnalyticsScreen(String analyticsScreen) {
        this.analyticsScreen = analyticsScreen;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPageBgColour() {
        return pageBgColour;
    }

    public void setPageBgColour(String pageBgColour) {
        this.pageBgColour = pageBgColour;
    }

    public HomeTabs() {
    }

    public HomeTabs(Parcel in) {
        analyticsScreen = in.readString();
        // The OnTap class loader lets the nested Parcelable be found when it is read back.
        onTap = in.readParcelable(OnTap.class.getClassLoader());
        title = in.readString();
        type = in.readString();
        pageBgColour = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(analyticsScreen);
        parcel.writeParcelable(onTap, i);
        parcel.writeString(title);
        parcel.writeString(type);
        parcel.writeString(pageBgColour);
    }
}
