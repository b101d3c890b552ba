/*
 * An image and a text for one bullet line, Parcelable as two strings.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

public class BulletText implements Parcelable {
    private String image;
    private String text;

    /**
     * Reads image, then text, the order writeToParcel uses. With no public constructor, instances
     * from a parcel are built through CREATOR.
     */
    private BulletText(Parcel in) {
        image = in.readString();
        text = in.readString();
    }

    public static final Creator<BulletText> CREATOR = new Creator<BulletText>() {
        @Override
        public BulletText createFromParcel(Parcel in) {
            return new BulletText(in);
        }

        @Override
        public BulletText[] newArray(int size) {
            return new BulletText[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }
}
