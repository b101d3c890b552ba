/*
 * Parcelable holder for a named workout entry and its duration in whole numbers, written as name
 * then duration and read back in that same order.
 */
package com.galridex.goqiiplay.models

import android.os.Parcel
import android.os.Parcelable

class WorkOutScheduleModel() : Parcelable {
    var name: String = ""
    var duration: Int = 0


    constructor(parcelModel: Parcel) : this() {
        // A null string from the parcel becomes an empty name, so name is never null.
        name = parcelModel.readString() ?: ""
        duration = parcelModel.readInt()

    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(duration)


    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<WorkOutScheduleModel> {
        override fun createFromParcel(parcel: Parcel): WorkOutScheduleModel {
            return WorkOutScheduleModel(parcel)
        }

        override fun newArray(size: Int): Array<WorkOutScheduleModel?> {
            return arrayOfNulls(size)
        }
    }


}
