/*
 * Callback reporting a click with an integer target and an isCross flag.
 */
package com.galridex.interfaces

interface GalriDexDrawableClickListener {
    fun onClick(target: Int, isCross: Boolean)
}
