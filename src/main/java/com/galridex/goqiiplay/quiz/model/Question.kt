/*
 * Holds one quiz question with its options, hint list and points, filled by Gson and passed
 * between Android components as a Parcelable. writeToParcel and the parcel constructor must agree
 * on field order: qtnNo, qtnId, question, points, fromHistory.
 */
package com.galridex.goqiiplay.quiz.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Question() : Parcelable {

    @Expose
    @SerializedName("q_nd")
    var qtnId: Int = 0

    @Expose
    @SerializedName("q_n")
    var qtnNo: Int = 0

    @Expose
    @SerializedName("q")
    var question: String? = null

    @Expose
    @SerializedName("opts")
    val options: List<String>? = null

    @Expose
    @SerializedName("hint")
    val hint: List<Int>? = null

    @Expose
    @SerializedName("pts")
    var points: Int? = null


    var fromHistory:Boolean ?= false

    /**
     * options and hint are not in the parcel, so a Question rebuilt here has both null even if the
     * one that was sent had them.
     */
    constructor(parcel: Parcel) : this() {
        qtnNo = parcel.readInt()
        qtnId = parcel.readInt()
        question = parcel.readString()
        points = parcel.readValue(Int::class.java.classLoader) as? Int
        fromHistory = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(qtnNo)
        parcel.writeInt(qtnId)
        parcel.writeString(question)
        parcel.writeValue(points)
        parcel.writeValue(fromHistory)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Question> {
        override fun createFromParcel(parcel: Parcel): Question {
            return Question(parcel)
        }

        override fun newArray(size: Int): Array<Question?> {
            return arrayOfNulls(size)
        }
    }
}
