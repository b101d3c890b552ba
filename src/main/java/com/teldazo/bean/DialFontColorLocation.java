/*
 * Holds a color as three ints, R, G and B, together with an x and y position, usable through Java
 * serialization or as a Parcelable. writeToParcel writes R, G, B, x and y, and the Parcel
 * constructor reads them in the same order, so the two must change together.
 */
package com.teldazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DialFontColorLocation implements Serializable, Parcelable {
    /**
     * The fields are public, so the accessors are optional routes to the same values, and nothing
     * limits R, G or B to a range.
     */
    public int R;
    public int G;
    public int B;
    public int x;
    public int y;

    public int getR() {
        return R;
    }

    public void setR(int r) {
        R = r;
    }

    public int getG() {
        return G;
    }

    public void setG(int g) {
        G = g;
    }

    public int getB() {
        return B;
    }

    public void setB(int b) {
        B = b;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "DialFontColorLocation{" +
                "R=" + R +
                ", G=" + G +
                ", B=" + B +
                ", x=" + x +
                ", y=" + y +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.R);
        dest.writeInt(this.G);
        dest.writeInt(this.B);
        dest.writeInt(this.x);
        dest.writeInt(this.y);
    }

    public static final Creator<DialFontColorLocation> CREATOR = new Creator<DialFontColorLocation>() {
        @Override
        public DialFontColorLocation createFromParcel(Parcel in) {
            return new DialFontColorLocation(in);
        }

        @Override
        public DialFontColorLocation[] newArray(int size) {
            return new DialFontColorLocation[size];
        }
    };

    public DialFontColorLocation() {
    }

    /**
     * Reads the five ints in the order writeToParcel wrote them; a parcel with any other layout
     * would shift every value.
     */
    public DialFontColorLocation(Parcel in) {
        this.R = in.readInt();
        this.G = in.readInt();
        this.B = in.readInt();
        this.x = in.readInt();
        this.y = in.readInt();
    }
}
