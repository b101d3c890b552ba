/*
 * Holds one quiz answer, as read from JSON by Gson, and lets it pass between Android components as
 * a Parcelable. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, and CREATOR rebuilds instances from that stream. Any field added to one side must go in at
 * the same position on the other.
 */
package com.galridex.goqiiplay.quiz.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Answer() : Parcelable {

    @Expose
    @SerializedName("a_nd")
    var ansId : Int = 0

    @Expose
    @SerializedName("a_n")
    var ansNo : Int = 0

    @Expose
    @SerializedName("q")
    var question: String? = null

    @Expose
    @SerializedName("ans")
    var answer : Int ?= null

    @Expose
    @SerializedName("trivia")
    var trivia : String ?= null

    @Expose
    @SerializedName("results")
    var result : List<Result> ?= null

    @Expose
    @SerializedName("pts")
    var points: Int? = null

    var fromHistory:Boolean ?= false

    constructor(parcel: Parcel) : this() {
        ansId = parcel.readInt()
        ansNo = parcel.readInt()
        question = parcel.readString()
        // readValue gives null back when writeValue stored null, and as? Int turns any non-Int
        // value into null as well.
        answer = parcel.readValue(Int::class.java.classLoader) as? Int
        points = parcel.readValue(Int::class.java.classLoader) as? Int
        trivia = parcel.readString()
        result = parcel.createTypedArrayList(Result)
        fromHistory = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ansId)
        parcel.writeInt(ansNo)
        parcel.writeString(question)
        parcel.writeValue(answer)
        parcel.writeValue(points)
        parcel.writeString(trivia)
        parcel.writeTypedList(result)
        parcel.writeValue(fromHistory)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Answer> {
        override fun createFromParcel(parcel: Parcel): Answer {
            return Answer(parcel)
        }

        override fun newArray(size: Int): Array<Answer?> {
            return arrayOfNulls(size)
        }
    }
}
