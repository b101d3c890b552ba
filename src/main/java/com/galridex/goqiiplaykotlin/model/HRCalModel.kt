package com.galridex.goqiiplaykotlin.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One heart-rate reading of a workout: when it was taken, the beats per minute, its place in the
 * list and the time label shown on the graph. Passed in bundles as a Parcelable.
 */
class HRCalModel() : Parcelable {

    @Expose
    @SerializedName("timestamp")
    var timestamp: Long = 0

    @Expose
    @SerializedName("hrPoint")
    var hrPoint: Int = 0

    @Expose
    @SerializedName("index")
    var index: Int = 0

    @Expose
    @SerializedName("time")
    var time: String? = null

    /**
     * Reads fields in the order writeToParcel writes them; any change must be made to both.
     */
    constructor(parcel: Parcel) : this() {
        timestamp = parcel.readLong()
        hrPoint = parcel.readInt()
        index = parcel.readInt()
        time = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(timestamp)
        parcel.writeInt(hrPoint)
        parcel.writeInt(index)
        parcel.writeString(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HRCalModel> {
        override fun createFromParcel(parcel: Parcel): HRCalModel {
            return HRCalModel(parcel)
        }

        override fun newArray(size: Int): Array<HRCalModel?> {
            return arrayOfNulls(size)
        }
    }
}
