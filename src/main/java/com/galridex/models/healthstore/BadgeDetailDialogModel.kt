/*
 * Carries the content of a badge detail dialog as an immutable Parcelable data class: images,
 * texts, a sharing link and three display flags. writeToParcel and the Parcel constructor keep one
 * order: five strings, then three flags as bytes, then the badge image.
 */
package com.galridex.models.healthstore

import android.os.Parcel
import android.os.Parcelable

data class BadgeDetailDialogModel(
    val imageUrl: String,
    val title: String,
    val message: String,
    val sharingText: String,
    val sharingLink: String,
    val isAchieved: Boolean,
    val showPopup: Boolean,
    val showBrandLogo: Boolean,
    val badgeImage: String
) : Parcelable {
    /**
     * Each readString().toString() turns a null into the text "null", so every String property is
     * non-null. Any byte other than 0 reads as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString().toString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(sharingText)
        parcel.writeString(sharingLink)
        // Booleans are stored as one byte each, 1 for true and 0 for false.
        parcel.writeByte(if (isAchieved) 1 else 0)
        parcel.writeByte(if (showPopup) 1 else 0)
        parcel.writeByte(if (showBrandLogo) 1 else 0)
        parcel.writeString(badgeImage)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BadgeDetailDialogModel> {
        override fun createFromParcel(parcel: Parcel): BadgeDetailDialogModel {
            return BadgeDetailDialogModel(parcel)
        }

        override fun newArray(size: Int): Array<BadgeDetailDialogModel?> {
            return arrayOfNulls(size)
        }
    }
}
