/*
 * Holds an optional Location plus a useValue flag, as a food-store card model subtype with its own
 * toString.
 */
package com.ralrenor.util

import android.location.Location

import com.galridex.models.healthstore.AbstractFoodStoreCardModel

data class Location_Result(var loc: Location? = null, var useValue: Boolean = false) : AbstractFoodStoreCardModel(){
    override fun toString(): String {
        return "Location_Result(loc=$loc, useValue=$useValue)"
    }
}
