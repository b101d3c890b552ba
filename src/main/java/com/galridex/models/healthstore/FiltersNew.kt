/*
 * Describes one filter group: its type, header, label, sort and discount values, plus a list of
 * FilterValueArray options. Gson parses it from JSON, and it travels between components as a
 * Parcelable. writeToParcel and the parcel constructor must keep the same seven-field order, and
 * the option list is nested through FilterValueArray's own parcel code.
 */
package com.galridex.models.healthstore

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class FiltersNew(
        @SerializedName("filterType")
        var filterType: String ? = null,
        @SerializedName("filterTypeApiValue")
        var filterTypeApiValue: String ? = null,
        @SerializedName("filterHeader")
        var filterHeader: String ? = null,
        @SerializedName("filterLabel")
        var filterLabel: String ? = null,
        @SerializedName("filterValueArray")
        var filterValueArray: ArrayList<FilterValueArray> = ArrayList(),
        @SerializedName("selectedSortValue")
        var selectedSortValue: String? = null,
        @SerializedName("filterDiscountType")
        val filterDiscountType: String ? = null) : Parcelable {

    /**
     * createTypedArrayList rebuilds the options with FilterValueArray's CREATOR. The !! throws if
     * the parcel holds a null list, which writeTypedList of this non-null field does not write.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(FilterValueArray)!!,
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filterType)
        parcel.writeString(filterTypeApiValue)
        parcel.writeString(filterHeader)
        parcel.writeString(filterLabel)
        parcel.writeTypedList(filterValueArray)
        parcel.writeString(selectedSortValue)
        parcel.writeString(filterDiscountType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FiltersNew> {
        override fun createFromParcel(parcel: Parcel): FiltersNew {
            return FiltersNew(parcel)
        }

        override fun newArray(size: Int): Array<FiltersNew?> {
            return arrayOfNulls(size)
        }
    }

}
