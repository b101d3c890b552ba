/*
 * Describes one button (background color, text color, title, analytics data and tap action) and
 * moves it through an Android Parcel. The parcel layout holds the two colors, the title and the
 * tap action, in that order, and the constructor reads them back in the same order.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.galridex.models.healthstore.OnTap;

public class ButtonsArray implements Parcelable {
    private String buttonBackgroundColor;
    private String textColor;
    private String buttonTitle;
    /**
     * A Gson JSON object of extra key/value pairs; its getter returns the stored object itself, so
     * edits made through it change this button.
     */
    private JsonObject analyticsItems;
    private OnTap onTap;

    public ButtonsArray(Parcel parcel) {
        buttonBackgroundColor = parcel.readString();
        textColor = parcel.readString();
        buttonTitle = parcel.readString();
        // Resolves the class written by writeParcelable with OnTap's class loader; a null action
        // reads back as null.
        onTap = parcel.readParcelable(OnTap.class.getClassLoader());

    }

    public static final Creator<ButtonsArray> CREATOR = new Creator<ButtonsArray>() {
        @Override
        public ButtonsArray createFromParcel(Parcel in) {
            return new ButtonsArray(in);
        }

        @Override
        public ButtonsArray[] newArray(int size) {
            return new ButtonsArray[size];
        }
    };

    public String getButtonBackgroundColor() {
        return buttonBackgroundColor;
    }

    public void setButtonBackgroundColor(String buttonBackgroundColor) {
        this.buttonBackgroundColor = buttonBackgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    public JsonObject getAnalyticsItems() {
        return analyticsItems;
    }

    public void setAnalyticsItems(JsonObject analyticsItems) {
        this.analyticsItems = analyticsItems;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order matched with the constructor; a field added here must be read at the
        // same position there.
        dest.writeString(buttonBackgroundColor);
        dest.writeString(textColor);
        dest.writeString(buttonTitle);
        dest.writeParcelable(onTap, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
