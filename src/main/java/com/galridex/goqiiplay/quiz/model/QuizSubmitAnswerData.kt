/*
 * Holds an answer-submission result: maxPoints and message start empty, and onTap starts null.
 */
package com.galridex.goqiiplay.quiz.model

import com.galridex.models.healthstore.OnTap

class QuizSubmitAnswerData {
    var maxPoints: String? = ""
    var message: String? = ""
    var onTap: OnTap? = null
}
