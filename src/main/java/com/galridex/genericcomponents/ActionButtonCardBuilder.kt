/*
 * Builds a card that shows a list of action buttons. createView inflates the card layout, and
 * bindView fills that layout's RecyclerView from the card's first data entry. The list runs
 * vertically or horizontally according to the model's alignment, and each adapter it creates is
 * given the activity and listener from the constructor.
 */
package com.galridex.genericcomponents

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.healthstore.BaseCardViewInterface
import com.galridex.models.genericcomponents.ActionButtonCardModel
import com.galridex.models.healthstore.Card
import com.galridex.social.ActionButtonCardAdapter

class ActionButtonCardBuilder(private val mActivity: Activity, private val screen: String, private val analyticsPrefix: String, private val foodstorelistener: GenericFoodStoreCardAdapter.GenericFoodStoreListener) : BaseCardViewInterface() {
    /**
     * Holds the alignment from the most recent bind that had buttons. Before the first such bind
     * it is an empty string.
     */
    private var type: String? =""

    fun bindView(view: ViewGroup, mcard: Card, position: Int, analyticsPrefix: String, screen: String) {

        // Only the first cardData entry is read. Its data must be an ActionButtonCardModel, or the
        // cast throws ClassCastException.
        val model = mcard.cardData.get(0).data as ActionButtonCardModel
        val rvButtonList = view!!.findViewById<RecyclerView>(R.id.smartList)
        // When buttonsArray is null or empty, no layout manager or adapter is set on the list.
        if(model.buttonsArray!=null && model.buttonsArray.isNotEmpty()){
            type = model.buttonAlignment
            // The analyticsPrefix and screen used here are bindView's parameters, which shadow the
            // constructor properties of the same names.
            val adapter = ActionButtonCardAdapter(
                mActivity,
                model.buttonsArray,
                mcard,
                position,
                analyticsPrefix,
                screen,
                type,
                foodstorelistener, 1
            )

            // The match is case-sensitive, so "vertical", null or any other value gives a
            // horizontal list.
            if (type.equals("Vertical", ignoreCase = false)) {
                rvButtonList!!.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
            } else {
                rvButtonList!!.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
            }
            rvButtonList!!.itemAnimator = DefaultItemAnimator()
            rvButtonList!!.adapter = adapter
        }
    }

    companion object {

        @JvmStatic
        fun createView(activity: Activity?, group: ViewGroup?) =
            LayoutInflater.from(activity).inflate(R.layout.card_action_button_view, group, false)
    }
}
