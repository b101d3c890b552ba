/*
 * Top-level Gson envelope for the offline quiz reply: a numeric code plus the quiz configuration
 * payload.
 */
package com.galridex.goqiiplay.quiz.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OfflineQuiz {

    @Expose
    @SerializedName("code")
    val code = 0

    @Expose
    @SerializedName("data")
    val data: OfflineQuizConfig? = null
}
