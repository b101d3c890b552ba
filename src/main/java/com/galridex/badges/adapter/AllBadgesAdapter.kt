/*
 * Shows badges in a RecyclerView, each row with an image, the name plus level, and a label that is
 * visible only while the badge's isAchieved flag is true. onCreateViewHolder inflates a row, and
 * onBindViewHolder fills it from the BadgeModel at that position and attaches a click handler. A
 * tap on a row whose model has onTap logs a CleverTap event and opens the screen described by
 * onTap through AppNavigation. If the badge was still flagged, the tap also clears the flag in the
 * shared list, redraws the row and broadcasts RELOAD_PROFILE_BADGES.
 */
package com.galridex.badges.adapter

import android.content.Context
import android.content.Intent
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

class AllBadgesAdapter(context: Context, listDisplayBadges: ArrayList<Any>, screen: String, analyticsPrefix: String) :
    RecyclerView.Adapter<AllBadgesAdapter.AllBadgesViewHolder>() {

    /**
     * Holds the same ArrayList object the caller passed in, not a copy, so flags cleared here are
     * visible to the caller; every element must be a BadgeModel because onBindViewHolder casts it.
     */
    private val listBadges: ArrayList<Any> = listDisplayBadges
    private val mContext: Context = context
    /**
     * mScreen and mAnalyticsPrefix are used only in the tap analytics event.
     */
    private val mScreen: String = screen
    private val mAnalyticsPrefix: String = analyticsPrefix

    /** Function to inflate the view of the list
     * @param parent parent view
     * @param i view type
     * @return corresponding ViewHolder */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): AllBadgesViewHolder {
        val view: View = LayoutInflater.from(mContext)
            .inflate(R.layout.list_item_all_badges, parent, false)
        return AllBadgesViewHolder(view)
    }

    /** Function to bind the data with views of the list
     * @param holder holder for the data
     * @param position position */
    override fun onBindViewHolder(holder: AllBadgesViewHolder, position: Int) {
        val model: BadgeModel =
            listBadges[position] as BadgeModel
        // Name and level are joined by one space, so name "Explorer" with level 2 shows "Explorer
        // 2".
        holder.tvBadge.text = "${model.badgeName} ${model.level}"
        if (model.isAchieved) {
            holder.tvNew.visibility = View.VISIBLE
        } else {
            holder.tvNew.visibility = View.GONE
        }
        // The placeholder shows while loading, the error drawable shows on failure, and the
        // fallback shows when badgeImage is null; dontAnimate avoids a transition when recycled
        // rows swap images.
        Glide.with(mContext).load(model.badgeImage).placeholder(R.drawable.default_placeholder_copy_2)
            .error(R.drawable.default_placeholder_copy_2).fallback(R.drawable.default_placeholder_copy_2)
            .dontAnimate().into(holder.ivBadge)

        // The listener is replaced on every bind, so a recycled row always acts on its current
        // model; rows whose model has no onTap ignore taps entirely, including analytics.
        holder.container.setOnClickListener {
            if (model.onTap != null) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                    mContext,
                    0,
                    mAnalyticsPrefix,
                    ClevertapFirebaseAnalyticsUtils.getArenaEventHashmap(
                        mScreen,
                        74,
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
                // fsn and fssn must be decimal integer text because they go through
                // Integer.parseInt; fai is passed on as a JSON string made by Gson.
                AppNavigation.getAppNavigationScreen(
                    mContext, true,
                    0, Integer.parseInt(fsn), Integer.parseInt(
                        fssn
                    ), "", "", false, Gson().toJson(fai)
                )
                // Clearing the flag in the list makes notifyItemChanged rebind this row with the
                // label hidden, and later taps on the same badge skip this block.
                if ((listBadges[position] as BadgeModel).isAchieved) {
                    (listBadges[position] as BadgeModel).isAchieved = false
                    notifyItemChanged(position)
                    val intent = Intent("RELOAD_PROFILE_BADGES")
                    // setPackage limits delivery of the reload broadcast to receivers inside this
                    // app.
                    intent.setPackage(mContext.packageName)
                    mContext.sendBroadcast(intent)
                }
            }
        }
    }

    /** Function to get the total number of items in the list
     * @return total number of items inside the list */
    override fun getItemCount(): Int {
        return listBadges.size
    }

    /** ViewHolder for a badge item */
    class AllBadgesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: View = itemView
        val ivBadge: ImageView = itemView.findViewById(R.id.li_all_badges_iv_badge)
        val tvBadge: GalriDexTextView = itemView.findViewById(R.id.li_all_badges_tv_badge)
        val tvNew: GalriDexTextView = itemView.findViewById(R.id.li_all_badges_tv_new)
    }

}
