/*
 * Carries the quoted message in two ways: Gson reads and writes its fields by their
 * @SerializedName keys, and the Parcelable methods pass it between components. A Parcel holds no
 * field names, so the protected constructor and writeToParcel must keep one order: text, image,
 * userName, userImage, messageType, audioLocalUrl, then onTap. A new field needs a line in both
 * places, at the same position. The setters check nothing, so any field may be null.
 */
package com.galridex.chat.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.OnTap;

/**
 * The message a chat reply quotes: its text or image, who wrote it, and the tap that opens it.
 */
public class ReferenceMessage implements Parcelable {

    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("userName")
    private String userName;
    @Expose
    @SerializedName("userImage")
    private String userImage;
    @Expose
    @SerializedName("messageType")
    private String messageType;
    @Expose
    @SerializedName("audioLocalUrl")
    private String audioLocalUrl;
    /**
     * This key is spelled "OnTap" with a capital letter, unlike the others, and Gson matches it
     * exactly as written.
     */
    @Expose
    @SerializedName("OnTap")
    private OnTap onTap;

    /**
     * Gson and callers that use the setters build instances through this constructor; every field
     * starts out null.
     */
    public ReferenceMessage() {
    }

    protected ReferenceMessage(Parcel in) {
        text = in.readString();
        image = in.readString();
        userName = in.readString();
        userImage = in.readString();
        messageType = in.readString();
        audioLocalUrl = in.readString();
        // OnTap's class loader is needed to rebuild the nested parcelable, and a null that
        // writeToParcel wrote reads back as null.
        onTap = in.readParcelable(OnTap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(image);
        dest.writeString(userName);
        dest.writeString(userImage);
        dest.writeString(messageType);
        dest.writeString(audioLocalUrl);
        dest.writeParcelable(onTap, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReferenceMessage> CREATOR = new Creator<ReferenceMessage>() {
        @Override
        public ReferenceMessage createFromParcel(Parcel in) {
            return new ReferenceMessage(in);
        }

        @Override
        public ReferenceMessage[] newArray(int size) {
            return new ReferenceMessage[size];
        }
    };

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getAudioLocalUrl() {
        return audioLocalUrl;
    }

    public void setAudioLocalUrl(String audioLocalUrl) {
        this.audioLocalUrl = audioLocalUrl;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }
}
