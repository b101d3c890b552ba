/*
 * Parcelable holder for a button's title, background color and optional tap action, filled by Gson
 * through the SerializedName keys and passed between Android components in a Parcel. The parcel
 * constructor reads the fields in the same order that writeToParcel writes them (title, color,
 * onTap), so the two must change together.
 */
package com.galridex.family.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.galridex.models.healthstore.OnTap

data class ButtonData(@SerializedName("buttonTitle") val buttonTitle: String = "",
                      @SerializedName("buttonBackgroundColor") val buttonBackgroundColor: String = "",
                      @SerializedName("onTap") val onTap: OnTap? = null): Parcelable{

    /**
     * The string templates keep both fields non-null; a null read from the parcel becomes the text
     * null, not the empty default.
     */
    constructor(parcel: Parcel): this(
            "${parcel.readString()}",
            "${parcel.readString()}",
            parcel.readParcelable(   OnTap::class.java.classLoader)
    ){}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buttonTitle)
        parcel.writeString(buttonBackgroundColor)
        parcel.writeParcelable(onTap,flags)
    }

    override fun describeContents(): Int {
        return 0
    }
    /**
     * Android looks up this companion as the CREATOR field to rebuild ButtonData instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ButtonData> {
        override fun createFromParcel(parcel: Parcel): ButtonData {
            return ButtonData(parcel)
        }

        override fun newArray(size: Int): Array<ButtonData?> {
            return arrayOfNulls(size)
        }
    }
}
