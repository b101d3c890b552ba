/*
 * Carries the result of an eligibility check: available credit in paise, status, token and
 * redirection URL. It can cross Android component boundaries as a Parcelable. writeToParcel puts
 * the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package com.galridex.models.healthstore

import android.os.Parcel
import android.os.Parcelable

data class CheckSimplEligibilityData(
    var available_credit_in_paise: Long,
    var error_code: String?,
    var redirection_url: String?,
    var status: String?,
    var token: String?,
    var message: String?,
    var linkStatus: String?
) : Parcelable {
    /**
     * Reads one long and then six strings, matching writeToParcel field for field. Reordering
     * either side would shift every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(available_credit_in_paise)
        parcel.writeString(error_code)
        parcel.writeString(redirection_url)
        parcel.writeString(status)
        parcel.writeString(token)
        parcel.writeString(message)
        parcel.writeString(linkStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckSimplEligibilityData> {
        override fun createFromParcel(parcel: Parcel): CheckSimplEligibilityData {
            return CheckSimplEligibilityData(parcel)
        }

        override fun newArray(size: Int): Array<CheckSimplEligibilityData?> {
            return arrayOfNulls(size)
        }
    }
}
