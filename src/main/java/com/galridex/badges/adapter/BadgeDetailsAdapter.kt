/*
 * Shows badges in a RecyclerView with the upcoming-badges row layout: image, name plus level, and
 * description. onBindViewHolder casts the element at each position to BadgeModel, fills the row,
 * and sets a click handler on the whole row. A tap on a row whose model has onTap sends a
 * CleverTap event and then opens the screen described by onTap through AppNavigation. Taps change
 * nothing in the list, so rows never need rebinding after a click.
 */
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
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonSharedPreferences
import com.galridex.models.BadgeModel
import com.galridex.widgets.GalriDexTextView
import java.util.ArrayList

class BadgeDetailsAdapter(context: Context, listDisplayBadges: ArrayList<Any>, screen: String, analyticsPrefix: String) :
    RecyclerView.Adapter<BadgeDetailsAdapter.UpcomingBadgesViewHolder>() {

    /**
     * This is the caller's ArrayList object itself, not a copy; each element must be a BadgeModel.
     */
    private val listBadges: ArrayList<Any> = listDisplayBadges
    private val mContext: Context = context
    private val mScreen: String = screen
    private val mAnalyticsPrefix: String = analyticsPrefix

    /** Function to inflate the view of the list
     * @param parent parent view
     * @param i view type
     * @return corresponding ViewHolder */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): UpcomingBadgesViewHolder {
        val view: View = LayoutInflater.from(mContext)
            .inflate(R.layout.list_item_upcoming_badges, parent, false)
        return UpcomingBadgesViewHolder(view)
    }

    /** Function to bind the data with views of the list
     * @param holder holder for the data
     * @param position position */
    override fun onBindViewHolder(holder: UpcomingBadgesViewHolder, position: Int) {
        val model: BadgeModel =
            listBadges[position] as BadgeModel


        // Kotlin string templates print null as the text "null", so a null level shows as, for
        // example, "Explorer null".
        holder.tvBadge.text = "${model.badgeName} ${model.level}"
        holder.tvDescription.text = model.description
        // The placeholder shows during load, the error drawable on failure, and the fallback when
        // badgeImage is null; dontAnimate keeps recycled rows from animating between images.
        Glide.with(mContext).load(model.badgeImage).placeholder(R.drawable.default_placeholder_copy_2)
            .error(R.drawable.default_placeholder_copy_2).fallback(R.drawable.default_placeholder_copy_2)
            .dontAnimate().into(holder.ivBadge)

        // The listener is reset on every bind so it always uses this row's model; models without
        // onTap make the row ignore taps.
        holder.container.setOnClickListener {
            if (model.onTap != null) {
                // The event carries the screen, badge id, name, row position, item type, level,
                // status, the action "Tap", and the value stored under "app_start_from".
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                    mContext,
                    0,
                    mAnalyticsPrefix,
                    ClevertapFirebaseAnalyticsUtils.getArenaEventHashmap(
                        mScreen,
                        75,
                        model.id,
                        model.badgeName,
                        "",
                        position,
                        model.itemType,
                        "Tap",
                        CommonSharedPreferences.getAppStartFromValue(
                            mContext,
                            "app_start_from"
                        ), model.level,
                        model.status
                    )
                )
                val fsn = model.onTap.fsn
                val fssn = model.onTap.fssn
                val fai= model.onTap.fai
                // fsn and fssn must hold decimal integer text for Integer.parseInt; fai is
                // serialized to JSON by Gson before being handed to navigation.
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
        return listBadges.size
    }

    /** ViewHolder for an upcoming badge item */
    class UpcomingBadgesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * container is the row's root view, so the whole row receives the tap.
         */
        val container: View = itemView
        val ivBadge: ImageView = itemView.findViewById(R.id.li_upcoming_badges_civ_badge)
        val tvBadge: GalriDexTextView = itemView.findViewById(R.id.li_upcoming_badges_tv_badge_name)
        val tvDescription: GalriDexTextView = itemView.findViewById(R.id.li_upcoming_badges_tv_badge_description)
    }

}
