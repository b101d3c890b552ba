/*
 * Carries an invite code with its label, sharing image and sharing text as a Parcelable card
 * model. All four fields are nullable. They are written and read as strings right after the
 * parent's fields, in the same order in both directions.
 */
package com.galridex.models.genericcomponents

import android.os.Parcel
import android.os.Parcelable
import com.galridex.models.healthstore.AbstractFoodStoreCardModel

class ShareInviteCode : AbstractFoodStoreCardModel {

    var inviteLabel: String? = null
    var inviteCode: String? = null
    var sharingImage: String? = null
    var inviteSharingText: String? = null

    constructor()

    /**
     * A null written by writeToParcel reads back as null here, so the fields keep their
     * nullability across the Parcel.
     */
    constructor(parcel: Parcel) : super(parcel) {
        inviteLabel = parcel.readString()
        inviteCode = parcel.readString()
        sharingImage = parcel.readString()
        inviteSharingText = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(inviteLabel)
        parcel.writeString(inviteCode)
        parcel.writeString(sharingImage)
        parcel.writeString(inviteSharingText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShareInviteCode> {
        override fun createFromParcel(parcel: Parcel): ShareInviteCode {
            return ShareInviteCode(parcel)
        }

        override fun newArray(size: Int): Array<ShareInviteCode?> {
            return arrayOfNulls(size)
        }
    }
}
