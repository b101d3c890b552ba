/*
 * Holds the details of one downloadable video as a card model that can be passed through an
 * Android Parcel. The Parcel constructor and writeToParcel must handle the parent's fields first
 * and then the five strings in one fixed order. CREATOR rebuilds instances from that stream.
 */
package com.galridex.models.genericcomponents

import android.os.Parcel
import android.os.Parcelable
import com.galridex.models.healthstore.AbstractFoodStoreCardModel

open class DownloadVideoModel : AbstractFoodStoreCardModel {
    var videoId: String = ""
    var videoUrl: String = ""
    var videoSize: String = ""
    var videoResolution: String = ""
    var name: String = ""

    constructor()

    /**
     * Reads the parent's fields, then the five strings, in the same order writeToParcel writes
     * them; a null string becomes empty, so every field stays non-null.
     */
    constructor(parcel: Parcel) : super(parcel) {
        videoId = parcel.readString() ?: ""
        videoUrl = parcel.readString() ?: ""
        videoSize = parcel.readString() ?: ""
        videoResolution = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
    }

    /**
     * Parent fields go first because the Parcel constructor calls super(parcel) before its own
     * reads. Reordering these writes would shift every field that is read back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(videoId)
        parcel.writeString(videoUrl)
        parcel.writeString(videoSize)
        parcel.writeString(videoResolution)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DownloadVideoModel> {
        override fun createFromParcel(parcel: Parcel): DownloadVideoModel {
            return DownloadVideoModel(parcel)
        }

        override fun newArray(size: Int): Array<DownloadVideoModel?> {
            return arrayOfNulls(size)
        }
    }
}
