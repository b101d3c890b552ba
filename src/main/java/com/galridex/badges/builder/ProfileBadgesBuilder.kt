/*
 * Builds a horizontally scrolling strip of achieved badges. createView inflates
 * list_card_all_badges unattached, and bindView fills its li_card_all_badges_rv_badges
 * RecyclerView. bindView casts each card data entry to BadgeModel, collects it into
 * listAchievedBadges, and passes that list with the screen and analytics prefix to
 * ProfileBadgesAdapter.
 */
package com.galridex.badges.builder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.galridex.badges.adapter.ProfileBadgesAdapter
import com.galridex.models.BadgeModel
import com.galridex.models.healthstore.Card

class ProfileBadgesBuilder(val mActivity: Activity) {
    val listAchievedBadges: ArrayList<BadgeModel> = ArrayList()
    companion object {
        fun createView(cardBodySection: ViewGroup): View {
            val inflater = LayoutInflater.from(cardBodySection.context)
            return inflater.inflate(
                R.layout.list_card_all_badges,
                cardBodySection,  /*attach*/
                false
            )
        }
    }

    fun bindView(view: ViewGroup, card: Card, screen: String, analyticsPrefix: String) {
        val rv_habits = view.findViewById<RecyclerView>(R.id.li_card_all_badges_rv_badges)
        if (card.cardData != null) {
            var data: BadgeModel
            // Walks the entries from last to first, so for data A, B, C the list receives C, B, A,
            // and the reverse() below turns it back into A, B, C. A non-BadgeModel entry throws
            // ClassCastException here.
            for (i in card.cardData!!.size - 1 downTo 0) {
                data = card.cardData!![i].data as BadgeModel
                listAchievedBadges.add(data)
            }
            listAchievedBadges.reverse()
            val adapter =
                ProfileBadgesAdapter(
                    mActivity,
                    listAchievedBadges, screen, analyticsPrefix
                )
            rv_habits.setHasFixedSize(true)
            // Horizontal and not reversed, so the first badge sits at the start edge and the rest
            // scroll sideways.
            val layoutManager =
                LinearLayoutManager(
                    mActivity,
                    RecyclerView.HORIZONTAL,
                    false
                )
            rv_habits.layoutManager = layoutManager
            rv_habits.adapter = adapter
        }

    }
}
