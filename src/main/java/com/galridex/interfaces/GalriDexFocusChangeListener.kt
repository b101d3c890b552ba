package com.galridex.interfaces

import android.view.View

/**
 * A callback that will be invoked when the focus state of a view changes.
 */
interface GalriDexFocusChangeListener {

    /**
     * @param hasFocusParam true if the view has focus, or false otherwise.
     */
    fun onFocusChange(view: View, hasFocusParam: Boolean)
}
