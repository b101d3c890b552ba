/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.galridex.goqiiplay.quiz.views

abstract class QuizGameFragmentExternalSyntheticApiModelOutline0 {
}
