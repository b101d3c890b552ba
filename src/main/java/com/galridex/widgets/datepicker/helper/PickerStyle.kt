/*
 * Holds the colours and drawables for a picker item's selected, normal and disabled states.
 */
package com.galridex.widgets.datepicker.helper

import android.graphics.drawable.Drawable

class PickerStyle(
        private val selectedColor: Int,
        private val baseColor: Int,
        internal val selectedTextColor: Int,
        internal val baseTextColor: Int,
        val background: Drawable,
        internal val selectedBackground: Drawable,
        val disabledTextColor: Int,
        val disabledBackground: Drawable
)
