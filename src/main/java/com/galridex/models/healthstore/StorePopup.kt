/*
 * Describes a store popup with an optional image, title and subtitle and up to two
 * StorePopupAction buttons. It flattens all of these to a Parcel, and CREATOR restores them
 * through the Parcel constructor.
 */
package com.galridex.models.healthstore

import android.os.Parcel
import android.os.Parcelable

data class StorePopup(
    val dismissible: Boolean,
    val image: String?,
    val title: String?,
    val subTitle: String?,
    val action1: StorePopupAction?,
    val action2: StorePopupAction?
) : Parcelable {
    /**
     * Unlike the quiz models, this constructor reads strings as nullable, so a missing value stays
     * null. The fields come back in the order they were written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(StorePopupAction::class.java.classLoader),
        parcel.readParcelable(StorePopupAction::class.java.classLoader),
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // dismissible is stored as a byte, 1 or 0, and the constructor reads any nonzero byte as
        // true.
        parcel.writeByte(if (dismissible) 1 else 0)
        parcel.writeString(image)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeParcelable(action1, flags)
        parcel.writeParcelable(action2, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StorePopup> {
        override fun createFromParcel(parcel: Parcel): StorePopup {
            return StorePopup(parcel)
        }

        override fun newArray(size: Int): Array<StorePopup?> {
            return arrayOfNulls(size)
        }
    }
}
