/*
 * Holds the reply to joining a quiz waiting room as Gson fills it from JSON. It has an outer
 * envelope with a numeric code and a nested data block carrying the user's quiz status, lives,
 * keys, countdown and display content. Every field is nullable and starts null, so a key absent
 * from the JSON stays null.
 */
package com.galridex.goqiiplay.quiz.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.galridex.models.healthstore.OnTap

class QuizJoinWaitingRoomResponse {
    @Expose
    @SerializedName("data")
    var data: QuizJoinData? = null

    @Expose
    @SerializedName("code")
    var code: Int? = null

    /**
     * Declared inner, so each instance is tied to an enclosing response object.
     */
    inner class QuizJoinData {
        @Expose
        @SerializedName("status")
        var status: String? = null

        @Expose
        @SerializedName("quizType")
        var quizType: String? = null

        @Expose
        @SerializedName("quizCategory")
        var quizCategory: String? = null

        /**
         * The server key isShowKey fills showUseKeyPopup, so the annotation value must keep
         * matching that key.
         */
        @Expose
        @SerializedName("isShowKey")
        var showUseKeyPopup: Boolean? = null

        @Expose
        @SerializedName("onTap")
        var onTap: OnTap? = null

        @Expose
        @SerializedName("message")
        var message: String? = null

        @Expose
        @SerializedName("shareText")
        var shareText: String? = null

        @Expose
        @SerializedName("isParticipated")
        var isParticipated: String? = null

        @Expose
        @SerializedName("waitingRoomImages")
        var waitingRoomImages: List<String>? = null

        /**
         * availableLives and availableKeys feed differently named properties.
         */
        @Expose
        @SerializedName("availableLives")
        var lifeAvailable: Int? = null

        @Expose
        @SerializedName("availableKeys")
        var keyAvailable: Int? = null

        @Expose
        @SerializedName("timeLeft")
        var timeLeft: Int? = null

        @Expose
        @SerializedName("boosterPack")
        var boosterPack: String? = null

        @Expose
        @SerializedName("isValid")
        var isValid: Boolean? = null

        @Expose
        @SerializedName("reason")
        var reason: String? = null

        /**
         * The key spelling userChallengPoint must stay as written to match the JSON.
         */
        @Expose
        @SerializedName("userChallengPoint")
        var totalChallengePoints: Int? = null

    }
}
