/*
 * Carries four ints through a Parcel, so a reveal origin and size can travel in fragment arguments
 * or intents and be rebuilt on the other side.
 */
package com.ralrenor.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Centre of the view a circular reveal starts from, and the width and height it reveals over.
 * Passed to CircularRevealTransitionUtils as the "ARG_REVEAL_SETTINGS" parcelable.
 */
public class RevealAnimationAnchor implements Parcelable {

    private final int centerX;
    private final int centerY;
    private final int width;
    private final int height;

    public RevealAnimationAnchor(int centerX, int centerY, int width, int height) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
    }

    /**
     * Reads centerX, centerY, width, height in that order; it must match writeToParcel exactly, or
     * values land in the wrong fields without any error.
     */
    protected RevealAnimationAnchor(Parcel in) {
        centerX = in.readInt();
        centerY = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray only sizes an
     * empty array for typed-array unparcelling.
     */
    public static final Creator<RevealAnimationAnchor> CREATOR = new Creator<RevealAnimationAnchor>() {
        @Override
        public RevealAnimationAnchor createFromParcel(Parcel in) {
            return new RevealAnimationAnchor(in);
        }

        @Override
        public RevealAnimationAnchor[] newArray(int size) {
            return new RevealAnimationAnchor[size];
        }
    };

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added later must be written here and read in the Parcel constructor at the
        // same position.
        dest.writeInt(centerX);
        dest.writeInt(centerY);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
