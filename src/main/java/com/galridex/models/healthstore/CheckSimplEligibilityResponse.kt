/*
 * Pairs an integer code with an optional eligibility payload and makes the pair Parcelable. The
 * code is written first and the nested payload second, and the constructor reads them back in the
 * same order.
 */
package com.galridex.models.healthstore

import android.os.Parcel
import android.os.Parcelable

data class CheckSimplEligibilityResponse(
    var code: Int,
    var data: CheckSimplEligibilityData?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(CheckSimplEligibilityData::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckSimplEligibilityResponse> {
        override fun createFromParcel(parcel: Parcel): CheckSimplEligibilityResponse {
            return CheckSimplEligibilityResponse(parcel)
        }

        override fun newArray(size: Int): Array<CheckSimplEligibilityResponse?> {
            return arrayOfNulls(size)
        }
    }
}
