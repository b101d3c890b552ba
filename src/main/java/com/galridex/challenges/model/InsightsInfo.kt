/*
 * Carries an insight's text and optional OnTap action, readable by Gson through the serialized
 * names and passable between Android components as a Parcelable. The Parcel constructor reads the
 * fields in the same order writeToParcel writes them, text then onTap, and CREATOR rebuilds
 * instances from a Parcel.
 */
package com.galridex.challenges.model

import android.os.Parcel
import android.os.Parcelable
import com.galridex.models.healthstore.OnTap
import com.google.gson.annotations.SerializedName

data class InsightsInfo(
    @SerializedName("text") val text: String = "",
    @SerializedName("onTap") val onTap: OnTap?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readParcelable(OnTap::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeParcelable(onTap, flags)
    }
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InsightsInfo> {
        override fun createFromParcel(parcel: Parcel): InsightsInfo {
            return InsightsInfo(parcel)
        }

        override fun newArray(size: Int): Array<InsightsInfo?> {
            return arrayOfNulls(size)
        }
    }
}
