package com.galridex.widgets

/**
 * The look of a quiz option: as offered, picked by the user, shown as the answer, the correct or
 * the wrong answer once revealed, or faded out.
 */
enum class ViewState {
    DEFAULT, SELECTED, ANSWER, CORRECT_ANSWER, FADED, INCORRECT_ANSWER
}
