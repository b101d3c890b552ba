/*
 * Holds a URL, an id, a list position, a success flag and a server timestamp, and packs them into
 * a Parcel so the value can pass between Android components.
 */
package com.galridex.social.models

import android.os.Parcel
import android.os.Parcelable

data class ChatDataUploadResult(
    var url: String = "",
    var id: Long = 0L,
    var pos: Int = -1,
    var result: Boolean = false,
    var serverTimestamp: Long = 0L
) :
    Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; the flag comes back true
     * for any nonzero byte.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeLong(id)
        parcel.writeInt(pos)
        // The flag is stored as one byte, 1 for true and 0 for false.
        parcel.writeByte(if (result) 1 else 0)
        parcel.writeLong(serverTimestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatDataUploadResult> {
        override fun createFromParcel(parcel: Parcel): ChatDataUploadResult {
            return ChatDataUploadResult(parcel)
        }

        override fun newArray(size: Int): Array<ChatDataUploadResult?> {
            return arrayOfNulls(size)
        }
    }
}
