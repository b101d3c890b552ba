/*
 * Inflates and fills an action card with buttons. createView inflates card_action_with_buttons
 * without attaching it to the parent. bindView reads the first entry of the card's data as an
 * ActionCardModel and writes its header, title and subtitle into the view. When the model has
 * buttons, bindView shows them in a horizontal list through CloseableCardAdapter. The
 * constructor's activity is kept as the context for that adapter and layout manager, while screen
 * and analyticsPrefix are taken per call in bindView.
 */
package com.galridex.family

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.healthstore.BaseCardViewInterface
import com.galridex.models.genericcomponents.ActionCardModel
import com.galridex.models.healthstore.Card
import com.galridex.social.CloseableCardAdapter

class CardActionViewBuilder(
    activity: Activity,
    screen: String,
    analyticsPrefix: String
) : BaseCardViewInterface() {

    val mActivity: Activity = activity

    /**
     * These are reassigned on every bindView call, so they refer to the most recently bound view.
     */
    var headerText: TextView? = null
    var titleText: TextView? = null
    var subtitleText: TextView? = null

    companion object {
        @JvmStatic
        fun createView(activity: Activity?, group: ViewGroup?): View {
            return LayoutInflater.from(activity)
                .inflate(R.layout.card_action_with_buttons, group, false)
        }
    }

    fun bindView(
        view: ViewGroup,
        mcard: Card,
        pos: Int,
        analyticsPrefix: String,
        screen: String,
        listener: GenericFoodStoreCardAdapter.GenericFoodStoreListener
    ) {

        // cardData must be non-empty and its first entry must hold an ActionCardModel; an empty
        // list throws on index 0, and any other type throws ClassCastException at the cast.
        var dataList = mcard.cardData
        var mData = dataList[0].data

        val actionCard = mData as ActionCardModel
        headerText = view.findViewById(R.id.header_text)
        titleText = view.findViewById(R.id.title_text)
        subtitleText = view.findViewById(R.id.subtitleText)
        val smartList = view.findViewById<RecyclerView>(R.id.smartList)
        // The let blocks skip a field whose id is absent from the bound layout.
        headerText?.let {
            it.text = actionCard.headerText
        }
        titleText?.let {
            it.text = actionCard.titleText
        }
        subtitleText?.let {
            it.text = actionCard.subtitleText
        }
        // When buttonsArray is null or empty, nothing is set on smartList.
        actionCard.buttonsArray?.let { array ->
            if (array.isNotEmpty()) {
                // The adapter gets the whole card and its position along with the buttons, plus
                // the listener and analytics values, passed through unchanged.
                val mAdapterStream = CloseableCardAdapter(
                    mActivity,
                    array,
                    mcard,
                    pos,
                    analyticsPrefix,
                    screen,
                    "HORIZONTAL",
                    listener,
                    0,
                    0
                )

                // The layout manager is horizontal and not reversed, so the first button in the
                // array appears at the start edge.
                smartList.layoutManager =
                    LinearLayoutManager(
                        mActivity,
                        RecyclerView.HORIZONTAL,
                        false
                    )
                smartList.itemAnimator = DefaultItemAnimator()
                smartList.adapter = mAdapterStream

            }
        }
    }

}
