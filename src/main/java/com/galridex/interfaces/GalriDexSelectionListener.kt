/*
 * Callback told only whether something became selected or unselected.
 */
package com.galridex.interfaces

interface GalriDexSelectionListener {

    fun onSelected(isSelected: Boolean)
}
