/*
 * Once the layout has measured the view, narrows it to cal percent of its measured width and shows
 * the timetext label with pac formatted as a pace. The listener removes itself on its first
 * callback, so it runs only once.
 */
package com.galridex.fragments

import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods

class PaceLayoutListener(private val mainView: View, private val cal: Float, private val root: View, private val pac: Float) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        mainView.getViewTreeObserver().removeOnGlobalLayoutListener(this)
        val width = mainView.getMeasuredWidth()
        val height = mainView.getMeasuredHeight()
        // With a width of 400 and cal of 25, the new width is 100.
        val step = (width * (cal / 100f)).toInt()
        // The new RelativeLayout params keep the measured height but drop any earlier rules of the
        // view.
        mainView.setLayoutParams(RelativeLayout.LayoutParams(step, height))
        root.findViewById<View>(R.id.timetext).visibility = View.VISIBLE
        val value = root.findViewById<View>(R.id.timetext) as TextView
        value.text = CommonMethods.getTimeFromDecimalForPace(pac, "pace")
        mainView.invalidate()
    }
}
