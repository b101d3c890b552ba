/*
 * Gson fills option and breakDown through the no-argument constructor. The parcel constructor and
 * writeToParcel carry the same two fields between components.
 */
package com.galridex.goqiiplay.quiz.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One option of an answered question: its text and the share of players who picked it.
 */
class Result() : Parcelable {

    @Expose
    @SerializedName("option")
    var option: String? = null

    @Expose
    @SerializedName("breakDown")
    var breakDown: Int = 0

    /**
     * Reads option then breakDown, matching writeToParcel's order; changing either side alone
     * misreads both fields.
     */
    constructor(parcel: Parcel) : this() {
        option = parcel.readString()
        breakDown = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(option)
        parcel.writeInt(breakDown)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the platform finds it as the class's static CREATOR field when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<Result> {
        override fun createFromParcel(parcel: Parcel): Result {
            return Result(parcel)
        }

        override fun newArray(size: Int): Array<Result?> {
            return arrayOfNulls(size)
        }
    }
}
