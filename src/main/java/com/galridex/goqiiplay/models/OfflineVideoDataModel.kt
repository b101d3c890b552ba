/*
 * Adds download fields to VideoDataModel and parcels them after the parent's data. The Parcel
 * constructor reads the parent first through super, then downloadId, downloadStatus and Id,
 * matching writeToParcel's order.
 */
package com.galridex.goqiiplay.models

import android.os.Parcel
import android.os.Parcelable

class OfflineVideoDataModel : VideoDataModel {
    constructor()

    /**
     * Read order must match writeToParcel exactly, or every field after a mismatch gets the wrong
     * value; a null status read back becomes "".
     */
    constructor( offlineVideoDataModel: Parcel):super(offlineVideoDataModel){
        downloadId = offlineVideoDataModel.readLong()
        downloadStatus = offlineVideoDataModel.readString()
        if (downloadStatus==null){
            downloadStatus= ""
        }
        Id= offlineVideoDataModel.readInt()

    }
    var downloadId : Long=0
    var downloadStatus :String?=""
    var Id= 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeLong(downloadId)
        parcel.writeString(downloadStatus)
        parcel.writeInt(Id)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<OfflineVideoDataModel> {
        override fun createFromParcel(parcel: Parcel): OfflineVideoDataModel {
            return OfflineVideoDataModel(parcel)
        }

        override fun newArray(size: Int): Array<OfflineVideoDataModel?> {
            return arrayOfNulls(size)
        }
    }


}
