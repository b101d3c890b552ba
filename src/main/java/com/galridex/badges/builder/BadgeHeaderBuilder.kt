/*
 * Builds the badge header card. createView inflates the shared card layout without attaching it,
 * and bindView fills its RecyclerView as a vertical list. Unlike the other badge builders here,
 * bindView takes no screen or analytics prefix. It casts each card data entry to BadgeModel,
 * appends it to mListHeader and gives that list to BadgeHeaderAdapter.
 */
package com.galridex.badges.builder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.galridex.badges.adapter.BadgeHeaderAdapter
import com.galridex.models.BadgeModel
import com.galridex.models.healthstore.Card

class BadgeHeaderBuilder(val mActivity: Activity) {
    val mListHeader: ArrayList<Any> = ArrayList()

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

    fun bindView(view: ViewGroup, card: Card) {
        val rv_habits = view.findViewById<RecyclerView>(R.id.rv_habits)
        // When cardData is null nothing is set on the RecyclerView. An entry of another data type
        // fails the cast with ClassCastException, and an empty list binds an adapter with no rows.
        if (card.cardData != null) {
            var data: BadgeModel
            for (i in card.cardData!!.indices) {
                data = card.cardData!![i].data as BadgeModel
                mListHeader.add(data)
            }
            val adapter =
                BadgeHeaderAdapter(mActivity, mListHeader)
            rv_habits.setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(
                mActivity
            )
            rv_habits.layoutManager = layoutManager
            rv_habits.adapter = adapter
        }

    }
}
