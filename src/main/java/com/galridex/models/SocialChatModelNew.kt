/*
 * Holds one chat message that Gson reads from JSON and that Android can pass between components as
 * a Parcelable. Properties with @SerializedName map to those JSON keys, and the others use their
 * own property names. The parcel constructor must read fields in exactly the order writeToParcel
 * writes them, because CREATOR rebuilds each message through that constructor.
 */
package com.galridex.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.galridex.chat.models.ReferenceMessage

/**
 * Every property has a default, which makes the no-argument this() that the parcel constructor
 * starts from possible.
 */
data class SocialChatModelNew(
    @SerializedName("message")
    var message: String = "",
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("isDelivered")
    var isDelivered: Boolean = false,
    @SerializedName("senderId")
    var senderId: String = "",
    @SerializedName("topic")
    var topic: String? = "",
    @SerializedName("type")
    var type: String = "",
    @SerializedName("image")
    var image: String? = "",
    @SerializedName("img")
    var img: String? = "",
    @SerializedName("isLiked")
    var isLiked: Boolean = false,
    var firstName : String? = null,
    var senderName: String? = null,
    var status: String? = null,
    var serverId : Long = 0L,
    var receiverId: String? = null,
    var localImg : String? = null,
    var isFromServer: Boolean = false,
    var referenceMessage: ReferenceMessage? = null,
    var clipData: String? = null,
    var reactions: ArrayList<Reactions>? = null,
    var userAction: String? = "",
    var actionIdentifier: String? = ""
): Parcelable {
    /**
     * Starts from all defaults and then overwrites each field in write order, so one shifted or
     * missing read would misassign every later value.
     */
    constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        id = parcel.readLong()
        // Booleans travel as one byte, 1 for true and 0 for false, so any nonzero byte reads back
        // as true.
        isDelivered = parcel.readByte() != 0.toByte()
        senderId = parcel.readString()
        topic = parcel.readString()
        type = parcel.readString()
        image = parcel.readString()
        img = parcel.readString()
        isLiked = parcel.readByte() != 0.toByte()
        firstName = parcel.readString()
        senderName = parcel.readString()
        status = parcel.readString()
        serverId = parcel.readLong()
        receiverId = parcel.readString()
        localImg = parcel.readString()
        isFromServer = parcel.readByte() != 0.toByte()
        // The ReferenceMessage class loader is passed so the nested Parcelable can be found when
        // it is rebuilt.
        referenceMessage = parcel.readParcelable(ReferenceMessage::class.java.classLoader)
        clipData = parcel.readString()
        // reactions are not written to the parcel, so they stay null here
        userAction = parcel.readString()
        actionIdentifier = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeLong(id)
        parcel.writeByte(if (isDelivered) 1 else 0)
        parcel.writeString(senderId)
        parcel.writeString(topic)
        parcel.writeString(type)
        parcel.writeString(image)
        parcel.writeString(img)
        parcel.writeByte(if (isLiked) 1 else 0)
        parcel.writeString(firstName)
        parcel.writeString(senderName)
        parcel.writeString(status)
        parcel.writeLong(serverId)
        parcel.writeString(receiverId)
        parcel.writeString(localImg)
        parcel.writeByte(if (isFromServer) 1 else 0)
        // A null referenceMessage is written as null and reads back as null.
        parcel.writeParcelable(referenceMessage, flags)
        parcel.writeString(clipData)
        // reactions is skipped between clipData and userAction, matching the read side.
        parcel.writeString(userAction)
        parcel.writeString(actionIdentifier)
    }

    /**
     * 0 means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator for a Parcelable through the static field named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<com.galridex.models.SocialChatModelNew> {
        override fun createFromParcel(parcel: Parcel): com.galridex.models.SocialChatModelNew {
            return com.galridex.models.SocialChatModelNew(parcel)
        }

        /**
         * The framework fills these null slots itself.
         */
        override fun newArray(size: Int): Array<com.galridex.models.SocialChatModelNew?> {
            return arrayOfNulls(size)
        }
    }

}
