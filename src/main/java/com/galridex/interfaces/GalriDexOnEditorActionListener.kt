/*
 * Callback receiving a text view, its editor action id and key event; returns nothing.
 */
package com.galridex.interfaces

import android.view.KeyEvent
import android.widget.TextView

interface GalriDexOnEditorActionListener {
    fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent)
}
