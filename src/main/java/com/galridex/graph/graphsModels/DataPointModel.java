/*
 * Holds one graph point: a float key for position, a string value that also seeds the popup label,
 * and display details such as color, time and flags. Points can be built with an int color or with
 * a color string plus time, and travel between components as a Parcelable. The parcel constructor
 * and writeToParcel must keep the same field order, and equality depends only on the key.
 */
package com.galridex.graph.graphsModels;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class DataPointModel implements Parcelable {

    public boolean isSkipAble;
    // x and y point parameters.
    public float key;
    public String value;
    public String popup_label;

    public boolean draw;
    public boolean isTapable;

    public String time;
    public long timestamp;

    /**
     * The default is fully transparent, so a point built without a color draws nothing visible
     * unless color is set later.
     */
    public int color = Color.parseColor("#00000000");
    public String rgbColor = "";

    public String logTime = "";

    public String graphDisplayedXAxis = "";
    public String date;

    public DataPointModel(float key, String value, int color) {
        // A zero color argument leaves the transparent default in place; any other int replaces
        // it.
        if (color != 0) {
            this.color = color;
        }
        this.key = key;
        this.value = value;
        this.popup_label = value;
    }

    /**
     * This form keeps the color as a string in rgbColor and leaves the int color at its
     * transparent default.
     */
    public DataPointModel(float key, String value, String rgbColor, String pointTime) {
        this.rgbColor = rgbColor;
        this.key = key;
        this.value = value;
        this.popup_label = value;
        this.time = pointTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; adding or moving a field in
     * one method without the other shifts every later read.
     */
    public DataPointModel(Parcel in) {
        isSkipAble = in.readByte() != 0;
        key = in.readFloat();
        value = in.readString();
        popup_label = in.readString();
        draw = in.readByte() != 0;
        isTapable = in.readByte() != 0;
        time = in.readString();
        timestamp = in.readLong();
        color = in.readInt();
        rgbColor = in.readString();
        logTime = in.readString();
        graphDisplayedXAxis = in.readString();
        date = in.readString();
    }

    public static final Creator<DataPointModel> CREATOR = new Creator<DataPointModel>() {
        @Override
        public DataPointModel createFromParcel(Parcel in) {
            return new DataPointModel(in);
        }

        @Override
        public DataPointModel[] newArray(int size) {
            return new DataPointModel[size];
        }
    };

    public String getRgbColor() {
        return rgbColor;
    }

    public boolean isSkipAble() {
        return isSkipAble;
    }

    public void setSkipAble(boolean skipAble) {
        isSkipAble = skipAble;
    }

    public float getKey() {
        return key;
    }

    public boolean isDraw() {
        return draw;
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
    }

    /**
     * Two points count as equal when their keys match under float ==, whatever their value, color
     * or time.
     */
    @Override
    public boolean equals(Object obj) {

        DataPointModel dataPoint = (DataPointModel) obj;

        if (dataPoint.key == this.key)
            return true;
        else
            return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Booleans go out as single bytes 1 or 0 and are read back as true for any nonzero byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isSkipAble ? 1 : 0));
        dest.writeFloat(key);
        dest.writeString(value);
        dest.writeString(popup_label);
        dest.writeByte((byte) (draw ? 1 : 0));
        dest.writeByte((byte) (isTapable ? 1 : 0));
        dest.writeString(time);
        dest.writeLong(timestamp);
        dest.writeInt(color);
        dest.writeString(rgbColor);
        dest.writeString(logTime);
        dest.writeString(graphDisplayedXAxis);
        dest.writeString(date);
    }
}
