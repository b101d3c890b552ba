package com.galridex.chat.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.galridex.models.healthstore.OnTap

/**
 * The message a chat reply quotes: its text or image, who wrote it, and the tap that opens it.
 */
data class ReferenceMessage(
        @Expose
        @SerializedName("text")
        var text: String? = null,
        @Expose
        @SerializedName("image")
        var image: String? = null,
        @Expose
        @SerializedName("userName")
        var userName: String? = null,
        @Expose
        @SerializedName("userImage")
        var userImage: String? = null,
        @Expose
        @SerializedName("messageType")
        var messageType: String? = null,
        @Expose
        @SerializedName("audioLocalUrl")
        var audioLocalUrl: String? = null,
        @Expose
        @SerializedName("OnTap")
        var onTap: OnTap? = null) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(OnTap::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(image)
        parcel.writeString(userName)
        parcel.writeString(userImage)
        parcel.writeString(messageType)
        parcel.writeString(audioLocalUrl)
        parcel.writeParcelable(onTap, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReferenceMessage> {
        override fun createFromParcel(parcel: Parcel): ReferenceMessage {
            return ReferenceMessage(parcel)
        }

        override fun newArray(size: Int): Array<ReferenceMessage?> {
            return arrayOfNulls(size)
        }
    }
}
