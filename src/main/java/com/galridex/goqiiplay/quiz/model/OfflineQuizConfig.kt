/*
 * Gson model of an offline quiz's payload: the answer and question lists, the player's lives, keys
 * and points, timing values and status flags. The class has a no-argument constructor, so each
 * field keeps its declared default when its key is missing from the JSON; for example, an absent
 * "reason" leaves it as "".
 */
package com.galridex.goqiiplay.quiz.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.galridex.models.healthstore.OnTap

class OfflineQuizConfig {

    @Expose
    @SerializedName("ansArr")
    val answers: List<Answer>? = null

    @Expose
    @SerializedName("qtnArr")
    val questions: List<Question>? = null

    @Expose
    @SerializedName("availableLives")
    var availableLives = 0

    @Expose
    @SerializedName("availableKeys")
    var availableKeys = 0

    @Expose
    @SerializedName("quizPoints")
    var quizPoints = 0

    @Expose
    @SerializedName("isValid")
    var isValid = false

    @Expose
    @SerializedName("timeOffset")
    var timeOffset: Long = 0

    @Expose
    @SerializedName("questionWaitingTime")
    val qtnWaitTime = 0

    @Expose
    @SerializedName("answerWaitingTime")
    val ansWaitTime = 0

    @Expose
    @SerializedName("ansShowTime")
    val ansShowTime = 0

    @Expose
    @SerializedName("triviaShowTime")
    val triviaTime = 0

    @Expose
    @SerializedName("reason")
    var reason = ""

    @Expose
    @SerializedName("onTap")
    var onTap: OnTap? = null

    @Expose
    @SerializedName("eliminationReason")
    var eliminationReason = ""

    /**
     * These flags are strings, not booleans, and the key for isLifeUsed is spelled "isliveUsed". A
     * property can be renamed, but its annotation string must still match the key sent in the
     * JSON.
     */
    @Expose
    @SerializedName("isEliminated")
    var isEliminated = ""

    @Expose
    @SerializedName("isliveUsed")
    var isLifeUsed = ""

    @Expose
    @SerializedName("isHintUsed")
    var isHintUsed = ""

    /**
     * Reads the key "boosterPack", which QuizJoinData maps to isHintAvailable instead.
     */
    @Expose
    @SerializedName("boosterPack")
    val boosterAvailable = ""

    @Expose
    @SerializedName("lifeAvailable")
    val lifeAvailable = ""

    @Expose
    @SerializedName("QuizType")
    val quizType = ""

    @Expose
    @SerializedName("QuizCategory")
    val quizCategory = ""
}
