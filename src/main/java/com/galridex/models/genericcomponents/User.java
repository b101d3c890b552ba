/*
 * A user entry made of a category, a tap action, an image and a name. It can be changed through
 * setters and is Parcelable. Its public no-argument constructor lets code build one and fill it
 * with setters before passing it on.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;
import com.galridex.models.healthstore.OnTap;

public class User implements Parcelable {
    private String itemCategory;
    private OnTap onTap;
    private String userImage;
    private String userName;

    public User() {
    }

    /**
     * Must read in the order writeToParcel writes: itemCategory, onTap, userImage, userName. onTap
     * is loaded with OnTap's class loader so readParcelable can find the concrete class named in
     * the parcel.
     */
    private User(Parcel in) {
        itemCategory = in.readString();
        onTap = in.readParcelable(OnTap.class.getClassLoader());
        userImage = in.readString();
        userName = in.readString();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemCategory);
        // writeParcelable stores the class name ahead of the contents. A null onTap is written as
        // null and read back as null.
        dest.writeParcelable(onTap, flags);
        dest.writeString(userImage);
        dest.writeString(userName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getItemCategory() {
        return itemCategory;
    }

    public void setItemCategory(String itemCategory) {
        this.itemCategory = itemCategory;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
