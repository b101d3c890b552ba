/*
 * Builds a vertical list card of badges. The static createView inflates the shared card layout
 * unattached, so the caller adds it, and bindView fills its RecyclerView. bindView casts each card
 * data entry to BadgeModel, appends it to listUpcomingBadges in card order, and passes that list
 * with the screen and analytics prefix to BadgeDetailsAdapter.
 */
package com.galridex.badges.builder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.galridex.badges.adapter.BadgeDetailsAdapter
import com.galridex.models.BadgeModel
import com.galridex.models.healthstore.Card

class BadgeDetailsBuilder(val mActivity: Activity) {
    val listUpcomingBadges: ArrayList<Any> = ArrayList()

    companion object {
        fun createView(cardBodySection: ViewGroup): View {
            val inflater = LayoutInflater.from(cardBodySection.context)
            return inflater.inflate(
                R.layout.card_home_offline_habits,
                cardBodySection,  /*attach*/
                false
            )
        }
    }

    fun bindView(view: ViewGroup, card: Card, screen: String, analyticsPrefix: String) {
        val rv_habits = view.findViewById<RecyclerView>(R.id.rv_habits)
        if (card.cardData != null) {
            var data: BadgeModel
            // When cardData is null the RecyclerView gets no adapter or layout manager here. An
            // entry whose data is not a BadgeModel throws ClassCastException.
            for (i in card.cardData!!.indices) {
                data = card.cardData!![i].data as BadgeModel
                listUpcomingBadges.add(data)
            }
            val adapter = BadgeDetailsAdapter(
                mActivity,
                listUpcomingBadges, screen, analyticsPrefix
            )
            rv_habits.setHasFixedSize(true)
            // Default vertical orientation, so each badge takes its own row, top to bottom in card
            // order.
            val layoutManager = LinearLayoutManager(mActivity)
            rv_habits.layoutManager = layoutManager
            rv_habits.adapter = adapter
        }

    }
}
