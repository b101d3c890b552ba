/*
 * Implements TextWatcher with all three callbacks empty, so registering it on an editable field
 * changes nothing when text is edited.
 */
package com.galridex.chat.fragment

import android.text.Editable
import android.text.TextWatcher

class InputTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
    }

}
