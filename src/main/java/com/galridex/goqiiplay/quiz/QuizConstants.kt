/*
 * Holds quiz state shared across the app as mutable companion properties; @JvmStatic lets Java
 * code read and write them as static members. Screens set flags such as elimination, hint and life
 * use, and the question number, as a quiz runs. resetVariables puts most values back to their
 * defaults before the next quiz. LAST_SELECTED_OPTION, the three sleep times and TIME_LEFT are not
 * touched by resetVariables, so they keep whatever value was last set.
 */
package com.galridex.goqiiplay.quiz

import com.galridex.goqiiplay.quiz.model.Answer

/**
 * Being abstract, the class cannot be instantiated; all state lives in the companion.
 */
abstract class QuizConstants {

    companion object {
        /**
         * Starts at 0, but resetVariables sets it to -2.
         */
        @JvmStatic
        var QUIZ_ID: Int = 0


        @JvmStatic
        var ELIMINATION_REASON: String = ""
        @JvmStatic
        var IS_ELIMINATED: Boolean = false
        @JvmStatic
        var IS_HINT_USED: Boolean = false
        @JvmStatic
        var IS_LIFE_USED: Boolean = false
        @JvmStatic
        var TOTAL_CHALLENGE_POINTS: Int = 0
        @JvmStatic
        var QTN_NO: Int = 0
        @JvmStatic
        var HINT_USED_ON: Int = 0
        @JvmStatic
        var LIFE_USED_ON: Int = 0
        /**
         * Unlike HINT_USED_ON and LIFE_USED_ON, which start at 0, this starts at -1.
         */
        @JvmStatic
        var ELIMINATED_ON: Int = -1
        @JvmStatic
        var IS_LIFE_AVAILABLE: Boolean = false
        @JvmStatic
        var IS_HINT_AVAILABLE: Boolean = false
        @JvmStatic
        var IS_OFFLINE_QUIZ: Boolean = false
        @JvmStatic
        var TOTAL_QUESTIONS: Int = 5
        /**
         * All durations are in milliseconds: 3000, 15000, 10000 and 5000.
         */
        @JvmStatic
        var PRE_QUESTION_WAIT_DURATION: Int = 3 * 1000
        @JvmStatic
        var QUESTION_ATTEMPT_DURATION: Int = 15 * 1000
        @JvmStatic
        var TRIVIA_SHOW_DURATION: Int = 10 * 1000
        @JvmStatic
        var ANSWER_SHOW_DURATION: Int = 5 * 1000
        @JvmStatic
        var QUIZ_TYPE = ""
        @JvmStatic
        var QUIZ_POINTS = 0
        @JvmStatic
        var MAX_POINTS = 0
        /**
         * Null until set, and set back to null by resetVariables.
         */
        @JvmStatic
        var answer: Answer? = null
        @JvmStatic
        var REWARD_ID: String? = ""
        @JvmStatic
        var ELIMINATION_REASON_MSG: String = ""

        @JvmStatic
        var LAST_SELECTED_OPTION: String = "" // this will be selected option of previous question.

        /**
         * 20000 ms for a question and 26000 ms for an answer, plus a 5000 ms threshold below.
         */
        @JvmStatic
        var QUIZ_QTN_SLEEP_TIME: Int = 20 * 1000 //miliseconds

        @JvmStatic
        var QUIZ_ANS_SLEEP_TIME = 26 * 1000 //miliseconds

        @JvmStatic
        var QUIZ_THRESHOLD_TIME = 5 * 1000 //miliseconds
        @JvmStatic
        var TIME_LEFT = -1 // Its default value is -1

        // Game states the quiz broadcaster posts: waiting for the next question, and the quiz has ended.
        const val STATE_WAITING_QTN = 1
        const val STATE_QUIZ_OVER = 2

        /*
        Resets the quiz state to its defaults.
         */
        @JvmStatic
        fun resetVariables() {
            // QUIZ_ID goes to -2 here rather than back to its initial 0.
            QUIZ_ID = -2
            ELIMINATION_REASON = ""
            IS_ELIMINATED = false
            IS_HINT_USED = false
            IS_LIFE_USED = false
            TOTAL_CHALLENGE_POINTS = 0
            QTN_NO = 0
            HINT_USED_ON = 0
            LIFE_USED_ON = 0
            ELIMINATED_ON = -1
            IS_LIFE_AVAILABLE = false
            IS_HINT_AVAILABLE = false
            IS_OFFLINE_QUIZ = false
            // The question count and durations go back to their initial values, so changes made
            // for one quiz do not carry into the next.
            TOTAL_QUESTIONS = 5
            PRE_QUESTION_WAIT_DURATION = 3 * 1000
            QUESTION_ATTEMPT_DURATION = 15 * 1000
            TRIVIA_SHOW_DURATION = 10 * 1000
            ANSWER_SHOW_DURATION = 5 * 1000
            QUIZ_TYPE = ""
            QUIZ_POINTS = 0
            MAX_POINTS = 0
            answer = null
            REWARD_ID = ""
            ELIMINATION_REASON_MSG = ""
        }
    }
}
