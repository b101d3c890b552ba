/*
 * Binds a wallet information card: bindView reads the first CardData entry of a Card as a
 * UhtWalletCardModel, sets title, description and button text, and wires the button to
 * AppNavigation. createView inflates the layout that bindView expects.
 */
package com.galridex.generic.viewholder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.appnavigation.AppNavigation
import com.galridex.healthstore.BaseCardViewInterface
import com.galridex.models.genericcomponents.UhtWalletCardModel
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData

public class UhtWalletBuilder: BaseCardViewInterface {

    val mActivity: Activity
    val screen: String
    val analyticsPrefix: String
    private var title: TextView? = null
    private var description: TextView? = null
    private var showNow: TextView? = null


    /**
     * The three values are kept for the builder's lifetime; bindView also takes screen and
     * analyticsPrefix as parameters.
     */
    constructor(mActivity: Activity, screen: String, analyticsPrefix: String) {
        this.mActivity = mActivity
        this.screen = screen
        this.analyticsPrefix = analyticsPrefix

    }

    fun bindView(
            view: ViewGroup,
            mcard: Card,
            i: Int,
            analyticsPrefix: String,
            screen: String,
            keyword: String
    ) {
        // An empty cardData list or a different model type makes these lines throw.
        val abstractCardModel = (mcard.cardData[0] as CardData).data
        val model = abstractCardModel as UhtWalletCardModel
        showNow = view.findViewById(R.id.showNow)
        title = view.findViewById(R.id.title)
        description = view.findViewById(R.id.description)

        title?.text = model.title
        description?.text = model.description
        showNow?.text = model.actionButton

        showNow?.setOnClickListener {
            val onTap = model.onTap

            // A card without onTap leaves the button doing nothing.
            if (onTap != null) {
                // getFSN is converted with toInt, which throws NumberFormatException for
                // non-numeric text; the same value fills both integer slots and the action info is
                // serialized to JSON for both string slots.
                AppNavigation.getAppNavigationScreen(mActivity, true, 0, onTap.getFSN().toInt(), onTap.getFSN().toInt(), "", Gson().toJson(onTap.getFAI()), false, Gson().toJson(onTap.getFAI()))
            }
        }



    }
    companion object {
        @JvmStatic
        fun createView(activity: Activity?, parent: ViewGroup?): View {
            return LayoutInflater.from(activity).inflate(R.layout.wallet_uht_info, parent, false)
        }
    }


}
