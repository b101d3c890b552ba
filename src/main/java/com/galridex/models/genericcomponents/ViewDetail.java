/*
 * Pairs a text with an OnTap action, parcelled as the text followed by the action.
 * SubscriptionPlanModel nests it as its view-detail entry.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.OnTap;

public class ViewDetail implements Parcelable {
    private String text;
    private OnTap onTap;

    /**
     * Reads text before onTap, matching writeToParcel; swapping either side would feed the
     * action's data into the string read.
     */
    public ViewDetail(Parcel in) {
        text = in.readString();
        onTap = in.readParcelable(OnTap.class.getClassLoader());
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }



    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeParcelable(onTap, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework uses this CREATOR to rebuild a ViewDetail nested in another Parcelable.
     */
    public static final Parcelable.Creator<ViewDetail> CREATOR = new Parcelable.Creator<ViewDetail>() {
        public ViewDetail createFromParcel(Parcel in) {
            return new ViewDetail(in);
        }

        public ViewDetail[] newArray(int size) {
            return new ViewDetail[size];
        }
    };
}
