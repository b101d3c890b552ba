/*
 * Renders each badge-progress entry as a row showing the current and next badge, their levels, a
 * progress caption and a progress bar. onCreateViewHolder inflates a row, and
 * BadgeProgressViewHolder looks its views up once. onBindViewHolder fills those views from the
 * BadgeListModel at the given position and loads both badge images with Glide. A tap on a row
 * whose model has an onTap target first sends an analytics event, then opens the screen that the
 * onTap target describes.
 */
package com.galridex.badges.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonSharedPreferences
import com.galridex.models.BadgeListModel
import com.galridex.models.healthstore.FAI
import com.galridex.widgets.GalriDexTextView

/**
 * mScreen and mAnalyticsPrefix are used only to build the tap analytics event; listBadges is read
 * by position, so its order is the on-screen order.
 */
class BadgeProgressAdapter(private val mContext: Context, val listBadges: ArrayList<BadgeListModel>,val mScreen: String,
                           val mAnalyticsPrefix: String) :
    RecyclerView.Adapter<BadgeProgressAdapter.BadgeProgressViewHolder>() {
    /**
     * The findViewById lookups run once per inflated row, and later binds of a recycled row reuse
     * them.
     */
    class BadgeProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: View = itemView
        val ivBadgeLeft: ImageView = itemView.findViewById(R.id.badge_progress_civ_badge_one)
        val ivBadgeRight: ImageView = itemView.findViewById(R.id.badge_progress_civ_badge_two)
        val tvBadgeLeft: GalriDexTextView = itemView.findViewById(R.id.badge_progress_tv_badge_one)
        val tvBadgeRight: GalriDexTextView = itemView.findViewById(R.id.badge_progress_tv_badge_two)
        val tvValue: GalriDexTextView = itemView.findViewById(R.id.badge_progress_tv_badge_steps)
        val progressBadge: ProgressBar = itemView.findViewById(R.id.badge_progress_pb)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
     * only so the layout params resolve.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeProgressViewHolder {
        return BadgeProgressViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.list_item_badge_progress, parent, false)
        )
    }

    override fun onBindViewHolder(holder: BadgeProgressViewHolder, position: Int) {
        val model = listBadges[position]
        // Each label puts the name on one line and the level on the next: a badgeFromText of
        // "Walker" with startLevel 2 shows as "Walker" above "2".
        holder.tvBadgeLeft.text = "${model.badgeFromText}\n${model.startLevel}"
        holder.tvBadgeRight.text = "${model.badgeToText}\n${model.endLevel}"
        holder.tvValue.text = model.progressText
        // progressPercent is measured against the bar's max, which is 100 unless the layout sets
        // another value, so 40 fills 40% of the bar.
        holder.progressBadge.progress = model.progressPercent

        // The same drawable appears while loading, on load failure and when the URL is null;
        // dontAnimate stops a recycled row from fading in over the previous badge.
        Glide.with(mContext).load(model.badgeFromImageUrl).placeholder(R.drawable.default_placeholder_copy_2)
            .error(R.drawable.default_placeholder_copy_2)
            .fallback(R.drawable.default_placeholder_copy_2)
            .dontAnimate()
            .into(holder.ivBadgeLeft)

        Glide.with(mContext).load(model.badgeToImageUrl).placeholder(R.drawable.default_placeholder_copy_2)
            .error(R.drawable.default_placeholder_copy_2)
            .fallback(R.drawable.default_placeholder_copy_2)
            .dontAnimate()
            .into(holder.ivBadgeRight)

        // The listener is replaced on every bind, so a recycled row responds for its current
        // model; rows whose onTap is null ignore taps.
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
                        model.badgeToText,
                        "",
                        position,
                        model.itemType,
                        "Tap",
                        CommonSharedPreferences.getAppStartFromValue(
                            mContext,
                            "app_start_from"
                        ),
                        model.endLevel,
                        model.status
                    )
                )
                // These reads follow the null check above; fsn and fssn must parse as integers for
                // the navigation call, and a null fai is serialised by Gson as "null".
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
     * Counts the live list, so entries added to listBadges appear only after the adapter is
     * notified.
     */
    override fun getItemCount(): Int {
        return listBadges.size
    }
}
