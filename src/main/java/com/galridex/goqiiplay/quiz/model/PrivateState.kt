/*
 * Small Gson model read from the one-letter keys r, l and e; fromHistory has no @Expose, so a Gson
 * that requires that annotation leaves it out.
 */
package com.galridex.goqiiplay.quiz.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PrivateState {
    @Expose
    @SerializedName("r")
    var reason : String?=null

    @Expose
    @SerializedName("l")
    var life : String?=null

    @Expose
    @SerializedName("e")
    var eliminated : String?=null

    var fromHistory: Boolean?=null
}
