/*
 * Gson model for the reply to joining a quiz: a status code plus a nested data block with the
 * player's standing and the quiz's timings. QuizJoinData is an inner class, so each instance is
 * tied to an enclosing QuizJoinResponse.
 */
package com.galridex.goqiiplay.quiz.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QuizJoinResponse {

    @Expose
    @SerializedName("code")
    var code = 0

    @Expose
    @SerializedName("data")
    var data : QuizJoinData? = null

    inner class QuizJoinData{

        @Expose
        @SerializedName("userChallengPoint")
        var totalChallengePoints = 0

        @Expose
        @SerializedName("threshold")
        var threshold = 0

        @Expose
        @SerializedName("availableLives")
        var availableLives = 0

        @Expose
        @SerializedName("availableKeys")
        var availableKeys = 0

        @Expose
        @SerializedName("quizPoints")
        var quizPoints: Int = 0

        @Expose
        @SerializedName("isValid")
        var isValid: Boolean? = null

        @Expose
        @SerializedName("uniqueKey")
        var uniqueKey: String ?= null

        @Expose
        @SerializedName("questionSleeptime")
        var questionSleepTime : Int = 0

        @Expose
        @SerializedName("questionWaitingTime")
        var questionDuration : Int = 0

        @Expose
        @SerializedName("answerSleeptime")
        var answerSleepTime : Int = 0

        @Expose
        @SerializedName("answerWaitingTime")
        var answerDuration : Int = 0

        @Expose
        @SerializedName("triviaTime")
        var triviaDuration : Int = 0

        @Expose
        @SerializedName("noOfQuestion")
        var totalQuestions : Int = 0

        /**
         * Key lookups are case-sensitive, so "TimeLeft" must arrive capitalised. quizType and
         * quizCategory below use lowercase keys, unlike the capitalised ones in OfflineQuizConfig.
         */
        @Expose
        @SerializedName("TimeLeft")
        var timeLeft : Int = 0

        @Expose
        @SerializedName("status")
        var status = ""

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
         * The key "boosterPack" is read here as isHintAvailable, and it is a string, not a
         * boolean.
         */
        @Expose
        @SerializedName("boosterPack")
        var isHintAvailable = ""

        @Expose
        @SerializedName("quizType")
        var quizType = ""

        @Expose
        @SerializedName("quizCategory")
        var quizCategory = ""

        @Expose
        @SerializedName("reason")
        var reason = ""
    }
}
