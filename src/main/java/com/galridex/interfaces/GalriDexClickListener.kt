package com.galridex.interfaces

import android.view.View

/**
 * A callback that will be invoked when a click event occurs.
 */
interface GalriDexClickListener {

    /**
     * view is nullable, so implementations must handle a click without a view.
     */
    fun onClick(view: View?)
}
