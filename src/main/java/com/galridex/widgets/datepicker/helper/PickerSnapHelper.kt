/*
 * Snaps a picker list to the view that LinearSnapHelper already finds as its snap view and ignores
 * the fling velocity. It returns NO_POSITION when the layout manager cannot report a scroll
 * direction or no snap view exists.
 */
package com.galridex.widgets.datepicker.helper

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

class PickerSnapHelper : LinearSnapHelper() {

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, velocityX: Int, velocityY: Int): Int {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return RecyclerView.NO_POSITION
        }

        val currentView: View = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION

        val position = layoutManager.getPosition(currentView)
        return if (position != RecyclerView.NO_POSITION) {
            position
        } else {
            RecyclerView.NO_POSITION
        }
    }
}
