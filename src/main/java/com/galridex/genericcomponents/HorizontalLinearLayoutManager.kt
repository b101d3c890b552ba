/*
 * Horizontal, non-reversed LinearLayoutManager that always allows horizontal scrolling and never
 * allows vertical scrolling.
 */
package com.galridex.genericcomponents

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager

class HorizontalLinearLayoutManager(activity: Activity?) : LinearLayoutManager(
    activity,
    HORIZONTAL,
    false
) {
    override fun canScrollHorizontally(): Boolean {
        return true
    }

    override fun canScrollVertically(): Boolean {
        return false
    }
}
