/*
 * Builds a badge grid card. The static createView inflates the card layout, and bindView then
 * fills that layout's RecyclerView from the card's data. bindView casts each card data entry to
 * BadgeModel, appends it to listAllBadges, and hands that list to AllBadgesAdapter along with the
 * screen and analytics prefix.
 */
package com.galridex.badges.builder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.galridex.badges.adapter.AllBadgesAdapter
import com.galridex.models.BadgeModel
import com.galridex.models.healthstore.Card

class AllBadgesBuilder(val mActivity: Activity) {
    val listAllBadges: ArrayList<Any> = ArrayList()

    companion object {
        fun createView(cardBodySection: ViewGroup): View {
            val inflater = LayoutInflater.from(cardBodySection.context)
            // Passing attach as false returns the view with the parent's layout params applied but
            // not attached, so the caller must add it to cardBodySection.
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
            // A null cardData skips binding entirely, and an empty one yields an adapter with no
            // items. Any entry whose data is not a BadgeModel throws ClassCastException on the
            // cast.
            for (i in card.cardData!!.indices) {
                data = card.cardData!![i].data as BadgeModel
                listAllBadges.add(data)
            }
            val adapter =
                AllBadgesAdapter(mActivity, listAllBadges, screen, analyticsPrefix)
            rv_habits.setHasFixedSize(true)
            // Four columns per row, so ten badges lay out as rows of 4, 4 and 2.
            val layoutManager = GridLayoutManager(mActivity, 4)
            rv_habits.layoutManager = layoutManager
            rv_habits.adapter = adapter
        }

    }
}
