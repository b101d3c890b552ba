/*
 * Describes a coach plan mapped from JSON by Gson through the SerializedName keys, with defaults
 * for every property except onTap, and makes it Parcelable. writeToParcel writes an int, five
 * strings, four booleans as bytes and then the nested OnTap. The Parcel constructor reads the same
 * sequence back, so both sides must change together.
 */
package com.galridex.models.healthstore

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CoachPlanInfo(
    @SerializedName("coachId") val coachId: Int = 0,
    @SerializedName("coachImage") val coachImage: String = "",
    @SerializedName("coachName") val coachName: String = "",
    @SerializedName("coachStatus") val coachStatus:String = "",
    @SerializedName("expertImage") val expertImage: String = "",
    @SerializedName("expertName") val expertName: String = "",
    @SerializedName("coachCallAvailable") val coachCallAvailable: Boolean = false,
    @SerializedName("doctorCallAvailable") val doctorCallAvailable: Boolean = false,
    @SerializedName("inputAvailable") val inputAvailable: Boolean = false,
    @SerializedName("insightsAvailable") val insightsAvailable: Boolean=false,
    @SerializedName("onTap") val onTap: OnTap?
) : Parcelable {
    /**
     * readString returns a nullable value, so toString converts it to the non-null String these
     * properties declare.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readParcelable(OnTap::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(coachId)
        parcel.writeString(coachImage)
        parcel.writeString(coachName)
        parcel.writeString(coachStatus)
        parcel.writeString(expertImage)
        parcel.writeString(expertName)
        parcel.writeByte(if (coachCallAvailable) 1 else 0)
        parcel.writeByte(if (doctorCallAvailable) 1 else 0)
        parcel.writeByte(if (inputAvailable) 1 else 0)
        parcel.writeByte(if (insightsAvailable) 1 else 0)
        // OnTap is written with its class name so readParcelable can rebuild it with OnTap's class
        // loader, and a null onTap reads back as null.
        parcel.writeParcelable(onTap, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CoachPlanInfo> {
        override fun createFromParcel(parcel: Parcel): CoachPlanInfo {
            return CoachPlanInfo(parcel)
        }

        override fun newArray(size: Int): Array<CoachPlanInfo?> {
            return arrayOfNulls(size)
        }
    }
}
