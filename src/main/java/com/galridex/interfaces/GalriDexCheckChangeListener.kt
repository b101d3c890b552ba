package com.galridex.interfaces

import android.widget.CompoundButton

/**
 * A callback that will be invoked when the state of a button  has changed.
 */
interface GalriDexCheckChangeListener {

    /**
     * view is never null; action is an extra string sent with the new checked state.
     */
    fun onCheckedChanged(view: CompoundButton, action: String, isChecked: Boolean)
}
