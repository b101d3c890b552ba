/*
 * Shows a card's entries as a vertical list of tappable menu rows. createView inflates the card
 * body, and bindView then finds its rvList, gives it a linear layout and attaches a SubMenuAdapter
 * over the card's cardData. The adapter reads each entry's data as InsightData and fills a row
 * with its title. It adds an icon only when an image URL is present, an arrow only when the entry
 * has subcategories, and any colors the entry gives. Taps go to the shared
 * GenericFoodStoreListener with the card and row position, but only for entries that carry an
 * onTap.
 */
package com.galridex.healthstore

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.challenges.model.InsightData
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.CardData
import com.galridex.utils.ImagesUtils

class SubMenuRowBuilder(
    private val activity: Activity,
    private val screen: String,
    private val analyticsPrefix: String
) : BaseCardViewInterface() {

    /**
     * Needs a view made from createView's layout, because rvList is looked up inside it; the
     * card's cardData must be a list of CardData whose data is InsightData, as the adapter casts
     * both.
     */
    fun bindView(
        view: ViewGroup,
        card: Card,
        position: Int,
        listener: GenericFoodStoreCardAdapter.GenericFoodStoreListener
    ) {
        val rvList = view.findViewById<RecyclerView>(R.id.rvList);
        rvList.layoutManager = LinearLayoutManager(activity)
        val adapter: SubMenuAdapter = SubMenuAdapter(
            activity,
            card.cardData as ArrayList<CardData>,
            analyticsPrefix,
            position,
            listener,
            card
        )
        rvList.adapter = adapter
    }

    class SubMenuAdapter(
        private val mActivity: Activity,
        private val mList: ArrayList<CardData>,
        private val analyticsPrefix: String,
        private val cardPosition: Int,
        private val listener: GenericFoodStoreCardAdapter.GenericFoodStoreListener,
        private val card: Card
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val mInflater: LayoutInflater = LayoutInflater.from(mActivity)
        /**
         * Every row shares one layout, so a single view type is used.
         */
        override fun getItemViewType(position: Int): Int {
            return 0
        }

        inner class SubMenuViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
            var rowTitle: TextView = rootView.findViewById(R.id.rowTitle)
            var rowIcon: ImageView = rootView.findViewById(R.id.rowIcon)
            var imgArrow: ImageView = rootView.findViewById(R.id.imgArrow)

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return SubMenuViewHolder(
                mInflater.inflate(
                    R.layout.card_menu_row,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            with(holder as SubMenuViewHolder) {
                // The row's content comes from the entry's data field, not from the CardData
                // fields themselves.
                val data2 = mList[position].data as InsightData
                with(data2) {
                    rowTitle.text = data2.itemName

                    if (!TextUtils.isEmpty(data2.imageUrl)) {
                        rowIcon.setVisibility(View.VISIBLE)
                        ImagesUtils.getImage(
                            mActivity.getApplicationContext(),
                            data2.imageUrl,
                            rowIcon
                        )
                    } else {
                        rowIcon.setVisibility(View.GONE)
                    }

                    // A row with, say, three subcategories shows the arrow; a null or empty
                    // subcategory list hides it.
                    imgArrow.setVisibility(
                        if ((data2.subCategories?.size() ?: 0) > 0)
                            View.VISIBLE else View.GONE
                    )
                    // Holders are reused across positions, so the listener is cleared for entries
                    // without onTap; otherwise a recycled row would still fire the click of the
                    // entry it showed before.
                    if (data2.onTap != null) {
                        holder.itemView.setOnClickListener(View.OnClickListener {
                            listener?.menuClicked(data2, card, position)
                        })
                    } else {
                        holder.itemView.setOnClickListener(null)
                    }

                    // Colors are applied only when given, as strings that Color.parseColor
                    // accepts, such as a hex value.
                    if (!TextUtils.isEmpty(data2.backgroundColor))
                        holder.itemView.setBackgroundColor(Color.parseColor(data2.backgroundColor))

                    if (!TextUtils.isEmpty(data2.textColor))
                        rowTitle.setTextColor(Color.parseColor(data2.textColor))
                }
            }
        }

        override fun getItemCount(): Int {
            return mList.size
        }
    }

    companion object {
        /**
         * Inflates the card body without attaching it; the caller adds it and later passes it to
         * bindView.
         */
        fun createView(mActivity: Activity, cardBodySection: ViewGroup): View {
            return LayoutInflater.from(mActivity)
                .inflate(R.layout.card_sub_menu_row, cardBodySection, false)
        }
    }

}
