/*
 * Describes one user's story entry and parcels it for passing between Android components. The
 * entry records who posted it, when it was last updated, whether that user is a friend, its type
 * and whether all items are read. The Parcel constructor and writeToParcel follow the same order
 * after the superclass part, with the two booleans stored as single bytes.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

public class StoriesBuilderModel extends AbstractFoodStoreCardModel {

    private String last_updated;

    private String userImage;

    private String userName;

    private boolean isFriend;

    /**
     * With Gson, the JSON key "type" fills this field rather than a key named storiesType.
     */
    @Expose
    @SerializedName("type")
    private String storiesType;

    private String userId;

    private boolean readAll;

    /**
     * Order is last_updated, userImage, userName, the isFriend byte, storiesType, userId, then the
     * readAll byte. Any change must be made the same way in writeToParcel, or later values shift.
     */
    public StoriesBuilderModel(Parcel in) {
        super(in);
        last_updated = in.readString();
        userImage = in.readString();
        userName = in.readString();
        isFriend = in.readByte() != 0;
        storiesType = in.readString();
        userId = in.readString();
        readAll = in.readByte() != 0;
    }

    /**
     * Lets an instance be created without a parcel; every field starts as null or false.
     */
    public StoriesBuilderModel() {

    }

    public static final Parcelable.Creator<StoriesBuilderModel> CREATOR = new Parcelable.Creator<StoriesBuilderModel>() {
        @Override
        public StoriesBuilderModel createFromParcel(Parcel in) {
            return new StoriesBuilderModel(in);
        }

        @Override
        public StoriesBuilderModel[] newArray(int size) {
            return new StoriesBuilderModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(last_updated);
        parcel.writeString(userImage);
        parcel.writeString(userName);
        // Booleans go out as 1 or 0, and the constructor treats any nonzero byte as true.
        parcel.writeByte((byte) (isFriend ? 1 : 0));
        parcel.writeString(storiesType);
        parcel.writeString(userId);
        parcel.writeByte((byte) (readAll ? 1 : 0));
    }

    public String getLast_updated() {
        return last_updated;
    }

    public void setLast_updated(String last_updated) {
        this.last_updated = last_updated;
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

    public boolean isFriend() {
        return isFriend;
    }

    /**
     * The setter name drops the is prefix, but it writes the same isFriend field that isFriend()
     * returns.
     */
    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public String getStoriesType() {
        return storiesType;
    }

    public void setStoriesType(String storiesType) {
        this.storiesType = storiesType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isReadAll() {
        return readAll;
    }

    public void setReadAll(boolean readAll) {
        this.readAll = readAll;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
