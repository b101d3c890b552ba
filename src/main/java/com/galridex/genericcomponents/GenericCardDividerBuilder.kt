/*
 * Supplies a static divider card. createView inflates the divider layout without attaching it to
 * the parent, and bindView leaves that view unchanged.
 */
package com.galridex.genericcomponents

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.branoza.GalriDex.R
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.healthstore.BaseCardViewInterface
import com.galridex.models.healthstore.Card

class GenericCardDividerBuilder(private val activity: Activity, private val screen: String, private val analyticsPrefix:String) : BaseCardViewInterface() {

    fun bindView(view: ViewGroup, card: Card, position: Int, listener: GenericFoodStoreCardAdapter.GenericFoodStoreListener) {
        // The divider has no data to bind.
    }

    companion object {
        /**
         * The view is inflated with attachToRoot set to false, so the caller must add it to
         * cardBodySection itself.
         */
        fun createView(mActivity: Activity, cardBodySection: ViewGroup): View {
            return LayoutInflater.from(mActivity).inflate(
                com.branoza.GalriDex.R.layout.generic_card_divider,
                cardBodySection, false
            )
        }
    }
}
