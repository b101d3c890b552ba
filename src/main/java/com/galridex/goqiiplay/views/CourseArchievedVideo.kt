/*
 * Shows a card's items as a vertical list of archived course videos. createView inflates the
 * layout and gives its RecyclerView a vertical LinearLayoutManager. bindView, run later on that
 * same view, attaches an adapter built from the card's data and analytics fields.
 */
package com.galridex.goqiiplay.views

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.galridex.adapters.SingleCardCourseArchievedVideoAdapter
import com.galridex.healthstore.BaseCardViewInterface
import com.galridex.models.healthstore.Card

class CourseArchievedVideo(private val mActivity: Activity, private val screen: String, private val analyticsPrefix: String) : BaseCardViewInterface() {

    fun bindView(view: ViewGroup, mcard: Card, intValue: Int) {
        val lvcard_viewpager = view.findViewById<RecyclerView>(R.id.rvsinglecardvideo)
        // Turns off nested scrolling, so an enclosing scroll parent moves the whole card instead
        // of the list.
        lvcard_viewpager.isNestedScrollingEnabled = false
        // With no cardData, no adapter is set and the list stays empty. cardType!! throws if the
        // type is missing.
        if (mcard.cardData != null) {
            val adapter = SingleCardCourseArchievedVideoAdapter(mActivity, screen, mcard.cardData, mcard.cardType!!, mcard.keyword, analyticsPrefix, mcard.itemType, intValue)
            lvcard_viewpager.adapter = adapter
        }
    }

    companion object {

        fun createView(mActivity: Activity, cardBodySection: ViewGroup): View {

            val view = LayoutInflater.from(mActivity).inflate(R.layout.lyt_singlecart_main, cardBodySection, false)

            val lvcard_preview = view.findViewById<RecyclerView>(R.id.rvsinglecardvideo)
            // bindView sets no layout manager, so the list depends on this one.
            lvcard_preview.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)

            return view
        }
    }

}
