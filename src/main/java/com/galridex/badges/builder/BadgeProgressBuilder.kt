/*
 * Builds a vertical list of badge progress entries. createView inflates the shared card layout
 * unattached, and bindView fills its RecyclerView. Here the card data holds BadgeListModel rather
 * than BadgeModel. bindView casts each entry, appends it to listBadgeModel, and passes that list
 * with the screen and analytics prefix to BadgeProgressAdapter.
 */
package com.galridex.badges.builder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.galridex.badges.adapter.BadgeProgressAdapter
import com.galridex.models.BadgeListModel
import com.galridex.models.healthstore.Card

class BadgeProgressBuilder(val mActivity: Activity) {
    val listBadgeModel: ArrayList<BadgeListModel> = ArrayList()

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
        val rv = view.findViewById<RecyclerView>(R.id.rv_habits)
        // The layout manager below is built from the bound view's context, while the adapter is
        // given mActivity.
        val context = view.context
        if (card.cardData != null) {
            var data: BadgeListModel
            // A null cardData skips binding. An entry of any other type throws ClassCastException
            // on the cast to BadgeListModel.
            for (i in card.cardData!!.indices) {
                data = card.cardData!![i].data as BadgeListModel
                listBadgeModel.add(data)
            }
            val adapter = BadgeProgressAdapter(
                mActivity,
                listBadgeModel, screen, analyticsPrefix
            )
            rv.setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(context)
            rv.layoutManager = layoutManager
            rv.setHasFixedSize(true)
            rv.adapter = adapter
        }
    }
}
