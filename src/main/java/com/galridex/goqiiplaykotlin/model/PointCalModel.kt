package com.galridex.goqiiplaykotlin.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One workout point reading: when it was taken, the points scored, its place in the list and the
 * time label shown on the graph. Read from the feed's point JSON and passed in bundles as a
 * Parcelable.
 */
class PointCalModel() : Parcelable {

    @Expose
    @SerializedName("timestamp")
    var timestamp: Long = 0

    @Expose
    @SerializedName("point")
    var point: Int = 0

    @Expose
    @SerializedName("index")
    var index: Int = 0

    @Expose
    @SerializedName("time")
    var time: String? = null

    constructor(timestamp: Long, point: Int, index: Int, time: String?) : this() {
        this.timestamp = timestamp
        this.point = point
        this.index = index
        this.time = time
    }

    /**
     * Reads fields in the order writeToParcel writes them; any change must be made to both.
     */
    constructor(parcel: Parcel) : this() {
        timestamp = parcel.readLong()
        point = parcel.readInt()
        index = parcel.readInt()
        time = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(timestamp)
        parcel.writeInt(point)
        parcel.writeInt(index)
        parcel.writeString(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PointCalModel> {
        override fun createFromParcel(parcel: Parcel): PointCalModel {
            return PointCalModel(parcel)
        }

        override fun newArray(size: Int): Array<PointCalModel?> {
            return arrayOfNulls(size)
        }
    }
}
