/*
 * Holds a quiz tab reply with a numeric code, a category and an optional Data payload. Gson parses
 * it from JSON, and it is passed between components as a Parcel restored through CREATOR.
 */
package com.galridex.models.healthstore

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class QuizTabResponse(@SerializedName("code")
                          val code: Int = 0,
                          @SerializedName("category")
                          val category: String = "",
                          @SerializedName("data")
                          val data:Data? = null) : Parcelable {
    /**
     * Reads code, category and data in the order writeToParcel wrote them. Changing either side
     * alone misaligns every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readParcelable(Data::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(category)
        // The nested Data is flattened by its own writeToParcel.
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuizTabResponse> {
        override fun createFromParcel(parcel: Parcel): QuizTabResponse {
            return QuizTabResponse(parcel)
        }

        override fun newArray(size: Int): Array<QuizTabResponse?> {
            return arrayOfNulls(size)
        }
    }

}
