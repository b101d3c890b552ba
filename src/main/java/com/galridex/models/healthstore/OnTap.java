/*
 * Describes what a tap triggers: a navigation type, several target strings, an FAI object, an
 * optional analytics event name and display text. Gson fills the annotated fields from JSON. The
 * class is also Parcelable, so the same data can move between Android components. The Parcel
 * constructor and writeToParcel share one field order.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnTap implements Parcelable {
    @SerializedName(value = "NavigationType", alternate = "navigationType") @Expose
    private String navigationType;
    @SerializedName(value = "FSN", alternate = "fsn") @Expose
    public String FSN;
    @SerializedName(value = "FSSN", alternate = {"FSNN","fssn"}) @Expose
    public String FSSN;
    @SerializedName(value = "FAI", alternate = "fai") @Expose
    public FAI FAI;
    @SerializedName("FUI") @Expose
    private String FUI;
    @SerializedName("FUA") @Expose
    private String FUA;
    @SerializedName("analyticsEvent") @Expose
    private String analyticsEvent;

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAnalyticsEvent() {
        return analyticsEvent;
    }

    public void setAnalyticsEvent(String analyticsEvent) {
        this.analyticsEvent = analyticsEvent;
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

    public FAI getFAI() {
        return FAI;
    }

    public void setFAI(FAI FAI) {
        this.FAI = FAI;
    }

    public String getFUI() {
        return FUI;
    }

    public void setFUI(String FUI) {
        this.FUI = FUI;
    }

    public String getFUA() {
        return FUA;
    }

    public void setFUA(String FUA) {
        this.FUA = FUA;
    }

    public OnTap(){}

    /**
     * Sets every field except analyticsEvent, which stays null.
     */
    public OnTap(String navigationType, String FSN, String FSSN, FAI FAI, String FUI, String FUA, String text) {
        this.navigationType = navigationType;
        this.FSN = FSN;
        this.FSSN = FSSN;
        this.FAI = FAI;
        this.FUI = FUI;
        this.FUA = FUA;
        this.text = text;
    }

    public OnTap(Parcel in) {
        navigationType = in.readString();
        FSN = in.readString();
        FSSN = in.readString();
        // FAI is read with its own class loader so the framework can find that class's CREATOR. It
        // comes back null if null was written.
        FAI = in.readParcelable(com.galridex.models.healthstore.FAI.class.getClassLoader());
        FUI = in.readString();
        FUA = in.readString();
        analyticsEvent = in.readString();
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(navigationType);
        dest.writeString(FSN);
        dest.writeString(FSSN);
        dest.writeParcelable(FAI, flags);
        dest.writeString(FUI);
        dest.writeString(FUA);
        dest.writeString(analyticsEvent);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OnTap> CREATOR = new Creator<OnTap>() {
        @Override
        public OnTap createFromParcel(Parcel in) {
            return new OnTap(in);
        }

        @Override
        public OnTap[] newArray(int size) {
            return new OnTap[size];
        }
    };
}
