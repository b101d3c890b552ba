/*
 * Carries an optional OnTap, exposed to Gson under "onTap" and made Parcelable so it can pass
 * through Android parcels; writing and reading must handle the same single field.
 */
package com.galridex.chat.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.galridex.models.healthstore.OnTap

data class ChatDataSendingModel (
        @Expose
        @SerializedName("onTap")
        var onTap: OnTap? = null) : Parcelable {
    /**
     * Restores onTap using OnTap's class loader; a null written by writeParcelable reads back as
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(OnTap::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(onTap, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatDataSendingModel> {
        override fun createFromParcel(parcel: Parcel): ChatDataSendingModel {
            return ChatDataSendingModel(parcel)
        }

        override fun newArray(size: Int): Array<ChatDataSendingModel?> {
            return arrayOfNulls(size)
        }
    }
}
