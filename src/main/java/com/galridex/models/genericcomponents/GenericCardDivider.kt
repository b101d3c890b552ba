/*
 * Describes a divider card by its size, line color and vertical and horizontal padding, with a
 * default for each, and makes it Parcelable. writeToParcel and the Parcel constructor share one
 * fixed order: parent fields, then size, color, vertical padding and horizontal padding.
 */
package com.galridex.models.genericcomponents

import android.os.Parcel
import android.os.Parcelable
import com.galridex.models.healthstore.AbstractFoodStoreCardModel

class GenericCardDivider : AbstractFoodStoreCardModel {
    private var dividerSize: Int = 1
    private var dividerLineColor: String = "#808080"
    private var dividerVerticalPadding: Int = 10
    private var dividerHorizontalPadding: Int = 5

    constructor()

    /**
     * Reads the parent's fields, then the divider's, in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : super(parcel) {
        dividerSize = parcel.readInt()
        // toString() turns a null read into the text "null" instead of leaving the field null.
        dividerLineColor = parcel.readString().toString()
        dividerVerticalPadding = parcel.readInt()
        dividerHorizontalPadding = parcel.readInt()
    }

    /**
     * These writes must mirror the Parcel constructor's reads. An added or moved field here
     * misaligns every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(dividerSize)
        parcel.writeString(dividerLineColor)
        parcel.writeInt(dividerVerticalPadding)
        parcel.writeInt(dividerHorizontalPadding)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GenericCardDivider> {
        override fun createFromParcel(parcel: Parcel): GenericCardDivider {
            return GenericCardDivider(parcel)
        }

        override fun newArray(size: Int): Array<GenericCardDivider?> {
            return arrayOfNulls(size)
        }
    }
}
