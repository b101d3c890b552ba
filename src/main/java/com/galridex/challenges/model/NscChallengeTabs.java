/*
 * Describes one challenge tab, with its API URL, icon, text, title, tap action and analytics
 * screen, and carries it as a Parcelable. The Parcel constructor and writeToParcel use the same
 * seven-field order, starting with the nested OnTap. tabMetaData is not written, so a restored tab
 * has a null tabMetaData.
 */
package com.galridex.challenges.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.OnTap;

public class NscChallengeTabs implements Parcelable {

    private String apiUrl;
    private String icon;
    private String text;
    private OnTap onTap;

    private String title;
    /**
     * Held only in memory and set through its setter; neither parcel method includes it.
     */
    private TabMetaData tabMetaData;

    private String      analyticsScreen;
    private String      type;

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    /**
     * Reads onTap first with its own class loader, then six strings in the write order. A parcel
     * has no field names, so reordering on one side only shifts every value after the change.
     */
    public NscChallengeTabs(Parcel in) {
        onTap = in.readParcelable(OnTap.class.getClassLoader());
        title = in.readString();
        analyticsScreen = in.readString();
        type = in.readString();
        apiUrl = in.readString();
        icon = in.readString();
        text = in.readString();
    }


    public static final Creator<NscChallengeTabs> CREATOR = new Creator<NscChallengeTabs>() {
        @Override
        public NscChallengeTabs createFromParcel(Parcel in) {
            return new NscChallengeTabs(in);
        }

        @Override
        public NscChallengeTabs[] newArray(int size) {
            return new NscChallengeTabs[size];
        }
    };

    /**
     * Leaves every field null until the setters fill it.
     */
    public NscChallengeTabs() {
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

    public TabMetaData getTabMetaData() {
        return tabMetaData;
    }

    public void setTabMetaData(TabMetaData tabMetaData) {
        this.tabMetaData = tabMetaData;
    }

    public String getAnalyticsScreen() {
        return analyticsScreen;
    }

    public void setAnalyticsScreen(String analyticsScreen) {
        this.analyticsScreen = analyticsScreen;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the constructor's order: onTap, title, analyticsScreen, type, apiUrl, icon,
        // text.
        dest.writeParcelable(onTap, flags);
        dest.writeString(title);
        dest.writeString(analyticsScreen);
        dest.writeString(type);
        dest.writeString(apiUrl);
        dest.writeString(icon);
        dest.writeString(text);
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
