/*
 * Holds a user-type entry's display fields and tap action and moves them across Android Parcels;
 * the Parcel constructor reads the values in the same order that writeToParcel writes them.
 */
package com.galridex.models

import android.os.Parcel
import android.os.Parcelable
import com.galridex.models.healthstore.OnTap

data class UserType(
    var image: String? = null,
    var description: String? = null,
    var text: String? = null,
    var type: String? = null,
    var showAutoRenewal: String? = null,
    var onTap: OnTap? = null
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly, five strings and then the OnTap, or values
     * land in the wrong properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(OnTap::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(image)
        dest.writeString(description)
        dest.writeString(text)
        dest.writeString(type)
        dest.writeString(showAutoRenewal)
        dest.writeParcelable(onTap, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR so the Android framework finds it when rebuilding a
     * UserType from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UserType> {
        override fun createFromParcel(parcel: Parcel): UserType {
            return UserType(parcel)
        }

        override fun newArray(size: Int): Array<UserType?> {
            return arrayOfNulls(size)
        }
    }
}
