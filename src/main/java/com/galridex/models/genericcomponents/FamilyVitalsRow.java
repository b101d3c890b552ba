/*
 * Holds one row of a vitals card: type, icon, title and subtitle text, value, tick icon, row
 * background colour, an OnTap action and a Gson JsonObject of analytics items. Seven strings and
 * the OnTap move through Parcel in the same order in the constructor and writeToParcel.
 * analyticsItems is not among them, so a row rebuilt from a parcel has it null until
 * setAnalyticsItems is called.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.galridex.models.healthstore.OnTap;

public class FamilyVitalsRow implements Parcelable {

    private String type;

    private String icon;

    private String titleText;

    private String subTitleText;

    private String value;

    private String tickIcon;

    /**
     * Exposed through getRowBgColor and setRowBgColor, not through accessors that match the field
     * name.
     */
    private String rowBackgroundcolor;

    private OnTap onTap;
    private JsonObject analyticsItems;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new parcelled field has to be
     * inserted at the same position in both methods.
     */
    public FamilyVitalsRow(Parcel in) {
        type = in.readString();
        icon = in.readString();
        titleText = in.readString();
        subTitleText = in.readString();
        value = in.readString();
        tickIcon = in.readString();
        rowBackgroundcolor = in.readString();
        // Passes OnTap's class loader so the nested parcelable's CREATOR can be resolved. A null
        // written by writeParcelable comes back as null.
        onTap = in.readParcelable(OnTap.class.getClassLoader());
    }

    public static final Creator<FamilyVitalsRow> CREATOR = new Creator<FamilyVitalsRow>() {

        @Override
        public FamilyVitalsRow createFromParcel(Parcel source) {
            return new FamilyVitalsRow(source);
        }

        @Override
        public FamilyVitalsRow[] newArray(int size) {
            return new FamilyVitalsRow[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getSubTitleText() {
        return subTitleText;
    }

    public void setSubTitleText(String subTitleText) {
        this.subTitleText = subTitleText;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTickIcon() {
        return tickIcon;
    }

    public void setTickIcon(String tickIcon) {
        this.tickIcon = tickIcon;
    }

    public String getRowBgColor() {
        return rowBackgroundcolor;
    }

    public void setRowBgColor(String rowBgColor) {
        this.rowBackgroundcolor = rowBgColor;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.icon);
        dest.writeString(this.titleText);
        dest.writeString(this.subTitleText);
        dest.writeString(this.value);
        dest.writeString(this.tickIcon);
        dest.writeString(this.rowBackgroundcolor);
        // Written last, matching the final readParcelable in the constructor.
        dest.writeParcelable(this.onTap, flags);
    }

    public JsonObject getAnalyticsItems() {
        return analyticsItems;
    }

    public void setAnalyticsItems(JsonObject analyticsItems) {
        this.analyticsItems = analyticsItems;
    }
}
