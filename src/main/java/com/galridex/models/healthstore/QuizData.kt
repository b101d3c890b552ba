/*
 * Holds one quiz entry that Gson fills from the JSON keys named in each SerializedName, and
 * flattens it to a Parcel so it can pass between Android components. writeToParcel and the Parcel
 * constructor must keep the same field order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.galridex.models.healthstore

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class QuizData(@SerializedName("title")
                     val title:String = "",
                     @SerializedName("pointsEarned_display")
                     val pointsEarned_display:String = "",
                     @SerializedName("onTap")
                     val onTap: OnTap? = null,
                     @SerializedName("FUI")
                     val fUI: String = "",
                     @SerializedName("FUA")
                     val fUA: String = "") : Parcelable {
    /**
     * Reads the fields back in the order writeToParcel wrote them. A null string read comes back
     * as the text "null" because of toString().
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readParcelable(OnTap::class.java.classLoader),
        parcel.readString().toString(),
        parcel.readString().toString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(pointsEarned_display)
        // A null onTap is written as null, and readParcelable returns null for it.
        parcel.writeParcelable(onTap, flags)
        parcel.writeString(fUI)
        parcel.writeString(fUA)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuizData> {
        override fun createFromParcel(parcel: Parcel): QuizData {
            return QuizData(parcel)
        }

        override fun newArray(size: Int): Array<QuizData?> {
            return arrayOfNulls(size)
        }
    }


}
