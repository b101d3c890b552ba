/*
 * Pairs a button label with an optional OnTap and parcels both, in the same order the Parcel
 * constructor reads them back. StorePopup holds two of these.
 */
package com.galridex.models.healthstore

import android.os.Parcel
import android.os.Parcelable

data class StorePopupAction(val buttonText: String?, val onTap: OnTap?) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readParcelable(OnTap::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buttonText)
        // A null onTap is written through as null by writeParcelable.
        parcel.writeParcelable(onTap, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StorePopupAction> {
        override fun createFromParcel(parcel: Parcel): StorePopupAction {
            return StorePopupAction(parcel)
        }

        override fun newArray(size: Int): Array<StorePopupAction?> {
            return arrayOfNulls(size)
        }
    }
}
