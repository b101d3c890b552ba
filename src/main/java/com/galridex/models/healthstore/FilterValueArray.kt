/*
 * Holds one selectable filter option, with display text and API value mapped from JSON by Gson. It
 * is Parcelable so it can be passed inside a parcel, and reading and writing must use the same
 * field order.
 */
package com.galridex.models.healthstore

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FilterValueArray(
        @SerializedName("show")
        var show: String ? = null,
        @SerializedName("apiValue")
        var apiValue: String ? = null,
        var selectedValue: String? = null,
        var isSelected: Boolean = false): Parcelable {

    /**
     * Reads fields in the exact order writeToParcel writes them, and any nonzero byte becomes
     * true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(show)
        parcel.writeString(apiValue)
        parcel.writeString(selectedValue)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FilterValueArray> {
        override fun createFromParcel(parcel: Parcel): FilterValueArray {
            return FilterValueArray(parcel)
        }

        override fun newArray(size: Int): Array<FilterValueArray?> {
            return arrayOfNulls(size)
        }
    }

}
