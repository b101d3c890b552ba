/*
 * Shows profile badges as cards, each with an image, a name and level label, and a marker for
 * badges that are newly achieved. onBindViewHolder fills a card from the BadgeModel at its
 * position. When a card whose model has an onTap target is tapped, it sends an analytics event. If
 * the badge was newly achieved, it clears that flag in the shared list and rebinds the card. It
 * then navigates to the screen that onTap describes.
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
import com.galridex.models.healthstore.FAI
import com.galridex.widgets.GalriDexTextView

class ProfileBadgesAdapter(private val mContext: Context, private val listBadges: ArrayList<BadgeModel>,
                           val mScreen: String, val mAnalyticsPrefix: String) :
    RecyclerView.Adapter<ProfileBadgesAdapter.BadgesViewHolder>() {

    /**
     * Each card's views are looked up once here and reused whenever the card is recycled.
     */
    class BadgesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: View = itemView
        val ivBadge: ImageView = itemView.findViewById(R.id.ci_all_badges_iv_badge)
        val tvBadge: GalriDexTextView = itemView.findViewById(R.id.ci_all_badges_tv_badge)
        val viewIsAchieved: GalriDexTextView = itemView.findViewById(R.id.ci_all_badges_tv_new)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgesViewHolder {
        return BadgesViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.card_item_all_badges, parent, false)
        )
    }

    /**
     * Binding reads the current state of listBadges, so a badge whose flag was cleared by a tap
     * shows no marker when it is bound again.
     */
    override fun onBindViewHolder(holder: BadgesViewHolder, position: Int) {
        val model = listBadges[position]
        Glide
            .with(mContext)
            .load(model.badgeImage)
            .placeholder(R.drawable.default_placeholder_copy_2)
            .error(R.drawable.default_placeholder_copy_2)
            .fallback(R.drawable.default_placeholder_copy_2)
            .dontAnimate()
            .into(holder.ivBadge)
        // Name and level are joined by a space, so a badgeName of "Runner" at level 3 reads
        // "Runner 3".
        holder.tvBadge.text = "${model.badgeName} ${model.level}"
        // GONE removes the marker's space entirely, rather than leaving an empty gap as INVISIBLE
        // would.
        holder.viewIsAchieved.visibility = if (model.isAchieved) View.VISIBLE else View.GONE

        // Taps on cards with a null onTap do nothing: no event is sent, no flag is changed and no
        // navigation happens.
        holder.container.setOnClickListener {
            if (model.onTap != null) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                    mContext,
                    0,
                    mAnalyticsPrefix,
                    ClevertapFirebaseAnalyticsUtils.getArenaEventHashmap(
                        mScreen,
                        17,
                        model.id,
                        model.badgeName,
                        "",
                        position,
                        model.itemType,
                        "Tap",
                        CommonSharedPreferences.getAppStartFromValue(
                            mContext,
                            "app_start_from"
                        ),
                        model.level,
                        model.status
                    )
                )
                // Once tapped, the badge is no longer shown as newly achieved
                if (listBadges[position].isAchieved) {
                    // The flag is cleared on the stored list element, not on a copy, so the change
                    // lasts through scrolling. notifyItemChanged then rebinds this card to hide
                    // the marker, and it runs only when the flag was actually set.
                    listBadges[position].isAchieved = false
                    notifyItemChanged(position)
                }
                // fsn and fssn are converted to Int for the navigation call, and fai is passed as
                // Gson JSON, which is "null" when absent.
                val fsn = model.onTap!!.fsn
                val fssn = model.onTap!!.fssn
                val fai = model.onTap!!.fai as FAI?
                AppNavigation.getAppNavigationScreen(
                    mContext,
                    true,
                    0,
                    fsn.toInt(),
                    fssn.toInt(),
                    "",
                    "",
                    false,
                    Gson().toJson(fai)
                )
            }
        }
    }

    /**
     * Counting is based on listBadges, which this adapter mutates in place when a tap clears a
     * badge's flag.
     */
    override fun getItemCount(): Int {
        return listBadges.size
    }
}
