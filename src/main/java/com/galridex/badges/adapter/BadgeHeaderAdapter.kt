package com.galridex.badges.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.galridex.appnavigation.AppNavigation
import com.galridex.models.BadgeModel
import com.galridex.widgets.GalriDexTextView
import java.util.ArrayList

/**
 * Header list showing an image plus a description. A tap navigates without sending any analytics
 * event.
 */
class BadgeHeaderAdapter(context: Context, listHeader: ArrayList<Any>) :
    RecyclerView.Adapter<BadgeHeaderAdapter.BadgeHeaderViewHolder>() {

    private val mListHeader: ArrayList<Any> = listHeader
    private val mContext: Context = context

    /** Function to inflate the view of the list
     * @param parent parent view
     * @param i view type
     * @return corresponding ViewHolder */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): BadgeHeaderViewHolder {
        val view: View = LayoutInflater.from(mContext)
            .inflate(R.layout.list_item_badge_header, parent, false)
        return BadgeHeaderViewHolder(view)
    }

    /** Function to bind the data with views of the list
     * @param holder holder for the data
     * @param position position */
    override fun onBindViewHolder(holder: BadgeHeaderViewHolder, position: Int) {
        // Elements must be BadgeModel; other types throw ClassCastException.
        val model: BadgeModel = mListHeader[position] as BadgeModel
        // The same drawable covers loading, failure and a null image URL.
        Glide.with(mContext).load(model.badgeImage).placeholder(R.drawable.default_placeholder_copy_2)
            .error(R.drawable.default_placeholder_copy_2).fallback(R.drawable.default_placeholder_copy_2)
            .into(holder.ivBadge)
        holder.tvBadge.text = model.description
        holder.container.setOnClickListener {
            // Without onTap a tap does nothing.
            if (model.onTap != null) {
                val fsn = model.onTap.fsn
                val fssn = model.onTap.fssn
                val fai= model.onTap.fai
                // fsn and fssn must parse as decimal integers or parseInt throws. A null fai
                // serializes to "null".
                AppNavigation.getAppNavigationScreen(
                    mContext, true,
                    0, Integer.parseInt(fsn), Integer.parseInt(
                        fssn
                    ), "", "", false, Gson().toJson(fai)
                )
            }
        }
    }

    /** Function to get the total number of items in the list
     * @return total number of items inside the list */
    override fun getItemCount(): Int {
        return mListHeader.size
    }

    /** ViewHolder for a badge header item */
    class BadgeHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: View = itemView
        val ivBadge: ImageView = itemView.findViewById(R.id.badge_header_iv_badge)
        val tvBadge: GalriDexTextView = itemView.findViewById(R.id.badge_header_tv_description)
    }

}
